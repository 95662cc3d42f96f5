/*
 * Runs the merchant home screen: it shows account-status prompts, fills the header with the
 * located city and its weather, and routes the shipping, order, tracking and message tiles.
 * processExtra starts the background work: a one-shot location lookup whose callback triggers the
 * weather request, ad titles for the scrolling ticker, the unread-message badge, a sync of the
 * region list into the local table, and an upload of the last saved log file. auditStatus,
 * performance and ifSynergy are shared state set by initData, either from the launch intent's
 * customer-center result or from a server reply. The tile clicks and every status prompt read
 * these three fields, and onResume refreshes them. The log upload runs as a chain:
 * saveClientBugLog(), then the storage put, then saveClientBugLog(path), then local cleanup.
 */
package cn.com.welnetro.merchant.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.BaseAsyncTask;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.business.ResponseData;
import cn.com.welnetro.merchant.db.DaoTableAllRegion;
import cn.com.welnetro.merchant.dispatch.ContainerShippingActivity;
import cn.com.welnetro.merchant.dispatch.OrdinaryDeliveryActivity;
import cn.com.welnetro.merchant.model.CommonGetAdFigure;
import cn.com.welnetro.merchant.model.ResultAllRegion;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultCustomerIntoCustomerCenter;
import cn.com.welnetro.merchant.model.ResultDatas;
import cn.com.welnetro.merchant.model.UnReadMsgCount;
import cn.com.welnetro.merchant.msgmanage.MsgManageActivity;
import cn.com.welnetro.merchant.ordermanage.OrderManageActivity;
import cn.com.welnetro.merchant.personalcenter.DataAuthenticationRealNameActivity;
import cn.com.welnetro.merchant.personalcenter.PerformanceGoldPayActivity;
import cn.com.welnetro.merchant.personalcenter.PersonalCenterActivity;
import cn.com.welnetro.merchant.track.TrackActivity;
import cn.com.welnetro.merchant.utils.AliyuncsUtil;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.DirMgr;
import cn.com.welnetro.merchant.utils.FileUtil;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.LogMgr;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.CustomDialog;
import cn.com.welnetro.merchant.view.ScrollText;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cndatacom.cdcutils.method.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseChildActivity implements View.OnClickListener {

	private static final String	TAG									= "MainActivity";

	public static final int		REQUESTCODE_MSG						= 2;
	private static final int	REQUSETCODE_CITY					= 1;

	private TextView			mCityName;

	private ImageView			iv_head;
	private TextView			tv_location;
	private RelativeLayout		rl_containershipment, rl_ordinary_delivery, rl_order, rl_lgistics_tracking, rl_msg_manage;

	private TextView			weatherTemperatureView;
	private ImageView			weatherImgView;
	private TextView			weatherInfoView;

	private TextView			msgUnreadCountView;
	/**
	 * Defaults to 2, the "not verified" state, so until initData runs the status prompts and the
	 * shipping tiles treat the account as unverified. 0 means the documents are under review, and
	 * 1 passes on to the performance check.
	 */
	private int					auditStatus							= 2;

	public AMapLocationClient	mLocationClient						= null;															//定位客户端
	public AMapLocationListener	mLocationListener					= new MyAMapLocationListener();									//设置定位的监听监听器类
	public AMapLocationClientOption	mLocationOption						= null;													//设置定位参数

	private ScrollText			scrollText;
	private List<CommonGetAdFigure>	adList								= new ArrayList<CommonGetAdFigure>();
	private ResultCustomerIntoCustomerCenter	result;
	/**
	 * Stays null while the server reports no performance deposit; with auditStatus 1 this opens
	 * the pay prompt instead of the shipping screens.
	 */
	private Double				performance;
	private double				money;
	private UnReadMsgCount		unReadMsgCount;
	private LayoutAdvertisement	mLayoutAdvertisement;
	private boolean				registerFlag;
	/**
	 * When set to 1, the account's shipping and message tiles are refused and no status prompts
	 * are shown; initData also stores it in shared preferences under "ifSynergy".
	 */
	private int					ifSynergy							= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void processExtra() {
		// registerFlag decides who shows the first status prompt: alert when false, or the
		// customer-center reply when it is true.
		registerFlag = getIntent().getBooleanExtra("registerFlag", false);
		result = (ResultCustomerIntoCustomerCenter) getIntent().getSerializableExtra(
				ResultCustomerIntoCustomerCenter.class.getName());
		
		// Runs before the widgets below are looked up because it only reads the intent extras and
		// shows dialogs.
		alert();
		
		initWeatherWidget();
		position();
		// initScrollText must assign scrollText before setScrollViewClickListner and the ad
		// callback use it.
		initScrollText();
		//固定加载类型1的广告
		postCommonGetAdFigure(1);
		updateUnreadMsgNum();
		getAllRegionList();
		// Any exception from the log upload chain is caught here so it cannot stop the home screen
		// from starting.
		try {
			saveClientBugLog();
		} catch (Exception e) {
			LogMgr.showLog("上传日志文件失败");
		}
	}
	@Override
	protected void initWidgets() {
		// The left header text starts as a placeholder; the location callback or a city pick
		// replaces it, and updateWeatherInfo later reads this same text as the city name.
		mTxtLeft.setVisibility(View.VISIBLE);
		mTxtLeft.setText("定位中");
		mTxtTitle.setText(R.string.app_name);
		mImgLeft.setImageResource(R.drawable.icon_home_location);
		mImgRight2.setVisibility(View.VISIBLE);
		mImgRight2.setImageResource(R.drawable.icon_home_head);

		findViewById();
		setOnClickListener();
		setScrollViewClickListner();
	}

	

	private void findViewById() {
		
		mLayoutAdvertisement 		= (LayoutAdvertisement) findViewById(R.id.ActivityMain$layout_advertisement);
		tv_location 				= (TextView) findViewById(R.id.tv_location);
		iv_head 					= (ImageView) findViewById(R.id.iv_head);
		rl_containershipment 		= (RelativeLayout) findViewById(R.id.rl_containershipment);
		rl_ordinary_delivery 		= (RelativeLayout) findViewById(R.id.rl_ordinary_delivery);
		rl_order 					= (RelativeLayout) findViewById(R.id.rl_order);
		rl_lgistics_tracking 		= (RelativeLayout) findViewById(R.id.rl_lgistics_tracking);
		rl_msg_manage 				= (RelativeLayout) findViewById(R.id.rl_msg_manage);
		msgUnreadCountView 			= (TextView) findViewById(R.id.tv_msg_num);
		
	}

	private void setOnClickListener() {
		tv_location.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		rl_containershipment.setOnClickListener(this);
		rl_ordinary_delivery.setOnClickListener(this);
		rl_order.setOnClickListener(this);
		rl_lgistics_tracking.setOnClickListener(this);
		rl_msg_manage.setOnClickListener(this);

		mImgLeft.setOnClickListener(this);
		mImgRight2.setOnClickListener(this);
	}

	/**
	 * Calls scrollText without a null check, so it relies on scrollText having been assigned by
	 * initScrollText before this runs.
	 */
	private void setScrollViewClickListner() {
		scrollText.setClickListener(new ScrollText.OnAdapterClickListener() {
			
			@Override
			public void onAdapterClick(String clickedTitle) {
				// adList is replaced by postCommonGetAdFigure; before that reply arrives it is the
				// empty list, so a click does nothing.
				if (adList == null ||adList.isEmpty()) {
					return;
				}
				// Ads are matched by title text. The loop does not stop at a match, so every ad
				// with the clicked title has its action run.
				for (int i = 0; i < adList.size(); i++) {
					if (adList.get(i).getTitle().equals(clickedTitle)) {
						int urlType = adList.get(i).getUrlType();
						// urlType 0 opens a web link in an external viewer, and urlType 1 shows
						// the ad's own content in AdvertisementContentActivity; other values do
						// nothing.
						if (urlType == 0) {
							String url = adList.get(i).getUrl();
							if (!TextUtils.isEmpty(url)) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url;
								if (url.startsWith("http://")||url.startsWith("https://")) {
									content_url = Uri.parse(url);
									intent.setData(content_url);
								}else {
									content_url = Uri.parse("http://"+url);
									intent.setData(content_url);
								}
								startActivity(intent);
							}
						} else if (urlType == 1) {
							String adContent = adList.get(i).getAdContent();
							Intent intent = new Intent(MainActivity.this, AdvertisementContentActivity.class);
							intent.putExtra("adContent", adContent);
							startActivity(intent);
						}
					}
				}
				
			}
		});
		
		
	}
	
	/**
	 * Copies the server's audit status, performance deposit and synergy flag into the fields that
	 * the tile clicks and prompts read, and persists the synergy flag for other screens.
	 */
	private void initData(ResultCustomerIntoCustomerCenter result){
		auditStatus = result.getAuditStatus();

		performance = result.getPerformance();
		ifSynergy = result.getIfSynergy();
		new SharedPreferencesUtil(this).saveInt("ifSynergy", ifSynergy);
	}
	
	private void initScrollText() {
		scrollText = (ScrollText) findViewById(R.id.text_scrolltext);
	}

	private void initWeatherWidget() {
		weatherTemperatureView = (TextView) findViewById(R.id.main_activity_weather$temperature);
		weatherImgView = (ImageView) findViewById(R.id.main_activity_weather$weather_image);
		weatherInfoView = (TextView) findViewById(R.id.main_activity_weather$weather_info);
	}

	private void sendMessage() {
		// Posts the send-message request. On result 0 it toasts success, otherwise it toasts the
		// server description; the reply is read through the region-list parser only for these two
		// values.
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {

			}

			@Override
			public void finish() {

			}

			@Override
			public void callback(Object responseJson) {
				JSONObject respJson = (JSONObject) responseJson;
				ResultAllRegion result = ResponseData.getAllRegionListResult(respJson);
				switch (result.getResult()) {
				case 0:
					MethodUtil.showToast(MainActivity.this, "推送成功");
					break;
				default:
					MethodUtil.showToast(MainActivity.this, result.getDescription());
					break;
				}
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/authen/message/sendMessage.json", RequestData.postSendMessage());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		/**个人中心**/
		case R.id.LayoutCommonHeaderForChildActivity$img_right02:
			Intent intent1 = new Intent(this, PersonalCenterActivity.class);
			startActivity(intent1);
			break;

		/**集装箱发货**/
		case R.id.rl_containershipment:
		    // The break inside the synergy branch leaves the whole switch, so no status check runs
		    // for these accounts.
		    if (ifSynergy==1) {
                DialogLibrary.showDialog(this, true, "提示", "协同账号无该权限", "确定");
                break;
            } else
            if (auditStatus == 0) {
				DialogLibrary.showDialog(this, true, "提示", "你的认证资料正在审核中，请耐心等候", "确定");
			}else if(auditStatus == 2){
				showExamineTipsDialog();
			}else if(auditStatus == 1 && performance==null){
				showTipsDialog();
			}else {
				Intent intent = new Intent(this, ContainerShippingActivity.class);
				startActivity(intent);
			}
			break;
		/**零担发货**/
		case R.id.rl_ordinary_delivery:
		    if (ifSynergy==1) {
                DialogLibrary.showDialog(this, true, "提示", "协同账号无该权限", "确定");
                break;
            } else
		    if (auditStatus == 0) {
				DialogLibrary.showDialog(this, true, "提示", "你的认证资料正在审核中，请耐心等候", "确定");
			}else if(auditStatus == 2){
				showExamineTipsDialog();
			}else if(auditStatus == 1 && performance==null)   {
				showTipsDialog();
			}else {
				Intent intent = new Intent(this, OrdinaryDeliveryActivity.class);
				startActivity(intent);
			}
			break;
		/**消息管理**/
		case R.id.rl_msg_manage:
		    // Message management is also refused for synergy accounts, and it opens for a result
		    // so the unread badge can be refreshed on return.
		    if (ifSynergy==1) {
                DialogLibrary.showDialog(this, true, "提示", "协同账号无该权限", "确定");
               break;
           }else{
            Intent intent = new Intent(this, MsgManageActivity.class);
            startActivityForResult(intent, REQUESTCODE_MSG);
           }
			
			break;
		/**物流跟踪系统**/
		case R.id.rl_lgistics_tracking:
			Intent intent2 = new Intent(this, TrackActivity.class);
			startActivity(intent2);
			break;
		/**订单管理**/
		case R.id.rl_order:
			Intent intent3 = new Intent(this, OrderManageActivity.class);
			startActivity(intent3);
			break;

		/**切换城市**/
		case R.id.LayoutCommonHeaderForChildActivity$img_left:
			Intent intent4 = new Intent(this, CityListActivity.class);
			startActivityForResult(intent4, REQUSETCODE_CITY);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A picked city is written into the header before updateWeatherInfo, because that method
		// reads the city from the header text; an empty pick keeps the old text but still
		// refreshes the weather.
		case REQUSETCODE_CITY:
			if (resultCode == RESULT_OK) {
				if (null != data) {
					String cityName = data.getExtras().getString("cityName");
					if (!TextUtils.isEmpty(cityName)) {
						mTxtLeft.setText(cityName);
					}
					updateWeatherInfo();
				}
			}
			break;
		// The badge is recounted after any return from message management, whatever the result
		// code.
		case REQUESTCODE_MSG:
			updateUnreadMsgNum();
			break;
		default:
			break;
		}
	}

	/**
	 * 定位用户当前所在城市
	 */
	private void position() {
		// The client is kept in a field so the listener can stop it after the first fix and
		// onDestroy can release it.
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(mLocationListener);//设置定位监听
		mLocationOption = new AMapLocationClientOption();//初始化定位参数
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//设置定位模式

		mLocationOption.setNeedAddress(true);//设置是否返回地址信息
		// One-shot mode pairs with the stopLocation call in MyAMapLocationListener, so the header
		// city is set once per screen creation.
		mLocationOption.setOnceLocation(true);//设置是否只定位一次	
		//设置是否强制刷新WIFI
		mLocationOption.setWifiActiveScan(true);
		//不允许模拟位置
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(1);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);

		mLocationClient.startLocation();//启动定位		
	}

	/**
	 * 获取所有城市并缓存到本地数据库
	 */
	private void getAllRegionList() {
		// On result 0 with non-empty datas, the whole response JSON string, not only the datas, is
		// stored in the region table.
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
			}

			@Override
			public void callback(Object responseJson) {
				JSONObject respJson = (JSONObject) responseJson;
				ResultAllRegion result = ResponseData.getAllRegionListResult(respJson);
				switch (result.getResult()) {
				case 0:
					if (MethodUtil.isStringNotNull(result.getDatas())) {
						DaoTableAllRegion daoTableAllRegion = new DaoTableAllRegion(MainActivity.this);
						daoTableAllRegion.insertAllRegion(respJson.toString());
						daoTableAllRegion.closeDao();
					}
					break;

				default:
					break;
				}
			}
		});
		// The last stored update time is read from the local table and sent with the request, then
		// the table handle is closed before the network call starts.
		DaoTableAllRegion daoTableAllRegion = new DaoTableAllRegion(this);
		String updattime = daoTableAllRegion.queryAllRegionUpdateTime();
		daoTableAllRegion.closeDao();
		mTask.requestDataByPostHttps(this, "/AppApi/authen/address/getAllRegionList.json", RequestData.postAllRegionList(updattime));
	}

	/**
	 * 获取客户中心信息，必要时提示认证或缴纳履约金
	 * @param registerFlag 为true时按审核状态弹出提示
	 */
	private void postCustomerIntoCustomerCenter(final boolean registerFlag) {
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {

			}

			@Override
			public void finish() {

			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void callback(Object responseJson) {
				// The parsed reply replaces the result field, which onResume and the verification
				// dialog's extra both use.
				result = JSONUtil.parseToJavaBean(responseJson, ResultCustomerIntoCustomerCenter.class);
				
				switch (result.getResult()) {
				case 0:
					initData(result);
					
					// ifSynergy was just refreshed by initData, so synergy accounts get no prompt
					// even when prompts are requested.
					if (registerFlag&&(ifSynergy==0)) {
						if (auditStatus == 0) {
							DialogLibrary.showDialog(MainActivity.this, true, "提示", "你的认证资料正在审核中，请耐心等候", "确定");
						}else if(auditStatus == 2){
							showExamineTipsDialog();
						}else if(auditStatus == 1){
							if (performance==null) {
								showTipsDialog();
							}
						}
					}
					break;
				default:
					// The description is read before result is replaced with an empty object, so
					// later resumes take the result != null branch instead of requesting again
					// with prompts.
					String description = result.getDescription();
					result = new ResultCustomerIntoCustomerCenter();
					MethodUtil.showToast(MainActivity.this, description);
					break;
				}
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/authen/customer/intoCustomerCenter.json", RequestData.postCustomerIntoCustomerCenter());
	}
	
	CustomDialog tipsDialog;
	public void showTipsDialog(){
		// This prompt can be dismissed by back or an outside touch; "去缴纳" opens the deposit
		// payment screen and "忽略" only closes it.
		tipsDialog = new CustomDialog(this);
		tipsDialog.setCustomTitle("缴纳履约金");
		tipsDialog.setCancelable(true);
		tipsDialog.setCanceledOnTouchOutside(true);
		tipsDialog.setCustomContent("<center>履约金是用于保障用户权益的交易保证金，冻结在账户余额里。您还没有缴纳履约金，不能接单和抢单，是否现在去编缴纳？</center>");
		tipsDialog.setJudgeLayoutUsable(true);
		tipsDialog.setUniqueLayoutUsable(false);
		tipsDialog.setPositiveButton("忽略", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				return true;
			}
		});
		
		tipsDialog.setNegativeButton("去缴纳", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				Intent intent = new Intent(MainActivity.this, PerformanceGoldPayActivity.class);
				startActivity(intent);
				return true;
			}
		});
		tipsDialog.show();
	}

	CustomDialog examineTipsDialog;

	public void showExamineTipsDialog(){
		examineTipsDialog = new CustomDialog(this);
		examineTipsDialog.setCustomTitle("身份验证");
		// Unlike the deposit prompt, this dialog can't be cancelled by back or an outside touch,
		// so the user must pick one of its two buttons.
		examineTipsDialog.setCancelable(false);
		examineTipsDialog.setCanceledOnTouchOutside(false);
		examineTipsDialog.setTitleUsable(true);
		examineTipsDialog.setCustomContent("您身份尚未认证,是否现在就去认证?<br/>");
		examineTipsDialog.setPositiveButton("忽略", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				return true;
			}
		});
		examineTipsDialog.setNegativeButton("去验证", new CustomDialog.CustomDialogInterface() {

			@Override
			public boolean onClick() {
				
				Intent intent = new Intent(MainActivity.this, DataAuthenticationRealNameActivity.class);
				// Passes the latest customer-center result so the real-name screen receives the
				// account data; it may be the empty object set after a failed reply.
				intent.putExtra(ResultCustomerIntoCustomerCenter.class.getName(), result);
				startActivity(intent);
				return true;
			}
		});
		examineTipsDialog.show();
	}

	/**
	 * 更新天气信息
	 */
	private void updateWeatherInfo() {
		// Whatever text the header holds is sent, so only an empty label stops the request.
		final String cityName = mTxtLeft.getText().toString();
		if (TextUtils.isEmpty(cityName)) {
			return;
		}
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {

			}

			@Override
			public void finish() {

			}

			@Override
			public void callback(Object responseJson) {
				JSONObject respJson = (JSONObject) responseJson;
				try {
					if (respJson.getInt("result") == 0) {
						// The "weather" field is itself a JSON string and is parsed a second time;
						// element 0 of weather_data is taken as today's forecast.
						String weatherString = respJson.getString("weather");
						JSONObject weatherObject = new JSONObject(weatherString);
						JSONArray weatherDataObject = weatherObject.getJSONArray("weather_data");
						JSONObject todayWeatherObject = weatherDataObject.getJSONObject(0);
						String temperature = todayWeatherObject.getString("temperature");
						String weather = todayWeatherObject.getString("weather");
						String dayPictureUrl = todayWeatherObject.getString("dayPictureUrl");
						String nightPictureUrl = todayWeatherObject.getString("nightPictureUrl");
						if (isDay()) {
							updateWeatherWidget(temperature, dayPictureUrl, weather);
						} else {
							updateWeatherWidget(temperature, nightPictureUrl, weather);
						}

					}
				} catch (Exception e) {
					Log.e("weather", "parse json error");
				}
			}

			/**
			 * 只有白天和黑夜两种天气图片
			 */
			private boolean isDay() {
				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				// Hours 7 to 17 count as day; for example 6:30 (hour 6) and 18:00 (hour 18) both
				// use the night picture.
				return hour > 6 && hour < 18 ? true : false;
			}

			private void updateWeatherWidget(String temperature, String weatherImgUrl, String weatherInfo) {
				// The drawable home_icon_weather is passed as the image options' placeholder and
				// fallback while the forecast picture loads.
				ImageUtil.showImage(weatherImgUrl, weatherImgView, ImageUtil.getOptions(R.drawable.home_icon_weather, R.color.white, R.drawable.home_icon_weather), null);
				weatherTemperatureView.setText(temperature);
				weatherInfoView.setText(weatherInfo);
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/authen/weather/getWeatherInfo.json", RequestData.postCityName(cityName));
	}

	private void postCommonGetAdFigure(int adType) {
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {

			}

			@Override
			public void finish() {

			}

			@Override
			public void callback(Object responseJson) {
				ResultDatas resultDatas = JSONUtil.parseToJavaBean(responseJson, ResultDatas.class);
				switch (resultDatas.getResult()) {
				case 0:
					// The new list replaces adList, so the ticker's click handler matches against
					// the latest ads.
					adList = (List<CommonGetAdFigure>) JSONUtil.listToList(resultDatas.getDatas().getItems(), CommonGetAdFigure.class);
					List<String> titleList = new ArrayList<String>();
					if (adList.isEmpty()) {
						// With no ads, one placeholder line is shown and scrolling is paused;
						// continueScrollText leaves it paused because it needs more than one text.
						scrollText.setShowTexts(new String[] { "暂无资讯信息" });
						scrollText.pauseScroll();
						return;
					}
					for (int i = 0; i < adList.size(); i++) {
						titleList.add(adList.get(i).getTitle());
					}
					// Titles are passed in ad order, and that is the order the ticker shows them.
					String[] grabSucceedDrivers = titleList.toArray(new String[adList.size()]);
					scrollText.showScrollTexts(grabSucceedDrivers);
					break;

				default:
					break;
				}
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/authen/common/getAdFigure.json", RequestData.postCommonGetAdFigure(adType));
	}

	/**
	 * 更新未读消息数目
	 */
	private void updateUnreadMsgNum() {
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {

			}

			@Override
			public void finish() {

			}

			@Override
			public void callback(Object responseJson) {
				unReadMsgCount = JSONUtil.parseToJavaBean(responseJson, UnReadMsgCount.class);
				switch (unReadMsgCount.getResult()) {
				case 0:
					int allCount = unReadMsgCount.getCount();
					// A count above zero shows the badge with the number, for example 3 shows "3";
					// zero or less hides the badge.
					if (allCount > 0) {
						msgUnreadCountView.setVisibility(View.VISIBLE);
						msgUnreadCountView.setText(String.valueOf(allCount));
					} else {
						msgUnreadCountView.setVisibility(View.GONE);
					}
					break;

				default:
					break;
				}
			}
		});
		mTask.requestDataByPostHttps(this, "/AppApi/authen/message/queryMessageCount.json", RequestData.postMessageQueryMessageCount());
	}
	
	/**
	 * 上传最近一次保存的客户端日志文件
	 * @throws Exception
	 */
	public void saveClientBugLog() throws Exception{
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this);
		// The preference holds the name of the last saved log file in DirMgr.PATH_LOG; it stays
		// empty when there is nothing to upload.
		String filename = sharedPreferencesUtil.getString("merchantLogfile", "");
		if(!TextUtils.isEmpty(filename )){
			File backLog = new File(DirMgr.PATH_LOG + File.separator + filename);
			// The limit is 1024*1024*20 = 20,971,520 bytes. A larger file is skipped, and the
			// return also skips the system-time request below.
			if (backLog.length() > 1024L*1024*20) {
				LogMgr.showLog("日志 "+backLog.getName()+" 过大，不能上传");
				return;
			}
			// File.length returns 0 for a missing file, so a stale name still reaches the upload
			// call.
			postAnthenticationFileFile(backLog.getAbsolutePath());
			
		}
		LoginUtil.postCommonGetSystemCurrentTime(this);
		return;
	}
	private void postAnthenticationFileFile( String file) {
		// The object key is FILE_APP_PATH + "merchant/" + the file name, so "a.log" becomes
		// FILE_APP_PATH + "merchant/a.log".
		final String objectKey = AliyuncsUtil.FILE_APP_PATH + "merchant/" + new File(file).getName();
		PutObjectRequest put = new PutObjectRequest(AliyuncsUtil.BUCKET_NAME, objectKey, file);
		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

			}
		});
		AliyuncsUtil.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult putResult) {
				// The public path is endpoint/bucket/key, built from the same objectKey that was
				// uploaded, and is reported to the server by the String overload.
				String pathBackLog = AliyuncsUtil.ENDPOINT+"/" + AliyuncsUtil.BUCKET_NAME + "/" + objectKey;
				LogMgr.showLog("pathBackLog-path= "+pathBackLog);
				saveClientBugLog(pathBackLog);
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				// 请求异常
				if (clientException != null) {
					// 本地异常如网络异常等
					clientException.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
			}
		});
	}

	private void saveClientBugLog(String path){

		RequestDao	mTask	= new RequestDao(new RequestCallbackDao(){

			@Override
			public void noResponse(){
			}

			@Override
			public void finish(){
			}

			@Override
			public void callback(Object responseJson){
				
				ResultBase resultBase	= JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				switch (resultBase.getResult()) {
				case 0:
					SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(MainActivity.this);
					// The preference is cleared only after the server accepts the reported path,
					// so a failed report leaves the file queued.
					sharedPreferencesUtil.saveString("merchantLogfile", "");
					
					new BaseAsyncTask() {
						@Override
						protected void onPreExecute() {
							
						}

						@Override
						protected Object doInBackground(Object... params) {
							
							// Deleting the log directory runs on a background task so the file
							// work stays off the UI thread; it removes every file there, not only
							// the uploaded one.
							FileUtil.deleteFilesInDirectory(DirMgr.PATH_LOG);

							return null;
						}

						@Override
						protected void onPostExecute(Object result) {
						}
					}.execute();
					break;

				default:
					break;
				}
			}
		});
		
		mTask.requestDataByPostHttps(MainActivity.this, "/AppApi/authen/common/saveClientBugLog.json", RequestData.postSaveClientBugLog(path) );
	}
	
	public class MyAMapLocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Success needs a non-null fix with error code 0 and a non-empty city. Anything else
			// shows a failure label and toast, and no weather request is made.
			if (amapLocation != null && amapLocation.getErrorCode() == 0 && !TextUtils.isEmpty(amapLocation.getCity())) {
				mTxtLeft.setText(amapLocation.getCity());
				updateWeatherInfo();
			} else {
				mTxtLeft.setText("定位失败");
				Toast.makeText(MainActivity.this, "位置信息获取失败！", Toast.LENGTH_SHORT).show();
			}
			// The client is stopped after every callback, success or failure, to match the
			// one-shot option set in position.
			mLocationClient.stopLocation();
		}

	}
	
	private void alert(){
		// When registerFlag is true, prompting is left to postCustomerIntoCustomerCenter(true)
		// from onResume.
		if (!registerFlag) {
			if (result != null) {
				initData(result);
			}
			// Without an intent result, the fields still hold their defaults (auditStatus 2), so
			// this branch shows the verification dialog.
			if (ifSynergy==0) {
				if (auditStatus == 0) {
					DialogLibrary.showDialog(MainActivity.this, true, "提示", "你的认证资料正在审核中，请耐心等候", "确定");
				}else if(auditStatus == 2){
					showExamineTipsDialog();
				}else if(auditStatus == 1){
					if (performance==null) {
						showTipsDialog();
					}
				}
				
			}
			
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		pauseScrollText();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(getApplicationContext()); 
	}

	private void pauseScrollText(){
		if (scrollText != null) {
			scrollText.pauseScroll();
		}
	}
	private void continueScrollText(){
		// Scrolling resumes only for more than one text, which keeps the single placeholder line
		// still.
		if (scrollText != null &&scrollText.getShowTexts()!=null &&scrollText.getShowTexts().length>1  ){
			scrollText.continueScroll();
		}
	}
	@Override
	protected void onResume(){
		super.onResume();

		continueScrollText();
				
		// A stored auditStatus of 0 is read once and then reset to -1, so the under-review state
		// applies only on the first resume after it was written.
		int status = new SharedPreferencesUtil(this).getInt("auditStatus", -1);
		if (status==0) {
			auditStatus = 0;
			new SharedPreferencesUtil(this).saveInt("auditStatus", -1);
		} else if(result!=null){
			initData(result);
			if (performance==null) {
				postCustomerIntoCustomerCenter(false);
			}
		} else{
			// With no result at all, the customer-center data is requested with prompts enabled.
			postCustomerIntoCustomerCenter(true);
		}
		
		
		MobclickAgent.onPageStart(TAG); //统计页面
		MobclickAgent.onResume(getApplicationContext());          //统计时长
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Key code 4 is KEYCODE_BACK; the exit dialog is shown and the event is still passed to
		// the superclass.
		if (4 == keyCode) {
			DialogLibrary.showExitDialog(MainActivity.this);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart(){
		// The ad layout is started in onStart and stopped in onStop, and it is null-checked
		// because both can run before findViewById has set it.
		if (mLayoutAdvertisement != null) {
			mLayoutAdvertisement.start();
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() 
	{
		if (mLayoutAdvertisement != null) {
			mLayoutAdvertisement.stop();
		}
		super.onStop();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		pauseScrollText();
		// Releases the location client created in position.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		
	}
	@Override
	protected String getActivityName(){
		return MainActivity.class.getName();
	}
	/**
	 * This screen does nothing for the three header switch callbacks.
	 */
	@Override
	protected void doWhenSwitchLeft(){
	}
	@Override
	protected void doWhenSwitchMiddle(){
	}
	@Override
	protected void doWhenSwitchRight(){
	}
}
