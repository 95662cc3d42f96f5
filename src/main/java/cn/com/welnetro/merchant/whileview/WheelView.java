/*
 * Custom-drawn wheel: the current index is drawn at the vertical centre between two lines, with
 * neighbours above and below shifted by a drag offset. Touch moves add to the offset, and each
 * time it passes half an item height the current index steps by one and the offset is pulled back
 * by a full item. On release or cancel the offset snaps to zero and the selection listener hears
 * the index. onItemChanged lets subclasses see every change as it happens.
 */
package cn.com.welnetro.merchant.whileview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of texts, the current one in the middle. Dragging turns it an item at a time; on
 * release the OnItemSelectedListener hears the current index. A cyclic wheel wraps around.
 */
public class WheelView extends View {

	private WheelAdapter mAdapter;
	private OnItemSelectedListener mListener;
	private boolean mCyclic;
	private int mCurrent, mVisible = 5;
	/**
	 * mOffset is the drag distance not yet turned into index steps, in pixels; mLastY is the last
	 * touch y.
	 */
	private float mOffset, mLastY;
	private String mLabel = "";
	private final float mItemHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mItemHeight = 36 * density;
		mPaint.setTextSize(17 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	public void setVisibleItems(int count) {
		mVisible = count;
		requestLayout();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	/**
	 * Does nothing on an empty wheel or, unless cyclic, for an index outside the items.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			// Wraps into range: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = (index % count + count) % count;
		}
		if (index != mCurrent) {
			int old = mCurrent;
			mCurrent = index;
			onItemChanged(old, index);
			invalidate();
		}
	}

	/**
	 * Called whenever the current item changes.
	 */
	protected void onItemChanged(int oldValue, int newValue) {
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (mItemHeight * mVisible), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		mPaint.setColor(0xFFDDDDDD);
		canvas.drawLine(0, center - mItemHeight / 2, getWidth(), center - mItemHeight / 2, mPaint);
		canvas.drawLine(0, center + mItemHeight / 2, getWidth(), center + mItemHeight / 2, mPaint);
		int count = getItemsCount();
		// One extra row is drawn beyond each edge so rows sliding in during a drag appear; with 5
		// visible, i runs from -3 to 3.
		for (int i = -mVisible / 2 - 1; count > 0 && i <= mVisible / 2 + 1; i++) {
			int index = mCurrent + i;
			if (mCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			Object item = mAdapter.getItem(index);
			mPaint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
			canvas.drawText((item == null ? "" : item.toString()) + mLabel, getWidth() / 2f,
					center + i * mItemHeight + mOffset - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = getItemsCount();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// Example: at density 2 an item is 72 px, so a 100 px drag down gives one step back
			// and leaves an offset of 28; a non-cyclic wheel stops stepping at index 0.
			while (count > 0 && mOffset > mItemHeight / 2 && (mCyclic || mCurrent > 0)) {
				mOffset -= mItemHeight;
				setCurrentItem(mCurrent - 1);
			}
			while (count > 0 && mOffset < -mItemHeight / 2 && (mCyclic || mCurrent < count - 1)) {
				mOffset += mItemHeight;
				setCurrentItem(mCurrent + 1);
			}
			break;
		// Up, cancel and any other action end the drag.
		default:
			mOffset = 0;
			if (mListener != null && count > 0) {
				mListener.onItemSelected(mCurrent);
			}
			break;
		}
		invalidate();
		return true;
	}
}
