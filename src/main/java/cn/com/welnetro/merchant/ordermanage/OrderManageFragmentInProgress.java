/*
 * Loads one page type of orders from the shared order-list endpoint and shows them in an
 * OrderManageAdapter; a tap opens OrderDetailActivity for that order. The base list fragment
 * receives the URL from getUrl, the request body from getParams, the list and adapter from init,
 * and the row type from getItemClass, and refreshData reloads through getData.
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
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 进行中
 * 
 */
public class OrderManageFragmentInProgress extends BaseListFragmentInstance {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The empty-list hint is the loading text rather than a no-results message.
		setHintEmptyStringResId(R.string.loading_hint);
		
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
		// Status argument 2 is the only difference in the request from the not-started tab, which
		// sends 1 to the same URL with the same empty second argument.
		return RequestData.postOrderGetOrderList(2, "");
	}


	@Override
	protected String getUrl() {
		return "/AppApi/authen/order/getOrderList.json";
	}

	/**
	 * 页面初始化方法
	 */
	@Override
	protected void init() {
		// The adapter is given this same mList instance, which onItemClickForList later indexes,
		// so init must run before any click is handled.
		mList = new ArrayList<>();
		mAdapter = new OrderManageAdapter((BaseActivity) getActivity(),mList,true);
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

		// The list position is shifted down by one to index mList, e.g. a tap at position 3 opens
		// mList.get(2); position 0 would give index -1 and throw IndexOutOfBoundsException.
		ResultOrderGetOrderList result =(ResultOrderGetOrderList) mList.get(position - 1);
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		// The detail screen receives only the order id, under the key "orderId".
		intent.putExtra("orderId", result.getOrderId());
		startActivity(intent);
	}

	@Override
	protected List<?> getLocalList(int tabPos,boolean isOnRefresh,int pageIndex) {
		// A new empty list is returned for every tab, refresh flag and page, so no local items are
		// ever supplied.
		List<String> list= new ArrayList<>();
		return list;
	}

	@Override
	public void refreshData() {
		// A refresh reuses the same request built from getUrl and getParams.
		getData();
	}

	@Override
	protected <T> Class<?> getItemClass() {
		// Rows from the server are declared as ResultOrderGetOrderList, matching the cast in
		// onItemClickForList.
		return ResultOrderGetOrderList.class;
	}


}
