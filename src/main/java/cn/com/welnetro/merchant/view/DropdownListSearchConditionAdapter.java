package cn.com.welnetro.merchant.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the search conditions of a DropdownList by name, one row each.
 */
public class DropdownListSearchConditionAdapter extends BaseAdapter {

	private Context mContext;
	private List<DropdownListItem> mList;

	public DropdownListSearchConditionAdapter(Context context, List<DropdownListItem> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			view.setPadding(padding, padding, padding, padding);
			view.setTextColor(0xFF333333);
		}
		view.setText(mList.get(position).getName());
		return view;
	}
}
