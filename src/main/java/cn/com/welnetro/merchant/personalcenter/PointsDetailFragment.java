/*
 * Loads points records for PointsDetailActivity through BaseListFragmentInstance by posting to
 * getIntegralDetailList with the time range held by the host activity. init supplies an empty list
 * shared with PointsDetailAdapter. getParams reads the range each time a request is built, and
 * refreshData runs getData again when the activity's filter changes.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseListFragmentInstance;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultWalletGetIntegralDetailList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PointsDetailFragment extends BaseListFragmentInstance {

    /**
     * This is overwritten on every getParams call; the initial "0" matches the activity's default
     * range.
     */
    private String timeRange = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHintEmptyStringResId(R.string.loading_hint);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected List<NameValuePair> getParams() {

        // The cast requires the host to be PointsDetailActivity; any other host throws
        // ClassCastException here.
        timeRange = ((PointsDetailActivity) getActivity()).getmOtherJSON();
        return RequestData.postWalletGetIntegralDetailList(timeRange);
    }

    @Override
    protected String getUrl() {
        return "/AppApi/authen/wallet/getIntegralDetailList.json";
    }

    @Override
    protected void init() {
        // One new list is assigned to mList and also handed to the adapter, so both refer to the
        // same items.
        this.mAdapter = new PointsDetailAdapter(getActivity(),
                this.mList = new ArrayList<ResultWalletGetIntegralDetailList>());
    }

    @Override
    protected <T> Class<?> getItemClass() {
        return ResultWalletGetIntegralDetailList.class;
    }

    @Override
    protected void onItemClickForList(AdapterView<?> parent, View view,
            int position, long id) {
    }

    /**
     * 查询本地数据
     */
    @Override
    protected List<?> getLocalList(int tabPos, boolean isOnRefresh,
            int pageIndex) {
        // The local source always returns a new empty list, so no rows come from local storage.
        List<?> list = new ArrayList<ResultWalletGetIntegralDetailList>();
        return list;
    }

    @Override
    public void refreshData() {
        getData();
    }
}
