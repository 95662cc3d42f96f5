/*
 * Returns the display metrics of the context's resources, giving screen width, height and density
 * in pixels.
 */
package cn.com.welnetro.merchant.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class GestureUtils {
	/** 屏幕尺寸(像素) */
	public static DisplayMetrics getScreenPix(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
