/*
 * Collects a fleet name, contact person, contact phone and fleet type, validates them, and posts
 * them to the fleet save endpoint. initWidgets binds the views, wires the save and type-picker
 * clicks, and then builds the picker. A picker selection sets both the type label and the numeric
 * fleetType sent with the request. On result 0 the activity broadcasts with
 * CarManageFragmentMyCar's class name as the action and closes; the loading dialog is hidden
 * whenever the request finishes.
 */
package cn.com.welnetro.merchant.personalcenter;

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
import cn.com.welnetro.merchant.model.ResultFleetGetFleetWithDriverList;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.whileview.OptionsPickerView;

import java.util.ArrayList;

public class CarAddActivity extends BaseChildActivity {

	private EditText et_car_name;
	private EditText et_connector;
	private EditText et_phone;
	private TextView tv_save;
	private boolean isGroupManage;
	private OptionsPickerView mOptions;
	private TextView tv_car_type;
	/**
	 * Numeric type sent to the server: 1 for 普通车队 and 2 for 协议车队. It stays 0 until the picker
	 * reports a choice.
	 */
	private int fleetType;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_car_add);

	}

	@Override
	protected String getActivityName() {
		return CarAddActivity.class.getName();
	}

	@Override
	protected void processExtra() {
		isGroupManage = getIntent().getBooleanExtra("isGroupManage", false);

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.car_add);

		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Must run before the listeners and initOption below, because they use the fields this
		// call assigns.
		findViewById();

		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in field order and stop at the first failure, each with its own
				// toast, so one tap shows at most one message.
				String carName = et_car_name.getText().toString();
				if (MethodUtil.isEmpty(carName)) {
					MethodUtil.showToast(CarAddActivity.this, "请输入车队名称");
					return;
				} else if (CommonUtil.isSpecialString(carName)) {
					MethodUtil.showToast(CarAddActivity.this, "车队名称不能含有特殊字符");
					return;
				}
				String connector = et_connector.getText().toString();
				if (MethodUtil.isEmpty(connector)) {
					MethodUtil.showToast(CarAddActivity.this, "请输入联系人");
					return;
				} else if (connector.length() > 7) {
					MethodUtil.showToast(CarAddActivity.this, "联系人姓名不能过长");
					return;
				} else if (CommonUtil.isSpecialString(connector)) {
					MethodUtil.showToast(CarAddActivity.this, "联系人姓名不能含有特殊字符");
					return;
				}
				String phone = et_phone.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					MethodUtil.showToast(CarAddActivity.this, "请输入联系电话");
					return;
				} else if (!CommonUtil.checkPhoneNumber(phone)) {
					MethodUtil.showToast(CarAddActivity.this, "请输入正确的联系电话");
					return;
				}
				// In this class only the picker listener sets this label, and it sets fleetType at
				// the same time, so a non-empty label means a type was chosen.
				String type = tv_car_type.getText().toString();
				if (MethodUtil.isEmpty(type)) {
					MethodUtil.showToast(CarAddActivity.this, "请选择车队类型");
					return;
				}
				postFleetSaveConsignorFleet("", carName, connector, phone, fleetType);

			}
		});

		findViewById(R.id.linear_car_type).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Hides the soft keyboard first so it does not cover the picker.
                hideKeyboard();
				mOptions.show();
			}
		});

		initOption();
	}

	private void findViewById() {
		et_car_name = (EditText) findViewById(R.id.et_car_name);
		et_connector = (EditText) findViewById(R.id.et_connector);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_car_type = (TextView) findViewById(R.id.tv_car_type);
	}

	private void initOption() {
		mOptions = new OptionsPickerView(this);

		final ArrayList<String> mList = new ArrayList<String>();
		mList.add("普通车队");
		mList.add("协议车队");

		mOptions.setPicker(mList);
		mOptions.setTitle("请选择");
		mOptions.setCyclic(false);
		// The picker opens on its first entry, but the label stays empty until the user confirms a
		// choice.
		mOptions.setSelectOptions(0);

		mOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// options1 indexes mList, so 0 gives 普通车队 with fleetType 1 and 1 gives 协议车队 with
				// fleetType 2. The other two indexes are not read for this one-column list.
				String str = mList.get(options1);
				tv_car_type.setText(str);
				if (TextUtils.equals("普通车队", str)) {
					fleetType = 1;
				} else if (TextUtils.equals("协议车队", str)) {
					fleetType = 2;
				}
			}
		});
	}

	private void postFleetSaveConsignorFleet(String fleetId, String fleetName, String contactName, String contactMobile, int fleetType) {
		// The callback's finish hides the loading dialog shown below, whatever the result.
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
				ResultFleetGetFleetWithDriverList resultFromPost = JSONUtil.parseToJavaBean(responseJson, ResultFleetGetFleetWithDriverList.class);
				// Only result 0 sends the refresh broadcast and closes the screen; any other
				// result leaves the form open with its input intact.
				switch (resultFromPost.getResult()) {
					case 0:
						sendBroadcast();
						close();
						break;
					default:
						break;
				}
			}
		});
		// The request is issued before the loading dialog is shown, and the callback's finish
		// hides it again.
		requestDao.requestDataByPostHttps(this, "/AppApi/authen/fleet/saveConsignorFleet.json", RequestData.postFleetSaveConsignorFleet(fleetId, fleetName, contactName, contactMobile, fleetType));
		showLoadingDialog(true);
	}

	private void close() {
		finish();
	}

	/**
	 * Uses CarManageFragmentMyCar's class name as the action string, so only receivers registered
	 * for that exact action react.
	 */
	public void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction(CarManageFragmentMyCar.class.getName());
		sendBroadcast(intent);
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
}
