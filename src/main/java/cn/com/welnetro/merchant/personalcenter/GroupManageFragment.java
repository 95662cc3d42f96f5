/*
 * A list fragment that loads the consignor's fleets from the fleet-list endpoint and shows them
 * through GroupManageAdapter. The base class is given the URL, the request parameters and the row
 * class to parse into. Row taps do nothing, since selection happens through the check icons.
 * refreshData lets the hosting activity trigger a reload.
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
import cn.com.welnetro.merchant.model.ResultFleetGetConsignorFleetList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class GroupManageFragment extends BaseListFragmentInstance {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHintEmptyStringResId(R.string.loading_hint);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected List<NameValuePair> getParams() {
		return RequestData.postFleetGetConsignorFleetList();
	}

	@Override
	protected String getUrl() {
		return "/AppApi/authen/fleet/getConsignorFleetList.json";
	}

	@Override
	protected void init() {
		// One ArrayList is stored in mList and also handed to the adapter, so rows added to mList
		// are the rows the adapter shows.
		mAdapter = new GroupManageAdapter(getActivity(), mList = new ArrayList<>());
	}

	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected <T> Class<?> getItemClass() {
		return ResultFleetGetConsignorFleetList.class;
	}

	@Override
	protected List<?> getLocalList(int tabPos, boolean isOnRefresh, int pageIndex) {
		// No local rows are supplied; an empty list comes back whatever the tab, refresh flag or
		// page index.
		List<String> list = new ArrayList<>();
		return list;
	}

	@Override
	public void refreshData() {
		getData();
	}
}
