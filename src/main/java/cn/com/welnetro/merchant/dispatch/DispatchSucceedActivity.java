/*
 * Shows the screen after a dispatch is published and offers two ways on: view the orders or
 * publish another. The typeFlag extra is read in processExtra and is false when absent. It decides
 * which publishing screen the second button reopens. Both buttons start their next screen with
 * FLAG_ACTIVITY_CLEAR_TOP, then call AppManager's finishAllActivity and finish this activity.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.ordermanage.OrderManageActivity;
import cn.com.welnetro.merchant.utils.AppManager;

/**
 * 发布成功页面
 */
public class DispatchSucceedActivity extends BaseChildActivity {

    @Override
    protected String getActivityName() {
        return DispatchSucceedActivity.class.getName();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_dispatch_succeed);
    }

    @Override
    protected void processExtra() {
        // The default of false sends the continue button to OrdinaryDeliveryActivity.
        typeFlag = getIntent().getBooleanExtra("typeFlag", false);
    }

    @Override
    protected void initWidgets() {

        mTxtTitle.setText(R.string.dispatch_succeed);
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_check_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DispatchSucceedActivity.this, OrderManageActivity.class);
                // The order screen is started before the AppManager call, and finish then closes
                // this activity as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                AppManager.getAppManager().finishAllActivity();
                finish();
            }
        });

        findViewById(R.id.tv_keep_dispatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true reopens ContainerShippingActivity and false reopens
                // OrdinaryDeliveryActivity; apart from the target class, both branches run the
                // same launch and finish steps.
                if (typeFlag) {
                    Intent intent = new Intent(DispatchSucceedActivity.this, ContainerShippingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                    finish();
                } else {
                    Intent intent = new Intent(DispatchSucceedActivity.this, OrdinaryDeliveryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                    finish();
                }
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

    private boolean typeFlag;

}
