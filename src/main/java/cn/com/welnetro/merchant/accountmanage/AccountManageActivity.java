/*
 * Account management screen: it shows the customer's avatar, name, company and account from the
 * record passed in the starting intent, and reloads the bound phone, company address and audit
 * status from shared preferences each time it resumes. Taps on the rows open the audit result or
 * real-name data screen, CheckPasswordActivity with type 0 (login password) or 1 (bound phone),
 * the company address editor, or the logout dialog. Which audit screen opens depends on ifSynergy
 * and auditStatus, both read from preferences. Because onResume rereads preferences, a value
 * another screen saves, such as companyAddress from ModifyCompanyAddressActivity, shows up when
 * the user comes back.
 */
package cn.com.welnetro.merchant.accountmanage;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.ResultCustomerIntoCustomerCenter;
import cn.com.welnetro.merchant.personalcenter.DataAuthenticationRealNameActivity;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.StringUtil;
import cn.com.welnetro.merchant.view.CircularImage;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

/**
 * <pre>
 * 用途 : 账号管理
 * 
 * </pre>
 */
public class AccountManageActivity extends BaseChildActivity implements View.OnClickListener {

    private RelativeLayout rl_account_infor;

    private RelativeLayout rl_update_passowrd;

    private RelativeLayout rl_bindding_phone;

    private RelativeLayout rl_adress;

    private TextView tv_name, tv_company, tv_account, tv_certified, tv_bindding_phone, tv_adress, tv_logout;

    private CircularImage ac_circularImage;

    /**
     * Customer record taken from the intent; it may be null, and the same reference is forwarded
     * unchanged to the audit screens opened from the account info row.
     */
    private ResultCustomerIntoCustomerCenter result;

