/*
 * Hosts a one-page pager holding a DriverAddFragment, plus a search box whose text is kept as a
 * JSON string under "keyword". initWidgets builds that string once from the box and hands it to
 * the page adapter. doSearch rebuilds it when the keyboard's done action fires or the search view
 * is tapped. The fragment pulls the string back through getOtherJSON when it builds its request,
 * so doSearch updates the string before asking the cached fragment to refresh. The fragment's
 * loading callbacks show the dialog only for a count of 1 and hide it on stop.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment.FragmentHelper;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.personalcenter.DriverAddFragment.SearchConditionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加司机
 */
public class DriverAddActivity extends BaseChildActivity implements FragmentHelper, SearchConditionHelper {

	private CommonPageAdapter mPageAdapter;
	private EditText et_driver_search;
	/**
	 * Holds the current search condition as JSON text, which the fragment reads through
	 * getOtherJSON.
	 */
	private String mOtherJSON;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_driver_add);
	}

	@Override
	protected void processExtra() {
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.driver_add);
		mImgLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
		et_driver_search = (EditText) findViewById(R.id.et_driver_search);
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("keyword", et_driver_search.getText().toString());
			mOtherJSON = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ViewPager vp = (ViewPager) findViewById(R.id.layout_viewpager);

		mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),
				new String[] { this
						.getString(R.string.order_manage_tab_completed) },
				new String[] { DriverAddFragment.class.getName(), },mOtherJSON);
		vp.setAdapter(mPageAdapter);
		
		et_driver_search.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent keyEvent) {
				boolean handled=false;
				// Only the done action is consumed. Returning false for any other action leaves it
				// to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// 隐藏键盘
					hideKeyboard();
					doSearch();
					handled=true;
				}
				return handled;
			}
		});
		
		findViewById(R.id.tv_search).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard();
				doSearch();
			}
		});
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
		return DriverAddActivity.class.getName();
	}


	@Override
	public void startLoading(int loadingCount) {
		// Only a loading count of exactly 1 opens the dialog; any other count leaves the dialog as
		// it is.
		if (1 == loadingCount) {
			showLoadingDialog(true);
		}
	}

	@Override
	public void stopLoading() {
		hideLoadingDialog();
	}
	
	@Override
	public void dismissKeyboard() {
		hideKeyboard();
	}
	
	private void doSearch(){
		JSONObject jsonObject;
		try {
			// Parsing the existing JSON and overwriting "keyword" keeps any other keys. On a JSON
			// error, mOtherJSON keeps its previous keyword, and the refresh below still runs.
			jsonObject = new JSONObject(mOtherJSON);
			jsonObject.put("keyword", et_driver_search.getText().toString());
			mOtherJSON = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((DriverAddFragment)(mPageAdapter.getCachedFragment(0))).refreshData();
		showLoadingDialog(true);
	}
	
	@Override
	public String getOtherJSON() {
		return mOtherJSON;
	}
}
