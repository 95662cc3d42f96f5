/*
 * Lets the address pickers feed a WheelViewAdapter into the text-based WheelView: setViewAdapter
 * wraps it in a WheelAdapter whose items are the texts of the views the adapter builds. WheelView
 * reports each change of its current item through onItemChanged. This class passes each change on
 * to every added changing listener, in the order they were added.
 */
package cn.com.welnetro.merchant.wheelarea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.whileview.WheelAdapter;
import cn.com.welnetro.merchant.whileview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of the address pickers, filled from a WheelViewAdapter's item texts. Every change of the
 * current item, by dragging or by setCurrentItem, is told to the changing listeners.
 */
public class WheelView_addr extends WheelView {

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * One view reused for every item request; its text is read right away, before the next request
	 * overwrites it.
	 */
	private View mItemView;

	public WheelView_addr(Context context) {
		super(context);
	}

	public WheelView_addr(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(final WheelViewAdapter adapter) {
		setAdapter(new WheelAdapter<CharSequence>() {
			@Override
			public int getItemsCount() {
				return adapter.getItemsCount();
			}

			@Override
			public CharSequence getItem(int index) {
				mItemView = adapter.getItem(index, mItemView, null);
				return mItemView instanceof TextView ? ((TextView) mItemView).getText() : null;
			}

			@Override
			public int indexOf(CharSequence o) {
				// Linear search comparing String.valueOf of each text, so a missing text compares
				// as the word null.
				for (int i = 0; i < getItemsCount(); i++) {
					if (String.valueOf(getItem(i)).equals(String.valueOf(o))) {
						return i;
					}
				}
				return -1;
			}
		});
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	@Override
	protected void onItemChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
