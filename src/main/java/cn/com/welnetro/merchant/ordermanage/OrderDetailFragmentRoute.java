/*
 * A node detail tab that broadcasts the order's current node once its activity is created, so the
 * page opens on that node.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.os.Bundle;

import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;

/**
 * 订单详情 - 节点详情：NewProgressInforFragment，打开时先显示当前节点，之后显示执行进度页点中的节点。
 */
public class OrderDetailFragmentRoute extends NewProgressInforFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OrderDetailActivity activity = (OrderDetailActivity) getActivity();
		ResultOrderGetOrderList order = activity.getResultOrderGetOrderList();
		// Nothing is sent when the order has no node list; when no node has finished yet, the
		// broadcast carries a null node.
		if (order.getNodeDatas() != null) {
			activity.sendBroadcast(OrderDetailFragmentProgress.getNodeIntent(order,
					activity.getResultOrderGetExceptionPayList(), OrderDetailFragmentProgress.getCurrentNode(order.getNodeDatas())));
		}
	}
}
