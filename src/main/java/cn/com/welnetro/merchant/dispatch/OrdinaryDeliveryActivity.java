/*
 * Builds and submits a less-than-truckload delivery order through one form screen, with a single
 * RequestSaveOrderDetail as the shared order state. Most form rows open a child screen with that
 * object in the intent; onActivityResult replaces the object with the one sent back and redraws
 * that row. Loading and discharge addresses arrive by a broadcast from AddressManageActivity
 * instead, and the receiver stores their ids. The form rows only get click listeners once a
 * dispatch type has been picked. Confirm checks the required fields in a fixed order, asks for
 * confirmation, then posts the order and routes to payment or a success page based on pay and
 * price type.
 */
package cn.com.welnetro.merchant.dispatch;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.address.AddressManageActivity;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.db.DaoTableTemplate;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.model.ResultAddressGetConsignorAddressList;
import cn.com.welnetro.merchant.model.ResultAddressGetSystemPortList;
import cn.com.welnetro.merchant.model.ResultDriverDatas;
import cn.com.welnetro.merchant.model.ResultFleetDatas;
import cn.com.welnetro.merchant.model.ResultInovice;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderFlowList;
import cn.com.welnetro.merchant.model.ResultOrderSaveOrderDetail;
import cn.com.welnetro.merchant.model.ResultVehicleGetVehicleTypeList;
import cn.com.welnetro.merchant.utils.AppManager;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.view.CustomDialog;
import cn.com.welnetro.merchant.view.CustomDialog.CustomDialogInterface;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通零担
 */
public class OrdinaryDeliveryActivity extends BaseChildActivity implements OnClickListener {

	private ResultOrderGetOrderFlowList resultOrderGetOrderFlowList;
	private ResultInovice resultInovice;
	private ResultAddressGetSystemPortList resultAddressGetSystemPortList;
	private ResultVehicleGetVehicleTypeList resultVehicleGetVehicleTypeList;
	private List<ResultAddressGetConsignorAddressList> dischargeAddressList;
	private List<ResultAddressGetConsignorAddressList> loadingAddressList;

	/**
	 * Registered in processExtra and unregistered in onDestroy, so it receives address picks only
	 * while this screen exists.
	 */
	private BroadcastReceiver mAddressBroadcastReceiver;

	/**
	 * customDialog 提示
	 */
	CustomDialog tipsDialog;

	/**
	 * 确认提示 dialog
	 */
	CustomDialog confirmDialog;

	private RelativeLayout rl_loading_address, rl_discharge_address,
	rl_operating_unit, rl_operating_unit_infor, rl_heavy_goods,
	rl_vehicle_length, rl_goods, rl_arrive_date, rl_freight,
	rl_remarks, rl_dispatch_type, rl_driver_car;
	private ImageView iv_loading_address_go, iv_discharge_address_go;
	private TextView tv_loading_address, tv_discharge_address,
	tv_operating_unit, tv_receive_operating_unit_infor,
	tv_return_operating_unit_infor, tv_heavy_goods, tv_vehicle_length, tv_goods, tv_arrive_date,
	tv_freight, tv_remarks, tv_dispatch_type, tv_driver_car_tips;

	private LinearLayout linearLayout;

	/**
	 * Request codes passed to startActivityForResult; each value is distinct, which lets
	 * onActivityResult tell which child screen is returning.
	 */
	private static final int REQ_ARRIVE_DATE = 1;    // 到货时间
	private static final int REQ_INFORFEEDBACK = 2;    // 信息反馈
	private static final int REQ_GOODS = 3;      //货物名称
	private static final int REQ_WEIGHT = 4;      //重量
	private static final int REQ_FREIGHT = 5;    // 运费
	private static final int REQ_INVOICE = 8;    // 票据
	private static final int REQ_REMARKS = 6;    // 备注
	private static final int REQ_CAR = 7;    // 车辆
	private static final int REQ_DISPATCH_TYPE = 9;    // 配送方式
	private static final int REQ_VEHICLE_LENGTH = 10;    //车长
	private static final int REQ_OPERATING_UNIT = 11;    //预约信息

