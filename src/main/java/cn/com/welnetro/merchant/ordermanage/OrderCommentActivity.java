/*
 * Shows an order's summary and lets the merchant write a comment and give three star ratings, then
 * posts the evaluation to the server. processExtra reads the order object and status from the
 * intent, and initWidgets wires the back and confirm buttons and binds the views. Binding ends by
 * filling the views from the order through initData. The confirm handler checks the text and the
 * ratings before postOrderEvaluateOrder sends them. On a success result it posts the status on the
 * "orderManageStatus" EventBus tag, closes the search screen and finishes itself.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultOrderGetOfferPriceDetail;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;
import cn.com.welnetro.merchant.utils.AppManager;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.TimeUtil;
import cn.com.welnetro.merchant.view.CircularImage;
import cn.com.welnetro.merchant.view.SDRatingBar;

import org.simple.eventbus.EventBus;

public class OrderCommentActivity extends BaseChildActivity {

    /**
     * Status passed in by the caller, or -1 when the extra is absent; only the values 3 and 4
     * trigger an EventBus post.
     */
    private int orderStatus;

    /**
     * Copied from resultObj in initData and sent as the id of the order being evaluated.
     */
    private String orderId;
    private String comment;

    private CircularImage circularImage;
    private TextView tv_order;
    private TextView tv_price;
    private TextView tv_date;
    private TextView tv_name;
    private EditText et_comment;
    private SDRatingBar rtb_service_att;
    private SDRatingBar rtb_traffic_safety;
    private SDRatingBar rtb_standard_opera;

    private LinearLayout linear_cabinet;
    private TextView tv_cabinet_address;
    private TextView tv_return_address;

    private LinearLayout linear_ordinary;
    private LinearLayout linear_start;
    private LinearLayout linear_end;
    private TextView tv_loading_address_txt;

    private LinearLayout linear_loading_address;
    /**
     * Order shown on this screen; initData reads it without a null check, so the starting intent
     * must carry it.
     */
    private ResultOrderGetOrderList resultObj;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    protected void processExtra() {
        // The order is stored under this class's name, the same string getActivityName returns.
        orderStatus = getIntent().getIntExtra("orderStatus", -1);
        resultObj = (ResultOrderGetOrderList) getIntent().getSerializableExtra(OrderCommentActivity.class.getName());
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText("评价");
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving a status-4 order by the back arrow still posts 4 to "orderManageStatus",
                // as a successful submit does.
                if (orderStatus == 4) {
                    EventBus.getDefault().post(4, "orderManageStatus");
                }
                finish();
            }
        });

        // The no-argument private overload, which binds the fields and then fills them from
        // resultObj.
        findViewById();


        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                comment = et_comment.getText().toString();
                // Whitespace-only input counts as empty, but the length check below uses the
                // untrimmed text, so leading and trailing spaces count toward it.
                if (MethodUtil.isEmpty(comment.trim())) {
                    MethodUtil.showToast(OrderCommentActivity.this, "请填写评语");
                    return;
                } else if (comment.length() < 12 || comment.length() > 140) {
                    MethodUtil.showToast(OrderCommentActivity.this, "请填写12个字以上（含12），140字以下（含140）的评语");
                    return;
                }

                // The cast drops any fraction, so a rating below 1 reads as 0 and is rejected as
                // not given.
                int serviceAttitude = (int) rtb_service_att.getRating();
                if (serviceAttitude == 0) {
                    MethodUtil.showToast(OrderCommentActivity.this, "请给予服务态度打分");
                    return;
                }
                int trafficSafety = (int) rtb_traffic_safety.getRating();
                if (trafficSafety == 0) {
                    MethodUtil.showToast(OrderCommentActivity.this, "请给予行车安全打分");
                    return;
                }
                int standardOperation = (int) rtb_standard_opera.getRating();
                if (standardOperation == 0) {
                    MethodUtil.showToast(OrderCommentActivity.this, "请给予规范操作打分");
                    return;
                }
                // Only reached when the comment and all three ratings pass; the first failing
                // check shows its toast and stops.
                postOrderEvaluateOrder(orderId, comment, serviceAttitude, trafficSafety, standardOperation);
            }
        });
    }

    private void findViewById() {
        circularImage = (CircularImage) findViewById(R.id.circularImage);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_comment = (EditText) findViewById(R.id.et_comment);
        rtb_service_att = (SDRatingBar) findViewById(R.id.rtb_service_att);
        rtb_traffic_safety = (SDRatingBar) findViewById(R.id.rtb_traffic_safety);
        rtb_standard_opera = (SDRatingBar) findViewById(R.id.rtb_standard_opera);


        linear_cabinet = (LinearLayout) findViewById(R.id.linear_cabinet);
        linear_loading_address = (LinearLayout) findViewById(R.id.linear_loading_address);
        tv_cabinet_address = (TextView) findViewById(R.id.tv_cabinet_address);
        tv_return_address = (TextView) findViewById(R.id.tv_return_address);
        tv_loading_address_txt = (TextView) findViewById(R.id.tv_loading_address_txt);

        linear_ordinary = (LinearLayout) findViewById(R.id.linear_ordinary);
        linear_start = (LinearLayout) findViewById(R.id.linear_start);
        linear_end = (LinearLayout) findViewById(R.id.linear_end);

        // Filling the views here means it runs only after every field above is bound.
        initData();
    }

    private void initData() {
        orderId = resultObj.getOrderId();
        tv_order.setText(resultObj.getOrderId());
        tv_price.setText(resultObj.getPrice() + "");
        ImageUtil.showImage(resultObj.getDriverPicture(), circularImage,
                ImageUtil.getOptions(R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait),
                null);
        tv_name.setText(resultObj.getDriverName());
        tv_date.setText(TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", resultObj.getCreateTime()));
        String orderType = resultObj.getOrderType();
        // An importExport value other than "0" or "1" leaves the label text from the layout
        // unchanged.
        if (TextUtils.equals("0", resultObj.getImportExport())) {
            tv_loading_address_txt.setText("卸货");
        } else if (TextUtils.equals("1", resultObj.getImportExport())) {
            tv_loading_address_txt.setText("装货");
        }
        // Any orderType other than "0", including null, falls through to the ordinary-goods
        // layout.
        if ("0".equals(orderType)) {//货柜
            linear_cabinet.setVisibility(View.VISIBLE);
            linear_ordinary.setVisibility(View.GONE);

            String[] goodsAddressArray = resultObj.getGoodsAddress();
            // Clearing first keeps the list from growing twice if the views are filled again.
            linear_loading_address.removeAllViews();
            if (goodsAddressArray != null) {
                for (int i = 0; i < goodsAddressArray.length; i++) {
                    TextView textView = (TextView) LayoutInflater.from(OrderCommentActivity.this).inflate(R.layout.layout_textview_address, null);
                    // Each address gets its own inflated row with a bullet in front; a null array
                    // leaves the list empty.
                    textView.setText("\u2022" + goodsAddressArray[i]);
                    linear_loading_address.addView(textView);
                }
            }

            tv_cabinet_address.setText(resultObj.getExtractAddress());
            tv_return_address.setText(resultObj.getReturnAddress());
        } else {//普货
            linear_cabinet.setVisibility(View.GONE);
            linear_ordinary.setVisibility(View.VISIBLE);

            // Both the start and end lists are cleared, and the loading and unloading arrays fill
            // them separately.
            linear_start.removeAllViews();
            linear_end.removeAllViews();

            String[] goodsAddressArray = resultObj.getGoodsAddress();
            String[] unloadGoodsAddressArray = resultObj.getUnloadAddress();
            if (goodsAddressArray != null)
                for (int i = 0; i < goodsAddressArray.length; i++) {
                    TextView textView = (TextView) LayoutInflater.from(OrderCommentActivity.this).inflate(R.layout.layout_textview_address, null);
                    textView.setText("\u2022" + goodsAddressArray[i]);
                    linear_start.addView(textView);
                }

            if (unloadGoodsAddressArray != null) {
                for (int i = 0; i < unloadGoodsAddressArray.length; i++) {
                    TextView textView = (TextView) LayoutInflater.from(OrderCommentActivity.this).inflate(R.layout.layout_textview_address, null);
                    textView.setText("\u2022" + unloadGoodsAddressArray[i]);
                    linear_end.addView(textView);
                }
            }
        }
    }

    private void postOrderEvaluateOrder(String orderId, String remark, int serviceAttitude, int trafficSafety, int standardOperation) {
        // noResponse does nothing, so on a network failure only finish takes the dialog down.
        RequestDao dao = new RequestDao(new RequestCallbackDao() {

            @Override
            public void noResponse() {

            }

            @Override
            public void finish() {
                hideLoadingDialog();
            }

            @Override
            public void callback(Object data) {
                ResultOrderGetOfferPriceDetail result = JSONUtil.parseToJavaBean(data, ResultOrderGetOfferPriceDetail.class);
                // Any nonzero result leaves the screen open with the input kept, so the user can
                // submit again.
                switch (result.getResult()) {
                    case 0:
                        if (orderStatus == 4) {
                            EventBus.getDefault().post(4, "orderManageStatus");
                        } else if (orderStatus == 3) {
                            EventBus.getDefault().post(3, "orderManageStatus");
                        }
                        MethodUtil.showToast(OrderCommentActivity.this, "评论成功");
                        // The search screen is finished as well, so closing this one does not
                        // return to it.
                        AppManager.getAppManager().finishActivity(OrderManagerSearchActivity.class);
                        close();
                        break;
                    default:
                        break;
                }
            }
        });
        // The dialog is shown after the request is dispatched and is hidden by the callback's
        // finish.
        dao.requestDataByPostHttps(this, "/AppApi/authen/order/evaluateOrder.json", RequestData.postOrderEvaluateOrder(orderId, remark, serviceAttitude, trafficSafety, standardOperation));
        showLoadingDialog(true);
    }

    public void close() {
        finish();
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
     * This name is also the intent key the order object is read from in processExtra.
     */
    @Override
    protected String getActivityName() {
        return OrderCommentActivity.class.getName();
    }
}
