/*
 * Lets the user choose a container pick-up address and a container return address for an order
 * detail, then hands the edited detail back to the caller as the activity result. The detail
 * arrives as an intent extra keyed by its class name and is edited in place. Tapping either row
 * writes settings to shared preferences and opens CabinetAddressManageActivity with a plain
 * startActivity. The chosen address does not come back as an activity result: it arrives through a
 * broadcast that the inner receiver handles, which updates the detail and the row text. Save
 * returns the detail only once both address ids are non-empty.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.model.ResultAddressGetConsignorAddressList;
import cn.com.welnetro.merchant.utils.MethodUtil;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

import java.util.List;

/**
 * 提柜地/还柜地选择页面
 */
public class CabinetAddressSelectActivity extends BaseChildActivity {
	
	/**
	 * Stays null when the caller passes no detail; initData checks for that, but the Save handler
	 * and the receiver use it directly.
	 */
	private RequestSaveOrderDetail requestSaveOrderDetail;
	private TextView tv_cabinet_address;
	private TextView tv_return_address;
	
	/**
	 * Holds the last list received by broadcast, for both address kinds; only its first entry is
	 * read.
	 */
	private List<ResultAddressGetConsignorAddressList> cabinetAddressList;		//地址管理页返回的地址列表
	/**
	 * Copies of the values last written into requestSaveOrderDetail for the pick-up address; the
	 * return pair below works the same way.
	 */
	private String extractAddressId;
	private String extractAddress;
    
	private String returnAddressId;
	private String returnAddress;
	
