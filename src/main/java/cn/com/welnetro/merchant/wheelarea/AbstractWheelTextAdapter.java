/*
 * Base for wheel adapters whose items are text: subclasses supply the item count and getItemText.
 * This class makes centred grey TextViews, fills them and keeps the registered data set observers.
 */
package cn.com.welnetro.merchant.wheelarea;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose item views are TextViews showing getItemText.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	private final DataSetObservable mObservable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Indexes outside 0 to getItemsCount minus one yield null instead of a view.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A recycled view is reused only when it is a TextView; anything else is replaced by a
		// fresh empty item.
		TextView view = convertView instanceof TextView ? (TextView) convertView : (TextView) getEmptyItem(null, parent);
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// A given view is returned as it is, without restyling.
		if (convertView != null) {
			return convertView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFF585858);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}
}
