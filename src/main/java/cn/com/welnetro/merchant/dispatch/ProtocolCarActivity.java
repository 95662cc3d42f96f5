/*
 * Lets the user pick drivers grouped under fleets, either from an expandable fleet list or from a
 * keyword search page. processExtra posts the fleet-with-driver request with the fleetType extra.
 * A successful reply fills both the displayed list and a kept copy. An empty search restores the
 * display from that copy. A non-empty search hides the tree and refreshes a one-page ViewPager
 * holding ProtocolDriverFragment, which reports checked drivers back through doChecked. Save
 * returns both lists only when at least one driver in either list is checked.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultDriverDatas;
import cn.com.welnetro.merchant.model.ResultFleetDatas;
import cn.com.welnetro.merchant.model.ResultFleetGetFleetWithDriverList;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议车辆
 */
public class ProtocolCarActivity extends BaseChildActivity
	implements ProtocolCarAdapter.OnCheckChange, ProtocolDriverFragment.SearchHelper,
	BaseListFragment.FragmentHelper, ProtocolDriverAdapter.DriverCheckedListener {
	/**
	 * Screen title taken from the "title" extra.
	 */
	private String title;
	
	private ExpandableListView expandableListView;
	// 全选
	private CheckBox cb_all_check;
	private EditText et_driver_search;
	private ProtocolCarAdapter mAdapter;
	
	private CommonPageAdapter mPageAdapter;
	private ViewPager viewPager;
	// 暂时保留第一次请求的数据
	private List<ResultFleetDatas> tempResultFleetDatasList = new ArrayList<ResultFleetDatas>();
	/**
	 * The list the adapter shows; loading and searching clear and refill it in place, because the
	 * adapter was built on this instance.
	 */
	private List<ResultFleetDatas> mResultFleetDatasList;
	/**
	 * After doChecked it holds only the drivers checked on the search page; each search empties
	 * it.
	 */
	private List<ResultDriverDatas> mResultDriverDatasList = new ArrayList<>();

	
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_protocol_car);
		
	}

	@Override
	protected void processExtra() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// When the extra is absent, fleetType defaults to 0.
		postFleetGetFleetWithDriverList(intent.getIntExtra("fleetType", 0));
		
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(title);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		expandableListView = (ExpandableListView)findViewById(R.id.expandableListView);
		mResultFleetDatasList = new ArrayList<ResultFleetDatas>();
		mAdapter = new ProtocolCarAdapter(ProtocolCarActivity.this, mResultFleetDatasList);
		mAdapter.setOnCheckChangeListener(ProtocolCarActivity.this);
		expandableListView.setAdapter(mAdapter);
		
		// 搜索
		et_driver_search = (EditText)findViewById(R.id.et_driver_search);
		viewPager = (ViewPager)findViewById(R.id.layout_viewpager);
		
		et_driver_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handler = false;
				// Returns true only for the Done action, so other editor actions fall through to
				// default handling.
				if(actionId == EditorInfo.IME_ACTION_DONE) {
					// 处理展示Fragment的几种情况
					toSearch();
					handler = true;
				}
				return handler;
			}
		});
		
		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSearch();
			}
		});
		
		
		
		// 全选
		cb_all_check = (CheckBox)findViewById(R.id.cb_all_check);
		cb_all_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//得到所有组的个数
				int groupCount = mResultFleetDatasList.size();
				// Each group takes the select-all state, then checkChild copies it to the group's
				// drivers; with 3 groups and the box checked, every group and driver ends up
				// checked.
				for(int i=0; i<groupCount; i++){
					//得到checkbox的值（是否被选中）
					boolean checked = cb_all_check.isChecked();
					//将所有组的checkbox都设置成相同的状态
					mResultFleetDatasList.get(i).setChecked(checked);
					//将该组下所有子项设置成相同的状态
					checkChild(i);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		
		
		
		// 保存
		mTxtRight1.setText(R.string.common_save);
		mTxtRight1.setVisibility(View.VISIBLE);
		mTxtRight1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// chk becomes true if any driver in the fleet tree or in the search results is
				// checked; one checked search result is enough to save even with nothing checked
				// in the tree.
				boolean chk = false;
				
				if (mResultFleetDatasList != null && !mResultFleetDatasList.isEmpty()) {
					for (int i = 0; i < mResultFleetDatasList.size(); i++) {
						if (mResultFleetDatasList.get(i).getDatas() != null && !mResultFleetDatasList.get(i).getDatas().isEmpty()) {
							
						
							for (int j = 0; j < mResultFleetDatasList.get(i).getDatas().size(); j++) {
								if (mResultFleetDatasList.get(i).getDatas().get(j).isChecked()) {
									chk = true;
								}
							
							}
						}
					
					}
				}
				
				
				
				if (mResultDriverDatasList != null && !mResultDriverDatasList.isEmpty()) {
					for (int i = 0; i < mResultDriverDatasList.size(); i++) {
						
					
						
						if (mResultDriverDatasList.get(i).isChecked()) {
								chk = true;
							}
						
						}
					
				}
				
				
				if (chk) {
					Intent intent = getIntent();
					// Both lists are returned whole, unchecked entries included, so the caller
					// must filter them by isChecked.
					intent.putExtra("resultFleetDatasList", (Serializable)mResultFleetDatasList);
					intent.putExtra("resultDriverDatasList", (Serializable)mResultDriverDatasList);
					setResult(RESULT_OK, intent);
					finish();
				}else {
					MethodUtil.showToast(ProtocolCarActivity.this, "请至少选择一位司机");
				}
				
				
			}
		});
	}
	
	private void toSearch(){
		hideKeyboard();
		mResultFleetDatasList.clear();
		mResultDriverDatasList.clear();
		if (TextUtils.isEmpty(et_driver_search.getText().toString())) {
			// An empty keyword rebuilds the display from the list kept at first load and shows the
			// tree and the select-all box again.
			mResultFleetDatasList.addAll(JSONUtil.listToList(tempResultFleetDatasList, ResultFleetDatas.class));
			mAdapter.notifyDataSetChanged();
			
			expandableListView.setVisibility(View.VISIBLE);
			cb_all_check.setVisibility(View.VISIBLE);
		}else {
			expandableListView.setVisibility(View.GONE);
			cb_all_check.setVisibility(View.GONE);
			doSearch();
		}
		
	}
	// 参数
	private String mOtherJSON;
	
	/**
	 * True until the first non-empty search creates the page adapter; later searches reuse its
	 * cached fragment.
	 */
	private boolean isFirstTime = true;
	private void doSearch() {
		try {
			JSONObject json = new JSONObject();
			// For the keyword "li" this produces {"keyword":"li"}, which getOtherJSON hands out.
			json.put("keyword", et_driver_search.getText().toString());
			mOtherJSON = json.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (isFirstTime) {
			// The adapter is built only once, so later keywords reach the page only through
			// getOtherJSON.
			mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(), new String[] { getString(R.string.order_manage_tab_completed) }, new String[] {
				ProtocolDriverFragment.class.getName()
			}, mOtherJSON);
			
			viewPager.setAdapter(mPageAdapter);
			isFirstTime = false;
		}
		
		// The dialog is dismissed in stopLoading.
		showLoadingDialog(true);
		((ProtocolDriverFragment) mPageAdapter.getCachedFragment(0)).refreshData();
		
		
	}
	@Override
	public String getOtherJSON() {
		return mOtherJSON;
	}

	

	// 获取该车队下的所有司机
	private void postFleetGetFleetWithDriverList(int fleetType){
		new RequestDao(new RequestCallbackDao(){

			@Override
			public void callback(Object responseJson) {
				ResultFleetGetFleetWithDriverList resultFleetGetFleetWithDriverList = JSONUtil.parseToJavaBean(responseJson, ResultFleetGetFleetWithDriverList.class);
				// Result 0 loads the data; any other code leaves both lists unchanged, and the
				// dialog is still closed in finish().
				switch (resultFleetGetFleetWithDriverList.getResult()) {
				case 0:
					mResultFleetDatasList.clear();
					// Two separate listToList calls fill the kept copy and the displayed list, so
					// clearing one does not empty the other.
					tempResultFleetDatasList.addAll(JSONUtil.listToList(resultFleetGetFleetWithDriverList.getFleetDatas(), ResultFleetDatas.class));
					mResultFleetDatasList.addAll(JSONUtil.listToList(resultFleetGetFleetWithDriverList.getFleetDatas(), ResultFleetDatas.class));
					mAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void noResponse() {
				
			}
			
		}).requestDataByPostHttps(this, "/AppApi/authen/fleet/getFleetWithDriverList.json", RequestData.postFleetGetFleetWithDriverList(fleetType));
		
		// The loading dialog opens after the request is issued and closes in the callback's
		// finish.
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
		return ProtocolCarActivity.class.getName();
	}

	@Override
	public void isAllCheck(boolean isCheck, boolean check) {
		if (check) {
			cb_all_check.setChecked(isCheck);
		}
	}
	


	
	/**
	    * 遍历每组的item中有多少个子item，并且赋值给它的子item
	    * @param groupposition
	    */
	   private void checkChild(int groupposition){
	       //遍历当前组下有多少个子item
	     
	       int count = mResultFleetDatasList.get(groupposition).getDatasCount();
	       //得到checkbox的值（是否被选中）
	       boolean checked = mResultFleetDatasList.get(groupposition).isChecked();
	       //获取到当前组的所有子项
	       for(int i=0; i<count; i++){
	           // Copies the group's checked flag to each of its count drivers, fetched by index.
	           mResultFleetDatasList.get(groupposition).getDatasItem(i).setChecked(checked);
	       }
	       mAdapter.notifyDataSetChanged();
	   }



	
	@Override // 获取父级List
	public void setGroupList(List<ResultFleetDatas> resultFleetDatasList) {
		// Replaces the reference to the displayed group list with the list supplied by the caller.
		mResultFleetDatasList = resultFleetDatasList;
		
	}




	
	@Override
	public void setChildList(List<ResultDriverDatas> driverList) {
		
	}



	@Override
	public void startLoading(int loadingCount) {
		
	}

	@Override
	public void stopLoading() {
		// Closes the dialog opened by doSearch.
		hideLoadingDialog();
		
	}

	@Override
	public void dismissKeyboard() {
		
	}



	
	@Override
	public void doChecked(List<ResultDriverDatas> driverList) {
		// Builds a new list of only the checked drivers and replaces the previous selection; if
		// none are checked, the selection becomes empty and save then needs a checked driver in
		// the tree.
		List<ResultDriverDatas> chList = new ArrayList<>();
		for (int i = 0; i < driverList.size(); i++) {
			if (driverList.get(i).isChecked()) {
				chList.add(driverList.get(i));
			}
		}
		mResultDriverDatasList = chList;
	}

	
	

}