	/**
	 * The order being built. Every child screen gets it as a serializable extra keyed by the class
	 * name, and each RESULT_OK reply replaces this reference with the object the child returns
	 * rather than merging fields.
	 */
	private RequestSaveOrderDetail requestData = new RequestSaveOrderDetail();

	/**
	 * mTxtDispatchType doubles as the gate for the whole form: it stays empty until a dispatch
	 * type is chosen, and the back handlers use it to decide between leaving directly or asking
	 * first.
	 */
	private String mTxtArriveDate,
	mTxtInvoice,
	mTxtInforFeedback,
	mTxtGoods,
	mTxtHeavyGoods,
	mTxtVehicleLength,
	mTxtFreight,
	mTxtRemarks,
	mTxtDispatchType,
	mTxtLoadingAddress,
	mTxtDischargeAddress;

	//获取收货信息和反馈状态的数据。
	//出入口，清空转仓等
	private String importExport, clearTransfer,
	payType,
	priceType,
	arriveTime,
	arriveTimeLatest,
	exceptionPay;
	private double price;
	private boolean settlementFlag;

	private String distributionType = "0";
	private String driverId;
	private String fleetId;

	private List<ResultFeeType> mResultFeeTypeList = new ArrayList<>();
	private List<ResultFleetDatas> mResultFleetDatasList = new ArrayList<>();
	private List<ResultDriverDatas> mResultDriverDatasList = new ArrayList<>();

