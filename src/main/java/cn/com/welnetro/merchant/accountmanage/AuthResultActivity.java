/*
 * Read-only audit result screen with two tabs, real-name and company authentication, each backed
 * by a fragment that CommonPageAdapter creates from its class name. The customer record from the
 * starting intent is kept and exposed through a getter for code holding this activity. A
 * TabPageIndicator is bound to the ViewPager so tab titles and paging stay in step.
 */
package cn.com.welnetro.merchant.accountmanage;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ViewFlipper;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.model.ResultCustomerIntoCustomerCenter;
import cn.com.welnetro.merchant.view.TabPageIndicator;

public class AuthResultActivity extends BaseChildActivity {

    private ViewFlipper mViewFlipper;
    private ViewPager mViewPager;
    private CommonPageAdapter mCommonPageAdapter;
    /**
     * Never assigned in this class, so it keeps its default 0 and the real-name tab opens first.
     */
    private int currentItem;
    private ResultCustomerIntoCustomerCenter customerIntoCustomerCenter;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_common_viewpager);
    }

    @Override
    protected void processExtra() {
        Intent intent = getIntent();
        customerIntoCustomerCenter = (ResultCustomerIntoCustomerCenter) intent
                .getSerializableExtra(ResultCustomerIntoCustomerCenter.class.getName());
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText("认证信息");
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                finish();
            }
        });

        mViewFlipper = (ViewFlipper) findViewById(R.id.layout_viewflipper);
        // Shows the flipper's first child, the child that holds the pager.
        mViewFlipper.setDisplayedChild(0);

        mViewPager = (ViewPager) findViewById(R.id.layout_viewpager);
        // Titles and fragment class names are paired by index, so both arrays must keep the same
        // length and order.
        mViewPager.setAdapter(
                mCommonPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),
                        new String[] { getString(R.string.real_name_authentication),
                                getString(R.string.company_authentication) },
                        new String[] { ResultAuthenticationRealNameFragment.class.getName(),
                                ResultAuthenticationCompanyFragment.class.getName() },
                        null));
        TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.layout_indicator);
        // The indicator needs the pager to have its adapter already, which is why the adapter is
        // set first.
        tabPageIndicator.setViewPager(mViewPager);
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
        return AuthResultActivity.class.getName();
    }

    /**
     * Returns the record read in processExtra, or null if the intent carried none.
     */
    public ResultCustomerIntoCustomerCenter getCustomerIntoCustomerCenter() {
        return customerIntoCustomerCenter;
    }

}
