package cn.com.welnetro.merchant.chartview;

import android.os.SystemClock;

/**
 * How a chart's points move into place when shown. Each point starts at the start point (a share
 * of the chart's width from the left and of its height from the bottom; -1 keeps the point's own
 * coordinate) and eases to its place. With an overlap below 1 the points start one after another,
 * in the given order; an alpha of 0 to 255 fades the lines in from it, -1 shows them opaque.
 */
public class Animation {

	private static final long DURATION = 1000;

	private int mAlpha = -1;
	private BaseEasingMethod mEasing = new QuintEaseOut();
	private float mOverlap = 1;
	private int[] mOrder;
	private float mStartX = -1, mStartY = 0;
	private long mStartTime;

	public Animation setAlpha(int alpha) {
		mAlpha = alpha;
		return this;
	}

	public Animation setEasing(BaseEasingMethod easing) {
		mEasing = easing;
		return this;
	}

	public Animation setOverlap(float factor, int[] order) {
		mOverlap = factor;
		mOrder = order;
		return this;
	}

	public Animation setStartPoint(float x, float y) {
		mStartX = x;
		mStartY = y;
		return this;
	}

	void start() {
		mStartTime = SystemClock.uptimeMillis();
	}

	float time() {
		return Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) DURATION);
	}

	/**
	 * Share of the way point index of count has gone.
	 */
	float progress(int index, int count) {
		int rank = mOrder == null || index >= mOrder.length ? index : mOrder[index];
		float t = time() * (1 + (count - 1) * (1 - mOverlap)) - rank * (1 - mOverlap);
		return mEasing.next(Math.max(0f, Math.min(1f, t)));
	}

	int alpha() {
		return mAlpha < 0 ? 255 : (int) (mAlpha + (255 - mAlpha) * time());
	}

	float startX(float x, float left, float right) {
		return mStartX < 0 ? x : left + (right - left) * mStartX;
	}

	float startY(float y, float top, float bottom) {
		return mStartY < 0 ? y : bottom - (bottom - top) * mStartY;
	}
}
