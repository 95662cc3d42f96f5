/*
 * Hosts PointsExchangeFragment in a one-page ViewPager and adds a title-bar text link that opens
 * PointsDetailActivity. The back arrow only finishes this screen. As
 * BaseListFragment.FragmentHelper, it shows the loading dialog when the fragment reports its first
 * active load, hides it when loading stops, and hides the keyboard on request.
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
 * 我的钱包-积分信息 > 积分兑换
 */
public class PointsExchangeActivity extends BaseChildActivity implements
        BaseListFragment.FragmentHelper {
    /** viewPager适配器 */
    private CommonPageAdapter mPageAdapter;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_points_exchange);
    }

    @Override
    protected void processExtra() {
    }

    @Override
    protected void initWidgets() {

        mTxtTitle.setText(R.string.point_exchange);
        // 回退
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTxtRight2.setText(getResources().getString(
                R.string.point_exchange_detail));
        mTxtRight2.setVisibility(View.VISIBLE);
        mTxtRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen is started without finishing this one, so going back from it
                // returns here.
                Intent intent = new Intent(PointsExchangeActivity.this,
                        PointsDetailActivity.class);
                startActivity(intent);
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.points_viewpager);
        // The single tab reuses the order_manage_tab_completed string as its title, with one
        // fragment at index 0.
        mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),
                new String[] { getString(R.string.order_manage_tab_completed) },
                new String[] { PointsExchangeFragment.class.getName() }, null);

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
        return PointsExchangeActivity.class.getName();
    }

    @Override
    public void startLoading(int loadingCount) {
        // The dialog is shown only when the count reaches 1, so loads that overlap do not open a
        // second one.
        if (1 == loadingCount) {
            // 如果加载中的数量以及为1，则显示加载提示框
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
}
