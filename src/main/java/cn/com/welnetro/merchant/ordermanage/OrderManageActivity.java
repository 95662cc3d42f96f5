/*
 * Hosts the order management screen: three tabs (not started, in progress, completed) in a
 * ViewPager, each a fragment created by class name through CommonPageAdapter. Tabs are reloaded by
 * index from three paths: the refresh callback from the list adapter interface,
 * "orderManageStatus" events on EventBus, and each onResume after the first. The activity
 * registers with EventBus in processExtra and unregisters in onDestroy, so every event delivered
 * in between reaches refreshOrder.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ViewFlipper;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.view.TabPageIndicator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderManageActivity extends BaseChildActivity implements BaseListFragment.FragmentHelper, OrderManageAdapter.OrderManageInterface, OrderManageAdapter.EmptyHelper {
	private ViewFlipper mViewFlipper;
	private CommonPageAdapter mCommonPageAdapter;
	private ViewPager mViewPager;
	private int currentItem;
	private boolean isFirstTime = true;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_order_manage);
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
	protected void processExtra() {
		EventBus.getDefault().register(this);
		// Callers can open a specific tab; without the extra the first tab is shown.
		currentItem = getIntent().getIntExtra("currentItem", 0);
	}

	@Override
	protected void initWidgets() {
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderManageActivity.this.finish();
			}
		});
		mTxtTitle.setText(R.string.order_manage);
		mTxtTitle.setVisibility(View.VISIBLE);
		mImgRight1.setVisibility(View.VISIBLE);
		mImgRight1.setImageResource(R.drawable.icon_order_search);
		mImgRight1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderManageActivity.this, OrderManagerSearchActivity.class);
				startActivity(intent);
			}
		});

		mViewFlipper = (ViewFlipper) findViewById(R.id.orderManage_viewflipper);
		mViewFlipper.setDisplayedChild(0);

		mViewPager = (ViewPager) findViewById(R.id.orderManage_viewpager);
		// The title and class-name arrays are parallel, and the cached-fragment indices 0, 1 and 2
		// used below depend on this order.
		mViewPager.setAdapter(mCommonPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),
				new String[] { getString(R.string.order_manage_tab_notstarted), getString(R.string.order_manage_tab_inprogress),
						getString(R.string.order_manage_tab_completed) }, new String[] { OrderManageFragmentNotStarted.class.getName(),
						OrderManageFragmentInProgress.class.getName(), OrderManageFragmentCompleted.class.getName() }, null));
		((TabPageIndicator) findViewById(R.id.orderManage_indicator)).setViewPager(mViewPager);
		mViewPager.setCurrentItem(currentItem);
	}

	@Override
	protected String getActivityName() {
		return OrderManageActivity.class.getName();
	}

	public void startLoading(int indexPage) {

	}

	/**
	 * Hides the loading dialog that refresh, refreshOrder and onResume show before reloading.
	 */
	public void stopLoading() {
		hideLoadingDialog();
	}

	public void doWhenNotEmpty(int indexPage) {
	}

	public void doWhenEmpty(int indexPage) {
	}

	public void dismissKeyboard() {
		hideKeyboard();

	}

	/**
	 * Maps tab constants 1, 2 and 3 to cached fragments 0, 1 and 2. Only the in-progress reload
	 * shows a loading dialog here.
	 */
	@Override
	public void refresh(int pageIndex) {
		switch (pageIndex) {
		case OrderManageConstants.ORDER_TYPE_NOTCONFIRM:
			((OrderManageFragmentNotStarted) mCommonPageAdapter.getCachedFragment(0)).refreshData();
			break;
		case OrderManageConstants.ORDER_TYPE_INPROGRESS:
			showLoadingDialog(true);
			((OrderManageFragmentInProgress) mCommonPageAdapter.getCachedFragment(1)).refreshData();
			break;
		case OrderManageConstants.ORDER_TYPE_COMPLETED:
			((OrderManageFragmentCompleted) mCommonPageAdapter.getCachedFragment(2)).refreshData();
			break;
		}
	}

	/**
	 * Receives EventBus posts tagged "orderManageStatus" with a tab constant; value 4 reloads both
	 * in-progress and completed.
	 */
	@Subscriber(tag = "orderManageStatus")
	public void refreshOrder(int pageIndex) {
		switch (pageIndex) {
		case OrderManageConstants.ORDER_TYPE_NOTCONFIRM:
			((OrderManageFragmentNotStarted) mCommonPageAdapter.getCachedFragment(0)).refreshData();
			break;
		case OrderManageConstants.ORDER_TYPE_INPROGRESS:
			((OrderManageFragmentInProgress) mCommonPageAdapter.getCachedFragment(1)).refreshData();
			break;
		case OrderManageConstants.ORDER_TYPE_COMPLETED:
			// The completed tab may not be cached yet, so it is reloaded only when present.
			if ((OrderManageFragmentCompleted) mCommonPageAdapter.getCachedFragment(2) != null) {
				showLoadingDialog(true);
				((OrderManageFragmentCompleted) mCommonPageAdapter.getCachedFragment(2)).refreshData();
			}
			break;
		case OrderManageConstants.ORDER_TYPE_INPROGRESS_COMPLETED:
			showLoadingDialog(true);
			((OrderManageFragmentInProgress) mCommonPageAdapter.getCachedFragment(1)).refreshData();
			if ((OrderManageFragmentCompleted) mCommonPageAdapter.getCachedFragment(2) != null) {
				((OrderManageFragmentCompleted) mCommonPageAdapter.getCachedFragment(2)).refreshData();
			}
			break;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume, right after creation, skips this. Later resumes, such as returning
        // from search or detail screens, reload the not-started tab if it exists.
        if(!isFirstTime && mCommonPageAdapter.getCachedFragment(0) != null) {
            showLoadingDialog(true);
            ((OrderManageFragmentNotStarted) mCommonPageAdapter.getCachedFragment(0)).refreshData();
        }
        isFirstTime=false;
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
