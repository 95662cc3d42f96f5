/*
 * Hosts a chat web page in a WebView and exposes this activity to its scripts as the bridge object
 * Android, so the page can ask for photos, voice recordings, playback and link opening. Photos
 * chosen through the album screen and finished voice recordings are uploaded asynchronously to an
 * OSS bucket. The resulting URL goes back to the page through sendURL, which calls
 * ImNativePlungsManager.NATIVE_PLUNG_RECEIVE with a type code ('1' photo, '2' voice) and a rounded
 * size or duration. Recording events and upload results pass through mHandler, whose message codes
 * chain recording done, upload and reply.
 */
package cn.com.welnetro.merchant.microchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.AlbumActivity;
import cn.com.welnetro.merchant.album.AlbumUtil;
import cn.com.welnetro.merchant.album.PhotoEntity;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.utils.AliyuncsUtil;
import cn.com.welnetro.merchant.utils.LogMgr;
import cn.com.welnetro.merchant.utils.MethodUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.math.BigDecimal;

@SuppressLint("JavascriptInterface") public class ChatActivityWebView extends BaseChildActivity {
	public static final String	KEY_WEB_VIEW_URL = "key_web_view_url";
	public static final String	KEY_WEB_VIEW_HTML = "key_web_view_html";
	public static final String	KEY_WEB_VIEW_ENCODE = "key_web_view_encode";

	/**
	 * 标题
	 */
	public static final String KEY_WEB_VIEW_TITLE = "key_web_view_title";

	/**
	 * These fields are read from the intent in processExtra. A non-empty mUrl takes precedence
	 * over mHtml when loading, and mUrl is also the host reference for openLink.
	 */
	protected String		mUrl;
	protected String		mHtml;
	protected String		mEncode;
	protected String		mTitle;
	protected WebView		mWebView;
	
	/**
	 * One player is reused for every playback request. It is reset before each new source and
	 * released in onDestroy.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();
	/**
	 * Guards NATIVE_RECORDING_START against starting a second take. It is cleared only in
	 * finishRecord.
	 */
	private boolean     isRecording = false;

	/**
	 * The finished recording is not uploaded here. It is posted to mHandler as
	 * HANDLER_RECORD_FINISHED, which starts the upload from the handler's thread.
	 */
	private VoiceRecordHelper mVoiceRecordHelper = new VoiceRecordHelper(this) {

	    @Override
	    public void recordingDone(String filePath, long timeLength) {
	        RecordFileInfo recordFileInfo = new RecordFileInfo();
	        recordFileInfo.filePath = filePath;
	        recordFileInfo.recordTimeMs = timeLength;
	        ChatActivityWebView.this.sendMessage(HANDLER_RECORD_FINISHED, recordFileInfo);
	    }
        
    };
    
