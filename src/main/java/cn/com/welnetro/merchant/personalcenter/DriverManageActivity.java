/*
 * Shows one driver's details and lets the user pick groups and a remark before adding the driver
 * to fleets. The driver arrives as a serializable extra, with optional fleetId and fleetName
 * extras. The starting fleetId is kept as oldFleetId and is sent beside the chosen ids. Picking
 * groups starts GroupManageActivity for a result, whose list replaces fleetId and fleetName with
 * comma-joined values. Confirming requires a group name, posts the add request, and on a zero
 * result code returns to CarManageActivity and closes this screen.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultDriverDatas;
import cn.com.welnetro.merchant.model.ResultFleetGetConsignorFleetList;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.CircularImage;
import cn.com.welnetro.merchant.view.SDRatingBar;

import java.util.List;

/**
 * 车辆管理--> 添加司机
 *
 */
public class DriverManageActivity extends BaseChildActivity {

	private CircularImage circularImage;
	private TextView tv_name, tv_age, tv_orders, tv_group, tv_comfirm;
	TextView tv_authentication;
	private SDRatingBar rtb_traffic_safety, rtb_standard_operation, rtb_service_attitude;
	private EditText et_remark;
	private RelativeLayout rl_group;
	/**
	 * Driver passed in by the caller under its class name; inintData fills the views from it.
	 */
	private ResultDriverDatas result;
	/**
	 * Request code matched in onActivityResult to recognise the group picker's reply.
	 */
	private final static int REQ = 1;
	/**
	 * fleetId and fleetName hold the current selection, possibly comma-joined. oldFleetId keeps
	 * the fleetId received at launch.
	 */
	private String driverId, fleetId, oldFleetId, fleetName;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_driver_manage);
	}

	@Override
	protected void processExtra() {
		result = (ResultDriverDatas) getIntent().getSerializableExtra(ResultDriverDatas.class.getName());
		fleetId = getIntent().getStringExtra("fleetId");
		oldFleetId = fleetId;
		fleetName = getIntent().getStringExtra("fleetName");
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.driver_manage);
		mImgLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
		findViewById();

		rl_group.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DriverManageActivity.this, GroupManageActivity.class);
				startActivityForResult(intent, REQ);
			}
		});

		tv_comfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Only the group name is checked, so a name from the launch extras or from the
				// picker both allow submitting. Without one, a toast asks the user to choose a
				// group.
				if (TextUtils.isEmpty(fleetName)) {
					MethodUtil.showToast(DriverManageActivity.this, "请选择分组");
				} else {
					postFleetAddDriverToFleet(driverId, fleetId, et_remark.getText().toString());
				}

			}
		});

		inintData();
	}

	/** 绑定控件 */
	private void findViewById() {
		circularImage = (CircularImage) findViewById(R.id.circularImage);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_orders = (TextView) findViewById(R.id.tv_orders);
		rtb_service_attitude = (SDRatingBar) findViewById(R.id.rtb_service_attitude);
		rtb_traffic_safety = (SDRatingBar) findViewById(R.id.rtb_traffic_safety);
		rtb_standard_operation = (SDRatingBar) findViewById(R.id.rtb_standard_operation);
		tv_authentication = (TextView) findViewById(R.id.tv_authentication);
		et_remark = (EditText) findViewById(R.id.et_remark);
		rl_group = (RelativeLayout) findViewById(R.id.rl_group);
		tv_comfirm = (TextView) findViewById(R.id.tv_comfirm);
		tv_group = (TextView) findViewById(R.id.tv_group);
	}

	/** 填充数据 */
	private void inintData() {
		// driverId is set only here, from the driver's user id. The confirm action sends that id.
		if (result != null) {
			driverId = result.getUserId();
			ImageUtil.showImage(
					result.getPicture(),
					circularImage,
					ImageUtil.getOptions(R.drawable.person_btn_head_portrait,
							R.drawable.person_btn_head_portrait,
							R.drawable.person_btn_head_portrait), null);

			int name = result.getRealName().length();
			// Uses the same masking as the list rows: two or more characters lose their first
			// character to an asterisk, so "ABC" shows as "*BC".
			if (name >= 2) {
				tv_name.setText("*" + result.getRealName().substring(1, name));
			} else {
				tv_name.setText(result.getRealName());
			}
			tv_age.setText(result.getDriveAge());
			tv_orders.setText(result.getTradeNum() + "");
			if (result.getAuditStatus() == 1) {
				tv_authentication.setText("已认证");
			} else {
				tv_authentication.setText("未认证");
			}

			rtb_standard_operation.setRating((float) result.getStandard());
			rtb_service_attitude.setRating((float) result.getAttitude());
			rtb_traffic_safety.setRating((float) result.getSafe());
			et_remark.setText(result.getRemark());

			// Shows the group name from the launch extras; onActivityResult replaces it after a
			// pick.
			tv_group.setText(fleetName);
		}
	}

	/** 添加司机请求网络数据 */
	private void postFleetAddDriverToFleet(String driverId,
			final String fleetId, String remark) {
		RequestDao requestDao = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			// Hides the keyboard and the loading dialog that is shown right after the request is
			// sent.
			@Override
			public void finish() {
				hideKeyboard();
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultBase result = JSONUtil.parseToJavaBean(responseJson,
						ResultBase.class);

				// A result of 0 counts as success. Any other value shows the response's
				// description as a toast.
				switch (result.getResult()) {
				case 0:
					// 返回车辆管理页面
					Intent intent = new Intent(DriverManageActivity.this, CarManageActivity.class);
					// CLEAR_TOP removes the activities above an existing CarManageActivity in the
					// task instead of stacking a second copy on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					MethodUtil.showToast(DriverManageActivity.this, "操作成功");
					closeActivity();
					break;
				default:
					MethodUtil.showToast(DriverManageActivity.this,
							result.getDescription());
					break;
				}
			}
		});

		// oldFleetId is sent along with the newly chosen fleetId, so the request carries both the
		// launch value and the current selection.
		requestDao.requestDataByPostHttps(this, "/AppApi/authen/fleet/addDriverToFleet.json",
				RequestData.postFleetAddDriverToFleet(driverId, fleetId, oldFleetId, remark));
		// The dialog opens after the request call returns; the finish callback hides it.
		showLoadingDialog(true);
	}

	private void closeActivity() {
		this.finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// This local result shadows the driver field; it holds the groups chosen in
					// GroupManageActivity.
					List<ResultFleetGetConsignorFleetList> result = (List<ResultFleetGetConsignorFleetList>) data.getSerializableExtra(ResultFleetGetConsignorFleetList.class.getName());
					// Nothing changes unless the picker returns RESULT_OK with a non-empty list;
					// otherwise the previous selection stays.
					if (result != null && !result.isEmpty()) {
						StringBuffer fleedIds = new StringBuffer();
						StringBuffer fleedNames = new StringBuffer();
						for (int i = 0; i < result.size(); i++) {
							fleedIds.append(result.get(i).getFleetId()).append(",");
							fleedNames.append(result.get(i).getName()).append(",");
						}
						// Each id and name is followed by a comma, so the last character is cut
						// off. For example, ids 3 and 7 build "3,7," and become "3,7".
						fleetId = fleedIds.substring(0, fleedIds.toString().length() - 1);
						fleetName = fleedNames.substring(0, fleedNames.toString().length() - 1);
						tv_group.setText(fleetName);
					}
				}
			}
			break;

		}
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
		return DriverManageActivity.class.getName();
	}
}
