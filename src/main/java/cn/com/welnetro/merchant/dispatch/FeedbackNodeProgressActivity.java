/*
 * Lets the user pick a node template for an order flow. The four filter values arrive as intent
 * extras, are stored in fields and sent in one request to getOrderFlowList. The callback replaces
 * mList in place and refreshes FeedbackNodeProgressAdapter. Tapping a row returns that
 * ResultOrderGetOrderFlowList to the caller in the launching intent with RESULT_OK.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultDatas;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderFlowList;
import cn.com.welnetro.merchant.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择节点模板
 */
public class FeedbackNodeProgressActivity extends BaseChildActivity {

    /**
     * The parameters go to RequestData.postOrderGetOrderFlowList in the same order. The loading
     * dialog shown after posting is hidden in the finish callback.
     */
    private void postOrderGetOrderFlowList(String importExport, String clearTransfer, int flowType, String normalType) {

        RequestCallbackDao callbackDao = new RequestCallbackDao() {
            @Override
            public void noResponse() {

            }

            @Override
            public void finish() {
                hideLoadingDialog();
            }

            @Override
            public void callback(Object responseJson) {

                ResultDatas resultDatas = JSONUtil.parseToJavaBean(responseJson, ResultDatas.class);
                // Clearing first means each response replaces the earlier templates. This is the
                // list shared with the adapter, so notifyDataSetChanged is what redraws it.
                mList.clear();
                mList.addAll(JSONUtil.listToList(resultDatas.getDatas().getItems(),
                        ResultOrderGetOrderFlowList.class));
                mAdapter.notifyDataSetChanged();
            }
        };

        List<org.apache.http.NameValuePair> requestData = RequestData.postOrderGetOrderFlowList(importExport, clearTransfer, flowType, normalType);
        new RequestDao(callbackDao).requestDataByPostHttps(this,
                "/AppApi/authen/order/getOrderFlowList.json", requestData);

        showLoadingDialog(true);
    }

    @Override
    protected String getActivityName() {
        return FeedbackNodeProgressActivity.class.getName();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_feedback_node_progress);
    }

    @Override
    protected void processExtra() {

        importExport = getIntent().getStringExtra("importExport");
        clearTransfer = getIntent().getStringExtra("clearTransfer");
        // flowType falls back to 1 when the extra is missing. The three string extras come through
        // as null when absent and are passed on unchanged.
        flowType = getIntent().getIntExtra("flowType", 1);
        normalType = getIntent().getStringExtra("normalType");

        postOrderGetOrderFlowList(importExport, clearTransfer, flowType, normalType);
    }

    @Override
    protected void initWidgets() {

        mTxtTitle.setText("选择节点模板");
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new FeedbackNodeProgressAdapter(this, mList = new ArrayList<>());
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                // The result key is this activity's class name, not the item's class name as in
                // the other pickers here, so callers must read it with
                // FeedbackNodeProgressActivity's name. The item is passed without a cast, which
                // compiles only if ResultOrderGetOrderFlowList is Serializable or Parcelable.
                intent.putExtra(FeedbackNodeProgressActivity.class.getName(), mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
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

    private FeedbackNodeProgressAdapter mAdapter;
    private List<ResultOrderGetOrderFlowList> mList;
    /**
     * These filters are kept from processExtra; nothing else here reads them after the request is
     * sent.
     */
    private String importExport;
    private String clearTransfer;
    private int flowType;
    private String normalType;

}
