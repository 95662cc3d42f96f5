/*
 * Shows one order's details inside the host OrderDetailActivity and lets the user call or chat
 * with the driver and open freight, address and extra-cost views. onCreateView reads the order and
 * the exception-pay list from the activity, binds every view in findViewById, wires click
 * handlers, then renders everything through initData. The fields result and
 * resultOrderGetExceptionPayList are shared by the renderers and the click handlers. Both are
 * replaced only by the two network requests: postOrderGetOrderDetail re-renders the whole page,
 * while postOrderGetExceptionPayList (started through the callback registered with the activity)
 * redraws only the extra-cost area. View binding has to run before any rendering, because initData
 * and isShowExceptionPay write straight into the bound views.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.constants.UrlConstants;
import cn.com.welnetro.merchant.microchat.ChatActivityWebView;
import cn.com.welnetro.merchant.model.ExceptionPay;
import cn.com.welnetro.merchant.model.ResultOrderGetExceptionPayList;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.TimeUtil;
import cn.com.welnetro.merchant.view.CustomDialog;
import cn.com.welnetro.merchant.view.TimeLineTitleListAdapter;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class OrderDetailFragmentInfor extends Fragment {

	private TextView tv_order_no;// 订单号
	private TextView tv_publish_time;// 发布时间
	private RelativeLayout rl_car_infor;// 车辆信息布局
	private TextView tv_car_infor;// 车辆信息
	private RelativeLayout rl_driver_infor;// 司机信息布局
	private TextView tv_driver;// 司机
	private TextView tv_execute_time;// 执行时间
	private TextView tv_latest_execute_time;// 最晚执行时间
	private RelativeLayout rl_goods;// 货品布局
	private TextView tv_goods_name;// 货物名称
	private RelativeLayout rl_dispatch_type;// 配载单类型布局
	private TextView tv_dispatch_type;// 配载单类型
	private TextView tv_heavy;// 重量
	private TextView tv_freight;// 运费
	private RelativeLayout rl_vehicle_length;// 车长布局
	private TextView tv_vehicle_length;// 车长
	private RelativeLayout rl_customs_type;// 关单类型布局
	private TextView tv_customs_type;// 关单类型
	private TextView tv_receive_operating_unit;// 接货作业单位
	private ListView myListView;// 申请代垫费用列表
	private LinearLayout linear_ordinary;// 普通货运布局
	private TimeLineTitleListAdapter mAdapter;// 申请代垫费用适配器
	private LinearLayout linear_start;// 起运地
	private LinearLayout linear_end;// 目的地
	private LinearLayout linear_cabinet;// 货柜布局
	private LinearLayout linear_cabinet_type;// 货柜类型布局
	private TextView tv_cabinet_type;// 货柜类型
	private LinearLayout linear_loading_address;// 装卸货地址
	private TextView tv_loading_address_txt;// “装卸货地址”文字显示
	private TextView tv_cabinet_address;// 提柜地址
	private TextView tv_return_address;// 还柜地址
	private TextView tv_customs_address;// 关单地址
	private TextView tv_remark;// 备注
	private RelativeLayout rl_receive_home_address;// 接货地址布局
	private TextView tv_receive_home_address;// 接货地址
	private RelativeLayout rl_return_home_address;// 送货地址布局
	private TextView tv_return_home_address;// 送货地址
	private TextView tv_extra_cost;// 已发生额外费用
	private TextView tv_check_detail;// 查看明细
	private RelativeLayout rl_extra_cost;// 额外费用布局
	private TextView tv_exception_pay;// 申请代垫费用
	private TextView tv_close_remark;// 关闭原因
	private RelativeLayout rl_close_remark;// 关闭原因布局

	/**
	 * Built again on every showCoastTipsDialog call, so this holds only the most recently shown
	 * cost-detail dialog.
	 */
	CustomDialog coastTipsDialog;

	/**
	 * The order currently on screen; the call, chat and dial handlers read this field when
	 * clicked, so replacing it after a successful detail request changes whom they contact.
	 */
	private ResultOrderGetOrderList result;
	/**
	 * Read by isShowExceptionPay through initData, which calls getTotalPay on it, so it has to be
	 * set before the first render.
	 */
	private ResultOrderGetExceptionPayList resultOrderGetExceptionPayList;
	private String status;
	private String orderType;// 订单类型（"0"为货柜）
	/**
	 * Holds the raw import/export code from the order, then initData overwrites it with the
	 * display word used in the customs-type text.
	 */
	private String importExport;// 进出口
	/**
	 * Same pattern as importExport: raw code first, then replaced by the display word.
	 */
	private String clearTransfer;// 清关转关
	private String bookAddress;// 接货地址
	private String bookReturnAddress;// 送货地址
	private String exceptionPay;
	/**
	 * One entry per ';'-separated exception-pay item, filled by initData and passed to
	 * FreightDetailActivity; it is reassigned only when the order has exception-pay text.
	 */
	private String[] exceptionPayArray;
	/**
	 * title and content are written by isShowExceptionPay only when the total pay is non-zero, and
	 * read when the check-detail link is tapped.
	 */
	private String title;
	private String content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be OrderDetailActivity or this cast throws; the registered callback lets
		// the activity ask this fragment to reload the exception-pay list for a given order id.
		OrderDetailActivity activity = (OrderDetailActivity) getActivity();
		activity.setRefreshExceptionPay(new OrderDetailActivity.RefreshExceptionPay() {
			@Override
			public void refresh(String orderid) {
				postOrderGetExceptionPayList(orderid);
			}
		});

		// Both results are taken from the activity before inflation, and initData at the end of
		// this method needs both of them.
		result = ((OrderDetailActivity) getActivity()).getResultOrderGetOrderList();
		resultOrderGetExceptionPayList = ((OrderDetailActivity) getActivity()).getResultOrderGetExceptionPayList();
		View view = inflater.inflate(R.layout.fragment_order_detail_infor, container, false);
		// Binds all view fields; the listeners below and initData depend on these references.
		findViewById(view);

		// 运费明细
		view.findViewById(R.id.tv_freight_detail).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), FreightDetailActivity.class);
				// The array may still be null here when the order had no exception-pay text.
				intent.putExtra("exceptionPayArray", exceptionPayArray);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
			}
		});

		// 点击查看地址
		tv_receive_operating_unit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), JobSingleAddressActivity.class);
				intent.putExtra("bookAddress", bookAddress);
				intent.putExtra("bookReturnAddress", bookReturnAddress);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
			}
		});

		// 电话
		view.findViewById(R.id.iv_call).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// A null or blank number only shows a toast; any other value opens a confirmation
				// dialog before dialling.
				String phoneno = result.getDriverMobile();
				if (phoneno == null || "".equals(phoneno.trim())) {
					MethodUtil.showToast(getActivity(), "没有联系电话");
				} else {
					showTipsDialog();
				}
			}
		});

		// 即时通讯
		view.findViewById(R.id.iv_im).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Intent advertiseIntent = new Intent(getActivity(), ChatActivityWebView.class);
				StringBuffer url = new StringBuffer();
				// Each user field is joined with "" before Uri.encode, so a null value is sent as
				// the text "null"; the order id is appended without encoding, and the chat server
				// is reached on port 6003.
				url.append(UrlConstants.get_Server_Chat() + ":6003/Im-Server/v1.0/app/plugin/simpleImChatWindow").append("?send_user_id=").append(Uri.encode(result.getUserId() + ""))
						.append("&send_user_name=").append(Uri.encode(result.getRealName() + "")).append("&send_user_ico=").append(Uri.encode(result.getPicture() + "")).append("&receive_user_id=")
						.append(Uri.encode(result.getDriverUserId() + "")).append("&receive_user_name=").append(Uri.encode(result.getDriverName() + "")).append("&receive_user_ico=")
						.append(Uri.encode(result.getDriverPicture() + "")).append("&id=").append(result.getOrderId()).append("&param=1");
				String webviewURL = "";
				try {
					// Turns the URL into bytes in the platform default charset and decodes them as
					// UTF-8; if the charset were unsupported the URL would stay empty.
					webviewURL = new String(url.toString().getBytes(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String title = "与" + result.getDriverName() + "聊天中";
				advertiseIntent.putExtra("key_web_view_url", webviewURL);
				advertiseIntent.putExtra("key_web_view_title", title);
				startActivity(advertiseIntent);
			}
		});

		// 查看明细
		tv_check_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When the total extra cost is zero the link is hidden, so this normally runs with
				// the values from the last non-zero total.
				showCoastTipsDialog(title, content);
			}
		});

		initData(result);
		return view;
	}

	/**
	 * Looks up every view from the inflated layout; the list is disabled so its rows do not react
	 * to touches.
	 */
	private void findViewById(View view) {
		tv_order_no = (TextView) view.findViewById(R.id.tv_order_no);
		tv_publish_time = (TextView) view.findViewById(R.id.tv_publish_time);
		rl_car_infor = (RelativeLayout) view.findViewById(R.id.rl_car_infor);
		tv_car_infor = (TextView) view.findViewById(R.id.tv_car_infor);
		rl_driver_infor = (RelativeLayout) view.findViewById(R.id.rl_driver_infor);
		tv_driver = (TextView) view.findViewById(R.id.tv_driver);
		tv_execute_time = (TextView) view.findViewById(R.id.tv_execute_time);
		tv_latest_execute_time = (TextView) view.findViewById(R.id.tv_latest_execute_time);
		rl_goods = (RelativeLayout) view.findViewById(R.id.rl_goods);
		tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
		linear_cabinet_type = (LinearLayout) view.findViewById(R.id.linear_cabinet_type);
		tv_cabinet_type = (TextView) view.findViewById(R.id.tv_cabinet_type);
		tv_heavy = (TextView) view.findViewById(R.id.tv_heavy);
		tv_freight = (TextView) view.findViewById(R.id.tv_freight);
		rl_vehicle_length = (RelativeLayout) view.findViewById(R.id.rl_vehicle_length);
		tv_vehicle_length = (TextView) view.findViewById(R.id.tv_vehicle_length);
		rl_customs_type = (RelativeLayout) view.findViewById(R.id.rl_customs_type);
		tv_customs_type = (TextView) view.findViewById(R.id.tv_customs_type);
		tv_receive_operating_unit = (TextView) view.findViewById(R.id.tv_receive_operating_unit);
		myListView = (ListView) view.findViewById(R.id.myListView);
		myListView.setEnabled(false);
		linear_ordinary = (LinearLayout) view.findViewById(R.id.linear_ordinary);
		linear_start = (LinearLayout) view.findViewById(R.id.linear_start);
		linear_end = (LinearLayout) view.findViewById(R.id.linear_end);
		linear_cabinet = (LinearLayout) view.findViewById(R.id.linear_cabinet);
		linear_loading_address = (LinearLayout) view.findViewById(R.id.linear_loading_address);
		tv_cabinet_address = (TextView) view.findViewById(R.id.tv_cabinet_address);
		tv_return_address = (TextView) view.findViewById(R.id.tv_return_address);
		tv_customs_address = (TextView) view.findViewById(R.id.tv_customs_address);
		tv_remark = (TextView) view.findViewById(R.id.tv_remark);
		rl_receive_home_address = (RelativeLayout) view.findViewById(R.id.rl_receive_home_address);
		tv_receive_home_address = (TextView) view.findViewById(R.id.tv_receive_home_address);
		tv_loading_address_txt = (TextView) view.findViewById(R.id.tv_loading_address_txt);
		rl_return_home_address = (RelativeLayout) view.findViewById(R.id.rl_return_home_address);
		tv_return_home_address = (TextView) view.findViewById(R.id.tv_return_home_address);
		rl_dispatch_type = (RelativeLayout) view.findViewById(R.id.rl_dispatch_type);
		tv_dispatch_type = (TextView) view.findViewById(R.id.tv_dispatch_type);
		rl_extra_cost = (RelativeLayout) view.findViewById(R.id.rl_extra_cost);
		tv_extra_cost = (TextView) view.findViewById(R.id.tv_extra_cost);
		rl_close_remark = (RelativeLayout) view.findViewById(R.id.rl_close_remark);
		tv_close_remark = (TextView) view.findViewById(R.id.tv_close_remark);
		tv_check_detail = (TextView) view.findViewById(R.id.tv_check_detail);
		tv_exception_pay = (TextView) view.findViewById(R.id.tv_exception_pay);
	}

	/**
	 * 获取订单详情
	 * 
	 * @param orderId
	 */
	public void postOrderGetOrderDetail(String orderId) {
		// Shows the loading dialog after the request is started and hides it in finish; a response
		// with a result code of 0 replaces result and re-renders, and any other code keeps the old
		// data on screen.
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				((BaseActivity) getActivity()).hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultOrderGetOrderList orderDetail = JSONUtil.parseToJavaBean(responseJson, ResultOrderGetOrderList.class);
				switch (orderDetail.getResult()) {
				case 0:
					result = orderDetail;
					initData(result);
					break;
				default:
					break;
				}
			}
		}).requestDataByPostHttps((BaseActivity) getActivity(), "/AppApi/authen/order/getOrderDetail.json", RequestData.postOrderGetOrderDetail(orderId));
		((BaseActivity) getActivity()).showLoadingDialog(true);
	}

	/**
	 * Runs without a loading dialog; on a result code of 0 it stores the new list and refreshes
	 * only the extra-cost area, leaving the rest of the page as it is.
	 */
	private void postOrderGetExceptionPayList(String orderId) {
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
			}

			@Override
			public void callback(Object responseJson) {
				ResultOrderGetExceptionPayList orderGetExceptionPayList = JSONUtil.parseToJavaBean(responseJson, ResultOrderGetExceptionPayList.class);
				switch (orderGetExceptionPayList.getResult()) {
				case 0:
					resultOrderGetExceptionPayList = orderGetExceptionPayList;
					isShowExceptionPay(resultOrderGetExceptionPayList);
					break;
				default:
					break;
				}
			}
		}).requestDataByPostHttps((BaseActivity) getActivity(), "/AppApi/authen/order/getExceptionPayList.json", RequestData.postOrderGetExceptionPayList(orderId));
	}

	@SuppressWarnings("deprecation")
	private void initData(ResultOrderGetOrderList resultOrderGetOrderList) {
		tv_order_no.setText(result.getOrderId());
		tv_publish_time.setText(TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", result.getCreateTime()));// 创建时间
		status = result.getStatus();

		String driverUserId = result.getDriverUserId();
		// The vehicle and driver rows appear only once a driver user id is present, for example
		// after a driver has been assigned.
		if (!TextUtils.isEmpty(driverUserId)) {
			rl_car_infor.setVisibility(View.VISIBLE);
			rl_driver_infor.setVisibility(View.VISIBLE);
			tv_car_infor.setText(result.getVehicleInfo());
			tv_driver.setText( result.getDriverName() + " " + result.getDriverMobile());
		} else {
			rl_car_infor.setVisibility(View.GONE);
			rl_driver_infor.setVisibility(View.GONE);
		}
		tv_execute_time.setText("(最早)" + TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", result.getArriveTime()));// 执行时间
		tv_latest_execute_time.setText("(最晚)" + TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", result.getArriveTimeLatest()));// 执行时间
		tv_heavy.setText(result.getWeight() + "吨");// 重量
		// Example: payType "1", priceType "0", invoiceSource 2 and payPrice 500 give "500元
		// (含6%增值税发票)". An invoiceSource other than 0, 2 or 3 leaves the freight text unchanged.
		// With priceType "1", a price of 0 shows the enquiry text. Any payType other than "1"
		// shows the red agreement notice.
		if (TextUtils.equals("1", result.getPayType())) {
			if (TextUtils.equals("0", result.getPriceType())) {
				if (result.getInvoiceSource() == 0) {
					tv_freight.setText(result.getPayPrice() + "元 ");// 运费
				} else if (result.getInvoiceSource() == 2) {
					tv_freight.setText(result.getPayPrice() + "元 (含6%增值税发票)");// 运费
				} else if (result.getInvoiceSource() == 3) {
					tv_freight.setText(result.getPayPrice() + "元 (含11%增值税发票)");// 运费
				}
			} else if (TextUtils.equals("1", result.getPriceType())) {
				if (result.getPayPrice() == 0) {
					tv_freight.setText("询价中");// 询价
				} else {
					tv_freight.setText("￥ " + result.getPayPrice());// 运费
				}
			}
		} else {
			tv_freight.setText(Html.fromHtml("<font color='red'>以协议内容为准</font>"));
		}

		orderType = result.getOrderType();// 订单类型
		// An orderType of "0" means a container order: dispatch type, goods and vehicle length are
		// hidden, and container type plus customs type are shown instead.
		if (TextUtils.equals("0", orderType)) {// 货柜
			rl_dispatch_type.setVisibility(View.GONE);
			rl_goods.setVisibility(View.GONE);
			rl_vehicle_length.setVisibility(View.GONE);
			linear_cabinet_type.setVisibility(View.VISIBLE);
			rl_customs_type.setVisibility(View.VISIBLE);
			importExport = result.getImportExport();
			// Only the code "0" gives import with an unloading label; any other value, null
			// included, gives export with a loading label.
			if (TextUtils.equals("0", importExport)) {
				importExport = "进口";
				tv_loading_address_txt.setText("卸货");
			} else {
				importExport = "出口";
				tv_loading_address_txt.setText("装货");
			}

			clearTransfer = result.getClearTransfer();
			// Only "0" means clearance; anything else is shown as transfer.
			if (TextUtils.equals("0", clearTransfer)) {
				clearTransfer = "清关";
			} else {
				clearTransfer = "转关";
			}

			tv_cabinet_type.setText(result.getContainerType());// 货柜类型
			// Example: import code "0" and clearance code "1" produce "进口转关".
			tv_customs_type.setText(importExport + clearTransfer);// 关单类型
			linear_cabinet.setVisibility(View.VISIBLE);
			linear_ordinary.setVisibility(View.GONE);
			String[] goodsAddressArray = result.getGoodsAddress();// 货物地址
			// Cleared first so that a re-render after postOrderGetOrderDetail does not add a
			// second copy of the address rows.
			linear_loading_address.removeAllViews();
			if (goodsAddressArray != null) {
				for (int i = 0; i < goodsAddressArray.length; i++) {
					// Each address becomes its own bulleted row, with any phone numbers in it made
					// tappable.
					TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_textview_address, null);
					textView.setText("•" + goodsAddressArray[i]);
					Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
					linear_loading_address.addView(textView);
				}
			}

			tv_cabinet_address.setText(result.getExtractAddress());// 提柜地址
			tv_return_address.setText(result.getReturnAddress());// 还柜地址
		} else {
			rl_goods.setVisibility(View.VISIBLE);
			linear_cabinet_type.setVisibility(View.GONE);
			rl_customs_type.setVisibility(View.GONE);
			tv_goods_name.setText(result.getName());// 货物名称
			// A vehicle length of 0 is treated as not set and hides the row.
			if (result.getVehicleLength() != 0) {// 车长
				rl_vehicle_length.setVisibility(View.VISIBLE);
				tv_vehicle_length.setText(result.getVehicleLength() + "米");
			} else {
				rl_vehicle_length.setVisibility(View.GONE);
			}

			linear_cabinet.setVisibility(View.GONE);
			linear_ordinary.setVisibility(View.VISIBLE);
			// Both lists are cleared for the same reason as the container branch: re-rendering
			// must not stack duplicate rows.
			linear_start.removeAllViews();
			linear_end.removeAllViews();
			String[] goodsAddressArray = result.getGoodsAddress();// 货物地址
			String[] unloadGoodsAddressArray = result.getUnloadAddress();// 卸货地址
			if (goodsAddressArray != null) {
				for (int i = 0; i < goodsAddressArray.length; i++) {
					TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_textview_address, null);
					textView.setText("•" + goodsAddressArray[i]);
					Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
					linear_start.addView(textView);
				}
			}

			if (unloadGoodsAddressArray != null) {
				for (int i = 0; i < unloadGoodsAddressArray.length; i++) {
					TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_textview_address, null);
					textView.setText("•" + unloadGoodsAddressArray[i]);
					Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
					linear_end.addView(textView);
				}
			}

			rl_dispatch_type.setVisibility(View.VISIBLE);
			tv_dispatch_type.setText(result.getNormalType());
		}

		// Kept in fields for the operating-unit click; the displayed text splits on "&&&" and
		// shows up to three parts.
		bookAddress = result.getBookAddress();
		bookReturnAddress = result.getBookReturnAddress();
		if (!TextUtils.isEmpty(bookAddress)) {
			String[] tempReceive = bookAddress.split("&&&");
			setAddressData(tempReceive, tv_receive_home_address);
		} else {
			tv_receive_home_address.setText("无");
		}

		if (!TextUtils.isEmpty(bookReturnAddress)) {
			String[] tempReturn = bookReturnAddress.split("&&&");
			setAddressData(tempReturn, tv_return_home_address);
		} else {
			tv_return_home_address.setText("无");
		}

		isShowExceptionPay(resultOrderGetExceptionPayList);

		// An empty customs value shows "无"; an electronic lock flag of 1 appends a red marker
		// through HTML; otherwise the plain text is shown.
		if (MethodUtil.isEmpty(result.getCustoms())) {
			tv_customs_address.setText("无");
		} else if(result.getIfElecShut() == 1){
			StringBuilder sb = new StringBuilder();
			sb.append(result.getCustoms());
			sb.append("<font color='" + getResources().getColor(R.color.red) + "'>");
			sb.append(" [需要电子关锁]");
			sb.append("</font>");
			tv_customs_address.setText(Html.fromHtml(sb.toString()));
		}else{
			tv_customs_address.setText(result.getCustoms());
		}

		// Each ';'-separated entry keeps only the text after its first comma, and an entry without
		// a comma is kept whole because indexOf returns -1. Example: "1,Toll;2,Parking" gives the
		// array ["Toll","Parking"] and the label "Toll,Parking", with the trailing comma removed
		// by the substring.
		if (!TextUtils.isEmpty(result.getExceptionPay())) {
			StringBuffer sb = new StringBuffer();
			String[] temp = result.getExceptionPay().split(";");
			exceptionPayArray = new String[temp.length];
			for (int i = 0; i < temp.length; i++) {
				String str = temp[i].substring(temp[i].indexOf(",") + 1, temp[i].length());
				exceptionPayArray[i] = str;
				sb.append(str).append(",");
			}
			tv_exception_pay.setText(sb.substring(0, sb.length() - 1));
		} else {
			tv_exception_pay.setText("无");
		}

		if (TextUtils.isEmpty(result.getRemark())) {
			tv_remark.setText("无");
		} else {
			tv_remark.setText(result.getRemark());
		}

		// The close-reason row appears only when a reason exists, and the reason is shown in red
		// through an HTML font tag.
		if (TextUtils.isEmpty(result.getCloseRemark())) {
			rl_close_remark.setVisibility(View.GONE);
		} else {
			rl_close_remark.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			sb.append("<font color='" + getResources().getColor(R.color.red) + "'>");
			sb.append(result.getCloseRemark());
			sb.append("</font>");
			tv_close_remark.setText(Html.fromHtml(sb.toString()));
		}
	}

	/**
	 * Shows three "&&&"-separated parts; missing parts are left empty, and parts after the third
	 * are dropped. For example, "A&&&B&&&C&&&D" shows "A,B,C", parsed as
	 * HTML.
	 */
	private void setAddressData(String[] tempAddress, TextView textView) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			if (i > 0) {
				sb.append(",");
			}
			if (i < tempAddress.length) {
				sb.append(tempAddress[i]);
			}
		}
		textView.setText(Html.fromHtml(sb.toString()));
	}

	/**
	 * A total of 0 hides the detail link and shows the no-information text. Otherwise it builds
	 * one HTML line per entry. Example: Toll 30 and Parking 20 with a total of 50 give the title
	 * "代垫费用明细(50元 )" and the content "Toll:30元<br/>Toll..." in order, that is
	 * "Toll:30元<br/>Parking:20元<br/>". title and content are not cleared when the total later
	 * drops to 0.
	 */
	private void isShowExceptionPay(ResultOrderGetExceptionPayList resultOrderGetExceptionPayList) {
		// 异常代垫费用
		if (resultOrderGetExceptionPayList.getTotalPay() == 0) {
			tv_check_detail.setVisibility(View.GONE);
			tv_extra_cost.setText("暂无信息");
		} else {
			tv_check_detail.setVisibility(View.VISIBLE);
			tv_extra_cost.setText(resultOrderGetExceptionPayList.getTotalPay() + "元 ");
			List<ExceptionPay> list = resultOrderGetExceptionPayList.getDatas();
			StringBuffer temp = new StringBuffer();
			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					temp.append(list.get(i).getExceptionName() + ":" + list.get(i).getExceptionPay() + "元<br/>");
				}
			}
			title = "代垫费用明细(" + resultOrderGetExceptionPayList.getTotalPay() + "元 )";
			content = temp.toString();
		}
	}

	/**
	 * Rebuilt on every showTipsDialog call, like coastTipsDialog.
	 */
	CustomDialog tipsDialog;

	/**
	 * The dialog cannot be dismissed by back or by an outside touch, only through its buttons;
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
	 */
	public void showTipsDialog() {
		tipsDialog = new CustomDialog(getActivity());
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(true);
		tipsDialog.setCustomTitle("提示");
		tipsDialog.setCustomContent("联系电话：" + result.getDriverMobile() + "<br/>");
		tipsDialog.setPositiveButton("拨打", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + result.getDriverMobile()));
				startActivity(intent);
				return true;
			}
		});

		tipsDialog.setNegativeButton("取消", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				return true;
			}
		});
		tipsDialog.show();
	}

	/**
	 * Shows the given title and content with a single acknowledge button, and like the phone
	 * dialog it closes only through that button.
	 */
	public void showCoastTipsDialog(String title, String content) {
		coastTipsDialog = new CustomDialog(getActivity());
		coastTipsDialog.setCancelable(false);
		coastTipsDialog.setCanceledOnTouchOutside(false);
		coastTipsDialog.setTitleUsable(true);
		coastTipsDialog.setCustomTitle(title);
		coastTipsDialog.setCustomContent(content, "left");
		coastTipsDialog.setUniqueLayoutUsable(true);
		coastTipsDialog.setUniqueButton("知道了", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				return true;
			}
		});
		coastTipsDialog.show();
	}

}
