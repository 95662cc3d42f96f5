/*
 * Lists orders that match a keyword by posting it to the search endpoint and opens
 * OrderDetailActivity when a row is tapped. The keyword comes from the hosting activity's JSON
 * condition, which getParams reads through OrderSearchConditionHelper, so the host must implement
 * that interface. The row type, the position handling and the empty local list are the same as in
 * the status tab fragments.
 */
package cn.com.welnetro.merchant.ordermanage;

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
import cn.com.welnetro.merchant.constants.UrlConstants;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单搜索页面
 * 
 */
public class OrderManagerSearchFragment extends BaseListFragmentInstance {

	/**
	 * The last keyword read; a failed parse leaves the previous value in place.
	 */
	private String keyword;
	
	/**
	 * Implemented by the host activity so that this fragment can read the current condition on
	 * every request.
	 */
	public interface OrderSearchConditionHelper {
		String getOtherJSON();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The hint is set only if the inherited mOtherJSON parses, because the call sits
			// inside the try block.
			keyword = new JSONObject(mOtherJSON).optString("keyword");
			setHintEmptyStringResId(R.string.order_search_default);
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
	 * 返回请求参数集合
	 * @return 请求参数集合
	 */
	@Override
	protected List<NameValuePair> getParams() {
		JSONObject mJSONObject = null;
		try {
			// Casting getActivity() requires the host to implement OrderSearchConditionHelper, as
			// OrderManagerSearchActivity does; otherwise a ClassCastException is thrown.
			mJSONObject = new JSONObject(
					((OrderSearchConditionHelper) getActivity()).getOtherJSON()
							);
			keyword = mJSONObject.optString("keyword");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If parsing failed, the keyword from onCreate or from the last successful call is sent.
		return RequestData.postOrderSearchOrderByKeyword(keyword);
	}

	@Override
	protected String getUrl() {
		UrlConstants mUrlConstants = new UrlConstants();
		return "/AppApi/authen/order/searchOrderByKeyword.json";
	}

	/**
	 * 页面初始化方法
	 */
	@Override
	protected void init() {
		mList = new ArrayList<>();
		// The adapter flag is false here, while the status tab fragments pass true.
		mAdapter = new OrderManageAdapter((BaseActivity) getActivity(),mList,false);
	}

	/**
	 * Item点击事件逻辑处理
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view,
			int position, long id) {

		// The list position is shifted down by one to index mList, e.g. position 1 opens
		// mList.get(0).
		ResultOrderGetOrderList result =(ResultOrderGetOrderList) mList.get(position - 1);
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		intent.putExtra("orderId", result.getOrderId());
		startActivity(intent);
	}

	@Override
	protected List<?> getLocalList(int tabPos,boolean isOnRefresh,int pageIndex) {
		// A new empty list is returned on every call, so no local items are supplied.
		List<String> list= new ArrayList<>();
		return list;
	}

	/**
	 * 刷新数据并初始化
	 */
	@Override
	public void refreshData() {
		// getData rebuilds the request, so getParams reads the newest keyword each time.
		getData();
	}

	@Override
	protected <T> Class<?> getItemClass() {
		return ResultOrderGetOrderList.class;
	}




}
