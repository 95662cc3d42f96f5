/*
 * Stand-in for the WeChat open SDK (not served by any registry): WeChat's answer; errCode 0 is
 * success, -1 an error, -2 a cancel by the user.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
