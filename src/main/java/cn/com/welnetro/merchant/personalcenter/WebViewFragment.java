/*
 * Loads one web address in an RLWebView and shows a retry panel when loading fails. onCreateView
 * inflates the layout and calls init, which configures the view, takes the address from the
 * "linkStr" argument and starts loading. MyWebViewClient keeps link navigation inside the same
 * view. On an error it swaps webViewRL for webViewRP, and tapping that panel calls webView(),
 * which puts a brand-new fragment with the same argument into R.id.fl_content, so a retry reruns
 * the whole setup.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.GestureUtils;
import cn.com.welnetro.merchant.view.RLWebView;

import java.util.Timer;

/**
 * 类名: WebViewFragment.java <br>
 * 注释: WEBVIEW<br>
 */
@SuppressLint("NewApi")
public class WebViewFragment extends Fragment {

	/** 链接地址 **/
	private String linkStr = "";

	/** 根布局 **/
	private View rootView;
	private RLWebView webView;
	private RelativeLayout.LayoutParams webProgressLP;
	/** 获取屏幕的宽度 **/
	private int screenWidth;
	private RelativeLayout webProgress;

	private RelativeLayout webViewRL;
	private LinearLayout webViewRP;
	/** 上下文 **/
	private Context mContext;
	/** 窗口管理者 **/
	private FragmentManager fm;
	private FragmentTransaction ft;
	/** Handler **/
	private Handler mHandler;
	/** Intent **/
	private Intent mIntent;
	/** 定时任务 **/
	private Timer timer = new Timer();

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not resolved against a
		// container; init must run after this because it looks up every view through rootView.
		rootView = inflater.inflate(R.layout.fragment_webview, null);
		init();
		return rootView;
	}

	/**
	 * 初始化
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		fm = getFragmentManager();
		mContext = this.getActivity();
		webViewRL = (RelativeLayout) rootView.findViewById(R.id.webViewRL);
		webViewRP = (LinearLayout) rootView.findViewById(R.id.webViewRP);

		screenWidth = GestureUtils.getScreenPix(mContext).widthPixels;

		webView = (RLWebView) rootView.findViewById(R.id.webView);
		webView.setClickable(true);
		webView.setUseWideViewPort(true);
		webView.setSupportZoom(false);
		webView.setBuiltInZoomControls(false);
		webView.setLightTouchEnabled(false);
		webView.setJavaScriptEnabled(true);
		webView.setCacheMode(2);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		mIntent = this.getActivity().getIntent();
		// Arguments are read only while the host activity has an intent; a link that
		// CommonUtil.objectIsNull flags falls back to a fixed default address.
		if (mIntent != null) {
			// 获取传递数据
			Bundle arguments = getArguments();
			linkStr = arguments.getString("linkStr");
			if (CommonUtil.objectIsNull(linkStr)) {
				linkStr = "http://www.baidu.com";
			}
		}
		if (!linkStr.startsWith("http://") && !linkStr.startsWith("https://")) {
			Toast.makeText(mContext, "链接地址无效", Toast.LENGTH_LONG).show();
		}
		webView.loadUrl(linkStr);
		webView.setWebViewClient(new MyWebViewClient());
	}

	/** 网络异常时重新加载webviwe **/
	private void webView() {
		// 开启事务
		ft = fm.beginTransaction();
		WebViewFragment fragmentHome = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("linkStr", getArguments().getString("linkStr"));
		fragmentHome.setArguments(bundle);
		// 替换Fragment
		ft.replace(R.id.fl_content, fragmentHome);
		// 提交事务
		ft.commit();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Hides the web content and shows the retry panel; the click listener is set again on
			// each error, replacing any earlier one.
			webViewRL.setVisibility(View.GONE);
			webViewRP.setVisibility(View.VISIBLE);
			webViewRP.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					webView();
				}
			});
			Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
		}

	}

}
