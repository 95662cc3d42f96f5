/*
 * Confirmation screen shown once a card is bound. Both the back arrow and the complete button
 * simply close the activity.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;

/**
 * 绑定成功
 */
public class BankCardAddSucceedActivity extends BaseChildActivity {

    private TextView tv_banding_infor;
    private TextView tv_complete;


    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_bank_card_add_succeed);
    }

    @Override
    protected void processExtra() {

    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText(R.string.bank_card_add);
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The views must be cached before the complete button's listener is attached, or
        // tv_complete would still be null.
        findViewById();
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this screen closes, returning to whatever activity is below it.
                finish();
            }
        });
    }

    private void findViewById() {
        tv_banding_infor = (TextView) findViewById(R.id.tv_banding_infor);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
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
        return BankCardAddSucceedActivity.class.getName();
    }

}
