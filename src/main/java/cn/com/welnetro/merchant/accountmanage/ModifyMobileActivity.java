/*
 * Lets the user change the bound mobile number in two server round trips. Tapping the code button
 * validates the typed number, asks the server to check it, and only on result 0 requests an SMS
 * code; the countdown starts only once that send succeeds. A SmsObserver on the SMS provider posts
 * what==1 messages to mHandler, which copies the received code into the code field. Submitting
 * posts the number and code; on success the number is saved under "binddingMobile" and the screen
 * closes. The observer is registered in initWidgets and unregistered in onDestroy.
 */
package cn.com.welnetro.merchant.accountmanage;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.SmsObserver;
import cn.com.welnetro.merchant.view.TimingButton;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

/**
 * 修改绑定手机
 */
public class ModifyMobileActivity extends BaseChildActivity {

	private EditText et_mobile, et_code;
	private TimingButton timingbutton_getvercode;
	private TextView tv_submit;
	/**
	 * Built in initWidgets with mHandler, which already exists because field initializers run
	 * before any lifecycle callback.
	 */
	private SmsObserver mObserver;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_modify_mobile);
	}

	@Override
	protected void processExtra() {

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("修改绑定手机");
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		findViewById();

		// 注册短信变化监听
		mObserver = new SmsObserver(this, mHandler);
		Uri uri = Uri.parse("content://sms");
		getContentResolver().registerContentObserver(uri, true, mObserver);

		// 获取验证码按钮倒计时
		timingbutton_getvercode.initTimingButton("点击获取", "重新获取", 60 * 1000);
		timingbutton_getvercode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returning early on a rapid second tap stops two checkMobile requests, and so two
				// SMS sends, being fired for one intent.
				if (isFastDoubleClick())
					return;
				String mobile = et_mobile.getText().toString();
				if (TextUtils.isEmpty(mobile)) {
					MethodUtil.showToast(ModifyMobileActivity.this, "请输入手机号码");
					return;
				}
				if (!CommonUtil.checkPhoneNumber(mobile)) {
					MethodUtil.showToast(ModifyMobileActivity.this, "请输入正确的手机号码");
					return;
				}
				// Nothing is sent yet; the send only follows a result 0 from the check request.
				postRegistCheckMobile(mobile);
			}
		});

		// The number is validated again on submit because the user may edit it after the code was
		// sent; the code is only checked for being non-empty.
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String mobile = et_mobile.getText().toString();
				if (TextUtils.isEmpty(mobile)) {
					MethodUtil.showToast(ModifyMobileActivity.this, "请输入手机号码");
					return;
				}
				if (!CommonUtil.checkPhoneNumber(mobile)) {
					MethodUtil.showToast(ModifyMobileActivity.this, "请输入正确的手机号码");
					return;
				}
				String code = et_code.getText().toString();
				if (TextUtils.isEmpty(code)) {
					MethodUtil.showToast(ModifyMobileActivity.this, "请输入验证码");
					return;
				}
				postCustomerModifyMobile(mobile, code);
			}

		});
	}

	private void findViewById() {
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		timingbutton_getvercode = (TimingButton) findViewById(R.id.timingbutton_getvercode);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
	}

	/** 检验手机号码 **/
	private void postRegistCheckMobile(final String mobile) {
		// First step of the code flow: a result of 0 from the check moves on to sending the code,
		// and any other result ends the flow with the server's message.
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void callback(Object responseJson) {
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				// On 0 the button is disabled until the send request reports back. On failure it
				// is re-enabled and re-initialised with a "获取验证码" label instead of the initial
				// "点击获取".
				switch (resultBase.getResult()) {
				case 0:
					postRegistSendVerifyCode(mobile, "3");
					timingbutton_getvercode.setClickable(false);
					break;

				default:
					MethodUtil.showToast(ModifyMobileActivity.this, resultBase.getDescription());
					timingbutton_getvercode.setClickable(true);
					timingbutton_getvercode.initTimingButton("获取验证码", "重新获取", 60 * 1000);
					break;
				}
			}

			@Override
			public void finish() {
				// Hides the dialog shown at the end of postRegistCheckMobile, so the chained send
				// request opens its own.
				hideLoadingDialog();
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/regist/checkMobile.json", RequestData.postRegistCheckMobile(mobile));
		showLoadingDialog(true);
	}

	/** 发送验证码 **/
	private void postRegistSendVerifyCode(String mobile, String verifyType) {
		// verifyType is passed straight into the request body; the only caller here passes "3".
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
				// The check step disabled the button, so without this a send with no response
				// would leave it unusable.
				timingbutton_getvercode.setClickable(true);
			}

			@Override
			public void callback(Object responseJson) {
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				switch (resultBase.getResult()) {
				case 0:
					// The countdown is started only after the server confirms the send, so a
					// failed send leaves the button clickable.
					timingbutton_getvercode.startTimeCount();
					MethodUtil.showToast(ModifyMobileActivity.this, "短信验证码已发送到您手机,请注意查收");
					et_code.requestFocus();
					break;
				default:
					MethodUtil.showToast(ModifyMobileActivity.this, resultBase.getDescription());
					timingbutton_getvercode.setClickable(true);
					break;
				}
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/regist/sendVerifyCode.json", RequestData.postRegistSendVerifyCode(mobile, verifyType));
		showLoadingDialog(true);
	}

	/** 短信监听 **/
	private Handler mHandler = new Handler() {
		// Only what==1 is handled, with the code string in obj; any other message is ignored.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String code = (String) msg.obj;
				et_code.setText(code);
			}
		}
	};

	/** 修改绑定手机 **/
	private void postCustomerModifyMobile(final String newMobile, String verifyCode) {
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void callback(Object responseJson) {
				// Result 0 means the change succeeded; any other result shows the server
				// description and keeps the screen open for another try.
				ResultBase result = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				switch (result.getResult()) {
				case 0:
					// The new number is saved only after the server accepts it, so other screens
					// that read this key stay consistent with the server.
					new SharedPreferencesUtil(ModifyMobileActivity.this).saveString("binddingMobile", newMobile);
					MethodUtil.showToast(ModifyMobileActivity.this, "修改成功");
					close();
					break;
				default:
					MethodUtil.showToast(ModifyMobileActivity.this, result.getDescription());
					break;
				}
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/authen/customer/modifyMobile.json", RequestData.postCustomerModifyMobile(newMobile, verifyCode));
		showLoadingDialog(true);
	}

	/**
	 * Needed because inside the anonymous RequestCallbackDao a bare finish() resolves to the
	 * callback's own finish(), which only hides the dialog.
	 */
	private void close() {
		finish();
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
		return ModifyMobileActivity.class.getName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initWidgets; without it the provider would keep a
		// reference to this destroyed activity.
		getContentResolver().unregisterContentObserver(mObserver);
	}
}
