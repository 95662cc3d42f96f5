/*
 * Grid adapter that shows one hot-city name per cell. Each recycled cell keeps its
 * CityHotGridViewHolder in the view tag. The list is held by reference, so edits to it appear
 * after the adapter is notified.
 */
package cn.com.welnetro.merchant.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;

import java.util.List;

/**
 * Hot-city names in the grid of CityListActivity's second header.
 */
public class CityHotGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public CityHotGridAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mList = list;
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
		// The position is the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHotGridViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout attributes are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_name, null);
			holder = new CityHotGridViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (CityHotGridViewHolder) convertView.getTag();
		}
		// Set on every call because a recycled cell still shows its old name.
		holder.name.setText(mList.get(position));
		return convertView;
	}
}
