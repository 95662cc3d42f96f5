/*
 * Defines the keyboard, loading-dialog and fast-click helpers that BaseActivity implements, and
 * inherits the observer methods of ISubject.
 */
package cn.com.welnetro.merchant.base;

import android.view.View;

public interface BaseActivityInterface extends ISubject
{
	/**
	 * 显示键盘
	 */
	public void showKeyboard();

	/**
	 * 显示键盘，并获得焦点
	 */
	public void showKeyboard(View v);

	/** 隐藏键盘 */
	public void hideKeyboard();

	public void showLoadingDialog(String msg, boolean cancelable);

	public void hideLoadingDialog();

	public boolean isFastDoubleClick();
}
