/*
 * Loads blacklisted drivers from the black driver list endpoint into a BlackListAdapter, with list
 * loading handled by its base class. refreshData reloads the list. It is called by a broadcast
 * receiver registered in onCreate and by CarManageActivity when it resumes. A long press opens a
 * one-item dialog whose choice starts GroupManageActivity with the driver id, the same launch as
 * the row button.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListFragmentInstance;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultDriverDatas;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CarManageFragmentBlackList extends BaseListFragmentInstance {
	private BroadcastReceiver mBroadcastReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHintEmptyStringResId(R.string.loading_hint);
		registerReceiver();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected List<NameValuePair> getParams() {
		
		return RequestData.postFleetGetBlackDriverList();
	}

	@Override
	protected String getUrl() {
		return "/AppApi/authen/fleet/getBlackDriverList.json";
	}

	@Override
	protected void init() {
		// The adapter is given this same list instance, so items put into mList are what it shows.
		mList = new ArrayList<>();
		mAdapter = new BlackListAdapter((BaseActivity) getActivity(), mList);
	}

	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view, int position, long id) {

	}
	
	@Override
	protected boolean onItemLongClickForList(AdapterView<?> parent, View view, int position, long id) {
		// The position is reduced by one before indexing mList, so position 1 reads the first
		// driver.
		String driverId = ((ResultDriverDatas) mList.get(position - 1)).getUserId();
		showDialog(driverId);
		// Returning true consumes the long press, so a normal item click does not also fire.
		return true;
	}

	@Override
	protected List<?> getLocalList(int tabPos, boolean isOnRefresh, int pageIndex) {
		// Returns an empty list for every tab and page, so no local rows are ever supplied.
		return new ArrayList();
	}

	 @Override
	 public void refreshData() {
		 getData();
	 }
	 
	@Override
	protected <T> Class<?> getItemClass() {
		return ResultDriverDatas.class;
	}
	 
	private void showDialog(final String driverId) {
		String[] items = {"移出"};
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setItems(items,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(getActivity(), GroupManageActivity.class);
				intent.putExtra("isSubmit", true);
				intent.putExtra("driverId", driverId);
				startActivity(intent);
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public void registerReceiver() {
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CarManageFragmentBlackList.class.getName());
		// The receiver is registered on the host activity and listens only for this class's name
		// as its action; onDestroy unregisters it.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; skipping it would leave the receiver registered
		// on the activity after the fragment is gone.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
	
	/**
	 * Reloads the list whenever a broadcast with this fragment's action arrives.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}

	}
}
