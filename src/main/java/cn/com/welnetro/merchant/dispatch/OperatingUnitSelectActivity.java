/*
 * Lets the user set the book address and book return address of a RequestSaveOrderDetail sent by
 * the caller, and returns the edited object on save. Each of the two rows writes a title, address
 * type and single-select flag to SharedPreferences, then opens AddressManageActivity. The chosen
 * address comes back as a broadcast, which AddressBroadcastReceiver uses to fill one side of
 * requestSaveOrderDetail and its views; it picks the side by comparing the type extra with the two
 * title strings the rows save. The save button checks the fields according to isShowData and
 * returns the object with RESULT_OK. The receiver is registered in processExtra and unregistered
 * in onDestroy.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.address.AddressManageActivity;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.model.ResultAddressGetConsignorAddressList;
import cn.com.welnetro.merchant.utils.MethodUtil;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

import java.util.List;

/**
 * 制定订单-运营单位 
 */
public class OperatingUnitSelectActivity extends BaseChildActivity {
	
	private RelativeLayout rl_receive_operating_unit_infor, rl_return_operating_unit_infor;
	private TextView tv_receive_operating_unit_tips, tv_return_operating_unit_tips;
	private TextView tv_receive_operating_unit_name, tv_return_operating_unit_name;
	private TextView tv_receive_operating_unit_phone, tv_return_operating_unit_phone;
	private TextView tv_receive_operating_unit_detail, tv_return_operating_unit_detail;
	private List<ResultAddressGetConsignorAddressList> receiveOperAddressList, returnOperAddressList;
	/**
	 * When true (the default if the extra is absent), both addresses are required and the stored
	 * ones are shown; when false, both ids are cleared on entry and may stay empty.
	 */
	private boolean isShowData;
	/**
	 * Edited in place by the receiver and the save button; this same object is returned on save.
	 */
	private RequestSaveOrderDetail requestSaveOrderDetail;
	private BroadcastReceiver mAddressBroadcastReceiver;
	/**
	 * Holds the address id from the most recent broadcast, whichever side it was for.
	 */
	private String bookAddress;
	private String bookReturnAddress;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_operating_unit_select);
	}

	@Override
	protected void processExtra() {
		isShowData = getIntent().getBooleanExtra("isShowData", true);
		// initWidgets and the receiver dereference this object, and only initData checks it for
		// null, so it has to be read here first.
		requestSaveOrderDetail = (RequestSaveOrderDetail) getIntent().getSerializableExtra(RequestSaveOrderDetail.class.getName());
		// Registered here so that broadcasts sent while AddressManageActivity is in front reach
		// this screen.
		registerAddressReceiver();

	}

	@Override
	protected void initWidgets() {
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mTxtTitle.setText("领还作业单");
		mTxtTitle.setVisibility(View.VISIBLE);

		mTxtRight1.setText("保存");
		mTxtRight1.setVisibility(View.VISIBLE);
		mTxtRight1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With isShowData true, both ids must be non-empty; the first missing one is
				// reported in a toast and the save stops.
				if(isShowData){
					if(TextUtils.isEmpty(requestSaveOrderDetail.getBookAddress())){
						MethodUtil.showToast(OperatingUnitSelectActivity.this, "请选择领取作业单地址");
						return;
					}
					if(TextUtils.isEmpty(requestSaveOrderDetail.getBookReturnAddress())){
						MethodUtil.showToast(OperatingUnitSelectActivity.this, "请选择还作业单地址");
						return;
					}
				}else{
					// With isShowData false the pair is all or nothing: both set passes unchanged,
					// both empty are normalised from empty strings to null, and exactly one set
					// stops with a toast.
					if(!TextUtils.isEmpty(requestSaveOrderDetail.getBookAddress()) 
							&& !TextUtils.isEmpty(requestSaveOrderDetail.getBookReturnAddress())){
						
					}else if(TextUtils.isEmpty(requestSaveOrderDetail.getBookAddress()) 
							&& TextUtils.isEmpty(requestSaveOrderDetail.getBookReturnAddress())){
						requestSaveOrderDetail.setBookAddress(null);
						requestSaveOrderDetail.setBookReturnAddress(null);
					}else{
						MethodUtil.showToast(OperatingUnitSelectActivity.this, "请选择领还作业单地址");
						return;
					}
				}
				
				// Reusing the launching intent means the result also carries the caller's other
				// extras.
				Intent intent = getIntent();
				intent.putExtra(RequestSaveOrderDetail.class.getName(), requestSaveOrderDetail);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		// Views are bound before initData, which writes to them.
		findViewById();
		if(isShowData){
			initData();
		}else{
			// Clearing both ids drops any address the caller sent, so in this mode the save passes
			// only if both or neither are picked again on this screen.
			requestSaveOrderDetail.setBookAddress(null);
			requestSaveOrderDetail.setBookReturnAddress(null);
		}
		
		findViewById(R.id.rl_receive_operating_unit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Written just before AddressManageActivity starts; the saved title is the same
				// string the receiver later compares with the broadcast's type to choose the side
				// it fills.
				SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(OperatingUnitSelectActivity.this);
				sharedPreferencesUtil.saveString("addressTitle", "领取作业单地址");
				sharedPreferencesUtil.saveString("addressType", "0");
				sharedPreferencesUtil.saveBoolean("isMulti", false);
				Intent intent = new Intent(OperatingUnitSelectActivity.this, AddressManageActivity.class);
				startActivity(intent);
				
			}
		});
		findViewById(R.id.rl_return_operating_unit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same as the collect row except for the title, which routes the result to the
				// return side.
				SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(OperatingUnitSelectActivity.this);
				sharedPreferencesUtil.saveString("addressTitle", "还作业单地址");
				sharedPreferencesUtil.saveString("addressType", "0");
				sharedPreferencesUtil.saveBoolean("isMulti", false);
				Intent intent = new Intent(OperatingUnitSelectActivity.this, AddressManageActivity.class);
				startActivity(intent);
				
			}
		});
	}
	
	private void findViewById(){
		rl_receive_operating_unit_infor = (RelativeLayout)findViewById(R.id.rl_receive_operating_unit_infor);
		tv_receive_operating_unit_tips = (TextView)findViewById(R.id.tv_receive_operating_unit_tips);
		tv_receive_operating_unit_name = (TextView)findViewById(R.id.tv_receive_operating_unit_name);
		tv_receive_operating_unit_phone = (TextView)findViewById(R.id.tv_receive_operating_unit_phone);
		tv_receive_operating_unit_detail = (TextView)findViewById(R.id.tv_receive_operating_unit_detail);
		
		rl_return_operating_unit_infor = (RelativeLayout)findViewById(R.id.rl_return_operating_unit_infor);
		tv_return_operating_unit_tips = (TextView)findViewById(R.id.tv_return_operating_unit_tips);
		tv_return_operating_unit_name = (TextView)findViewById(R.id.tv_return_operating_unit_name);
		tv_return_operating_unit_phone = (TextView)findViewById(R.id.tv_return_operating_unit_phone);
		tv_return_operating_unit_detail = (TextView)findViewById(R.id.tv_return_operating_unit_detail);
	}
	
	/**
	 * For each side, an empty id hides the detail block and shows the hint; otherwise the stored
	 * name, phone and detail text fill the block.
	 */
	private void initData(){
		if(requestSaveOrderDetail!=null){
			if(TextUtils.isEmpty(requestSaveOrderDetail.getBookAddress())){
				rl_receive_operating_unit_infor.setVisibility(View.GONE);
				tv_receive_operating_unit_tips.setVisibility(View.VISIBLE);
			}else{
				rl_receive_operating_unit_infor.setVisibility(View.VISIBLE);
				tv_receive_operating_unit_tips.setVisibility(View.GONE);
				
				tv_receive_operating_unit_name.setText(requestSaveOrderDetail.getBookAddressName());
				tv_receive_operating_unit_phone.setText(requestSaveOrderDetail.getBookAddressPhone());
				tv_receive_operating_unit_detail.setText(requestSaveOrderDetail.getBookAddressDetail());
			}
			
			if(TextUtils.isEmpty(requestSaveOrderDetail.getBookReturnAddress())){
				rl_return_operating_unit_infor.setVisibility(View.GONE);
				tv_return_operating_unit_tips.setVisibility(View.VISIBLE);
			}else{
				rl_return_operating_unit_infor.setVisibility(View.VISIBLE);
				tv_return_operating_unit_tips.setVisibility(View.GONE);
				
				tv_return_operating_unit_name.setText(requestSaveOrderDetail.getBookReturnAddressName());
				tv_return_operating_unit_phone.setText(requestSaveOrderDetail.getBookReturnAddressPhone());
				tv_return_operating_unit_detail.setText(requestSaveOrderDetail.getBookReturnAddressDetail());
			}
		}
	}


	public void registerAddressReceiver() {
		mAddressBroadcastReceiver = new AddressBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.welnetro.merchant.address.AddressManageActivity");
		// From TIRAMISU on, the flag form is used; RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mAddressBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mAddressBroadcastReceiver, intentFilter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in processExtra.
		unregisterReceiver(mAddressBroadcastReceiver);
		
	}
	
	/**
	 * Receives the address picked in AddressManageActivity as a list stored under that class's
	 * name, and copies it into requestSaveOrderDetail and the views.
	 */
	public class AddressBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			receiveOperAddressList = (List<ResultAddressGetConsignorAddressList>) intent.getSerializableExtra(AddressManageActivity.class.getName());
			// Only the first entry is read, in line with the isMulti false saved before launch.
			ResultAddressGetConsignorAddressList resultAddressGetConsignorAddressList = receiveOperAddressList.get(0);
			String address;
			// District is optional: without it the detail text is province + city + address, and
			// with it the district goes between city and address.
			if(TextUtils.isEmpty(resultAddressGetConsignorAddressList.getDistrict())){
				address = resultAddressGetConsignorAddressList.getProvince()+resultAddressGetConsignorAddressList.getCity()
				+resultAddressGetConsignorAddressList.getAddress();
			}else{
				address = resultAddressGetConsignorAddressList.getProvince()+resultAddressGetConsignorAddressList.getCity()
				+resultAddressGetConsignorAddressList.getDistrict()
				+resultAddressGetConsignorAddressList.getAddress();
			}
			// The id is taken from every broadcast; the type check below decides whether it goes
			// into the book or the book return fields, and a type matching neither leaves the
			// request and views as they were.
			bookAddress = resultAddressGetConsignorAddressList.getAddressId();
			
			String name = resultAddressGetConsignorAddressList.getContacts();
			String phone = resultAddressGetConsignorAddressList.getPhone();
			
			//领取作业单地址
			if("领取作业单地址".equals(type)){
				rl_receive_operating_unit_infor.setVisibility(View.VISIBLE);
				tv_receive_operating_unit_tips.setVisibility(View.GONE);
				
				requestSaveOrderDetail.setBookAddress(bookAddress);
				requestSaveOrderDetail.setBookAddressName(name);
				requestSaveOrderDetail.setBookAddressPhone(phone);
				requestSaveOrderDetail.setBookAddressDetail(address);
				
				tv_receive_operating_unit_name.setText(name);
				tv_receive_operating_unit_phone.setText(phone);
				tv_receive_operating_unit_detail.setText(address);
				
			}else if("还作业单地址".equals(type)){
				rl_return_operating_unit_infor.setVisibility(View.VISIBLE);
				tv_return_operating_unit_tips.setVisibility(View.GONE);
				
				requestSaveOrderDetail.setBookReturnAddress(bookAddress);
				requestSaveOrderDetail.setBookReturnAddressName(name);
				requestSaveOrderDetail.setBookReturnAddressPhone(phone);
				requestSaveOrderDetail.setBookReturnAddressDetail(address);
				
				tv_return_operating_unit_name.setText(name);
				tv_return_operating_unit_phone.setText(phone);
				tv_return_operating_unit_detail.setText(address);
			}
			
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
		return OperatingUnitSelectActivity.class.getName();
	}
}
