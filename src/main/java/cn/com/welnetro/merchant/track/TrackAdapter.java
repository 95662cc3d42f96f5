/*
 * Binds tracked orders to list rows, reusing recycled rows through a ViewHolder. Order type "0"
 * shows the container block with loading/unloading caption, goods, extract and return addresses;
 * every other type shows the general-cargo block with separate loading and unloading address
 * columns. Address lines are inflated one TextView per entry, so each container is emptied before
 * refilling. The empty-state and refresh callbacks come from the context when it implements those
 * interfaces, or through setEmptyHelper.
 */
package cn.com.welnetro.merchant.track;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;
import cn.com.welnetro.merchant.utils.TimeUtil;
import cn.com.welnetro.merchant.view.TimeLineTitleListAdapter;

import java.util.List;

public class TrackAdapter extends BaseListAdapter {
	private BaseActivity mContext;
	private int mFragmentType;

	private Dialog msgdialog;

	/**
	 * Callback through which a host can be asked to refresh a given tab.
	 */
	public interface OrderManageInterface {
		public void refresh(int tabPos);
	}

	private OrderManageInterface mListener;

	/**
	 * Callback pair a host implements to react to the list becoming empty or non-empty for a tab.
	 */
	public interface EmptyHelper {
		public void doWhenEmpty(int tabPos);

		public void doWhenNotEmpty(int tabPos);
	}

	private EmptyHelper mEmptyHelper;

	/**
	 * Replaces any helper picked up from the context in the constructor.
	 */
	public void setEmptyHelper(EmptyHelper helper) {
		mEmptyHelper = helper;
	}

	public TrackAdapter(BaseActivity context,
			List<ResultOrderGetOrderList> list, int tabPos) {
		mContext = context;
		mList = list;
		mFragmentType = tabPos;
		// Both callbacks are taken from the context only when it implements the interface;
		// otherwise they stay null.
		if (context instanceof EmptyHelper) {
			mEmptyHelper = (EmptyHelper) context;
		}

		if (context instanceof OrderManageInterface) {
			mListener = (OrderManageInterface) context;
		}
	}

	@Override
	public int getCount() {
		// Assumes mList was supplied non-null; an empty list yields zero rows.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable across list changes.
		return position;
	}

