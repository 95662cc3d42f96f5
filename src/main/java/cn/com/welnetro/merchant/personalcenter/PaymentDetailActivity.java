/*
 * Shows payment details in a single-page ViewPager hosting PaymentDetailFragment, and lets the
 * user narrow them by time range from a dropdown under the right title-bar icon. Picking an option
 * stores the item's id as a string in mOtherJSON and tells the cached fragment to refresh;
 * getmOtherJSON exposes that value. Through FragmentHelper, the fragment can show or hide the
 * loading dialog and dismiss the keyboard.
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
 * 收支明细
 */
public class PaymentDetailActivity extends BaseChildActivity implements BaseListFragment.FragmentHelper {

    private CommonPageAdapter mPageAdapter;
	
	private DropdownList mDropdownList;
	/** 下拉图片选择搜索条件0是全部，1是最近七天，2是最近三个月，3是最近六个月，4是最近一年，5是最近三年*/
	private String mOtherJSON = "0";

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_payment_detail);
    }

	@Override
	protected void processExtra() {
	}

    @Override
    protected void initWidgets() {
        //导航条
        mTxtTitle.setText(R.string.income_detail);
        
        mImgLeft.setOnClickListener(new View.OnClickListener()  {
            public void onClick(View paramView)  {
                finish();
            }
        });
        // 子Fragments
        ViewPager viewPager = (ViewPager) findViewById(R.id.layout_viewpager);
        // The adapter receives the initial "0" string itself; doSearch later replaces only this
        // field, so the current value is available through getmOtherJSON, not through the adapter.
        mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),
                new String[]{getString(R.string.order_manage_tab_completed)},
                new String[]{PaymentDetailFragment.class.getName()},mOtherJSON);
        viewPager.setAdapter(mPageAdapter);
        
        // 导航条元素
		mImgRight1.setImageResource(R.drawable.icon_payment_detail);
		mImgRight1.setVisibility(View.VISIBLE);
		// mDropdownList is created further down; this works because the listener reads it only
		// when the icon is clicked.
		mImgRight1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Opens under the icon, offset by -50 on x and 0 on y.
				mDropdownList.showAsDropDown(view, -50, 0);
			}
		});
		// Item ids 0 to 5 are the codes listed on mOtherJSON.
		List<DropdownListItem> conditionList = new ArrayList<DropdownListItem>();
		conditionList.add(new DropdownListItem(0, "查看全部"));
		conditionList.add(new DropdownListItem(1, "最近七天"));
		conditionList.add(new DropdownListItem(2, "近三个月"));
		conditionList.add(new DropdownListItem(3, "近六个月"));
		conditionList.add(new DropdownListItem(4, "近一年"));
		conditionList.add(new DropdownListItem(5, "近三年"));

		// The width is a fifth of the screen width in pixels, so 1080 gives 216.
		mDropdownList = new DropdownList(this, new DropdownListSearchConditionAdapter(this, conditionList), (int) (getResources()
				.getDisplayMetrics().widthPixels / 5), new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DropdownListItem item = ((DropdownListItem) ((Adapter) parent.getAdapter()).getItem(position));
				// Dismisses the list first, then searches with the chosen item's id.
				mDropdownList.dismiss();
				doSearch(item.getId());
			}
		});
    }

	/**
	 * 按所选时间条件查询
	 * 
	 * @param id
	 */
	private void doSearch(int id) {
		// Stored as a string, so id 3 becomes "3"; page 0's fragment is then told to refresh.
		mOtherJSON = id + "";
		((PaymentDetailFragment) mPageAdapter.getCachedFragment(0)).refreshData();
	}

	public String getmOtherJSON() {
		return mOtherJSON;
	}
	
	@Override
	protected void doWhenSwitchRight() {
	}
	@Override
	protected void doWhenSwitchLeft() {
	}

	@Override
	protected void doWhenSwitchMiddle() {
	}

 
	@Override
	protected String getActivityName() {
		return PaymentDetailActivity.class.getName();
	}

	@Override
    public void startLoading(int loadingCount)  {
        // Only a loadingCount of 1 shows the dialog, and a count of 2 leaves it alone; stopLoading
        // hides it whatever the count.
        if (1 == loadingCount) {
            showLoadingDialog(true);
        }
    }

    @Override
    public void stopLoading()  {
        hideLoadingDialog();
    }
    
    @Override
	public void dismissKeyboard() {
    	hideKeyboard();
	}
}
