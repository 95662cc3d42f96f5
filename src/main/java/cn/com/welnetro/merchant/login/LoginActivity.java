/*
 * Login screen that checks the account and password (each non-empty and at least six characters),
 * posts them to the login endpoint, and on success saves the account in the local user table
 * before opening MainActivity. On start, the most recently stored account is prefilled and logged
 * in automatically when it has a token, unless the intent carries auto=no. After a successful
 * login, an audit status other than 1 triggers a second request to the customer-center endpoint,
 * whose result replaces the login result handed to MainActivity.
 */
package cn.com.welnetro.merchant.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.db.DaoTableUserInfo;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.message.GuardService;
import cn.com.welnetro.merchant.model.ResultCustomerIntoCustomerCenter;
import cn.com.welnetro.merchant.model.UserInfo;
import cn.com.welnetro.merchant.utils.AppManager;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录页
 */
public class LoginActivity extends BaseChildActivity {
	
	/**
	 * Page name reported to the analytics page start and end calls in onResume and onPause.
	 */
	private static final String TAG = "LoginActivity";

	private EditText et_username;
	private EditText et_password;
	private TextView tv_login;
	private TextView tv_register_mobile;
	private TextView tv_find_password;
	// 切换密码明文显示
	private ToggleButton mTogBtn;
	private RelativeLayout layout_remember_password;
	private SharedPreferencesUtil sp;
	private ImageView img_remember_password;
	/**
	 * Mirrors the rememberPass preference; it is flipped and saved each time the checkbox row is
	 * tapped.
	 */
	private boolean isRemember = false;

