/*
 * Shows one bound card, passed in as the "userbank" extra, and lets the user unbind it. The
 * cancel-binding button opens a confirm dialog, and confirming posts the card id to the unbind
 * endpoint. On a result of 0 the activity sets RESULT_OK and closes, which the card list screen
 * uses as its signal to reload. With no extra, the fields stay blank and the unbind button does
 * nothing.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultUserBank;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.CustomDialog;

/**
 * 银行卡 详情
 */
public class BankCardDetailActivity extends BaseChildActivity {

    private TextView tv_bank;
    private TextView tv_hold_card;
    private TextView tv_card_number;
    private TextView tv_cancel_banding;
    /**
     * The card sent by BankCardSelectFragment; null when the extra is missing.
     */
    private ResultUserBank userBank;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_bank_card_detail);
    }

    @Override
    protected void processExtra() {
        // Cast to ResultUserBank because that is the type BankCardSelectFragment puts under this
        // key.
        userBank = (ResultUserBank) getIntent().getSerializableExtra("userbank");
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText(R.string.bank_card_detail);
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById();
        tv_cancel_banding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null card has no id to send, so the tap is ignored.
                if(userBank!=null) {
                    showCancelDialog(userBank.getId());
                }
            }
        });
    }

    private void findViewById() {
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        tv_hold_card = (TextView) findViewById(R.id.tv_hold_card);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        tv_cancel_banding = (TextView) findViewById(R.id.tv_cancel_banding);
        // initData runs here because it needs the TextViews found just above. It shows the card
        // only if processExtra has already loaded userBank.
        initData();
    }

    private void initData(){
        if(userBank!=null){
            tv_bank.setText(userBank.getType());
            tv_hold_card.setText(userBank.getUserName());
            tv_card_number.setText(userBank.getNum());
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

    @Override
    protected String getActivityName() {
        return BankCardDetailActivity.class.getName();
    }


    public void showCancelDialog(final String bankId) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCustomTitle("提示");
        String text = getString(R.string.personal_center_cancel_bind_bank);
        // The content string is passed as markup, wrapped in center tags.
        dialog.setCustomContent("<center>" + text + "</center>");
        //显示判定的图片，Button布局
        dialog.setJudgeLayoutUsable(true);
        //显示提交、取消的Button布局
        dialog.setUniqueLayoutUsable(false);

        dialog.setPositiveButton("确定", new CustomDialog.CustomDialogInterface() {
            @Override
            public boolean onClick() {
                // Confirming sends the id captured when the dialog was built, so the card shown
                // here is the one unbound.
                unbindBankCard(bankId);
                return true;
            }
        });
        dialog.setNegativeButton("取消", new CustomDialog.CustomDialogInterface() {
            @Override
            public boolean onClick() {
                return false;
            }
        });
        dialog.show();
    }

    private void unbindBankCard(String bankId) {
        RequestDao mTask = new RequestDao(new RequestCallbackDao() {
            @Override
            public void noResponse() {

            }

            @Override
            public void finish() {
                hideLoadingDialog();
            }

            @Override
            public void callback(Object responseJson) {
                ResultBase result = (ResultBase) JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
                // A result of 0 means the unbind succeeded; any other value shows the server's
                // description and keeps this screen open.
                switch (result.getResult()) {
                    case 0:
                        MethodUtil.showToast(BankCardDetailActivity.this, "解绑成功");
                        Intent intent = new Intent();
                        // A non-null Intent is passed on purpose. BankCardSelectActivity refreshes
                        // its list only when the code is RESULT_OK and data is non-null.
                        setResult(RESULT_OK, intent);
                        close();
                        break;
                    default:
                        MethodUtil.showToast(BankCardDetailActivity.this, result.getDescription());
                        break;
                }
            }
        });
        mTask.requestDataByPostHttps(this, "/AppApi/authen/wallet/unbindBankCard.json", RequestData.postUnbindBankCard(bankId));
        // The loading dialog appears after the request is sent, and the callback's finish hides
        // it.
        showLoadingDialog(true);
    }

    public void close() {
        finish();
    }
}
