/*
 * Lets the user pick a customs port. On start it fetches the region tree and keeps the raw
 * response as a string. When the city row is tapped, that string goes to a province and city
 * picker. The picker's ids are then used to request the ports for that city, which are shown in a
 * list. Tapping a port puts it into the launching intent and finishes with RESULT_OK. mList is
 * shared by the adapter and the port callback, so it must exist, which initWidgets ensures, before
 * a port response is handled.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.business.ResponseData;
import cn.com.welnetro.merchant.model.ResultAddressGetSystemPortList;
import cn.com.welnetro.merchant.model.ResultAddressQueryArea;
import cn.com.welnetro.merchant.model.ResultAllRegion;
import cn.com.welnetro.merchant.model.ResultDatas;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.wheelarea.SelectProvinceAndCityActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomsSelectActivity extends BaseChildActivity {

    /**
     * Request code for the province and city picker; onActivityResult matches on it to tell that
     * result apart from others.
     */
    private static final int REQ_CITY = 1;

    /**
     * Posts the region list request and shows a loading dialog, which the finish callback hides.
     * On a result code of 0 whose datas pass MethodUtil.isStringNotNull, the whole response
     * object, not just datas, is kept as a string for the picker. Any other code leaves jsonString
     * as it was, so if the first load fails it stays null.
     */
    private void postAddressGetSystemPortRegionList(String flag) {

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

                JSONObject respJson = (JSONObject) responseJson;
                ResultAllRegion result = ResponseData.getAllRegionListResult(respJson);
                switch (result.getResult()) {
                    case 0:
                        if (MethodUtil.isStringNotNull(result.getDatas())) {
                            jsonString = respJson.toString();
                        }
                        break;
                }
            }
        };

        List<org.apache.http.NameValuePair> requestData = RequestData.postAddressGetSystemPortRegionList(flag);
        new RequestDao(callbackDao).requestDataByPostHttps(this,
                "/AppApi/authen/address/getSystemPortRegionList.json", requestData);

        showLoadingDialog(true);
    }

    private void postAddressGetSystemPortList(String parentId, String cityId, String flag) {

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

                // The old ports are cleared before the null check, so a response with null datas
                // empties the list rather than leaving the previous city's ports. The tips text is
                // only made visible when datas is present and is not hidden again here.
                ResultDatas resultDatas = JSONUtil.parseToJavaBean(responseJson, ResultDatas.class);
                mList.clear();
                if (resultDatas.getDatas() != null) {
                    mList.addAll(JSONUtil.listToList(resultDatas.getDatas().getItems(),
                            ResultAddressGetSystemPortList.class));
                    findViewById(R.id.txt_customs_tips).setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }
        };

        List<org.apache.http.NameValuePair> requestData = RequestData.postAddressGetSystemPortList(parentId, cityId, flag);
        new RequestDao(callbackDao).requestDataByPostHttps(this, "/AppApi/authen/address/getSystemPortList.json", requestData);
        showLoadingDialog(true);
    }

    @Override
    protected String getActivityName() {
        return CustomsSelectActivity.class.getName();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_customs_select);
    }

    @Override
    protected void processExtra() {

        // Only the region list is fetched on start; ports wait until a city has been chosen.
        postAddressGetSystemPortRegionList("2");
    }

    @Override
    protected void initWidgets() {

        mTxtTitle.setText(R.string.customs_select);
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_city = (TextView) findViewById(R.id.tv_city);
        listView = (ListView) findViewById(R.id.listView);
        // mList is created here and shared by reference with the adapter, so the callbacks change
        // it in place and call notifyDataSetChanged rather than replacing it.
        mAdapter = new CustomsSelectAdapter(this, mList = new ArrayList<>());

        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent is reused as the result, with the chosen port stored under
                // its class name as a Serializable extra; the caller reads it with that key.
                Intent intent = getIntent();
                intent.putExtra(ResultAddressGetSystemPortList.class.getName(), (Serializable) mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.rl_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomsSelectActivity.this, SelectProvinceAndCityActivity.class);
                // If the region request has not yet succeeded, jsonString is still null and the
                // picker receives a null extra.
                intent.putExtra("jsonString", jsonString);
                startActivityForResult(intent, REQ_CITY);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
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

    private CustomsSelectAdapter mAdapter;
    private ListView listView;
    private List<ResultAddressGetSystemPortList> mList;
    private TextView tv_city;
    private String mProviceName, mProviceId, mCityName, mCityId;
    private ResultAddressQueryArea resultProvince, resultCity;
    private String jsonString;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CITY:
                // Results other than RESULT_OK, or with no data, leave the city label and port
                // list unchanged.
                if (RESULT_OK == resultCode && data != null && data != null) {
                    Bundle bundle = data.getExtras();
                    mProviceName = bundle.getString("mCurrentProviceName");
                    mProviceId = bundle.getString("mCurrentProviceId");
                    mCityName = bundle.getString("mCurrentCityName");
                    mCityId = bundle.getString("mCurrentCityId");
                    // The label is the province name followed directly by the city name with no
                    // separator, so names A and B show as AB. A null name is appended by
                    // StringBuffer as the text null.
                    StringBuffer area = new StringBuffer();
                    area.append(mProviceName).append(mCityName);
                    tv_city.setText(area.toString());

                    // Ports are fetched by ids, not names, each time a city is picked, and the
                    // result replaces the earlier list.
                    postAddressGetSystemPortList(mProviceId, mCityId, "2");
                }
                break;
        }
    }

}
