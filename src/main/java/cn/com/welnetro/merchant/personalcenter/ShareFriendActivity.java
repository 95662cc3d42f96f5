/*
 * Share screen with six text views, each sending the same title and promotional text through a
 * different ShareSDK platform: Sina Weibo, WeChat, WeChat Moments, QQ, SMS and QZone. initWidgets
 * initialises ShareSDK and points every view's clicks at this activity's onClick. onClick fills a
 * ShareParams for the tapped platform and registers this activity as that platform's action
 * listener. The callbacks onComplete, onCancel and onError turn results into what-codes posted to
 * the handler, which shows the matching toast.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * 分享
 * 从微信，微信朋友圈，QQ，新浪微博分享
 */
public class  ShareFriendActivity extends BaseChildActivity implements View.OnClickListener,PlatformActionListener {
	private TextView tv_share_weibo;
	private TextView tv_share_wechat;
	private TextView tv_share_circle_of_friends;
	private TextView tv_share_qq;
	private TextView tv_share_sms;
	private TextView tv_share_qzone;


	private String share_url_qiye="http://www.company.example/share/qiye/?v=";

	private static final String DOWNLOADING_URL="http://oss.company.example/01/consignor.apk";
	private static final String IMAGEURL_QIYE="http://omp.company.example/images/qiye.png";

