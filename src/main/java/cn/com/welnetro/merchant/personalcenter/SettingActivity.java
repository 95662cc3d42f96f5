/*
 * Settings screen with three separate features: cache size display and clearing, an order voice
 * reminder switch stored in shared preferences, and a version check that can download a newer APK.
 * The cache size is summed from the internal cache, internal files and external cache directories
 * at start-up and again after clearing. Clearing runs as a background task behind a confirmation
 * dialog. The version check calls the server only when a network is available and compares the
 * returned version code with the installed one. When the server's code is newer, a dialog's
 * confirm button starts a DownApk download tracked in a progress dialog.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.BaseAsyncTask;
import cn.com.welnetro.merchant.business.DownApk;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.model.ResultVersionGet;
import cn.com.welnetro.merchant.utils.CacheUtil;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.CustomDialog;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

import java.lang.reflect.Field;

/**
 *	设置
 *	检查版本
 *	清除缓存
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingActivity extends BaseChildActivity {
	private TextView tv_check_version;
	private TextView tv_cache_size;
	CustomDialog tipsDialog;
	/**
	 * Kept in a field so the progress dialog's cancel button can stop the same download that the
	 * update button started.
	 */
	private DownApk downApk;
	private ToggleButton toggleButton_order;// 订单语音提醒
	private SharedPreferencesUtil sp;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void processExtra() {

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.setting);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		tv_check_version = (TextView) findViewById(R.id.tv_check_version);
		tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);

		// The size label is filled as soon as the widgets are found, before any clearing.
		refreshCacheSize();

		PackageInfo info;
		// If the package lookup fails, the stack trace is printed and the version label keeps its
		// layout text.
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			tv_check_version.setText("当前版本： " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		findViewById(R.id.rl_clear_cache).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showTipsDialog();
			}
		});

		findViewById(R.id.rl_help).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MethodUtil.showToast(SettingActivity.this, "待开发中");
			}
		});

		findViewById(R.id.rl_check_version).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkNetwork();
			}
		});


		sp = new SharedPreferencesUtil(this);
		toggleButton_order = (ToggleButton) findViewById(R.id.toggleButton_order);
		toggleButton_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reads the state after the click has already toggled it, so the value saved under
				// "isOpenVoice" matches what the switch now shows.
				if (toggleButton_order.isChecked()){
					//开启
					sp.saveBoolean("isOpenVoice", true);
				}else{
					//关闭
					sp.saveBoolean("isOpenVoice", false);
				}

			}
		});

		// With no saved value the reminder counts as on (default true), so a fresh install shows
		// the switch checked; setChecked does not fire the click listener, so nothing is written
		// back here.
		boolean is = sp.getBoolean("isOpenVoice", true);

		if (is){

			toggleButton_order.setChecked(true);
		}else{

			toggleButton_order.setChecked(false);
		}

	}

	/**
	 * 显示提示信息
	 */
	public void showTipsDialog() {
		// A new dialog is built on each click; back and outside touches are disabled, so only the
		// 是/否 buttons answer it.
		tipsDialog = new CustomDialog(this);
		tipsDialog.setCancelable(false);//不允许点击返回
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setCustomTitle("提示");
		tipsDialog.setCustomContent("确定清除缓存?");
		tipsDialog.setPositiveButton("是", new CustomDialog.CustomDialogInterface() {
			@Override
			public boolean onClick() {
				// The deletes run in doInBackground so large directories do not block the UI
				// thread; onPostExecute re-reads the size only after all three deletes have
				// returned, then hides the loading dialog.
				new BaseAsyncTask() {
					@Override
					protected void onPreExecute() {
						showLoadingDialog(false);
					}

					@Override
					protected Object doInBackground(Object... params) {
						CacheUtil.cleanInternalCache(SettingActivity.this);
						CacheUtil.cleanInternalFiles(SettingActivity.this);
						CacheUtil.cleanExternalCache(SettingActivity.this);
						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						refreshCacheSize();
						hideLoadingDialog();
					}

				}.execute();
				return true;
			}
		});
		tipsDialog.setNegativeButton("否", new CustomDialog.CustomDialogInterface() {
			@Override
			public boolean onClick() {
				return true;
			}
		});
		tipsDialog.show();
	}
	/**
	 * 刷新缓存大小
	 */
	private void refreshCacheSize() {
		// The three directory sizes are added in bytes and formatted once, so the label shows
		// their combined total.
		long total = 0;
		total += CacheUtil.getFileSizeInDir(getCacheDir());
		total += CacheUtil.getFileSizeInDir(getFilesDir());
		total += CacheUtil.getFileSizeInDir(getExternalCacheDir());
		tv_cache_size.setText(CacheUtil.formatFileSize(total));
	}
	/**
	 * 版本检查
	 */
	private void checkNetwork() {
		// Without a connection only the network dialog is shown and no request is sent.
		if (!MethodUtil.hasInternet(SettingActivity.this)) {
			DialogLibrary.showNetworkCheckDialog(this);
			return;
		} else {
			LoginUtil.postVersionGet(this, new RequestCallbackDao() {

				@Override
				public void noResponse() {
				}

				@Override
				public void finish() {

				}

				@Override
				public void callback(Object responseJson) {
					final ResultVersionGet resultVersionGet = JSONUtil.parseToJavaBean(responseJson, ResultVersionGet.class);
					switch (resultVersionGet.getResult()) {
					case 0:
						PackageInfo info = null;
						try {
							info = getPackageManager().getPackageInfo(getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// An update is offered only when the server's code is strictly greater:
						// server 12 against installed 11 opens the update dialog, while 11 against
						// 11 shows the "already latest" toast.
						int code = resultVersionGet.getVersionCode();
						if (code > info.versionCode) {
							// The first listener runs on the update button and the second on the
							// other button; the final flag passes whether the server marked the
							// update as forced (getIfForced equal to 1).
							DialogLibrary.showVersionCheckDialog(SettingActivity.this, resultVersionGet, new CustomDialog.CustomDialogInterface() {

								@Override
								public boolean onClick() {
									// DownApk keeps a shared downloading flag, so pressing update
									// again while a download runs only shows a wait toast instead
									// of starting a second one.
									if (!DownApk.getDownLoading()) {
										View dialogLayoutView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_downloading, null);
										ProgressBar progressBar = (ProgressBar) dialogLayoutView.findViewById(R.id.progressbar_update);
										TextView textView = (TextView) dialogLayoutView.findViewById(R.id.tv_update);
										Dialog dialog = createDialog(dialogLayoutView);
										dialog.show();
										// The inflated progress bar and text view are handed to
										// DownApk with the dialog that holds them; show type 0 is
										// set before execute starts the download.
										downApk = new DownApk(getApplicationContext(), resultVersionGet.getVersionUrl(), resultVersionGet.getVersionName(), dialog, progressBar, textView);
										downApk.setShowType(0);
										downApk.execute();
									} else {
										MethodUtil.showToast(SettingActivity.this, "正在下载，请稍候");
									}
									// 1强制更新，0普通更新
									resultVersionGet.getIfForced();
									return true;
								}

								private Dialog createDialog (View dialogLayoutView) {
									// The progress dialog is not cancellable, so the back key
									// cannot close it and the user must pick one of its two
									// buttons.
									AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this, AlertDialog.THEME_HOLO_LIGHT);
									builder.setTitle("更新中...");
									builder.setView(dialogLayoutView);
									builder.setCancelable(false);
									builder.setNegativeButton("返回桌面", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											backToDesk(dialog);
										}

										// Keeps the progress dialog open, then opens the launcher
										// home screen without cancelling the download.
										private void backToDesk(DialogInterface dialog) {
											canNotCloseDialog(dialog);
											Intent home = new Intent(Intent.ACTION_MAIN);
											home.addCategory(Intent.CATEGORY_HOME);
											startActivity(home);
										}

										private void canNotCloseDialog(DialogInterface dialog) {
											try {
												// Setting the Dialog superclass's private mShowing
												// flag to false makes the button's automatic dismiss
												// treat the dialog as already hidden, so it stays on
												// screen; any reflection error is only printed.
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, false);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
									builder.setPositiveButton("取消更新", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											cancelUpdate(dialog);
										}

										// Sets the showing flag back to true so this click's
										// automatic dismiss closes the dialog, then cancels the
										// download held in downApk and finishes the settings
										// screen.
										private void cancelUpdate(DialogInterface dialog) {
											canCloseDialog(dialog);
											downApk.cancel();
											SettingActivity.this.finish();
										}

										// Undoes canNotCloseDialog: once mShowing is true again,
										// the dismiss that follows the click can close the dialog.
										private void canCloseDialog(DialogInterface dialog) {
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, true);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
									Dialog download = builder.create();
									return download;
								}

							}, new CustomDialog.CustomDialogInterface() {

								@Override
								public boolean onClick() {
									// 1强制更新，0普通更新
									int ifForced = resultVersionGet.getIfForced();
									// For a forced update (1) declining closes the settings
									// screen; for a normal update (0) the screen stays open.
									if(1 == ifForced) {
										SettingActivity.this.finish();
									}
									return true;
								}

							}, 1 == resultVersionGet.getIfForced() ? true : false);
						} else {
							MethodUtil.showToast(SettingActivity.this, "当前已经是最新版本");
						}
						break;
					default:
						// A non-zero result code shows the server's description text.
						MethodUtil.showToast(SettingActivity.this, resultVersionGet.getDescription());
						break;
					}
				}
			});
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
		return SettingActivity.class.getName();
	}
}
