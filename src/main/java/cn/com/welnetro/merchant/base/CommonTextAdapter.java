/*
 * Base for list adapters that show one line of text per item; subclasses only supply the text.
 * getView inflates item_common_textview when no row is recycled and sets its tv_common text from
 * getText, which also receives the position. The adapter keeps the caller's list reference, so
 * later changes to that list show after notifyDataSetChanged.
 */
package cn.com.welnetro.merchant.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;

import java.util.List;

/**
 * 单行文字列表适配器：每项一行 item_common_textview
 */
public abstract class CommonTextAdapter<T> extends BaseAdapter {
	protected Context context;
	private List<T> mList;

	public CommonTextAdapter(Context context, List<T> list) {
		this.context = context;
		this.mList = list;
	}

	/** 第 position 项显示的文字 */
	protected abstract String getText(T item, int position);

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
		// Rows handed back for reuse are only given new text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_common_textview, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_common)).setText(getText(mList.get(position), position));
		return convertView;
	}
}
