/*
 * Provides the list page for PointsExchangeActivity from entries built in memory. getUrl,
 * getParams and getItemClass return null, and init fills mList from getDate and passes the same
 * list to PointsExchangeAdapter. The local source returns an empty list, and refreshData hands
 * control to the base class's getData.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseListFragmentInstance;
import cn.com.welnetro.merchant.model.Logistics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PointsExchangeFragment extends BaseListFragmentInstance {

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
        return null;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected void init() {
        // The assignment inside the argument makes mList and the adapter share one list object.
        this.mAdapter = new PointsExchangeAdapter(getActivity(),
                this.mList =getDate());

    }

    /**
     * This builds four Logistics entries: log once and log1 three times. The last three rows
     * therefore share one object and show the same location.
     */
    private List<Logistics> getDate() {
        List<Logistics> list = new ArrayList<Logistics>();
        Logistics log = new Logistics();
        log.setLocalTime(1445927009000L);
        log.setLocation("广东省广州市天河区");
        Logistics log1 = new Logistics();
        log1.setLocalTime(1445927009000L);
        log1.setLocation("广东省广州市白云区");
        list.add(log);
        list.add(log1);
        list.add(log1);
        list.add(log1);
        return list;
    }

    @Override
    protected <T> Class<?> getItemClass() {
        return null;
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
        // This always returns a new empty list, so nothing is read from local storage.
        List<?> list = new ArrayList<Logistics>();
        return list;
    }

    @Override
    public void refreshData() {
        getData();
    }
}
