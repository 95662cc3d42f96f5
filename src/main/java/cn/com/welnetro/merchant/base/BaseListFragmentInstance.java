/*
 * Minimal concrete BaseListFragment: each hook is empty or returns null or false, except
 * getResultDatas, which names the plain ResultDatas class for parsing responses.
 */
package cn.com.welnetro.merchant.base;

import android.view.View;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.model.ResultDatas;

import java.util.List;

import org.apache.http.NameValuePair;

public class BaseListFragmentInstance extends BaseListFragment {

    @Override
    protected void init() {
        
    }

    @Override
    protected List<NameValuePair> getParams() {
        // Returns null, so no request parameter list is supplied.
        return null;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected void onItemClickForList(AdapterView<?> parent, View view, int position, long id) {
        
    }


    @Override
    protected <T> Class<?> getItemClass() {
        return null;
    }

 
    @Override
    protected List<?> getLocalList(int currentTab, boolean isOnRefresh, int pageIndex) {
        return null;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public <T> void processList(List<?> list) {

    }

    @Override
    public void processResultDatas(ResultDatas resultDatas) {

    }

    @Override
    protected <T> Class<?> getResultDatas() {
        // Gives JSONUtil the base ResultDatas type for the response body.
        return ResultDatas.class;
    }

    @Override
    protected boolean onItemLongClickForList(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
