/*
 * Loads an image file decoded at a power-of-two sample size so its longer side ends up at most 800
 * pixels.
 */
package cn.com.welnetro.merchant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapTools {
	/** 长边上限(像素) */
	private static final int MAX_SIDE = 800;

	/** 按路径读取图片，按比例缩小到长边不超过 MAX_SIDE；读不了返回 null */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// The sample doubles until the long side fits, e.g. 3000 px: 3000 > 800 and 3000 > 1600
		// but not 3200, so sample 4 decodes about 750 px. An unreadable file leaves both bounds at
		// -1, so sample stays 1.
		while (side > MAX_SIDE * sample) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(srcPath, options);
	}
}
