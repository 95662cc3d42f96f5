/*
 * Sets a new password for an account that has already been verified by SMS. The mobile number and
 * verifyToken arrive as intent extras, and the submit button sends them with the new password to
 * the reset endpoint. Two toggle buttons independently show or mask the password field and the
 * confirmation field. On server result 0, a dialog that cannot be cancelled confirms the reset,
 * and its single button opens LoginActivity; any other result shows the server's description.
 */
package cn.com.welnetro.merchant.login;

import android.content.Intent;
import android.text.TextUtils;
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
import cn.com.welnetro.merchant.model.ResultCheckVerifyCode;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.CustomDialog;

public class ResetPasswordActivity extends BaseChildActivity {
	
	private EditText et_password;
	private EditText et_confirm_pwd;
	/**
	 * Read from the intent in processExtra; it is null if the caller supplied no "mobile" extra.
	 */
	private String mobile;
	private ToggleButton mNewTogBtn;
	private ToggleButton mConfirmTogBtn;
	/**
	 * Read from the "verifyToken" extra and forwarded untouched to the reset request.
	 */
	private String verifyToken;
	
	/**
	 * A new dialog object is created each time showTipsDialog runs.
	 */
	CustomDialog tipsDialog;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_reset_password);
	}

	@Override
	protected void processExtra() {
		// Both extras are only read here and are passed unchanged to postPasswordResetPassword.
		mobile=getIntent().getStringExtra("mobile");
		verifyToken=getIntent().getStringExtra("verifyToken");
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.reset_password);
		
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		mNewTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		mNewTogBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mNewTogBtn.isChecked()) { 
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
		mConfirmTogBtn = (ToggleButton) findViewById(R.id.mTogBtn2);
		mConfirmTogBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mConfirmTogBtn.isChecked()) { 
					et_confirm_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					//光标移到最后
					et_confirm_pwd.setSelection(et_confirm_pwd.getText().length());
				} else {
					et_confirm_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
	                //光标移到最后
					et_confirm_pwd.setSelection(et_confirm_pwd.getText().length());
	            }
			}
		});
		
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in this order: length 6–20, confirmation present, exact match. For
				// example, "secret1" and "secret2" pass the first two checks but fail the third,
				// while "abc" stops at the first.
				String newPassword=et_password.getText().toString();
				if(newPassword.length()<6||newPassword.length()>20){
					MethodUtil.showToast(ResetPasswordActivity.this, "请输入6-20位新密码");
					return;
				}
				String confrimPassword=et_confirm_pwd.getText().toString();
				if(TextUtils.isEmpty(confrimPassword)){
					MethodUtil.showToast(ResetPasswordActivity.this, "请再次输入新密码");
					return;
				}
				if(!newPassword.equals(confrimPassword)){
					MethodUtil.showToast(ResetPasswordActivity.this, "两次输入密码不一致");
					return;
				}
				
				postPasswordResetPassword(mobile, newPassword, verifyToken);
			}
		});
	}

	/**
	 * The loading dialog opens right after the request is queued, and finish hides it whatever the
	 * outcome.
	 */
	private void postPasswordResetPassword(String mobile, String newPassword, String verifyToken) {
		new RequestDao(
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
						// Parsed as ResultCheckVerifyCode, but only the result and the description
						// are used.
						ResultCheckVerifyCode result = JSONUtil.parseToJavaBean(
								responseJson, ResultCheckVerifyCode.class);
						switch (result.getResult()) {
						case 0:
							showTipsDialog();
							break;
						default:
							MethodUtil.showToast(ResetPasswordActivity.this,
									result.getDescription());
							break;
						}
					}
				})
				.requestDataByPostHttps(this,
						"/AppApi/password/resetPassword.json",
						RequestData
								.postPasswordResetPassword(mobile, newPassword, verifyToken));
		showLoadingDialog(true);
	}
	
	/** 
	 * 提示
	 */
	public void showTipsDialog() {
		tipsDialog = new CustomDialog(this);
		// Neither Back nor an outside touch dismisses the dialog, so its button is the only way
		// out.
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(true);
		tipsDialog.setCustomTitle("提示");
		tipsDialog.setCustomContent("重置密码成功"+ "<br/>");
		tipsDialog.setUniqueLayoutUsable(true);

		tipsDialog.setUniqueButton("知道了",
				new CustomDialog.CustomDialogInterface() {

					@Override
					public boolean onClick() {
						// Opens the login screen so the user can sign in with the new password,
						// then finishes this screen.
						Intent intent=new Intent(ResetPasswordActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
						return false;
					}
				});
		tipsDialog.show();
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
		return ResetPasswordActivity.class.getName();
	}
}
