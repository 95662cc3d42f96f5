/*
 * Hosts a web page inside WebViewFragment. The intent supplies "url" and "title"; the title goes
 * to the header and the URL is handed to a new fragment placed in R.id.fl_content. initWidgets
 * relies on processExtra having already read both extras, and the back image simply finishes the
 * activity.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;

/**
 * 类名: WebViewActivity.java <br>
 * 注释: WEBVIEW的activity<br>
 */
@SuppressLint("NewApi")
public class WebViewActivity extends BaseChildActivity {
	private String url;
	private String title;

	private FragmentManager fm;
	@SuppressWarnings("unused")
	private FragmentTransaction ft;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void processExtra() {
		// Either extra may be absent and stay null; WebViewFragment replaces a link that
		// CommonUtil.objectIsNull flags with its default address.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
	}

	@SuppressLint("NewApi")
	@Override
	protected void initWidgets() {
		mTxtTitle.setText(title);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebViewActivity.this.finish();
			}
		});

		// Uses the platform android.app FragmentManager, matching WebViewFragment's
		// android.app.Fragment base class.
		fm = this.getFragmentManager();
		initWebView();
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

	/**
	 * Replaces whatever is in fl_content with a fresh fragment. The bundle key "linkStr" must
	 * match what WebViewFragment.init reads, and the fragment's retry path reuses the same
	 * container id and key.
	 */
	private void initWebView() {
		// 开启事务
		ft = fm.beginTransaction();
		WebViewFragment fragmentHome = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("linkStr", url);
		fragmentHome.setArguments(bundle);
		// 替换Fragment
		ft.replace(R.id.fl_content, fragmentHome);
		// 提交事务
		ft.commit();
	}

	@Override
	protected String getActivityName() {
		return WebViewActivity.class.getName();
	}
}