	/**
	 * Reads no extras here; the auto extra is read in initWidgets instead.
	 */
	@Override
	protected void processExtra() {

	}

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_login);
	}
	
    protected void onResume() {
    	super.onResume();
        // The start/end and resume/pause calls are paired with those in onPause so analytics can
        // measure time spent on this screen.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(getApplicationContext());          //统计时长
    }
    
    protected void onPause() {
       super.onPause();
       MobclickAgent.onPageEnd(TAG);
       MobclickAgent.onPause(getApplicationContext());
    }

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.login_title);
		mImgLeft.setVisibility(View.INVISIBLE);
		this.img_remember_password = (ImageView) this
				.findViewById(R.id.img_remember_password);
		sp = new SharedPreferencesUtil(this.getApplicationContext());
		// The preference defaults to false, so a first launch shows the unchecked icon.
		isRemember = sp.getBoolean("rememberPass", false);
		img_remember_password.setImageDrawable(this.getResources().getDrawable(
				isRemember ? R.drawable.icon_check_on
						: R.drawable.icon_check_off));
		et_username = (EditText) this.findViewById(R.id.et_username);
		et_password = (EditText) this.findViewById(R.id.et_password);
		tv_login = (TextView) this.findViewById(R.id.tv_login);
		tv_register_mobile = (TextView) this
				.findViewById(R.id.tv_register_mobile);
		tv_find_password = (TextView) this.findViewById(R.id.tv_find_password);
		mTogBtn = (ToggleButton)findViewById(R.id.mTogBtn);
		layout_remember_password = (RelativeLayout) this
				.findViewById(R.id.layout_remember_password);
		mTogBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// In both branches the cursor is put back at the end of the text after the
				// transformation changes, so typing continues where it left off.
				if (mTogBtn.isChecked()) { 
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_password.setSelection(et_password.getText().length());
				}  else {  
		            // 设置掩码
		            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_password.setSelection(et_password.getText().length());
		        }
			}
	    });   
		et_password
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView paramTextView,
							int paramInt, KeyEvent paramKeyEvent) {
						// Only the keyboard's Done action is handled. Example: the account "abc12"
						// has five characters, so the six-character toast appears and nothing is
						// sent. Returning false on failure or on other actions leaves the event to
						// default handling; true means the login request was sent.
						if (paramInt == EditorInfo.IME_ACTION_DONE) {

							hideKeyboard();
							final String userName = et_username.getText()
									.toString();
							if (CommonUtil.objectIsNull(userName)) {
								MethodUtil.showToast(LoginActivity.this,
										"请输入账号");
								return false;
							} else if (userName.length() < 6) {
								MethodUtil.showToast(LoginActivity.this,
										"账号至少要输入6位");
								return false;
							}
							String password = et_password.getText().toString();
							if (CommonUtil.objectIsNull(password)) {
								MethodUtil.showToast(LoginActivity.this,
										"请输入密码");
								return false;
							} else if (password.length() < 6) {
								MethodUtil.showToast(LoginActivity.this,
										"密码至少要输入6位");
								return false;
							}
							postLogin(userName, password);
							return true;
						}
						return false;
					}

				});

		// Same checks in the same order as the Done action, so both entry points reject the same
		// input.
		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String userName = et_username.getText().toString();
				if (CommonUtil.objectIsNull(userName)) {
					MethodUtil.showToast(LoginActivity.this, "请输入账号");
					return;
				} else if (userName.length() < 6) {
					MethodUtil.showToast(LoginActivity.this, "账号至少要输入6位");
					return;
				}
				final String password = et_password.getText().toString();
				if (CommonUtil.objectIsNull(password)) {
					MethodUtil.showToast(LoginActivity.this, "请输入密码");
					return;
				} else if (password.length() < 6) {
					MethodUtil.showToast(LoginActivity.this, "密码至少要输入6位");
					return;
				}
				postLogin(userName, password);

			}
		});

		tv_register_mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
			}
		});

		tv_find_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this,
						FindPasswordActivity.class);
				startActivity(intent);
			}
		});

		// Prefills the form from the most recently logged-in account, if there is one; the DAO is
		// closed right after this single read.
		DaoTableUserInfo daoTableUserInfo = new DaoTableUserInfo(LoginActivity.this);
		// 数据库中最近的一个登录栈信息；否则不处理
		UserInfo userInfo = (UserInfo) daoTableUserInfo.cursor2Entity(daoTableUserInfo.queryLatestLoginUserInfo());
		if (userInfo != null) {
			et_username.setText(userInfo.getAccount());
			// The field must hold the stored password before auto-login, because the login
			// callback saves the field's text rather than the password argument.
			et_password.setText(userInfo.getPassword());
		}
		daoTableUserInfo.closeDao();
		// 用于界面返回该界面，不自动登录
		String auto = getIntent().getStringExtra("auto");
		// A missing extra or any value other than "no" allows auto-login, but only for an account
		// whose stored token is non-empty. For example, auto=no keeps the prefilled form without
		// posting anything.
		if ((auto == null || !auto.equals("no"))) {
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken()))
				postLogin(userInfo.getAccount(), userInfo.getPassword());
		}
		AppManager.getAppManager().addActivity(this);
		// Each tap flips the flag, swaps the check icon and saves the new value under rememberPass
		// immediately.
		layout_remember_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRemember = !isRemember;
				img_remember_password.setImageDrawable(getResources()
						.getDrawable(
								isRemember ? R.drawable.icon_check_on
										: R.drawable.icon_check_off));
				sp.saveBoolean("rememberPass", isRemember);
			}
		});
	}

	
	private void postLogin(final String userName, final String password) {
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				final ResultCustomerIntoCustomerCenter result = JSONUtil
						.parseToJavaBean(responseJson,
								ResultCustomerIntoCustomerCenter.class);
				// Only result 0 counts as success; any other code shows the server's description
				// as a toast.
				switch (result.getResult()) {
				case 0:
					DaoTableUserInfo daoTableUserInfo = new DaoTableUserInfo(LoginActivity.this);
					UserInfo userInfo = null;
					// An existing row keeps its nickname and picture and only has its password,
					// token, user id and login time updated. A new account is inserted with the
					// nickname and picture taken from the response. Both paths read the password
					// from the input field, not from the password argument.
					boolean is = daoTableUserInfo.accountExist(result.getAccount());
					if (is) {
						daoTableUserInfo.modifyPasswordByAccount(result.getAccount(), LoginActivity.this.et_password.getText().toString());
						daoTableUserInfo.modifyTokenByAccount(result.getAccount(), result.getToken());
						daoTableUserInfo.modifyUserIdByAccount(result.getAccount(), result.getUserId());
						daoTableUserInfo.modifyLoginTimeByAccount(result.getAccount());
					} else {
						userInfo = new UserInfo();
						userInfo.setAccount(result.getAccount());
						userInfo.setPassword(LoginActivity.this.et_password.getText().toString());
						userInfo.setToken(result.getToken());
						userInfo.setUserId(result.getUserId());
						userInfo.setNickName(result.getNickName());
						userInfo.setPicture(result.getPicture());
						daoTableUserInfo.insert(userInfo);
					}
					daoTableUserInfo.closeDao();
					MobclickAgent.onProfileSignIn(userName);
					// Both services are started after every successful login. The message service
					// is addressed by action and limited to this package with setPackage, because
					// Android rejects fully implicit service intents on newer versions.
					LoginActivity.this.startService(new Intent(LoginActivity.this, GuardService.class));
					Intent intentSocket = new Intent("cn.com.welnetro.merchant.message.MESSAGE_SERVICE");  
					intentSocket.setPackage(getPackageName());
					LoginActivity.this.startService(intentSocket);
					
					// Audit status 1 goes straight to MainActivity with the login result; any
					// other status first queries the customer-center endpoint.
					if (result.getAuditStatus() == 1) {
						Intent intent1 = new Intent(LoginActivity.this,MainActivity.class);
						intent1.putExtra(
								ResultCustomerIntoCustomerCenter.class.getName(),
								result);
						startActivity(intent1);
						close();
					} else {
						postCustomerIntoCustomerCenter();
					}
					break;
				default:
					MethodUtil.showToast(LoginActivity.this,
							result.getDescription());
					break;
				}

			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/authention/login.json",
				RequestData.postLogin(userName, password));
		// The loading dialog is shown once the request has been issued, and the callback's finish
		// hides it.
		showLoadingDialog(true);
	}

	/**
	 * Called only after a successful login whose audit status is not 1. On code 0 it opens
	 * MainActivity with this endpoint's result; on any other code it shows a toast and stays on
	 * the login screen.
	 */
	private void postCustomerIntoCustomerCenter() {
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {
			@Override
			public void noResponse() {

			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void callback(Object responseJson) {

				ResultCustomerIntoCustomerCenter result = JSONUtil.parseToJavaBean(
						responseJson, ResultCustomerIntoCustomerCenter.class);
				switch (result.getResult()) {
				case 0:
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					intent.putExtra(
							ResultCustomerIntoCustomerCenter.class.getName(),
							result);
					startActivity(intent);
					close();
					break;
				default:
					MethodUtil.showToast(LoginActivity.this,
							result.getDescription());
					break;
				}

			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/authen/customer/intoCustomerCenter.json",
				RequestData.postCustomerIntoCustomerCenter());
		showLoadingDialog(true);
	}

	private void close() {
		this.finish();
		// The transition is set right after finish so that it applies to this activity's exit,
		// sliding in from the right and out to the left.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * The left title icon is hidden in initWidgets, and none of the switch hooks do anything on
	 * this screen.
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
		// Returns the fully qualified name, cn.com.welnetro.merchant.login.LoginActivity.
		return LoginActivity.class.getName();
	}
}
