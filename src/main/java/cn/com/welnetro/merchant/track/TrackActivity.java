/*
 * Hosts the order-tracking screen: a search box above a one-tab ViewPager whose only page is a
 * TrackFragment. The search keyword lives in mOtherJSON as {"keyword": ...}; the page adapter
 * receives that string when the fragment is created, and the fragment later reads it again through
 * getOtherJSON on each fetch. A search therefore has to write the new keyword into mOtherJSON
 * before asking the fragment to refresh.
 */
package cn.com.welnetro.merchant.track;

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

import org.json.JSONException;
import org.json.JSONObject;

public class TrackActivity extends BaseChildActivity implements BaseListFragment.FragmentHelper,
		TrackFragment.SearchTrackHelper {

	private CommonPageAdapter mPageAdapter;

	private String mOtherJSON;
	private EditText et_search;

	@Override
	protected void processExtra() {

	}

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_track);
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.track);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		et_search = (EditText) findViewById(R.id.et_search);
		// Built before the page adapter because the adapter is handed mOtherJSON; at this point
		// the keyword is whatever text the layout puts in the search box.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("keyword", et_search.getText().toString());
			mOtherJSON = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ViewPager viewPager = (ViewPager) findViewById(R.id.track_viewpager);
		mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),
				new String[] { getString(R.string.order_manage_tab_completed) },
				new String[] { TrackFragment.class.getName() }, mOtherJSON);
		viewPager.setAdapter(mPageAdapter);

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the IME "done" action starts a search; returning false for other actions
				// leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideKeyboard();
					doSearch();
					return true;
				}
				return false;
			}
		});

		findViewById(R.id.tv_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						doSearch();
					}
				});
	}

	/**
	 * Rebuilds the JSON from the current mOtherJSON so any other keys survive and only "keyword"
	 * is replaced.
	 */
	private void doSearch() {
		try {
			JSONObject jsonObj = new JSONObject(mOtherJSON);
			jsonObj.put("keyword", et_search.getText().toString());
			mOtherJSON = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((TrackFragment) mPageAdapter.getCachedFragment(0)).refreshData();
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
		return TrackActivity.class.getName();
	}

	@Override
	public void startLoading(int tabPos) {
		// Shows the loading dialog only when called with tab position 1; any other value does
		// nothing.
		if (1 == tabPos) {
			showLoadingDialog(true);
		}
	}

	@Override
	public void stopLoading() {
		hideLoadingDialog();
	}

	@Override
	public String getOtherJSON() {
		return mOtherJSON;
	}

	@Override
	public void dismissKeyboard() {
		hideKeyboard();
	}

}
