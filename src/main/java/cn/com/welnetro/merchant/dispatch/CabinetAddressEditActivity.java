/*
 * Edits an existing cabinet address. The detail object passed in the intent fills in the area text
 * and the detail field, and the yard picker, started for a result, replaces the area, yard and
 * province/city IDs. The save button posts these values to the saveConsignorAddress endpoint. On
 * success the address management screen is brought forward with CLEAR_TOP and this screen
 * finishes; on failure the server's description is shown as a toast.
 */
package cn.com.welnetro.merchant.dispatch;

import android.app.Activity;
import android.content.Intent;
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

public class CabinetAddressEditActivity extends BaseChildActivity {
	private EditText editTextAddressDetail;
	// 地址ID
	private String addressId;
	/**
	 * Taken from the passed-in detail and overwritten by the yard picker's result; they are sent
	 * unchanged when saving.
	 */
	private String mProvinceId, mCityId;
	// 堆场名称
	private String mYard;
	// 地址类型
	private String type;
	private ResultAddressQueryArea resultProvince, resultCity, resultDistrict;
	private TextView textViewtArea;
	private ResultAddressGetAddressDetailById mResultAddressGetAddressDetailById;
	// 区域
	private String mTxtArea;
	/**
	 * Request code for the yard picker; onActivityResult reads the result only for this code.
	 */
	private static final int REQ_AREA = 1;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_cabinet_address_edit);
	}

	@Override
	protected void processExtra() {
		// The extra is keyed by the detail activity's class name; if it is absent, the field stays
		// null and initWidgets skips prefilling.
		mResultAddressGetAddressDetailById = (ResultAddressGetAddressDetailById) getIntent()
				.getSerializableExtra(
						CabinetAddressDetailActivity.class.getName());
	}

	@Override
	protected void initWidgets() {
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CabinetAddressEditActivity.this.finish();
			}
		});
		mTxtTitle.setText(R.string.address_manage_receiving_edit);
		mTxtTitle.setVisibility(View.VISIBLE);

		// Must run before the prefill below, because it assigns the two views that the prefill
		// writes to.
		findViewById();
		if (mResultAddressGetAddressDetailById != null) {
			addressId = mResultAddressGetAddressDetailById.getAddressId();
			mProvinceId = mResultAddressGetAddressDetailById.getProvinceId();
			mCityId = mResultAddressGetAddressDetailById.getCityId();
			mYard = mResultAddressGetAddressDetailById.getPortName();
			type = mResultAddressGetAddressDetailById.getType();
			// Province, city and yard names are joined with no separator; for example "Guangdong"
			// + "Shenzhen" + "Yantian" shows "GuangdongShenzhenYantian".
			textViewtArea.setText(mResultAddressGetAddressDetailById
					.getProvince()
					+ mResultAddressGetAddressDetailById.getCity()
					+ mYard);
			editTextAddressDetail.setText(mResultAddressGetAddressDetailById
					.getAddress());
		}
		// 保存按钮事件
		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The area is checked before the detail text, so an empty area gives only the
				// first toast; the request is posted only when both pass CommonUtil.objectIsNull.
				String area = textViewtArea.getText().toString();
				if (CommonUtil.objectIsNull(area)) {
					MethodUtil.showToast(CabinetAddressEditActivity.this, "请输入所在地区");
				} else {
					String addressDetail = editTextAddressDetail.getText().toString();
					if (CommonUtil.objectIsNull(addressDetail)) {
						MethodUtil.showToast(CabinetAddressEditActivity.this, "请输入详细地址");
					} else {
						// Contacts, phone and district are sent as empty strings; only the ID,
						// detail text, province, city, type and yard carry data.
						postAddressSaveConsignorAddress(addressId, addressDetail, "",
								"", mProvinceId, mCityId,
										"", type, mYard);
					}
				}
			}
		});
		// 所在地区按钮事件
		findViewById(R.id.tv_address_area).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CabinetAddressEditActivity.this, YardSelectActivity.class);
						startActivityForResult(intent, REQ_AREA);
					}
				});
		
	}

	/**
	 * A no-argument overload of Activity.findViewById that caches the two views this screen reads
	 * and writes.
	 */
	private void findViewById() {
		textViewtArea = (TextView) findViewById(R.id.tv_address_area);
		editTextAddressDetail = (EditText) findViewById(R.id.et_address_detail);
	}


	/**
	 * Dispatches the request and then shows the loading dialog; the finish() callback hides it
	 * again, and noResponse does nothing.
	 */
	private void postAddressSaveConsignorAddress(String addressId,
			String address, String contacts, String phone, String provinceId,
			String cityId, String districtId, String type, String portName) {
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
				ResultAddressSaveConsignorAddress resultAddressSaveConsignorAddress = JSONUtil
						.parseToJavaBean(responseJson,
								ResultAddressSaveConsignorAddress.class);
				// A result of 0 means the save succeeded; any other value shows the server's
				// description and keeps this screen open so the user can retry.
				switch (resultAddressSaveConsignorAddress.getResult()) {
				case 0:
					Intent intent = new Intent(CabinetAddressEditActivity.this,
							CabinetAddressManageActivity.class);
					// CLEAR_TOP makes Android finish the activities above an existing management
					// screen instead of stacking a new one, so it reloads with the edited address.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					closeActivity();
					break;
				default:
					MethodUtil.showToast(CabinetAddressEditActivity.this,
							resultAddressSaveConsignorAddress.getDescription());
					break;
				}

			}
		}).requestDataByPostHttps(this, "/AppApi/authen/address/saveConsignorAddress.json",
				RequestData.postAddressSaveConsignorAddress(addressId, address,
						contacts, phone, provinceId, cityId, districtId, type,
						portName));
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
	protected String getActivityName() {
		return CabinetAddressEditActivity.class.getName();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply with non-null data updates the yard, area text and IDs; a
		// cancelled picker keeps the earlier values. The area shown is the returned "area" string
		// followed by the yard name.
		switch (requestCode) {
		case REQ_AREA:
			if (Activity.RESULT_OK == resultCode) {
				if (null != data) {
					mYard = data.getStringExtra("yardName");
					textViewtArea.setText(data.getStringExtra("area") + mYard);
					mProvinceId = data.getStringExtra("provinceId");
					mCityId = data.getStringExtra("cityId");
				}
			}
			break;
		}
	}

	private void closeActivity() {
		this.finish();
	}
}
