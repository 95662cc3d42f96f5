/*
 * Draws a fixed column of index entries, each given an equal slice of the view's height, and turns
 * touches into the entry under the finger. A touch or slide highlights the entry and darkens the
 * background, and the listener hears each newly entered entry once. Lifting or cancelling clears
 * both.
 */
package cn.com.welnetro.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of the city list: the location, hot and all entries, then A to Z. Touching or
 * sliding over it reports the letter under the finger.
 */
public class LetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "定位", "热门", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener mListener;
	private int mChoose = -1;

	public LetterListView(Context context) {
		this(context, null);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? 0xFF1E88E5 : 0xFF666666);
			// The baseline is the slice centre shifted by half of ascent plus descent, which
			// centres the glyphs vertically in their slice.
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * i + height / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: with a height of 580 and 29 entries, a touch at y 100 gives 100 / 580 * 29 = 5,
		// the entry C; a finger dragged past either end gives an index that the range check below
		// skips.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			setBackgroundColor(0x00000000);
		} else if (index != mChoose && index >= 0 && index < LETTERS.length) {
			mChoose = index;
			setBackgroundColor(0x40000000);
			if (mListener != null) {
				mListener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		invalidate();
		return true;
	}
}
