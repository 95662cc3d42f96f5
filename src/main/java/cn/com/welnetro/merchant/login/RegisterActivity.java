/*
 * Drives new merchant account registration: the form collects an account, a password, a mobile
 * number and an SMS verification code. Each network step is a RequestDao POST whose callback
 * decides the next step. Leaving the account field triggers an availability check whose answer is
 * kept in userNameRepeatFlag, and the register button will not proceed until that flag is true.
 * The code button validates the number locally, checks it with the server, and only on success
 * asks for a code to be sent. A successful registration stores the returned account, token and
 * user id in the local user table and opens real-name authentication.
 */
package cn.com.welnetro.merchant.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.db.DaoTableUserInfo;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultRegistNewCustomer;
import cn.com.welnetro.merchant.model.UserInfo;
import cn.com.welnetro.merchant.personalcenter.ServiceAgreementActivity;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.SmsObserver;
import cn.com.welnetro.merchant.view.TimingButton;

public class RegisterActivity extends BaseChildActivity {
	
	private EditText et_username;
	private EditText et_password;
	private EditText et_mobile;
	private EditText et_code;
	private TimingButton timingbutton_getvercode;
	private CheckBox cb_check;
	private TextView tv_register;
	private ToggleButton mTogBtn;
	
	/**
	 * Set only by the account-availability callback: true after a result of 0, false for any other
	 * result. It starts false, so registration stays blocked until a check has succeeded.
	 */
	private boolean userNameRepeatFlag;
	/**
	 * Registered on the SMS content URI in onResume and unregistered in onPause, so it is only
	 * attached while this screen is in the foreground. It posts to mHandler.
	 */
	private SmsObserver mObserver;
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void processExtra() {

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.register);
		
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById();
		
		// mHandler is a field initializer, so it is already set when the activity object is
		// constructed, before this lifecycle callback runs.
		mObserver = new SmsObserver(this, mHandler);
		
		mTogBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The checked state shows the password as plain text; the unchecked state masks it
				// again.
				if (mTogBtn.isChecked()) { 
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					//光标移到最后
					et_password.setSelection(et_password.getText().length());
				} else {
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
	                //光标移到最后
					et_password.setSelection(et_password.getText().length());
	            }
			}
		});
		
		// 服务协议
		findViewById(R.id.tv_service_agreement).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(RegisterActivity.this, ServiceAgreementActivity.class);
				intent.putExtra("caluseFlag", 0);
				startActivity(intent);
			}
		});
		
		// 注册按钮
		tv_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order and stop at the first failure, each with its own toast:
				// account length 6–20, password length 6–20, username availability, non-empty
				// mobile, non-empty code, then the terms checkbox. Only length is tested here, so
				// "abc123" (6) passes and "abc12" (5) is rejected.
				String account = et_username.getText().toString();
				if(account.length()<6||account.length()>20){
					MethodUtil.showToast(RegisterActivity.this, "账号请输入6-20位字母或数字");
					return;
				}
				String password = et_password.getText().toString();
				if(password.length()<6||password.length()>20){
					MethodUtil.showToast(RegisterActivity.this, "请输入6-20位密码");
					return;
				}
				
				// Depends on the earlier focus-loss check. If the user never left the account
				// field, the flag is still false and this toast appears even for a free name.
				if (!userNameRepeatFlag) {
					MethodUtil.showToast(RegisterActivity.this, "该用户名已被使用");
					return;
				}
				
				String mobile = et_mobile.getText().toString();
				if (CommonUtil.objectIsNull(mobile)) {
					MethodUtil.showToast(RegisterActivity.this, "请输入手机号码");
					return;
				}
				
				String verifyCode = et_code.getText().toString();
				if (CommonUtil.objectIsNull(verifyCode)) {
					MethodUtil.showToast(RegisterActivity.this, "请输入验证码");
					return;
				}
				
				if (!cb_check.isChecked()) {
					MethodUtil.showToast(RegisterActivity.this, "请选择服务条款");
					return;
				}
				
				postRegistNewCustomer(account, password, mobile, verifyCode);
			}
		});
		
		// 用户名焦点监听
		et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when the field loses focus. The same 6–20 length rule as the register
				// button is applied before the server is asked.
				if (!hasFocus) {
					String account = et_username.getText().toString();
					if(account.length()<6||account.length()>20){
						MethodUtil.showToast(RegisterActivity.this, "账号请输入6-20位字母或数字");
						return;
					}
					if (CommonUtil.objectIsNotNull(account)) {
						postRegistCheckAccount(account);
					}
				}
			}
		});
		
		// 获取验证码
		timingbutton_getvercode.initTimingButton("获取验证码", "重新获取", 60 * 1000);
		// The countdown lasts 60 seconds (60 * 1000 ms) and shows the two labels. It only starts
		// after the send-code request succeeds.
		timingbutton_getvercode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isFastDoubleClick from the base class filters repeated taps, so one press starts
				// one request chain.
				if (!isFastDoubleClick()) {
					String mobile = et_mobile.getText().toString();
					if (CommonUtil.objectIsNull(mobile)) {
						MethodUtil.showToast(RegisterActivity.this, "请输入手机号码");
						return;
					}
					// The number must pass CommonUtil.checkPhoneNumber before any request is made.
					if (!CommonUtil.checkPhoneNumber(mobile)) {
						MethodUtil.showToast(RegisterActivity.this, "请输入正确的手机号码");
						return;
					}
					
					// 检测手机有效性
					postRegistCheckMobile(mobile);
				}
			}
		});
	}
	
	/**
	 * This no-argument method shares its name with the framework method. It only binds the form
	 * views, and it must run before any listener set up in initWidgets touches them.
	 */
	private void findViewById() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		timingbutton_getvercode = (TimingButton) findViewById(R.id.timingbutton_getvercode);
		cb_check = (CheckBox) findViewById(R.id.cb_check);
		tv_register = (TextView) findViewById(R.id.tv_register);
		mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// A message with what 1 carries the code as a String, which is written into the code
			// field; other messages are ignored.
			if(msg.what==1){
				String vercode = (String)msg.obj;
				et_code.setText(vercode);
			}
		}
	};
	
	/**
	 * Unlike the other requests, this one shows no loading dialog and has an empty finish.
	 */
	private void postRegistCheckAccount(String account) {
		// 检测账户名有效性
		RequestDao mTask = new RequestDao(
				new RequestCallbackDao() {
					
					@Override
					public void noResponse() {
					}
					
					@Override
					public void finish() {
					}
					
					@Override
					public void callback(Object responseJson) {
						ResultBase resultBase = JSONUtil.parseToJavaBean(
								responseJson, ResultBase.class);
						// Result 0 means the name is available; any other result marks the name as
						// taken.
						switch (resultBase.getResult()) {
						case 0:
							MethodUtil.showToast(RegisterActivity.this, "用户名可使用");
							userNameRepeatFlag = true;
							break;
						default:
							MethodUtil.showToast(RegisterActivity.this, "该用户名已被使用");
							userNameRepeatFlag = false;
							break;
						}
					}
				});
		mTask.requestDataByPostHttps(this,
				"/AppApi/regist/checkAccount.json",
				RequestData.postRegistCheckAccount(account));
	}

	/**
	 * First link of the send-code chain. On result 0 it calls postRegistSendVerifyCode with type
	 * "1"; otherwise it shows the server description and restores the button.
	 */
	private void postRegistCheckMobile(final String mobile) {
		// 检测手机有效性
		RequestDao mTask = new RequestDao(
				new RequestCallbackDao() {
					
					@Override
					public void noResponse() {
					}
					
					@Override
					public void finish() {
						hideLoadingDialog();
					}
					
					@Override
					public void callback(Object responseJson) {
						ResultBase resultBase = JSONUtil.parseToJavaBean(
								responseJson, ResultBase.class);
						switch (resultBase.getResult()) {
						case 0:
							postRegistSendVerifyCode(mobile,
									"1");
							// The button stays disabled while the send request is in flight. The
							// send callbacks re-enable it on failure or on no response.
							timingbutton_getvercode.setClickable(false);
							break;
						default:
							MethodUtil.showToast(RegisterActivity.this,
									resultBase.getDescription());
							timingbutton_getvercode.setClickable(true);
							// Re-initialising restores the labels and the 60-second duration for
							// the next attempt.
							timingbutton_getvercode.initTimingButton(
									"获取验证码", "重新获取", 60 * 1000);
							break;
						}
					}
				});
		mTask.requestDataByPostHttps(this,
				"/AppApi/regist/checkMobile.json",
				RequestData.postRegistCheckMobile(mobile));
		// The dialog is shown after the request is dispatched and is closed in finish.
		showLoadingDialog(true);
	}

	/**
	 * verifyType is passed to RequestData unchanged; registration uses "1".
	 */
	private void postRegistSendVerifyCode(String mobile, final String verifyType) {
		RequestDao mTask = new RequestDao(
				new RequestCallbackDao() {
					
					@Override
					public void noResponse() {
						// Without a response the button becomes clickable again so the user can
						// retry.
						timingbutton_getvercode.setClickable(true);
					}
					
					@Override
					public void finish() {
						hideLoadingDialog();
					}
					
					@Override
					public void callback(Object responseJson) {
						ResultBase resultBase = JSONUtil.parseToJavaBean(
								responseJson, ResultBase.class);
						switch (resultBase.getResult()) {
						case 0:
							// The countdown starts only after the server confirms the send; focus
							// then moves to the code field.
							timingbutton_getvercode.startTimeCount();
							MethodUtil.showToast(
									RegisterActivity.this,
									"短信验证码已发送到您手机,请注意查收");
							et_code.requestFocus();
							break;
						default:
							MethodUtil.showToast(
									RegisterActivity.this,
									resultBase.getDescription());
							timingbutton_getvercode.setClickable(true);
							break;
						}
					}
				});
		mTask.requestDataByPostHttps(this,
				"/AppApi/regist/sendVerifyCode.json",
				RequestData.postRegistSendVerifyCode(mobile, verifyType));
		showLoadingDialog(true);
	}

	private void postRegistCheckVerifyCode(String mobile, String verifyCode, String verifyType) {
		RequestDao mTask = new RequestDao(
				new RequestCallbackDao() {
					
					@Override
					public void noResponse() {
					}
					
					@Override
					public void finish() {
						hideLoadingDialog();
					}
					
					@Override
					public void callback(Object responseJson) {
					}
				});
		mTask.requestDataByPostHttps(this,
				"/AppApi/regist/checkVerifyCode.json",
				RequestData.postRegistCheckVerifyCode(mobile, verifyCode, verifyType));
		showLoadingDialog(true);
	}

	/**
	 * Sends the verification code together with the account data in one request. Only result 0
	 * leads on to storage and navigation.
	 */
	private void postRegistNewCustomer(final String account, final String password, final String mobile, final String verifyCode) {
		RequestDao mTask = new RequestDao(
				new RequestCallbackDao() {
					
					@Override
					public void noResponse() {
					}
					
					@Override
					public void finish() {
						hideLoadingDialog();
					}
					
					@Override
					public void callback(Object responseJson) {
						ResultRegistNewCustomer result = JSONUtil.parseToJavaBean(
								responseJson, ResultRegistNewCustomer.class);
						switch (result.getResult()) {
						case 0:
							// 保存到本地数据库
							DaoTableUserInfo daoTableUserInfo = new DaoTableUserInfo(RegisterActivity.this);
							// An existing row for the account is updated field by field and its
							// login time is refreshed; otherwise a new UserInfo row is inserted.
							// In both branches the password is read back from the field rather
							// than from the parameter.
							if(daoTableUserInfo.accountExist(result.getAccount())){
								daoTableUserInfo.modifyPasswordByAccount(result.getAccount(), et_password.getText().toString());
								daoTableUserInfo.modifyTokenByAccount(result.getAccount(), result.getToken());
								daoTableUserInfo.modifyUserIdByAccount(result.getAccount(), result.getUserId());
								daoTableUserInfo.modifyLoginTimeByAccount(result.getAccount());
							}else{
								UserInfo userInfo=new UserInfo();
								userInfo.setAccount(result.getAccount());
								userInfo.setPassword(et_password.getText().toString());
								userInfo.setToken(result.getToken());
								userInfo.setUserId(result.getUserId());
								daoTableUserInfo.insert(userInfo);
							}
							// 关闭数据库
							daoTableUserInfo.closeDao();
							// The database is closed before leaving. Finishing this screen keeps
							// Back from returning to the filled form.
							Intent intent=new Intent(RegisterActivity.this,RealNameAuthenActivity.class);
							startActivity(intent);
							close();
							break;
						default:
							// On failure the code button is re-enabled so that a new code can be
							// requested.
							timingbutton_getvercode.setClickable(true);
							MethodUtil.showToast(
									RegisterActivity.this,
									result.getDescription());
							break;
						}
					}
				});
		mTask.requestDataByPostHttps(this,
				"/AppApi/regist/newCustomer.json",
				RequestData.postRegistNewCustomer(account, password, mobile,
						verifyCode));
		showLoadingDialog(true);
	}
	
	private void close() {
		finish();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        Uri uri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(uri, true, mObserver);
    }

	@Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the observer is not left attached after the
        // screen pauses.
        getContentResolver().unregisterContentObserver(mObserver);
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
		return RegisterActivity.class.getName();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity explicitly, and the event is still passed on to the
		// superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
