/*
 * Lists drivers matching a keyword so they can be added to a fleet, using the same base list
 * fragment hooks. onCreate reads the keyword from the mOtherJSON string. The keyword is then read
 * again from the host activity's getOtherJSON each time request parameters are built, so a search
 * typed after creation reaches the next request. The host activity must implement
 * SearchConditionHelper for that cast to succeed.
 */
package cn.com.welnetro.merchant.personalcenter;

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
 * 司机搜索列表
 */
public class DriverAddFragment extends BaseListFragmentInstance{
	
	/**
	 * Fixed fleet type sent with every search request.
	 */
	private final static int fleetType=0;
	private String keyword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			keyword = new JSONObject(mOtherJSON).optString("keyword");
			setHintEmptyStringResId(R.string.loading_hint);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
	
	@Override
	protected List<NameValuePair> getParams() {
		try {
			// On a JSON error, the keyword from the previous read is reused.
			keyword = new JSONObject(((SearchConditionHelper)getActivity()).getOtherJSON()).optString("keyword");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return RequestData.postFleetSearchDriverForFleet(keyword,fleetType);
	}

	@Override
	protected String getUrl() {
		UrlConstants urlConstants=new UrlConstants();
		return "/AppApi/authen/fleet/searchDriverForFleet.json";
	}

	@Override
	protected void init() {
		mList = new ArrayList<ResultDriverDatas>();
		// The adapter shares the mList object, so rows loaded into mList are the rows displayed.
		mAdapter = new DriverAddAdapter(this.getActivity(), (ArrayList<ResultDriverDatas>) mList);
	}
	
	
	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view,
			int position, long id) {
	}
	
	@Override
	protected List<?> getLocalList(int tabPos, boolean isOnRefresh, int pageIndex) {
		return new ArrayList<ResultDriverDatas>();
	}
	
	@Override
	public void refreshData() {
		getData();
	}
	
	@Override
	protected <T> Class<?> getItemClass() {
		return ResultDriverDatas.class;
	}
	
	/**
	 * Lets the fragment ask its host for the current search condition, as JSON text with a
	 * "keyword" key.
	 */
	public interface SearchConditionHelper{
		String getOtherJSON();
	}

}
