/*
 * Writes debug lines to Logcat while the shared switch is on, tagged with the context's simple
 * class name or a fixed tag. setLogOn affects every later call.
 */
package cn.com.welnetro.merchant.utils;

import android.content.Context;
import android.util.Log;

/**
 * 日志管理：开启时写入 android.util.Log
 */
public class LogMgr {
	private static final String TAG = "merchant";
	private static boolean sLogOn = true;

	public static void setLogOn(boolean logOn) {
		sLogOn = logOn;
	}

	public static void showLog(String msg) {
		if (sLogOn) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void showLog(Context context, String msg) {
		if (sLogOn) {
			// String.valueOf turns a null message into "null", which Log.d would otherwise reject.
			Log.d(context == null ? TAG : context.getClass().getSimpleName(), String.valueOf(msg));
		}
	}

	/** type 为调用处的日志类别号，随消息一起写出 */
	public static void showLog(Context context, String msg, int type) {
		showLog(context, "[" + type + "] " + msg);
	}
}
