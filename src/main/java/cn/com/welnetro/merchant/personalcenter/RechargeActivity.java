/*
 * Recharge page that checks the amount typed in and pays it through payByWeiXin with payType 3.
 * payByWeiXin is also used by PerformanceGoldPayActivity. It builds a record id from the current
 * time and asks the server for WeChat prepay parameters. It passes those to
 * PaymentActivity.sendWeiXinPayReq and, if that succeeds, stores the pay type, record id and price
 * in shared preferences.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.view.View;
import android.widget.EditText;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.dispatch.PaymentActivity;
import cn.com.welnetro.merchant.utils.MethodUtil;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

/**
 * 账户充值: the amount entered is paid through WeChat; WXPayEntryActivity saves the record.
 */
public class RechargeActivity extends BaseChildActivity {

	private EditText et_money;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_recharge);
	}

	@Override
	protected void processExtra() {
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("账户充值");
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_money = (EditText) findViewById(R.id.et_money);
		findViewById(R.id.tv_confirm_recharge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String money = et_money.getText().toString();
				// The amount must be digits with an optional one or two decimals and above zero:
				// 20 and 20.5 pass, while 0, 0.00, .5, 20.123 and empty text get the toast.
				if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
					MethodUtil.showToast(RechargeActivity.this, "请输入充值金额");
					return;
				}
				payByWeiXin(RechargeActivity.this, 3, Double.parseDouble(money), "账户充值");
			}
		});
	}

	/**
	 * 微信支付: asks the server for the prepay parameters of a new record, hands them to WeChat and
	 * keeps payType (2 履约金, 3 充值), the record id as orderId and the price for WXPayEntryActivity.
	 */
	static void payByWeiXin(final BaseActivity activity, final int payType, final double price, String body) {
		// The record id is the current time in milliseconds, taken once so the request and the
		// saved orderId match.
		final String recordId = String.valueOf(System.currentTimeMillis());
		new RequestDao(new RequestCallbackDao() {
			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				activity.hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				// Values are saved only when sendWeiXinPayReq reports success, so a failed request
				// leaves any earlier saved values in place.
				if (PaymentActivity.sendWeiXinPayReq(activity, responseJson)) {
					SharedPreferencesUtil sputil = new SharedPreferencesUtil(activity);
					sputil.saveInt("payType", payType);
					sputil.saveString("orderId", recordId);
					// The price is saved as text, which PerformanceGoldPayDetailActivity reads
					// back with Double.valueOf.
					sputil.saveString("price", String.valueOf(price));
				}
			}
		}).requestDataByPostHttps(activity, "/AppApi/authen/wallet/getWeiXinPrepayInfo.json",
				RequestData.postWalletGetWeiXinPrepayInfo(PaymentActivity.APP_ID, PaymentActivity.MCH_ID, recordId,
						body, price));
		// The dialog is shown after the request is started and hidden in finish.
		activity.showLoadingDialog(true);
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
		return RechargeActivity.class.getName();
	}
}
