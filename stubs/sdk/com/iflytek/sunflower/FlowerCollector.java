/*
 * Stand-in for the iFlytek usage-statistics collector (not served by any registry): it collects
 * nothing and sends nothing.
 */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
