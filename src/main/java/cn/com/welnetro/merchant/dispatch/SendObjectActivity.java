/*
 * Lets the user pick who an order is dispatched to and writes that choice back into the
 * RequestSaveOrderDetail received through the launching intent. processExtra reads the order.
 * initWidgets binds the views, calls initData to restore the earlier choice, and then attaches the
 * radio, picker-row and save listeners. Choosing a fleet option shows a row that opens
 * ProtocolCarActivity. onActivityResult turns the returned fleets and drivers into comma-joined
 * ids and names stored on the same order object. The save button returns that order with RESULT_OK
 * only once the choice is complete.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.model.ResultDriverDatas;
import cn.com.welnetro.merchant.model.ResultFleetDatas;
import cn.com.welnetro.merchant.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送对象选择
 */
public class SendObjectActivity extends BaseChildActivity {

    /**
     * Request code that matches the ProtocolCarActivity result in onActivityResult.
     */
    private static final int REQ_CAR = 1;

    // 控件
    private RadioGroup rg_object;
    private RadioButton rb_all_driver; // 所有司机
    private RadioButton rb_car_driver; // 普通车队
    private RadioButton rb_protocol_driver; // 协议车队
    private RelativeLayout rl_select_car_driver; // 选择车队入口
    private TextView tv_select_car_driver;

    // 数据
    private RequestSaveOrderDetail requestSaveOrderDetail; // 订单详情
    /**
     * Comma-joined ids rebuilt on each picker result and then copied onto the order. Both are
     * reset to null first, so an earlier selection does not carry over.
     */
    private String driverId;
    private String fleetId;
    private String title;
    private int fleetType; // 1-普通车队 2-协议车队
    /**
     * Replaced by the lists the picker returns on each result; the initial empty lists are never
     * read before that.
     */
    private List<ResultFleetDatas> mResultFleetDatasList = new ArrayList<ResultFleetDatas>();
    private List<ResultDriverDatas> mResultDriverDatasList = new ArrayList<ResultDriverDatas>();

