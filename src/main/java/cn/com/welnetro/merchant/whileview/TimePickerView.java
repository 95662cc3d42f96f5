/*
 * Date and time picker of five wheels, year through minute, whose indexes map to values by offset.
 * The year index is the year minus 1990, the month index is the zero-based Calendar month, and the
 * day index is the day minus one. When a year or month wheel is released the day wheel is rebuilt
 * to that month's length. Confirm builds a Date from the five indexes.
 */
package cn.com.welnetro.merchant.whileview;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Picker of a date and time: year, month, day, hour and minute wheels. The day wheel follows the
 * chosen month's length.
 */
public class TimePickerView extends BasePickerView {

	public enum Type {
		ALL
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private static final int START_YEAR = 1990, END_YEAR = 2100;

	private final WheelView mYear, mMonth, mDay, mHour, mMinute;
	private OnTimeSelectListener mListener;

	public TimePickerView(Context context, Type type) {
		super(context);
		mYear = addWheel(new NumberAdapter(START_YEAR, END_YEAR), "年");
		mMonth = addWheel(new NumberAdapter(1, 12), "月");
		mDay = addWheel(new NumberAdapter(1, 31), "日");
		mHour = addWheel(new NumberAdapter(0, 23), "时");
		mMinute = addWheel(new NumberAdapter(0, 59), "分");
		OnItemSelectedListener updateDays = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				updateDays();
			}
		};
		mYear.setOnItemSelectedListener(updateDays);
		mMonth.setOnItemSelectedListener(updateDays);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Example: year index 10 and month index 1 give February 2000, so days is 29.
		calendar.set(START_YEAR + mYear.getCurrentItem(), mMonth.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		mDay.setAdapter(new NumberAdapter(1, days));
		// A day past the new month's end is pulled to its last day, as 31 becomes 28 in February
		// 2001.
		if (mDay.getCurrentItem() >= days) {
			mDay.setCurrentItem(days - 1);
		}
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		mYear.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
		mMonth.setCurrentItem(calendar.get(Calendar.MONTH));
		// The day wheel is resized before the day is set, because a non-cyclic WheelView ignores
		// an index beyond its items.
		updateDays();
		mDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		mHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		mMinute.setCurrentItem(calendar.get(Calendar.MINUTE));
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSubmit() {
		if (mListener != null) {
			Calendar calendar = Calendar.getInstance();
			// clear zeroes seconds and milliseconds, so the Date holds whole minutes.
			calendar.clear();
			calendar.set(START_YEAR + mYear.getCurrentItem(), mMonth.getCurrentItem(), mDay.getCurrentItem() + 1,
					mHour.getCurrentItem(), mMinute.getCurrentItem());
			mListener.onTimeSelect(calendar.getTime());
		}
	}

	private static class NumberAdapter implements WheelAdapter<Integer> {
		private final int mMin, mMax;

		NumberAdapter(int min, int max) {
			mMin = min;
			mMax = max;
		}

		@Override
		public int getItemsCount() {
			return mMax - mMin + 1;
		}

		@Override
		public Integer getItem(int index) {
			return mMin + index;
		}

		@Override
		public int indexOf(Integer o) {
			return o - mMin;
		}
	}
}
