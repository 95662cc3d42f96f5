/*
 * Builds one row per execution node in the list. Each row has left and right connector lines, a
 * status icon, an exception marker and the node name. The first getView call, for any position,
 * fires CurrentNodeListener.doChanged once with the node passed to the constructor. setmListener
 * must therefore be called before the list first draws. A node's icon depends on whether its id
 * matches mLastNodeId and whether its end time is 0.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.model.NodeDatas;

import java.util.List;

/**
 * 执行计划列表适配器
 * 
 */
public class ExecutionProgressAdapter extends BaseAdapter {
	private Context context;
	/**
	 * A raw List; every element is cast to NodeDatas in getView.
	 */
	private List mList;
	/**
	 * Compared with each node's id to pick the highlighted icon.
	 */
	private String mLastNodeId;
	/**
	 * Stays true until the first getView call, so doChanged fires once per adapter instance, not
	 * once per row.
	 */
	private boolean flag = true;
	private CurrentNodeListener mListener;// 刷新当前节点
	private NodeDatas currentNodeDatas;

	public ExecutionProgressAdapter(Context context, List mList,
			String mLastNodeId, NodeDatas currentNodeDatas) {
		this.context = context;
		this.mList = mList;
		this.mLastNodeId = mLastNodeId;
		this.currentNodeDatas = currentNodeDatas;
	}

	public void setmListener(CurrentNodeListener mListener) {
		this.mListener = mListener;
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
		final NodeDatas nodeData = (NodeDatas) mList.get(position);
		ViewHolder holder = new ViewHolder();

		// convertView is ignored and every call inflates a new row, so the tagged holder is never
		// reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_execution_progress, parent, false);
		holder.iv_exception = (ImageView) convertView.findViewById(R.id.iv_exception);
		holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		holder.left_line =  convertView.findViewById(R.id.left_line);
		holder.right_line = convertView.findViewById(R.id.right_line);
		holder.tv_progress_name = (TextView) convertView.findViewById(R.id.tv_progress_name);
		convertView.setTag(holder);

		if (flag) {
			System.out.println("--flag=" + flag);
			mListener.doChanged(currentNodeDatas);
			flag = false;
		}

		// 设置顶部的线和底部的线
		int temp = mList.size();
		// The first row hides its left line and the last row its right one; a lone row hides both.
		if (position == 0) {
			// 第一个需要左边线透明
			if (temp == 1) {
				holder.left_line.setVisibility(View.INVISIBLE);
				holder.right_line.setVisibility(View.INVISIBLE);
			} else {
				holder.left_line.setVisibility(View.INVISIBLE);
			}

		} else if (position == temp - 1) {
			// With two rows, position 0 hides its left line and position 1 matches temp - 1 and
			// hides its right line.
			holder.right_line.setVisibility(View.INVISIBLE);
		} else {// 其他设置线为可见
			holder.left_line.setVisibility(View.VISIBLE);
			holder.right_line.setVisibility(View.VISIBLE);
		}
		
		// 设置 图标
		// 当前结点
		if(TextUtils.equals(mLastNodeId, nodeData.getNodeId())&&nodeData.getEndTime()!=0)
		{
			// A matching id only gets this icon when its end time is nonzero. A matching node with
			// end time 0 falls through to icon_check_off, as does any other unfinished node.
			holder.iv_icon.setImageResource(R.drawable.selector_bg_vacuity_blue_solid_white);		
		}
		else {
			if (nodeData.getEndTime() == 0) {
				holder.iv_icon.setImageResource(R.drawable.icon_check_off);
				
			} else {
				holder.iv_icon.setImageResource(R.drawable.icon_dot);
			}		
		}
		
		// 异常图标
		if (TextUtils.isEmpty(nodeData.getExceptionType())) {
			// INVISIBLE keeps the icon's space, so names line up whether or not a node has an
			// exception.
			holder.iv_exception.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_exception.setVisibility(View.VISIBLE);
		}

		holder.tv_progress_name.setText(nodeData.getNodeName());
		return convertView;
	}

	private class ViewHolder {
		private View left_line,right_line; //左右边line
		private TextView tv_progress_name;//节点名称
		private ImageView iv_exception;//异常
		private ImageView iv_icon;//图标
	}

	public interface CurrentNodeListener {
		/**
		 * 刷新当前节点
		 */
		public void doChanged(NodeDatas current);
	}
}
