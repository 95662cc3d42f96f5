/*
 * Shows one saved address fetched by id and lets the user edit or delete it. processExtra reads
 * addressId from the launching intent and starts the getAddressDetailById request; a zero result
 * fills the four text views and keeps the parsed response in a field. The edit icon forwards that
 * stored response to AddressEditActivity, and the delete row asks for confirmation before posting
 * deleteConsignorAddress with the same id. A successful delete returns to AddressManageActivity
 * and finishes this screen.
 */
package cn.com.welnetro.merchant.address;

import android.content.Intent;
import android.text.TextUtils;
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

public class AddressDetailActivity extends BaseChildActivity {

	/** 收货人 */
	private TextView textViewReceiver;

	/** 手机 */
	private TextView textViewPhone;

	/** 所在地区 */
	private TextView textViewArea;

	/** 详细地址 */
	private TextView textViewAddressDetail;

	/**
	 * Read from the intent extra addressId and used for both the fetch and the delete, so both act
	 * on the same record.
	 */
	private String addressId;

	/**
	 * Null until the detail request succeeds; the edit icon sends whatever it holds at tap time,
	 * including null if no successful response has arrived yet.
	 */
	private ResultAddressGetAddressDetailById mResultAddressGetAddressDetailById;
	
	/**
	 * Replaced with a new dialog on every delete tap by showTipsDialog.
	 */
	CustomDialog tipsDialog;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_address_detail);
	}

	@Override
	protected void processExtra() {

		// The request starts right after the id is read; its callback writes into the views bound
		// in findViewById, so those must be assigned before a response arrives.
		addressId = getIntent().getStringExtra("addressId");
		// 请求网络
		postAddressGetAddressDetailById(addressId);
	}

	@Override
	protected void initWidgets() {

		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTxtTitle.setText("地址详情");
		mTxtTitle.setVisibility(View.VISIBLE);
		mImgRight2.setVisibility(View.VISIBLE);
		mImgRight2.setImageResource(R.drawable.icon_address_edit);
		mImgRight2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(AddressDetailActivity.this, AddressEditActivity.class);
				// The extra key is this class's name; the edit screen has to read it back with
				// that same key.
				intent.putExtra(AddressDetailActivity.class.getName(), mResultAddressGetAddressDetailById);
				startActivity(intent);
			}
		});
		findViewById();

		findViewById(R.id.linear_address_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				//删除提示
				showTipsDialog();
				
			}
		});
	}

	private void findViewById() {

		textViewReceiver = (TextView) findViewById(R.id.tv_address_receiver);
		textViewPhone = (TextView) findViewById(R.id.tv_address_phone);
		textViewArea = (TextView) findViewById(R.id.tv_address_area);
		textViewAddressDetail = (TextView) findViewById(R.id.tv_address_detail);

	}

	/**
	 * 拿到地址详情
	 * 
	 * @param addressId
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

				ResultAddressGetAddressDetailById resultAddressGetAddressDetailById = (ResultAddressGetAddressDetailById) JSONUtil
						.parseToJavaBean(responseJson,
								ResultAddressGetAddressDetailById.class);

				// Only a zero result updates the screen and the stored response; any other value
				// leaves the views as they were.
				switch (resultAddressGetAddressDetailById.getResult()) {
				case 0:
					mResultAddressGetAddressDetailById = resultAddressGetAddressDetailById;
					
					textViewReceiver.setText(resultAddressGetAddressDetailById
							.getContacts());
					textViewPhone.setText(resultAddressGetAddressDetailById
							.getPhone());
					// The district is optional: when it is empty or null the area shows province
					// plus city, e.g. province P and city C give "PC", while district D gives
					// "PCD".
					if (TextUtils.isEmpty(resultAddressGetAddressDetailById
							.getDistrict())) {
						textViewArea.setText(resultAddressGetAddressDetailById
								.getProvince()
								+ resultAddressGetAddressDetailById.getCity());
					} else {
						textViewArea.setText(resultAddressGetAddressDetailById
								.getProvince()
								+ resultAddressGetAddressDetailById.getCity()
								+ resultAddressGetAddressDetailById
										.getDistrict()
								);
					}

					textViewAddressDetail.setText(resultAddressGetAddressDetailById.getAddress());
					
					break;

				default:
					break;
				}
			}
		}).requestDataByPostHttps(this,
				"/AppApi/authen/address/getAddressDetailById.json",
				RequestData.postAddressGetAddressDetailById(addressId));
		showLoadingDialog(true);
	}
	
	/**
	 * 删除地址
	 * 
	 * @param addressId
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

				ResultBase resultBase = (ResultBase) JSONUtil
						.parseToJavaBean(responseJson, ResultBase.class);

				switch (resultBase.getResult()) {
				case 0:
					// CLEAR_TOP removes the activities above an existing AddressManageActivity,
					// and finishing this screen as well keeps the deleted address from staying on
					// display.
					Intent intent = new Intent(AddressDetailActivity.this, AddressManageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					closeActivity();
					break;

				default:
					break;
				}
			}
		}).requestDataByPostHttps(this,
				"/AppApi/authen/address/deleteConsignorAddress.json",
				RequestData.postAddressDeleteConsignorAddress(addressId));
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
	
    private void closeActivity() {
        this.finish();
    }

	@Override
	protected String getActivityName() {
		return AddressDetailActivity.class.getName();
	}
	
	public void showTipsDialog() {
		tipsDialog = new CustomDialog(this);
		// Neither the back key nor a touch outside dismisses the dialog, so the user has to choose
		// one of the two buttons.
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(false);
        tipsDialog.setCustomContent("<br/>是否要删除该地址<br/>");
        tipsDialog.setPositiveButton("确定", new CustomDialog.CustomDialogInterface() {

            @Override
            public boolean onClick() {
            	
    			// Deletes using the addressId field read from the intent, the same id the detail
    			// fetch used.
    			postAddressDeleteConsignorAddress(addressId);
                
                return true;
            }
        });
        tipsDialog.setNegativeButton("取消", new CustomDialog.CustomDialogInterface() {

            @Override
            public boolean onClick() {
                return true;
            }
        });
        tipsDialog.show();
	}
}
