/*
 * Hosts two pages of evaluations, received and sent, in a ViewPager with a tab indicator.
 * processExtra reads the starting tab from the "currentItem" extra, which defaults to 0.
 * initWidgets applies that tab after the adapter and indicator are attached. Every callback
 * required by the two implemented helper interfaces is left empty here.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ViewFlipper;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.ordermanage.OrderManageAdapter;
import cn.com.welnetro.merchant.view.TabPageIndicator;

public class CommentManageActivity extends BaseChildActivity implements BaseListFragment.FragmentHelper,
		OrderManageAdapter.EmptyHelper {
	private ViewPager mViewPager;

	private CommonPageAdapter mCommonPageAdapter;

	private ViewFlipper mViewFlipper;

	/**
	 * This is the index of the first page to show. By the adapter's array order, 0 is the received
	 * page and 1 is the sent page.
	 */
	private int currentItem;

	@Override
	protected String getActivityName() {
		return CommentManageActivity.class.getName();
	}

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_common_viewpager);
	}

	@Override
	protected void processExtra() {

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
		mTxtTitle.setText(R.string.comment_manage);
		mTxtTitle.setVisibility(View.VISIBLE);

		mViewFlipper = (ViewFlipper) findViewById(R.id.layout_viewflipper);

		// Child 0 of the flipper is shown whenever the widgets are set up.
		mViewFlipper.setDisplayedChild(0);

		mViewPager = (ViewPager) findViewById(R.id.layout_viewpager);

		// The title array and the fragment class array are parallel, so entry i in each describes
		// the same page. The same order fixes what each currentItem value opens.
		mCommonPageAdapter = new CommonPageAdapter(getSupportFragmentManager(), new String[] { getString(R.string.comment_manage_receive),
				getString(R.string.comment_manage_send) }, new String[] { CommentManageFragmentReceive.class.getName(),
				CommentManageFragmentSend.class.getName() }, null);
		mViewPager.setAdapter(mCommonPageAdapter);

		TabPageIndicator mTabPageIndicator = (TabPageIndicator) findViewById(R.id.layout_indicator);
		mTabPageIndicator.setViewPager(mViewPager);

		// The initial page is selected last, once the pager has its adapter and the indicator is
		// bound to it.
		mViewPager.setCurrentItem(currentItem);

	}

	@Override
	public void startLoading(int loadingCount) {
	}

	@Override
	public void stopLoading() {
	}

	@Override
	public void doWhenEmpty(int pageIndex) {
	}

	@Override
	public void doWhenNotEmpty(int pageIndex) {
	}

	@Override
	public void dismissKeyboard() {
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

}
