/*
 * Binds wallet balance-detail records to list rows and reuses recycled row views through a
 * ViewHolder kept in each row's tag. The adapter reads the inherited mList field, which the
 * constructor points at the caller's list. For each row, getView puts a plus or minus sign on the
 * amount based on the record's type code and shows the title and the formatted creation time.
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
import cn.com.welnetro.merchant.model.ResultWalletGetBalanceDetailList;
import cn.com.welnetro.merchant.utils.TimeUtil;

import java.text.NumberFormat;
import java.util.List;

public class PaymentDetailAdapter extends BaseListAdapter {

	private Context ctx;
	private LayoutInflater inflater;

	public PaymentDetailAdapter(Context context, List<ResultWalletGetBalanceDetailList> detailList) {
		super();
		this.ctx = context;
		this.inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, so getCount and getView see whatever that list holds
		// when the list is drawn; a null list makes getCount throw.
		this.mList = detailList;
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
		// The position is used as the id, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ResultWalletGetBalanceDetailList result = (ResultWalletGetBalanceDetailList) mList.get(position);
		if (convertView == null) {
			// Inflating with a null parent means the layout_ attributes on the item layout's root
			// are not applied.
			convertView = inflater.inflate(R.layout.item_payment_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_pay_type = (TextView) convertView.findViewById(R.id.tv_pay_type);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tv_soure = (TextView) convertView.findViewById(R.id.tv_soure);
			// Stores the looked-up TextViews on the row so that a recycled row skips the
			// findViewById calls and takes the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 类型 "0"、"2" 显示为收入，"1"、"3" 显示为支出
		String payType = result.getType();
		// Turning off grouping prints 1234.5 as "1234.5" rather than "1,234.5"; the default
		// instance also rounds to at most three fraction digits.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		String money = nf.format(result.getMoney());
		if (TextUtils.equals("0", payType)) {
			viewHolder.tv_money.setText("+ " + money);
		} else if (TextUtils.equals("1", payType)) {
			viewHolder.tv_money.setText("- " + money);
		} else if (TextUtils.equals("2", payType)) {
			viewHolder.tv_money.setText("+ " + money);
		} else if (TextUtils.equals("3", payType)) {
			viewHolder.tv_money.setText("- " + money);
		} else {
			// Any other code, including null, shows the bare amount with no sign, because
			// TextUtils.equals is null-safe.
			viewHolder.tv_money.setText(money);
		}

		viewHolder.tv_pay_type.setText(result.getTitle());
		viewHolder.tv_date.setText(TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", result.getCreateTime()));
		viewHolder.tv_soure.setText(result.getTitle());
		return convertView;
	}

	/**
	 * Holds the four TextViews, which are looked up once for each newly inflated row.
	 */
	class ViewHolder {
		TextView tv_pay_type;
		TextView tv_money;
		TextView tv_date;
		TextView tv_soure;
	}
}
