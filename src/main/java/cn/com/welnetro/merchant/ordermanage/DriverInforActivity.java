/*
 * Shows the details of a driver who bid on an order. processExtra reads the order and driver ids
 * and sends the detail request right away. On result 0 the response callback fills the views,
 * masking the name, plate and phone, and keeps the full phone number in mobile. The call icon
 * reads mobile to open a confirm dialog whose positive button hands the number to the dialer. The
 * callback writes to view fields that are only bound in initWidgets.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultOrderGetOfferDriverDetail;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.CircularImage;
import cn.com.welnetro.merchant.view.CustomDialog;
import cn.com.welnetro.merchant.view.SDRatingBar;

/**
 * 司机详细信息
 * 
 * @ClassName: DriverInforActivity
 */
public class DriverInforActivity extends BaseChildActivity {
	/**
	 * Sent with the detail request and also shown as-is in tv_order.
	 */
	private String orderId;
	private TextView tv_name;// 姓名
	private TextView tv_sex;// 性别
	private TextView tv_driver_age;// 驾龄
	private TextView tv_car_style;// 车型
	private TextView tv_mobile;// 手机
	private ImageView iv_send_msg, iv_call;// 发信息，打电话
	private TextView tv_trade;// 交易次数
	private TextView tv_cancel_number;// 取消次数
	private TextView tv_freight_mode;// 报价方式
	private SDRatingBar rtb_service_attitude;// 服务态度
	private SDRatingBar rtb_traffic_safety;// 交通安全
	private SDRatingBar rtb_standard_operation;// 操作规范

	private TextView tv_order, tv_freight, tv_car_num;
	private CircularImage circularImage;
	/**
	 * Stays null until a response with result 0 arrives; the call button and the dialog read the
	 * full, unmasked number from here.
	 */
	private String mobile;// 联系电话
	private String driverUserId;
	private ResultOrderGetOfferDriverDetail result;

