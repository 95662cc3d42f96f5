/*
 * Clips the ImageView's drawing to its bounds with corners rounded by 6 dp.
 */
package cn.com.welnetro.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a rectangle with rounded corners.
 */
public class CornerSquareImageView extends ImageView {

	private final Path mPath = new Path();

	public CornerSquareImageView(Context context) {
		super(context);
	}

	public CornerSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Converts 6 dp to pixels, e.g. density 2 gives a 12 px corner radius.
		float radius = 6 * getResources().getDisplayMetrics().density;
		mPath.reset();
		mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// The save and restore pair limits the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
