/*
 * Binds a list of order records to rows of an order list, picking the status label, address lines,
 * price area and action buttons from each order's status, order type and pay type. getView reuses
 * rows through a ViewHolder stored as the view's tag and attaches the buttons to handlers.
 * Cancelling goes through showTipsDialog and then postOrderCancelOrder. If that cancel fails,
 * showFailTipsDialog opens the dialer and posts an apply-to-cancel request. Completing an order
 * goes through showorderConfirmTipsDialog, then a pay-password dialog held in mDialogWidget, then
 * postOrderConfirmOrder, whose result code picks the next dialog or screen. Each of the three
 * requests is sent before the loading dialog is shown, and its finish callback hides that dialog.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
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
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.TimeUtil;
import cn.com.welnetro.merchant.view.CustomDialog;
import cn.com.welnetro.merchant.view.DialogWidget;
import cn.com.welnetro.merchant.view.PayPasswordViews;
import cn.com.welnetro.merchant.view.TimeLineTitleListAdapter;

import java.util.List;

/**
 * 订单管理Adapter
 * */
@TargetApi(11)
public class OrderManageAdapter extends BaseListAdapter {
	/**
	 * Used as the Context for inflating and starting activities, and for its loading-dialog
	 * methods.
	 */
	private BaseActivity mContext;
	/**
	 * Set only when the activity passed to the constructor implements OrderManageInterface. The
	 * cancel flow calls refresh(1) on it and the confirm flow calls refresh(2).
	 */
	private OrderManageInterface mListener;
	/**
	 * When false, getView hides the top divider on row 0 and shows it on every other row. When
	 * true, getView never changes the divider's visibility, so the layout's default is kept.
	 */
	private boolean mIsShowTopLine;
	/**
	 * Taken from the activity when it implements EmptyHelper, or set later through setEmptyHelper.
	 */
	private EmptyHelper mEmptyHelper;
	private TimeLineTitleListAdapter mAdapter;
	/**
	 * Replaces any helper the constructor took from the activity, because the last assignment
	 * wins.
	 */
	public void setEmptyHelper(EmptyHelper emptyHelper) {
		this.mEmptyHelper = emptyHelper;
	}
	/**
	 * The list is assigned to the inherited mList field as is, so getCount and getView read
	 * whatever that list holds when they are called.
	 */
	public OrderManageAdapter(BaseActivity context, List<ResultOrderGetOrderList> list, boolean isShowTopLine) {
		super();
		this.mContext = context;
		this.mList = list;
		this.mIsShowTopLine = isShowTopLine;
		// A single activity can act as both the empty helper and the refresh listener, so each
		// interface is checked on its own.
		if (context instanceof EmptyHelper) {
			this.mEmptyHelper = (EmptyHelper) context;
		}
		if (context instanceof OrderManageInterface) {
			this.mListener = (OrderManageInterface) context;
		}
	}

	