    /**
     * Carries one recording through the pipeline: the helper supplies the path and duration, and
     * backUrl is filled in after the upload.
     */
    private class RecordFileInfo {
        public String filePath = "";
        public long recordTimeMs = 0;
        public String backUrl = "";
    }
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_RECORD_FINISHED:{
                    RecordFileInfo recordFileInfo = (RecordFileInfo) msg.obj;
                    sendRecord(recordFileInfo);
                    break;
                }
                case HANDLER_RECORD_URL_BACK:{
                    RecordFileInfo recordFileInfo = (RecordFileInfo) msg.obj;
                    // The duration is converted to seconds before sending, so 2350 ms becomes
                    // 2.35, which sendURL rounds to 2.
                    double tot = recordFileInfo.recordTimeMs/1000.0;
                    sendURL("2", recordFileInfo.backUrl, tot);
                    break;
                }
                case HANDLER_END_RECODING:{
                    MethodUtil.showToast(ChatActivityWebView.this, "录音结束");
                    finishRecord();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Does nothing if the handler is null. Message.obtain takes a pooled message already targeted
     * at mHandler.
     */
    private void sendMessage(int code, Object data) {
        if (mHandler != null) {
            Message msg = Message.obtain(mHandler, code);
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mUrl, mHtml and mWebView are read right after this call, so processExtra and initWidgets
		// must have set them by then.
		super.onCreate(savedInstanceState);
		
		showProgressBar();
		// A URL wins over inline HTML. The HTML is loaded with no base URL, using the encoding
		// from the intent extra.
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}else if (!TextUtils.isEmpty(mHtml)) {
			mWebView.getSettings().setDefaultTextEncodingName(mEncode);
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

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void initWidgets() {
		mTxtTitle.setText(mTitle);
		mTxtTitle.setVisibility(View.VISIBLE);

		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.ActivityBaseChildWebView$webview);

		// Scripts must be enabled for the page to reach the Android bridge and for the javascript:
		// URLs used by sendURL and playback completion.
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		//加入js方法调用安卓方法的接口
        mWebView.addJavascriptInterface(this, "Android");

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				setProgressBar(newProgress);

				// The bar is hidden once loading reports 100 percent.
				if (100 == newProgress) {
					hideProgressBar();
				}

				super.onProgressChanged(view, newProgress);
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the WebView never navigates on its own. openLink decides
				// whether to load the link in place or hand it to another app.
				openLink(ChatActivityWebView.this, view, url, mUrl);
				return true;
			}
		});
	}

	/** A link on the chat server's own host opens in the page; any other opens in the system's viewer, without the page's bridge. */
	static void openLink(Context context, WebView view, String url, String pageUrl) {
		// A URL without a host, or an empty pageUrl, goes to the external viewer. Hosts are
		// compared ignoring case, and schemes and ports are not compared.
		String host = Uri.parse(url).getHost();
		if (!TextUtils.isEmpty(pageUrl) && host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
			view.loadUrl(url);
		} else {
			try {
				// Exceptions, such as no app being able to handle the link, are logged and
				// ignored.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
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
		return ChatActivityWebView.class.getName();
	}
	
	
	
    @JavascriptInterface
    public void JSToOCTest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	// Opens the picker in album mode (selectType 2).
            	selectPic(2);
            }
        }).start();
    }
   
    @JavascriptInterface
    public void test2(){
    	System.out.println("bbbbbbbbbbb");
    	MethodUtil.showToast(this, "test2被调用了");
    }


    /**
     * Message codes for mHandler: HANDLER_RECORD_FINISHED starts an upload,
     * HANDLER_RECORD_URL_BACK reports the upload to the page, and HANDLER_END_RECODING stops the
     * helper.
     */
    public static final int HANDLER_RECORD_FINISHED = 111;
    public static final int HANDLER_RECORD_URL_BACK = 112;
    public static final int HANDLER_END_RECODING = 113;
	/**
	 * The same request code is used for camera and album picks, and onActivityResult routes on it.
	 */
	private static final int	REQ_AVATAR = 3;//选择照片
    
    /**
     * @param selectType 选择类型	1相机 2相册
     */
    public void selectPic(int selectType){
		// Opens the album screen for a single photo, with the camera and cropping enabled. Its
		// result arrives in onActivityResult under REQ_AVATAR.
		Intent intent = new Intent(this, AlbumActivity.class);
		intent.putExtra("return_home", false);
		intent.putExtra("selectType",selectType);
		intent.putExtra("choose_album_multiple", false);
		intent.putExtra("camera_enable", true);
		intent.putExtra("crop_enable", true);
		startActivityForResult(intent, REQ_AVATAR);
    }
    
	@SuppressWarnings("deprecation")
	private void postPic(final PhotoEntity modelPhoto) {
		showLoadingDialog(true);
		// Resolves the picked content id to a file path. objectKey appends the current time to the
		// content id, so repeated uploads of the same photo get distinct keys.
		final String pathUp = AlbumUtil.uriId2Path(this, modelPhoto.getContentId());
		final String objectKey = AliyuncsUtil.FILE_APP_PATH  + "merchant/" + modelPhoto.getContentId() + System.currentTimeMillis();

		PutObjectRequest put = new PutObjectRequest(AliyuncsUtil.BUCKET_NAME, objectKey, pathUp);

		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
			}
		});

		AliyuncsUtil.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
			    
			    // The public URL is built from the endpoint, bucket and key, not taken from the
			    // upload result.
			    final String pathIcon = AliyuncsUtil.ENDPOINT + "/" + AliyuncsUtil.BUCKET_NAME + "/" + objectKey;

				LogMgr.showLog("pathIcon-path= " + pathIcon);

				hideLoadingDialog();

		    	// For photos, the third value sent to the page is the file size in KB, which
		    	// sendURL rounds.
		    	double picSizeKb = UploadHelper.getFileSizeKb(pathUp);
		    	sendURL("1", pathIcon, picSizeKb);
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				// On failure the page gets no reply; only a toast and the logs report it.
				MethodUtil.showToastOnUiThread(ChatActivityWebView.this, "上传失败");
				// 请求异常
				if (clientExcepion != null) {
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				hideLoadingDialog();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQ_AVATAR:
			if (RESULT_OK == resultCode && null != data) {
				// The picker returns the photo as a URI string under key_photo_uri, which is
				// turned back into a content id before uploading.
				String uri = data.getStringExtra("key_photo_uri");

				PhotoEntity modelPhoto = new PhotoEntity();

				modelPhoto.setLocal(true);
				modelPhoto.setContentId(AlbumUtil.uriString2UriId(uri));

				postPic(modelPhoto);
			}

			break;

		default:
			break;
		}
	}
    
    public void sendURL(final String type,final String path, double peopleFlag){
    	// peopleFlag is the size in KB for photos, or the duration in seconds for voice.
    	final double size = peopleFlag;
    	runOnUiThread(new Runnable() {
    		public void run() {
    			String size_;
    			try{
    				// Rounds half up to a whole number, so 12.5 becomes 13 and 12.4 becomes 12.
    				// new BigDecimal throws for NaN or infinity, and in that case the raw double
    				// text is sent instead.
    				BigDecimal bd_size =new   BigDecimal(size); 
    				BigDecimal bdResult = bd_size.setScale(0, BigDecimal.ROUND_HALF_UP);//取0位小数
    				 size_ =bdResult.toString();
    			}catch(Exception e ){
    				size_ = size+"";
    			}
    			// WebView calls must run on the UI thread, which is why this runs inside
    			// runOnUiThread, since sendURL is reached from upload callbacks and the handler.
    			mWebView.loadUrl("javascript:ImNativePlungsManager.NATIVE_PLUNG_RECEIVE('"+type+"','"+path+"','"+size_+"')");
    		}
		});
    }
    
    /***
     * @param peopleFlag		String "1" 从摄像头中选取，其他值从相册中选取
     */
    @JavascriptInterface
    public void NATIVE_PHOTOGRAPH_UPLOAD(String peopleFlag){
    	String CODE = peopleFlag;
    	// Only "1", in any letter case, selects the camera. Any other value, including an empty
    	// string, opens the album, and a null argument throws.
    	if(CODE.equalsIgnoreCase("1")){
    		selectPic(1);
    	}else{
    		selectPic(2);
    	}
    }    
    
    /**
     * 开始录音
     */
    @JavascriptInterface
    public void NATIVE_RECORDING_START(){
    	// Start calls made while a take is running are ignored.
    	if(!isRecording){
	        MethodUtil.showToast(this, "录音开始");
	        startRecord();
    	}
    }
    
    /**
     * 停止录音
     */
    @JavascriptInterface
    public void NATIVE_RECORDING_END(String END_CODE){
        // Only end code "2" stops the take. The stop is posted to mHandler, so finishRecord runs
        // on the handler's thread rather than the bridge thread.
        if ("2".equalsIgnoreCase(END_CODE)) {
            mHandler.sendEmptyMessage(HANDLER_END_RECODING);
        }
    }
    /**
     * 开始播放
     */
    @JavascriptInterface
    public void NATIVE_RECORDING_PLAY(String url){
        MethodUtil.showToast(this, "播放语音");
        Uri uri = Uri.parse(url);

        try {
            // reset lets the shared player take a new source even while a clip is playing. prepare
            // is synchronous, so a remote URL is fetched before playback starts.
            mPlayer.reset();
            mPlayer.setDataSource(this, uri);
            mPlayer.prepare();
            mPlayer.start();
            // When playback finishes, the page is told through NATIVE_RECORDING_OVER('2').
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    mWebView.loadUrl("javascript:ImNativePlungsManager.NATIVE_RECORDING_OVER('2')");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MethodUtil.showToast(this, "语音播放出错");
        }
    }
    
    

    @JavascriptInterface
    public void NATIVE_RECORDING_STOP(){
        // reset stops any playback and drops the current source.
        mPlayer.reset();
    }
    
    /**
     * @param url   String  要加载的网址
     * @param open_mode     String '0'新页面打开。 '1'当前页面打开。
     * @param rowser_type   String  '1'	       系统浏览器 '2'	       自定义浏览器
     * @param version   String    浏览器版本。
     */
    @JavascriptInterface
    public void NATIVE_BROWSERS_OPEN(final String url,String open_mode,String rowser_type,String version){
    	// 页面的调用在桥接线程上，网页和控件只能在主线程上操作
    	runOnUiThread(new Runnable() {
    		public void run() {
    			showProgressBar();
    			if (!TextUtils.isEmpty(url)) {
    				// Links use the same host rule as in-page clicks. An empty url reloads the
    				// inline HTML instead, if there is any.
    				openLink(ChatActivityWebView.this, mWebView, url, mUrl);
    			}else if (!TextUtils.isEmpty(mHtml)) {
    				mWebView.getSettings().setDefaultTextEncodingName(mEncode);
    				mWebView.loadDataWithBaseURL(null, mHtml, "text/html", mEncode, null);
    			}
    		}
    	});
    }
    
    private void postRecordFile(final RecordFileInfo recordFileInfo){
        showLoadingDialog(true);
        final String pathUp = recordFileInfo.filePath;
        // The object key keeps the last two path segments, so /sdcard/app/voice/123.amr gives
        // voice/123.amr under merchant/voice/send/.
        String[] saveName = pathUp.split("/");
        String saveVoiceName = saveName[saveName.length-2] + "/" + saveName[saveName.length-1];
        final String objectKey = AliyuncsUtil.FILE_APP_PATH  + "merchant/" + "voice/send/" + saveVoiceName;
        
        PutObjectRequest put = new PutObjectRequest(AliyuncsUtil.BUCKET_NAME, objectKey, pathUp);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        
        AliyuncsUtil.getOss().asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override 
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                
                final String pathBackLog = AliyuncsUtil.ENDPOINT + "/" + AliyuncsUtil.BUCKET_NAME + "/" + objectKey;
                hideLoadingDialog();
                // The uploaded URL is stored on the same info object and handed back to mHandler,
                // which converts the duration and calls sendURL with type '2'.
                recordFileInfo.backUrl = pathBackLog;
                sendMessage(HANDLER_RECORD_URL_BACK, recordFileInfo);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                MethodUtil.showToastOnUiThread(ChatActivityWebView.this, "上传失败");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                hideLoadingDialog();
            }
        });
    }
    
    public void startRecord(){
        // The flag is set before the helper starts, so a second start request from the page is
        // ignored from this point on.
        isRecording = true;
        mVoiceRecordHelper.startRecord();
    }

    public void finishRecord(){
        mVoiceRecordHelper.finishRecord();
        isRecording = false;
    }
    
    public void sendRecord(RecordFileInfo recordFileInfo){
        postRecordFile(recordFileInfo);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the shared player and the recording helper when the screen is destroyed.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        if (mVoiceRecordHelper != null) {
            mVoiceRecordHelper.release();
        }
    }
}