    private BroadcastReceiver mCabinetAddressBroadcastReceiver;
    private List<ResultAddressGetConsignorAddressList> returnAddressList;
    
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_cabinet_address_select);
		
	}

	@Override
	protected void processExtra() {
		// Registering here keeps the receiver live while the manage page is in front, since this
		// activity is not destroyed then; onDestroy unregisters it.
		requestSaveOrderDetail = (RequestSaveOrderDetail) getIntent().getSerializableExtra(RequestSaveOrderDetail.class.getName());
		registerCabinetAddressReceiver();
	}

	@Override
	protected void initWidgets() {
		
		//设置返回按钮
		mImgLeft.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTxtTitle.setText("提柜地/还柜地");
		mTxtTitle.setVisibility(View.VISIBLE);
		
		mTxtRight1.setText("保存");
		mTxtRight1.setVisibility(View.VISIBLE);
		mTxtRight1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pick-up id is checked first, so when both ids are missing only the pick-up
				// toast is shown.
				if (TextUtils.isEmpty(requestSaveOrderDetail.getExtractAddressId())) {
					MethodUtil.showToast(CabinetAddressSelectActivity.this, "请选择提柜地址");
				}else if (TextUtils.isEmpty(requestSaveOrderDetail.getReturnAddressId())) {
					MethodUtil.showToast(CabinetAddressSelectActivity.this, "请选择还柜地址");
				}else {
					// Reuses the launching intent, so the result carries the original extras with
					// the detail replaced under the same key.
					Intent intent = getIntent();
			    	intent.putExtra(RequestSaveOrderDetail.class.getName(), requestSaveOrderDetail);
			    	setResult(RESULT_OK, intent);
			    	finish();
				}
			}
		});
		
		tv_cabinet_address = (TextView) findViewById(R.id.tv_cabinet_address);
		tv_return_address = (TextView) findViewById(R.id.tv_return_address);
		
		initData();
		
		findViewById(R.id.rl_cabinet_address).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The manage page is set up through shared preferences, not intent extras; the
				// title saved here is the same string the receiver compares with the broadcast's
				// "type" extra.
				SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(CabinetAddressSelectActivity.this);
				sharedPreferencesUtil.saveString("addressTitle", "提柜地址");
				// Both rows save the same addressType, so only the title tells the two requests
				// apart.
				sharedPreferencesUtil.saveString("addressType", "2");
				
				// Single selection matches the receiver, which reads only the first entry of the
				// returned list.
				sharedPreferencesUtil.saveBoolean("isMulti", false);
				Intent intent = new Intent(CabinetAddressSelectActivity.this, CabinetAddressManageActivity.class);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.rl_return_address).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(CabinetAddressSelectActivity.this);
				sharedPreferencesUtil.saveString("addressTitle", "还柜地址");
				sharedPreferencesUtil.saveString("addressType", "2");
				
				sharedPreferencesUtil.saveBoolean("isMulti", false);
				
				Intent intent = new Intent(CabinetAddressSelectActivity.this, CabinetAddressManageActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void initData(){
		// Shows the stored display strings, so choices made on an earlier visit reappear when the
		// page is reopened.
		if (requestSaveOrderDetail != null) {
			tv_cabinet_address.setText(requestSaveOrderDetail.getExtractAddressValue());
			tv_return_address.setText(requestSaveOrderDetail.getReturnAddressValue());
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
	
	/**
	 * 接收地址管理页广播回来的选中地址
	 */
	public class CabinetAddressBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
        	
        	// Only the two title strings are handled; any other or missing type leaves everything
        	// unchanged.
        	String type = intent.getStringExtra("type");
        	
        	//处理提柜地址
        	if ("提柜地址".equals(type)) {
        		cabinetAddressList = (List<ResultAddressGetConsignorAddressList>) intent.getSerializableExtra(CabinetAddressManageActivity.class.getName());
        		// Only the first selected address is used.
        		ResultAddressGetConsignorAddressList addressList = cabinetAddressList.get(0);
        		// The display text joins province, city, port name and address with no separators;
        		// for example "A", "B", "C", "D" gives "ABCD".
        		String address = new StringBuilder().append(addressList.getProvince())
    					.append(addressList.getCity())
    					.append(addressList.getPortName())
    					.append(addressList.getAddress())
    					.toString();
        		extractAddressId = addressList.getAddressId();
        		extractAddress = addressList.getAddress();
        		// The id is what Save checks, and the joined display value is what initData shows
        		// on a later visit.
        		requestSaveOrderDetail.setExtractAddressId(extractAddressId);
        		requestSaveOrderDetail.setExtractAddress(extractAddress);
        		requestSaveOrderDetail.setExtractAddressValue(address);
        		tv_cabinet_address.setText(address);
        	}else if ("还柜地址".equals(type)) {
        		// Same steps as the pick-up branch, written to the return fields instead.
        		cabinetAddressList = (List<ResultAddressGetConsignorAddressList>) intent.getSerializableExtra(CabinetAddressManageActivity.class.getName());
        		ResultAddressGetConsignorAddressList addressList = cabinetAddressList.get(0);
        		String address = new StringBuilder().append(addressList.getProvince())
    					.append(addressList.getCity())
    					.append(addressList.getPortName())
    					.append(addressList.getAddress())
    					.toString();
        		returnAddressId = addressList.getAddressId();
        		returnAddress = addressList.getAddress();
        		
        		requestSaveOrderDetail.setReturnAddressId(returnAddressId);
        		requestSaveOrderDetail.setReturnAddress(returnAddress);
        		requestSaveOrderDetail.setReturnAddressValue(address);
        		tv_return_address.setText(address);
        	}
        }
    }
	
	public void registerCabinetAddressReceiver(){
		mCabinetAddressBroadcastReceiver = new CabinetAddressBroadcastReceiver();
    	IntentFilter intentFilter = new IntentFilter();
    	// The action is the manage activity's fully qualified class name, so only broadcasts sent
    	// with that exact action reach the receiver.
    	intentFilter.addAction("cn.com.welnetro.merchant.dispatch.CabinetAddressManageActivity");
    	// From Android 13 the flag overload is used; RECEIVER_NOT_EXPORTED keeps other apps from
    	// delivering broadcasts to this receiver.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    		registerReceiver(mCabinetAddressBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    	} else {
    		registerReceiver(mCabinetAddressBroadcastReceiver, intentFilter);
    	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in processExtra; unregistering here stops a destroyed
		// activity from receiving address broadcasts.
		unregisterReceiver(mCabinetAddressBroadcastReceiver);
	}

	@Override
	protected String getActivityName() {
		return CabinetAddressSelectActivity.class.getName();
	}

}
