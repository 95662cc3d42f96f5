/*
 * Converts density-independent pixels to pixels with the system display density; for example, 10
 * dp is 20 px at density 2.
 */
package cn.com.welnetro.merchant.chartview;

import android.content.res.Resources;

public class Tools {

	public static float fromDpToPx(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
