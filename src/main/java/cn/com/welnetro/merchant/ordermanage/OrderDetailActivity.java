/*
 * Loads an order's detail and its exception payment list in sequence, then builds the tab pages
 * that show them. processExtra reads the tab index, order id and status and starts the detail
 * request. Only when that request returns result 0 does it start the exception pay request, and
 * that request's success builds either one info tab or three tabs (info, progress, route) from the
 * order status and first node. The fetched results and order id are exposed through getters. The
 * refresh button calls two listeners that other code must register through the setters.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.text.TextUtils;
import android.view.View;
import android.widget.ViewFlipper;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.NodeDatas;
import cn.com.welnetro.merchant.model.ResultOrderGetExceptionPayList;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.view.NoScrollViewPager;
import cn.com.welnetro.merchant.view.TabPageIndicator;

import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderDetailActivity extends BaseChildActivity {

    /**
     * Tab to open, default 0; only used when three tabs are built.
     */
    private int currentItem;
    private ViewFlipper mViewFlipper;
    private NoScrollViewPager mViewPager;
    private CommonPageAdapter mCommonPageAdapter;

    private String orderId;
    private int orderStatus;

    private ResultOrderGetOrderList resultOrderGetOrderList;
    private ResultOrderGetExceptionPayList resultOrderGetExceptionPayList;
    private String status;

    /**
     * Both listeners are called without a null check when refresh is tapped, so they must be set
     * before the button can be used.
     */
    private RefreshNOde refreshNOde;
    private RefreshExceptionPay refreshExceptionPay;
    public interface RefreshNOde {
        void refresh(String orderId);
    }
    public interface RefreshExceptionPay {
        void refresh(String orderId);
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void processExtra() {
        currentItem = getIntent().getIntExtra("currentItem", 0);
        orderId = getIntent().getStringExtra("orderId");
        orderStatus = getIntent().getIntExtra("orderStatus", -1);
        // The request starts before initWidgets wires the views; its callbacks touch mViewFlipper
        // and mViewPager, which initWidgets assigns.
        postOrderGetOrderDetail(orderId);
    }

    @Override
    protected void initWidgets() {

        mTxtTitle.setText(R.string.order_detail);
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderStatus == 4) {
                    EventBus.getDefault().post(4, "orderManageStatus");
                }
                finish();
            }
        });
        mImgRight1.setImageResource(R.drawable.icon_order_detail_refresh);
        mImgRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the node and exception pay data through the registered listeners; this
                // activity's own results are not fetched again.
                refreshNOde.refresh(orderId);
                refreshExceptionPay.refresh(orderId);
            }
        });

        mViewFlipper = (ViewFlipper) findViewById(R.id.layout_viewflipper);
        // The flipper stays on its first child; the success path below only makes it visible.
        mViewFlipper.setDisplayedChild(0);
        mViewPager = (NoScrollViewPager) findViewById(R.id.layout_viewpager);

    }

    /**
     * The dialog shown here is not hidden by this request's finish. On success only the exception
     * pay request's finish hides it.
     */
    private void postOrderGetOrderDetail(String orderId) {
        RequestDao dao = new RequestDao(new RequestCallbackDao() {
            @Override
            public void noResponse() {
                hideLoadingDialog();
            }

            @Override
            public void finish() {
            }

            @Override
            public void callback(Object data) {
                // Stored whatever the result code, so the getter returns this response even when
                // the load failed.
                resultOrderGetOrderList = JSONUtil.parseToJavaBean(data, ResultOrderGetOrderList.class);
                switch (resultOrderGetOrderList.getResult()) {
                    case 0:// 调取成功
                        // The second request starts only after a successful detail load, which
                        // keeps the loading dialog up across both calls.
                        postOrderGetExceptionPayList(orderId);
                        break;
                    default:// 调取失败
                        hideLoadingDialog();
                        break;
                }
            }
        });
        dao.requestDataByPostHttps(this, "/AppApi/authen/order/getOrderDetail.json", RequestData.postOrderGetOrderDetail(orderId));
        showLoadingDialog(true);
    }

    private void postOrderGetExceptionPayList(String orderId) {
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
                ResultOrderGetExceptionPayList result = JSONUtil.parseToJavaBean(data, ResultOrderGetExceptionPayList.class);
                switch (result.getResult()) {
                    case 0:// 调取成功

                        // Assigned only on result 0, so its getter stays null after a failed load.
                        resultOrderGetExceptionPayList = result;

                        mViewFlipper.setVisibility(View.VISIBLE);
                        status = resultOrderGetOrderList.getStatus();
                        // For these statuses the first node decides: status "2" with a first node
                        // status of 1 gives three tabs, any other node status gives one tab. A
                        // null or empty node list sets no adapter, so the pager stays empty.
                        if (TextUtils.equals("0", status) || TextUtils.equals("1", status) || TextUtils.equals("2", status) || TextUtils.equals("3", status) || TextUtils.equals("4", status) || TextUtils.equals("997", status) || TextUtils.equals("998", status)|| TextUtils.equals("999", status)) {
                            if (resultOrderGetOrderList != null) {
                                List<NodeDatas> list = resultOrderGetOrderList.getNodeDatas();
                                if (list != null && !list.isEmpty()) {
                                    if (list.get(0).getNodeStatus() == 1) {
                                        initThreeTag();
                                    } else {
                                        initOneTag();
                                    }
                                }
                            }
                            return;
                        } else {
                            // Any other status, for example "5", always gets the three-tab layout.
                            initThreeTag();
                        }
                        break;
                    default:// 调取失败
                        break;
                }
            }
        });
        dao.requestDataByPostHttps(this, "/AppApi/authen/order/getExceptionPayList.json", RequestData.postOrderGetExceptionPayList(orderId));
    }

    private void initOneTag() {
        // The single-tab layout hides the refresh button and the tab strip, and ignores
        // currentItem.
        mImgRight1.setVisibility(View.GONE);

        mCommonPageAdapter = new CommonPageAdapter(getSupportFragmentManager(), new String[]{
                getString(R.string.order_detail_info)},
                new String[]{OrderDetailFragmentInfor.class.getName()}, null);
        mViewPager.setAdapter(mCommonPageAdapter);

        ((TabPageIndicator) findViewById(R.id.layout_indicator)).setVisibility(View.GONE);
    }

    private void initThreeTag() {
        // The refresh button is shown only with the three-tab layout.
        mImgRight1.setVisibility(View.VISIBLE);

        mCommonPageAdapter = new CommonPageAdapter(getSupportFragmentManager(), new String[]{
                getString(R.string.order_detail_info), getString(R.string.order_detail_progress), getString(R.string.order_detail_route)},
                new String[]{OrderDetailFragmentInfor.class.getName(), OrderDetailFragmentProgress.class.getName(), OrderDetailFragmentRoute.class.getName()}, null);
        mViewPager.setAdapter(mCommonPageAdapter);

        ((TabPageIndicator) findViewById(R.id.layout_indicator)).setVisibility(View.VISIBLE);
        ((TabPageIndicator) findViewById(R.id.layout_indicator)).setViewPager(mViewPager);

        // Selected only after the adapter and the indicator are bound to the pager, so the
        // requested tab is highlighted.
        mViewPager.setCurrentItem(currentItem);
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
    protected String getActivityName() {
        return OrderDetailActivity.class.getName();
    }

    /**
     * Holds the last parsed detail response, or null before the first response arrives.
     */
    public ResultOrderGetOrderList getResultOrderGetOrderList() {
        return resultOrderGetOrderList;
    }
    public ResultOrderGetExceptionPayList getResultOrderGetExceptionPayList() {
        return resultOrderGetExceptionPayList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setRefreshNOde(RefreshNOde refreshNOde) {
        this.refreshNOde = refreshNOde;
    }
    public void setRefreshExceptionPay(RefreshExceptionPay refreshExceptionPay) {
        this.refreshExceptionPay = refreshExceptionPay;
    }
}
