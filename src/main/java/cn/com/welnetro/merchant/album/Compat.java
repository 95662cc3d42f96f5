/*
 * Posts a runnable after about one frame at 60 fps, which is 1000/60 = 16 ms in integer math.
 */
package cn.com.welnetro.merchant.album;

import android.view.View;

public class Compat {
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
	}
}
