/*
 * Hosts the bank card list as a single ViewPager page holding BankCardSelectFragment. A title-bar
 * "添加" action opens BankCardAddActivity. The activity serves the fragment's helper callbacks for
 * the loading dialog and the keyboard. It reloads that fragment either through refresh or when the
 * detail screen, started by the fragment with request code 1, returns RESULT_OK after an unbind.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;

/**
 * 银行卡列表
 */
public class BankCardSelectActivity extends BaseChildActivity implements BaseListFragment.FragmentHelper,
        BankCardSelectAdapter.BankCardSelectInterface {


    /**
     * Must equal the request code BankCardSelectFragment uses. The fragment starts the detail
     * screen through this activity, so the result arrives in onActivityResult here.
     */
    private final int userbankREQ = 1;

    private CommonPageAdapter mPageAdapter;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_bank_card_select);
    }

    @Override
    protected void processExtra() {

    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText(R.string.bank_card_select);
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTxtRight2.setVisibility(View.VISIBLE);
        mTxtRight2.setText("添加");
        mTxtRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BankCardSelectActivity.this, BankCardAddActivity.class);
                startActivity(intent);
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.bank_viewpager);
        // One title and one fragment class name give a single page, at index 0.
        mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(), new String[]{getString(R.string.order_manage_tab_completed)},
                new String[]{BankCardSelectFragment.class.getName(),}, null);
        viewPager.setAdapter(mPageAdapter);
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
        return BankCardSelectActivity.class.getName();
    }

    @Override
    public void startLoading(int loadingCount) {
        // Shows the dialog only when loadingCount is 1; any other count leaves the screen as it
        // is.
        if (1 == loadingCount) {
            showLoadingDialog(true);
        }
    }

    @Override
    public void stopLoading() {
        hideLoadingDialog();
    }

    @Override
    public void dismissKeyboard() {
        hideKeyboard();
    }

    @Override
    public void refresh(int pageIndex) {
        // Page index 1 maps to the cached fragment at position 0, and any other index does
        // nothing.
        switch (pageIndex) {
            case 1:
                BankCardSelectFragment fragment0 = (BankCardSelectFragment) mPageAdapter.getCachedFragment(0);
                fragment0.refreshData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case userbankREQ:
                if (RESULT_OK == resultCode) {
                    // Both RESULT_OK and non-null data are required; BankCardDetailActivity sends
                    // an empty Intent to meet this.
                    if (data != null) {
                        BankCardSelectFragment fragment0 = (BankCardSelectFragment) mPageAdapter.getCachedFragment(0);
                        fragment0.refreshData();
                    }
                }
                break;
        }
    }
}
