/*
 * Adapter over search-result regions, showing one name per row in list order. Rows reuse recycled
 * views through a CitySearchListViewHolder kept in the view tag. It shares the item_city_name
 * layout with CityHotGridAdapter but binds getRegionName instead of a plain string.
 */
package cn.com.welnetro.merchant.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.model.Region;

import java.util.List;

/**
 * Search results of CitySearchActivity: one city name per row.
 */
public class CitySearchListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Region> mList;

	public CitySearchListAdapter(Context context, List<Region> list) {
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
		// The position is the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CitySearchListViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_name, null);
			holder = new CitySearchListViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (CitySearchListViewHolder) convertView.getTag();
		}
		// Set on every call since a recycled row still holds the previous name.
		holder.name.setText(mList.get(position).getRegionName());
		return convertView;
	}
}
