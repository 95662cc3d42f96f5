/*
 * Child activity that displays either a remote URL or an inline HTML string, chosen from intent
 * extras, in a JavaScript-enabled WebView. The base onCreate runs processExtra and initWidgets
 * first, so by the time this onCreate loads content the fields and mWebView are already set. Load
 * progress reported by the chrome client drives the header progress bar.
 */
package cn.com.welnetro.merchant.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.welnetro.merchant.R;

@SuppressLint("JavascriptInterface")
public class BaseChildActivityWebView extends BaseChildActivity {

    /**
     * Intent extra keys read by processExtra; callers put the address or page source, its encoding
     * and the header title under them.
     */
    public static final String KEY_WEB_VIEW_URL = "key_web_view_url";
    public static final String KEY_WEB_VIEW_HTML = "key_web_view_html";
    public static final String KEY_WEB_VIEW_ENCODE = "key_web_view_encode";
    public static final String KEY_WEB_VIEW_TITLE = "key_web_view_title";

    protected WebView mWebView;
    protected String mUrl;
    protected String mHtml;
    protected String mEncode;
    protected String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgressBar();
        // A non-empty URL wins; HTML is only loaded when the URL extra is missing or empty, and
        // nothing is loaded if both are.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else if (!TextUtils.isEmpty(mHtml)) {
            WebSettings mWebSettings = mWebView.getSettings();
            mWebSettings.setDefaultTextEncodingName(mEncode);
            // The same encoding extra sets the default text encoding, the charset in the MIME type
            // and the data encoding.
            mWebView.loadDataWithBaseURL(null, mHtml, "text/html; charset=" + mEncode, mEncode, null);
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

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initWidgets() {
        mTxtTitle.setText(mTitle);
        mTxtTitle.setVisibility(View.VISIBLE);
        // The left image acts as back and simply finishes this activity.
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.ActivityBaseChildWebView$webview);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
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
        // Keep navigation inside this WebView
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here means the framework does not hand the
                // link to another app.
                view.loadUrl(url);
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
        return BaseChildActivityWebView.class.getName();
    }

}
