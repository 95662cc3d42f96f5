/*
 * Edits the ordinary delivery settings of an order detail passed in as an extra: the delivery
 * type, the flow feedback node, and a customs-transfer port whose row is shown only when the type
 * name contains "转关". Each row opens a picker activity under its own request code.
 * onActivityResult writes the picked values into the shared RequestSaveOrderDetail and into the
 * matching TextView. Picking a new type clears the feedback node, and for a non-transfer type it
 * also clears the customs fields. Save checks the shown texts and returns the same detail object
 * to the caller.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.model.ResultAddressGetSystemPortList;
import cn.com.welnetro.merchant.model.ResultOrderGetNormalDeliveryTypeList;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderFlowList;
import cn.com.welnetro.merchant.utils.MethodUtil;

// 普通发货类型
public class OrdinaryDispatchTypeActivity extends BaseChildActivity {
	
	/**
	 * Request codes that route picker results in onActivityResult, so the three values must stay
	 * distinct.
	 */
	private final static int REQ_CUSTOMS	   			= 1;
	private final static int	REQ_INFORFEEDBACK			= 2;
	private final static int REQ_DISPATCH_TYPE	     = 3;
	
	
	// 发货类型
	private RelativeLayout rl_dispatch_type;
	private TextView tv_dispatch_type;
	
	
	// 流程反馈节点
	private RelativeLayout rl_infor_feedback;
	private TextView tv_infor_feedback;
	
	
	
	/**
	 * Last delivery type returned by the type picker; it is set only in onActivityResult.
	 */
	private ResultOrderGetNormalDeliveryTypeList resultOrderGetNormalDeliveryTypeList;

	// 转关
	private RelativeLayout rl_customs;
	private TextView tv_customs;
	private String mValueIe = "进口";
	private String mValueCt = "清关";
	/**
	 * Sent back as the isMulti extra on save.
	 */
	private boolean isMulti = false;
	/**
	 * Port address picked during this visit; save requires it only while addressFlag is true.
	 */
	private String mTxtCustoms;
	
	// 用于返回
	private RequestSaveOrderDetail requestSaveOrderDetail;
	
	// 保存
	private TextView tv_save;
	
	// 获取需要接受的类型和Id
	private String typeId;
	private String typeName;
	
	private ResultAddressGetSystemPortList resultAddressGetSystemPortList;
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_ordinary_dispatch_type);
	}

	@Override
	protected void processExtra() {
		Intent intent = getIntent();
		// The detail is read from the extra keyed by its class name; every picker result updates
		// this instance, and save returns it.
		requestSaveOrderDetail = (RequestSaveOrderDetail)intent.getSerializableExtra(RequestSaveOrderDetail.class.getName());
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("普通发货类型");
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// Views must be found before initData writes to them and before listeners are attached.
		findViewById();
		initData();
		setOnClickListener();

		
	}

	private void findViewById(){
		rl_customs = (RelativeLayout)findViewById(R.id.rl_customs);
		tv_customs = (TextView)findViewById(R.id.tv_customs);
		
		rl_dispatch_type = (RelativeLayout)findViewById(R.id.rl_dispatch_type);
		tv_dispatch_type = (TextView)findViewById(R.id.tv_dispatch_type);
		
		rl_infor_feedback = (RelativeLayout)findViewById(R.id.rl_infor_feedback);
		tv_infor_feedback = (TextView)findViewById(R.id.tv_infor_feedback);
		
		tv_save = (TextView)findViewById(R.id.tv_save);
		
	}
	
	private void initData(){
		// With no incoming detail the fields stay empty; when the type name is empty, the customs
		// row keeps its layout visibility.
		if (requestSaveOrderDetail != null) {
			tv_dispatch_type.setText(requestSaveOrderDetail.getTypeName());
			tv_infor_feedback.setText(requestSaveOrderDetail.getFlowValue());
			
			if (!TextUtils.isEmpty(requestSaveOrderDetail.getTypeName())) {
				if (requestSaveOrderDetail.getTypeName().contains("转关")) {
					rl_customs.setVisibility(View.VISIBLE);
					tv_customs.setText(requestSaveOrderDetail.getCustomsValue());
				}else {
					rl_customs.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	/**
	 * Set to true only when the type picker returns a name containing "转关", which makes a customs
	 * address mandatory on save.
	 */
	private boolean addressFlag = false;
	private void setOnClickListener(){
		rl_dispatch_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrdinaryDispatchTypeActivity.this,DispatchTypeActivity.class);
				startActivityForResult(intent, REQ_DISPATCH_TYPE);
				
			}
		});
		
		// 流程反馈节点
		rl_infor_feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// typeId is assigned only by a type-picker result, so this row asks for a type
				// until one is picked here, even if the incoming detail already showed a type.
				if (TextUtils.isEmpty(typeId)) {
					MethodUtil.showToast(OrdinaryDispatchTypeActivity.this, "请选择发货类型");
				}else {
					Intent intent = new Intent(OrdinaryDispatchTypeActivity.this,InforFeedbackActivity.class);
					// The feedback picker receives the chosen type id as normalType, so it needs a
					// type picked first.
					intent.putExtra("normalType", typeId);
					intent.putExtra("flowType",1);
					startActivityForResult(intent, REQ_INFORFEEDBACK);
				}
			}
		});
		
		rl_customs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(OrdinaryDispatchTypeActivity.this,CustomsSelectActivity.class);
				startActivityForResult(intent, REQ_CUSTOMS);
				
			}
		});
		
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: type text, then feedback text, then the customs address
				// when required; only the first failure is reported.
				if (TextUtils.isEmpty(tv_dispatch_type.getText().toString())) {
					MethodUtil.showToast(OrdinaryDispatchTypeActivity.this, "请选择发货类型");
				}else if (TextUtils.isEmpty(tv_infor_feedback.getText().toString())) {
					MethodUtil.showToast(OrdinaryDispatchTypeActivity.this, "请选择流程反馈节点");
				}else if (addressFlag&&MethodUtil.isEmpty(mTxtCustoms)){
					MethodUtil.showToast(OrdinaryDispatchTypeActivity.this, "请选择转关地址");
				}else {
					// Reuses the launching intent as the result intent, adding the edited detail
					// and the isMulti flag.
					Intent intent = getIntent();
					intent.putExtra(RequestSaveOrderDetail.class.getName(),requestSaveOrderDetail);
					intent.putExtra("isMulti", isMulti);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_CUSTOMS:
			if (RESULT_OK == resultCode) {
				if (data != null) {
					resultAddressGetSystemPortList = (ResultAddressGetSystemPortList) data.getSerializableExtra(ResultAddressGetSystemPortList.class.getName());
					if (resultAddressGetSystemPortList != null) {
						// Province, city and port name are joined with no separator, so "A", "B"
						// and "C" give "ABC".
						String address = resultAddressGetSystemPortList.getPortProvince()+resultAddressGetSystemPortList.getPortCity()+resultAddressGetSystemPortList.getPortName();
						requestSaveOrderDetail.setCustoms(resultAddressGetSystemPortList.getPortId());
						// name不能为null，不然下次进来这个界面，数据会传递为null
						requestSaveOrderDetail.setCustomsValue(address);
						mTxtCustoms = address;
						tv_customs.setText(address);
					}
				}
			}
			break;
		case REQ_INFORFEEDBACK:
			if (RESULT_OK == resultCode) {
				if (data != null) {
					// 流程反馈节点
					ResultOrderGetOrderFlowList resultOrderGetOrderFlowList = (ResultOrderGetOrderFlowList) data.getSerializableExtra(InforFeedbackActivity.class.getName());
					if (resultOrderGetOrderFlowList != null) {
							String name = resultOrderGetOrderFlowList.getName();
							requestSaveOrderDetail.setFlowId(resultOrderGetOrderFlowList.getFlowId());
							// name不能为null，不然下次进来这个界面，数据会传递为null
							requestSaveOrderDetail.setFlowValue(name);
							tv_infor_feedback.setText(name);
						
					}
				}
			}
			break;
		case REQ_DISPATCH_TYPE:	
			if (RESULT_OK == resultCode) {
				if (data != null) {
					resultOrderGetNormalDeliveryTypeList = (ResultOrderGetNormalDeliveryTypeList) data.getSerializableExtra(ResultOrderGetNormalDeliveryTypeList.class.getName());
					if (resultOrderGetNormalDeliveryTypeList != null) {
						// Clearing the feedback text makes save fail until a node is picked again
						// for the new type.
						tv_infor_feedback.setText(null);
						typeId = resultOrderGetNormalDeliveryTypeList.getTypeId();
						typeName = resultOrderGetNormalDeliveryTypeList.getTypeName();
						requestSaveOrderDetail.setTypeId(typeId);
						requestSaveOrderDetail.setTypeName(typeName);
						tv_dispatch_type.setText(typeName);
						if (typeName.contains("转关")) {
							rl_customs.setVisibility(View.VISIBLE);
							addressFlag = true;
						}else {
							addressFlag = false;
							rl_customs.setVisibility(View.GONE);
							tv_customs.setText(null);
							requestSaveOrderDetail.setCustoms(null);
							requestSaveOrderDetail.setCustomsValue(null);
						}
					}
				}
			}
			
			break;
		}
	}
	/**
	 * The three switch hooks do nothing in this screen.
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

	@Override
	protected String getActivityName() {
		return OrdinaryDispatchTypeActivity.class.getName();
	}

	
}
