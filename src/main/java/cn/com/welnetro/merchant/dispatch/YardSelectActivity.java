/*
 * Lets the user choose a customs port by first picking a province and city, then returns the
 * choice to the caller. processExtra starts a region request whose whole response JSON is kept as
 * a string and handed to SelectProvinceAndCityActivity. The city result triggers a port-list
 * request that refills the list shown through CustomsSelectAdapter. Tapping a port returns its
 * name together with the area text and the province and city ids.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择货园界面
 */
public class YardSelectActivity extends BaseChildActivity {

    /**
     * Request code for the province/city picker result.
     */
    private static final int REQ_CITY = 1;

    // 控件
    private ListView listView;
    private TextView tv_city;

    // 数据
    private ResultAddressQueryArea resultProvince;
    private ResultAddressQueryArea resultCity;
    private String mProviceName;
    private String mCityName;
    private String mProviceId;
    private String mCityId;
    /**
     * Raw text of the region response passed to the picker; it stays null until a response with
     * result 0 and non-empty datas arrives.
     */
    private String jsonString;
    private CustomsSelectAdapter mAdapter;
    /**
     * Created once in initWidgets and handed to the adapter. The port callback clears and refills
     * it in place rather than assigning a new list, so the object given to the adapter is the one
     * that changes.
     */
    private List<ResultAddressGetSystemPortList> mList;

    @Override
    protected String getActivityName() {
        return YardSelectActivity.class.getName();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_yard_select);
    }

    @Override
    protected void processExtra() {
        // The region list is fetched with flag "1" as soon as extras are processed, so it can
        // arrive before the user opens the city picker.
        postAddressGetSystemPortRegionList("1");
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText(R.string.yard_select);

        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        tv_city = (TextView) findViewById(R.id.tv_city);
        listView = (ListView) findViewById(R.id.listView);
        mList = new ArrayList<>();
        mAdapter = new CustomsSelectAdapter(this, mList);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ports only appear after a city was chosen in onActivityResult, so the province
                // and city fields are filled when this runs. The area is their plain concatenation
                // with no separator, and the launching intent is reused as the result.
                Intent intent = getIntent();
                intent.putExtra("area", mProviceName + mCityName);
                intent.putExtra("yardName", mList.get(position).getPortName());
                intent.putExtra("provinceId", mProviceId);
                intent.putExtra("cityId", mCityId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.rl_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(YardSelectActivity.this, SelectProvinceAndCityActivity.class);
                // If the region request has not succeeded yet, jsonString is still null here.
                intent.putExtra("jsonString", jsonString);
                startActivityForResult(intent, REQ_CITY);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        });
    }

    /**
     * 获取报关口岸区域列表
     *
     * @param flag
     */
    private void postAddressGetSystemPortRegionList(String flag) {
        new RequestDao(new RequestCallbackDao() {
            @Override
            public void noResponse() {
            }

            @Override
            public void callback(Object obj) {
                // Only result 0 with non-empty datas stores the response. Any other result leaves
                // jsonString unchanged and shows nothing to the user.
                JSONObject respJson = (JSONObject) obj;
                ResultAllRegion result = ResponseData.getAllRegionListResult(respJson);
                switch (result.getResult()) {
                    case 0:// 判断请求是否成功
                        if (MethodUtil.isStringNotNull(result.getDatas())) {
                            jsonString = respJson.toString();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void finish() {
                // Closes the loading dialog that is opened right after the request is dispatched.
                hideLoadingDialog();
            }
        }).requestDataByPostHttps(this,
                "/AppApi/authen/address/getSystemPortRegionList.json",
                RequestData.postAddressGetSystemPortRegionList(flag));
        showLoadingDialog(true);
    }

    /**
     * 获取报关口岸数据
     *
     * @param parentId
     * @param regionId
     * @param flag
     */
    private void postAddressGetSystemPortList(String parentId, String regionId, String flag) {
        new RequestDao(new RequestCallbackDao() {
            @Override
            public void noResponse() {
            }

            @Override
            public void callback(Object obj) {
                // The list is cleared before parsing, so a response without datas leaves it empty.
                // The tips view is shown only when datas is present, and nothing here hides it
                // again.
                ResultDatas resultDatas = JSONUtil.parseToJavaBean(obj, ResultDatas.class);
                mList.clear();
                if (resultDatas.getDatas() != null) {
                    mList.addAll(JSONUtil.listToList(resultDatas.getDatas().getItems(),
                            ResultAddressGetSystemPortList.class));
                    findViewById(R.id.txt_customs_tips).setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void finish() {
                hideLoadingDialog();
            }
        }).requestDataByPostHttps(this,
                "/AppApi/authen/address/getSystemPortList.json",
                RequestData.postAddressGetSystemPortList(parentId, regionId, flag));
        showLoadingDialog(true);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CITY:
                if (RESULT_OK == resultCode && data != null) {
                    if (data == null)
                        return;
                    // Names and ids come from the picker's extras; both the shown area text and
                    // the later item result use these fields.
                    mProviceName = data.getExtras().getString("mCurrentProviceName");
                    mProviceId = data.getExtras().getString("mCurrentProviceId");
                    mCityName = data.getExtras().getString("mCurrentCityName");
                    mCityId = data.getExtras().getString("mCurrentCityId");
                    StringBuffer area = new StringBuffer();
                    area.append(mProviceName).append(mCityName);
                    tv_city.setText(area.toString());
                    // Each newly chosen city replaces the port list, using the same flag "1" as
                    // the region request.
                    postAddressGetSystemPortList(mProviceId, mCityId, "1");
                }
                break;
        }
    }
}
