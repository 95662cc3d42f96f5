/*
 * Shows the driver quotes received for one order and lets the merchant pick one and go on to
 * payment. processExtra reads the order id from the launching intent and posts it to the
 * offer-price-detail endpoint. The callback fills the header fields, shows either the
 * cabinet-order or the ordinary-order address block, starts a countdown and binds the quotes to
 * QuotationDetailAdapter. The adapter reports the chosen quote through doChecked, which stores it
 * in checkList, and the pay button reads that list to build the PaymentActivity intent. The
 * callback writes to widgets looked up in initWidgets, so that lookup must have run before the
 * response arrives.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.dispatch.PaymentActivity;
import cn.com.welnetro.merchant.model.OfferPriceDetail;
import cn.com.welnetro.merchant.model.ResultOrderGetOfferPriceDetail;
import cn.com.welnetro.merchant.utils.AppManager;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.TimeUtil;
import cn.com.welnetro.merchant.view.TimeLineTitleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuotationDetailActivity extends BaseChildActivity
        implements QuotationDetailAdapter.QuotationDetailCheckedListener {

    /**
     * Holds the merchant's chosen quote, replaced as a whole by doChecked. It starts empty, so the
     * pay button only shows a prompt until a quote is picked, and only its first entry is ever
     * read.
     */
    private List<OfferPriceDetail> checkList = new ArrayList<OfferPriceDetail>();
    /**
     * 支付金额
     */
    private double price;
    /**
     * 发票来源
     */
    private int invoice;
    /**
     * 订单ID
     */
    private String orderId;
    /**
     * 柜货订单开始
     */
    private LinearLayout linear_cabinet;
    /**
     * 装/卸货地址
     */
    private LinearLayout linear_loading_address;
    private TextView tv_cabinet_address;
    private TextView tv_return_address;
    /**
     * 柜货订单结束
     */

    /**
     * 普货订单开始
     */
    private LinearLayout linear_ordinary;
    /**
     * 装货地址
     */
    private LinearLayout linear_start;
    /**
     * 卸货地址
     */
    private LinearLayout linear_end;
    /**
     * 普货订单结束
     */

    /**
     * 订单号
     */
    private TextView tv_order_no;
    /**
     * 发布时间
     */
    private TextView tv_date;
    /**
     * 已有多少报价
     */
    private TextView tv_offer;
    /**
     * 支付金额
     */
    private TextView tv_pay;
    /**
     * 意向保费
     */
    private TextView tv_freight;

    private ListView myListView;

    private TextView txt_hh, txt_mm, txt_ss;

    private ListView listView;
    private TextView tv_loading_address_txt;
    /**
     * 最低保费
     */
    private TextView tv_min_price;

    /**
     * Set in the response callback to the response's quote list, or to a new empty list when that
     * is null. The item click handler reads it by position.
     */
    private List<OfferPriceDetail> mList;

    private TimeLineTitleListAdapter mAdapter;

    private QuotationDetailAdapter quotationDetailAdapter;

    /**
     * Created only after a response with result 0, so it can still be null when onDestroy runs.
     */
    private MakePhoneCallCountDown countDown;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_quotation_detail);

    }

    @Override
    protected void processExtra() {
        orderId = getIntent().getStringExtra("orderId");
        // The request is sent as soon as the extra is read, and the screen is filled in
        // asynchronously when the reply comes back.
        postOrderGetOfferPriceDetail(orderId);
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText(R.string.quotation_detail);
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before the listeners below are attached, because they use tv_pay and listView.
        findViewById();

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the adapter reports a selection, paying is refused with a toast and no
                // intent is built.
                if (checkList == null || checkList.isEmpty()) {
                    MethodUtil.showToast(QuotationDetailActivity.this, "请选择一位司机");
                    return;
                }
                // The adapter always reports a one-item list, so the first entry is the single
                // selected quote. Its driver id and quoted price go to the payment screen together
                // with the order id and the invoice source.
                OfferPriceDetail check = checkList.get(0);
                Intent intent = new Intent(QuotationDetailActivity.this, PaymentActivity.class);
                intent.putExtra("driverId", check.getUserId());
                intent.putExtra("orderId", orderId);
                intent.putExtra("price", check.getPrice());
                intent.putExtra("payGoFlag", true);
                intent.putExtra("invoice", invoice);
                AppManager.getAppManager().addActivity(QuotationDetailActivity.this);
                startActivity(intent);
            }
        });
        // Rows exist only after the callback has set both the adapter and mList, so mList is
        // non-null whenever this fires. Tapping a row opens that quote's driver details. Tapping
        // the check icon inside the row is handled by the adapter instead.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QuotationDetailActivity.this, DriverInforActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("driverUserId",mList.get(position).getUserId());
                startActivity(intent);
            }
        });


    }

    /**
     * 初始化控件
     */
    private void findViewById() {
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_offer = (TextView) findViewById(R.id.tv_offer);
        tv_min_price = (TextView) findViewById(R.id.tv_min_price);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        linear_cabinet = (LinearLayout) findViewById(R.id.linear_cabinet);
        linear_loading_address = (LinearLayout) findViewById(R.id.linear_loading_address);
        tv_cabinet_address = (TextView) findViewById(R.id.tv_cabinet_address);
        tv_return_address = (TextView) findViewById(R.id.tv_return_address);
        tv_loading_address_txt = (TextView) findViewById(R.id.tv_loading_address_txt);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        myListView = (ListView) findViewById(R.id.myListView);
        listView = (ListView) findViewById(R.id.listView);
        linear_ordinary = (LinearLayout) findViewById(R.id.linear_ordinary);
        linear_start = (LinearLayout) findViewById(R.id.linear_start);
        linear_end = (LinearLayout) findViewById(R.id.linear_end);

        txt_hh = (TextView) findViewById(R.id.LayoutHHMMSS$txt_hh);
        txt_mm = (TextView) findViewById(R.id.LayoutHHMMSS$txt_mm);
        txt_ss = (TextView) findViewById(R.id.LayoutHHMMSS$txt_ss);
    }

    /**
     * 报价详情
     *
     * @param orderId 订单ID
     */

    private void postOrderGetOfferPriceDetail(String orderId) {
        // noResponse does nothing, so on a failed request the screen stays empty apart from the
        // title. finish only dismisses the loading dialog.
        new RequestDao(new RequestCallbackDao() {
            @Override
            public void noResponse() {
                // nothing to do
            }

            @Override
            public void finish() {
                hideLoadingDialog();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void callback(Object responseObjOrStr) {

                ResultOrderGetOfferPriceDetail results = JSONUtil
                        .parseToJavaBean(responseObjOrStr, ResultOrderGetOfferPriceDetail.class);
                // Only result 0 fills the screen. Any other code is ignored, which leaves every
                // field blank.
                switch (results.getResult()) {
                    case 0:

                        String str_date_current = TimeUtil.getFormatDate("yyyy-MM-dd HH:mm:ss",
                                System.currentTimeMillis());
                        // The deadline is passed as millisInFuture, so it is treated as the number
                        // of milliseconds left. The display updates once a second.
                        countDown = new MakePhoneCallCountDown(results.getDeadline(), 1*1000);
                        countDown.start();

                        tv_order_no.setText(results.getOrderId());
                        // The creation time is shown to the minute, without seconds.
                        tv_date.setText(TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", results.getCreateTime()));
                        tv_offer.setText("已有" + results.getOfferNum() + "司机报价");
                        tv_min_price.setText("￥ " + results.getMinPrice() + "");
                        // At first this shows the order's own price. doChecked later replaces it
                        // with the chosen quote's price.
                        tv_freight.setText("￥ " + results.getPrice() + "");
                        invoice = results.getInvoiceSource();

                        String orderType = results.getOrderType();
                        // Only "0" shows the cabinet block. Any other value, including null, falls
                        // through to the ordinary block, because "0".equals(null) is false.
                        if ("0".equals(orderType)) {
                            linear_cabinet.setVisibility(View.VISIBLE);
                            linear_ordinary.setVisibility(View.GONE);
                            // An import/export flag of "0" or "1" picks the label. Any other value
                            // leaves the label as the layout defines it.
                            if (TextUtils.equals("0", results.getImportExport())) {
                                tv_loading_address_txt.setText("卸货");
                            } else if (TextUtils.equals("1", results.getImportExport())) {
                                tv_loading_address_txt.setText("装货");
                            }

                            String[] loadingAddress = results.getGoodsAddress();
                            // The container is cleared before the addresses are added, so filling
                            // it again does not duplicate rows. A null array leaves it empty.
                            linear_loading_address.removeAllViews();
                            if (loadingAddress != null) {
                                for (int i = 0; i < loadingAddress.length; i++) {
                                    TextView textView = (TextView) LayoutInflater.from(QuotationDetailActivity.this)
                                            .inflate(R.layout.layout_textview_address, null);
                                    textView.setText("•" + loadingAddress[i]);
                                    linear_loading_address.addView(textView);
                                }
                            }
                            tv_cabinet_address.setText(results.getExtractAddress());
                            tv_return_address.setText(results.getReturnAddress());
                        } else {
                            linear_cabinet.setVisibility(View.GONE);
                            linear_ordinary.setVisibility(View.VISIBLE);
                            // Both the loading and the unloading containers are cleared first for
                            // the same reason. Each non-null array then adds one bulleted row per
                            // address.
                            linear_start.removeAllViews();
                            linear_end.removeAllViews();
                            String[] loadingAddress_start = results.getGoodsAddress();
                            String[] loadingAddress_last = results.getUnloadAddress();
                            if (loadingAddress_start != null) {
                                for (int i = 0; i < loadingAddress_start.length; i++) {
                                    TextView textView = (TextView) LayoutInflater.from(QuotationDetailActivity.this)
                                            .inflate(R.layout.layout_textview_address, null);
                                    textView.setText("•" + loadingAddress_start[i]);
                                    linear_start.addView(textView);
                                }
                            }
                            if (loadingAddress_last != null) {
                                for (int i = 0; i < loadingAddress_last.length; i++) {
                                    TextView textView = (TextView) LayoutInflater.from(QuotationDetailActivity.this)
                                            .inflate(R.layout.layout_textview_address, null);
                                    textView.setText("•" + loadingAddress_last[i]);
                                    linear_end.addView(textView);
                                }
                            }
                        }

                        // A null quote list is replaced with an empty one, so the adapter's
                        // getCount and the item click handler never see null.
                        if (results.getDatas() == null) {
                            quotationDetailAdapter =
                                    new QuotationDetailAdapter(QuotationDetailActivity.this, mList = new ArrayList<OfferPriceDetail>());
                        } else {
                            quotationDetailAdapter = new QuotationDetailAdapter(QuotationDetailActivity.this, mList = results.getDatas());
                        }
                        listView.setAdapter(quotationDetailAdapter);
                        break;
                    default:
                        break;
                }
            }

        }).requestDataByPostHttps(this, "/AppApi/authen/order/getOfferPriceDetail.json",
                RequestData.postOrderGetOfferPriceDetail(orderId));
        // The dialog is shown right after the request is issued. The callback's finish hides it
        // again.
        showLoadingDialog(true);
    }

    /**
     * Public so that other code holding this activity can close it.
     */
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer, so onTick no longer writes to the views of a destroyed
        // activity. The null check covers the case where no successful response arrived.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }

    /**
     * A countdown that writes the remaining time as hours, minutes and seconds into the three
     * clock TextViews on every tick.
     */
    class MakePhoneCallCountDown extends CountDownTimer {
        public MakePhoneCallCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 3,725,000 ms left gives hours 3,725,000 / 3,600,000 = 1. Minutes are
            // (3,725,000 % 3,600,000) / 60,000 = 2, and seconds are (3,725,000 % 60,000) / 1000 =
            // 5. The values are shown unpadded as "1", "2" and "5".
            txt_hh.setText(getHH(millisUntilFinished));
            txt_mm.setText(getMM(millisUntilFinished));
            txt_ss.setText(getSS(millisUntilFinished));
        }

        @Override
        public void onFinish() {
        }

        /**
         * 设置小时
         *
         * @param longTime 毫秒数
         * @return 小时数
         */
        private String getHH(long longTime) {
            // Hours do not wrap at 24, so 90,000,000 ms shows as 25.
            long hour = longTime / (60 * 60 * 1000);
            String str = new StringBuilder(String.valueOf(hour)).toString();
            return str;
        }

        /**
         * 设置分钟
         *
         * @param longTime 毫秒数
         * @return 分钟数
         */
        private String getMM(long longTime) {
            // Taking the remainder after whole hours keeps the minutes between 0 and 59.
            long minute = (longTime % (60 * 60 * 1000)) / (60 * 1000);
            String str = new StringBuilder(String.valueOf(minute)).toString();
            return str;
        }

        /**
         * 设置秒
         *
         * @param longTime 毫秒数
         * @return 秒数
         */
        private String getSS(long longTime) {
            // Taking the remainder after whole minutes keeps the seconds between 0 and 59.
            long second = (longTime % (60 * 1000)) / 1000;
            String str = new StringBuilder(String.valueOf(second)).toString();
            return str;
        }
    }

    /**
     * 将listview的高度设成适应内容
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both measure specs means UNSPECIFIED, so each row reports its natural
            // size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    protected String getActivityName() {
        return QuotationDetailActivity.class.getName();
    }

    @Override
    public void doChecked(List<OfferPriceDetail> list) {
        // The adapter passes the same list object on every tap, so checkList always reflects the
        // latest selection. The list must be non-empty, because get(0) is read here.
        checkList = list;
        tv_freight.setText("￥ "+checkList.get(0).getPrice());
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
}
