package cn.com.welnetro.merchant.msgmanage;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.view.TabPageIndicator;

/**
 * 消息管理: system messages and transport messages in two tabs. Opened from the home screen
 * (which reloads its unread count when this screen returns) and from message notifications.
 */
public class MsgManageActivity extends BaseChildActivity implements BaseListFragment.FragmentHelper, CommonMessageAdapter.BottomClickListener {

	private CommonPageAdapter mPageAdapter;
	private boolean isFirstTime = true;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_common_viewpager);
	}

	@Override
	protected void processExtra() {

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("消息管理");
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		ViewPager mViewPager = (ViewPager) findViewById(R.id.layout_viewpager);
		// Tab 0 is SystemMessageFragment, tab 1 TransportMessageFragment.
		mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),
				new String[] { "系统消息", getString(R.string.msg_manage_transport) },
				new String[] { SystemMessageFragment.class.getName(), TransportMessageFragment.class.getName() },
				null);
		mViewPager.setAdapter(mPageAdapter);
		((TabPageIndicator) findViewById(R.id.layout_indicator)).setViewPager(mViewPager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from a screen a message opened reloads the lists, so read and deleted
		// messages show.
		if (!isFirstTime) {
			refresh();
		}
		isFirstTime = false;
	}

	@Override
	public void refresh() {
		for (int i = 0; i < mPageAdapter.getCount(); i++) {
			BaseListFragment fragment = (BaseListFragment) mPageAdapter.getCachedFragment(i);
			if (fragment != null) {
				fragment.refreshData();
			}
		}
	}

	@Override
	public void startLoading(int loadingCount) {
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
		return MsgManageActivity.class.getName();
	}
}
