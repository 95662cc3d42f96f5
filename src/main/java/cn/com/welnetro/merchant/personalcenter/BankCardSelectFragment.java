/*
 * The bank card list page. It supplies the getUserBankList path as its URL, sends no request
 * parameters and no local rows, and shows results through a BankCardSelectAdapter. What a tap does
 * depends on the host's "opertype" extra. For "cash", the chosen card is returned to the caller as
 * the activity result and the host closes; otherwise the detail screen opens.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListFragmentInstance;
import cn.com.welnetro.merchant.model.ResultUserBank;
import cn.com.welnetro.merchant.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 银行卡切换fragment
 */
public class BankCardSelectFragment extends BaseListFragmentInstance {
    /**
     * Same value as BankCardSelectActivity.userbankREQ, which is where the result is received.
     */
    private int userbankREQ = 1;
    private String opertype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent; it is null when the host was started without it.
        opertype = getActivity().getIntent().getStringExtra("opertype");
        setHintEmptyStringResId(R.string.loading_hint);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected List<NameValuePair> getParams() {
        List<NameValuePair> request = new ArrayList<NameValuePair>();
        return request;
    }

    @Override
    protected String getUrl() {
        return "/AppApi/authen/wallet/getUserBankList.json";
    }

    @Override
    protected void init() {
        // mList is created here and shared with the adapter, so both see the same rows.
        mAdapter = new BankCardSelectAdapter((BaseActivity) getActivity(), mList = new ArrayList<Object>());
    }

    @Override
    protected void onItemClickForList(AdapterView<?> parent, View view, int position, long id) {
        ResultUserBank userbank = (ResultUserBank) parent.getAdapter().getItem(position);
        // In the cash flow the card goes back under "userbank" with RESULT_OK, and the host
        // finishes so the caller receives it.
        if(MethodUtil.isStringNotNull(opertype)&& "cash".equals(opertype)) {
            Intent intent = new Intent(getActivity(), WithdrawsCashActivity.class);
            intent.putExtra("userbank",userbank);
            getActivity().setResult(getActivity().RESULT_OK, intent);
            getActivity().finish();
        }else {
            Intent intent = new Intent(getActivity(), BankCardDetailActivity.class);
            intent.putExtra("userbank", userbank);
            // Started through the activity rather than the fragment, so the result is delivered to
            // BankCardSelectActivity.onActivityResult.
            getActivity().startActivityForResult(intent, userbankREQ);
        }
    }

    @Override
    protected List<?> getLocalList(int tabPos, boolean isOnRefresh, int pageIndex) {
        // Always empty, whatever the tab, refresh flag or page.
        return new ArrayList<Object>();
    }

    @Override
    public void refreshData() {
        // Reloads through the base getData. The host calls this after an unbind or on refresh of
        // page 1.
        getData();
    }

    @Override
    protected <T> Class<?> getItemClass() {
        // onItemClickForList casts rows to this type, so it must match what the list holds.
        return ResultUserBank.class;
    }

}
