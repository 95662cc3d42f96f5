/*
 * Stand-in for the WeChat open SDK (not served by any registry): the result of a payment request.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String prepayId;
}
