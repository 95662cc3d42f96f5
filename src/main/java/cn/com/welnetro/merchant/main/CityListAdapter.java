/*
 * Region list adapter. Each row reuses a recycled view and its CityListViewHolder from the tag,
 * then sets the name and decides the letter header by comparing getAlpha of this row and the row
 * before.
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
 * All-city rows of CityListActivity, in the list's (pinyin-sorted) order. A row shows its letter
 * above the name when the letter differs from the row before.
 */
public class CityListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Region> mList;

	public CityListAdapter(Context context, List<Region> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityListViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, null);
			holder = new CityListViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (CityListViewHolder) convertView.getTag();
		}
		holder.name.setText(mList.get(position).getRegionName());
		String currentStr = getAlpha(mList.get(position).getPinYinSpell());
		// The first row is compared with a space, which getAlpha never returns, so it always shows
		// its header.
		String previewStr = position > 0 ? getAlpha(mList.get(position - 1).getPinYinSpell()) : " ";
		// Both branches set visibility, because a recycled row may still have its header visible
		// or hidden from another position.
		if (!previewStr.equals(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		return convertView;
	}

	// 汉语拼音首字母，非英文字母为“&”
	private String getAlpha(String str) {
		// A null or blank spelling joins the "&" group.
		if (str == null || str.trim().length() == 0) {
			return "&";
		}
		char c = str.trim().charAt(0);
		// Only ASCII letters count. For example, "beijing" gives "B", " shanghai" gives "S" after
		// trimming, and a leading digit gives "&".
		return Character.isLetter(c) && c < 128 ? String.valueOf(c).toUpperCase() : "&";
	}
}
