/*
 * Adapts three title strings into rows, each with a coloured oval label, a connecting vertical
 * line and a nested ListView of that step's content strings. getView picks the colour, the line
 * visibility and the content array by row position, and builds a new TimeLineContentListAdapter
 * for the nested list each time a row is bound.
 */
package cn.com.welnetro.merchant.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;

public class TimeLineTitleListAdapter extends BaseAdapter{
	
	private Context context;
	private String[] title;
	private String[] content1;
	private String[] content2;
	private String[] content3;
	private TimeLineContentListAdapter mAdapter;

	public TimeLineTitleListAdapter(Context context,String[] title,String[] content1,String[] content2,String[] content3) {
		this.context=context;
		this.title=title;
		this.content1=content1;
		this.content2=content2;
		this.content3=content3;
	}
	
	@Override
	public int getCount() {
		// The row count comes from title alone; the three content arrays are used only by rows 0,
		// 1 and 2.
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return title[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_timeline_title_list, parent, false);
			holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);
			holder.vertical_line = convertView.findViewById(R.id.vertical_line);
			holder.orderListView = (ListView)convertView.findViewById(R.id.orderListView);
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse the views found on first inflation, so only the text, colours
			// and nested adapter are reset below.
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_txt.setText(title[position]);
		// Row 0 is the only one whose content adapter is built with the extra true flag, and row 2
		// hides the vertical line; rows past 2 match no branch and keep their previous colour and
		// line state.
		if (position == 0){
			holder.tv_txt.setBackgroundResource(R.drawable.selector_cabinet_oval_green);
			holder.vertical_line.setVisibility(View.VISIBLE);
			mAdapter=new TimeLineContentListAdapter(context,content1,true);
		}else if (position == 1){
			holder.tv_txt.setBackgroundResource(R.drawable.selector_cabinet_oval_blue);
			holder.vertical_line.setVisibility(View.VISIBLE);
			mAdapter=new TimeLineContentListAdapter(context,content2);
		}else if (position == 2){
			holder.tv_txt.setBackgroundResource(R.drawable.selector_cabinet_oval_red);
			holder.vertical_line.setVisibility(View.GONE);
			mAdapter=new TimeLineContentListAdapter(context,content3);
		}
		
		// For rows past 2 mAdapter still holds the adapter built by the most recent getView call
		// for rows 0 to 2.
		holder.orderListView.setAdapter(mAdapter);
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView tv_txt;
		View vertical_line;
		TextView tv_progress_name;
		ListView orderListView;
	}

}