	private TimeLineTitleListAdapter mAdapter;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultOrderGetOrderList order = (ResultOrderGetOrderList) mList
				.get(position);
		ViewHolder holder = null;
		// A new row inflates item_track and caches every child lookup in the holder; a recycled
		// row reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_track, null);
			holder.top_line = convertView.findViewById(R.id.top_line);
			holder.txt_order = (TextView) convertView
					.findViewById(R.id.txt_order);
			holder.tv_order = (TextView) convertView
					.findViewById(R.id.tv_order);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_driver_number = (TextView) convertView
					.findViewById(R.id.tv_driver_number);
			holder.tv_min_price = (TextView) convertView
					.findViewById(R.id.tv_min_price);
			holder.txt_min_price = (TextView) convertView
					.findViewById(R.id.txt_min_price);
			holder.tv_btn_left = (TextView) convertView
					.findViewById(R.id.tv_btn_left);
			holder.tv_btn_mid = (TextView) convertView
					.findViewById(R.id.tv_btn_mid);
			holder.tv_btn_right = (TextView) convertView
					.findViewById(R.id.tv_btn_right);
			holder.myListView = (ListView) convertView
					.findViewById(R.id.myListView);
			holder.linear_ordinary = (LinearLayout) convertView
					.findViewById(R.id.linear_ordinary);
			holder.linear_start = (LinearLayout) convertView
					.findViewById(R.id.linear_start);
			holder.linear_end = (LinearLayout) convertView
					.findViewById(R.id.linear_end);
			holder.linear_btn = (LinearLayout) convertView
					.findViewById(R.id.linear_btn);
			holder.linear_cabinet = (LinearLayout) convertView
					.findViewById(R.id.linear_cabinet);
			holder.linear_loading_address = (LinearLayout) convertView
					.findViewById(R.id.linear_loading_address);
			holder.tv_cabinet_address = (TextView) convertView
					.findViewById(R.id.tv_cabinet_address);
			holder.tv_return_address = (TextView) convertView
					.findViewById(R.id.tv_return_address);
			holder.tv_loading_address_txt = (TextView) convertView
					.findViewById(R.id.tv_loading_address_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_order.setText(order.getOrderId());
		// Hides top_line on the first row and shows it on all others; both branches are needed
		// because a recycled row may carry either state.
		if (position == 0) {
			holder.top_line.setVisibility(View.GONE);
		} else {
			holder.top_line.setVisibility(View.VISIBLE);
		}

		// Overwritten on every bind, so it holds the id of the most recently bound row, not of any
		// particular one.
		mOrderId = order.getOrderId();

		// 显示订单状态
		if (TextUtils.isEmpty(order.getLastNodeName())) {
			holder.tv_status.setText("未执行");
		} else {
			holder.tv_status.setText(order.getLastNodeName());
		}

		// 发布时间
		holder.tv_date.setText(TimeUtil.getFormatDate("yyyy-MM-dd HH:mm",
				order.getCreateTime()));// 转换时间格式

		// Only "0" and "1" set this label; any other type gets the layout's "订单号:" back.
		String orderType = order.getOrderType();
		if (TextUtils.equals("0", orderType)) {
			holder.txt_order.setText("集运订单:");
		} else if (TextUtils.equals("1", orderType)) {
			holder.txt_order.setText("普货订单:");
		} else {
			holder.txt_order.setText("订单号:");
		}

		// A null order type fails this check and falls into the general-cargo branch, which
		// matches the "订单号:" label set above.
		if ("0".equals(orderType)) {// 集运
			holder.linear_cabinet.setVisibility(View.VISIBLE);
			holder.linear_ordinary.setVisibility(View.GONE);

			// Only import/export values "0" and "1" set this caption; other values clear the
			// current text.
			if (TextUtils.equals("0", order.getImportExport())) {
				holder.tv_loading_address_txt.setText("卸货");
			} else if (TextUtils.equals("1", order.getImportExport())) {
				holder.tv_loading_address_txt.setText("装货");
			} else {
				holder.tv_loading_address_txt.setText("");
			}

			String[] GoodsAddress = order.getGoodsAddress();
			holder.linear_loading_address.removeAllViews();// 防止addView时重复添加

			// A null address array leaves the container empty after the removeAllViews above.
			if (GoodsAddress != null) {
				for (int i = 0; i < GoodsAddress.length; i++) {
					TextView tv = (TextView) View.inflate(mContext,
							R.layout.layout_textview_address, null);
					// Each address becomes one row prefixed with a bullet, e.g. "A" is shown as
					// "•A".
					tv.setText("•" + GoodsAddress[i]);
					holder.linear_loading_address.addView(tv);
				}
			}
			holder.tv_cabinet_address.setText(order.getExtractAddress());
			holder.tv_return_address.setText(order.getReturnAddress());

		} else {// 普货
			// The two blocks are toggled in both branches because a recycled row may have shown
			// the other layout.
			holder.linear_cabinet.setVisibility(View.GONE);
			holder.linear_ordinary.setVisibility(View.VISIBLE);

			// Both columns are cleared before adding, otherwise a recycled row would keep the
			// previous order's addresses.
			holder.linear_start.removeAllViews();
			holder.linear_end.removeAllViews();

			String[] GoodsAddress = order.getGoodsAddress();// 装货地址
			String[] UnloadGoodsAddress = order.getUnloadAddress();// 卸货地址
			LayoutInflater factory = null;

			// Loading addresses go to linear_start and unloading addresses to linear_end; two
			// loading and one unloading address give two rows and one row.
			if (GoodsAddress != null) {
				for (int i = 0; i < GoodsAddress.length; i++) {
					factory = LayoutInflater.from(mContext);
					final View textEntryView = factory.inflate(
							R.layout.layout_textview_address, null);
					TextView tv = (TextView) textEntryView;

					tv.setText("•" + GoodsAddress[i]);
					holder.linear_start.addView(textEntryView);
				}
			}
			if (UnloadGoodsAddress != null) {
				for (int i = 0; i < UnloadGoodsAddress.length; i++) {
					factory = LayoutInflater.from(mContext);
					final View textEntryView = factory.inflate(
							R.layout.layout_textview_address, null);
					TextView tv = (TextView) textEntryView;

					tv.setText("•" + UnloadGoodsAddress[i]);
					holder.linear_end.addView(textEntryView);
				}
			}
		}

		return convertView;
	}

	/**
	 * Caches the child views of one row so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView tv_order, tv_status, tv_date, tv_driver_number, tv_min_price,
				txt_min_price, txt_order;

		LinearLayout linear_btn;
		TextView tv_btn_left, tv_btn_mid, tv_btn_right;
		View top_line;
		ListView myListView;
		LinearLayout linear_ordinary, linear_start, linear_end;

		// 集运
		LinearLayout linear_cabinet, linear_loading_address;
		TextView tv_loading_address_txt, tv_cabinet_address, tv_return_address;
	}

	private String mOrderId;

}
