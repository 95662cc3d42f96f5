/*
 * Hosts a one-page ViewPager holding an OrderManagerSearchFragment and keeps the search condition
 * as a JSON string with a "keyword" key. The Done key and the search button both run doSearch.
 * doSearch writes the field text into that JSON, then asks the cached fragment to refresh and
 * shows a loading dialog. The fragment reads the JSON back through getOtherJSON when it builds its
 * request, and the dialog is closed again through stopLoading.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.utils.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "订单搜索"页面
 * 
 */
public class OrderManagerSearchActivity extends BaseChildActivity implements
		BaseListFragment.FragmentHelper,
		OrderManageAdapter.OrderManageInterface,
		OrderManagerSearchFragment.OrderSearchConditionHelper {

	private ViewPager viewPager;// 页卡内容
	private EditText et_search;
	private CommonPageAdapter mPageAdapter;

	/**
	 * JSON text of the form {"keyword": ...}; it is built in initWidgets, rewritten in doSearch
	 * and returned by getOtherJSON.
	 */
	private String mOtherJSON;
	
	private boolean isFirstTime = true;
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_order_manager_search);
	}

	@Override
	protected void processExtra() {
		// Registers with AppManager so that OrderSucceedActivity can later close this screen
		// through AppManager.finishActivity.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("订单搜索");

		mImgLeft.setOnClickListener(new View.OnClickListener() {

			public void onClick(View paramView) {
				finish();
			}

		});

		et_search = (EditText) findViewById(R.id.et_search);
		// The first condition holds whatever text the field has at this point.
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("keyword", et_search.getText().toString());
			mOtherJSON = mJSONObject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		viewPager = (ViewPager) findViewById(R.id.layout_viewpager);

		// Exactly one page, labelled with the completed-tab string and backed by
		// OrderManagerSearchFragment; doSearch and refresh depend on it being at index 0.
		mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),new String[] { getString(R.string.order_manage_tab_completed) }, new String[] { OrderManagerSearchFragment.class.getName() },mOtherJSON);
						
		viewPager.setAdapter(mPageAdapter);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView paramTextView, int paramInt,
					KeyEvent paramKeyEvent) {
				// Only the Done action starts a search; returning false for any other action
				// leaves it to the default handling.
				if (paramInt == EditorInfo.IME_ACTION_DONE) {
					hideKeyboard();
					doSearch();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard();
				doSearch();
				
			}
		});
		
		
	}

	private void doSearch(){
		JSONObject mJSONObject = null;
		try {
			// The stored JSON is parsed again and only "keyword" is replaced, so any other keys
			// survive; if parsing fails, mOtherJSON stays as it was and the refresh below still
			// uses the old keyword.
			mJSONObject = new JSONObject(mOtherJSON);
			mJSONObject.put("keyword", et_search.getText().toString());
			mOtherJSON = mJSONObject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The keyword must be stored before this refresh, because the fragment's getParams reads
		// it through getOtherJSON; the cast relies on page 0 being the search fragment.
		OrderManagerSearchFragment fragment = (OrderManagerSearchFragment) mPageAdapter.getCachedFragment(0);
		fragment.refreshData();
		// The dialog opened here is closed when stopLoading calls hideLoadingDialog.
		showLoadingDialog(true);
	}

	@Override
	protected void doWhenSwitchLeft() {
		// do nothing

	}

	@Override
	protected void doWhenSwitchMiddle() {
		// do nothing

	}

	@Override
	protected void doWhenSwitchRight() {
		// do nothing
	}

	@Override
	public String getOtherJSON() {
		return mOtherJSON;
	}

	@Override
	public void startLoading(int loadingCount) {

	}

	@Override
	public void stopLoading() {
		hideLoadingDialog();
	}

	@Override
	public void refresh(int pageIndex) {
		// Page indexes 1 and 2 both reload the single search page; any other value does nothing.
		switch (pageIndex) {
		case 1:
			showLoadingDialog(true);
			((OrderManagerSearchFragment)mPageAdapter.getCachedFragment(0)).refreshData();
			break;
		case 2:
			showLoadingDialog(true);
			((OrderManagerSearchFragment)mPageAdapter.getCachedFragment(0)).refreshData();
			break;
		default:
			break;
		}
	}

	@Override
	protected String getActivityName() {
		return OrderManagerSearchActivity.class.getName();
	}

	@Override
	public void dismissKeyboard() {
		hideKeyboard();
	}
}
