/*
 * Hosts the transport message screen: a title, a back button and a ViewPager with a single page
 * backed by TransportMessageFragment. It serves as that fragment's FragmentHelper, turning its
 * loading callbacks into this activity's loading dialog. Every resume after the first opens the
 * dialog and reloads the cached fragment, so the list is current again when the user comes back
 * from a screen opened from a message.
 */
package cn.com.welnetro.merchant.msgmanage;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.utils.JSONUtil;

/**
 * 运输消息
 */
public class TransportMessageActivity extends BaseChildActivity implements BaseListFragment.FragmentHelper, CommonMessageAdapter.BottomClickListener{

	/**
	 * Kept so onResume can reach the fragment this adapter created.
	 */
	private CommonPageAdapter mPageAdapter;
	/**
	 * Cleared at the end of the first onResume, so the reload below runs only on later resumes and
	 * the first load is left to the fragment.
	 */
	private boolean isFirstTime = true;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_message);
	}

	@Override
	protected void processExtra() {

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.msg_manage_transport);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});

		ViewPager mViewPager = (ViewPager) findViewById(R.id.layout_viewpager);
		// One title and one fragment class name, so the pager has exactly one page, at index 0.
		mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(),
				new String[] {
				getString(R.string.order_manage_tab_completed) }, new String[] {
				TransportMessageFragment.class.getName() },
				null);
		mViewPager.setAdapter(mPageAdapter);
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
		return TransportMessageActivity.class.getName();
	}

	private void close() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On later resumes, for example after coming back from the wallet or the order detail,
		// page 0 is reloaded under a loading dialog.
		if (!isFirstTime) {
			showLoadingDialog(true);
			((TransportMessageFragment) mPageAdapter.getCachedFragment(0)).refreshData();
		}
		isFirstTime = false;
	}

	@Override
	public void startLoading(int loadingCount) {
		// Only the first of overlapping loads opens the dialog; a count of 2 or more leaves the
		// open dialog as it is.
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
	public void refresh() {
	}

	/**
	 * 重置消息状态
	 */
	private void postMessageUpdateMessageReaded(final int type) {
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {

			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson,
						ResultBase.class);
				switch (resultBase.getResult()) {
					case 0:

						break;

					default:
						break;
				}

			}
		});
		mTask.requestDataByPostHttps(
				this,
				"/AppApi/authen/message/updateMessageReaded.json",
				RequestData
						.postMessageUpdateMessageReaded(type));
		showLoadingDialog(true);
	}
}
