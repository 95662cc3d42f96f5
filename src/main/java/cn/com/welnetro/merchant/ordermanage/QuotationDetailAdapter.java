/*
 * Binds a list of driver quotes to rows that show the driver's photo, masked name, vehicle type,
 * trade count, driving age, rating, price, masked plate and a check icon. Tapping a check icon
 * clears the flag on every quote and toggles the tapped one. It then hands a one-item list holding
 * that quote to the listener and redraws the list. The listener is the Context itself, so the
 * adapter can only be built from a component that implements QuotationDetailCheckedListener.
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
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.model.OfferPriceDetail;
import cn.com.welnetro.merchant.view.CircularImage;
import cn.com.welnetro.merchant.view.SDRatingBar;

import java.util.ArrayList;
import java.util.List;

public class QuotationDetailAdapter extends BaseAdapter{

	private Context mContext;

	/**
	 * Items are cast to OfferPriceDetail both when binding and on a tap, so every element must be
	 * of that type.
	 */
	private List<?> mList;

	/**
	 * A single list instance that is cleared and refilled on each tap. The listener therefore
	 * receives the same object every time.
	 */
	private List<OfferPriceDetail> list = new ArrayList<OfferPriceDetail>();

	private QuotationDetailCheckedListener mListener;

	public QuotationDetailAdapter(Context c, List<?> list) {
		mContext = c;
		mList = list;
		// Fails right away with a RuntimeException when the context does not implement the
		// callback, so mListener is never null once the constructor returns.
		if (!(c instanceof QuotationDetailCheckedListener))

			throw new RuntimeException("您应该实现" + QuotationDetailCheckedListener.class.getSimpleName());
		mListener = (QuotationDetailCheckedListener) c;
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
		// 当前的数据集
		final OfferPriceDetail result = (OfferPriceDetail) mList.get(position);

		// 复用 View 和 ViewHolder
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the view tag, so the child views are looked up
		// only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_quotation_detail, null);

			holder = new ViewHolder();
			holder.circularImage = (CircularImage) convertView.findViewById(R.id.circularImage);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_car_style = (TextView) convertView.findViewById(R.id.tv_car_style);
			holder.tv_orders = (TextView) convertView.findViewById(R.id.tv_orders_number);
			holder.tv_car_num = (TextView) convertView.findViewById(R.id.tv_car_num);
			holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			holder.rtb_good_praise = (SDRatingBar) convertView.findViewById(R.id.rtb_good_praise);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			holder.tv_freight_mode = (TextView) convertView.findViewById(R.id.tv_freight_mode);
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充数据
		ImageUtil.showImage(result.getPicture(), holder.circularImage,
				ImageUtil.getOptions(R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait),
				null);
		// For names of two or more characters, the first character is replaced by "*", so "ABC"
		// becomes "*BC". A one-character name is shown as it is.
		int length = result.getRealName().length();
		if(length >= 2){
			holder.tv_name.setText("*"+result.getRealName().substring(1, length)+"");
		}else{
			holder.tv_name.setText(result.getRealName());
		}
		holder.tv_car_style.setText(result.getVehicleTypeName());
		holder.tv_orders.setText(result.getTradeNum()+"");
		holder.tv_age.setText(result.getDriveAge()+"年");
		holder.rtb_good_praise.setRating((float) result.getRate());
		holder.tv_price.setText("￥ "+result.getPrice());
		// Only 6-character plates are masked. Characters 0 to 2 are kept, the character at index 3
		// becomes "**", and the rest is kept, so "ABCDEF" becomes "ABC**EF". Other lengths are
		// shown in full, all after the region prefix.
		int carLength = result.getLicensePlate().length();
		if(carLength == 6){
			holder.tv_car_num.setText(result.getLicenseBelong()+""+result.getLicensePlate().substring(0, 3)+"**"+result.getLicensePlate().substring(4, carLength));
		}else{
			holder.tv_car_num.setText(result.getLicenseBelong()+""+result.getLicensePlate());
		}

		// 为 check 设置事件 和 图片
		holder.iv_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (Object obj : mList) {
					OfferPriceDetail item = (OfferPriceDetail) obj;
					item.setChecked(false);
				}
				result.toggle();
				if (mListener != null) {
					list.clear();
					list.add(result);
					mListener.doChecked(list);
				}
				notifyDataSetChanged();
			}
		});
		// The icon is taken from the quote's flag on every bind, so notifyDataSetChanged after a
		// tap refreshes the icon on every visible row.
		holder.iv_check.setImageResource(result.isChecked() ? R.drawable.icon_check_on : R.drawable.icon_gray_check_off);
		return convertView;
	}

	/**
	 * 选中司机报价时回调
	 */
	public static interface QuotationDetailCheckedListener {
		public void doChecked(List<OfferPriceDetail> list);
	}

	/**
	 * viewHolder，提升性能
	 *
	 */
	class ViewHolder {
		CircularImage circularImage; //司机头像
		TextView tv_name; //司机姓名
		TextView tv_car_style; //所驾车型
		TextView tv_orders;//订单数量
		TextView tv_car_num;//车牌号
		TextView tv_age;//驾龄
		SDRatingBar rtb_good_praise;//星级
		TextView tv_price;//价格
		ImageView iv_check;//选中按钮
		TextView tv_freight_mode;//运输方式
	}
}
