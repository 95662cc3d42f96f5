package cn.com.welnetro.merchant.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.ResultGetUserCouponsList;
import cn.com.welnetro.merchant.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseListAdapter {

	private Context ctx;
	private LayoutInflater inflater;
	/**
	 * Holds the id of the previously chosen coupon until its row is drawn, and is set to "" after
	 * the first match.
	 */
	private String mCouponId;

	private CouponCheckedListener mListener;

	public CouponAdapter(Context context, List<ResultGetUserCouponsList> list, String couponId) {
		ctx = context;
		inflater = LayoutInflater.from(context);
		mList = list;
		mCouponId = couponId;
		// The context must implement the listener, otherwise construction fails. CouponFragment
		// passes its activity, which CouponActivity satisfies.
		if (context instanceof CouponCheckedListener) {
			mListener = (CouponCheckedListener) context;
		} else {
			throw new RuntimeException("您应该实现" + CouponCheckedListener.class.getSimpleName());
		}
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
		final ResultGetUserCouponsList result = (ResultGetUserCouponsList) mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_red_subsidies, null);
			holder = new ViewHolder();
			holder.tv_useType = (TextView) convertView.findViewById(R.id.tv_useType);
			holder.tv_strictCondition = (TextView) convertView.findViewById(R.id.tv_strictCondition);
			holder.tv_expirationDate = (TextView) convertView.findViewById(R.id.tv_expirationDate);
			holder.tv_subsidy_money = (TextView) convertView.findViewById(R.id.tv_subsidy_money);
			holder.rl_bg_red_subsidy = (RelativeLayout) convertView.findViewById(R.id.rl_bg_red_subsidy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Pre-checks the coupon chosen earlier. mCouponId is cleared after the first match, so
		// rows redrawn later don't re-check it once the user unchecks it. This pre-check is
		// reported to the listener.
		if (TextUtils.equals(mCouponId, result.getCouponId())) {
			result.setChecked(true);
			mCouponId = "";
			list.clear();
			list.add(result);
			mListener.doChecked(list);
		}

		holder.rl_bg_red_subsidy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// For example, if A is checked and B is tapped, every item is cleared, B is
				// toggled on and the listener gets [B]. Tapping B again toggles it off and the
				// listener gets an empty list.
				if (!result.isChecked()) {
					for (Object object : mList) {
						((ResultGetUserCouponsList) object).setChecked(false);
					}
					result.toggle();
					if (mListener != null) {
						list.clear();
						list.add(result);
						mListener.doChecked(list);
					}
				} else {
					result.toggle();
					if (mListener != null) {
						list.clear();
						mListener.doChecked(list);
					}
				}
				// Redrawing all rows updates the background of every item whose checked flag just
				// changed.
				notifyDataSetChanged();
			}
		});
		String useType = result.getUseType();
		// The codes "0" to "7" map to fixed labels. Any other code sets no text on this row.
		if(TextUtils.equals("0", useType)){
			holder.tv_useType.setText("新用户代金券");
		}else if(TextUtils.equals("1", useType)){
			holder.tv_useType.setText("充值5000好礼券");
		}else if(TextUtils.equals("2", useType)){
			holder.tv_useType.setText("充值3000好礼券");
		}else if(TextUtils.equals("3", useType)){
			holder.tv_useType.setText("完成10单代金券");
		}else if(TextUtils.equals("4", useType)){
			holder.tv_useType.setText("完成20单代金");
		}else if(TextUtils.equals("5", useType)){
			holder.tv_useType.setText("好评单满20代金券");
		}else if(TextUtils.equals("6", useType)){
			holder.tv_useType.setText("营销代金券");
		}else if(TextUtils.equals("7", useType)){
			holder.tv_useType.setText("现金抵用券");
		}
		holder.tv_subsidy_money.setText(result.getAmount()+"");
		holder.tv_strictCondition.setText("运单满 " + result.getStrictCondition() + " 使用");
		// The expiry date is formatted as yyyy-MM-dd by TimeUtil.
		holder.tv_expirationDate.setText("有效期至 " + TimeUtil.getFormatDate("yyyy-MM-dd", result.getExpirationDate()));
		// The background drawable is the only visual sign of whether a row is checked.
		holder.rl_bg_red_subsidy.setBackgroundResource(result.isChecked() ? R.drawable.bg_red_subsidy_check_on : R.drawable.bg_red_subsidy_check_off);
		return convertView;
	}

	public interface CouponCheckedListener {

		void doChecked(List<ResultGetUserCouponsList> list);
	}

	/**
	 * This one list instance is cleared and refilled on every change and passed to the listener
	 * each time. Any holder of the reference therefore always sees the current selection.
	 */
	private List<ResultGetUserCouponsList> list = new ArrayList<ResultGetUserCouponsList>();

	class ViewHolder {
		TextView tv_useType;
		TextView tv_strictCondition;
		TextView tv_expirationDate;
		TextView tv_subsidy_money;
		RelativeLayout rl_bg_red_subsidy; // 点击事件

	}
}
