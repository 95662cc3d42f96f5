/*
 * Fetches the order list for the tracking screen and shows it with a TrackAdapter. The search
 * keyword is parsed from mOtherJSON when the fragment is created and read again from the host
 * activity through SearchTrackHelper each time request parameters are built, so a refresh picks up
 * the latest search. Requests always send list type 2 with that keyword, and tapping a row opens
 * the order detail for that order id.
 */
package cn.com.welnetro.merchant.track;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListFragmentInstance;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;
import cn.com.welnetro.merchant.ordermanage.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackFragment extends BaseListFragmentInstance {

	private String keyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// optString yields an empty string when "keyword" is absent, so the first request then
			// has no keyword filter.
			keyword = new JSONObject(mOtherJSON).optString("keyword");

			setHintEmptyStringResId(R.string.loading_hint);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected List<NameValuePair> getParams() {
		try {
			JSONObject jsonObj = new JSONObject(
					((SearchTrackHelper) getActivity()).getOtherJSON());
			keyword = jsonObj.optString("keyword");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return RequestData.postOrderGetOrderList(2, keyword);
	}

	@Override
	protected String getUrl() {
		return "/AppApi/authen/order/getOrderList.json";
	}

	@Override
	protected void init() {
		// mList is assigned inline so the fragment and the adapter share the same list instance.
		mAdapter = new TrackAdapter((BaseActivity) getActivity(),
				mList = new ArrayList<ResultOrderGetOrderList>(), 2);
	}

	@Override
	protected <T> Class<?> getItemClass() {
		return ResultOrderGetOrderList.class;
	}

	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view,
			int position, long id) {
		ResultOrderGetOrderList result = (ResultOrderGetOrderList) mList
				.get(position - 1);
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		intent.putExtra("orderId", result.getOrderId());
		startActivity(intent);
	}

	@Override
	protected List<?> getLocalList(int tabPos, boolean isTopRefresh, int offset) {
		// No locally stored orders are offered; the list is filled only from the server response.
		return new ArrayList<ResultOrderGetOrderList>();
	}

	@Override
	public void refreshData() {
		// Refetches through getData, which rebuilds parameters and so reads the host's current
		// keyword.
		getData();
	}

	public interface SearchTrackHelper {
		public String getOtherJSON();
	}

}
