/*
 * Serves an array of strings as plain text rows, each coloured by a single flag fixed at
 * construction.
 */
package cn.com.welnetro.merchant.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The lines under one title of a TimeLineTitleListAdapter row, one text each. The current step's
 * lines are shown dark, the others grey.
 */
public class TimeLineContentListAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mContent;
	private boolean mCurrent;

	public TimeLineContentListAdapter(Context context, String[] content) {
		this(context, content, false);
	}

	/**
	 * current picks the dark colour for every row; the two-argument constructor passes false.
	 */
	public TimeLineContentListAdapter(Context context, String[] content, boolean current) {
		mContext = context;
		mContent = content;
		mCurrent = current;
	}

	@Override
	public int getCount() {
		// A null array gives no rows rather than an error.
		return mContent == null ? 0 : mContent.length;
	}

	@Override
	public Object getItem(int position) {
		return mContent[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as TextViews; colour and text are set on every call so a reused
		// row shows the current entry.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			view.setPadding(0, 6, 0, 6);
		}
		view.setTextColor(mCurrent ? 0xFF333333 : 0xFF999999);
		view.setText(mContent[position]);
		return view;
	}
}
