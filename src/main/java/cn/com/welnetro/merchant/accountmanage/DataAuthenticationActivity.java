/*
 * Data authentication form screen: it sets the title and back button and binds the name, ID card,
 * company, address, contact, phone and submit views. In this class none of these views gets a
 * listener or data, and processExtra reads nothing from the intent, so the screen shows the layout
 * as is and only Back acts.
 */
package cn.com.welnetro.merchant.accountmanage;

import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;

/**
 * <pre>
 * 用途 : 资料认证
 * 
 * </pre>
 */
public class DataAuthenticationActivity extends BaseChildActivity {

    /**
     * Bound in findViewById, called from initWidgets after the content view is set.
     */
    private TextView et_username, et_id_card, et_company, et_address, et_connector, et_phone, tv_submit;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_data_authentication);
    }

    @Override
    protected void processExtra() {
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText("资料认证");
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                finish();
            }
        });

        findViewById();
    }

    private void findViewById() {
        et_username = (TextView) findViewById(R.id.et_username);
        et_id_card = (TextView) findViewById(R.id.et_id_card);
        et_company = (TextView) findViewById(R.id.et_company);
        et_address = (TextView) findViewById(R.id.et_address);
        et_connector = (TextView) findViewById(R.id.et_connector);
        et_phone = (TextView) findViewById(R.id.et_phone);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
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
        // Returns the fully qualified class name as this screen's name for the base class.
        return DataAuthenticationActivity.class.getName();
    }

}
