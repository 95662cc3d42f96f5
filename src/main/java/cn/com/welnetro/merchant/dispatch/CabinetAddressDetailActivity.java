/*
 * Shows one consignor address loaded from the server by the id passed in the intent, and offers
 * edit and delete actions. The detail request starts as soon as the extra is read; its success
 * callback fills the labels and caches the parsed result, which the edit button passes on to
 * CabinetAddressEditActivity. Delete first asks for confirmation in a CustomDialog, then posts the
 * delete and, on success, returns to CabinetAddressManageActivity.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultAddressGetAddressDetailById;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.view.CustomDialog;

public class CabinetAddressDetailActivity extends BaseChildActivity {

	private TextView textViewArea;
	private TextView textViewAddressDetail;
	/**
	 * Id from the launching intent, reused for both the detail request and the delete request.
	 */
	private String addressId;
	/**
	 * Holds null until a detail response with result 0 arrives; the edit button forwards whatever
	 * it holds at tap time.
	 */
	private ResultAddressGetAddressDetailById mResultAddressGetAddressDetailById;
	CustomDialog tipsDialog;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_cabinet_address_detail);
	}

	@Override
	protected void processExtra() {
		addressId = getIntent().getStringExtra("addressId");
		// Starts the network request here; the callback writes to the text views only after the
		// response arrives.
		postAddressGetAddressDetailById(addressId);
	}

	@Override
	protected void initWidgets() {
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CabinetAddressDetailActivity.this.finish();
			}
		});
		mTxtTitle.setText("地址详情");
		mTxtTitle.setVisibility(View.VISIBLE);

		mImgRight2.setVisibility(View.VISIBLE);
		mImgRight2.setImageResource(R.drawable.icon_address_edit);

		mImgRight2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CabinetAddressDetailActivity.this,
						CabinetAddressEditActivity.class);
				// The extra key is this activity's class name, not the edit screen's.
				intent.putExtra(CabinetAddressDetailActivity.class.getName(),
						mResultAddressGetAddressDetailById);
				startActivity(intent);
			}
		});
		findViewById();
		findViewById(R.id.linear_address_delete).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showTipsDialog();
					}
				});
	}

	private void findViewById() {
		textViewArea = (TextView) findViewById(R.id.tv_address_area);
		textViewAddressDetail = (TextView) findViewById(R.id.tv_address_detail);
	}

	/**
	 * Loading dialog is shown once the request is dispatched and hidden in finish whatever the
	 * outcome.
	 */
	private void postAddressGetAddressDetailById(final String addressId) {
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
				ResultAddressGetAddressDetailById resultAddressGetAddressDetailById = JSONUtil
						.parseToJavaBean(responseJson,
								ResultAddressGetAddressDetailById.class);
				// Only result 0 updates the screen; other codes leave the labels empty without a
				// message.
				switch (resultAddressGetAddressDetailById.getResult()) {
				case 0:
					mResultAddressGetAddressDetailById = resultAddressGetAddressDetailById;
					// Area line is province, city and port name joined with no separator.
					textViewArea.setText(resultAddressGetAddressDetailById
							.getProvince()
							+ resultAddressGetAddressDetailById.getCity()
							+ resultAddressGetAddressDetailById.getPortName());
					textViewAddressDetail
							.setText(resultAddressGetAddressDetailById
									.getAddress());
					break;
				default:
					break;
				}
			}
		}).requestDataByPostHttps(
				this,
				"/AppApi/authen/address/getAddressDetailById.json",
				RequestData.postAddressGetAddressDetailById(addressId));
		showLoadingDialog(true);
	}

	/**
	 * On success returns to the address list with CLEAR_TOP and closes this screen; a failure code
	 * leaves the user on this page silently.
	 */
	private void postAddressDeleteConsignorAddress(final String addressId) {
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
				switch (resultBase.getResult()) {
				case 0:
					Intent intent = new Intent(
							CabinetAddressDetailActivity.this,
							CabinetAddressManageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					closeActivity();
					break;
				default:
					break;
				}
			}
		}).requestDataByPostHttps(
				this,
				"/AppApi/authen/address/deleteConsignorAddress.json",
				RequestData.postAddressDeleteConsignorAddress(addressId));
		showLoadingDialog(true);
	}

	private void closeActivity() {
		this.finish();
	}

	/**
	 * A new dialog is built on each delete tap; only the positive button sends the delete request.
	 */
	public void showTipsDialog() {
		tipsDialog = new CustomDialog(this);
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(false);
		// The line breaks around the message put blank space above and below it in the dialog
		// body.
		tipsDialog.setCustomContent("<br/>" + "是否要删除该地址" + "<br/>");
		tipsDialog.setPositiveButton("确定",
				new CustomDialog.CustomDialogInterface() {

					@Override
					public boolean onClick() {
						postAddressDeleteConsignorAddress(addressId);
						return true;
					}

				});

		tipsDialog.setNegativeButton("取消",
				new CustomDialog.CustomDialogInterface() {

					@Override
					public boolean onClick() {
						return true;
					}

				});
		tipsDialog.show();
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
		return CabinetAddressDetailActivity.class.getName();
	}

}
