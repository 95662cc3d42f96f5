/*
 * Shows the address category menu. Each of its three rows writes a display title, a type code
 * ("0", "1" or "2") and a false isShowCheckBox into shared preferences, then starts the matching
 * management screen. The first two rows open AddressManageActivity and the third opens
 * CabinetAddressManageActivity.
 */
package cn.com.welnetro.merchant.address;

import android.content.Intent;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.dispatch.CabinetAddressManageActivity;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

/**
 * 选择地址
 *
 */
public class AddressSelectActivity extends BaseChildActivity {

    /**
     * Created again inside each click handler, so it always wraps this activity.
     */
    private SharedPreferencesUtil sharedPreferencesUtil;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_address_select);

    }

    @Override
    protected void processExtra() {
    }

    @Override
    protected void initWidgets() {
        // The title-bar left image acts as back and closes this screen.
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTxtTitle.setText(R.string.address_manage);
        mTxtTitle.setVisibility(View.VISIBLE);

        findViewById(R.id.rl_homework_list).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sharedPreferencesUtil = new SharedPreferencesUtil(AddressSelectActivity.this);
                sharedPreferencesUtil.saveString("addressTitle", "作业单地址");
                sharedPreferencesUtil.saveString("addressType", "0");// 0：作业单地址
                sharedPreferencesUtil.saveBoolean("isShowCheckBox", false);
                Intent intent = new Intent(AddressSelectActivity.this, AddressManageActivity.class);
                // Only this row also passes isShowCheckBox as an Intent extra; the other rows set
                // it only in shared preferences.
                intent.putExtra("isShowCheckBox", false);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_receive_address).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sharedPreferencesUtil = new SharedPreferencesUtil(AddressSelectActivity.this);
                sharedPreferencesUtil.saveString("addressTitle", "装卸货地址");
                // Same target screen as the first row, so the stored title and type are all that
                // set the two apart.
                sharedPreferencesUtil.saveString("addressType", "1");// 1：装卸货地址
                sharedPreferencesUtil.saveBoolean("isShowCheckBox", false);
                Intent intent = new Intent(AddressSelectActivity.this, AddressManageActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_cabinet_address).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sharedPreferencesUtil = new SharedPreferencesUtil(AddressSelectActivity.this);
                sharedPreferencesUtil.saveString("addressTitle", "提还柜地址");
                sharedPreferencesUtil.saveString("addressType", "2");// 2：提还柜地址
                sharedPreferencesUtil.saveBoolean("isShowCheckBox", false);
                // Cabinet addresses go to a separate management screen, not AddressManageActivity.
                Intent intent = new Intent(AddressSelectActivity.this, CabinetAddressManageActivity.class);
                startActivity(intent);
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
    @Override
    protected String getActivityName() {
        return AddressSelectActivity.class.getName();
    }
}
