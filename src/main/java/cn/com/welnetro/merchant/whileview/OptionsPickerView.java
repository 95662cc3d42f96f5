/*
 * Single-wheel picker: setPicker installs an adapter over the given list. On confirm the listener
 * gets the wheel's current index as the first option and zero for the other two.
 */
package cn.com.welnetro.merchant.whileview;

import android.content.Context;

import java.util.ArrayList;

/**
 * Picker of one option out of a list; confirm reports its index as the first option.
 */
public class OptionsPickerView<T> extends BasePickerView {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final WheelView mWheel;
	private OnOptionsSelectListener mListener;

	public OptionsPickerView(Context context) {
		super(context);
		// The wheel starts with no adapter and shows nothing until setPicker.
		mWheel = addWheel(null, "");
	}

	public void setPicker(final ArrayList<T> items) {
		mWheel.setAdapter(new WheelAdapter<T>() {
			@Override
			public int getItemsCount() {
				return items.size();
			}

			@Override
			public T getItem(int index) {
				return items.get(index);
			}

			@Override
			public int indexOf(T o) {
				return items.indexOf(o);
			}
		});
	}

	/**
	 * Has no effect before setPicker, because WheelView ignores setCurrentItem on an empty wheel.
	 */
	public void setSelectOptions(int option1) {
		mWheel.setCurrentItem(option1);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSubmit() {
		if (mListener != null) {
			mListener.onOptionsSelect(mWheel.getCurrentItem(), 0, 0);
		}
	}
}
