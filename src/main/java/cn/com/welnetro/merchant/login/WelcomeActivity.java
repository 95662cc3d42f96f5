/*
 * Splash screen that fades in its layout and, once the fade starts, checks connectivity, creates
 * app folders and asks the server for the latest version before routing the user on. onCreate
 * saves the installed versionCode in preferences and starts the animation, whose start callback
 * calls checkNetwork. If the server's versionCode is above the installed one, an update dialog
 * appears: updating opens a non-cancelable progress dialog driven by DownApk, and declining either
 * finishes (forced update) or continues to login. Other online outcomes go through redirectTo,
 * which picks the guide or login screen and finishes this activity.
 */
package cn.com.welnetro.merchant.login;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivityWithoutTitleBar;
import cn.com.welnetro.merchant.business.DownApk;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.model.ResultVersionGet;
import cn.com.welnetro.merchant.utils.AppManager;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.DirMgr;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.CustomDialog;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WelcomeActivity extends BaseChildActivityWithoutTitleBar {

	private static final String TAG = "WelcomeActivity";

	/**
	 * Selectors for redirectTo's switch; login() passes TYPE_LOGIN.
	 */
	private final int TYPE_MAIN = 0;
	private final int TYPE_LOGIN = 1;

	// 系统动画
	private AlphaAnimation mAlphaAnimation;
	private SharedPreferencesUtil mUtil;
	private View mView;
	private RelativeLayout rlRoot;

	/**
	 * Update download task, created when the user starts an update; the progress dialog's cancel
	 * button stops it through this field.
	 */
	private DownApk downApk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppManager.getAppManager().addActivity(this);
		super.onCreate(savedInstanceState);

		PackageInfo info = null;
		try {
			info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int currentVersionCode = info.versionCode;
		// 版本变化后更新
		if (null == mUtil) {
			mUtil = new SharedPreferencesUtil(this);
		}
		mUtil.getInt("versioncode", -1);
		// Overwrites the value stored by the previous launch with the running versionCode.
		mUtil.saveInt("versioncode", currentVersionCode);
		// Relies on mView and mAlphaAnimation having been set by doSetContentView and initWidgets
		// before this line.
		mView.startAnimation(mAlphaAnimation);

		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void buildDirs() {
		DirMgr.initDirs();
	}

	private void login() {
		redirectTo(TYPE_LOGIN);
	}

	private void redirectTo(int typeFlag) {
		switch (typeFlag) {
		case TYPE_MAIN:
			Intent intentMain = new Intent(this, MainActivity.class);
			startActivity(intentMain);
			break;
		case TYPE_LOGIN:
			// The preference defaults to true, so a fresh install sees the guide once; the flag is
			// saved as false first, so later launches go to LoginActivity.
			if (isFirstTimeUseApp()) {
				// 首次使用应用
				SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this);
				sharedPreferencesUtil.saveBoolean("isFirstTimeUseApp", false);

				Intent intentGuide = new Intent(this, GuideActivity.class);
				startActivity(intentGuide);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
		// Runs after either branch, so the splash is closed once the next screen has been started.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WelcomeActivity");
		MobclickAgent.onResume(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WelcomeActivity");
		MobclickAgent.onPause(this.getApplicationContext());
	}

	private boolean isFirstTimeUseApp() {
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this);
		boolean isFls = sharedPreferencesUtil.getBoolean("isFirstTimeUseApp", true);
		return isFls;
	}

	@Override
	protected String getActivityName() {
		return WelcomeActivity.class.getName();
	}

	@Override
	protected void doSetContentView() {
		// Kept in a field because onCreate animates this root view.
		mView = View.inflate(this, R.layout.activity_welcome, null);
		rlRoot = (RelativeLayout) mView.findViewById(R.id.rlRoot);
		setContentView(mView);
	}

	@Override
	protected void processExtra() {

	}

	@Override
	protected void initWidgets() {
		// 设置系统动画
		mAlphaAnimation = new AlphaAnimation(0, 1);
		// Fades from transparent (0) to opaque (1) over 1500 ms.
		mAlphaAnimation.setDuration(1500);
		mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				// Runs when the fade starts, not when it ends, so the version request overlaps the
				// animation.
				checkNetwork(); // 检查网络
				buildDirs(); // 建立文件夹
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Ends the whole process instead of returning to an earlier screen.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		finish();
	}

	// 检测网络
	private void checkNetwork() {
		// 没有WiFi和数据
		if (!MethodUtil.hasInternet(this)) {
			DialogLibrary.showNetworkCheckDialog(this);
		} else {
			// A request with no response still moves on to login; only a parsed response can
			// trigger the update dialog.
			LoginUtil.postVersionGet(this, new RequestCallbackDao() {
				@Override
				public void noResponse() {
					login();
				}

				@Override
				public void finish() {
				}

				@Override
				public void callback(Object responseJson) {
					PackageInfo info = null;
					final ResultVersionGet resultVersionGet = JSONUtil.parseToJavaBean(responseJson, ResultVersionGet.class);
					// Result 0 means the query succeeded; any other code shows the server's
					// description and still proceeds to login.
					switch (resultVersionGet.getResult()) {
					case 0:
						// 获取本地版本
						try {
							info = WelcomeActivity.this.getPackageManager().getPackageInfo(WelcomeActivity.this.getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						int versionCode = resultVersionGet.getVersionCode();
						// 要注意服务器的 versionCode 要大于 本机的
						if (versionCode > info.versionCode) {
							DialogLibrary.showVersionCheckDialog(WelcomeActivity.this, resultVersionGet, new CustomDialog.CustomDialogInterface() {
								// 立即更新
								@Override
								public boolean onClick() {
									// 还没有下载或者下载失败
									if (! DownApk.getDownLoading()) {
										// 准备动态布局, 去掉按钮, 显示下载进度
										View dialogLayoutView = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.dialog_downloading, null);
										ProgressBar progressBar = (ProgressBar) dialogLayoutView.findViewById(R.id.progressbar_update);
										TextView textView = (TextView) dialogLayoutView.findViewById(R.id.tv_update);
										Dialog dialog = createDialog(dialogLayoutView);
										dialog.show();

										// 启动异步下载任务
										downApk = new DownApk(getApplicationContext(), resultVersionGet.getVersionUrl(), resultVersionGet.getVersionName(), dialog, progressBar, textView);
										downApk.setShowType(0);
										downApk.execute();
									} else {
										MethodUtil.showToast(WelcomeActivity.this, "正在下载，请稍候");
									}

									return true;
								}
							}, new CustomDialog.CustomDialogInterface() {
								// 暂不更新, 将要进入
								@Override
								public boolean onClick() {
									// 如果是强制, 不更新就关闭
									if (1 == resultVersionGet.getIfForced()) {
										WelcomeActivity.this.finish();
									}
									// 选择性更新, 暂不更新, 就进入
									else {
										login();
									}
									return true;
								}
							}, 1 != resultVersionGet.getIfForced() ? false : true);
						} else {
							login();
						}
						break;
					default:
						MethodUtil.showToast(WelcomeActivity.this, resultVersionGet.getDescription());
						login();
						break;
					}
				}
			});
		}
	}

	private Dialog createDialog(View dialogLayoutView) {
		// 建立进度条对话框
		AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		dialog.setTitle("更新中...");
		dialog.setView(dialogLayoutView);
		// Back key and outside taps cannot close the dialog while the download runs.
		dialog.setCancelable(false);
		dialog.setNegativeButton("返回桌面", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				backToDesk(dialog);
			}

			private void backToDesk(DialogInterface dialog) {
				// 对话框不能关闭
				canNotCloseDialog(dialog);
				// 返回桌面
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}

			// 设置对话框不能关闭
			private void canNotCloseDialog(DialogInterface dialog) {
				Field field = null;
				try {
					// Clearing the Dialog superclass's mShowing flag by reflection keeps this
					// button click from dismissing the dialog, so it stays up while the home
					// screen opens; failures are only logged.
					field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.setPositiveButton("取消更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelUpdate(dialog);
			}

			private void cancelUpdate(DialogInterface dialog) {
				// 对话框可以关闭
				canCloseDialog(dialog);
				// 取消下载任务
				downApk.cancel();
				// Closes the splash after cancelling, so the user does not continue to login.
				finish();
			}

			// 设置对话框能关闭
			private void canCloseDialog(DialogInterface dialog) {
				Field field = null;
				try {
					field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// Restores mShowing so the automatic dismiss after this click can close the
					// dialog.
					field.set(dialog, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return dialog.create();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
