/*
 * Lets the user pick a process flow and shows the list of feedback nodes for the selected flow.
 * processExtra reads the direction and clearance codes and at once requests the flow list; when
 * flows come back, the first one becomes the default and its nodes are requested. The progress row
 * opens FeedbackNodeProgressActivity, and a flow picked there replaces the default and reloads the
 * nodes. Save returns the current flow under this class's name. The network callbacks write into
 * tv_progress and mList, which initWidgets creates, so they rely on that having run before any
 * response arrives.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultDatas;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderFlowList;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderFlowNodeList;
import cn.com.welnetro.merchant.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息反馈节点---->选择进出口，清关，默认 后的信息反馈节点
 * 
 */
public class InforFeedbackActivity extends BaseChildActivity {

	// 控件
	private TextView tv_progress;
	private ListView listView;
	private FeedbackInforAdapter mAdapter;

	// 值
	private String mTxtProgressName;
	private String importExport, clearTransfer;// 进出口0进口1出口，是否清关传递0清关1转关
	// 装货地址数量，1:最多一条装货地址的时候可以选择设置转关，2:最多两条装货地址的时候可以选择（设置）转关
	private int loadingAddressNum;
	// 流程类型
	private int flowType;
	// (normalType 1时为常规流程 空为所有)
	private String normalType;

	private static final int REQ_NODE = 0x001;// 选择流程反馈节点

	private ResultOrderGetOrderFlowList resultOrderGetOrderFlowList;// 流程反馈，单选全局变量
	private List<ResultOrderGetOrderFlowList> orderFlowList = new ArrayList<ResultOrderGetOrderFlowList>();
	/**
	 * This is the same list object the adapter displays, so clearing and refilling it followed by
	 * notifyDataSetChanged updates the screen.
	 */
	private List<ResultOrderGetOrderFlowNodeList> mList;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_infor_feedback);
	}

	@Override
	protected void processExtra() {
		// When the extras are missing, loadingAddressNum becomes 1, flowType becomes 1 and
		// normalType stays null. ImportExportActivity sends flowType 0 and neither of the other
		// two, so from there the values are 1 and null.
		importExport = getIntent()
				.getStringExtra("importExport");// 进出口0进口1出口
		clearTransfer = getIntent().getStringExtra("clearTransfer");// 是否清关传递
		// 装货地址数量--1:最多一条装货地址的时候可以选择设置转关，2:最多两条装货地址的时候可以选择（设置）转关
		loadingAddressNum = getIntent().getIntExtra(
				"loadingAddressNum", 1);
		// 流程类型
		flowType = getIntent().getIntExtra("flowType", 1);
		// (normalType 1时为常规流程 空为所有)
		normalType = getIntent().getStringExtra("normalType");

		postOrderGetOrderFlowList(importExport, clearTransfer, flowType,
				normalType);
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("信息反馈节点");

		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_progress = (TextView) findViewById(R.id.tv_progress);
		listView = (ListView) findViewById(R.id.listView);
		// mList is assigned inside the call so that the activity and the adapter share one list.
		mAdapter = new FeedbackInforAdapter(this,
				mList = new ArrayList<ResultOrderGetOrderFlowNodeList>());
		listView.setAdapter(mAdapter);

		findViewById(R.id.rl_feedback_progress).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(InforFeedbackActivity.this,
								FeedbackNodeProgressActivity.class);
						intent.putExtra("importExport", importExport);// 进出口0进口1出口
						intent.putExtra("clearTransfer", clearTransfer);// 是否清关传递
						intent.putExtra("flowType", flowType);// 流程类型
						intent.putExtra("normalType", normalType);// (normalType
																	// 1时为常规流程
																	// 空为所有)

						startActivityForResult(intent, REQ_NODE);
					}
				});

		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no flow has loaded or been picked yet, a null flow is returned here, and the
				// caller then keeps its previous node.
				Intent intent = getIntent();
				intent.putExtra(InforFeedbackActivity.class.getName(),
						resultOrderGetOrderFlowList);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	// 加载流程选择进度
	private void postOrderGetOrderFlowList(String importExport,
			String clearTransfer, int flowType, String normalType) {
		RequestDao dao = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void callback(Object object) {

				ResultDatas resultDatas = JSONUtil.parseToJavaBean(object,
						ResultDatas.class);
				// The list is cleared first so that a repeated load replaces the flows instead of
				// adding to them.
				orderFlowList.clear();
				orderFlowList.addAll(JSONUtil.listToList(resultDatas.getDatas()
						.getItems(), ResultOrderGetOrderFlowList.class));
				// The first flow becomes the default selection. An empty item list leaves
				// no default.
				if (orderFlowList.isEmpty()) {
					return;
				}
				resultOrderGetOrderFlowList = orderFlowList.get(0);
				tv_progress.setText(mTxtProgressName = resultOrderGetOrderFlowList
						.getName());

				// The address count is sent as text, for example 1 becomes "1"; the node list then
				// follows the default flow.
				postOrderGetOrderFlowNodeList(orderFlowList.get(0).getFlowId(),
						loadingAddressNum + "");
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}
		});
		dao.requestDataByPostHttps(this,
				"/AppApi/authen/order/getOrderFlowList.json",
				RequestData.postOrderGetOrderFlowList(importExport,
						clearTransfer, flowType, normalType));
		// The dialog is shown after the request is sent and is hidden in the callback's finish
		// method.
		showLoadingDialog(true);
	}

	// 加载节点选择进度
	private void postOrderGetOrderFlowNodeList(String flowId, String pointNum) {
		RequestDao dao = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void callback(Object object) {

				ResultDatas resultDatas = JSONUtil.parseToJavaBean(object,
						ResultDatas.class);
				// Replaces the nodes in place (clear, then add) so that the adapter keeps the same
				// list reference.
				mList.clear();
				mList.addAll(JSONUtil.listToList(resultDatas.getDatas()
						.getItems(), ResultOrderGetOrderFlowNodeList.class));
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}
		});
		dao.requestDataByPostHttps(this,
				"/AppApi/authen/order/getOrderFlowNodeList.json",
				RequestData.postOrderGetOrderFlowNodeList(flowId, pointNum));
		showLoadingDialog(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 选择流程反馈节点
		case REQ_NODE:
			if (RESULT_OK == resultCode && data != null) {
				// The chosen flow arrives under FeedbackNodeProgressActivity's class name and
				// replaces the default, so it is also what save returns.
				resultOrderGetOrderFlowList = (ResultOrderGetOrderFlowList) data
						.getSerializableExtra(FeedbackNodeProgressActivity.class
								.getName());

				tv_progress.setText(mTxtProgressName = resultOrderGetOrderFlowList
						.getName());
				postOrderGetOrderFlowNodeList(
						resultOrderGetOrderFlowList.getFlowId(),
						loadingAddressNum + "");
			}
			break;
		}
	}

	@Override
	protected String getActivityName() {
		return InforFeedbackActivity.class.getName();
	}

	@Override
	protected void doWhenSwitchLeft() {
	}

	@Override
	protected void doWhenSwitchMiddle() {
	}

	@Override
	protected void doWhenSwitchRight() {
	}

}