    /**
     * Audit state shown as 0 "under review", 1 "certified" and 2 "not certified"; onResume sets it
     * to -1 when the preference is missing, and then the label stays empty and the account info
     * row does nothing.
     */
    private int auditStatus;
    /**
     * A value of 1 marks a collaborative account, which is refused access to the audit screens.
     */
    private int ifSynergy = 0;
    /**
     * "rememberPass" preference, handed to the logout dialog.
     */
    private boolean isRemember = false;
    private SharedPreferencesUtil sp;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_account_manage);
    }

    @Override
    protected void processExtra() {
        // ifSynergy is read only once here, so a change to it while this screen is open is not
        // seen until the screen is recreated.
        SharedPreferencesUtil spsUtil = new SharedPreferencesUtil(this);
        ifSynergy = spsUtil.getInt("ifSynergy", 0);

        Intent intent = getIntent();
        result = (ResultCustomerIntoCustomerCenter) intent
                .getSerializableExtra(ResultCustomerIntoCustomerCenter.class.getName());
    }

    @Override
    protected void initWidgets() {
        sp = new SharedPreferencesUtil(getApplicationContext());
        isRemember = sp.getBoolean("rememberPass", false);
        mTxtTitle.setText(R.string.account_manage);
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                finish();
            }
        });

        // Views must be bound before listeners are attached and data is filled in, otherwise those
        // steps would hit null fields.
        findViewById();
        setOnClickListener();
        initData();
    }

    private void findViewById() {
        rl_account_infor = (RelativeLayout) findViewById(R.id.rl_account_infor);
        rl_update_passowrd = (RelativeLayout) findViewById(R.id.rl_update_passowrd);
        rl_bindding_phone = (RelativeLayout) findViewById(R.id.rl_bindding_phone);
        rl_adress = (RelativeLayout) findViewById(R.id.rl_adress);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_certified = (TextView) findViewById(R.id.tv_certified);
        tv_bindding_phone = (TextView) findViewById(R.id.tv_bindding_phone);
        tv_adress = (TextView) findViewById(R.id.tv_adress);

        ac_circularImage = (CircularImage) findViewById(R.id.ac_circularImage);
        tv_logout = (TextView) findViewById(R.id.tv_logout);

    }

    private void setOnClickListener() {
        rl_account_infor.setOnClickListener(this);
        rl_update_passowrd.setOnClickListener(this);
        rl_bindding_phone.setOnClickListener(this);
        rl_adress.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
    }

    private void initData() {
        // initData reads result, so the header is filled only if processExtra has already stored a
        // record; without one the layout's own content stays.
        if (result != null) {
            // The head-portrait drawable is passed for all three image states, so loading, empty
            // and failed images look the same.
            ImageUtil.showImage(result.getPicture(), ac_circularImage,
                    ImageUtil.getOptions(R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait,
                            R.drawable.person_btn_head_portrait), null);
            tv_name.setText(result.getRealName());
            tv_company.setText(result.getCompanyName());
            tv_account.setText("账号：" + result.getAccount());

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_account_infor:
                // The collaborative-account check comes first, so such accounts get the refusal
                // whatever their audit state.
                if (ifSynergy == 1) {
                    DialogLibrary.showDialog(AccountManageActivity.this, true, "提示", "协同账号无该权限", "确定");
                } else {
                    // Under review shows a wait notice, certified opens the read-only result tabs,
                    // and not certified opens the real-name form so the data can be submitted.
                    if (auditStatus == 0) {
                        DialogLibrary.showDialog(AccountManageActivity.this, true, "提示", "你的认证资料正在审核中，请耐心等候", "确定");
                    } else if (auditStatus == 1) {
                        Intent intent = new Intent(AccountManageActivity.this, AuthResultActivity.class);
                        intent.putExtra(ResultCustomerIntoCustomerCenter.class.getName(), result);
                        startActivity(intent);
                    } else if (auditStatus == 2) {
                        Intent intent = new Intent(AccountManageActivity.this, DataAuthenticationRealNameActivity.class);
                        intent.putExtra(ResultCustomerIntoCustomerCenter.class.getName(), result);
                        startActivity(intent);

                    }
                }

                break;
            case R.id.rl_update_passowrd:
                // The "type" extra tells CheckPasswordActivity which screen to open after the old
                // password is verified; "title" becomes its heading.
                Intent intent = new Intent(AccountManageActivity.this, CheckPasswordActivity.class);
                intent.putExtra("title", "修改登录密码");
                intent.putExtra("type", 0);
                startActivity(intent);

                break;
            case R.id.rl_bindding_phone:
                Intent intent1 = new Intent(AccountManageActivity.this, CheckPasswordActivity.class);
                intent1.putExtra("title", "修改绑定手机");
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.rl_adress:
                Intent intent2 = new Intent(AccountManageActivity.this, ModifyCompanyAddressActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_logout:
                // Logout is delegated entirely to the dialog helper.
                DialogLibrary.showLogoutDialog(this, isRemember);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading preferences here rather than once at start means edits made on child screens
        // (bound phone, address, audit state) appear as soon as the user returns.
        SharedPreferencesUtil spsUtil = new SharedPreferencesUtil(AccountManageActivity.this);
        String mobile = spsUtil.getString("binddingMobile", "");
        tv_bindding_phone.setText(StringUtil.formatMobile(mobile));
        tv_adress.setText(spsUtil.getString("companyAddress", ""));

        // Clicks use the value read here, and onResume always runs before the user can tap, so
        // onClick sees the latest stored status.
        auditStatus = spsUtil.getInt("auditStatus", -1);
        String auditStatusStr = "";
        if (auditStatus == 0) {
            auditStatusStr = "审核中";
            // For states 0 and 2 the side drawables are removed; state 1 keeps whatever the layout
            // gives the label.
            tv_certified.setCompoundDrawables(null, null, null, null);
        } else if (auditStatus == 1) {
            auditStatusStr = "已认证";
        } else if (auditStatus == 2) {
            auditStatusStr = "未认证";
            tv_certified.setCompoundDrawables(null, null, null, null);
        }

        tv_certified.setText(auditStatusStr);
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
        // Returns the fully qualified class name as this screen's name for the base class.
        return AccountManageActivity.class.getName();
    }

}
