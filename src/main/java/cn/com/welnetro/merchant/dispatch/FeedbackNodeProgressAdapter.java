package cn.com.welnetro.merchant.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderFlowList;

import java.util.List;

/**
 * 节点模板列表适配器
 */
public class FeedbackNodeProgressAdapter extends BaseAdapter {
	private Context context;
	private List<ResultOrderGetOrderFlowList> mList;

	public FeedbackNodeProgressAdapter(Context context, List<ResultOrderGetOrderFlowList> list) {
		this.context = context;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_common_textview, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_common)).setText(mList.get(position).getName());
		return convertView;
	}
}
