/*
 * Shows an order's nodes in a single grid row and broadcasts the node the detail page should show.
 * The order comes from OrderDetailActivity when the view is made. It comes again each time the
 * activity calls the RefreshNOde callback, which reloads the order detail from the server. A click
 * on a node, or the adapter reporting a new current node, sends an intent holding the order, the
 * activity's exception pay list and that node. OrderDetailFragmentRoute uses getCurrentNode and
 * getNodeIntent for its first broadcast.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.NodeDatas;
import cn.com.welnetro.merchant.model.ResultOrderGetExceptionPayList;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;
import cn.com.welnetro.merchant.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情 - 执行进度：节点列表。当前节点和点中的节点以广播交给节点详情页（OrderDetailFragmentRoute）。
 */
public class OrderDetailFragmentProgress extends Fragment {

	private GridView gridView;
	private ResultOrderGetOrderList result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		OrderDetailActivity activity = (OrderDetailActivity) getActivity();
		// Makes this fragment the one the activity asks to reload the order's nodes.
		activity.setRefreshNOde(new OrderDetailActivity.RefreshNOde() {
			@Override
			public void refresh(String orderId) {
				postOrderGetOrderDetail(orderId);
			}
		});
		View view = inflater.inflate(R.layout.fragment_order_detail_progress, container, false);
		gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				sendNode((NodeDatas) parent.getItemAtPosition(position));
			}
		});
		// Fills the grid from the order the activity already holds; gridView has to be set above
		// first, because initData uses it.
		initData(activity.getResultOrderGetOrderList());
		return view;
	}

	private void initData(ResultOrderGetOrderList order) {
		// Later broadcasts carry the order this grid was built from, including one reloaded by
		// postOrderGetOrderDetail.
		result = order;
		// A null node list becomes empty, so the grid shows nothing instead of failing.
		List<NodeDatas> list = order.getNodeDatas() == null ? new ArrayList<NodeDatas>() : order.getNodeDatas();
		NodeDatas current = getCurrentNode(list);
		ExecutionProgressAdapter adapter = new ExecutionProgressAdapter(getActivity(), list,
				current == null ? null : current.getNodeId(), current);
		adapter.setmListener(new ExecutionProgressAdapter.CurrentNodeListener() {
			@Override
			public void doChanged(NodeDatas current) {
				sendNode(current);
			}
		});
		// One column per node keeps all nodes in a single row, so 5 nodes give 5 columns; the
		// minimum of 1 avoids zero columns for an empty list.
		gridView.setNumColumns(Math.max(list.size(), 1));
		gridView.setAdapter(adapter);
	}

	private void sendNode(NodeDatas node) {
		// The exception pay list is read from the activity on every send, so the newest one it
		// holds goes out.
		getActivity().sendBroadcast(getNodeIntent(result,
				((OrderDetailActivity) getActivity()).getResultOrderGetExceptionPayList(), node));
	}

	/**
	 * 当前节点：最后一个已完成（结束时间不为0）的节点，没有则为null
	 */
	static NodeDatas getCurrentNode(List<NodeDatas> list) {
		// Later finished nodes overwrite earlier ones: for end times 5, 9, 0 the second node is
		// current, and if every end time is 0 the result is null.
		NodeDatas current = null;
		for (NodeDatas node : list) {
			if (node.getEndTime() != 0) {
				current = node;
			}
		}
		return current;
	}

	/**
	 * 节点详情页（ProgressInforFragment 的广播）读取的数据
	 */
	static Intent getNodeIntent(ResultOrderGetOrderList order, ResultOrderGetExceptionPayList pay, NodeDatas node) {
		// Receivers filter on this action, which is the ProgressInforFragment class name.
		Intent intent = new Intent(ProgressInforFragment.class.getName());
		intent.putExtra(ResultOrderGetOrderList.class.getName(), order);
		// The node is keyed by this class's name and is null when no node has finished yet.
		intent.putExtra(OrderDetailFragmentProgress.class.getName(), node);
		intent.putExtra(ResultOrderGetExceptionPayList.class.getName(), pay);
		// status is copied out of the order, so a receiver can read it without unpacking the
		// order.
		intent.putExtra("status", order.getStatus());
		return intent;
	}

	private void postOrderGetOrderDetail(String orderId) {
		// The loading dialog is shown after the request starts and hidden in finish; noResponse
		// does nothing, so a failed request leaves the old nodes on screen.
		new RequestDao(new RequestCallbackDao() {
			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				((BaseActivity) getActivity()).hideLoadingDialog();
			}

			@Override
			public void callback(Object data) {
				ResultOrderGetOrderList order = JSONUtil.parseToJavaBean(data, ResultOrderGetOrderList.class);
				// A non-zero result leaves the grid as it was; only a successful answer rebuilds
				// it.
				if (order.getResult() == 0) {
					initData(order);
				}
			}
		}).requestDataByPostHttps((BaseActivity) getActivity(), "/AppApi/authen/order/getOrderDetail.json",
				RequestData.postOrderGetOrderDetail(orderId));
		((BaseActivity) getActivity()).showLoadingDialog(true);
	}
}
