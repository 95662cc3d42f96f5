/*
 * Verifies the user's current password before a sensitive change. The caller's "title" extra sets
 * the heading and its "type" extra chooses the next screen: 0 opens ModifyPasswordActivity with
 * the verified password, 1 opens ModifyMobileActivity. On submit a non-empty password is posted
 * over HTTPS while a loading dialog shows; the response's result code 0 means success, and any
 * other code shows the server's description and leaves the user here to retry. A toggle switches
 * the field between masked and plain text.
 */
package cn.com.welnetro.merchant.accountmanage;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultCheckVerifyCode;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

/**
 * <pre>
 * 用途 : 验证原密码
 * 
 * </pre>
 */
public class CheckPasswordActivity extends BaseChildActivity {
    private String title;
    /**
     * Defaults to -1 when no extra is given; then a successful check only closes this screen
     * without opening another.
     */
    private int type;
    private TextView tv_submit;
    private EditText mEditText;
    private ToggleButton mTogBtn;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_check_password);
    }

    @Override
    protected void processExtra() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getIntExtra("type", -1);
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText(title);
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
        mEditText = (EditText) findViewById(R.id.edittext);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String password = mEditText.getText().toString();
                // Empty input is caught here, so no request is sent for it.
                if (TextUtils.isEmpty(password)) {
                    MethodUtil.showToast(CheckPasswordActivity.this, " 请输入当前密码");
                } else {
                    postCustomerVerifyPassword(password);
                }
            }
        });

        mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);

        mTogBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checked shows plain text, unchecked masks it; moving the selection to the end
                // keeps the cursor after the last character once the display changes.
                if (mTogBtn.isChecked()) {
                    mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEditText.setSelection(mEditText.getText().length());
                } else {
                    mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });

    }

    private void postCustomerVerifyPassword(final String password) {
        RequestDao mRequestDao = new RequestDao(new RequestCallbackDao() {

            @Override
            public void noResponse() {
            }

            // Called when the request ends, so the loading dialog shown after dispatch is hidden
            // on any outcome.
            @Override
            public void finish() {
                hideLoadingDialog();
            }

            @Override
            public void callback(Object responseJson) {
                ResultCheckVerifyCode result = JSONUtil.parseToJavaBean(responseJson, ResultCheckVerifyCode.class);
                switch (result.getResult()) {
                    case 0:

                        // The old password travels on only for type 0, so the next screen can send
                        // it along with the new one.
                        if (type == 0) {
                            Intent intent = new Intent(CheckPasswordActivity.this, ModifyPasswordActivity.class);
                            intent.putExtra("oldPassword", password);
                            startActivity(intent);
                        } else if (type == 1) {
                            Intent intent = new Intent(CheckPasswordActivity.this, ModifyMobileActivity.class);
                            startActivity(intent);
                        }

                        // This screen is removed so Back from the next screen skips the check.
                        close();
                        break;
                    default:
                        MethodUtil.showToast(CheckPasswordActivity.this, result.getDescription());
                        break;
                }
            }

        });
        mRequestDao.requestDataByPostHttps(this, "/AppApi/authen/customer/verifyPassword.json",
                RequestData.postCustomerVerifyPassword(password));
        // The dialog is shown after the request is queued; the callback's finish hides it.
        showLoadingDialog(true);
    }

    /**
     * Inside the anonymous callback a bare finish() would call the callback's own finish method,
     * so this wrapper is how the callback ends the activity.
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
        return CheckPasswordActivity.class.getName();
    }

}
