/*
 * Form for adding a new consignor address by choosing a yard-based area and typing a detail line.
 * Tapping the area row opens YardSelectActivity; its result fills the area label and the province,
 * city and yard fields. Saving checks both inputs, then posts them together with an address type
 * read from shared preferences, and on success returns to CabinetAddressManageActivity.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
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

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

public class CabinetAddressAddActivity extends BaseChildActivity {

	private TextView textViewtArea;
	private EditText editTextAddressDetail;
	private ResultAddressQueryArea resultProvince;
	private ResultAddressQueryArea resultCity;
	private ResultAddressQueryArea resultDistrict;
	/**
	 * Set only from the yard picker's result, so these are null until the user picks an area.
	 */
	private String mProvinceId;
	private String mCityId;
	/**
	 * Read once when the screen starts, from the "addressType" preference, and sent unchanged with
	 * the save request.
	 */
	private String type;
	private String mTxtArea;
	private String mYard;
	/**
	 * Request code that onActivityResult matches to the yard picker's result.
	 */
	private final static int REQ_AREA = 1;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_cabinet_address_add);
	}

	@Override
	protected void processExtra() {
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
				this);
		type = sharedPreferencesUtil.getString("addressType", "");
	}

	@Override
	protected void initWidgets() {
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CabinetAddressAddActivity.this.finish();
			}
		});
		mTxtTitle.setText(R.string.address_manage_receiving_add);
		mTxtTitle.setVisibility(View.VISIBLE);

		// Binds the label and edit field before any handler or result callback uses them.
		findViewById();
		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String area = textViewtArea.getText().toString();
				// Checks the area label first, then the detail text, so only one toast shows per
				// tap.
				if (CommonUtil.objectIsNull(area)) {
					MethodUtil.showToast(CabinetAddressAddActivity.this,
							"请输入所在地区");
				} else {
					String addressDetail = editTextAddressDetail.getText()
							.toString();
					if (CommonUtil.objectIsNull(addressDetail)) {
						MethodUtil.showToast(CabinetAddressAddActivity.this,
								"请输入详细地址");
					} else {
						// An empty address id, contacts, phone and district are sent, so only the
						// detail text, province, city, type and yard name fill this save; the yard
						// name goes as portName.
						postAddressSaveConsignorAddress("", addressDetail,
								"", "", mProvinceId, mCityId, "", type, mYard);
					}
				}
			}
		});
		findViewById(R.id.linear_area).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(
								CabinetAddressAddActivity.this,
								YardSelectActivity.class);
						startActivityForResult(intent, REQ_AREA);
					}
				});
	}

	/**
	 * A no-argument overload that only binds this screen's two input views to fields.
	 */
	private void findViewById() {
		textViewtArea = (TextView) findViewById(R.id.tv_area);
		editTextAddressDetail = (EditText) findViewById(R.id.et_address_detail);
	}

	private void postAddressSaveConsignorAddress(final String addressId,
			final String address, final String contacts, final String phone,
			final String provinceId, final String cityId,
			final String districtId, final String type, final String portName) {
		// finish always hides the loading dialog that was shown after the request was started;
		// noResponse does nothing here.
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
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson,
						ResultBase.class);
				// Result 0 means success; any other code shows the server's description and keeps
				// the form open for another try.
				switch (resultBase.getResult()) {
				case 0:
					Intent intent = new Intent(
							CabinetAddressAddActivity.this,
							CabinetAddressManageActivity.class);
					// CLEAR_TOP returns to an existing manage screen rather than stacking a new
					// one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					closeActivity();
					break;
				default:
					MethodUtil.showToast(CabinetAddressAddActivity.this,
							resultBase.getDescription());
					break;
				}
			}
		}).requestDataByPostHttps(
				this,
				"/AppApi/authen/address/saveConsignorAddress.json",
				RequestData.postAddressSaveConsignorAddress(addressId, address,
						contacts, phone, provinceId, cityId, districtId, type,
						portName));
		showLoadingDialog(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case REQ_AREA:
			// A cancelled picker or a missing intent leaves the earlier area choice unchanged.
			if (RESULT_OK == resultCode && null != intent) {
				mYard = intent.getStringExtra("yardName");

				// The label shows the area text followed directly by the yard name, and becomes
				// non-empty, which the save check relies on.
				textViewtArea.setText(intent.getStringExtra("area") + mYard);
				mProvinceId = intent.getStringExtra("provinceId");
				mCityId = intent.getStringExtra("cityId");
			}
			break;
		}
	}

	private void closeActivity() {
		this.finish();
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
		return CabinetAddressAddActivity.class.getName();
	}

}
