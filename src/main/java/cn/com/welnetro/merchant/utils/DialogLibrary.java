package cn.com.welnetro.merchant.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.model.ResultVersionGet;
import cn.com.welnetro.merchant.view.CustomDialog;

/**
 * The dialogs several screens open: plain tips, logout, exit, network check and version check.
 */
public class DialogLibrary {

	private static final CustomDialog.CustomDialogInterface CLOSE = new CustomDialog.CustomDialogInterface() {
		@Override
		public boolean onClick() {
			return true;
		}
	};

	private static CustomDialog create(Context context, boolean cancelable, String title, String content) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setCustomTitle(title);
		dialog.setCustomContent(content);
		return dialog;
	}

	/**
	 * A tip with one button that only closes it.
	 */
	public static void showDialog(Context context, boolean cancelable, String title, String content, String button) {
		CustomDialog dialog = create(context, cancelable, title, content);
		dialog.setUniqueButton(button, CLOSE);
		dialog.show();
	}

	public static void showDialog(Context context, String title, String content, String button) {
		showDialog(context, true, title, content, button);
	}

	/**
	 * The server ended the session: the only button logs out locally and opens the login screen.
	 */
	public static void showLogoutDialog(final BaseActivity activity, String title, String content, String button) {
		CustomDialog dialog = create(activity, false, title, content);
		dialog.setUniqueButton(button, new CustomDialog.CustomDialogInterface() {
			@Override
			public boolean onClick() {
				LoginUtil.logout(activity, false, false, true);
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * Asks before logging out; the saved password is cleared unless the user chose to remember it.
	 */
	public static void showLogoutDialog(final BaseActivity activity, final boolean isRemember) {
		CustomDialog dialog = create(activity, true, "提示", "确定退出当前账号?");
		dialog.setPositiveButton("取消", CLOSE);
		dialog.setNegativeButton("确定", new CustomDialog.CustomDialogInterface() {
			@Override
			public boolean onClick() {
				LoginUtil.postAuthentionLogout(activity, false, !isRemember, true);
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * Asks before leaving the app from a main page.
	 */
	public static void showExitDialog(final BaseActivity activity) {
		CustomDialog dialog = create(activity, true, "提示", "确定退出程序?");
		dialog.setPositiveButton("取消", CLOSE);
		dialog.setNegativeButton("退出", new CustomDialog.CustomDialogInterface() {
			@Override
			public boolean onClick() {
				LoginUtil.postAuthentionLogout(activity, true, false, false);
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * No network: offers the system's network settings.
	 */
	public static void showNetworkCheckDialog(final Context context) {
		CustomDialog dialog = create(context, true, "提示", "当前网络不可用，请检查网络设置");
		dialog.setPositiveButton("取消", CLOSE);
		dialog.setNegativeButton("设置", new CustomDialog.CustomDialogInterface() {
			@Override
			public boolean onClick() {
				context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * A newer version is out: update now, or not now (leave, when the update is forced).
	 */
	public static void showVersionCheckDialog(Context context, ResultVersionGet version, CustomDialog.CustomDialogInterface update,
			CustomDialog.CustomDialogInterface later, boolean forced) {
		CustomDialog dialog = create(context, false, "发现新版本 " + version.getVersionName(), version.getUpdateDesc() == null ? ""
				: version.getUpdateDesc());
		dialog.setPositiveButton(forced ? "退出" : "暂不更新", later);
		dialog.setNegativeButton("立即更新", update);
		dialog.show();
	}
}