	/**
	 * Comma-joined address ids set by the broadcast receiver, for example "12,15"; setRequestData
	 * later joins them with ";" into the goods address id.
	 */
	private String loadingAddressId; //装货地址id
	private String dischargeAddressId; //卸货地址id
	private String returnAddressId; //返程地址id
	private String extractAddressId;
	private String extractAddress;
	private String returnAddress;
	private String bookAddress; //预约仓库地址
	private String bookReturnAddress;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_ordinary_delivery);
	}

	@Override
	protected void processExtra() {
		// The receiver must be registered before AddressManageActivity can be opened, since
		// address picks come back only by broadcast.
		registerAddressReceiver();
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.ordinary_delivery);
		// Back arrow: with no dispatch type chosen nothing has been entered yet, so the screen
		// closes at once; otherwise the user must confirm that the entered order will be
		// discarded.
		mImgLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mTxtDispatchType)) {
					finish();
				} else {
					showTipsDialog();
				}
			}
		});

		// Checks required fields in a fixed order and stops at the first one that is missing,
		// turning only that row's hint red; the confirm dialog appears only when every check
		// passes. Weight and vehicle length count as missing when they equal 0.
		findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//配送方式
				if (TextUtils.isEmpty(mTxtDispatchType)) {
					tv_dispatch_type.setHintTextColor(getResources().getColor(R.color.red));
				}
				//装货地址
				else if (TextUtils.isEmpty(tv_loading_address.getText().toString())) {
					tv_loading_address.setHintTextColor(getResources().getColor(R.color.red));
				}
				//卸货地址
				else if (TextUtils.isEmpty(tv_discharge_address.getText().toString())) {
					tv_discharge_address.setHintTextColor(getResources().getColor(R.color.red));
				}
				//到货时间
				else if (TextUtils.isEmpty(requestData.getArriveTime())) {
					tv_arrive_date.setHintTextColor(getResources().getColor(R.color.red));
				}
				//货物名称
				else if (TextUtils.isEmpty(requestData.getName())) {
					tv_goods.setHintTextColor(getResources().getColor(R.color.red));
				}
				//货物重量
				else if (0 == requestData.getWeight()) {
					tv_heavy_goods.setHintTextColor(getResources().getColor(R.color.red));
				}
				//车长
				else if (0 == requestData.getVehicleLength()) {
					tv_vehicle_length.setHintTextColor(getResources().getColor(R.color.red));
				}
				//运费
				else if (TextUtils.isEmpty(requestData.getPayType())) {
					tv_freight.setHintTextColor(getResources().getColor(R.color.red));
				}
				//司机车辆信息
				else if (TextUtils.isEmpty(requestData.getDistributionType())) {
					tv_driver_car_tips.setHintTextColor(getResources().getColor(R.color.red));
				}
				else {
					showConfirmDialog();
				}
			}
		});

		// Only the dispatch type row gets a listener here; the other rows stay inert until a
		// dispatch type is returned and setOnClickListener attaches them.
		findViewById();
		rl_dispatch_type.setOnClickListener(this);
		// A new DaoTableTemplate is opened just to call delTable and is closed right after, so no
		// handle stays open for the activity's lifetime.
		DaoTableTemplate daoTableTemplate = new DaoTableTemplate(this);
		daoTableTemplate.delTable();
		daoTableTemplate.closeDao();
	}

	/**
	 * Looks up every view this screen uses; it must run before any listener is set or any result
	 * is drawn, because those paths read these fields directly.
	 */
	private void findViewById() {
		rl_loading_address = (RelativeLayout) findViewById(R.id.rl_loading_address);
		tv_loading_address = (TextView) findViewById(R.id.tv_loading_address);
		iv_loading_address_go = (ImageView) findViewById(R.id.iv_loading_address_go);

		rl_discharge_address = (RelativeLayout) findViewById(R.id.rl_discharge_address);
		tv_discharge_address = (TextView) findViewById(R.id.tv_discharge_address);
		iv_discharge_address_go = (ImageView) findViewById(R.id.iv_discharge_address_go);

		rl_operating_unit = (RelativeLayout) findViewById(R.id.rl_operating_unit);
		rl_operating_unit_infor = (RelativeLayout) findViewById(R.id.rl_operating_unit_infor);
		tv_operating_unit = (TextView) findViewById(R.id.tv_operating_unit);
		tv_receive_operating_unit_infor = (TextView) findViewById(R.id.tv_receive_operating_unit_infor);
		tv_return_operating_unit_infor = (TextView) findViewById(R.id.tv_return_operating_unit_infor);

		rl_heavy_goods = (RelativeLayout) findViewById(R.id.rl_heavy_goods);
		tv_heavy_goods = (TextView) findViewById(R.id.tv_heavy_goods);

		rl_vehicle_length = (RelativeLayout) findViewById(R.id.rl_vehicle_length);
		tv_vehicle_length = (TextView) findViewById(R.id.tv_vehicle_length);

		rl_goods = (RelativeLayout) findViewById(R.id.rl_goods);
		tv_goods = (TextView) findViewById(R.id.tv_goods);

		rl_arrive_date = (RelativeLayout) findViewById(R.id.rl_arrive_date);
		tv_arrive_date = (TextView) findViewById(R.id.tv_arrive_date);

		rl_freight = (RelativeLayout) findViewById(R.id.rl_freight);
		tv_freight = (TextView) findViewById(R.id.tv_freight);

		rl_remarks = (RelativeLayout) findViewById(R.id.rl_remarks);
		tv_remarks = (TextView) findViewById(R.id.tv_remarks);

		rl_driver_car = (RelativeLayout) findViewById(R.id.rl_driver_car);
		tv_driver_car_tips = (TextView) findViewById(R.id.tv_driver_car_tips);

		rl_dispatch_type = (RelativeLayout) findViewById(R.id.rl_dispatch_type);
		tv_dispatch_type = (TextView) findViewById(R.id.tv_dispatch_type);

		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
	}

	/**
	 * Attached only after a dispatch type comes back, which guarantees mTxtDispatchType is set by
	 * the time the address cases in onClick call contains on it.
	 */
	private void setOnClickListener() {
		rl_loading_address.setOnClickListener(this);
		rl_discharge_address.setOnClickListener(this);
		rl_operating_unit.setOnClickListener(this);
		rl_heavy_goods.setOnClickListener(this);
		rl_goods.setOnClickListener(this);
		rl_vehicle_length.setOnClickListener(this);
		rl_arrive_date.setOnClickListener(this);
		rl_freight.setOnClickListener(this);
		rl_remarks.setOnClickListener(this);
		rl_driver_car.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra(RequestSaveOrderDetail.class.getName(), requestData);
		switch (v.getId()) {
		case R.id.rl_loading_address:
			// AddressManageActivity is configured through shared preferences rather than intent
			// extras; its choice comes back through AddressBroadcastReceiver, not
			// onActivityResult, which is why plain startActivity is used.
			SharedPreferencesUtil sharedPreferencesUtilA = new SharedPreferencesUtil(this);
			sharedPreferencesUtilA.saveString("addressTitle", "装货地址");
			sharedPreferencesUtilA.saveString("addressType", "1");
			// A dispatch type name containing "吉柜" limits the picker to one address; any other
			// type allows several.
			if (mTxtDispatchType.contains("吉柜")) {
				sharedPreferencesUtilA.saveBoolean("isMulti", false);
			} else {
				sharedPreferencesUtilA.saveBoolean("isMulti", true);
			}

			sharedPreferencesUtilA.saveBoolean("isShowCheckBox", true);
			Intent intent2 = new Intent(this, AddressManageActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_discharge_address:
			// Same preference setup as the loading case; the title value is what the receiver
			// later gets back as "type" to tell the two address rows apart.
			SharedPreferencesUtil sharedPreferencesUtilB = new SharedPreferencesUtil(this);
			sharedPreferencesUtilB.saveString("addressTitle", "卸货地址");
			sharedPreferencesUtilB.saveString("addressType", "1");
			if (mTxtDispatchType.contains("吉柜")) {
				sharedPreferencesUtilB.saveBoolean("isMulti", false);
			} else {
				sharedPreferencesUtilB.saveBoolean("isMulti", true);
			}
			sharedPreferencesUtilB.saveBoolean("isShowCheckBox", true);
			intent = new Intent(this, AddressManageActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_operating_unit:
			SharedPreferencesUtil sharedPreferencesUtilC = new SharedPreferencesUtil(this);
			sharedPreferencesUtilC.saveBoolean("isShowCheckBox", true);
			intent.setClass(OrdinaryDeliveryActivity.this, OperatingUnitSelectActivity.class);
			intent.putExtra("isShowData", false);
			startActivityForResult(intent, REQ_OPERATING_UNIT);
			break;
		case R.id.rl_heavy_goods:
			// CommonInputActivity is reused for several fields; the "type" extra (0 weight, 3
			// vehicle length, 2 goods name) and the labels decide what it asks for, and the
			// request code decides which row the reply updates.
			intent.setClass(OrdinaryDeliveryActivity.this, CommonInputActivity.class);
			intent.putExtra("title", "货重");
			intent.putExtra("txtCommon", "货重(吨)");
			intent.putExtra("hintCommon", "请输入货重数(最多99吨)");
			intent.putExtra("type", 0);
			startActivityForResult(intent, REQ_WEIGHT);
			break;
		case R.id.rl_vehicle_length:
			intent.setClass(OrdinaryDeliveryActivity.this, CommonInputActivity.class);
			intent.putExtra("title", "车长");
			intent.putExtra("txtCommon", "车长(米)");
			intent.putExtra("hintCommon", "请输入车长(最多99.9米)");
			intent.putExtra("type", 3);
			startActivityForResult(intent, REQ_VEHICLE_LENGTH);
			break;
		case R.id.rl_goods:
			intent.setClass(OrdinaryDeliveryActivity.this, CommonInputActivity.class);
			intent.putExtra("title", "货物名称");
			intent.putExtra("txtCommon", "货物名称");
			intent.putExtra("hintCommon", "请填写货物名称");
			intent.putExtra("type", 2);
			startActivityForResult(intent, REQ_GOODS);
			break;
		case R.id.rl_arrive_date:
			intent.setClass(OrdinaryDeliveryActivity.this, ArrivalTimeActivity.class);
			startActivityForResult(intent, REQ_ARRIVE_DATE);
			break;
		case R.id.rl_freight:
			intent.setClass(OrdinaryDeliveryActivity.this, FreightInformationActivity.class);
			startActivityForResult(intent, REQ_FREIGHT);
			break;
		case R.id.rl_invoice:
			intent = new Intent(OrdinaryDeliveryActivity.this, InvoiceActivity.class);
			startActivityForResult(intent, REQ_INVOICE);
			break;
		case R.id.rl_remarks:
			intent.setClass(OrdinaryDeliveryActivity.this, RemarkActivity.class);
			startActivityForResult(intent, REQ_REMARKS);
			break;
		case R.id.rl_driver_car:
			intent.setClass(OrdinaryDeliveryActivity.this, SendObjectActivity.class);
			startActivityForResult(intent, REQ_CAR);
			break;
		case R.id.rl_infor_feedback:
			intent = new Intent(OrdinaryDeliveryActivity.this, InforFeedbackActivity.class);
			intent.putExtra("importExport", importExport);
			intent.putExtra("clearTransfer", clearTransfer);
			intent.putExtra("loadingAddressNum", 1);
			intent.putExtra("flowType", 1);
			startActivityForResult(intent, REQ_INFORFEEDBACK);
			break;
		case R.id.rl_dispatch_type:
			intent.setClass(OrdinaryDeliveryActivity.this, OrdinaryDispatchTypeActivity.class);
			startActivityForResult(intent, REQ_DISPATCH_TYPE);
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case REQ_ARRIVE_DATE:
			if (RESULT_OK == resultCode && null != intent) {
				// Trims each time at its last colon before showing it, so "08:30:00" is shown as
				// "08:30"; the earliest and latest times go on two lines.
				requestData = (RequestSaveOrderDetail) intent.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				String arriveTime = requestData.getArriveTime().substring(0, requestData.getArriveTime().lastIndexOf(":"));
				String arriveTimeLatest = requestData.getArriveTimeLatest().substring(0, requestData.getArriveTimeLatest().lastIndexOf(":"));
				tv_arrive_date.setText(Html.fromHtml(arriveTime + "<br/>至" + arriveTimeLatest));
			}
			break;
		case REQ_FREIGHT:
			if (RESULT_OK == resultCode && null != intent) {
				requestData = (RequestSaveOrderDetail) intent.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				// Pay type "1" shows price type, optional amount and exception pay on the first
				// line and pay type plus invoice source on the second; pay type "2" shows only pay
				// type and invoice source. Other pay types leave the row unchanged.
				if (TextUtils.equals("1", requestData.getPayType())) {
					if(TextUtils.isEmpty(requestData.getPriceTypeMoney())){
						tv_freight.setText(Html.fromHtml(requestData.getPriceTypeValue() + "  " + requestData.getExceptionPayValue() + "<br/>" + requestData.getPayTypeValue() + " " + requestData.getInvoiceSourceValue()));
					}else{
						tv_freight.setText(Html.fromHtml(requestData.getPriceTypeValue() + "  " + requestData.getPriceTypeMoney() + "元  " + requestData.getExceptionPayValue() + "<br/>" + requestData.getPayTypeValue() + " " + requestData.getInvoiceSourceValue()));
					}
				} else if (TextUtils.equals("2", requestData.getPayType())) {
					tv_freight.setText(Html.fromHtml(requestData.getPayTypeValue() + " " + requestData.getInvoiceSourceValue()));
				}
			}
			break;
		case REQ_REMARKS:
			if (RESULT_OK == resultCode && null != intent) {
				requestData = (RequestSaveOrderDetail) intent.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				mTxtRemarks = requestData.getRemark();
				tv_remarks.setText(mTxtRemarks);
			}
			break;
		case REQ_CAR:
			if (RESULT_OK == resultCode && null != intent) {
				requestData = (RequestSaveOrderDetail) intent.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				// Shows the distribution type alone when no car or driver text came back,
				// otherwise puts the car and driver text on a second line.
				if (TextUtils.isEmpty(requestData.getCarDriver())) {
					tv_driver_car_tips.setText(Html.fromHtml(requestData.getDistributionTypeValue()));
				} else {
					tv_driver_car_tips.setText(Html.fromHtml(requestData.getDistributionTypeValue() + "<br/>" + requestData.getCarDriver()));
				}
			}
			break;
		case REQ_OPERATING_UNIT:
			if (RESULT_OK == resultCode && null != intent) {
				requestData = (RequestSaveOrderDetail) intent.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				// An empty booking address hides the detail row; otherwise it shows the receive
				// and return booking contacts, each as name, phone and detail separated by spaces.
				if (TextUtils.isEmpty(requestData.getBookAddress())) {
					rl_operating_unit_infor.setVisibility(View.GONE);
				} else {
					rl_operating_unit_infor.setVisibility(View.VISIBLE);
					tv_operating_unit.setText(" ");
					tv_receive_operating_unit_infor.setText(requestData.getBookAddressName() + " " + requestData.getBookAddressPhone() + " " + requestData.getBookAddressDetail());
					tv_return_operating_unit_infor.setText(requestData.getBookReturnAddressName() + " " + requestData.getBookReturnAddressPhone() + " " + requestData.getBookReturnAddressDetail());
				}
			}
			break;
		case REQ_GOODS:
			if (RESULT_OK == resultCode && null != intent) {
				requestData = (RequestSaveOrderDetail) intent.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				mTxtGoods = requestData.getName();
				tv_goods.setText(mTxtGoods);
			}
			break;
		case REQ_WEIGHT:
			if (RESULT_OK == resultCode && null != intent) {
				requestData = (RequestSaveOrderDetail) intent.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				// Weight is shown with a tonne suffix, for example 12.5 becomes "12.5吨".
				mTxtHeavyGoods = requestData.getWeight() + "吨";
				tv_heavy_goods.setText(mTxtHeavyGoods);
			}
			break;
		case REQ_VEHICLE_LENGTH:
			if (RESULT_OK == resultCode && null != intent) {
				requestData = (RequestSaveOrderDetail) intent.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				tv_vehicle_length.setText(requestData.getVehicleLength() + "米");
			}
			break;
		case REQ_DISPATCH_TYPE:
			if (RESULT_OK == resultCode && null != intent) {
				requestData = (RequestSaveOrderDetail) intent.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				// Changing the dispatch type can change whether one or several addresses are
				// allowed, so both address rows are cleared and the goods address id is reset
				// before the form is unlocked.
				mTxtDispatchType = requestData.getTypeName();
				tv_dispatch_type.setText(mTxtDispatchType);
				tv_loading_address.setText(null);
				iv_loading_address_go.setImageResource(R.drawable.icon_right_arrow);

				tv_discharge_address.setText(null);
				iv_discharge_address_go.setImageResource(R.drawable.icon_right_arrow);

				requestData.setGoodsAddressId(null);
				// Full opacity marks the form rows as usable now that listeners are attached.
				linearLayout.setAlpha(1.0f);
				setOnClickListener();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fixes order type "1" and builds the goods address id as loading ids, ";", discharge ids;
	 * loading "12,15" and discharge "30" give "12,15;30".
	 */
	private RequestSaveOrderDetail setRequestData() {
		requestData.setOrderType("1");
		requestData.setGoodsAddressId(loadingAddressId + ";" + dischargeAddressId);
		return requestData;
	}

	/**
	 * Posts the order and shows a loading dialog that the callback's finish hides; only result 0
	 * leads anywhere, other results leave the user on this form.
	 */
	private void postOrderSaveOrderDetail(final RequestSaveOrderDetail requestData) {
		RequestDao requestDao = new RequestDao(new RequestCallbackDao() {

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void noResponse() {
				//未获取到响应的处理
			}

			@Override
			public void callback(Object responseJson) {
				ResultOrderSaveOrderDetail resultOrderSaveOrderDetail = JSONUtil.parseToJavaBean(responseJson,
						ResultOrderSaveOrderDetail.class);

				// On success the next screen depends on payment: pay type "1" with price type "0"
				// goes to PaymentActivity with the new order id, price and invoice source and
				// keeps this screen alive; price type "1", or pay type "2", goes straight to the
				// success page and closes this form. Each path registers this activity with
				// AppManager first.
				switch (resultOrderSaveOrderDetail.getResult()) {
				case 0:
					//判断支付方式
					if (TextUtils.equals("1", requestData.getPayType())) {
						if (TextUtils.equals("0", requestData.getPriceType())) {    //预付款
							Intent intent = new Intent(OrdinaryDeliveryActivity.this,
									PaymentActivity.class);
							intent.putExtra("orderId", resultOrderSaveOrderDetail.getOrderId());
							intent.putExtra("price", requestData.getPrice());
							intent.putExtra("invoice", requestData.getInvoiceSource());
							intent.putExtra("typeFlag", false);    //区分调用什么类型的运单成功页面
							startActivity(intent);
							AppManager.getAppManager().addActivity(OrdinaryDeliveryActivity.this);
						} else if (TextUtils.equals("1", requestData.getPriceType())) {    //智能询价
							Intent intent = new Intent(OrdinaryDeliveryActivity.this,
									DispatchSucceedActivity.class);
							intent.putExtra("typeFlag", false);    //区分调用什么类型的运单成功页面
							startActivity(intent);
							AppManager.getAppManager().addActivity(OrdinaryDeliveryActivity.this);
							closeActivity();
						}
						//账期支付
					} else if (TextUtils.equals("2", requestData.getPayType())) {
						Intent intent = new Intent(OrdinaryDeliveryActivity.this,
								DispatchSucceedActivity.class);
						intent.putExtra("typeFlag", false);    //区分调用什么类型的运单成功页面
						startActivity(intent);
						AppManager.getAppManager().addActivity(OrdinaryDeliveryActivity.this);
						closeActivity();
					}
					break;
				default:
					break;
				}
			}
		});

		requestDao.requestDataByPostHttps(this, "/AppApi/authen/order/saveOrderDetail.json",
				RequestData.postOrderSaveOrderDetail(requestData));

		showLoadingDialog(true);
	}

	private void closeActivity() {
		finish();
	}

	// 注册返回地址广播
	public void registerAddressReceiver() {
		// Listens for the action named after AddressManageActivity's class; from TIRAMISU on it is
		// registered as not exported, so broadcasts from other apps are not delivered to it.
		mAddressBroadcastReceiver = new AddressBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AddressManageActivity.class.getName());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mAddressBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mAddressBroadcastReceiver, intentFilter);
		}
	}

	/**
	 * Turns an address pick into the row text and an id string. The "type" extra holds the address
	 * title saved in preferences, which picks the row; the list extra holds the chosen addresses
	 * for either row despite the field's name.
	 */
	public class AddressBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String type = intent.getStringExtra("type");
			StringBuffer goodsAddressId = new StringBuffer();

			loadingAddressList = (List<ResultAddressGetConsignorAddressList>) intent.getSerializableExtra(AddressManageActivity.class.getName());
			int size = loadingAddressList.size();
			String address;
			if ("装货地址".equals(type)) {
				// One address is shown in full as contacts and phone, then province, city,
				// optional district and street on a second line; several addresses show only a
				// count such as "3个" with a different arrow icon.
				if (size == 1) {
					ResultAddressGetConsignorAddressList resultAddressGetConsignorAddressList = loadingAddressList.get(0);
					if (resultAddressGetConsignorAddressList.getDistrict() == null) {
						address = resultAddressGetConsignorAddressList.getContacts() + "," + resultAddressGetConsignorAddressList.getPhone() + "<br/>" + resultAddressGetConsignorAddressList.getProvince() + resultAddressGetConsignorAddressList.getCity() + resultAddressGetConsignorAddressList.getAddress();
					} else {
						address = resultAddressGetConsignorAddressList.getContacts() + "," + resultAddressGetConsignorAddressList.getPhone() + "<br/>" + resultAddressGetConsignorAddressList.getProvince() + resultAddressGetConsignorAddressList.getCity() + resultAddressGetConsignorAddressList.getDistrict() + resultAddressGetConsignorAddressList.getAddress();
					}
					goodsAddressId.append(loadingAddressList.get(0).getAddressId()).append(",");
					tv_loading_address.setText(Html.fromHtml(address));
					iv_loading_address_go.setImageResource(R.drawable.icon_right_arrow);
				} else {
					iv_loading_address_go.setImageResource(R.drawable.icon_containershipment_more);
					tv_loading_address.setText(size + "个");
					for (int i = 0; i < loadingAddressList.size(); i++) {
						goodsAddressId.append(loadingAddressList.get(i).getAddressId()).append(",");
					}
				}
				// Every id is appended with a trailing comma, so the last character is dropped:
				// ids 12 and 15 build "12,15," and store "12,15".
				loadingAddressId = goodsAddressId.substring(0, goodsAddressId.toString().length() - 1);
			} else if ("卸货地址".equals(type)) {
				if (size == 1) {
					ResultAddressGetConsignorAddressList resultAddressGetConsignorAddressList = loadingAddressList.get(0);
					if (resultAddressGetConsignorAddressList.getDistrict() == null) {
						address = resultAddressGetConsignorAddressList.getContacts() + "," + resultAddressGetConsignorAddressList.getPhone() + "<br/>" + resultAddressGetConsignorAddressList.getProvince() + resultAddressGetConsignorAddressList.getCity() + resultAddressGetConsignorAddressList.getAddress();
					} else {
						address = resultAddressGetConsignorAddressList.getContacts() + "," + resultAddressGetConsignorAddressList.getPhone() + "<br/>" + resultAddressGetConsignorAddressList.getProvince() + resultAddressGetConsignorAddressList.getCity() + resultAddressGetConsignorAddressList.getDistrict() + resultAddressGetConsignorAddressList.getAddress();
					}
					goodsAddressId.append(loadingAddressList.get(0).getAddressId()).append(",");
					tv_discharge_address.setText(Html.fromHtml(address));
					iv_discharge_address_go.setImageResource(R.drawable.icon_right_arrow);
				} else {
					tv_discharge_address.setText(size + "个");
					iv_discharge_address_go.setImageResource(R.drawable.icon_containershipment_more);
					for (int i = 0; i < loadingAddressList.size(); i++) {
						goodsAddressId.append(loadingAddressList.get(i).getAddressId()).append(",");
					}
				}
				// Same trimming as the loading branch, stored separately so setRequestData can
				// keep the two groups apart.
				dischargeAddressId = goodsAddressId.substring(0, goodsAddressId.toString().length() - 1);
			}
		}
	}

	/**
	 * Non-cancelable, so the user must pick a button; confirming closes the screen and drops the
	 * unsent order, and cancel just dismisses.
	 */
	public void showTipsDialog() {
		tipsDialog = new CustomDialog(OrdinaryDeliveryActivity.this);
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(true);

		tipsDialog.setCustomTitle("提示");
		tipsDialog.setCustomContent("返回则运单内容会清空<br/>是否要取消该运单?");

		tipsDialog.setPositiveButton("确定", new CustomDialogInterface() {

			public boolean onClick() {
				finish();

				return true;
			}
		});

		tipsDialog.setNegativeButton("取消", new CustomDialogInterface() {

			public boolean onClick() {
				return true;
			}
		});
		tipsDialog.show();
	}

	/**
	 * The positive button is the only path that submits the order: it fills the fixed fields
	 * through setRequestData and then posts.
	 */
	public void showConfirmDialog() {
		confirmDialog = new CustomDialog(OrdinaryDeliveryActivity.this);
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setTitleUsable(true);

		confirmDialog.setCustomTitle("提示");
		confirmDialog.setCustomContent("请确保所填的内容正确<br/>是否马上发布运单?");

		confirmDialog.setPositiveButton("马上发布", new CustomDialogInterface() {

			public boolean onClick() {
				postOrderSaveOrderDetail(setRequestData());
				return true;
			}
		});

		confirmDialog.setNegativeButton("等一等", new CustomDialogInterface() {

			public boolean onClick() {
				return true;
			}
		});
		confirmDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TextUtils.isEmpty(mTxtDispatchType)) {
				finish();
			} else {
				showTipsDialog();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in processExtra.
		unregisterReceiver(mAddressBroadcastReceiver); //解除注冊返回地址广播
	}

	@Override
	protected void doWhenSwitchLeft() {
	}

	@Override
	protected void doWhenSwitchMiddle() {
	}

	@Override
	protected void doWhenSwitchRight() {
	}

	@Override
	protected String getActivityName() {
		// Returns this class's full name as the activity's name for the base class.
		return OrdinaryDeliveryActivity.class.getName();
	}
	
}
