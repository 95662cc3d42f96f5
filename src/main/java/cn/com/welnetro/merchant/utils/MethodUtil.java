/*
 * Short-toast helpers, a connectivity check and empty-string tests. Toasts belong on the UI
 * thread, which showToastOnUiThread arranges through the activity.
 */
package cn.com.welnetro.merchant.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 常用方法：提示、网络判断、字符串判空
 */
public class MethodUtil {
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** 可在任意线程上提示，如文件存储的回调中 */
	public static void showToastOnUiThread(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showToast(activity, msg);
			}
		});
	}

	/** 是否有可用网络连接 */
	public static boolean hasInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** null 或空串 */
	public static boolean isEmpty(String str) {
		// Unlike CommonUtil.objectIsNull, a whitespace-only string counts as not empty here.
		return str == null || str.length() == 0;
	}

	/** 不为 null 也不为空串 */
	public static boolean isStringNotNull(String str) {
		return !isEmpty(str);
	}
}
