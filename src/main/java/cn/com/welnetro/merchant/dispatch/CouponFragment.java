package cn.com.welnetro.merchant.dispatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseListFragmentInstance;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultGetUserCouponsList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment extends BaseListFragmentInstance {
	private double price;
	private String couponId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// optString returns "" when couponId is absent, so no row matches and nothing is
			// pre-checked.
			couponId = new JSONObject(((SearchCouponHelper) getActivity()).getOtherJSON()).optString("couponId");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		setHintEmptyStringResId(R.string.loading_hint);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected List<NameValuePair> getParams() {
		try {
			// Price is re-read from the host's JSON on every request. A missing key gives NaN from
			// optDouble.
			price = new JSONObject(((SearchCouponHelper) getActivity()).getOtherJSON()).optDouble("price");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return RequestData.postWalletGetUserCouponsList(price);
	}

	@Override
	protected String getUrl() {
		return "/AppApi/authen/wallet/getUserCouponsList.json";
	}

	@Override
	protected void init() {
		// mList starts empty and is shared with the adapter, which casts each item to
		// ResultGetUserCouponsList.
		mAdapter = new CouponAdapter(getActivity(), mList = new ArrayList<Object>(), couponId);
	}

	@Override
	public void refreshData() {
		// A refresh simply re-runs the same request with the current params.
		getData();
	}

	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected List<?> getLocalList(int tabPos, boolean isOnRefresh, int pageIndex) {
		List<Object> list = new ArrayList<Object>();

		return list;
	}

	@Override
	protected <T> Class<?> getItemClass() {
		return ResultGetUserCouponsList.class;
	}

	public interface SearchCouponHelper {

		String getOtherJSON();
	}
}
