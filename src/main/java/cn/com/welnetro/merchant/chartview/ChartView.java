/*
 * Draws a chart's frame and maps values to screen positions for subclasses. onDraw recomputes the
 * plot rectangle from padding, border spacing and label sizes. It then draws the grid lines, y
 * labels, axes and the first set's x labels, and finally calls onDrawChart, whose getX and getY
 * work in that rectangle. With an Animation set by show, getX and getY move each point from the
 * animation's start toward its place, and onDraw keeps requesting frames until the animation's
 * time reaches 1. reset clears the data and the animation.
 */
package cn.com.welnetro.merchant.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart frame: the value range with its step, horizontal grid lines, axes and labels. The x
 * labels come from the first data set, spread evenly; subclasses draw the data in onDrawChart.
 */
public abstract class ChartView extends View {

	public enum GridType {
		HORIZONTAL
	}

	/**
	 * Drawn in order; the first set also supplies the x labels.
	 */
	protected final List<LineSet> mData = new ArrayList<LineSet>();
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * While null, points are drawn at rest. show sets it and reset clears it.
	 */
	protected Animation mAnimation;
	private float mBorderSpacing;
	private GridType mGridType;
	private Paint mGridPaint;
	private boolean mXAxis = true, mYAxis = true;
	/**
	 * Null means no labels and no room kept for them.
	 */
	private AxisController.LabelPosition mXLabels, mYLabels;
	/**
	 * By default the range is 0 to 100, with grid lines every 20.
	 */
	private int mMinValue, mMaxValue = 100, mStep = 20;
	private DecimalFormat mFormat = new DecimalFormat("0");
	/**
	 * The plot rectangle, set in onDraw before onDrawChart runs, so getX and getY are only
	 * meaningful while drawing.
	 */
	private float mLeft, mTop, mRight, mBottom;

	public ChartView(Context context) {
		super(context);
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void reset() {
		mData.clear();
		mAnimation = null;
		invalidate();
	}

	public void addData(LineSet set) {
		mData.add(set);
	}

	public ChartView setBorderSpacing(float spacing) {
		mBorderSpacing = spacing;
		return this;
	}

	public ChartView setGrid(GridType type, Paint paint) {
		mGridType = type;
		mGridPaint = paint;
		return this;
	}

	public ChartView setXAxis(boolean show) {
		mXAxis = show;
		return this;
	}

	public ChartView setYAxis(boolean show) {
		mYAxis = show;
		return this;
	}

	public ChartView setXLabels(AxisController.LabelPosition position) {
		mXLabels = position;
		return this;
	}

	public ChartView setYLabels(AxisController.LabelPosition position) {
		mYLabels = position;
		return this;
	}

	public ChartView setAxisBorderValues(int minValue, int maxValue, int step) {
		mMinValue = minValue;
		mMaxValue = maxValue;
		mStep = step;
		return this;
	}

	public ChartView setLabelsFormat(DecimalFormat format) {
		mFormat = format;
		return this;
	}

	public void show(Animation animation) {
		mAnimation = animation;
		animation.start();
		invalidate();
	}

	protected abstract void onDrawChart(Canvas canvas);

	/**
	 * Where point index of count goes across, or starts from while the animation runs.
	 */
	protected float getX(int index, int count) {
		float x = xAt(index, count);
		return mAnimation == null ? x : move(mAnimation.startX(x, mLeft, mRight), x, index, count);
	}

	protected float getY(float value, int index, int count) {
		float y = yAt(value);
		return mAnimation == null ? y : move(mAnimation.startY(y, mTop, mBottom), y, index, count);
	}

	private float xAt(int index, int count) {
		// Spreads the points evenly from mLeft to mRight. For example, with 5 points on a plot
		// from 0 to 400, point 2 lands at 200. A single point sits in the middle, which also
		// avoids dividing by zero.
		return count < 2 ? (mLeft + mRight) / 2 : mLeft + (mRight - mLeft) * index / (count - 1);
	}

	private float yAt(float value) {
		// mMinValue maps to mBottom and mMaxValue to mTop. For example, with range 0 to 100, mTop
		// 10 and mBottom 210, the value 25 gives 160. An empty or inverted range divides by 1
		// instead of zero or a negative span.
		return mBottom - (mBottom - mTop) * (value - mMinValue) / (mMaxValue > mMinValue ? mMaxValue - mMinValue : 1);
	}

	private float move(float from, float to, int index, int count) {
		// A linear blend: progress 0 gives from, and 1 gives to.
		return from + (to - from) * mAnimation.progress(index, count);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without data, nothing is drawn, not even the frame.
		if (mData.isEmpty()) {
			return;
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(0);
		mPaint.setTextSize(Tools.fromDpToPx(10));
		mPaint.setColor(0xFF999999);
		mPaint.setAlpha(255);
		float textHeight = mPaint.descent() - mPaint.ascent();
		// A step of 0 or less would never advance the loop below. It therefore falls back to the
		// whole range, which puts lines only at the range's ends.
		int step = mStep > 0 ? mStep : Math.max(1, mMaxValue - mMinValue);
		mLeft = getPaddingLeft() + mBorderSpacing;
		if (mYLabels != null) {
			// The formatted maximum value sets how much room is kept for the y labels.
			mLeft += mPaint.measureText(mFormat.format(mMaxValue)) + mBorderSpacing;
		}
		mRight = getWidth() - getPaddingRight() - mBorderSpacing;
		// Half a text height at the top keeps the top label from being cut off.
		mTop = getPaddingTop() + textHeight / 2 + mBorderSpacing;
		mBottom = getHeight() - getPaddingBottom() - mBorderSpacing - (mXLabels != null ? textHeight + mBorderSpacing : 0);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		for (int value = mMinValue; value <= mMaxValue; value += step) {
			float y = yAt(value);
			if (mGridType == GridType.HORIZONTAL && mGridPaint != null) {
				canvas.drawLine(mLeft, y, mRight, y, mGridPaint);
			}
			if (mYLabels != null) {
				// Right-aligned just left of the plot. The third of the text height brings the
				// text down toward its grid line.
				canvas.drawText(mFormat.format(value), mLeft - mBorderSpacing, y + textHeight / 3, mPaint);
			}
		}
		if (mXAxis) {
			canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
		}
		if (mYAxis) {
			canvas.drawLine(mLeft, mTop, mLeft, mBottom, mPaint);
		}
		if (mXLabels != null) {
			mPaint.setTextAlign(Paint.Align.CENTER);
			List<String> labels = mData.get(0).labels;
			for (int i = 0; i < labels.size(); i++) {
				// Labels use the resting positions, not the animated ones, and sit below the x
				// axis, offset by the text's ascent.
				canvas.drawText(labels.get(i), xAt(i, labels.size()), mBottom + mBorderSpacing - mPaint.ascent(), mPaint);
			}
		}
		onDrawChart(canvas);
		// Requests a redraw about every 16 ms until the animation's time reaches 1. These redraws
		// are what move the points.
		if (mAnimation != null && mAnimation.time() < 1) {
			postInvalidateDelayed(16);
		}
	}
}
