/*
 * Sets a new password for the signed-in customer, taking the old password from the launching
 * intent instead of asking for it. Two toggle buttons independently switch the new and confirm
 * fields between plain and masked text. Submit requires a 6–20 character password entered
 * identically twice, then posts the old and new values. On result 0 a dialog that cannot be
 * dismissed is shown, and its single button logs the user out through LoginUtil.
 */
package cn.com.welnetro.merchant.accountmanage;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultCheckVerifyCode;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.CustomDialog;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseChildActivity {

	private EditText et_password, et_confirm_pwd;
	private ToggleButton mNewTogBtn;
	private ToggleButton mConfirmTogBtn;
	/**
	 * Holds the "oldPassword" extra, which is null when the intent lacks it, and is passed
	 * unchanged into the modify request.
	 */
	private String oldPassword;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_modify_password);
	}

	@Override
	protected void processExtra() {
		oldPassword = getIntent().getStringExtra("oldPassword");
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.reset_password);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		et_password = (EditText) findViewById(R.id.et_password);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		mNewTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		// 显示隐藏密码
		mNewTogBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checked shows plain text, unchecked masks it. The selection is moved to the end
				// in both branches so the cursor stays after the last character once the
				// transformation changes.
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
			public void onClick(View arg0) {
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
			public void onClick(View view) {
				String password = et_password.getText().toString();
				// Counts characters: "12345" (5) is rejected, 6 through 20 are accepted, 21 is
				// rejected, and an empty field fails as length 0.
				if (password.length() < 6 || password.length() > 20) {
					MethodUtil.showToast(ModifyPasswordActivity.this, "请输入6-20位新密码");
					return;
				}
				String confrimPassword = et_confirm_pwd.getText().toString();
				// Checked before equality only to give a separate message; an empty confirm would
				// otherwise fail the equality check.
				if (TextUtils.isEmpty(confrimPassword)) {
					MethodUtil.showToast(ModifyPasswordActivity.this, "请再次输入新密码");
					return;
				}
				if (!password.equals(confrimPassword)) {
					MethodUtil.showToast(ModifyPasswordActivity.this, "两次输入密码不一致");
					return;
				}

				postCustomerModifyPassword(oldPassword, password);
			}
		});
	}

	/** 修改密码 **/
	private void postCustomerModifyPassword(String oldPassword, String newPassword) {
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void callback(Object responseJson) {
				// Only getResult and getDescription are read, so parsing into
				// ResultCheckVerifyCode just uses its shared result fields.
				ResultCheckVerifyCode result = JSONUtil.parseToJavaBean(responseJson, ResultCheckVerifyCode.class);
				switch (result.getResult()) {
				case 0:
					showTipsDialog();// 修改密码后，重新登录;
					break;
				default:
					MethodUtil.showToast(ModifyPasswordActivity.this, result.getDescription());
					break;
				}
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/authen/customer/modifyPassword.json", RequestData.postCustomerModifyPassword(oldPassword, newPassword));
		showLoadingDialog(true);
	}

	CustomDialog tipsDialog;

	/**
	 * Kept in a field but only created and shown here, once per successful change.
	 */
	public void showTipsDialog() {
		tipsDialog = new CustomDialog(this);
		// With both cancel paths off, the only way out is the button, so a successful change
		// always leads to logout.
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(true);
		tipsDialog.setCustomTitle("提示");
		tipsDialog.setCustomContent("重置密码成功<br/>");
		tipsDialog.setUniqueLayoutUsable(true);
		tipsDialog.setUniqueButton("知道了", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				LoginUtil.postAuthentionLogout(ModifyPasswordActivity.this, false, true, true);// 退出登录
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
		return ModifyPasswordActivity.class.getName();
	}
}
