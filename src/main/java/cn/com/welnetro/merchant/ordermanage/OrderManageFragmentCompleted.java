/*
 * Completed-orders tab. It supplies the base list fragment with request parameters for type 3, the
 * order-list endpoint path and the item class used for results. init creates the backing list and
 * an OrderManageAdapter, whose third argument is true. Tapping a row opens the order detail screen
 * by order id, and refreshData simply calls the base getData.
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

public class OrderManageFragmentCompleted extends BaseListFragmentInstance {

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
		// The second argument is an empty string, so no extra filter value is sent.
		return RequestData.postOrderGetOrderList(OrderManageConstants.ORDER_TYPE_COMPLETED, "");
	}

	@Override
	protected String getUrl() {
		return "/AppApi/authen/order/getOrderList.json";
	}

	@Override
	protected <T> Class<?> getItemClass() {
		return ResultOrderGetOrderList.class;
	}

	@Override
	protected void init() {
		mList = new ArrayList<>();
		mAdapter = new OrderManageAdapter((BaseActivity) getActivity(), mList, true);
	}

	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is offset by one from the data index, e.g. position 1 reads
		// mList.get(0).
		ResultOrderGetOrderList result = (ResultOrderGetOrderList) mList.get(position - 1);
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		intent.putExtra("orderId", result.getOrderId());
		startActivity(intent);
	}

	@Override
	protected List<?> getLocalList(int tabPos, boolean isIncrease, int currentPage) {
		// Returns no cached rows, so only the network request fills the list.
		return new ArrayList<>();
	}

	@Override
	public void refreshData() {
		getData();
	}
}
