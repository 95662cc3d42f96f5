/*
 * Shows the merchant's fleets and their drivers in an expandable list. Tapping a driver opens a
 * detail screen, and long-pressing a driver offers removal from the fleet or blacklisting. The
 * list comes from a POST request. Its success callback stores the parsed response in `result` and
 * refills `mList`, the adapter's backing list. Click handlers index into `result`, so the two must
 * describe the same fleets in the same order. A successful remove or blacklist request reloads the
 * list, and so does any broadcast with this class's action. The receiver is registered on the host
 * activity in onCreateView and unregistered in onDestroy.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultDriverDatas;
import cn.com.welnetro.merchant.model.ResultFleetDatas;
import cn.com.welnetro.merchant.model.ResultFleetGetFleetWithDriverList;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarManageFragmentMyCar extends Fragment {

	private ExpandableListView expandableListView;
	private List<ResultFleetDatas> mList;
	private MyCarAdapter mAdapter;
	private View line;
	private BroadcastReceiver mBroadcastReceiver;
	private TextView tv_empty_tips;
	/** 请求到的数据 */
	private ResultFleetGetFleetWithDriverList result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_car, container, false);
		tv_empty_tips = (TextView) view.findViewById(R.id.tv_empty_tips);
		line = view.findViewById(R.id.line);
		expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);

		// This list instance is created once and handed to the adapter. The load callback clears
		// and refills this same object rather than replacing it, so the adapter shows new data
		// once notifyDataSetChanged runs.
		mAdapter = new MyCarAdapter(getActivity(), mList = new ArrayList<ResultFleetDatas>());
		expandableListView.setAdapter(mAdapter);
		// Every load in this class passes fleet type 0.
		postFleetGetFleetWithDriverList(0);

		expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
					long paramLong) {
				longClickListIteam(paramView);
				// Returning true consumes the long press.
				return true;
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				Intent intent = new Intent(getActivity(), DriverManageActivity.class);
				// The positions come from the list view but index `result`, not `mList`. This
				// holds only while `mList` was filled from the current `result`. It also assumes a
				// successful load already happened, because `result` is null before that.
				intent.putExtra(ResultDriverDatas.class.getName(), (Serializable) result.getFleetDatas()
						.get(groupPosition).getDatas().get(childPosition));
				intent.putExtra("fleetId", result.getFleetDatas().get(groupPosition).getFleetId());
				intent.putExtra("fleetName", result.getFleetDatas().get(groupPosition).getName());
				startActivity(intent);

				return true;
			}
		});
		// The receiver is attached to the host activity rather than the fragment, so onDestroy
		// must detach it through getActivity() as well.
		registerReceiver();
		return view;
	}

	/**
	 * 设置长按显示对话框
	 * 
	 * @param view
	 * 
	 */
	private void longClickListIteam(View view) {
		// Both tags must be Integers on the row view. A missing tag would unbox null and throw a
		// NullPointerException.
		int groupPos = (Integer) view.getTag(R.id.tag_group);
		int childPos = (Integer) view.getTag(R.id.tag_child);
		if (childPos != -1) {// 长按的item是group的话返回-1
			// The driver is identified by its user id, and the fleet by the id of the group it was
			// listed under.
			String driverId = result.getFleetDatas().get(groupPos).getDatas().get(childPos).getUserId();
			String fleetId = result.getFleetDatas().get(groupPos).getFleetId();
			showDialog(driverId, fleetId);
		}

	}

	/** 司机列表获取 */
	private void postFleetGetFleetWithDriverList(int fleetType) {
		// All three request methods follow one pattern: build a RequestDao with a callback, send
		// the POST, then show the loading dialog, which finish() hides. noResponse does nothing,
		// so a failed request leaves the current list on screen.
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				((BaseActivity) getActivity()).hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultFleetGetFleetWithDriverList parsed = JSONUtil.parseToJavaBean(responseJson,
						ResultFleetGetFleetWithDriverList.class);
				// Only result code 0 changes state. Any other code keeps the previous `result`,
				// list and visibility.
				switch (parsed.getResult()) {
				case 0:
					result = parsed;
					mList.clear();
					mList.addAll(JSONUtil.listToList(result.getFleetDatas(), ResultFleetDatas.class));
					mAdapter.notifyDataSetChanged();
					// `mList` was created in onCreateView, so this test really checks for
					// emptiness. With zero fleets, the divider and list are hidden and the empty
					// tip is shown. With one or more fleets, the reverse happens.
					if (mList != null && !mList.isEmpty()) {
						line.setVisibility(View.VISIBLE);
						expandableListView.setVisibility(View.VISIBLE);
						tv_empty_tips.setVisibility(View.GONE);
					} else {
						line.setVisibility(View.GONE);
						expandableListView.setVisibility(View.GONE);
						tv_empty_tips.setVisibility(View.VISIBLE);
					}
					break;

				default:
					break;
				}

			}
		}).requestDataByPostHttps((BaseActivity) getActivity(), "/AppApi/authen/fleet/getFleetWithDriverList.json",
				RequestData.postFleetGetFleetWithDriverList(fleetType));
		((BaseActivity) getActivity()).showLoadingDialog(false);
	}

	/** 拉黑司机/取消是否为黑名单 */
	private void postFleetModifyBlackDriver(String driverId, String ifBlack, String fleetId) {
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				((BaseActivity) getActivity()).hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultBase result = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				switch (result.getResult()) {
				case 0:
					// On success the whole list is fetched again instead of being edited locally,
					// then a toast confirms.
					postFleetGetFleetWithDriverList(0);
					MethodUtil.showToast(getActivity(), "操作成功");
					break;

				default:
					break;
				}
			}
		}).requestDataByPostHttps((BaseActivity) getActivity(), "/AppApi/authen/fleet/modifyBlackDriver.json",
				RequestData.postFleetModifyBlackDriver(driverId, ifBlack, fleetId));
		((BaseActivity) getActivity()).showLoadingDialog(true);
	}

	/** 将司机从车队中删除 */
	private void postFleetRemoveDriverFromFleet(String driverId, String fleetId) {
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				((BaseActivity) getActivity()).hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				// This local `result` shadows the field, so the stored fleet data is untouched
				// until the reload returns.
				ResultBase result = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				switch (result.getResult()) {
				case 0:
					postFleetGetFleetWithDriverList(0);
					MethodUtil.showToast(getActivity(), "操作成功");
					break;

				default:
					break;
				}
			}
		}).requestDataByPostHttps((BaseActivity) getActivity(), "/AppApi/authen/fleet/removeDriverFromFleet.json",
				RequestData.postFleetRemoveDriverFromFleet(driverId, fleetId));
		((BaseActivity) getActivity()).showLoadingDialog(true);
	}

	/**
	 * 注册广播
	 */
	public void registerReceiver() {
		// The action string equals this class's full name. Any broadcast sent with it triggers a
		// reload through MyBroadcastReceiver.
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.welnetro.merchant.personalcenter.CarManageFragmentMyCar");
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
	}

	/**
	 * 长按对话框
	 */
	private void showDialog(final String driverId, final String fleetId) {
		// The item order matters: index 0 leads to the delete confirmation and index 1 to the
		// blacklist confirmation, as matched in onClick.
		String[] items = { "删除", "拉黑" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chooser is dismissed before the confirmation dialog opens.
				dialog.dismiss();
				if (which == 0) {
					showTipsDelDialog(driverId, fleetId);
				} else if (which == 1) {
					// Only the driver id is forwarded for blacklisting; the fleet id is not used
					// on this path.
					showTipsDialog(driverId);
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 发送广播
	 */
	public void sendBroadcast() {
		Intent intent = new Intent();
		// This action differs from the one this fragment listens for, so it notifies a separate
		// receiver and does not reload this list.
		intent.setAction("cn.com.welnetro.merchant.personalcenter.CarManageFragmentBlackList");
		getActivity().sendBroadcast(intent);
	}

	CustomDialog tipsDelDialog;

	/** 提示删除 */
	public void showTipsDelDialog(final String driverId, final String fleetId) {

		tipsDelDialog = new CustomDialog(getActivity());
		// Both flags are off, so the dialog can only be closed through its two buttons.
		tipsDelDialog.setCancelable(false);
		tipsDelDialog.setCanceledOnTouchOutside(false);
		tipsDelDialog.setTitleUsable(false);
		tipsDelDialog.setCustomContent("<br/>是否要删除该司机?<br/>");
		tipsDelDialog.setPositiveButton("确定", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				// The confirm button sends the request, and the list refreshes only if the server
				// answers with code 0.
				postFleetRemoveDriverFromFleet(driverId, fleetId);
				return true;
			}
		});
		tipsDelDialog.setNegativeButton("取消", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				return true;
			}
		});
		tipsDelDialog.show();
	}

	CustomDialog tipsDialog;

	/** 提示拉黑 */
	public void showTipsDialog(final String driverId) {

		tipsDialog = new CustomDialog(getActivity());
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(false);
		tipsDialog.setCustomContent("<br/>拉黑则不再派单给该司机<br/>确定要拉黑吗?<br/>");

		tipsDialog.setPositiveButton("确定", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				// The fleet id is sent as an empty string and ifBlack as "1".
				postFleetModifyBlackDriver(driverId, "1", "");
				// The broadcast goes out right after the request is dispatched, not from its
				// success callback.
				sendBroadcast();
				return true;
			}
		});
		tipsDialog.setNegativeButton("取消", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				return true;
			}
		});
		tipsDialog.show();
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast reloads the full list and shows the loading dialog.
			postFleetGetFleetWithDriverList(0);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This removes the receiver from the same activity it was registered on in
		// registerReceiver.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
}
