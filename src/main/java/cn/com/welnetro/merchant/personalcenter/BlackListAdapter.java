/*
 * Binds each driver record into a reusable row for the blacklist tab, showing a masked name,
 * driving age, trade count, three ratings and audit status. getView inflates a row once, keeps its
 * child views in a ViewHolder stored as the view's tag, and rebinds every field on each call. Each
 * row's "移出" button opens GroupManageActivity with that row's driver id and isSubmit set. The
 * shared mContext supplies both the inflater and the context for launching that screen.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.ResultDriverDatas;
import cn.com.welnetro.merchant.view.CircularImage;
import cn.com.welnetro.merchant.view.SDRatingBar;

import java.util.List;

/**
 * 司机的Adapter
 */
public class BlackListAdapter extends BaseListAdapter {
    /**
     * Activity used both to inflate rows and to start GroupManageActivity from a row's button; it
     * is held for the adapter's whole lifetime.
     */
    private BaseActivity mContext;

    // 刷新方法接口
    public interface BlackListInterface {
        /**
         * Callback for reloading one tab, where tabPos names the tab; CarManageActivity implements
         * it.
         */
        public void refresh(int tabPos);
    }

    /**
     * Keeps the list by reference in the inherited mList, so later changes to that list show up in
     * getCount and getView. Every element must be a ResultDriverDatas, or the cast in getView
     * fails.
     */
    public BlackListAdapter(BaseActivity context, List<?> list) {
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
        // The row id is just the position, so an id is not tied to a driver once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ResultDriverDatas result = (ResultDriverDatas) mList.get(position);
        ViewHolder holder = null;

        // Only a brand-new row is inflated and searched with findViewById. A recycled convertView
        // reuses the holder kept in its tag, so setTag must store the holder after the lookups are
        // done.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_driver_add, null);
            holder = new ViewHolder();
            holder.top_line = convertView.findViewById(R.id.top_line);
            holder.circularImage = (CircularImage) convertView.findViewById(R.id.circularImage);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            holder.tv_orders = (TextView) convertView.findViewById(R.id.tv_orders);
            holder.rtb_traffic_safety = (SDRatingBar) convertView.findViewById(R.id.rtb_traffic_safety);
            holder.rtb_standard_operation = (SDRatingBar) convertView.findViewById(R.id.rtb_standard_operation);
            holder.rtb_service = (SDRatingBar) convertView.findViewById(R.id.rtb_service);
            holder.tv_authentication = (TextView) convertView.findViewById(R.id.tv_authentication);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The top divider shows only on the first row. Both branches are needed because a recycled
        // row keeps the visibility it had for its previous position.
        if (position == 0) {
            holder.top_line.setVisibility(View.VISIBLE);
        } else {
            holder.top_line.setVisibility(View.GONE);
        }

        holder.tv_add.setText("移出");

        ImageUtil.showImage(result.getPicture(), holder.circularImage,
                ImageUtil.getOptions(R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait,
                        R.drawable.person_btn_head_portrait), null);
        // Masks the first character: a three-character name "ABC" becomes "*BC". A one-character
        // or empty name is shown unmasked.
        int length = result.getRealName().length();
        if (length >= 2) {
            holder.tv_name.setText("*" + result.getRealName().substring(1, length));
        } else {
            holder.tv_name.setText(result.getRealName());
        }
        holder.tv_age.setText(result.getDriveAge());
        // Concatenating with an empty string turns the trade count into a String, so setText
        // receives text.
        holder.tv_orders.setText(result.getTradeNum() + "");

        holder.rtb_standard_operation.setRating((float) result.getStandard());
        holder.rtb_service.setRating((float) result.getAttitude());
        holder.rtb_traffic_safety.setRating((float) result.getSafe());

        // Only audit status 1 counts as verified; every other value, including 0, shows the
        // unverified label.
        if (result.getAuditStatus() == 1) {
            holder.tv_authentication.setText("已认证");
        } else {
            holder.tv_authentication.setText("未认证");
        }

        // Copied into a final local so this row's listener keeps this driver's id. The listener is
        // replaced on every bind, so a recycled row always gets the id of its current position.
        final String driverId = result.getUserId();

        holder.tv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GroupManageActivity.class);
                intent.putExtra("isSubmit", true);
                intent.putExtra("driverId", driverId);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }


    /**
     * Caches a row's child views so that rebinding a recycled row needs no further findViewById
     * calls.
     */
    class ViewHolder {
        View top_line;
        CircularImage circularImage;
        TextView tv_name;
        TextView tv_age;
        TextView tv_orders;
        SDRatingBar rtb_traffic_safety;
        SDRatingBar rtb_standard_operation;
        SDRatingBar rtb_service;
        TextView tv_authentication;
        TextView tv_add;
    }

}
