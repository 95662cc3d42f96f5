/*
 * Shows the merchant's address list in a one-page ViewPager and hands the user's selection to any
 * receiver of its broadcast. processExtra reads the title, type and selection mode from
 * SharedPreferences. initWidgets turns those settings into a JSON string for the page fragment and
 * wires up the save and add buttons. The current selection arrives through doChecked, and
 * sendBroadcast sends it out when save is pressed, but only if it is not empty.
 */
package cn.com.welnetro.merchant.address;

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

public class AddressManageActivity extends BaseChildActivity implements BaseListFragment.FragmentHelper,
        AddressManageAdapter.AddressCheckedListener {
    private CommonPageAdapter mPageAdapter;
    private TextView tv_new＿address;
    private String type;
    /**
     * Settings come from stored preferences rather than the intent, so callers must write
     * "addressTitle", "addressType", "isMulti" and "isShowCheckBox" before starting this screen.
     * Missing keys fall back to "", "", false and true.
     */
    private String mTitle;
    // 地址实体
    private List<ResultAddressGetConsignorAddressList> mList = new ArrayList<ResultAddressGetConsignorAddressList>();
    // 是否多选
    private boolean isMulti;
    // 是否显示多选框
    private boolean isShowCheckBox;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_address_manage);
    }

    @Override
    protected void processExtra() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this);
        mTitle = sharedPreferencesUtil.getString("addressTitle", "");
        type = sharedPreferencesUtil.getString("addressType", "");
        isMulti = sharedPreferencesUtil.getBoolean("isMulti", false);
        isShowCheckBox = sharedPreferencesUtil.getBoolean("isShowCheckBox", true);
    }

    @Override
    protected void initWidgets() {
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                AddressManageActivity.this.finish();
            }
        });
        mTxtTitle.setText(mTitle);
        mTxtTitle.setVisibility(View.VISIBLE);
        mTxtRight1.setText("保存");
        mTxtRight1.setVisibility(View.VISIBLE);
        // Save leaves the screen only when at least one address is selected; otherwise the screen
        // stays open and shows a toast.
        mTxtRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (mList != null && mList.size() > 0) {
                    sendBroadcast();
                    AddressManageActivity.this.finish();
                } else {
                    MethodUtil.showToast(AddressManageActivity.this, "请选择地址");
                }
            }
        });

        // 传递list参数
        JSONObject json = new JSONObject();
        // Packs the four settings into one JSON string, which CommonPageAdapter receives together
        // with the page titles and fragment class names. A JSONException is only printed, leaving
        // the string with whatever keys were already put.
        try {
            json.put("type", type);
            json.put("title", mTitle);
            json.put("isMulti", isMulti);
            json.put("isShowCheckBox", isShowCheckBox);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One tab title and one fragment class, so the pager holds exactly one page.
        String[] arrayTitle = {getString(R.string.order_manage_tab_completed)};
        String[] arrayfragment = {AddressManageFragment.class.getName()};
        ViewPager viewPager = (ViewPager) findViewById(R.id.address_manage_viewpager);
        mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(), arrayTitle, arrayfragment, json.toString());
        viewPager.setAdapter(mPageAdapter);

        // 新增地址监听
        tv_new＿address = (TextView) findViewById(R.id.tv_new_address);
        tv_new＿address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens AddressAddActivity without waiting for a result.
                Intent intent = new Intent(AddressManageActivity.this, AddressAddActivity.class);
                startActivity(intent);
            }
        });
        // 是否显示保存
        if (isShowCheckBox) {
            // This final check overrides the VISIBLE set earlier: without checkboxes nothing can
            // be selected, so the save button is hidden.
            mTxtRight1.setVisibility(View.VISIBLE);
        } else {
            mTxtRight1.setVisibility(View.GONE);
        }

    }

    /**
     * 发送广播
     */
    public void sendBroadcast() {
        // Receivers must register for this exact action string, which equals the class's full
        // name. The list goes under the class-name key, and the title (not type) goes under
        // "type".
        Intent intent = new Intent();
        intent.setAction("cn.com.welnetro.merchant.address.AddressManageActivity");
        // The cast succeeds only when the list implementation is serializable; ArrayList, used
        // both here and in AddressManageAdapter, is.
        intent.putExtra(AddressManageActivity.class.getName(), (Serializable) mList);
        intent.putExtra("type", mTitle);
        sendBroadcast(intent);

    }

    @Override
    protected String getActivityName() {
        return AddressManageActivity.class.getName();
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
    public void startLoading(int loadingCount) {
        // Shows the dialog only when the count is 1, so calls with any other count run without it.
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
    public void doChecked(List<ResultAddressGetConsignorAddressList> mList) {
        this.mList = mList;
    }

}