	/**
	 * Base share page; onClick appends the current time in milliseconds directly, with no
	 * separator, to build the link for WeChat, Moments, QQ and QZone.
	 */
	private String share_url_huozhanggui="http://www.company.example/share/huozhanggui";
	private static final String IMAGEURL_HUOZHANGGUI="http://omp.company.example/images/ic_launcher.png";

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_share_friend);
	}

	@Override
	protected void processExtra() {

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.share_friend);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

		// ShareSDK is initialised before the click listeners are set, because onClick calls
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this);

		findViewById();
		setOnClickListener();
	}

	/**
	 *  找到layout里的控件
	 */
	private void findViewById(){
		tv_share_weibo = (TextView) this.findViewById(R.id.tv_share_weibo);
		tv_share_wechat = (TextView) this.findViewById(R.id.tv_share_wechat);
		tv_share_circle_of_friends = (TextView) this.findViewById(R.id.tv_share_circle_of_friends);
		tv_share_qq = (TextView) this.findViewById(R.id.tv_share_qq);
		tv_share_sms = (TextView) this.findViewById(R.id.tv_share_sms);
		tv_share_qzone = (TextView) this.findViewById(R.id.tv_share_qzone);
	}


	private void setOnClickListener(){
		tv_share_weibo.setOnClickListener(this);
		tv_share_wechat.setOnClickListener(this);
		tv_share_circle_of_friends.setOnClickListener(this);
		tv_share_qq.setOnClickListener(this);
		tv_share_sms.setOnClickListener(this);
		tv_share_qzone.setOnClickListener(this);

	}


	/**
	 * Built with the no-argument constructor, so it runs on the thread that creates the activity;
	 * the share callbacks post codes here so the toasts are shown on that thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Code 1 is success, 2 is cancel, and 3 is failure with the error message in obj; any
			// other code shows nothing.
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "分享成功" , Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_SHORT).show();
				break;
			case  3: {
				Toast.makeText(getApplicationContext(), "分享失败"+msg.obj , Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};



	/**
	 *  分享到  新浪微博 微信 微信朋友圈 QQ 短信 QQ空间
	 */
	@Override
	public void onClick(final View v) {
		// A new ShareParams on each click, so a URL or share type set for one platform never
		// carries over to the next share.
		Platform.ShareParams shareP = new Platform.ShareParams();
		shareP.setTitle(new StringBuilder(getString(R.string.app_name)).append("，快速发货，竭诚服务").toString());
		shareP.setText("找车难？信任问题不好解决？试试"+getString(R.string.app_name)+"，不再有难题。");
		long time =  System.currentTimeMillis();

		switch (v.getId()){
		// Weibo gets the image, title and text but no link.
		case  R.id.tv_share_weibo:
			shareP.setImageUrl(IMAGEURL_HUOZHANGGUI);
			Platform weibo = ShareSDK.getPlatform (SinaWeibo.NAME);
			weibo.setPlatformActionListener(this); // 设置分享事件回调
			// 执行分享
			weibo.share(shareP);
			break;


		case	R.id.tv_share_wechat:
			shareP.setImageUrl(IMAGEURL_HUOZHANGGUI);
			// WeChat and Moments use the webpage share type with setUrl, so the shared card opens
			// the timestamped link.
			shareP.setShareType(Platform.SHARE_WEBPAGE);
			shareP.setUrl(new StringBuilder(share_url_huozhanggui).append(time).toString());
			Platform wechat2 = ShareSDK.getPlatform (Wechat.NAME);
			wechat2.setPlatformActionListener(this);
			// 执行分享
			wechat2.share(shareP);
			break;


		case	R.id.tv_share_circle_of_friends:
			shareP.setImageUrl(IMAGEURL_HUOZHANGGUI);
			shareP.setShareType(Platform.SHARE_WEBPAGE);
			shareP.setUrl(new StringBuilder(share_url_huozhanggui).append(time).toString());
			Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
			wechatMoments.setPlatformActionListener(this);
			// 执行分享
			wechatMoments.share(shareP);
			break;

		case	R.id.tv_share_qq:
			shareP.setImageUrl(IMAGEURL_HUOZHANGGUI);
			Platform qq = ShareSDK.getPlatform (QQ.NAME);
			// QQ and QZone take the link as the title URL rather than through setUrl.
			shareP.setTitleUrl(new StringBuilder(share_url_huozhanggui).append(time).toString());
			qq.setPlatformActionListener(this);
			qq.share(shareP);
			break;

		case	R.id.tv_share_sms:
			// SMS replaces the text with a version that ends in the download URL and sets no
			// image.
			shareP.setText("找车难？信任问题不好解决？试试"+getString(R.string.app_name)+"，不再有难题。"+DOWNLOADING_URL);
			Platform shortMessage = ShareSDK.getPlatform (ShortMessage.NAME);
			shortMessage.setPlatformActionListener(this);
			shortMessage.share(shareP);
			break;

		case	R.id.tv_share_qzone:
			shareP.setImageUrl(IMAGEURL_HUOZHANGGUI);
			shareP.setTitleUrl(new StringBuilder(share_url_huozhanggui).append(time).toString());
			Platform qzone = ShareSDK.getPlatform (QZone.NAME);
			qzone.setPlatformActionListener(this);
			qzone.share(shareP);
			break;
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
		return ShareFriendActivity.class.getName();
	}

	/** 取消分享 */
	public void onCancel(Platform platform, int action) {
		// Cancelled shares from any platform post code 2.
		handler.sendEmptyMessage(2);
	}
	/** 成功分享 */
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Each known platform posts code 1 for the success toast; SMS posts 4, which falls to the
		// handler's default branch and shows nothing, and an unlisted platform posts no message.
		if(platform.getName().equals(ShortMessage.NAME)){
			handler.sendEmptyMessage(4);
			return;
		}
		if(platform.getName().equals(QQ.NAME)){
			handler.sendEmptyMessage(1);
			return;
		}
		if(platform.getName().equals(QZone.NAME)){
			handler.sendEmptyMessage(1);
			return;
		}

		if(platform.getName().equals(Wechat.NAME)){
			handler.sendEmptyMessage(1);
			return;
		}

		if(platform.getName().equals(WechatMoments.NAME)){
			handler.sendEmptyMessage(1);
			return;
		}

		if(platform.getName().equals(SinaWeibo.NAME)){
			handler.sendEmptyMessage(1);
			return;
		}
	}
	/** 失败 */
	public void onError(Platform platform, int action, Throwable t) {
		// Code 3 carries the exception message in obj, which the handler appends to the failure
		// toast.
		Message msg = new Message();
		msg.what = 3;
		msg.obj = t.getMessage();
		handler.sendMessage(msg);
	}

}
