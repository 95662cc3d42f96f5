/*
 * Receives the WeChat payment result and turns a successful payment into a server request.
 * initWidgets creates the api and passes the launching intent to handleIntent, and onNewIntent
 * does the same for later intents, so each result arrives in onResp. On errCode 0, onResp reads
 * the pending payment from SharedPreferences. By the stored payType it posts either saveOrderPay
 * (type 1) or saveBalanceDetail (types 2 and 3). Each request callback parses a ResultBase, opens
 * a follow-up screen when the result is 0 or shows the server description otherwise, and then
 * closes this activity.
 */
package cn.com.welnetro.merchant.wxapi;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.dispatch.DispatchSucceedActivity;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.personalcenter.PerformanceGoldPayDetailActivity;
import cn.com.welnetro.merchant.personalcenter.RechargeDetailActivity;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @Description:微信支付结果页面
 */
public class WXPayEntryActivity extends BaseChildActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Created in initWidgets; onNewIntent uses it without a null check, so it relies on
     * initWidgets having run first.
     */
    private IWXAPI api;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.wechat_pay_result);
    }

    @Override
    protected void processExtra() {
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
        return WXPayEntryActivity.class.getName();
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText("微信支付");
        // The back arrow just closes the page; nothing is sent to the server from here.
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Dispatches the launching intent to onReq or onResp of this handler; a payment result
        // lands in onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest WeChat result before
        // it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        if (resp.errCode == 0) {
            SharedPreferencesUtil sputil = new SharedPreferencesUtil(this);
            // With the default -1 none of the three branches matches, so a successful payment
            // sends no request and the page stays open.
            int type = sputil.getInt("payType", -1);
            String oId = sputil.getString("orderId", "");
            String dId = sputil.getString("driverId", "");
            String coupId = sputil.getString("couponId", "");
            double price = Double.valueOf(sputil.getString("price", ""));
            boolean payGoFlag = sputil.getBoolean("payGoFlag", false);
            boolean typeFlag = sputil.getBoolean("typeFlag", false);
            // The same oId is sent as both orderId and recordId to saveOrderPay.
            if (type == 1) {
                /**
                 *
                 * 功能描述:支付成功后,调取后台生成订单
                 */
                postOrderSaveOrderPay(oId, "微信支付", oId, price, coupId, dId, payGoFlag, typeFlag);
            } else if (type == 2) {
                /**
                 *
                 * 功能描述:履约金支付
                 */
                postWalletSaveBalanceDetail("微信支付", oId, price, type);
                System.out.println("--price = " + price);
            } else if (type == 3) {
                /**
                 *
                 * 功能描述:充值
                 */
                postWalletSaveBalanceDetail("微信支付", oId, price, type);
                System.out.println("--price = " + price);
            }

        } else if (resp.errCode == -1) {
            // -1 shows an error toast and -2 a cancel toast; any other nonzero code shows nothing
            // and leaves the page open.
            MethodUtil.showToast(WXPayEntryActivity.this, "微信支付异常");
            finish();
        } else if (resp.errCode == -2) {
            MethodUtil.showToast(WXPayEntryActivity.this, "微信支付取消");
            finish();
        }
    }

    /**
     * 生成订单
     */
    private void postOrderSaveOrderPay(String orderId, String payType,
                                       String recordId, final double payPrice, String couponId,
                                       String driverUserId, final boolean payGoFlag, final boolean typeFlag) {
        RequestDao mTask = new RequestDao(new RequestCallbackDao() {

            @Override
            public void callback(Object obj) {
                ResultBase resultBase = JSONUtil.parseToJavaBean(obj, ResultBase.class);

                // Result 0 is success; with payGoFlag true no dispatch screen opens and the page
                // only closes, while otherwise typeFlag is handed on to DispatchSucceedActivity.
                switch (resultBase.getResult()) {
                    case 0:
                        // 正常派车
                        if (!payGoFlag) {
                            Intent intent = new Intent(WXPayEntryActivity.this, DispatchSucceedActivity.class);
                            intent.putExtra("typeFlag", typeFlag);
                            startActivity(intent);
                        }
                        // closeActivity is used instead of a bare finish() because inside this
                        // anonymous callback finish() resolves to the callback's own finish
                        // method, not the activity's.
                        closeActivity();
                        break;
                    default:
                        MethodUtil.showToast(WXPayEntryActivity.this, resultBase.getDescription());
                        closeActivity();
                        break;
                }
            }

            @Override
            public void noResponse() {
            }

            // Left empty here, and no loading dialog is shown for this request, unlike
            // postWalletSaveBalanceDetail.
            @Override
            public void finish() {
            }
        });
        // payGoFlag and typeFlag are not sent; they are final only so the callback can read them
        // when the response arrives.
        mTask.requestDataByPostHttps(this, "/AppApi/authen/order/saveOrderPay.json",
                RequestData.postOrderSaveOrderPay(orderId, payType, recordId,
                        payPrice, couponId, driverUserId));
    }


    /**
     * 履约金支付 / 充值
     */
    private void postWalletSaveBalanceDetail(final String payType,
                                             String recordId, final double money, final int type) {
        RequestDao mTask = new RequestDao(new RequestCallbackDao() {

            @Override
            public void callback(Object obj) {
                final ResultBase resultBase = JSONUtil.parseToJavaBean(obj, ResultBase.class);

                switch (resultBase.getResult()) {
                    case 0:
                        // Type 2 opens the performance gold detail with payType only; type 3 opens
                        // the recharge detail and also passes money as the double extra price,
                        // e.g. 50.0.
                        if (type == 2) {
                            Intent intent = new Intent(WXPayEntryActivity.this, PerformanceGoldPayDetailActivity.class);
                            intent.putExtra("payType", payType);
                            startActivity(intent);
                        } else if (type == 3) {
                            Intent intent = new Intent(WXPayEntryActivity.this, RechargeDetailActivity.class);
                            intent.putExtra("payType", payType);
                            intent.putExtra("price", money);
                            startActivity(intent);
                        }
                        closeActivity();
                        break;
                    default:
                        // Any nonzero result shows the server's description, and the page still
                        // closes.
                        MethodUtil.showToast(WXPayEntryActivity.this, resultBase.getDescription());
                        closeActivity();
                        break;
                }

            }

            @Override
            public void noResponse() {
            }

            @Override
            public void finish() {
                // Hides the dialog shown after the request is sent; this is the callback's finish,
                // not the activity's.
                hideLoadingDialog();
            }
        });
        mTask.requestDataByPostHttps(this, "/AppApi/authen/wallet/saveBalanceDetail.json",
                RequestData.postWalletSaveBalanceDetail(payType, recordId, money));
        showLoadingDialog(true);
    }

    /**
     * 关闭本页面
     */
    private void closeActivity() {
        // this.finish() here is the activity's finish, which the anonymous callbacks reach through
        // this method.
        this.finish();
    }
}
