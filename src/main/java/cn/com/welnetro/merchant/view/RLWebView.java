/*
 * Exposes a handful of WebView settings as setters on the view, each one forwarding its argument
 * straight to the view's WebSettings.
 */
package cn.com.welnetro.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView whose settings are set on the view itself.
 */
public class RLWebView extends WebView {

	public RLWebView(Context context) {
		super(context);
	}

	public RLWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUseWideViewPort(boolean use) {
		getSettings().setUseWideViewPort(use);
	}

	public void setSupportZoom(boolean support) {
		getSettings().setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		getSettings().setBuiltInZoomControls(enabled);
	}

	/**
	 * setLightTouchEnabled is deprecated in WebSettings, so the warning is suppressed for this
	 * forwarder only.
	 */
	@SuppressWarnings("deprecation")
	public void setLightTouchEnabled(boolean enabled) {
		getSettings().setLightTouchEnabled(enabled);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		getSettings().setJavaScriptEnabled(enabled);
	}

	public void setCacheMode(int mode) {
		getSettings().setCacheMode(mode);
	}
}
