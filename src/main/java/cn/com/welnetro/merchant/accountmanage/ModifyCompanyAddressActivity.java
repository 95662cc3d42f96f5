/*
 * Edits the company address. Tapping the area row starts SelectAddressActivity for a result; the
 * returned province, city and district names fill the area label and their ids are kept. Save
 * requires an area and a detail address, posts the ids and detail text over HTTPS with a loading
 * dialog, and on result code 0 stores the combined text under "companyAddress" in shared
 * preferences and closes, which AccountManageActivity then shows on resume. Any other result code
 * shows the server's description.
 */
package cn.com.welnetro.merchant.accountmanage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultCheckVerifyCode;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.wheelarea.SelectAddressActivity;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

/**
 * <pre>
 * 用途 : 修改公司地址
 * 
 * </pre>
 */
public class ModifyCompanyAddressActivity extends BaseChildActivity {

    private RelativeLayout rl_area;
    private TextView tv_area;
    private EditText et_address_detail;
    private TextView tv_save;

    /**
     * Request code that links the area picker's reply to this screen in onActivityResult.
     */
    private static final int REQ_AREA = 1;
    /**
     * Names build the shown and stored text; ids are what the save request sends.
     */
    private String mProviceName;
    private String mProviceId;
    private String mCityName;
    private String mCityId;
    private String mDistrictName;
    private String mDistrictId;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_modify_company_address);
    }

    @Override
    protected void processExtra() {

    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText("修改公司地址");
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
        findViewById();

        rl_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ModifyCompanyAddressActivity.this, SelectAddressActivity.class);
                startActivityForResult(intent, REQ_AREA);

            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String area = tv_area.getText().toString();
                // tv_area is only filled in onActivityResult in this class, so an empty label
                // means no area has been picked yet.
                if (TextUtils.isEmpty(area)) {
                    MethodUtil.showToast(ModifyCompanyAddressActivity.this, "请选择地区");
                } else {
                    String address = et_address_detail.getText().toString();
                    if (TextUtils.isEmpty(address)) {
                        MethodUtil.showToast(ModifyCompanyAddressActivity.this, "请填写详细地址");
                    } else {
                        postCustomerSaveCompanyAddress(address, mProviceId, mCityId, mDistrictId);
                    }
                }
            }
        });
    }

    private void findViewById() {
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        tv_area = (TextView) findViewById(R.id.tv_area);
        et_address_detail = (EditText) findViewById(R.id.et_address_detail);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent data) {
        super.onActivityResult(arg0, arg1, data);
        switch (arg0) {
            case REQ_AREA:
                // A cancelled picker returns another code, so the previous selection and label
                // stay.
                if (Activity.RESULT_OK == arg1) {
                    if (data != null && data != null) {
                        mProviceName = data.getExtras().getString("mCurrentProviceName");
                        mProviceId = data.getExtras().getString("mCurrentProviceId");
                        mCityName = data.getExtras().getString("mCurrentCityName");
                        mCityId = data.getExtras().getString("mCurrentCityId");
                        mDistrictName = data.getExtras().getString("mCurrentDistrictName");
                        mDistrictId = data.getExtras().getString("mCurrentDistrictId");
                        StringBuffer area = new StringBuffer();
                        // Names are joined with no separator; for example "A", "B" and "C" give
                        // "ABC", and an empty or null district gives just "AB".
                        area.append(mProviceName).append(mCityName);
                        if (!(mDistrictName == null) && !mDistrictName.equalsIgnoreCase("")) {
                            area.append(mDistrictName);
                        }
                        tv_area.setText(area.toString());
                    }

                }
                break;

            default:
                break;
        }
    }

    private void postCustomerSaveCompanyAddress(final String companyAddress, String companyProvinceId,
            String companyCityId, String companyDistrictId) {
        RequestDao mRequestDao = new RequestDao(new RequestCallbackDao() {

            @Override
            public void noResponse() {
            }

            @Override
            public void finish() {
                hideLoadingDialog();
            }

            @Override
            public void callback(Object responseJson) {
                ResultCheckVerifyCode result = JSONUtil.parseToJavaBean(responseJson, ResultCheckVerifyCode.class);
                switch (result.getResult()) {
                    case 0:
                        SharedPreferencesUtil spsUtil = new SharedPreferencesUtil(ModifyCompanyAddressActivity.this);
                        // Saved text is the area names followed by the detail address, e.g. "AB"
                        // plus "No. 1" gives "ABNo. 1"; a null district is treated as empty.
                        spsUtil.saveString("companyAddress",
                                mProviceName + mCityName + (mDistrictName == null ? "" : mDistrictName)
                                        + companyAddress);
                        // Goes through close() because a bare finish() here would call the
                        // callback's own finish method, not the activity's.
                        close();
                        break;
                    default:
                        MethodUtil.showToast(ModifyCompanyAddressActivity.this, result.getDescription());
                        break;
                }
            }

        });
        mRequestDao.requestDataByPostHttps(this, "/AppApi/authen/customer/saveCompanyAddress.json",
                RequestData.postCustomerSaveCompanyAddress(companyAddress, companyProvinceId, companyCityId,
                        companyDistrictId));
        // The loading dialog is shown once the request is queued and hidden in the callback's
        // finish.
        showLoadingDialog(true);
    }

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
        return ModifyCompanyAddressActivity.class.getName();
    }

}
