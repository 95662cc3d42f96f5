/*
 * Lets the user change the wallet payment password. It checks the old password, the new one and
 * its confirmation, then posts old and new to the savePayPassword endpoint, which first-time setup
 * also uses. Each of the three fields has its own toggle to switch between masked and plain text.
 * Result code 0 opens MyWalletActivity, shows a success message and finishes; any other code shows
 * the server's description and keeps the form. No intent extras are read, so the outcome does not
 * depend on how the screen was opened.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

public class PaymentUpdatePasswordActivity extends BaseChildActivity {


	private EditText et_old_password;
	private EditText et_password;
	private EditText et_confirm_pwd;
	private ToggleButton mOldTogBtn;
	private String mConfirmPassowrdHint;
	private String mNewPassowrdHint;
	private ToggleButton mNewTogBtn;
	private ToggleButton mConfirmTogBtn;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_payment_update_password);
	}

	@Override
	protected void processExtra() {
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("修改交易密码");
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		
		// Toggle ids pair mTogBtn with the old field, mTogBtn1 with the new field and mTogBtn2
		// with the confirm field; swapping them in the layout would unmask the wrong field.
		mOldTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		mOldTogBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOldTogBtn.isChecked()) {
					// Checked shows plain text; both branches move the cursor to the end so that
					// typing continues after the switch.
					et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_old_password.setSelection(et_old_password.getText().length());
				} else {
					et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_old_password.setSelection(et_old_password.getText().length());
				}
			}
		});
		mNewTogBtn = (ToggleButton) findViewById(R.id.mTogBtn1);
		mNewTogBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mNewTogBtn.isChecked()) {
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_password.setSelection(et_password.getText().length());
				} else {
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_password.setSelection(et_password.getText().length());
				}
			}
		});
		mConfirmTogBtn = (ToggleButton) findViewById(R.id.mTogBtn2);
		mConfirmTogBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mConfirmTogBtn.isChecked()) {
					et_confirm_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_confirm_pwd.setSelection(et_confirm_pwd.getText().length());
				} else {
					et_confirm_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_confirm_pwd.setSelection(et_confirm_pwd.getText().length());
				}
			}
		});
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in the order old, new, confirm length, match, and each stops with its
				// own toast. For example, old "123456", new "654321" and confirm "65432" fail at
				// the confirm length check before the match test runs.
				String oldPassword = et_old_password.getText().toString();
				// Any length other than six, including an empty field, is reported as the old
				// password not being entered.
				if(oldPassword.length() != 6){
					MethodUtil.showToast(PaymentUpdatePasswordActivity.this, "请输入旧的交易密码");
				}else{
					String password = et_password.getText().toString();
					if (password.length() != 6) {
						MethodUtil.showToast(PaymentUpdatePasswordActivity.this, "请输入6位数字密码");
					} else {
						String confrimPassword = et_confirm_pwd.getText().toString();
						// The confirmation gets its own length check here, so a short entry is
						// reported as missing rather than as a mismatch.
						if(confrimPassword.length() != 6){
							MethodUtil.showToast(PaymentUpdatePasswordActivity.this, "请再次输入密码");
						}else if (!password.equals(confrimPassword)) {
							MethodUtil.showToast(PaymentUpdatePasswordActivity.this, "两次输入密码不一致");
						} else {
							// The old password is sent as typed; whether it is correct is decided
							// only by the server's result code.
							postWalletSavePayPassword(oldPassword, password);
						}
					}
				}

			}
		});
	}
	/**
	 * Same order as first-time setup: the callback is built, the POST is issued, and then the
	 * loading dialog is shown for finish to hide.
	 */
	private void postWalletSavePayPassword(String oldPassword,String newPassword) {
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
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				switch (resultBase.getResult()) {
				case 0:
					// On success the wallet screen is opened and this one closed; no result is set
					// for a calling activity.
					Intent intent = new Intent(PaymentUpdatePasswordActivity.this, MyWalletActivity.class);
					startActivity(intent);
					MethodUtil.showToast(PaymentUpdatePasswordActivity.this, "修改密码成功");
					closeActivity();
					break;
				default:
					// Shows the server's message and leaves all three fields as the user typed
					// them.
					MethodUtil.showToast(PaymentUpdatePasswordActivity.this, resultBase.getDescription());
					break;
				}
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/authen/wallet/savePayPassword.json",
				RequestData.postWalletSavePayPassword(oldPassword,newPassword));
		showLoadingDialog(true);
	}
	private void closeActivity() {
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
		return PaymentUpdatePasswordActivity.class.getName();
	}
}
