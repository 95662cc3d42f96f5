/*
 * Shows a page in a WebView, loaded from either a URL or an HTML string passed as Intent extras,
 * under a title bar with a load-progress bar. Page script can open a chat screen through a
 * JavaScript bridge. processExtra reads the extras, initWidgets wires up the WebView and its
 * clients, and onCreate and onResume load the content. Both link clicks and bridge calls hand off
 * to ChatActivityWebView.
 */
package cn.com.welnetro.merchant.microchat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.BrowsersOpen;
import cn.com.welnetro.merchant.utils.JSONUtil;

@SuppressLint("JavascriptInterface")
public class ChatMsgActivityWebView extends BaseChildActivity {
	/**
	 * These extra keys are read by processExtra, and NATIVE_BROWSERS_OPEN reuses the URL and title
	 * keys when it starts ChatActivityWebView.
	 */
	public static final String KEY_WEB_VIEW_URL = "key_web_view_url";
	public static final String KEY_WEB_VIEW_HTML = "key_web_view_html";
	public static final String KEY_WEB_VIEW_ENCODE = "key_web_view_encode";
	public static final String KEY_WEB_VIEW_TITLE = "key_web_view_title";

	/**
	 * 录音停止
	 */
	public static final int HANDLER_RECORD_FINISHED = 111;
	/**
	 * 录音返回url
	 */
	public static final int HANDLER_RECORD_URL_BACK = 112;

	/**
	 * 结束录音
	 */
	public static final int HANDLER_END_RECODING = 113;
	


	private static final int REQ_AVATAR = 3;

	protected String mUrl;
	protected String mHtml;
	protected String mEncode;
	protected String mTitle;

	protected WebView mWebView;
	private MediaPlayer mPlayer = new MediaPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		showProgressBar();
		// A non-empty URL wins over HTML, and when both are empty or missing nothing is loaded.
		// mWebView and the extras must already be set here, because they are used as soon as
		// super.onCreate returns.
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		} else if (!TextUtils.isEmpty(mHtml)) {
			mWebView.getSettings().setDefaultTextEncodingName(mEncode);
			// The null base URL means relative links inside the HTML have no page to resolve
			// against. mEncode is used as the character set both for the settings and for the
			// data.
			mWebView.loadDataWithBaseURL(null, mHtml, "text/html", mEncode, null);
		}
	}

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_base_child_web_view);
	}

	@Override
	protected void processExtra() {
		mUrl = getIntent().getStringExtra(KEY_WEB_VIEW_URL);
		mHtml = getIntent().getStringExtra(KEY_WEB_VIEW_HTML);
		mEncode = getIntent().getStringExtra(KEY_WEB_VIEW_ENCODE);
		mTitle = getIntent().getStringExtra(KEY_WEB_VIEW_TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProgressBar();
		// This runs on every return to the screen, including right after onCreate on first start,
		// and reloads the same URL or HTML each time.
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		} else if (!TextUtils.isEmpty(mHtml)) {
			mWebView.getSettings().setDefaultTextEncodingName(mEncode);
			mWebView.loadDataWithBaseURL(null, mHtml, "text/html", mEncode, null);
		}
	}

	@Override
	protected void onDestroy() {
		mPlayer.release();
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initWidgets() {
		// set title
		mTxtTitle.setText(mTitle);
		mTxtTitle.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.ActivityBaseChildWebView$webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes this activity to page script as window.Android. From API 17 on, only methods
		// marked @JavascriptInterface, such as NATIVE_BROWSERS_OPEN, can be reached.
		mWebView.addJavascriptInterface(this, "Android");
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				setProgressBar(newProgress);
				if (100 == newProgress) {
					hideProgressBar();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				ChatActivityWebView.openLink(ChatMsgActivityWebView.this, view, url, mUrl);
				return true;
			}
		});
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
		return ChatMsgActivityWebView.class.getName();
	}

	
	private Intent intent;
    /**
    * 供 JS 调用：解析 json 参数并打开聊天页面。
    */
    @JavascriptInterface  
    public void NATIVE_BROWSERS_OPEN(String json){
    	try{
			BrowsersOpen bo = JSONUtil.parseToJavaBean(json, BrowsersOpen.class);
			intent = new Intent(this, ChatActivityWebView.class);
			String title = "与" + bo.getReceive_user_name() + "聊天中";
			intent.putExtra(KEY_WEB_VIEW_URL, bo.getUrl().toString());
			intent.putExtra(KEY_WEB_VIEW_TITLE, title);
			startActivity(intent);
			
    	 }catch (Exception e) {
			e.printStackTrace();
		 }
    }

	

	public void getReceive_user_name(String plain) {
	}

}
