/*
 * Draws the line sets on the frame that ChartView lays out. For each set it builds one path
 * through points begin to end, placed by getX and getY so they follow any running animation, and
 * strokes it with the animation's alpha. It then draws each dot as a filled circle with a stroked
 * ring.
 */
package cn.com.welnetro.merchant.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Draws each LineSet as a line through its points from beginAt to endAt, with dots on the points
 * when asked.
 */
public class LineChartView extends ChartView {

	public LineChartView(Context context) {
		super(context);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDrawChart(Canvas canvas) {
		int alpha = mAnimation == null ? 255 : mAnimation.alpha();
		for (LineSet set : mData) {
			int count = set.values.size();
			// An end below 0 means the last point, and a larger end is cut back to it. For
			// example, end 4 on 3 values stops at index 2.
			int end = set.end < 0 ? count - 1 : Math.min(set.end, count - 1);
			Path path = new Path();
			for (int i = set.begin; i <= end; i++) {
				if (i == set.begin) {
					path.moveTo(getX(i, count), getY(set.values.get(i), i, count));
				} else {
					path.lineTo(getX(i, count), getY(set.values.get(i), i, count));
				}
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(set.lineThickness);
			mPaint.setColor(set.lineColor);
			mPaint.setAlpha(alpha);
			canvas.drawPath(path, mPaint);
			// Dots are drawn after the line so they sit on top of it. setColor also sets alpha, so
			// dots take their colours' alpha rather than the animation's.
			for (int i = set.begin; set.dots && i <= end; i++) {
				float x = getX(i, count), y = getY(set.values.get(i), i, count);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(set.dotsColor);
				canvas.drawCircle(x, y, set.dotsRadius, mPaint);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(set.dotsStrokeThickness);
				mPaint.setColor(set.dotsStrokeColor);
				canvas.drawCircle(x, y, set.dotsRadius, mPaint);
			}
		}
	}
}
