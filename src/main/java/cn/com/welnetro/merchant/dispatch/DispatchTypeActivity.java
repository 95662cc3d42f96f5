/*
 * Shows the list of normal delivery types fetched from the server and returns the one the user
 * taps to the caller. processExtra posts the request. The callback replaces the contents of mList,
 * which initWidgets created and shared with DispatchTypeAdapter, and then refreshes the list. The
 * screen uses the activity_feedback_node_progress layout and relies on its listView id.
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
import cn.com.welnetro.merchant.model.ResultOrderGetNormalDeliveryTypeList;
import cn.com.welnetro.merchant.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class DispatchTypeActivity extends BaseChildActivity {

    /**
     * Takes no parameters because the request body comes entirely from RequestData. The loading
     * dialog shown after posting is hidden in the finish callback.
     */
    private void postOrderGetNormalDeliveryTypeList() {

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
                // The list is cleared, then refilled in place, so each response replaces the old
                // entries rather than adding to them. The adapter only picks up the change after
                // notifyDataSetChanged.
                mList.clear();
                mList.addAll(JSONUtil.listToList(resultDatas.getDatas().getItems(),
                        ResultOrderGetNormalDeliveryTypeList.class));
                mAdapter.notifyDataSetChanged();
            }
        };

        List<org.apache.http.NameValuePair> requestData = RequestData.postOrderGetNormalDeliveryTypeList();
        new RequestDao(callbackDao).requestDataByPostHttps(this, "/AppApi/authen/order/getNormalDeliveryTypeList.json", requestData);
        showLoadingDialog(true);
    }

    @Override
    protected String getActivityName() {
        return DispatchTypeActivity.class.getName();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_feedback_node_progress);
    }

    @Override
    protected void processExtra() {
        postOrderGetNormalDeliveryTypeList();
    }

    @Override
    protected void initWidgets() {

        mTxtTitle.setText("普通发货类型");
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new DispatchTypeAdapter(this, mList = new ArrayList<>());
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected type is attached to the launching intent under its class name and
                // returned with RESULT_OK. mList.get(position) is passed without a cast, so
                // ResultOrderGetNormalDeliveryTypeList must be Serializable or Parcelable for this
                // putExtra to compile.
                Intent intent = getIntent();
                intent.putExtra(ResultOrderGetNormalDeliveryTypeList.class.getName(), mList.get(position));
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

    /**
     * The adapter and list are created together in initWidgets, and the list is not reassigned
     * after that, which keeps the adapter pointing at the live data.
     */
    private DispatchTypeAdapter mAdapter;
    private List<ResultOrderGetNormalDeliveryTypeList> mList;

}
