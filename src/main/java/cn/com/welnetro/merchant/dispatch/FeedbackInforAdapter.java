/*
 * Draws an order's flow nodes as a vertical timeline in a ListView, one row per node showing its
 * name. A row's icon and connecting line depend only on its position and the list size. The top
 * row gets the start icon, the bottom row gets the end icon with no line, and the rows between get
 * a dot with a line. Rows are inflated once and reused through a ViewHolder kept in the view tag.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderFlowNodeList;

import java.util.List;

/**
 * 发布页面 - 完整节点资料 - 适配器
 */
public class FeedbackInforAdapter extends BaseAdapter {

    /**
     * The raw List is kept by reference, not copied. getView casts each item to
     * ResultOrderGetOrderFlowNodeList, so any other element type fails with ClassCastException
     * there.
     */
    public FeedbackInforAdapter(Context context, List list) {
        this.context = context;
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
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ResultOrderGetOrderFlowNodeList resultOrderGetOrderFlowNodeList = (ResultOrderGetOrderFlowNodeList) mList.get(position);

        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_infor, parent, false);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.vertical_line = convertView.findViewById(R.id.vertical_line);
            holder.tv_progress_name = (TextView) convertView.findViewById(R.id.tv_progress_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets both the icon and the line visibility, because a recycled row may
        // still carry the previous row's values. With three nodes, row 0 gets start plus line, row
        // 1 gets dot plus line, and row 2 gets end without line. With one node the position 0
        // check wins, so that node shows the start icon, not the end icon.
        int size = mList.size();
        if (position == 0) {
            // a single node has no line below it
            if (size == 1) {
                holder.iv_icon.setImageResource(R.drawable.icon_start);
                holder.vertical_line.setVisibility(View.GONE);
                holder.tv_progress_name.setText(resultOrderGetOrderFlowNodeList.getName());
            } else {
                holder.iv_icon.setImageResource(R.drawable.icon_start);
                holder.vertical_line.setVisibility(View.VISIBLE);
                holder.tv_progress_name.setText(resultOrderGetOrderFlowNodeList.getName());
            }
        } else if (position == size - 1) {
            holder.iv_icon.setImageResource(R.drawable.icon_end);
            holder.vertical_line.setVisibility(View.GONE);
            holder.tv_progress_name.setText(resultOrderGetOrderFlowNodeList.getName());
        } else {
            holder.iv_icon.setImageResource(R.drawable.icon_dot);
            holder.vertical_line.setVisibility(View.VISIBLE);
            holder.tv_progress_name.setText(resultOrderGetOrderFlowNodeList.getName());
        }

        return convertView;
    }

    private Context context;
    private List mList;

    private class ViewHolder {
        ImageView iv_icon;
        View vertical_line;
        TextView tv_progress_name;
    }// end of class ViewHolder

}
