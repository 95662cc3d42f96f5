/*
 * Top-level container type picker. It loads the list of types from the server into a ListView.
 * Tapping a type either returns it at once or, when the type has sub-types, opens
 * CabinetSubTypeActivity and forwards that screen's result unchanged. The list instance is shared
 * by the adapter and the network callback, which refills it in place.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultDatas;
import cn.com.welnetro.merchant.model.ResultOrderGetArkTypeList;
import cn.com.welnetro.merchant.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 柜型选择页面1
 */
public class CabinetTypeActivity extends BaseChildActivity{
	private CabinetTypeAdapter mAdapter;
	/**
	 * The adapter holds this same instance, so the callback must change its contents rather than
	 * assign a new list.
	 */
	private List<ResultOrderGetArkTypeList> mList;
	
	/**
	 * Request code for the sub-type screen, matched in onActivityResult.
	 */
	private static final int REQ_SUB_TYPE = 1;
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_cabinet_type);
	}

	@Override
	protected void processExtra() {
		// The request starts here, but its callback uses mList and mAdapter, which are only
		// created in initWidgets.
		postOrderGetArkTypeList();
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("柜型选择");
		//设置返回按钮
		mImgLeft.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The list is created inline, so the field and the adapter refer to the same object.
		mAdapter = new CabinetTypeAdapter(CabinetTypeActivity.this, mList = new ArrayList<ResultOrderGetArkTypeList>());
		
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//打开二级界面，再返回值，结束后返回结果在onActivityResult
				ResultOrderGetArkTypeList resultOrderGetArkTypeList = mList.get(position);
				String[] subTypes = resultOrderGetArkTypeList.getLocations();
				String type = resultOrderGetArkTypeList.getArkType();
				// A null or empty locations array means the type has no second level, and it is
				// returned directly.
				if (subTypes != null && subTypes.length > 0) {
					// The launching intent is retargeted with setClass, so the sub-type screen
					// receives this page's original extras plus "type" and "subTypes".
					Intent intent = getIntent();
					intent.setClass(CabinetTypeActivity.this, CabinetSubTypeActivity.class);
					
					intent.putExtra("type", type);
					intent.putExtra("subTypes", subTypes);
					startActivityForResult(intent, REQ_SUB_TYPE);
				}else {
					Intent intent = getIntent();
					intent.putExtra("type", type);
					setResult(RESULT_OK, intent);
					
					finish();
				}
				
			}
		});
	}
	
	private void postOrderGetArkTypeList(){
		new RequestDao(new RequestCallbackDao() {
			
			@Override
			public void noResponse() {
				
			}
			
			@Override
			public void finish() {
				// Dismisses the dialog that was shown right after the request was issued.
				hideLoadingDialog();
			}
			
			@Override
			public void callback(Object resultParam) {
				ResultDatas resultDatas = JSONUtil.parseToJavaBean(resultParam, ResultDatas.class);
				
				// Clearing before adding means a repeated response replaces the rows instead of
				// duplicating them.
				mList.clear();
				mList.addAll(JSONUtil.listToList(resultDatas.getDatas().getItems(), ResultOrderGetArkTypeList.class));
				mAdapter.notifyDataSetChanged();
			}
		}).requestDataByPostHttps(CabinetTypeActivity.this, "/AppApi/authen/order/getArkTypeList.json", RequestData.postOrderGetArkTypeList());
		// Shown after the request call returns; finish in the callback hides it again.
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
		return CabinetTypeActivity.class.getName();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_SUB_TYPE:
			// A cancelled sub-type screen leaves this list open, so the user can choose another
			// type.
			if (RESULT_OK == resultCode && data != null) {
				// Passes the sub-type screen's intent through as this page's result, so the caller
				// gets its combined "type" string.
				setResult(RESULT_OK, data);
				finish();
			}
			break;

		default:
			break;
		}
	}

}
