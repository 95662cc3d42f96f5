/*
 * Shows an advertisement's HTML, passed as the "adContent" extra, in a WebView under a title bar
 * whose left image closes the screen. processExtra reads the extra, and initWidgets sets the title
 * and then calls initViews, which configures the WebView, turns the content into a full page if
 * needed, appends an image-resizing script and loads it.
 */
package cn.com.welnetro.merchant.main;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;

public class AdvertisementContentActivity extends BaseChildActivity {
	private WebView webView;
	private String adContent;
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_advertisement_content);
	}
	
	@Override
	protected void processExtra() {
		adContent = getIntent().getStringExtra("adContent");
	}

	@Override
	protected void initWidgets() {
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTxtTitle.setVisibility(View.VISIBLE);
		mTxtTitle.setText("资讯详情");
		initViews();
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

	private void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		
		WebSettings webSettings = webView.getSettings();
        //使能JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        
        
        //构建一个让图片自适应宽度的脚本段
      	String css="<script type=\"text/javascript\">"+
                "var imgs = document.getElementsByTagName('img');"+    
                "for(var i = 0; i<imgs.length; i++){"+
                   "imgs[i].style.width = '100%';"+    
                   "imgs[i].style.height = 'auto';"+    
                "}"+
                "</script>"; 
        
        // A fragment such as "<p>x</p>" becomes "<html><body><p>x</p></body></html>" plus the
        // script, while content already holding "<html>" only gets the script appended. The script
        // goes last so that every img element has been parsed when it runs.
        if (! adContent.contains("<html>")) {
        	adContent = "<body>" + adContent + "</body>";
        	
        	adContent = "<html>" + adContent + "</html>";
        	//将脚本段写入网页，将包含图片的网页自适应手机屏幕宽度
        	adContent += css;
        }else {
        	adContent +=css;
		}
        
        // 判空
        if (! adContent.equals("") && adContent != null) {
        	// The base URL lets relative links and image paths in the content resolve, and the
        	// data is read as UTF-8 HTML.
        	webView.loadDataWithBaseURL("https://www.baidu.com/", adContent, "text/html", "utf-8", null);
		}
	}

	@Override
	protected String getActivityName() {
		return AdvertisementContentActivity.class.getName();	
	}


}
