/*
 * Supplies the endpoint, request parameters, item class and adapter for a list of wallet
 * balance-detail records. The time range sent with each request is read from the hosting
 * PaymentDetailActivity, so this fragment only works inside that activity.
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
import cn.com.welnetro.merchant.model.ResultWalletGetBalanceDetailList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PaymentDetailFragment extends BaseListFragmentInstance {
	/**
	 * Starts as "0" but is overwritten from the activity on every getParams call.
	 */
	private String timeRange = "0";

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
		// Throws ClassCastException under any other host; reading the value on each call makes a
		// changed range apply to the next request.
		timeRange = ((PaymentDetailActivity) getActivity()).getmOtherJSON();
		return RequestData.postWalletGetBalanceDetailList(timeRange);
	}

	@Override
	protected String getUrl() {
		return "/AppApi/authen/wallet/getBalanceDetailList.json";
	}

	@Override
	protected void init() {
		// The same new list is assigned to mList and handed to the adapter, so both share one list
		// instance.
		mAdapter = new PaymentDetailAdapter(getActivity(), mList = new ArrayList<ResultWalletGetBalanceDetailList>());
	}

	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected List<?> getLocalList(int tabPos, boolean isOnRefresh, int pageIndex) {
		// Always returns an empty list, so no locally stored records are offered.
		List<ResultWalletGetBalanceDetailList> list = new ArrayList<ResultWalletGetBalanceDetailList>();
		return list;
	}

	@Override
	public void refreshData() {
		getData();
	}

	@Override
	protected <T> Class<?> getItemClass() {
		return ResultWalletGetBalanceDetailList.class;
	}
}