	@Override
	public int getCount() {
		// The row count is the size of the list itself, so it changes whenever the list does.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a given order's id changes if items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every element is expected to be a ResultOrderGetOrderList. A null element skips all the
		// binding below, and the row is returned as it was inflated or recycled.
		final ResultOrderGetOrderList resultOrderGetOrderList = (ResultOrderGetOrderList) mList.get(position);
		ViewHolder holder = null;
		// The views are looked up only when a row is first inflated, and the holder is stored as
		// the tag. Because of this, a recycled row still shows the previous order, so every field
		// below must be set again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_manage, null);
			holder.linear_item= (LinearLayout) convertView.findViewById(R.id.linear_item);
			holder.top_line = convertView.findViewById(R.id.top_line);
			holder.txt_order = (TextView) convertView.findViewById(R.id.txt_order);
			holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_driver_number = (TextView) convertView.findViewById(R.id.tv_driver_number);
			holder.tv_min_price = (TextView) convertView.findViewById(R.id.tv_min_price);
			holder.txt_min_price = (TextView) convertView.findViewById(R.id.txt_min_price);
			holder.tv_btn_left = (TextView) convertView.findViewById(R.id.tv_btn_left);
			holder.tv_btn_mid = (TextView) convertView.findViewById(R.id.tv_btn_mid);
			holder.tv_btn_right = (TextView) convertView.findViewById(R.id.tv_btn_right);
			holder.myListView = (ListView) convertView.findViewById(R.id.myListView);
			holder.linear_btn = (LinearLayout) convertView.findViewById(R.id.linear_btn);
			holder.linear_cabinet = (LinearLayout) convertView.findViewById(R.id.linear_cabinet);
			holder.linear_ordinary = (LinearLayout) convertView.findViewById(R.id.linear_ordinary);
			holder.linear_start = (LinearLayout) convertView.findViewById(R.id.linear_start);
			holder.linear_end = (LinearLayout) convertView.findViewById(R.id.linear_end);
			holder.linear_loading_address = (LinearLayout) convertView.findViewById(R.id.linear_loading_address);
			holder.tv_cabinet_address = (TextView) convertView.findViewById(R.id.tv_cabinet_address);
			holder.tv_return_address = (TextView) convertView.findViewById(R.id.tv_return_address);
			holder.tv_loading_address_txt = (TextView) convertView.findViewById(R.id.tv_loading_address_txt);
			holder.mid_line = convertView.findViewById(R.id.mid_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (resultOrderGetOrderList != null) {
			// Row 0 has nothing above it, so its divider is hidden. The else branch restores the
			// divider on recycled rows that were once row 0.
			if (!mIsShowTopLine) { // 不显示最上面的线
				if (position == 0) {
					holder.top_line.setVisibility(View.GONE);
				} else {
					holder.top_line.setVisibility(View.VISIBLE);
				}
			}
			// The divider is reset to visible here because the cancelled and closed branches below
			// hide it, and a recycled row would otherwise keep it hidden.
			holder.mid_line.setVisibility(View.VISIBLE);
			holder.tv_order.setText(resultOrderGetOrderList.getOrderId());
			// Codes not listed below, including "0", leave the status text empty. For example, "2"
			// shows the same label as "1", and "62" shows the same label as "5".
			String statusVal = "";
			String status = resultOrderGetOrderList.getStatus();
			if (TextUtils.equals("1", status)) {
				statusVal = "待接单";
			} else if (TextUtils.equals("2", status)) {
				statusVal = "待接单";
			} else if (TextUtils.equals("3", status)) {
				statusVal = "已付款";
			} else if (TextUtils.equals("4", status)) {
				statusVal = "待出车";
			} else if (TextUtils.equals("41", status)) {
				statusVal = "执行中";
			} else if (TextUtils.equals("42", status)) {
				statusVal = "运输完成";
			} else if (TextUtils.equals("5", status) || TextUtils.equals("62", status)) {
				statusVal = "未评价";
			} else if (TextUtils.equals("61", status) || TextUtils.equals("7", status)) {
				statusVal = "已评价";
			} else if (TextUtils.equals("997", status)) {
				statusVal = "货主取消";				
			} else if (TextUtils.equals("998", status)) {
				statusVal = "司机取消";
			} else if (TextUtils.equals("999", status)) {
				statusVal = "已关闭";				
			}
			holder.tv_status.setText(statusVal);
			// The creation time is formatted to minutes. For example, it shows year-month-day
			// followed by hour:minute.
			holder.tv_date.setText(TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", resultOrderGetOrderList.getCreateTime()));

			// Only "0" and "1" get a type label, and any other value clears it. Note that the
			// layout switch below treats every type other than "0" like type "1".
			String orderType = resultOrderGetOrderList.getOrderType();
			if (TextUtils.equals("0", orderType)) {
				holder.txt_order.setText("集运订单:");
			} else if (TextUtils.equals("1", orderType)) {
				holder.txt_order.setText("普货订单:");
			} else {
				holder.txt_order.setText("");
			}
			// The alpha is reset to full in the else branch so that a recycled closed row does not
			// stay faded.
			if(TextUtils.equals("999", status)) { //已关闭调低不透明度
				holder.linear_item.setAlpha((float) 0.5);
			} else {
				holder.linear_item.setAlpha((float) 1.0);
			}
			// Type "0" shows the pickup, return and goods-address block and hides the start and
			// end block. Other types do the opposite.
			if ("0".equals(orderType)) {
				holder.linear_cabinet.setVisibility(View.VISIBLE);
				holder.linear_ordinary.setVisibility(View.GONE);
				// Import/export "0" labels the address list as unloading and "1" as loading. Any
				// other value clears the text the row already had.
				if(TextUtils.equals("0", resultOrderGetOrderList.getImportExport())) {
					holder.tv_loading_address_txt.setText("卸货");
				} else if(TextUtils.equals("1", resultOrderGetOrderList.getImportExport())) {
					holder.tv_loading_address_txt.setText("装货");
				} else {
					holder.tv_loading_address_txt.setText("");
				}
				
				// The container is emptied first so that a recycled row does not keep adding
				// lines. Each address becomes its own bulleted TextView: for example, two
				// addresses give the lines "•A" and "•B". A null array leaves the block empty.
				String goodsAddress[] = (String[]) resultOrderGetOrderList.getGoodsAddress();
				holder.linear_loading_address.removeAllViews();
				if(goodsAddress != null) {
					for (int i = 0; i < goodsAddress.length; i++) {
						TextView textView;
						textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_textview_address, null);
						textView.setText("•" + goodsAddress[i]);
						holder.linear_loading_address.addView(textView);
					}
				}
				// These are set unconditionally, so a recycled row never keeps the previous
				// order's pickup or return address.
				holder.tv_cabinet_address.setText(resultOrderGetOrderList.getExtractAddress());
				holder.tv_return_address.setText(resultOrderGetOrderList.getReturnAddress());
			} else {
				holder.linear_cabinet.setVisibility(View.GONE);
				holder.linear_ordinary.setVisibility(View.VISIBLE);
				// Both containers are cleared before they are refilled. Goods addresses go under
				// the start point and unload addresses under the destination, one bulleted line
				// each.
				holder.linear_start.removeAllViews();
				holder.linear_end.removeAllViews();
				String goodsAddress[] = (String[]) resultOrderGetOrderList.getGoodsAddress();
				String unloadGoodsAddress[] = (String[]) resultOrderGetOrderList.getUnloadAddress();
				int i;
				if(goodsAddress != null) {
					for(i = 0; i < goodsAddress.length; i++) {
						TextView textView;
						textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_textview_address, null);
						textView.setText("•" + goodsAddress[i]);
						holder.linear_start.addView(textView);
					}
				}
				if(unloadGoodsAddress != null) {
					for (i = 0; i < unloadGoodsAddress.length; i++) {
						TextView textView;
						textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_textview_address, null);
						textView.setText("•" + unloadGoodsAddress[i]);
						holder.linear_end.addView(textView);
					}					
				}
			}

			// With pay type "1" the price is shown in the light red color. For statuses 0 to 2 the
			// row shows the quote count in bold, the lowest quote and its label. For example, an
			// offer count of 3 builds "已有<b><font …>3</font></b>司机报价", which Html.fromHtml turns
			// into styled text.
			if (TextUtils.equals("1", resultOrderGetOrderList.getPayType())) {
				holder.tv_min_price.setTextColor(mContext.getResources().getColor(R.color.tc_red_light));
				if (TextUtils.equals("0", status) || TextUtils.equals("1", status) || TextUtils.equals("2", status)) {// 待接单
					String result = "";
					StringBuilder sb = new StringBuilder();
					sb.append("已有").append("<b><font color='").append(mContext.getResources().getColor(R.color.red)).append("'>")
							.append(resultOrderGetOrderList.getOfferNum()).append("</font></b>").append("司机报价");
					result = sb.toString();
					holder.tv_driver_number.setText(Html.fromHtml(result));
					holder.tv_min_price.setText("￥ " + resultOrderGetOrderList.getMinPrice());
					holder.txt_min_price.setText("最低报价");
					holder.tv_driver_number.setVisibility(View.VISIBLE);
					holder.txt_min_price.setVisibility(View.VISIBLE);
					holder.tv_min_price.setVisibility(View.VISIBLE);
				} else if (TextUtils.equals("3", status)) {// 已付款
					// 已付款时隐藏司机报价数和价格
					holder.tv_driver_number.setVisibility(View.GONE);
					// Status 3 hides the quote count, the label and the amount, but leaves the
					// divider as it is.
					holder.txt_min_price.setVisibility(View.GONE);
					holder.tv_min_price.setVisibility(View.GONE);
				} else if(TextUtils.equals("997", status) || TextUtils.equals("998", status) || TextUtils.equals("999", status)) {
					//货主取消，机司取消， 已关闭都无售价司机编号
					holder.mid_line.setVisibility(View.GONE);
					holder.tv_driver_number.setVisibility(View.GONE);
					holder.txt_min_price.setVisibility(View.GONE);
					holder.tv_min_price.setVisibility(View.GONE);
				}else {
					// 显示司机姓名和运费
					holder.tv_driver_number.setVisibility(View.VISIBLE);
					// Every other status shows the driver name, a freight label and the paid
					// amount in place of the quote text.
					holder.txt_min_price.setVisibility(View.VISIBLE);
					holder.tv_min_price.setVisibility(View.VISIBLE);
					holder.tv_driver_number.setText("司机: " + resultOrderGetOrderList.getDriverName());
					holder.txt_min_price.setText("运费");
					holder.tv_min_price.setText("￥ " + resultOrderGetOrderList.getPayPrice());
				}
			} else {
				if (TextUtils.equals("0", status) || TextUtils.equals("1", status) || TextUtils.equals("2", status) || TextUtils.equals("3", status)) {// 待接单
					// For pay types other than "1", statuses 0 to 3 show no driver or price at
					// all.
					holder.tv_driver_number.setVisibility(View.GONE);
					holder.txt_min_price.setVisibility(View.GONE);
					holder.tv_min_price.setVisibility(View.GONE);
				} else if(TextUtils.equals("997", status) || TextUtils.equals("998", status) || TextUtils.equals("999", status)) {
					//货主取消，机司取消， 已关闭都无售价司机编号
					holder.mid_line.setVisibility(View.GONE);
					holder.tv_driver_number.setVisibility(View.GONE);
					holder.txt_min_price.setVisibility(View.GONE);
					holder.tv_min_price.setVisibility(View.GONE);
				} else {
					// The remaining statuses show the driver name and a fixed red HTML text in
					// place of an amount. The gray text color is set after the text, so it applies
					// to any text without its own color.
					holder.tv_driver_number.setVisibility(View.VISIBLE);
					holder.txt_min_price.setVisibility(View.VISIBLE);
					holder.tv_min_price.setVisibility(View.VISIBLE);
					holder.tv_driver_number.setText("司机: " + resultOrderGetOrderList.getDriverName());
					holder.txt_min_price.setText("价格：");
					holder.tv_min_price.setText(Html.fromHtml("<font color='red'>以协议内容为准</font>"));
					holder.tv_min_price.setTextColor(mContext.getResources().getColor(R.color.tc_gray));
				}
			}

			// Statuses 0 to 3 show the left cancel button. The right quote button is shown only
			// when the price type is not "0", and only then is a click handler attached to it.
			if (TextUtils.equals("0", status) || TextUtils.equals("1", status) || TextUtils.equals("2", status) || TextUtils.equals("3", status)) {// 待接单
				holder.linear_btn.setVisibility(View.VISIBLE);
				holder.tv_btn_left.setVisibility(View.VISIBLE);
				holder.tv_btn_mid.setVisibility(View.GONE);
				String priceType = resultOrderGetOrderList.getPriceType();
				if (TextUtils.equals("0", priceType)) { // 一口价订单
					holder.tv_btn_right.setVisibility(View.GONE);
				} else {
					holder.tv_btn_right.setVisibility(View.VISIBLE);
					queryButtonOnclick(holder, resultOrderGetOrderList.getOrderId());
				}
			} else if (TextUtils.equals("5", status) || TextUtils.equals("62", status)) {// 未评价
				// Statuses 5 and 62 show just the middle button, which opens the evaluation
				// screen.
				holder.linear_btn.setVisibility(View.VISIBLE);
				holder.tv_btn_left.setVisibility(View.GONE);
				holder.tv_btn_right.setVisibility(View.GONE);
				holder.tv_btn_mid.setText("评价");
				holder.tv_btn_mid.setVisibility(View.VISIBLE);
				evaluationButtonOnclick(holder, resultOrderGetOrderList);
			} else if (TextUtils.equals("4", status) || TextUtils.equals("41", status)) {// 待出车
				// Statuses 4 and 41 reuse the middle button for "apply to cancel". It opens the
				// same cancel dialog as the left button.
				holder.linear_btn.setVisibility(View.VISIBLE);
				holder.tv_btn_left.setVisibility(View.GONE);
				holder.tv_btn_right.setVisibility(View.GONE);
				holder.tv_btn_mid.setText("申请取消");
				holder.tv_btn_mid.setVisibility(View.VISIBLE);
				applyCancelButtonOnclick(holder, resultOrderGetOrderList.getOrderId());
			} else if (TextUtils.equals("42", status)) {
				// Status 42 reuses the middle button to confirm completion, which starts the
				// pay-password flow.
				holder.linear_btn.setVisibility(View.VISIBLE);
				holder.tv_btn_left.setVisibility(View.GONE);
				holder.tv_btn_right.setVisibility(View.GONE);
				holder.tv_btn_mid.setText("确认完成");
				holder.tv_btn_mid.setVisibility(View.VISIBLE);
				confirmButtonOnclick(holder, resultOrderGetOrderList);
			} else {
				// Every other status hides the whole button bar, and with it any listeners left
				// over from earlier bindings.
				holder.linear_btn.setVisibility(View.GONE);
			}

			// The left button's listener is replaced on every binding, whether or not the button
			// is visible. This keeps it pointed at the order this row now shows.
			cancelButtonOnclick(holder, resultOrderGetOrderList.getOrderId());
		}

