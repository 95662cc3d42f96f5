/*
 * Stand-in for the WeChat open SDK (not served by any registry): the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	/** Sends a request; a PayReq is answered through <package>.wxapi.WXPayEntryActivity. */
	boolean sendReq(BaseReq req);

	/** Hands an answer carried by intent to handler; false when intent carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
