/*
 * Shows a one-page ViewPager holding PointsDetailFragment, plus a title-bar drop-down that filters
 * points records by time range. Choosing an entry stores its id as a string in mOtherJSON and asks
 * the cached fragment to reload. The fragment reads that value back through getmOtherJSON when it
 * builds its request. The FragmentHelper methods let the fragment drive the loading dialog and
 * hide the keyboard.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.view.DropdownList;
import cn.com.welnetro.merchant.view.DropdownListItem;
import cn.com.welnetro.merchant.view.DropdownListSearchConditionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包->积分信息 > 积分详情
 */
public class PointsDetailActivity extends BaseChildActivity implements
        BaseListFragment.FragmentHelper {

    private DropdownList mDropdownList;

    private CommonPageAdapter mPageAdapter;
    
    /**
     * This is the time-range id sent with the query, kept as a string. "0" matches the first
     * drop-down entry, so the first load is unfiltered.
     */
    private String mOtherJSON = "0";

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_points_detail);
    }

    @Override
    protected void processExtra() {
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText(R.string.points_detail);
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.layout_viewpager);
        // There is one tab title and one fragment class name, both at index 0, which is the index
        // doSearch relies on.
        mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),
                new String[] { getString(R.string.order_manage_tab_completed) },
                new String[] { PointsDetailFragment.class.getName() }, null);
        viewPager.setAdapter(mPageAdapter);

        mImgRight1.setImageResource(R.drawable.icon_payment_detail);
        mImgRight1.setVisibility(View.VISIBLE);
        mImgRight1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The -50 pixel x offset pulls the list left of the icon so it stays near the
                // screen's right edge.
                mDropdownList.showAsDropDown(v, -50, 0);
            }
        });

        // These ids, 0 to 5, are the values that reach doSearch and the request. The list order
        // matches the ids.
        List<DropdownListItem> conditionList = new ArrayList<DropdownListItem>();
        conditionList.add(new DropdownListItem(0, "查看全部"));
        conditionList.add(new DropdownListItem(1, "最近七天"));
        conditionList.add(new DropdownListItem(2, "近三个月"));
        conditionList.add(new DropdownListItem(3, "近六个月"));
        conditionList.add(new DropdownListItem(4, "近一年"));
        conditionList.add(new DropdownListItem(5, "近三年"));

        // The popup is one fifth of the screen width, for example 216 px on a 1080 px wide screen.
        mDropdownList = new DropdownList(this,
                new DropdownListSearchConditionAdapter(this, conditionList),
                getResources().getDisplayMetrics().widthPixels / 5,
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        DropdownListItem item = (DropdownListItem) ((Adapter) parent
                                .getAdapter()).getItem(position);
                        // The popup is dismissed before reloading, so it does not stay open over
                        // the loading dialog.
                        mDropdownList.dismiss();
                        doSearch(item.getId());
                    }
                });
    }

    private void doSearch(int time) {
        mOtherJSON = time + "";
        PointsDetailFragment fragment = (PointsDetailFragment) mPageAdapter
                .getCachedFragment(0);

        fragment.refreshData();
    }

    public String getmOtherJSON() {
        return mOtherJSON;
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
        return PointsDetailActivity.class.getName();
    }

    @Override
    public void startLoading(int loadingCount) {
        // A count of 1 means the first request has started; higher counts skip showing the dialog
        // again.
        if (1 == loadingCount) {
            // 如果加载中的数量以及为1，则显示加载提示框
            showLoadingDialog(true);
        }
    }

    @Override
    public void stopLoading() {
        // The dialog is hidden whenever any load stops, whatever the count.
        hideLoadingDialog();
    }

    @Override
    public void dismissKeyboard() {
        hideKeyboard();
    }

}
