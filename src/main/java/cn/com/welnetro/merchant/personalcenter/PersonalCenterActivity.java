/*
 * Shows the merchant's personal center. It posts a center request, parses the reply into result
 * and, when the result code is 0, fills the avatar, rating, trade count, wallet text, red packets
 * and points, then saves the mobile, company address and audit status to shared preferences.
 * onResume repeats the request on every resume after the first, so returning from a child screen
 * refreshes these figures. onClick routes taps and blocks most entries when ifSynergy is 1; the
 * wallet is also gated on auditStatus and performance, which initData sets. Tapping the avatar
 * opens a picker; the chosen photo is compressed and uploaded to OSS, its address is posted to the
 * server, and on success the local image is shown.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.accountmanage.AccountManageActivity;
import cn.com.welnetro.merchant.address.AddressSelectActivity;
import cn.com.welnetro.merchant.album.AlbumActivity;
import cn.com.welnetro.merchant.album.AlbumUtil;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.album.PhotoEntity;
import cn.com.welnetro.merchant.base.BaseChildActivityWithoutTitleBar;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.db.DaoTableUserInfo;
import cn.com.welnetro.merchant.microchat.UploadHelper;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultCustomerIntoCustomerCenter;
import cn.com.welnetro.merchant.model.UserInfo;
import cn.com.welnetro.merchant.utils.AliyuncsUtil;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.DirMgr;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.CircularImage;
import cn.com.welnetro.merchant.view.CustomDialog;
import cn.com.welnetro.merchant.view.PullableScrollView;
import cn.com.welnetro.merchant.view.SDRatingBar;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

import java.text.DecimalFormat;

import org.simple.eventbus.EventBus;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseChildActivityWithoutTitleBar
		implements View.OnClickListener {

	private RelativeLayout rl_personal_head;// 标题
	private PullableScrollView pc_scrollView;// scrollview
	private RelativeLayout rl_person_infor;// 个人资料
	private CircularImage pc_circularImage;// 头像
	private TextView tv_real_name_authentication;
	private TextView pc_name;// 用户名
	private TextView tv_company;// 公司名称
	private SDRatingBar rtb_evaluation;// 评分
	private TextView tv_trading;// 成交次数
	private LinearLayout linear_wallet;// 我的钱包
	private TextView tv_wallet_num;// 钱包余额
	private LinearLayout linear_red_envelope;// 红包
	private TextView tv_red_envelope_num;// 红包个数
	private LinearLayout linear_integral;// 积分
	private TextView tv_integral_num;// 积分数量
	private ImageView iv_setting;// 设置
	private RelativeLayout rl_mycar;// 我的车辆
	private RelativeLayout rl_address_manage;// 地址管理
	private RelativeLayout rl_comment_manage;// 评论管理
	private RelativeLayout rl_share;// 分享
	private RelativeLayout rl_service_agreement;// 服务协议
	private RelativeLayout rl_feedback;// 意见反馈
	private RelativeLayout rl_customer_service;// 客服
	private RelativeLayout rl_about_us;// 关于我们

	// 相册/照相回传码
	private static final int REQ_AVATAR = 1;

	private static final int REQ_WALLET = 2;

	/**
	 * Set in onActivityResult from the picker's returned uri string and read only when the
	 * head-picture request succeeds, which then shows this local image in the avatar view instead
	 * of reloading the uploaded copy.
	 */
	private String localUri;// 上传数据头像uri
	private ImageView iv_back;
	/**
	 * Parsed reply of the center request. It is also passed to the account screen and the
	 * authentication screen. On a non-zero result code it is replaced by a fresh empty instance,
	 * so those intents carry that empty object rather than the failed reply.
	 */
	private ResultCustomerIntoCustomerCenter result;

	/**
	 * Lets onResume skip its first call, because initWidgets already sends the first center
	 * request; each later resume sends it again.
	 */
	private boolean firstTime = true;

	/**
	 * 0 means under review, 2 means not certified, and any other value is treated as approved. It
	 * keeps the int default 0 until initData runs, so a wallet tap before the reply arrives shows
	 * the under-review dialog.
	 */
	private int auditStatus;
	/** 履约金 */
	private Double performance;
	/**
	 * Copied from the reply and handed unchanged to the wallet screen as the "payPwdFlag" extra.
	 */
	private int payPwdFlag;
	/**
	 * Balance in yuan. initData prints it as is below 10000 and in units of ten thousand (万) from
	 * 10000 up.
	 */
	private double money;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_personal_center);
	}

	/**
	 * Read from shared preferences and defaulting to 0 when the key was never saved. When it is 1,
	 * onClick shows a no-permission dialog instead of opening the wallet, red packets, points,
	 * cars, addresses, comments or feedback.
	 */
	private int ifSynergy = 0; // 0 普通登录 1协同登录
	@Override
	protected void processExtra() {
		ifSynergy = new SharedPreferencesUtil(this).getInt("ifSynergy", 0);
	}

	@Override
	protected void initWidgets() {
		// Views must be bound before the request is sent, because its callback writes into them
		// through initData, and before setOnClickListener attaches listeners to them.
		findViewById();

		// Shows a non-cancelable loading dialog, which the request's finish callback hides.
		postCustomerIntoCustomerCenter();
		setOnClickListener();
	}

	@Override
	protected String getActivityName() {
		return PersonalCenterActivity.class.getName();
	}

	private void findViewById() {
		rl_personal_head = (RelativeLayout) findViewById(R.id.rl_personal_head);
		pc_scrollView = (PullableScrollView) findViewById(R.id.pc_scrollView);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		rl_person_infor = (RelativeLayout) findViewById(R.id.rl_person_infor);
		pc_circularImage = (CircularImage) findViewById(R.id.pc_circularImage);
		tv_real_name_authentication = (TextView) findViewById(R.id.tv_real_name_authentication);
		pc_name = (TextView) findViewById(R.id.pc_name);
		tv_company = (TextView) findViewById(R.id.tv_company);
		rtb_evaluation = (SDRatingBar) findViewById(R.id.rtb_evaluation);
		tv_trading = (TextView) findViewById(R.id.tv_trading);
		linear_wallet = (LinearLayout) findViewById(R.id.linear_wallet);
		tv_wallet_num = (TextView) findViewById(R.id.tv_wallet_num);
		linear_red_envelope = (LinearLayout) findViewById(R.id.linear_red_envelope);
		tv_red_envelope_num = (TextView) findViewById(R.id.tv_red_envelope_num);
		linear_integral = (LinearLayout) findViewById(R.id.linear_integral);
		tv_integral_num = (TextView) findViewById(R.id.tv_integral_num);
		rl_mycar = (RelativeLayout) findViewById(R.id.rl_mycar);
		rl_address_manage = (RelativeLayout) findViewById(R.id.rl_address_manage);
		rl_comment_manage = (RelativeLayout) findViewById(R.id.rl_comment_manage);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		rl_service_agreement = (RelativeLayout) findViewById(R.id.rl_service_agreement);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_customer_service = (RelativeLayout) findViewById(R.id.rl_customer_service);
		rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
	}

	private void setOnClickListener() {
		iv_back.setOnClickListener(this);
		iv_setting.setOnClickListener(this);
		rl_person_infor.setOnClickListener(this);
		pc_circularImage.setOnClickListener(this);
		linear_wallet.setOnClickListener(this);
		linear_red_envelope.setOnClickListener(this);
		linear_integral.setOnClickListener(this);
		rl_mycar.setOnClickListener(this);
		rl_address_manage.setOnClickListener(this);
		rl_comment_manage.setOnClickListener(this);
		rl_share.setOnClickListener(this);// 分享
		rl_service_agreement.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_customer_service.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
	}

	/**
	 * Must run only after result holds a reply with code 0. The name and company lines and the
	 * wallet text depend on auditStatus, and for approved accounts on whether performance is null.
	 */
	private void initData() {
		ImageUtil.showImage(result.getPicture(), pc_circularImage, ImageUtil
				.getOptions(R.drawable.person_btn_head_portrait,
						R.drawable.person_btn_head_portrait,
						R.drawable.person_btn_head_portrait), null);
		// 评星
		rtb_evaluation.setRating((float) result.getRate());
		// 成交单数
		tv_trading.setText(result.getTradeNum() + "");
		// 钱包
		auditStatus = result.getAuditStatus();
		performance = result.getPerformance();
		payPwdFlag = result.getPayPwdFlag();
		money = result.getMoney();
		// Under review and not certified both show the login account with 未认证 as the company and
		// hide the real-name badge; they differ only in the red wallet text.
		if (auditStatus == 0) {// 审核中
			tv_wallet_num.setTextColor(getResources().getColor(R.color.red));
			tv_wallet_num.setText("审核中");
			tv_real_name_authentication.setVisibility(View.GONE);
			pc_name.setText(result.getAccount());
			tv_company.setText("未认证");

		} else if (auditStatus == 2) {// 未认证
			pc_name.setText(result.getAccount());
			tv_company.setText("未认证");
			tv_wallet_num.setTextColor(getResources().getColor(R.color.red));
			tv_wallet_num.setText("未认证");
			tv_real_name_authentication.setVisibility(View.GONE);
		} else {// 审核通过
			pc_name.setText(result.getRealName());
			tv_company.setText(result.getCompanyName());
			tv_real_name_authentication.setVisibility(View.VISIBLE);
			// performance is a boxed Double, so null here means no deposit record and the wallet
			// reads 未激活. onClick uses the same null test to offer the deposit dialog.
			if (performance == null) {
				tv_wallet_num.setTextColor(getResources().getColor(R.color.red));
				tv_wallet_num.setText("未激活");
			} else {
				tv_wallet_num.setTextColor(getResources()
						.getColor(R.color.tc_black));
				// Example: money 9999.5 is shown as "9999.5" by plain double concatenation, while
				// 25000 becomes 25000 / 10000 = 2.5, formatted by "#0.00" as "2.50万".
				if (money < 10000) {
					tv_wallet_num.setText(money + "");
				} else {
					double turnMoney = money / 10000;
					DecimalFormat df = new DecimalFormat("#0.00");
					tv_wallet_num.setText(df.format(turnMoney) + "万");
				}
			}
		}
		// 红包
		tv_red_envelope_num.setText((int) result.getRedPackets() + "");
		// 积分
		tv_integral_num.setText(result.getIntegral() + "");
		// 保存绑定手机号、公司地址和认证状态
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
				this);
		// Written on every successful load, so the stored mobile, company address and audit status
		// follow the latest reply.
		sharedPreferencesUtil.saveString("binddingMobile", result.getMobile());
		sharedPreferencesUtil.saveString("companyAddress", result.getCompanyAddress());
		sharedPreferencesUtil.saveInt("auditStatus", result.getAuditStatus());
	}

	@Override
	public void onClick(View v) {
		// Each case opens one screen or dialog. Blocked cases return early, which skips the break
		// but has the same effect because nothing follows the switch.
		switch (v.getId()) {
		case R.id.iv_back:// 后退
			finish();
			break;
		case R.id.rl_person_infor:// 个人资料
			Intent intent = new Intent(this, AccountManageActivity.class); // 个人信息
			intent.putExtra(ResultCustomerIntoCustomerCenter.class.getName(),
					result);
			startActivity(intent);
			break;
		case R.id.pc_circularImage:// 头像
			Intent intent2 = new Intent(this, AlbumActivity.class);
			intent2.putExtra("return_home", false);
			intent2.putExtra("choose_album_multiple", false);
			intent2.putExtra("camera_enable", true);
			intent2.putExtra("crop_enable", true);// 启用裁剪功能
			startActivityForResult(intent2, REQ_AVATAR);
			break;
		case R.id.linear_wallet:// 我的钱包
			// Wallet checks run in a fixed order: synergy account, under review, not certified,
			// then missing performance deposit. Only an approved account with a deposit reaches
			// MyWalletActivity.
			if (ifSynergy == 1) {
				DialogLibrary.showDialog(this,true,"提示","协同账号无该权限","确定");
				return;
			}
			if (auditStatus == 0) {
				DialogLibrary.showDialog(this, true, "提示",
						"你的认证资料正在审核中，请耐心等候", "确定");
				return;
			}
			if (auditStatus == 2) {
				showExamineTipsDialog();
				return;
			}
			if (performance == null) {
				showTipsDialog();
				return;
			}
			Intent wallet = new Intent(this, MyWalletActivity.class); // 我的钱包
			wallet.putExtra("payPwdFlag", payPwdFlag);
			startActivity(wallet);
			break;
		case R.id.linear_red_envelope:// 红包
			if (ifSynergy == 1) {
				DialogLibrary.showDialog(this,true,"提示","协同账号无该权限","确定");
				return;
			}
			// The url stays empty when no logged-in user row is found, and the web view is still
			// opened with that empty url.
			String url = "";
			Intent coupon = new Intent(this, WebViewActivity.class);
			DaoTableUserInfo daoTableUserInfo = new DaoTableUserInfo(
					PersonalCenterActivity.this);
			UserInfo userInfo = (UserInfo) daoTableUserInfo
					.cursor2Entity(daoTableUserInfo.queryLatestLoginUserInfo());
			// The coupon page url is built from the latest logged-in user's id, account and token,
			// read from the local user table.
			if(userInfo != null) {
				url = "https://portal.example/Consumer/app/wallet/getUserCouponsList?userId="
						+ userInfo.getUserId() + "&account=" + userInfo.getAccount()
						+ "&token=" + userInfo.getToken();
			}
			
			// Closes the DAO after the single query, whether or not a user was found.
			daoTableUserInfo.closeDao();
			coupon.putExtra("url", url);
			coupon.putExtra("title", "红包");
			startActivity(coupon);
			break;
		case R.id.linear_integral:// 积分
			if (ifSynergy == 1) {
				DialogLibrary.showDialog(this,true,"提示","协同账号无该权限","确定");
				return;
			}
			Intent integral = new Intent(this, PointsDetailActivity.class); // 积分
			startActivity(integral);
			break;
		case R.id.rl_mycar:// 我的车辆
			if (ifSynergy == 1) {
				DialogLibrary.showDialog(this,true,"提示","协同账号无该权限","确定");
				return;
			}
			Intent mycar = new Intent(this, CarManageActivity.class);
			startActivity(mycar);
			break;
		case R.id.rl_address_manage:// 地址管理
			if (ifSynergy == 1) {
				DialogLibrary.showDialog(this,true,"提示","协同账号无该权限","确定");
				return;
			}
			Intent address = new Intent(this, AddressSelectActivity.class);
			startActivity(address);
			break;
		case R.id.rl_comment_manage:// 评论管理
			if (ifSynergy == 1) {
				DialogLibrary.showDialog(this,true,"提示","协同账号无该权限","确定");
				return;
			}
			Intent comment = new Intent(this, CommentManageActivity.class); // 评论管理
			startActivity(comment);
			break;
		case R.id.rl_share:// 分享
			Intent share = new Intent(this, ShareFriendActivity.class); // 分享
			startActivity(share);
			break;
		case R.id.rl_service_agreement:// 服务协议
			Intent service_agreement = new Intent(this,
					ServiceAgreementActivity.class);
			service_agreement.putExtra("caluseFlag", 3);
			startActivity(service_agreement);
			break;
		case R.id.rl_feedback:// 意见反馈
			if (ifSynergy == 1) {
				DialogLibrary.showDialog(this,true,"提示","协同账号无该权限","确定");
				return;
			}
			Intent feedback = new Intent(this, FeedbackActivity.class);
			startActivity(feedback);
			break;
		case R.id.rl_customer_service:// 客服
			// ACTION_DIAL only opens the dialer with the number filled in; the user must place the
			// call.
			Intent custservice = new Intent(Intent.ACTION_DIAL); 
	        Uri data = Uri.parse("tel:4000000000");    
	        custservice.setData(data);
	        startActivity(custservice);
			break;
		case R.id.rl_about_us:// 关于我们
			Intent about = new Intent(this, AboutUsActivity.class);
			startActivity(about);
			break;
		case R.id.iv_setting:// 设置
			Intent setting = new Intent(this, SettingActivity.class); // 设置
			startActivity(setting);
			break;

		default:
			break;
		}
	}

	CustomDialog tipsDialog;

	/**
	 * Offered when an approved account has no performance deposit. The dialog can be dismissed
	 * with back or an outside touch. 忽略 does nothing but return, while 去缴纳 opens
	 * PerformanceGoldPayActivity.
	 */
	public void showTipsDialog() {

		tipsDialog = new CustomDialog(this);
		// 自定义标题
		tipsDialog.setCustomTitle("缴纳履约金");
		// true:按返回键，关闭CustomDialog
		tipsDialog.setCancelable(true);
		// true:点击CustomDialog以外的地方，关闭CustomDialog
		tipsDialog.setCanceledOnTouchOutside(true);
		// 开启标题
		tipsDialog.setTitleUsable(true);
		// 自定义摘要
		tipsDialog.setCustomContent("<center>" + "履约金是用于保障用户权益的交易保证金，冻结在账户余额里。"
				+ "您还没有缴纳履约金，不能接单和抢单，是否现在去编缴纳？" + "</center>");

		// 设置点击监听事件
		tipsDialog.setPositiveButton("忽略",
				new CustomDialog.CustomDialogInterface() {
					@Override
					public boolean onClick() {
						return true;
					}
				});
		tipsDialog.setNegativeButton("去缴纳",
				new CustomDialog.CustomDialogInterface() {
					@Override
					public boolean onClick() {
						Intent wallet = new Intent(PersonalCenterActivity.this,
								PerformanceGoldPayActivity.class);
						startActivity(wallet);
						return true;
					}
				});
		tipsDialog.show();
	}

	CustomDialog examineTipsDialog;

	/**
	 * Offered when auditStatus is 2. Back and outside touches are disabled, so the dialog closes
	 * only through a button. 去认证 opens the real-name authentication screen and passes the current
	 * result.
	 */
	public void showExamineTipsDialog() {

		examineTipsDialog = new CustomDialog(this);
		// 自定义标题
		examineTipsDialog.setCustomTitle("身份认证");
		// false:按返回键不关闭CustomDialog
		examineTipsDialog.setCancelable(false);
		// false:点击CustomDialog以外的地方不关闭CustomDialog
		examineTipsDialog.setCanceledOnTouchOutside(false);
		// 开启标题
		examineTipsDialog.setTitleUsable(true);
		// 自定义摘要

		examineTipsDialog.setCustomContent("您身份尚未认证,是否现在就去认证?<br/>");

		// 设置点击监听事件
		examineTipsDialog.setPositiveButton("忽略",
				new CustomDialog.CustomDialogInterface() {

					@Override
					public boolean onClick() {
						return true;
					}
				});
		examineTipsDialog.setNegativeButton("去认证",
				new CustomDialog.CustomDialogInterface() {
					@Override
					public boolean onClick() {
						Intent authentication = new Intent(
								PersonalCenterActivity.this,
								DataAuthenticationRealNameActivity.class); // 身份认证
						authentication.putExtra(
								ResultCustomerIntoCustomerCenter.class
										.getName(), result);
						startActivity(authentication);
						return true;
					}
				});

		examineTipsDialog.show();
	}

	/**
	 * Resolves the photo's content id to a file path, compresses it into the crop directory and
	 * uploads it to the OSS bucket asynchronously. A cancelable loading dialog stays up until
	 * either completion callback hides it, and the success callback then starts the head-picture
	 * request.
	 */
	private void postFileImageIcon(PhotoEntity modelPhoto) {
		// 显示加载对话框
		showLoadingDialog(true);
		// 图片路径
		String pathUp = AlbumUtil.uriId2Path(this, modelPhoto.getContentId());
		// 图片压缩
		pathUp = UploadHelper.compressBitmap(pathUp, DirMgr.PATH_CROP);

		// 上传到OSS的对象名
		String objectKey = AliyuncsUtil.FILE_APP_PATH + "merchant/"
				+ modelPhoto.getContentId() + System.currentTimeMillis();

		// The object key is FILE_APP_PATH + "merchant/" + content id + current millis. For
		// example, id 57 at millis 123456 gives a key ending in merchant/57123456, so repeated
		// uploads of the same photo get distinct keys.
		PutObjectRequest put = new PutObjectRequest(AliyuncsUtil.BUCKET_NAME,
				objectKey, pathUp);

		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize,
					long totalSize) {

			}
		});

		AliyuncsUtil.getOss().asyncPutObject(put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request,
							PutObjectResult result) {

						hideLoadingDialog();
						// The address sent to the server is endpoint, bucket and object key joined
						// by slashes; the server stores this string as the new head picture.
						String pathCode = AliyuncsUtil.ENDPOINT + "/"
								+ AliyuncsUtil.BUCKET_NAME + "/" + objectKey;
						System.out.println("--path= " + pathCode);

						// 调用头像上传http
						postCustomerModifyHeadPicture(pathCode);

					}

					@Override
					public void onFailure(PutObjectRequest request,
							ClientException clientExcepion,
							ServiceException serviceException) {
						hideLoadingDialog();
						// The toast goes through showToastOnUiThread. Client exceptions, such as
						// network errors, are printed, and service errors log their code and
						// request, host and raw-message fields.
						MethodUtil.showToastOnUiThread(PersonalCenterActivity.this, "上传失败");
						// 请求异常
						if (clientExcepion != null) {
							// 本地异常如网络异常等
							clientExcepion.printStackTrace();
						}
						if (serviceException != null) {
							// 服务异常
							Log.e("ErrorCode",
									serviceException.getErrorCode());
							Log.e("RequestId", serviceException.getRequestId());
							Log.e("HostId", serviceException.getHostId());
							Log.e("RawMessage",
									serviceException.getRawMessage());
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the avatar request is handled. A cancelled pick, or a result without data, leaves
		// the avatar and localUri unchanged.
		switch (requestCode) {
		case REQ_AVATAR:
			if (RESULT_OK == resultCode && null != data) {
				String uriString = data.getStringExtra("key_photo_uri");
				localUri = uriString;
				PhotoEntity modelPhoto = new PhotoEntity();
				modelPhoto.setLocal(true);
				// The picker's uri string is kept in localUri for display later and converted to a
				// content id, which postFileImageIcon uses for both the file path and the object
				// key.
				modelPhoto.setContentId(AlbumUtil.uriString2UriId(uriString));
				postFileImageIcon(modelPhoto);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void showLoadingDialog(boolean cancelable) {
		// Every loading dialog on this screen uses the same fixed message; only the cancelable
		// flag differs between callers.
		showLoadingDialog("请稍候", cancelable);
	}

	// 网络请求
	// 进入会员中心
	private void postCustomerIntoCustomerCenter() {

		// The finish callback hides the loading dialog opened at the end of this method.
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void callback(Object responseJson) {
				result = JSONUtil.parseToJavaBean(responseJson,
						ResultCustomerIntoCustomerCenter.class);
				// Code 0 fills the screen. Any other code swaps in an empty result and leaves the
				// views showing whatever they held before.
				switch (result.getResult()) {
				case 0:// 成功
					initData();
					break;
				default:
					result = new ResultCustomerIntoCustomerCenter();
					break;
				}

			}

			@Override
			public void noResponse() {
			}
		});

		mTask.requestDataByPostHttps(PersonalCenterActivity.this,
				"/AppApi/authen/customer/intoCustomerCenter.json",
				RequestData.postCustomerIntoCustomerCenter());

		// Shown non-cancelable after the request is issued, so the user cannot dismiss it while
		// the center data loads.
		showLoadingDialog(false);
	}

	// 上传头像
	private void postCustomerModifyHeadPicture(String picture) {
		// Sent after a successful OSS upload with the uploaded object's address. On code 0 it
		// shows the local photo from localUri; otherwise it toasts the server's description.
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson,
						ResultBase.class);
				switch (resultBase.getResult()) {
				case 0:// 成功
					MethodUtil.showToast(PersonalCenterActivity.this, "上传成功");
					ImageUtil.showImage(localUri, pc_circularImage);
					break;
				default:
					MethodUtil.showToast(PersonalCenterActivity.this,
							resultBase.getDescription());
					break;
				}
			}

			@Override
			public void noResponse() {
			}
		});

		mTask.requestDataByPostHttps(PersonalCenterActivity.this,
				"/AppApi/authen/customer/modifyHeadPicture.json",
				RequestData.postCustomerModifyHeadPicture(picture));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Skips the first resume, since initWidgets has already sent the request; every later
		// resume reloads the center data.
		if (!firstTime) {
			postCustomerIntoCustomerCenter();
		}
		firstTime = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
