/*
 * Lets the user edit one existing consignor address and send it to the server. processExtra picks
 * up the address detail passed in the launching intent. initWidgets copies that detail's ids and
 * texts into the form, so saving without changes resends the stored province, city and district
 * ids. Tapping the area line opens SelectAddressActivity, and onActivityResult replaces both the
 * ids and the displayed area text with the picked ones. The save button checks the form fields in
 * order and then posts them through postAddressSaveConsignorAddress, whose callback returns to
 * AddressManageActivity when the server reports result 0.
 */
package cn.com.welnetro.merchant.address;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultAddressGetAddressDetailById;
import cn.com.welnetro.merchant.model.ResultAddressQueryArea;
import cn.com.welnetro.merchant.model.ResultAddressSaveConsignorAddress;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.wheelarea.SelectAddressActivity;

public class AddressEditActivity extends BaseChildActivity {
    /**
     * Request code for the area picker; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int REQ_AREA = 1;
    private EditText editTextAddressDetail;
    private TextView textViewtArea;
    private EditText editTextPhone;
    private EditText editTextName;
    private String mProviceName;
    /**
     * Province, city and district ids sent on save. They are first filled from the incoming
     * address detail and overwritten whenever the area picker returns RESULT_OK; with neither
     * source they stay null and are passed on as null.
     */
    private String mProviceId;
    private String mCityName;
    private String mCityId;
    private String mDistrictName;
    private String mDistrictId;
    /**
     * Server id of the address being edited, taken from the incoming detail and passed unchanged
     * to the save request together with type.
     */
    private String addressId;
    private String type;
    private ResultAddressQueryArea resultProvince;
    private ResultAddressQueryArea resultCity;
    private ResultAddressQueryArea resultDistrict;
    /**
     * Address detail handed over by the caller under the AddressDetailActivity class name key; it
     * is null when that extra is absent, and the form then starts empty.
     */
    private ResultAddressGetAddressDetailById mResultAddressGetAddressDetailById;
    private String mTxtArea;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_address_edit);
    }

    @Override
    protected void processExtra() {
        // The key must match the one the sender used; a missing extra leaves the field null, and
        // initWidgets then skips prefilling.
        mResultAddressGetAddressDetailById = (ResultAddressGetAddressDetailById) getIntent()
            .getSerializableExtra(AddressDetailActivity.class.getName());
    }

    @Override
    protected void initWidgets() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddressEditActivity.this.finish();
            }
        });
        mTxtTitle.setText(R.string.address_manage_receiving_edit);
        mTxtTitle.setVisibility(View.VISIBLE);

        findViewById();

        // Copies the ids as well as the texts, so saving without opening the area picker keeps the
        // current region.
        if (mResultAddressGetAddressDetailById != null) {
            mProviceId = mResultAddressGetAddressDetailById.getProvinceId();
            mCityId = mResultAddressGetAddressDetailById.getCityId();
            mDistrictId = mResultAddressGetAddressDetailById.getDistrictId();
            addressId = mResultAddressGetAddressDetailById.getAddressId();
            type = mResultAddressGetAddressDetailById.getType();

            editTextName.setText(mResultAddressGetAddressDetailById.getContacts());
            editTextPhone.setText(mResultAddressGetAddressDetailById.getPhone());
            // The district is optional. Checking it keeps a null district from being appended as
            // the text "null". Names are joined with no separator, e.g. province "P" and city "C"
            // show "PC".
            if (TextUtils.isEmpty(mResultAddressGetAddressDetailById.getDistrict())) {
                textViewtArea.setText(mResultAddressGetAddressDetailById.getProvince()
                    + mResultAddressGetAddressDetailById.getCity());
            } else {
                textViewtArea.setText(mResultAddressGetAddressDetailById.getProvince()
                    + mResultAddressGetAddressDetailById.getCity()
                    + mResultAddressGetAddressDetailById.getDistrict());
            }

            editTextAddressDetail.setText(mResultAddressGetAddressDetailById.getAddress());
        }

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first failure, with one toast each:
                // contact missing, contact with special characters, phone missing, phone length,
                // area text empty, detail address missing.
                String name = editTextName.getText().toString();
                if (CommonUtil.objectIsNull(name)) {
                    MethodUtil.showToast(AddressEditActivity.this, "请输入联系人");
                } else if (CommonUtil.isSpecialString(name)) {
                    MethodUtil.showToast(AddressEditActivity.this, "联系人不能包含特殊字符");
                } else {
                    String phone = editTextPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        MethodUtil.showToast(AddressEditActivity.this, "请输入手机号码");
                    } else if (phone.length() > 12 || phone.length() < 11) {
                        MethodUtil.showToast(AddressEditActivity.this, "请输入正确的固话（带区号）或手机号");
                    } else if (CommonUtil.objectIsNull(textViewtArea.getText().toString())) {
                        MethodUtil.showToast(AddressEditActivity.this, "请输入所在地区");
                    } else {
                        String details = editTextAddressDetail.getText().toString();
                        if (CommonUtil.objectIsNull(details)) {
                            MethodUtil.showToast(AddressEditActivity.this, "请输入详细地址");
                        } else {
                            // The port name argument is always sent as an empty string from this
                            // form.
                            postAddressSaveConsignorAddress(addressId, details, name, phone, mProviceId,
                                mCityId, mDistrictId, type, "");
                        }
                    }
                }
            }
        });

        findViewById(R.id.tv_address_area).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The result comes back through onActivityResult with REQ_AREA; the transition
                // slides the picker in from the bottom.
                Intent intent = new Intent(AddressEditActivity.this, SelectAddressActivity.class);
                startActivityForResult(intent, REQ_AREA);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        });
    }

    /**
     * Overload with no parameters that caches the four form views; it has to run before the
     * prefill block in initWidgets, which writes into them.
     */
    private void findViewById() {
        editTextName = (EditText) findViewById(R.id.et_name);
        editTextPhone = (EditText) findViewById(R.id.et_phone);
        textViewtArea = (TextView) findViewById(R.id.tv_address_area);
        editTextAddressDetail = (EditText) findViewById(R.id.et_address_detail);
    }

    /**
     * 保存地址
     * 
     * @param addressId
     * @param address
     * @param contacts
     * @param phone
     * @param provinceId
     * @param cityId
     * @param districtId
     * @param type
     * @param portName
     */
    private void postAddressSaveConsignorAddress(String addressId, String address, String contacts, String phone,
                                                 String provinceId, String cityId, String districtId, String type,
                                                 String portName) {
        // The callback parses the response into ResultAddressSaveConsignorAddress. Result 0 means
        // saved; any other value shows the server's description as a toast and keeps the form open
        // for correction.
        RequestDao requestDao = new RequestDao(new RequestCallbackDao() {

            @Override
            public void noResponse() {

            }

            @Override
            public void finish() {
                hideLoadingDialog();
            }

            @Override
            public void callback(Object responseJson) {
                ResultAddressSaveConsignorAddress resultAddressSaveConsignorAddress = JSONUtil.parseToJavaBean(
                    responseJson, ResultAddressSaveConsignorAddress.class);
                switch (resultAddressSaveConsignorAddress.getResult()) {
                    case 0:
                        // If an AddressManageActivity is already in the task,
                        // FLAG_ACTIVITY_CLEAR_TOP clears it and everything above it and starts it
                        // again, so the list is rebuilt instead of a second copy being stacked.
                        // This activity then finishes as well.
                        Intent intent = new Intent(AddressEditActivity.this, AddressManageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        closeActivity();
                        break;
                    default:
                        MethodUtil.showToast(AddressEditActivity.this,
                            resultAddressSaveConsignorAddress.getDescription());
                        break;
                }
            }

        });
        // Relative path of the save endpoint; RequestData builds the request body from the same
        // nine values.
        requestDao.requestDataByPostHttps(
            this,
            "/AppApi/authen/address/saveConsignorAddress.json",
            RequestData
                .postAddressSaveConsignorAddress(addressId, address, contacts, phone, provinceId,
                    cityId, districtId, type, portName));
        // The dialog is shown after the request is issued; the callback's finish() hides it.
        showLoadingDialog(true);
    }

    @Override
    protected String getActivityName() {
        return AddressEditActivity.class.getName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 处理结果
        // Only a REQ_AREA result with RESULT_OK and non-null data changes state; a cancelled
        // picker leaves the previous ids and area text untouched.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_AREA:
                if (RESULT_OK == resultCode) {
                    if (data != null) {
                        // 省名称,id
                        if (data != null) {
                            // Six extras carry the chosen names and ids; these keys must match the
                            // ones SelectAddressActivity puts into its result.
                            mProviceName = data.getExtras().getString("mCurrentProviceName");
                            mProviceId = data.getExtras().getString("mCurrentProviceId");
                            // 城市名称,id
                            mCityName = data.getExtras().getString("mCurrentCityName");
                            mCityId = data.getExtras().getString("mCurrentCityId");
                            // 地区名称,id
                            mDistrictName = data.getExtras().getString("mCurrentDistrictName");
                            mDistrictId = data.getExtras().getString("mCurrentDistrictId");

                            // Builds the display text as province + city + optional district: "P"
                            // + "C" + "D" gives "PCD", and an empty or null district gives "PC". A
                            // null province or city would be appended as "null".
                            StringBuffer area = new StringBuffer();
                            area.append(mProviceName).append(mCityName);
                            if (mDistrictName != null && !("".equalsIgnoreCase(mDistrictName))) {
                                area.append(mDistrictName);
                            }

                            textViewtArea.setText(area.toString());
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    private void closeActivity() {
        // Wrapper around finish, used after a successful save.
        finish();
    }

    /**
     * Switch hooks required by BaseChildActivity; all three are left empty on this screen.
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
}