	/**
	 * A new dialog is built on each call to showTipsDialog and stored here.
	 */
	CustomDialog tipsDialog; // 提示框

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_driver_information);
	}

	@Override
	protected void processExtra() {
		orderId = getIntent().getStringExtra("orderId");// 订单id
		driverUserId = getIntent().getStringExtra("driverUserId"); // 司机UserId
		// The request goes out during processExtra, and a loading dialog is shown until its finish
		// callback.
		postOrderGetOfferDriverDetail(orderId, driverUserId); // 报价司机详情

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.driver_info);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This calls the private no-argument helper below, which binds every view field; it is an
		// overload of Activity's findViewById(int).
		findViewById();

		findViewById(R.id.tv_pull_black_driver).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MethodUtil.showToast(DriverInforActivity.this,
								"暂时未实现");
					}
				});

		// 打电话
		iv_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If the tap comes before the response, or the number is blank after trimming, a
				// toast is shown instead of the dialog.
				if (mobile != null && !"".equals(mobile.trim())) {
					showTipsDialog();
				} else {
					MethodUtil.showToast(DriverInforActivity.this, "没有联系电话");
				}

			}
		});
	}

	private void findViewById() {
		circularImage = (CircularImage) findViewById(R.id.circularImage);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_driver_age = (TextView) findViewById(R.id.tv_driver_age);
		tv_car_style = (TextView) findViewById(R.id.tv_car_style);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		iv_call = (ImageView) findViewById(R.id.iv_call);
		iv_send_msg = (ImageView) findViewById(R.id.iv_send_msg);
		tv_trade = (TextView) findViewById(R.id.tv_trade);
		tv_cancel_number = (TextView) findViewById(R.id.tv_cancel_number);
		tv_freight_mode = (TextView) findViewById(R.id.tv_freight_mode);
		rtb_service_attitude = (SDRatingBar) findViewById(R.id.rtb_service_attitude);
		rtb_traffic_safety = (SDRatingBar) findViewById(R.id.rtb_traffic_safety);
		rtb_standard_operation = (SDRatingBar) findViewById(R.id.rtb_standard_operation);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_freight = (TextView) findViewById(R.id.tv_freight);
		tv_car_num = (TextView) findViewById(R.id.tv_car_num);
	}

	/**
	 * 报价司机详情
	 */
	private void postOrderGetOfferDriverDetail(final String orderId,
			String driverUserId) {
		RequestDao dao = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				// This hides the loading dialog that was shown after the request was sent.
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				result = (ResultOrderGetOfferDriverDetail) JSONUtil
						.parseToJavaBean(responseJson,
								ResultOrderGetOfferDriverDetail.class);
				// Only result 0 fills the views; any other code leaves them as the layout defines
				// them.
				switch (result.getResult()) {
				case 0:
					ImageUtil.showImage(
							result.getPicture(),
							circularImage,
							ImageUtil
									.getOptions(
											R.drawable.person_btn_head_portrait,
											R.drawable.person_btn_head_portrait,
											R.drawable.person_btn_head_portrait),
							null);
					int length = result.getRealName().length();
					// Example: "ABC" (length 3) becomes "*BC". A one-character name is shown
					// unchanged.
					if (length >= 2) {//将姓名第一个字修改为*
						tv_name.setText("*"+ result.getRealName().substring(1, length));
					} else {
						tv_name.setText(result.getRealName());
					}
					int cpLength  = result.getLicensePlate().length();
					// Only 6-character plates are masked. Characters 0 to 2 are kept, character 3
					// becomes "**" and characters 4 to 5 are kept: "A12345" shows as licenseBelong
					// + "A12**45". Plates of any other length are shown whole.
					if(cpLength==6){//车牌第四位替换为**
						tv_car_num.setText(result.getLicenseBelong()+
								result.getLicensePlate().substring(0, 3)+"**"+result.getLicensePlate().substring(4, cpLength));
					}else{
						tv_car_num.setText(result.getLicenseBelong()+result.getLicensePlate());
					}
					// Only the prefix is set here; the price number goes into tv_freight.
					tv_freight_mode.setText("报价："+ "￥");//设置报价前缀
					tv_driver_age.setText("驾龄" + result.getDriveAge()+ "年");
					tv_car_style.setText(result.getVehicleTypeName());
					mobile = result.getMobile();
					// For an 11-digit number, the first 3 and the last 4 digits are kept:
					// "12345678901" shows as "123****8901". Other lengths are shown unmasked.
					int mobileLength = result.getMobile().length();
					if(mobileLength==11){//显示手机号时，中间4位用*替代
						tv_mobile.setText(mobile.substring(0, 3)+"****"+mobile.substring(7, mobileLength));
					}else{
						tv_mobile.setText(mobile);
					}
					
					// Adding "" makes a String, so setText(CharSequence) is used instead of
					// setText(int), which would treat the number as a resource id.
					tv_trade.setText(result.getTradeNum() + ""); // 交易次数
					tv_order.setText(orderId);
					tv_freight.setText(result.getPrice() + "");//报价
					rtb_standard_operation.setRating((float) result.getStandard());// 操作规范
					rtb_service_attitude.setRating((float) result.getAttitude());// 服务态度
					rtb_traffic_safety.setRating((float) result.getSafe());// 交通安全
					break;
				default:
					break;
				}
			}
		});
		dao.requestDataByPostHttps(
				this,
				"/AppApi/authen/order/getOfferDriverDetail.json",
				RequestData
						.postOrderGetOfferDriverDetail(orderId, driverUserId));
		showLoadingDialog(true);
	}

	/**
	 * 提示信息
	 */
	public void showTipsDialog() {
		tipsDialog = new CustomDialog(this);
		// Back and taps outside the dialog don't dismiss it, so the user has to choose one of the
		// two buttons.
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);

		tipsDialog.setTitleUsable(true);
		tipsDialog.setCustomTitle("提示");
		tipsDialog.setCustomContent("联系电话：" + mobile + "<br/>");

		// 拨打
		tipsDialog.setPositiveButton("拨打",
				new CustomDialog.CustomDialogInterface() {

					@Override
					public boolean onClick() {
						// ACTION_DIAL opens the dialer with the number filled in but does not
						// place the call, so no call permission is needed.
						Intent inthone = new Intent("android.intent.action.DIAL");
						inthone.setData(Uri.parse("tel:" + mobile));
						startActivity(inthone);
						return true;
					}
				});

		// 取消
		tipsDialog.setNegativeButton("取消",
				new CustomDialog.CustomDialogInterface() {

					@Override
					public boolean onClick() {
						return true;
					}
				});

		tipsDialog.show();
	}

	@Override
	protected String getActivityName() {
		return DriverInforActivity.class.getName();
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

}
