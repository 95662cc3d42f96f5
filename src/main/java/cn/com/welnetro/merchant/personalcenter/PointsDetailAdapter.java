/*
 * Binds points records (ResultWalletGetIntegralDetailList) to rows of item_payment_detail, using
 * the list given to the constructor as BaseListAdapter's mList. getView reuses row views through a
 * ViewHolder kept in each view's tag. Each row shows the title, an amount signed by integral type,
 * the creation time formatted to the minute, and the remark.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.ResultWalletGetIntegralDetailList;
import cn.com.welnetro.merchant.utils.TimeUtil;

import java.util.List;

public class PointsDetailAdapter extends BaseListAdapter {

    private Context ctx;
    private LayoutInflater inflater;

    public PointsDetailAdapter(Context ctx, List<ResultWalletGetIntegralDetailList> List) {
        super();
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
        // The same list object is kept, not copied, so later changes the owner makes to it are
        // seen by getCount and getItem.
        this.mList = List;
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
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
       final ResultWalletGetIntegralDetailList result = (ResultWalletGetIntegralDetailList) mList.get(position);

        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag saves repeating the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_payment_detail, null);
            holder = new ViewHolder();
            holder.tv_pay_type = (TextView) convertView.findViewById(R.id.tv_pay_type);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_soure = (TextView) convertView.findViewById(R.id.tv_soure);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String payType = result.getIntegralType();

        // Types "0" and "2" show as a gain, while "1" and "3" show as a spend. Any other value,
        // including null, shows the amount without a sign.
        if (TextUtils.equals("0", payType)) {
            holder.tv_money.setText("+ " + result.getIntegralNum());
        } else if (TextUtils.equals("1", payType)) {
            holder.tv_money.setText("- " + result.getIntegralNum());
        } else if (TextUtils.equals("2", payType)) {
            holder.tv_money.setText("+ " + result.getIntegralNum());
        } else if (TextUtils.equals("3", payType)) {
            holder.tv_money.setText("- " +result.getIntegralNum());
        } else {
            holder.tv_money.setText("" + result.getIntegralNum());
        }

        holder.tv_pay_type.setText(result.getTitle());
        // The pattern gives a year-first, 24-hour time to the minute, without seconds.
        String format = TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", result.getCreateTime());
        holder.tv_date.setText(format);
        holder.tv_soure.setText(result.getRemark());

        return convertView;
    }

    class ViewHolder {
        TextView tv_pay_type, tv_money, tv_date, tv_soure;
    }

}
