/*
 * Runs the forgot-password screen: the user enters a mobile number, asks for an SMS code, types
 * the code and is sent on to ResetPasswordActivity. Asking for a code chains two requests, a
 * mobile check and then a send. The countdown on the timing button starts only after both return
 * result 0. Submitting posts the mobile and code, and on result 0 forwards the returned
 * verifyToken and the mobile. An SmsObserver built with mHandler can fill the code field; it is
 * registered in initWidgets and onResume and unregistered in onPause.
 */
package cn.com.welnetro.merchant.login;

import android.content.Intent;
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
import cn.com.welnetro.merchant.model.ResultCheckVerifyCode;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.SmsObserver;
import cn.com.welnetro.merchant.view.TimingButton;

public class FindPasswordActivity extends BaseChildActivity {

	private EditText et_mobile;
	private EditText et_code;
	private TimingButton timingbutton_getvercode;
	private TextView tv_submit;
	private SmsObserver mObserver;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_find_password);
	}

	@Override
	protected void processExtra() {
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.find_password);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				FindPasswordActivity.this.finish();
			}
		});
		// Widgets must be bound here, before the button and field listeners below use them.
		findViewById();

		// 注册内容观察者
		mObserver = new SmsObserver(FindPasswordActivity.this, mHandler);
		Uri uri = Uri.parse("content://sms");
		getContentResolver().registerContentObserver(uri, true, mObserver);
		// The same duration is set again, as 60 * 1000, when the mobile check fails, but with a
		// different first label.
		timingbutton_getvercode.initTimingButton("点击获取", "重新获取", 60000);
		timingbutton_getvercode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that isFastDoubleClick reports as too quick are dropped before any
				// validation.
				if (isFastDoubleClick()) {
					return;
				}
				String mobile = et_mobile.getText().toString();
				// An empty number and one that CommonUtil.checkPhoneNumber rejects each get their
				// own toast, and no request is sent.
				if (TextUtils.isEmpty(mobile)) {
					MethodUtil.showToast(FindPasswordActivity.this, "请输入手机号码");
				} else if (!CommonUtil.checkPhoneNumber(mobile)) {
					MethodUtil.showToast(FindPasswordActivity.this, "请输入正确的手机号码");
				} else {
					postRegistCheckMobile(mobile);
					// The button is disabled before the response arrives, so repeated taps cannot
					// start a second check. A failed mobile check, a missing response or a rejected
					// send turns it back on.
					timingbutton_getvercode.setClickable(false);
				}
			}
		});
		// Submit checks the mobile the same way as the code button, then requires a non-empty
		// code; it does not check that a code was ever requested.
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String mobile = et_mobile.getText().toString();
				if (TextUtils.isEmpty(mobile)) {
					MethodUtil.showToast(FindPasswordActivity.this, "请输入手机号码");
				} else if (!CommonUtil.checkPhoneNumber(mobile)) {
					MethodUtil.showToast(FindPasswordActivity.this, "请输入正确的手机号码");
				} else {
					String code = et_code.getText().toString();
					if (TextUtils.isEmpty(code)) {
						MethodUtil.showToast(FindPasswordActivity.this, "请输入验证码");
					} else {
						// The verify type "2" matches the one postRegistCheckMobile passes when it
						// asks for the code to be sent.
						postRegistCheckVerifyCode(mobile, code, "2");
					}
				}
			}
		});
	}

	private void findViewById() {
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		timingbutton_getvercode = (TimingButton) findViewById(R.id.timingbutton_getvercode);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
	}

	@Override
	protected String getActivityName() {
		return FindPasswordActivity.class.getName();
	}

	@Override
	protected void doWhenSwitchMiddle() {
	}

	@Override
	protected void doWhenSwitchLeft() {
	}

	@Override
	protected void doWhenSwitchRight() {
	}

	/**
	 * Fills the code field from a message whose what is 1 and whose obj is the code string; other
	 * messages are ignored. The SmsObserver is constructed with this handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String code = (String) msg.obj;
				et_code.setText(code);
			}
		}
	};

	/**
	 * First step of a code request. On result 0 it calls postRegistSendVerifyCode with type "2".
	 * Otherwise it shows the server description, re-enables the button and resets its labels.
	 */
	private void postRegistCheckMobile(final String mobile) {
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
				timingbutton_getvercode.setClickable(true);
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson,
						ResultBase.class);
				switch (resultBase.getResult()) {
				case 0:
					postRegistSendVerifyCode(mobile, "2");
					// Keeps the button disabled while the send request is pending;
					// postRegistSendVerifyCode re-enables it only on a rejected send or no
					// response.
					timingbutton_getvercode.setClickable(false);
					break;
				default:
					MethodUtil.showToast(FindPasswordActivity.this,
							resultBase.getDescription());
					timingbutton_getvercode.setClickable(true);
					timingbutton_getvercode.initTimingButton("获取验证码", "重新获取",
							60 * 1000);
					break;
				}
			}

		});
		mTask.requestDataByPostHttps(this, "/AppApi/password/checkMobile.json",
				RequestData.postPasswordCheckMobile(mobile));
		// The loading dialog is shown after the request is issued and is hidden by the finish
		// callback.
		showLoadingDialog(true);
	}

	private void postRegistSendVerifyCode(String mobile, final String verifyType) {
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
				timingbutton_getvercode.setClickable(true);
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson,
						ResultBase.class);
				switch (resultBase.getResult()) {
				case 0:
					// The countdown starts only after the server accepts the send. A failed send
					// shows the description and re-enables the button.
					timingbutton_getvercode.startTimeCount();
					MethodUtil.showToast(FindPasswordActivity.this,
							"短信验证码已发送到您手机,请注意查收");
					et_code.requestFocus();
					break;
				default:
					MethodUtil.showToast(FindPasswordActivity.this,
							resultBase.getDescription());
					timingbutton_getvercode.setClickable(true);
					break;
				}
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/regist/sendVerifyCode.json",
				RequestData.postRegistSendVerifyCode(mobile, verifyType));
		showLoadingDialog(true);
	}

	private void postRegistCheckVerifyCode(final String mobile,
			String verifyCode, String verifyType) {
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			// Left empty because submit never disables a control, so nothing has to be restored
			// when no response comes.
			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultCheckVerifyCode result = JSONUtil.parseToJavaBean(
						responseJson, ResultCheckVerifyCode.class);
				switch (result.getResult()) {
				case 0:
					Intent intent = new Intent(FindPasswordActivity.this,
							ResetPasswordActivity.class);
					intent.putExtra("verifyToken", result.getVerifyToken());
					// The mobile is read from the field when the response arrives, not taken from
					// the mobile argument.
					intent.putExtra("mobile", et_mobile.getText().toString());
					startActivity(intent);
					// Finishing here removes this screen, so going back from the reset screen does
					// not return to it.
					close();
					break;
				default:
					MethodUtil.showToast(FindPasswordActivity.this,
							result.getDescription());
					break;
				}
			}
		});
		mTask.requestDataByPostHttps(FindPasswordActivity.this,
				"/AppApi/regist/checkVerifyCode.json", RequestData.postRegistCheckVerifyCode(
						mobile, verifyCode, verifyType));
		showLoadingDialog(true);
	}

	private void close() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 注销内容观察者
		getContentResolver().unregisterContentObserver(mObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unregistering first keeps a single registration, because initWidgets has already
		// registered the observer before the first onResume.
		getContentResolver().unregisterContentObserver(mObserver);
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, mObserver);
	}
}
