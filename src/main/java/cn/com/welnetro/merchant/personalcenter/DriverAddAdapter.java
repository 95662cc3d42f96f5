/*
 * Binds driver search results to list rows, each showing an avatar, a masked name, driving age,
 * order count, three star ratings and a verification label. Rows reuse their views through a
 * ViewHolder stored as the row's tag. Tapping a row's add view opens DriverManageActivity with
 * that driver passed as a serializable extra. The extra is keyed by the ResultDriverDatas class
 * name, which is the key that activity reads back.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.ResultDriverDatas;
import cn.com.welnetro.merchant.view.CircularImage;
import cn.com.welnetro.merchant.view.SDRatingBar;

import java.util.List;

public class DriverAddAdapter extends BaseListAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Stores the caller's list reference as mList, so getCount and getView track any changes the
	 * owner makes to that list.
	 */
	public DriverAddAdapter(Context mContext, List<ResultDriverDatas> list) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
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
		ViewHolder holder;
		final ResultDriverDatas result = (ResultDriverDatas) mList.get(position);
		// A fresh row is inflated and its child views are looked up once. A recycled row supplies
		// them from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_driver_add, null);
			holder = new ViewHolder();
			holder.circularImage=(CircularImage) convertView.findViewById(R.id.circularImage);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_age=(TextView) convertView.findViewById(R.id.tv_age);
			holder.tv_orders=(TextView) convertView.findViewById(R.id.tv_orders);
			holder.rtb_traffic_safety=(SDRatingBar) convertView.findViewById(R.id.rtb_traffic_safety);
			holder.rtb_standard_operation=(SDRatingBar) convertView.findViewById(R.id.rtb_standard_operation);
			holder.rtb_service=(SDRatingBar) convertView.findViewById(R.id.rtb_service);
			holder.tv_authentication=(TextView) convertView.findViewById(R.id.tv_authentication);
			holder.tv_add=(TextView) convertView.findViewById(R.id.tv_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//司机头像
		ImageUtil.showImage(result.getPicture(), holder.circularImage, ImageUtil.getOptions(R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait), null);
		int name=result.getRealName().length();
		// Names of two or more characters have their first character replaced by an asterisk, so
		// "ABC" of length 3 becomes "*BC". Shorter names are shown unchanged.
		if (name>=2) {
			holder.tv_name.setText("*"+result.getRealName().substring(1, name));
		}else {
			holder.tv_name.setText(result.getRealName());
		}
		// Driving age is passed to setText as returned. The order count below is concatenated with
		// an empty string so that setText receives text.
		holder.tv_age.setText(result.getDriveAge());
		//收单量
		holder.tv_orders.setText(result.getTradeNum()+"");
		holder.rtb_standard_operation.setRating((float) result.getStandard());
		holder.rtb_service.setRating((float) result.getAttitude());
		holder.rtb_traffic_safety.setRating((float) result.getSafe());
		// An audit status of exactly 1 shows the verified label; any other value shows the
		// unverified label.
		if (result.getAuditStatus()==1) {
			holder.tv_authentication.setText("已认证");
		}else {
			holder.tv_authentication.setText("未认证");
		}
		// A new listener is set on every bind, so a recycled row opens the driver now at this
		// position rather than the one it showed before.
		holder.tv_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				Intent intent =new Intent(mContext, DriverManageActivity.class);
				intent.putExtra(ResultDriverDatas.class.getName(), result);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so that rebinding a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		CircularImage circularImage;
		TextView tv_name, tv_age, tv_orders, tv_authentication, tv_add;
		SDRatingBar rtb_traffic_safety;
		SDRatingBar rtb_standard_operation;
		SDRatingBar rtb_service;
	}

}
