/*
 * Collects a new address (contact, phone, region and street detail) and posts it to the
 * saveConsignorAddress endpoint. The region comes from SelectAddressActivity: onActivityResult
 * stores the chosen province, city and district names and ids in fields and shows their
 * concatenation, and the save handler later sends those ids. The address kind is read from shared
 * preferences under addressType in processExtra. A zero result returns the user to
 * AddressManageActivity and closes this screen; any other result shows the server's description.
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
import cn.com.welnetro.merchant.model.ResultAddressQueryArea;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.wheelarea.SelectAddressActivity;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

public class AddressAddActivity extends BaseChildActivity {

	private EditText editTextName;
	
	private EditText editTextPhone;
	
	private TextView textViewtArea;
	
	private EditText editTextAddressDetail;
	
	/**
	 * Request code for the region picker; onActivityResult handles only results tagged with it.
	 */
	private static final int REQ_AREA = 1;
	
	private String mTxtArea;
	
	private ResultAddressQueryArea resultProvince;
	
	private ResultAddressQueryArea resultCity;
	
	private ResultAddressQueryArea resultDistrict;
	
	/** 收货地址  出货地址*/
	private String type;

	/**
	 * Region names and ids are set only by a successful picker result; the ids stay null until the
	 * user has picked a region.
	 */
	private String mProviceName;
	private String mProviceId;
	private String mCityName;
	private String mCityId;
	private String mDistrictName;
	private String mDistrictId;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_address_add);
	}

	@Override
	protected void processExtra() {
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
				this);
		// A missing key yields an empty string, which is later sent unchanged as the type
		// parameter.
		type = sharedPreferencesUtil.getString("addressType", "");
	}

	@Override
	protected void initWidgets() {

		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTxtTitle.setText(R.string.address_manage_receiving_add);
		mTxtTitle.setVisibility(View.VISIBLE);

		findViewById();

		// The checks run in order and stop at the first failure with a toast, so each tap shows at
		// most one message and sends nothing until all pass.
		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				//保存
				/** 收货人 */
				String contacts = editTextName.getText().toString();
				if (CommonUtil.objectIsNull(contacts)) {
					MethodUtil.showToast(AddressAddActivity.this, "请输入联系人");
					return;
				} else {
					if (CommonUtil.isSpecialString(contacts)) {
	        			MethodUtil.showToast(AddressAddActivity.this, "联系人不能包含特殊字符");
	                	return;
					}
				}
				/** 电话 */
				String phone = editTextPhone.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					MethodUtil.showToast(AddressAddActivity.this, "请输入手机号码");
					return;
				}
				
				// Only the length is checked: 11 or 12 characters pass, so an 11-digit mobile
				// number is accepted while 10 or 13 characters are rejected.
				if (phone.length() > 12 || phone.length() < 11) {
					MethodUtil.showToast(AddressAddActivity.this, "请输入正确的固话（带区号）或手机号");
					return;
				}
				/** 所在地区 */
				String area = textViewtArea.getText().toString();
				// In this class the area text is set only in onActivityResult, so this check stops
				// a save before any region has been picked.
				if (CommonUtil.objectIsNull(area)) {
					MethodUtil.showToast(AddressAddActivity.this, "请输入所在地区");
					return;
				}
				/** 详细地址 */
				String addressDetail = editTextAddressDetail.getText().toString();
				if (CommonUtil.objectIsNull(addressDetail)) {
					MethodUtil.showToast(AddressAddActivity.this, "请输入详细地址");
					return;
				}
				
				/** 小区名 */
				String portName = "";
				// ------------- 接口参数 -----------------
				/** 地址Id 修改时传该参数 */
				String addressId = "";
				String address = addressDetail;
				// Sends the region ids stored by onActivityResult, not the area label shown on
				// screen.
				postAddressSaveConsignorAddress(addressId, address, contacts, phone, mProviceId, mCityId, mDistrictId, type, portName);
			}
		});
		
		findViewById(R.id.linear_area).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(AddressAddActivity.this, SelectAddressActivity.class);
				// The picker's reply comes back through onActivityResult under REQ_AREA.
				startActivityForResult(intent, REQ_AREA);
        		// 设置进入时和退出时的动画。
        		overridePendingTransition(
        						R.anim.slide_in_bottom, R.anim.slide_out_bottom);
				
			}
		});
	}

	private void findViewById() {
		
		editTextName = (EditText) findViewById(R.id.et_name);
		editTextPhone = (EditText) findViewById(R.id.et_phone);
		textViewtArea = (TextView) findViewById(R.id.tv_area);
		editTextAddressDetail = (EditText) findViewById(R.id.et_address_detail);
		
	}

	/**
	 * 保存地址
	 */
	private void postAddressSaveConsignorAddress(String addressId, String address, String contacts, String phone, String provinceId,
			String cityId, String districtId, String type, String portName) {

		// The loading dialog is shown after the request is handed to RequestDao and is hidden by
		// the callback's finish().
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
				
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {

				ResultBase resultBase = (ResultBase) JSONUtil.parseToJavaBean(
						responseJson, ResultBase.class);

				// A result of 0 means the save succeeded; every other value is reported through
				// the server's description text.
				switch (resultBase.getResult()) {
				case 0:
					Intent intent = new Intent(AddressAddActivity.this, AddressManageActivity.class);
					// CLEAR_TOP removes the activities above an existing AddressManageActivity in
					// the task, so the user lands back on the list instead of a second copy
					// stacking above this screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// Finishing here as well closes this screen even when there was no earlier
					// list in the task to clear back to.
					closeActivity();
					break;

				default:
					MethodUtil.showToast(AddressAddActivity.this, resultBase.getDescription());
					break;
				}
			}
		}).requestDataByPostHttps(
				this,
				"/AppApi/authen/address/saveConsignorAddress.json",
				RequestData
						.postAddressSaveConsignorAddress(addressId, address, contacts, phone, provinceId, cityId, districtId, type, portName));
		showLoadingDialog(true);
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
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		
		super.onActivityResult(arg0, arg1, data);
		
		switch (arg0) {
		case REQ_AREA:
			
			// Cancelled picks and empty results are ignored, leaving any earlier region fields and
			// label untouched.
			if (RESULT_OK == arg1 && data != null && data != null) {
				
				mProviceName = data.getExtras().getString("mCurrentProviceName");
				mProviceId = data.getExtras().getString("mCurrentProviceId");
				mCityName = data.getExtras().getString("mCurrentCityName");
				mCityId = data.getExtras().getString("mCurrentCityId");
				mDistrictName = data.getExtras().getString("mCurrentDistrictName");
				mDistrictId = data.getExtras().getString("mCurrentDistrictId");
				// The label is plain concatenation: province P and city C give "PC", and a
				// non-empty district D is appended to give "PCD".
				StringBuffer area = new StringBuffer();
				area.append(mProviceName).append(mCityName);
				if (mDistrictName != null && !"".equalsIgnoreCase(mDistrictName)) {
					area.append(mDistrictName);
				}
				
				textViewtArea.setText(area.toString());
			}
			 
			break;
		default:

			break;
		}
		
	}
	
    private void closeActivity() {
        this.finish();
    }

	@Override
	protected String getActivityName() {
		return AddressAddActivity.class.getName();
	}
}
