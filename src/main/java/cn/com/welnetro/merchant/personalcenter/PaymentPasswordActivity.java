/*
 * Lets the user set a six-character wallet payment password by typing it twice, then posts it to
 * the savePayPassword endpoint with an empty old password. Two toggle buttons switch their fields
 * between masked and plain text. On result code 0 the screen either returns RESULT_OK to its
 * caller, when it was opened with isPaymentActivity, or opens MyWalletActivity and shows a message
 * chosen by tipsFlag; in both cases it then finishes. Any other code shows the server's
 * description and keeps the screen open.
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

public class PaymentPasswordActivity extends BaseChildActivity {


	private EditText et_password;
	private EditText et_confirm_pwd;
	
	private String mConfirmPassowrdHint;
	private String mNewPassowrdHint;
	private ToggleButton mNewTogBtn;
	private ToggleButton mConfirmTogBtn;
	private boolean isPaymentActivity;// 判断是否从支付页面跳转过来的
	private boolean tipsFlag;// 用来判断来自哪个页面的跳转

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_payment_password);
	}

	@Override
	protected void processExtra() {
		// Both flags default to false when the extra is absent, which selects the open-wallet path
		// and the password-set message.
		isPaymentActivity = getIntent().getBooleanExtra("isPaymentActivity", false);
		tipsFlag = getIntent().getBooleanExtra("tipsFlag", false);
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.payment_password);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		
		// The new-password toggle is mTogBtn and the confirm toggle is mTogBtn2; the layout ids
		// must match this pairing.
		mNewTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		mNewTogBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mNewTogBtn.isChecked()) {
					// Checked shows plain text, unchecked masks it; both branches put the cursor
					// at the end so typing continues after the switch.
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
				String password = et_password.getText().toString();
				// Only the length is checked: "12345" or "1234567" is rejected, but any six
				// characters go on to the match check.
				if (password.length() != 6) {
					MethodUtil.showToast(PaymentPasswordActivity.this, "请输入6位数字密码");
				} else {
					String confrimPassword = et_confirm_pwd.getText().toString();
					// The confirm field gets no length check of its own; a confirmation of the
					// wrong length simply fails this equality test.
					if (!password.equals(confrimPassword)) {
						MethodUtil.showToast(PaymentPasswordActivity.this, "两次输入密码不一致");
					} else {
						// Sends an empty old password; the update screen calls the same endpoint
						// with the real old one.
						postWalletSavePayPassword("", password);
					}
				}

			}
		});
	}
	/**
	 * Builds the callback first, sends the POST, then shows the loading dialog, which the
	 * callback's finish hides; noResponse does nothing of its own.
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
				// Only the numeric result code and the description of the parsed response are
				// used.
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				switch (resultBase.getResult()) {
				case 0:
					if (isPaymentActivity) {
						// Returns the intent that started this screen, so the caller receives
						// RESULT_OK with its own extras.
						Intent intent = getIntent();
						setResult(RESULT_OK, intent);
					} else {
						Intent intent = new Intent(PaymentPasswordActivity.this, MyWalletActivity.class);
						// Starts the wallet screen before closeActivity, so the wallet screen
						// takes this screen's place.
						startActivity(intent);
						
						if(tipsFlag){
							MethodUtil.showToast(PaymentPasswordActivity.this, "已开通电子钱包");
						}else{
							MethodUtil.showToast(PaymentPasswordActivity.this, "交易密码设置成功");
						}
						
					}
					// Reached in both success branches; the default branch does not finish, so the
					// user can correct the input and retry.
					closeActivity();
					break;
				default:
					MethodUtil.showToast(PaymentPasswordActivity.this, resultBase.getDescription());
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
		return PaymentPasswordActivity.class.getName();
	}
}
