/*
 * Supplies a list fragment with the request parameters, endpoint and row type for searching
 * drivers within a fleet; BaseListFragmentInstance does the rest. The search keyword is read from
 * a JSON string that the hosting Activity provides through SearchHelper, each time request
 * parameters are built. Rows are drawn by ProtocolDriverAdapter, which also requires the Activity
 * to implement its DriverCheckedListener.
 */
package cn.com.welnetro.merchant.dispatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseListFragmentInstance;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.constants.UrlConstants;
import cn.com.welnetro.merchant.model.ResultDriverDatas;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优质司机
 */
public class ProtocolDriverFragment extends BaseListFragmentInstance{
	private String keyword;

	/**
	 * The hosting Activity must implement this, because getParams casts getActivity() to it.
	 */
	public static interface SearchHelper{
		String getOtherJSON();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading hint is set only when mOtherJSON parses as JSON; a parse failure is only
		// logged.
		try {
			new JSONObject(mOtherJSON);
			setHintEmptyStringResId(R.string.loading_hint);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<NameValuePair> getParams() {
		JSONObject jsonObject;
		try {
			// Malformed JSON is logged and leaves keyword at its previous value, which is null
			// before the first successful parse; optString does not throw when the key is absent.
			jsonObject = new JSONObject(((SearchHelper) getActivity()).getOtherJSON());
			keyword =jsonObject.optString("keyword");
		} catch (JSONException e) {
			e.printStackTrace();
		}

     	return RequestData.postFleetSearchDriverForFleet(keyword,0);
	}
	

	/**
	 * {@inheritDoc}
	 */

	@Override
	protected String getUrl() {
		new UrlConstants();
		return "/AppApi/authen/fleet/searchDriverInFleet.json";
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	protected void init() {
		// The same new list is stored in mList and handed to the adapter, so anything added to
		// mList shows up in the adapter.
		mAdapter = new ProtocolDriverAdapter(getActivity(),
				mList = new ArrayList<Object>());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view,
			int position, long id) {
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<?> getLocalList(int tabPos, boolean isOnRefresh, int pageIndex) {
		// There is no local cache; this returns an empty list, so rows come only from the request.
		return new ArrayList<Object>();
	}

	@Override
	public void refreshData() {
		// A refresh fetches again, and getParams reads the keyword anew, so a changed search term
		// takes effect.
		getData();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected <T> Class<?> getItemClass() {
		return ResultDriverDatas.class;
	}
}
