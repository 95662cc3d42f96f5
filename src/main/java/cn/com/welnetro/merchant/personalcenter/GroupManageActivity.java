/*
 * A screen for choosing fleets, shown as one tab in a ViewPager that hosts GroupManageFragment.
 * The fragment's adapter reports the full list through doChecked every time a checkbox is tapped.
 * Save keeps only the checked entries. In submit mode it posts their ids for driverId and, on
 * success, broadcasts and closes. Otherwise it hands the list back to the caller as the activity
 * result. Each resume after the first reloads the fragment's list, for example after returning
 * from CarAddActivity.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultFleetGetConsignorFleetList;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupManageActivity extends BaseChildActivity implements BaseListFragment.FragmentHelper,
		GroupManageAdapter.GroupCheckedListener {
	private CommonPageAdapter mPageAdapter;
	/**
	 * Read from the launching intent and false by default; chooses between posting to the server
	 * and returning the selection.
	 */
	private boolean isSubmit;
	private String driverId;
	/**
	 * Stays null until the first checkbox tap, so pressing Save before any tap always ends in the
	 * "nothing checked" toast.
	 */
	private List<ResultFleetGetConsignorFleetList> resultList;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_group_manage);
	}

	@Override
	protected void processExtra() {
		isSubmit = getIntent().getBooleanExtra("isSubmit", false);
		driverId = getIntent().getStringExtra("driverId");
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("分组管理");
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTxtRight1.setVisibility(View.VISIBLE);
		mTxtRight1.setText("保存");
		mTxtRight1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<ResultFleetGetConsignorFleetList> list = new ArrayList<>();
				if (resultList != null) {
					for (int i = 0; i < resultList.size(); i++) {
						if (resultList.get(i).isChecked()) {
							list.add(resultList.get(i));
						}
					}
				}
				if (list == null || list.isEmpty()) {
					MethodUtil.showToast(GroupManageActivity.this, "请勾选车队");
					return;
				}
				if (isSubmit) {
					StringBuffer fleedIds = new StringBuffer();
					for (int i = 0; i < list.size(); i++) {
						fleedIds.append(list.get(i).getFleetId()).append(",");
					}
					// Drops the trailing comma. For example, ids 3 and 7 build "3,7," and then
					// become "3,7". The list is non-empty at this point, so there is always at
					// least one comma to remove.
					String fleetId = fleedIds.substring(0, fleedIds.toString().length() - 1);
					postFleetModifyBlackDriver(driverId, "0", fleetId);
				} else {
					// Reuses the launching intent, so its original extras go back to the caller
					// together with the selected list.
					Intent intent = getIntent();
					intent.putExtra(ResultFleetGetConsignorFleetList.class.getName(), (Serializable) list);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		ViewPager viewPager = (ViewPager) findViewById(R.id.layout_viewpager);
		// A single tab titled from order_manage_tab_completed; the adapter is given the fragment's
		// class name to create it.
		mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),
				new String[] { getString(R.string.order_manage_tab_completed) },
				new String[] { GroupManageFragment.class.getName() }, null);
		viewPager.setAdapter(mPageAdapter);

		findViewById(R.id.tv_new_car).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GroupManageActivity.this, CarAddActivity.class);
				intent.putExtra("isGroupManage", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * This overload takes no arguments; the callback calls it through GroupManageActivity.this so
	 * that the name does not resolve to a callback method.
	 */
	public void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("cn.com.welnetro.merchant.personalcenter.CarManageFragmentMyCar");
		sendBroadcast(intent);
	}

	private void postFleetModifyBlackDriver(String driverId, String ifBlack, String fleetId) {
		new RequestDao(new RequestCallbackDao() {
			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				// Only code 0 acts; any other result just closes the dialog via finish() and
				// leaves the screen open without a message.
				switch (resultBase.getResult()) {
				case 0:
					MethodUtil.showToast(GroupManageActivity.this, "操作成功");
					GroupManageActivity.this.sendBroadcast();
					closeActivity();
					break;
				default:
					break;
				}
			}
		}).requestDataByPostHttps(this, "/AppApi/authen/fleet/modifyBlackDriver.json",
				RequestData.postFleetModifyBlackDriver(driverId, ifBlack, fleetId));
		showLoadingDialog(true);
	}

	private void closeActivity() {
		finish();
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

	@Override
	protected String getActivityName() {
		return GroupManageActivity.class.getName();
	}

	@Override
	public void startLoading(int loadingCount) {
		// Only the first load of a run shows the dialog, so paging or later loads do not stack
		// dialogs.
		if (1 == loadingCount) {
			showLoadingDialog(true);
		}
	}

	@Override
	public void stopLoading() {
		hideLoadingDialog();
	}

	@Override
	public void dismissKeyboard() {
		hideKeyboard();
	}

	private boolean isFirstTime = true;

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume is skipped and later ones reload the list; the dialog shown here is
		// hidden through stopLoading.
		if (!isFirstTime) {
			GroupManageFragment fragment = (GroupManageFragment) mPageAdapter.getCachedFragment(0);
			fragment.refreshData();
			showLoadingDialog(true);
		}
		isFirstTime = false;
	}

	@Override
	public void doChecked(List<ResultFleetGetConsignorFleetList> groupList) {
		this.resultList = groupList;
	}
}
