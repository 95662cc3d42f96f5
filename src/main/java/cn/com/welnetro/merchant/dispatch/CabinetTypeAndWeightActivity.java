/*
 * Edits the container type and cargo weight of an order detail passed in under the class-name key.
 * The container type comes from CabinetTypeActivity as a "type" string and is stored in the
 * current detail. The weight is edited in CommonInputActivity, which is handed the whole detail,
 * and the detail it returns replaces the local one. Save returns the detail only when the
 * container type is non-empty and the weight is non-zero.
 */
package cn.com.welnetro.merchant.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.utils.MethodUtil;

/**
 * 柜型及货重选择界面
 */
public class CabinetTypeAndWeightActivity extends BaseChildActivity {
	/**
	 * This reference is replaced as a whole when the weight screen returns, so later edits go to
	 * the returned object.
	 */
	private RequestSaveOrderDetail requestSaveOrderDetail;
	private TextView tv_cabinet_type;
	private TextView tv_heavy_goods;
	
	private static final int REQ_CABINET_TYPE = 1;
	/**
	 * Request code for the weight input screen.
	 */
	private static final int REQ_HEAVY_GOODS = 2;		//货重
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_cabinet_type_and_weight);
	}

	@Override
	protected void processExtra() {
		requestSaveOrderDetail = (RequestSaveOrderDetail) getIntent().getSerializableExtra(RequestSaveOrderDetail.class.getName());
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
		mTxtTitle.setText("柜型货重");
		mTxtTitle.setVisibility(View.VISIBLE);
		
		mTxtRight1.setText("保存");
		mTxtRight1.setVisibility(View.VISIBLE);
		mTxtRight1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(requestSaveOrderDetail.getContainerType())) {
					MethodUtil.showToast(CabinetTypeAndWeightActivity.this, "请选择柜型");
				}else if (requestSaveOrderDetail.getWeight() == 0) {
					MethodUtil.showToast(CabinetTypeAndWeightActivity.this, "请填写货重");
				}else {
					Intent intent = getIntent();
			    	intent.putExtra(RequestSaveOrderDetail.class.getName(), requestSaveOrderDetail);
			    	setResult(RESULT_OK, intent);
			    	finish();
				}
				
			}
		});
		
		tv_cabinet_type = (TextView) findViewById(R.id.tv_cabinet_type);
		tv_heavy_goods = (TextView) findViewById(R.id.tv_heavy_goods);
		
		initData();
		
		findViewById(R.id.rl_cabinet_type).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No extras are sent, so CabinetTypeActivity's result intent is this intent with
				// "type" added.
				Intent intent = new Intent(CabinetTypeAndWeightActivity.this, CabinetTypeActivity.class);
				startActivityForResult(intent, REQ_CABINET_TYPE);
			}
		});
		findViewById(R.id.rl_heavy_goods).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CabinetTypeAndWeightActivity.this, CommonInputActivity.class);
				// The whole current detail is passed along, so a container type chosen before the
				// weight edit is still in it when it comes back.
				intent.putExtra(RequestSaveOrderDetail.class.getName(), requestSaveOrderDetail);
				intent.putExtra("title", "货重");
				intent.putExtra("txtCommon", "货重(吨)");
				intent.putExtra("hintCommon", "请输入货重数(最多99吨)");
				intent.putExtra("type", 0);
				startActivityForResult(intent, REQ_HEAVY_GOODS);
			}
		});
	}
	
	private void initData(){
		if (requestSaveOrderDetail != null) {
			tv_cabinet_type.setText(requestSaveOrderDetail.getContainerType());
			// A zero weight shows as blank; any other value shows as the bare number, for example
			// 12 shows as "12".
			if (requestSaveOrderDetail.getWeight() == 0) {
				tv_heavy_goods.setText(null);
			}else {
				tv_heavy_goods.setText(new StringBuilder().append(requestSaveOrderDetail.getWeight()).toString());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_CABINET_TYPE:
			if (Activity.RESULT_OK == resultCode && data != null) {
				// Holds either a bare type such as "A" or a type with a sub-type such as "A B".
				String cabinetType = data.getStringExtra("type");
				tv_cabinet_type.setText(cabinetType);
				requestSaveOrderDetail.setContainerType(cabinetType);
			}
			break;
		case REQ_HEAVY_GOODS:
			if (Activity.RESULT_OK == resultCode && data != null) {
				// Replaces the local detail with the one the input screen returned.
				requestSaveOrderDetail = (RequestSaveOrderDetail) data.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				// Unlike initData, this appends the ton unit, so a weight of 12 shows as "12吨".
				tv_heavy_goods.setText(new StringBuilder().append(requestSaveOrderDetail.getWeight()).append("吨").toString());
			}
			break;

		default:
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
		return CabinetTypeAndWeightActivity.class.getName();
	}

}