    @Override
    protected String getActivityName() {
        return SendObjectActivity.class.getName();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_send_object);
    }

    @Override
    protected void processExtra() {
        requestSaveOrderDetail = (RequestSaveOrderDetail) getIntent().getSerializableExtra(RequestSaveOrderDetail.class.getName());
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText("发送对象");

        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mTxtRight1.setVisibility(View.VISIBLE);
        mTxtRight1.setText(R.string.common_save);

        // initData runs before the radio listener is attached, so checking the restored button
        // there does not fire it. If the order were reversed, the listener would clear the
        // restored label and overwrite the distribution text.
        findViewById();
        initData();

        rg_object.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // Each choice sets the code (0, 1 or 2) and its display text on the order.
                // Switching to a fleet option clears the shown label, so a fleet or driver must be
                // picked again before saving. The fleetId and driverId already on the order are
                // not cleared here.
                if (rb_all_driver.getId() == arg1) {
                    requestSaveOrderDetail.setDistributionType("0");
                    requestSaveOrderDetail.setDistributionTypeValue("所有司机");
                    rl_select_car_driver.setVisibility(View.GONE);
                } else if (rb_car_driver.getId() == arg1) {
                    requestSaveOrderDetail.setDistributionType("1");
                    requestSaveOrderDetail.setDistributionTypeValue("优先发送给车队司机");
                    fleetType = 1;
                    rl_select_car_driver.setVisibility(View.VISIBLE);
                    tv_select_car_driver.setText(null);
                    title = "优先发送给车队司机";
                } else if (rb_protocol_driver.getId() == arg1) {
                    requestSaveOrderDetail.setDistributionType("2");
                    requestSaveOrderDetail.setDistributionTypeValue("只发送给车队司机");
                    title = "只发送给车队司机";
                    fleetType = 2;
                    rl_select_car_driver.setVisibility(View.VISIBLE);
                    tv_select_car_driver.setText(null);
                }
            }
        });

        // Passes title and fleetType, as set by initData or the radio listener, to the picker and
        // waits for its result under REQ_CAR.
        findViewById(R.id.rl_select_car_driver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendObjectActivity.this, ProtocolCarActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("fleetType", fleetType);
                startActivityForResult(intent, REQ_CAR);
            }
        });

        mTxtRight1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The launching intent is reused as the result, so its original extras go back
                // together with the updated order.
                Intent intent = getIntent();
                // With no type chosen, a toast is shown and the screen stays. Types 1 and 2 also
                // need a non-empty fleet/driver label, which is filled by initData or
                // onActivityResult. Any other type, such as 0, returns at once.
                if (TextUtils.isEmpty(requestSaveOrderDetail.getDistributionType())) {
                    MethodUtil.showToast(SendObjectActivity.this, "请勾选发送对象");
                } else {
                    if (TextUtils.equals("1", requestSaveOrderDetail.getDistributionType()) ||
                            TextUtils.equals("2", requestSaveOrderDetail.getDistributionType())) {
                        if (!TextUtils.isEmpty(tv_select_car_driver.getText().toString())) {
                            intent.putExtra(RequestSaveOrderDetail.class.getName(), requestSaveOrderDetail);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            MethodUtil.showToast(SendObjectActivity.this, "请选择车队/司机");
                        }
                    } else {
                        intent.putExtra(RequestSaveOrderDetail.class.getName(), requestSaveOrderDetail);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    private void findViewById() {
        rg_object = (RadioGroup) findViewById(R.id.rg_object);
        rb_all_driver = (RadioButton) findViewById(R.id.rb_all_driver);
        rb_car_driver = (RadioButton) findViewById(R.id.rb_car_driver);
        rb_protocol_driver = (RadioButton) findViewById(R.id.rb_protocol_driver);
        rl_select_car_driver = (RelativeLayout) findViewById(R.id.rl_select_car_driver);
        tv_select_car_driver = (TextView) findViewById(R.id.tv_select_car_driver);

        rb_all_driver.setClickable(true);
        rb_car_driver.setClickable(true);
        rb_protocol_driver.setClickable(true);
    }

    private void initData() {
        // Without an order from the intent, nothing is preselected and the label stays empty.
        if (requestSaveOrderDetail != null) {
            // Type "0" drops the fleet and driver ids passed in; "1" and "2" keep them with the
            // saved label from getCarDriver, which is shown in every case.
            if (TextUtils.equals("0", requestSaveOrderDetail.getDistributionType())) {
                rb_all_driver.setChecked(true);
                rl_select_car_driver.setVisibility(View.GONE);
                requestSaveOrderDetail.setFleetId(null);
                requestSaveOrderDetail.setDriverId(null);
            } else if (TextUtils.equals("1", requestSaveOrderDetail.getDistributionType())) {
                rb_car_driver.setChecked(true);
                rl_select_car_driver.setVisibility(View.VISIBLE);
                title = "普通车队选择";
                fleetType = 1;
            } else if (TextUtils.equals("2", requestSaveOrderDetail.getDistributionType())) {
                rb_protocol_driver.setChecked(true);
                rl_select_car_driver.setVisibility(View.VISIBLE);
                title = "协议车队选择";
                fleetType = 2;
            }
            tv_select_car_driver.setText(requestSaveOrderDetail.getCarDriver());
        }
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

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CAR:
                // Worked example: fleet A (id 7) is checked, and fleet B is unchecked with its
                // driver X (id 3) checked; the separate driver list holds Y (id 5). Fleet A gives
                // fleetId "7". B's driver fills driverIdBuffer with "3,". The separate list
                // appends "5,", so driverId becomes "3,5". The label and carDriver become "A,X,Y".
                if (RESULT_OK == resultCode && data != null) {
                    StringBuffer fleetIdBuffer = new StringBuffer();
                    StringBuffer driverIdBuffer = new StringBuffer();
                    StringBuffer fleetNameBuffer = new StringBuffer();
                    StringBuffer driverNameBuffer = new StringBuffer();
                    String fleetNmae = "";
                    String driverName = "";
                    fleetId = null;
                    driverId = null;
                    mResultFleetDatasList = (List<ResultFleetDatas>) data.getSerializableExtra("resultFleetDatasList");
                    mResultDriverDatasList = (List<ResultDriverDatas>) data.getSerializableExtra("resultDriverDatasList");
                    // A checked fleet is taken whole and its drivers are not scanned; for an
                    // unchecked fleet, each checked driver is added. The driver buffers are shared
                    // across fleets, so after each fleet driverId is recomputed from every driver
                    // gathered so far.
                    if (mResultFleetDatasList != null && !mResultFleetDatasList.isEmpty()) {
                        for (int i = 0; i < mResultFleetDatasList.size(); i++) {
                            if (mResultFleetDatasList.get(i).isChecked()) {
                                fleetIdBuffer.append(mResultFleetDatasList.get(i).getFleetId()).append(",");
                                fleetNameBuffer.append(mResultFleetDatasList.get(i).getName()).append(",");
                            } else {
                                List<ResultDriverDatas> datas = mResultFleetDatasList.get(i).getDatas();
                                if (datas != null && !datas.isEmpty()) {
                                    for (int j = 0; j < datas.size(); j++) {
                                        if (datas.get(j).isChecked()) {
                                            driverIdBuffer.append(datas.get(j).getUserId()).append(",");
                                            driverNameBuffer.append(datas.get(j).getRealName()).append(",");
                                        }
                                    }
                                    if (driverIdBuffer.length() >= 1) {
                                        driverId = driverIdBuffer.substring(0, driverIdBuffer.length() - 1);
                                        driverName = driverNameBuffer.substring(0, driverNameBuffer.length() - 1);
                                    }
                                }
                            }
                        }
                        // The trailing comma is cut only when something was appended. With an
                        // empty buffer, fleetId stays null and the fleet name stays empty.
                        if (fleetIdBuffer.length() >= 1) {
                            fleetId = fleetIdBuffer.substring(0, fleetIdBuffer.length() - 1);
                            fleetNmae = fleetNameBuffer.substring(0, fleetNameBuffer.length() - 1);
                        }
                    }
                    // Drivers returned outside any fleet are appended to the same buffers after
                    // the fleet drivers, so both sources end up in one driverId.
                    if (mResultDriverDatasList != null && !mResultDriverDatasList.isEmpty()) {
                        for (int i = 0; i < mResultDriverDatasList.size(); i++) {
                            driverIdBuffer.append(mResultDriverDatasList.get(i).getUserId()).append(",");
                            driverNameBuffer.append(mResultDriverDatasList.get(i).getRealName()).append(",");
                        }
                        driverId = driverIdBuffer.substring(0, driverIdBuffer.length() - 1);
                        driverName = driverNameBuffer.substring(0, driverNameBuffer.length() - 1);
                    }

                    // The label joins whichever of the fleet and driver names are non-empty. If
                    // both are empty, the label becomes empty, and the save button then refuses
                    // types 1 and 2.
                    if (TextUtils.isEmpty(driverName)) {
                        requestSaveOrderDetail.setCarDriver(fleetNmae);
                        tv_select_car_driver.setText(fleetNmae);
                    } else if (TextUtils.isEmpty(fleetNmae)){
                        requestSaveOrderDetail.setCarDriver(driverName);
                        tv_select_car_driver.setText(driverName);
                    } else {
                        requestSaveOrderDetail.setCarDriver(fleetNmae + "," + driverName);
                        tv_select_car_driver.setText(fleetNmae + "," + driverName);
                    }
                    // The ids are written even when null, which replaces any ids the order carried
                    // in.
                    requestSaveOrderDetail.setFleetId(fleetId);
                    requestSaveOrderDetail.setDriverId(driverId);
                }
                break;
        }
    }
}
