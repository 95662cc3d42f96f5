/*
 * A list adapter that shows Logistics items in the payment detail row layout: the location goes in
 * the pay type text and the local time, formatted as yyyy-MM-dd HH:mm, in the date text.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.Logistics;
import cn.com.welnetro.merchant.utils.TimeUtil;

import java.util.List;

/**
 * Points exchange rows: the location and the time of each Logistics item, in the payment detail
 * row layout.
 */
public class PointsExchangeAdapter extends BaseListAdapter {

    private LayoutInflater inflater;

    /**
     * Keeps the caller's list itself; getCount reads its size on every call, so a null list throws
     * there.
     */
    public PointsExchangeAdapter(Context ctx, List<?> list) {
        inflater = LayoutInflater.from(ctx);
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
        // A row is inflated only when no recycled view comes in; both texts are set on every call,
        // so a reused row never keeps old values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_payment_detail, null);
        }
        // Every item must be a Logistics, or this cast throws.
        Logistics item = (Logistics) mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_pay_type)).setText(item.getLocation());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(
                TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", item.getLocalTime()));
        return convertView;
    }
}
