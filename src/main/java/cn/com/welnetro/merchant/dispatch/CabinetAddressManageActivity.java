/*
 * Hosts a single-tab ViewPager holding CabinetAddressManageFragment, configured from shared
 * preferences (title, address type, checkbox mode). That configuration reaches the fragment as a
 * JSON string through CommonPageAdapter. The fragment's adapter reports the current selection
 * through doChecked, and the Save button broadcasts that selection and finishes, or shows a toast
 * when nothing is selected. The screen also opens the add-address screen for the same type and
 * implements the FragmentHelper loading and keyboard callbacks.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.model.ResultAddressGetConsignorAddressList;
import cn.com.welnetro.merchant.utils.MethodUtil;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CabinetAddressManageActivity extends BaseChildActivity implements
		BaseListFragment.FragmentHelper, CabinetAddressManageAdapter.CabinetAddressCheckedListener {
	// 标题
	private String mTitle;
	// 地址类型
	private String type;
	private CommonPageAdapter mPageAdapter;
	// 新建地址
	private TextView tv_new＿address;
	/**
	 * Never assigned in this class, so the fragment always receives false here and its adapter
	 * runs in single-selection mode.
	 */
	private boolean isMulti;
	private boolean isShowCheckBox;
	/**
	 * Replaced by the adapter's own selection list through doChecked.
	 */
	private List<ResultAddressGetConsignorAddressList> mList = new ArrayList<ResultAddressGetConsignorAddressList>();

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_cabinet_address_manage);
	}

	@Override
	protected void processExtra() {
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this);
		mTitle = sharedPreferencesUtil.getString("addressTitle", "");
		type = sharedPreferencesUtil.getString("addressType", "");
		// Defaults to true when the key is missing, so checkboxes and Save are shown unless turned
		// off explicitly.
		isShowCheckBox = sharedPreferencesUtil.getBoolean("isShowCheckBox", true);
	}

	@Override
	protected void initWidgets() {
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CabinetAddressManageActivity.this.finish();
			}
		});
		mTxtTitle.setText(mTitle);
		mTxtTitle.setVisibility(View.VISIBLE);
		// 保存按钮显示
		mTxtRight1.setText("保存");
		mTxtRight1.setVisibility(View.VISIBLE);
		mTxtRight1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Save needs at least one selected address; otherwise a toast is shown and the
				// screen stays open.
				if (null != mList && mList.size() > 0) {
					sendBroadcast();
					finish();
				} else {
					MethodUtil.showToast(CabinetAddressManageActivity.this, "请选择地址");
				}
			}
		});

		// 参数
		JSONObject json = new JSONObject();
		// These key names must match the optString/optBoolean reads in
		// CabinetAddressManageFragment.onCreate, or the fragment falls back to empty or false
		// values.
		try {
			json.put("type", type);
			json.put("isMulti", isMulti);
			json.put("isShowCheckBox", isShowCheckBox);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ViewPager viewPager = (ViewPager) findViewById(R.id.address_manage_viewpager);
		// Tab titles and fragment class names are parallel arrays: one tab, one fragment.
		String[] array = new String[] {
				getString(R.string.order_manage_tab_completed),
		};
		String[] array1 = new String[] { CabinetAddressManageFragment.class.getName() };
		mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),
				array, array1, json.toString());
		viewPager.setAdapter(mPageAdapter);
		tv_new＿address = (TextView) findViewById(R.id.tv_new_address);
		tv_new＿address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CabinetAddressManageActivity.this,
						CabinetAddressAddActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		
		// Overrides the earlier VISIBLE setting, because with checkboxes hidden nothing can be
		// selected and Save has no purpose.
		if (isShowCheckBox) {
			mTxtRight1.setVisibility(View.VISIBLE);
		} else {
			mTxtRight1.setVisibility(View.GONE);
		}
	}

	/**
	 * Receivers match the action string and read the list under this class's name. The cast to
	 * Serializable works because the adapter passes its ArrayList. The "type" extra carries the
	 * title, not the address type.
	 */
	public void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("cn.com.welnetro.merchant.dispatch.CabinetAddressManageActivity");
		intent.putExtra(CabinetAddressManageActivity.class.getName(),
				(Serializable) mList);
		intent.putExtra("type", mTitle);
		sendBroadcast(intent);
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
		return CabinetAddressManageActivity.class.getName();
	}

	@Override
	public void startLoading(int loadingCount) {
		// The loading dialog is shown only when loadingCount is 1; other counts do not show it.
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

	@Override
	public void doChecked(List<ResultAddressGetConsignorAddressList> addressList) {
		// Keeps the adapter's own list reference, so later selection changes made in the adapter
		// are seen here even before the next callback.
		this.mList = addressList;
	}
}