		return convertView;
	}

	/**
	 * One instance exists per inflated row and is reached again through the row's tag. Each field
	 * is found once, when the row is created.
	 */
	class ViewHolder {
		LinearLayout linear_item;
		View top_line;
		TextView txt_order;// 集运订单 ：
		TextView tv_order; // 订单
		TextView tv_status; // 已付款
		TextView tv_date; // 下单时间
		TextView tv_driver_number;// 已有三个司机报价
		TextView tv_min_price; // ￥ 2660.00
		TextView txt_min_price; // 价格：
		TextView tv_btn_left; // 取消订单
		TextView tv_btn_mid; // 中间按钮
		TextView tv_btn_right; // 查看
		ListView myListView; // 装货点ListView
		LinearLayout linear_btn;
		LinearLayout linear_cabinet;
		LinearLayout linear_ordinary; // 普通的起始点显示
		LinearLayout linear_start; // 起始点
		LinearLayout linear_end; // 目的地
		LinearLayout linear_loading_address; // 装货地
		TextView tv_cabinet_address; // 提柜地
		TextView tv_return_address; // 还柜地
		TextView tv_loading_address_txt; // 装货，卸货
		View mid_line;
	}

	/*
	 * 取消订单
	 */
	private void cancelButtonOnclick(ViewHolder holder, final String orderId) {
		// The listener captures the order id at binding time. A recycled row's button therefore
		// acts on the order that was bound to it last.
		holder.tv_btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showTipsDialog(orderId);
			}
		});
	}

	/*
	 * 查看报价
	 */
	private void queryButtonOnclick(ViewHolder holder, final String orderId) {
		holder.tv_btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the quote screen and passes the order id under the key "orderId".
				Intent intent = new Intent(mContext, QuotationDetailActivity.class);
				intent.putExtra("orderId", orderId);
				mContext.startActivity(intent);
			}
		});
	}

	/*
	 * 评价订单
	 */
	private void evaluationButtonOnclick(ViewHolder holder, final ResultOrderGetOrderList resultOrderGetOrderList) {
		holder.tv_btn_mid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The whole order object is passed under the target activity's class name, which
				// means it must be Serializable or Parcelable for putExtra. The fixed orderStatus
				// extra 3 is passed along with it.
				Intent intent = new Intent(mContext, OrderCommentActivity.class);
				intent.putExtra(OrderCommentActivity.class.getName(), resultOrderGetOrderList);
				intent.putExtra("orderStatus", 3);
				mContext.startActivity(intent);
			}
		});
	}

	/*
	 * 申请取消订单
	 */
	private void applyCancelButtonOnclick(ViewHolder holder, final String orderId) {
		// This leads to the same dialog and the same cancelOrder request as the left button.
		holder.tv_btn_mid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showTipsDialog(orderId);
			}
		});
	}

	/*
	 * 确认订单完成
	 */
	private void confirmButtonOnclick(ViewHolder holder, final ResultOrderGetOrderList resultOrderGetOrderList) {
		// The order object is captured so that the password dialog and the success screen can use
		// it later.
		holder.tv_btn_mid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showorderConfirmTipsDialog(resultOrderGetOrderList);
			}
		});
	}

	/**
	 * 货主取消订单需要
	 * 
	 * @param orderId
	 */
	private void postOrderCancelOrder(final String orderId) {
		// Posts a cancel for the order. Result 0 asks the listener to refresh with flag 1 and
		// shows the server's message. Any other result shows the fail dialog, which offers support
		// and then an apply-to-cancel request.
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				mContext.hideLoadingDialog();

			}

			@Override
			public void callback(Object responseJson) {
				// Every reply is parsed as a ResultBase, and only its result code and description
				// are used.
				ResultBase result = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);

				switch (result.getResult()) {
				case 0:
					mListener.refresh(1);
					DialogLibrary.showDialog(mContext, true, "提示", result.getDescription(), "知道了");
					break;
				default:
					showFailTipsDialog(orderId, result.getDescription());
					break;
				}
			}
		}).requestDataByPostHttps(mContext, "/AppApi/authen/order/cancelOrder.json", RequestData.postOrderCancelOrder(orderId));
		// The loading dialog is shown right after the request is sent, and finish hides it again.
		mContext.showLoadingDialog(true);
	}

	/**
	 * 司机接单 申请取消订单
	 * 
	 * @param orderId
	 */
	private void postOrderApplyToCancelOrder(final String orderId) {
		// Posts an apply-to-cancel request for the order. Both result branches do nothing, so the
		// only visible effect is the loading dialog being shown and then hidden.
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				mContext.hideLoadingDialog();

			}

			@Override
			public void callback(Object responseJson) {
				ResultBase result = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);

				switch (result.getResult()) {
				case 0:
					break;
				default:
					break;
				}
			}
		}).requestDataByPostHttps(mContext, "/AppApi/authen/order/applyToCancelOrder.json", RequestData.postOrderApplyToCancelOrder(orderId));
		mContext.showLoadingDialog(true);
	}

	/**
	 * Holds the pay-password dialog that is currently open. It is replaced each time one is
	 * opened, and cleared when payment is cancelled or when a confirm result other than 2 arrives.
	 */
	private DialogWidget mDialogWidget;

	/**
	 * 支付对话框
	 */
	protected View getDecorViewDialog(final ResultOrderGetOrderList resultOrderGetOrderList) {
		// Builds the password-entry view. Confirming posts the order completion with the entered
		// password. Cancelling closes and forgets the dialog that holds the view.
		return PayPasswordViews.getInstance("", mContext, new PayPasswordViews.OnPayListener() {
			@Override
			public void onSurePay(String password) {
				postOrderConfirmOrder(resultOrderGetOrderList.getOrderId(), password, resultOrderGetOrderList);
			}

			@Override
			public void onCancelPay() {
				// Clearing the field afterwards lets the confirm callback's null checks skip a
				// dialog that is already gone.
				mDialogWidget.dismiss();
				mDialogWidget = null;
			}

		}).getView();
	}

	private Dialog msgdialog;

	/**
	 * Keeps a reference to the cancel-confirmation dialog that was built last. Each call replaces
	 * it.
	 */
	CustomDialog tipsDialog;

	/**
	 * The dialog cannot be dismissed by back or by touching outside it, so the user must choose.
	 * "等一等" only returns, and "取消订单" sends the cancel request for the captured order id.
	 */
	public void showTipsDialog(final String orderId) {
		tipsDialog = new CustomDialog(mContext);
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(false);
		tipsDialog.setCustomContent("取消订单可能会受到扣除金额或积分的惩罚,确认取消订单?<br/>");
		tipsDialog.setPositiveButton("等一等", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				return true;
			}
		});
		tipsDialog.setNegativeButton("取消订单", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {

				postOrderCancelOrder(orderId);
				return true;
			}
		});
		tipsDialog.show();
	}

	/**
	 * The flag tells the activity what triggered the refresh: 1 after a successful cancel, and 2
	 * after a confirm reply with result code 2.
	 */
	public interface OrderManageInterface {
		void refresh(int flag);
	}
	
	/**
	 * Callbacks the activity can implement to react to the list being empty or not. Each receives
	 * a size.
	 */
	public interface EmptyHelper {
		void doWhenNotEmpty(int size);
		void doWhenEmpty(int size);
	}

	CustomDialog orderConfirmTipsDialog;

	/**
	 * Asks the user to confirm that transport is finished. "确定" opens a new DialogWidget around a
	 * fresh password view for the same order and stores it in mDialogWidget.
	 */
	public void showorderConfirmTipsDialog(final ResultOrderGetOrderList resultOrderGetOrderList) {
		orderConfirmTipsDialog = new CustomDialog(mContext);
		orderConfirmTipsDialog.setCancelable(false);
		orderConfirmTipsDialog.setCanceledOnTouchOutside(false);
		orderConfirmTipsDialog.setTitleUsable(true);
		orderConfirmTipsDialog.setCustomTitle("提示");
		orderConfirmTipsDialog.setCustomContent("是否确认运输完成?<br/>");
		orderConfirmTipsDialog.setPositiveButton("等一等", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				return true;
			}
		});
		orderConfirmTipsDialog.setNegativeButton("确定", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				mDialogWidget = new DialogWidget(mContext, getDecorViewDialog(resultOrderGetOrderList));
				System.out.println("--orderid=" + resultOrderGetOrderList.getOrderId());
				mDialogWidget.show();
				return true;
			}
		});
		orderConfirmTipsDialog.show();
	}

	CustomDialog failTipsDialog;

	/**
	 * Shows the server's failure text between line breaks. "联系客服" opens the phone dialer with a
	 * fixed number via ACTION_DIAL, which needs no call permission, and then posts an
	 * apply-to-cancel request for the same order.
	 */
	public void showFailTipsDialog(final String orderId, final String tips) {
		failTipsDialog = new CustomDialog(mContext);
		failTipsDialog.setCancelable(false);
		failTipsDialog.setCanceledOnTouchOutside(false);
		failTipsDialog.setTitleUsable(false);
		failTipsDialog.setCustomContent("<br/>" + tips + "<br/>");
		failTipsDialog.setPositiveButton("联系客服", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {

				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				mContext.startActivity(intent);
				postOrderApplyToCancelOrder(orderId);
				return true;
			}
		});
		failTipsDialog.setNegativeButton("等一等", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {

				return true;
			}
		});
		failTipsDialog.show();
	}

	/**
	 * Appears after a failed confirm other than result 2. Its single button opens a new password
	 * dialog for the same order, so the user can try again.
	 */
	public void showPasswordFailTipsDialog(final String content, final ResultOrderGetOrderList resultOrderGetOrderList) {
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCustomTitle("提示");
		dialog.setCustomContent(content + "<br/>");
		dialog.setJudgeLayoutUsable(false);
		dialog.setUniqueLayoutUsable(true);
		dialog.setUniqueButton("确定", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				mDialogWidget = new DialogWidget(mContext, getDecorViewDialog(resultOrderGetOrderList));
				mDialogWidget.show();
				return false;
			}
		});
		dialog.show();
	}

	/**
	 * Appears for confirm result 2. Its single button asks the listener to refresh with flag 2.
	 */
	public void showOrderCancelFailTipsDialog(final String content) {
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCustomTitle("提示");
		dialog.setCustomContent(content + "<br/>");
		dialog.setJudgeLayoutUsable(false);
		dialog.setUniqueLayoutUsable(true);
		dialog.setUniqueButton("确定", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				mListener.refresh(2);
				return false;
			}
		});
		dialog.show();
	}

	/**
	 * 确认订单
	 * 
	 * @param orderId
	 */
	private void postOrderConfirmOrder(final String orderId, final String payPassword, final ResultOrderGetOrderList resultOrderGetOrderList) {
		// Posts completion with the pay password. Result 0 closes the password dialog and opens
		// the success screen with the order. Result 2 leaves the password dialog open and shows
		// the server message. Any other code closes the password dialog and offers a retry: for
		// example, code 1 leads to showPasswordFailTipsDialog, which reopens a new password
		// dialog.
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				mContext.hideLoadingDialog();

			}

			@Override
			public void callback(Object responseJson) {
				ResultBase result = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);

				switch (result.getResult()) {

				case 0:
					// The null check covers the case where the password dialog was already
					// cancelled before the reply arrived.
					if (mDialogWidget != null) {
						mDialogWidget.dismiss();
					}
					mDialogWidget = null;
					Intent intent = new Intent(mContext, OrderSucceedActivity.class);
					intent.putExtra(OrderSucceedActivity.class.getName(), resultOrderGetOrderList);
					mContext.startActivity(intent);
					break;
				case 2:
					showOrderCancelFailTipsDialog(result.getDescription());
					break;
				default:
					if (mDialogWidget != null) {
						mDialogWidget.dismiss();
					}
					mDialogWidget = null;
					showPasswordFailTipsDialog(result.getDescription(), resultOrderGetOrderList);
					break;
				}
			}
		}).requestDataByPostHttps(mContext, "/AppApi/authen/order/confirmOrder.json", RequestData.postOrderConfirmOrder(orderId, payPassword));
		// As in the other requests, the loading dialog is shown after the request is sent and
		// hidden in finish.
		mContext.showLoadingDialog(true);
	}
}
