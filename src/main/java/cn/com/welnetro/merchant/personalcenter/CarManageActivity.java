/*
 * Hosts a two-tab pager, my cars and the blacklist, with a tab indicator and bottom buttons that
 * open CarAddActivity and DriverAddActivity. The starting tab comes from the currentItem extra.
 * The fragment, blacklist and empty-list callbacks it implements all have empty bodies. Its only
 * refresh logic is in onResume, which reloads the blacklist tab each time the screen comes back to
 * the foreground after it is first shown.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ViewFlipper;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.ordermanage.OrderManageAdapter;
import cn.com.welnetro.merchant.view.TabPageIndicator;

public class CarManageActivity extends BaseChildActivity implements BaseListFragment.FragmentHelper, BlackListAdapter.BlackListInterface, OrderManageAdapter.EmptyHelper {

	private int currentItem;
	private ViewPager mViewPager;
	private CommonPageAdapter mCommonPageAdapter;
	private ViewFlipper mViewFlipper;
	/**
	 * Lets onResume skip the reload on the first resume, which comes right after initWidgets has
	 * built the pager.
	 */
	private boolean isFirstTime = true;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_car_manage);
	}

	@Override
	protected void processExtra() {
		// Tab to open: 0 for my cars and 1 for the blacklist, following the adapter's class order
		// below; it defaults to 0.
		currentItem = getIntent().getIntExtra("currentItem", 0);
	}

	@Override
	protected void initWidgets() {
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTxtTitle.setText(R.string.car_manage);
		mTxtTitle.setVisibility(View.VISIBLE);

		mViewFlipper = (ViewFlipper) findViewById(R.id.layout_viewflipper);
		mViewFlipper.setDisplayedChild(0);

		mViewPager = (ViewPager) findViewById(R.id.layout_viewpager);
		// Titles and fragment class names are paired by index, so tab 1 is
		// CarManageFragmentBlackList, which the cast in onResume relies on.
		mViewPager.setAdapter(mCommonPageAdapter = new CommonPageAdapter(getSupportFragmentManager(), new String[] { getString(R.string.car_manage_my_car),
				getString(R.string.car_manage_black_list) }, new String[] { CarManageFragmentMyCar.class.getName(), CarManageFragmentBlackList.class.getName() }, null));

		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.layout_indicator);
		mIndicator.setViewPager(mViewPager);

		mViewPager.setCurrentItem(currentItem);

		findViewById(R.id.llyt_bottom).setBackgroundResource(R.color.base);

		// Each of the two bottom buttons opens its add screen without extras and without waiting
		// for a result.
		findViewById(R.id.tv_add_car).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarManageActivity.this, CarAddActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.tv_add_driver).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarManageActivity.this, DriverAddActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void startLoading(int loadingCount) {

	}

	@Override
	public void stopLoading() {

	}

	@Override
	public void dismissKeyboard() {

	}

	@Override
	protected String getActivityName() {
		return CarManageActivity.class.getName();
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
	public void doWhenEmpty(int tabPos) {

	}

	@Override
	public void doWhenNotEmpty(int tabPos) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on later resumes, such as after returning from an add screen or from
		// GroupManageActivity, so the blacklist shows the current data.
		if (!isFirstTime) {
			// Gets the cached fragment at index 1 and casts it; the cast only holds while the
			// blacklist class stays second in the adapter's class array.
			CarManageFragmentBlackList mCarManageFragmentBlackList = (CarManageFragmentBlackList) mCommonPageAdapter.getCachedFragment(1);
			mCarManageFragmentBlackList.refreshData();
		}
		isFirstTime = false;
	}

	@Override
	public void refresh(int tabPos) {

	}

}
