/*
 * List fragment that loads consignor addresses for one address type. BaseListFragmentInstance
 * drives it through getUrl, getParams and getItemClass. Its options come from the JSON string the
 * activity passes through CommonPageAdapter, read in onCreate before init builds the adapter.
 * Tapping a row opens the detail screen; a long press offers deletion, which asks for
 * confirmation, posts the delete and reloads the list on success.
 */
package cn.com.welnetro.merchant.dispatch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListFragmentInstance;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultAddressGetConsignorAddressList;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CabinetAddressManageFragment extends BaseListFragmentInstance {

	// 地址类型
	private String type;
	private boolean isMulti;
	private boolean isShowCheckBox;
	// 地址ID
	private String addressId;
	// 提示对话框
	CustomDialog tipsDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a parse error the type stays null and both flags stay false.
		try { // 取传入的参数
			JSONObject otherJSON = new JSONObject(mOtherJSON);
			this.type = otherJSON.optString("type");
			this.isMulti = otherJSON.optBoolean("isMulti");
			this.isShowCheckBox = otherJSON.optBoolean("isShowCheckBox");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setHintEmptyStringResId(R.string.loading_hint);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected List<NameValuePair> getParams() {
		return RequestData.postAddressGetConsignorAddressList(this.type);
	}

	@Override
	protected String getUrl() {
		return "/AppApi/authen/address/getConsignorAddressList.json";
	}

	@Override
	protected void init() {
		// The adapter and this fragment's mList share the same new list object.
		mAdapter = new CabinetAddressManageAdapter(getActivity(),
				mList = new ArrayList<ResultAddressGetConsignorAddressList>(),
				isMulti, isShowCheckBox);
	}

	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), CabinetAddressDetailActivity.class);
		// The position is shifted down by one before indexing mList, so position 1 maps to the
		// first address.
		ResultAddressGetConsignorAddressList resultAddressGetConsignorAddressList = (ResultAddressGetConsignorAddressList) mList.get(position - 1);
		addressId = resultAddressGetConsignorAddressList
				.getAddressId();
		intent.putExtra("addressId", addressId);
		startActivity(intent);
	}

	@Override
	protected boolean onItemLongClickForList(AdapterView<?> parent, View view,
			int position, long id) {

		ResultAddressGetConsignorAddressList resultAddressGetConsignorAddressList = (ResultAddressGetConsignorAddressList) mList
				.get(position - 1);
		// Stored in the field because the confirmation dialog later deletes using this field.
		addressId = resultAddressGetConsignorAddressList.getAddressId();
		showDialog(addressId);
		return true;
	}

	/**
	 * Returns an empty list, so no local data is shown before the network load.
	 */
	@Override
	protected List<?> getLocalList(int tabPos, boolean isOnRefresh,
			int pageIndex) {
		return new ArrayList<ResultAddressGetConsignorAddressList>();
	}

	@Override
	public void refreshData() {
		getData();
	}

	@Override
	protected <T> Class<?> getItemClass() {
		return ResultAddressGetConsignorAddressList.class;
	}

	/**
	 * Offers a single "delete" item; choosing it closes this menu and opens the confirmation
	 * dialog.
	 */
	private void showDialog(final String addressId) {
		final String[] items = { "删除" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showTipsDialog();
			}
		});
		builder.create().show();
	}

	/**
	 * Results other than 0 are ignored without a message; a result of 0 reloads the list through
	 * refreshData.
	 */
	private void postAddressDeleteConsignorAddress(String addressId) {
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
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson,
						ResultBase.class);
				switch (resultBase.getResult()) {
				case 0:
					refreshData();
					break;
				default:
					break;
				}

			}
		}).requestDataByPostHttps((BaseActivity) getActivity(),
				"/AppApi/authen/address/deleteConsignorAddress.json",
				RequestData.postAddressDeleteConsignorAddress(addressId));
		((BaseActivity) getActivity()).showLoadingDialog(true);
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch, so only its two buttons close
	 * it; confirming deletes the address stored in the addressId field.
	 */
	public void showTipsDialog() {
		tipsDialog = new CustomDialog(getActivity());
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(false);
		tipsDialog.setCustomContent("<br/>是否要删除该地址<br/>");
		tipsDialog.setPositiveButton("确定", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				postAddressDeleteConsignorAddress(addressId);
				return true;
			}
		});
		tipsDialog.setNegativeButton("取消", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				// 取消
				return true;
			}
		});
		tipsDialog.show();
	}
}
