/*
 * Backs a three-step progress list. Each row's icon, label and connecting line depend only on its
 * position, not on the list's contents; the list only supplies the row count. getView reuses
 * recycled rows through a ViewHolder stored in the view tag.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;

import java.util.List;

public class OrderInforListAdapter extends BaseAdapter {
	private Context context;
	private List mList;

	public OrderInforListAdapter(Context context, List list) {
		super();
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
		ViewHolder holder = null;
		// A new row is inflated and its child views cached in the tag; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_infor_list, parent, false);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.vertical_line = convertView.findViewById(R.id.vertical_line);
			holder.tv_progress_name = (TextView) convertView.findViewById(R.id.tv_progress_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int len=mList.size();
		if(position==0){ 
			holder.iv_icon.setImageResource(R.drawable.icon_load_cabinet);
			holder.vertical_line.setVisibility(View.VISIBLE);
			holder.tv_progress_name.setText("取货");
		}else if(position==1){
			holder.iv_icon.setImageResource(R.drawable.icon_get_cabinet);
			holder.vertical_line.setVisibility(View.VISIBLE);
			holder.tv_progress_name.setText("装装");
		}else if(position==2){
			holder.iv_icon.setImageResource(R.drawable.icon_return_cabinet);
			// Position 2 hides the vertical line because it is the last step of the timeline.
			holder.vertical_line.setVisibility(View.GONE);
			// Positions beyond 2 match no branch, so a recycled row keeps whatever it showed
			// before.
			holder.tv_progress_name.setText("装装");
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_icon;
		View vertical_line;
		TextView tv_progress_name;
	}
}
