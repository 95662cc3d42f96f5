/*
 * Pays an order's freight through WeChat, with an optional coupon. processExtra reads the order,
 * driver, price and flags. The coupon row opens CouponActivity, and its answer sets couponId and
 * payPrice. Pay asks the server for prepay parameters for payPrice. Only when WeChat accepts the
 * request are the values for the pay result handler saved to shared preferences and this activity
 * added to AppManager. sendWeiXinPayReq is static and takes any Activity.
 */
package cn.com.welnetro.merchant.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultGetUserCouponsList;
import cn.com.welnetro.merchant.model.ResultOrderGetWeiXinPrepayInfo;
import cn.com.welnetro.merchant.model.WeiXinInfo;
import cn.com.welnetro.merchant.utils.AppManager;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付页面：显示运费，可选代金券，用微信支付；支付结果由 wxapi.WXPayEntryActivity 处理并保存。
 */
public class PaymentActivity extends BaseChildActivity {

	/**
	 * Request code that onActivityResult matches to pick out the coupon screen's answer.
	 */
	private static final int REQ_COUPON = 1;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
	private String orderId, driverId, couponId;
	/**
	 * price is the order's full price. payPrice is the amount after any coupon, and it is what the
	 * server request, the display and the saved values use.
	 */
	private double price, payPrice;
	private boolean payGoFlag, typeFlag;
	private TextView tv_price, tv_coupon;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_payment);
	}

	@Override
	protected void processExtra() {
		orderId = getIntent().getStringExtra("orderId");
		driverId = getIntent().getStringExtra("driverId");
		// Both start at the full price, or 0 when the extra is missing.
		price = payPrice = getIntent().getDoubleExtra("price", 0);
		payGoFlag = getIntent().getBooleanExtra("payGoFlag", false);
		typeFlag = getIntent().getBooleanExtra("typeFlag", false);
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("支付");
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_price.setText(payPrice + "元");

		findViewById(R.id.rl_coupon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaymentActivity.this, CouponActivity.class);
				// The coupon screen gets the full price and the current couponId, not the
				// discounted amount.
				intent.putExtra("price", price);
				intent.putExtra("couponId", couponId);
				startActivityForResult(intent, REQ_COUPON);
			}
		});

		findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postOrderGetWeiXinPrepayInfo();
			}
		});
	}

	/** 微信支付: 向服务器取运单的预支付参数，交给微信，再保存 WXPayEntryActivity 要读的值。 */
	private void postOrderGetWeiXinPrepayInfo() {
		new RequestDao(new RequestCallbackDao() {
			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				// Values are saved only when the request reached WeChat. The price is saved as
				// payPrice's text, and payType is saved as 1.
				if (sendWeiXinPayReq(PaymentActivity.this, responseJson)) {
					SharedPreferencesUtil spu = new SharedPreferencesUtil(PaymentActivity.this);
					spu.saveInt("payType", 1);
					spu.saveString("orderId", orderId);
					spu.saveString("driverId", driverId);
					spu.saveString("couponId", couponId);
					spu.saveString("price", payPrice + "");
					spu.saveBoolean("payGoFlag", payGoFlag);
					spu.saveBoolean("typeFlag", typeFlag);
					AppManager.getAppManager().addActivity(PaymentActivity.this);
				}
			}
		}).requestDataByPostHttps(this, "/AppApi/authen/order/getWeiXinPrepayInfo.json",
				RequestData.postOrderGetWeiXinPrepayInfo(APP_ID, MCH_ID, orderId, "运费支付", payPrice));
		// Shown after the request starts; the callback's finish hides it.
		showLoadingDialog(true);
	}

	/**
	 * 微信支付: hands the server's prepay answer (this one's or RechargeActivity's) to WeChat; an
	 * answer without prepay parameters shows its description and returns false.
	 */
	public static boolean sendWeiXinPayReq(Activity activity, Object responseJson) {
		ResultOrderGetWeiXinPrepayInfo result = JSONUtil.parseToJavaBean(responseJson,
				ResultOrderGetWeiXinPrepayInfo.class);
		WeiXinInfo info = result.getWeiXinInfo();
		// A result code other than 0 also fails, even when WeiXinInfo is present.
		if (result.getResult() != 0 || info == null) {
			MethodUtil.showToast(activity, result.getDescription());
			return false;
		}
		// Every field, the sign included, comes from the server's answer and is passed on
		// unchanged.
		PayReq req = new PayReq();
		req.appId = info.getAppId();
		req.partnerId = info.getPartnerId();
		req.prepayId = info.getPrepayId();
		req.packageValue = info.getPackageValue();
		req.nonceStr = info.getNonceStr();
		req.timeStamp = info.getTimeStamp();
		req.sign = info.getSign();
		// sendReq's answer tells only whether the request was sent to WeChat, not whether the
		// payment succeeded.
		return WXAPIFactory.createWXAPI(activity, APP_ID).sendReq(req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, cancelled answers and missing data leave the coupon and the price
		// unchanged.
		if (requestCode == REQ_COUPON && resultCode == RESULT_OK && data != null) {
			ResultGetUserCouponsList coupon = (ResultGetUserCouponsList) data
					.getSerializableExtra(ResultGetUserCouponsList.class.getName());
			// A null coupon in an OK answer clears the choice and restores the full price.
			if (coupon == null) {
				couponId = null;
				payPrice = price;
				tv_coupon.setText(null);
			} else {
				couponId = coupon.getCouponId();
				// Rounds to cents to drop floating-point remainders. For example, price 0.3 with a
				// 0.1 coupon gives 0.2 rather than 0.19999999999999998.
				payPrice = Math.round((price - coupon.getAmount()) * 100) / 100.0;
				tv_coupon.setText("-" + coupon.getAmount() + "元");
			}
			tv_price.setText(payPrice + "元");
		}
	}

	/**
	 * This screen does nothing on the base class's switch callbacks.
	 */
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
		return PaymentActivity.class.getName();
	}
}
