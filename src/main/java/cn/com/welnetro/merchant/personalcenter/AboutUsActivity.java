/*
 * Shows the about-us screen. The title bar's back arrow closes the activity, and the version label
 * is filled from the installed package's version name through getVersion. showTipsDialog builds a
 * modal hotline dialog whose confirm button passes a tel: URI to the system dialer.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.view.CustomDialog;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseChildActivity {
	CustomDialog tipsDialog;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_about_us);
	}

	@Override
	protected void processExtra() {

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.about_us);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_version_number)).setText(getVersion());
	}

	/**
	 * 客服热线 弹窗
	 */
	public void showTipsDialog() {
		tipsDialog = new CustomDialog(this);
		// Cancel and outside-touch are both turned off, so the dialog can only be closed with its
		// two buttons.
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(true);
		tipsDialog.setCustomTitle("提示");
		tipsDialog.setCustomContent("联系电话：4001234567<br/>");
		tipsDialog.setPositiveButton("拨打",new CustomDialog.CustomDialogInterface(){
			@Override
			public boolean onClick() {
				// ACTION_DIAL only opens the dialer with the number filled in, so the user still
				// has to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + "4001234567");
				intent.setData(data);
				startActivity(intent);
				return true;
			}
		});
		tipsDialog.setNegativeButton("取消",new CustomDialog.CustomDialogInterface(){
			@Override
			public boolean onClick() {
				return true;
			}
		});
		tipsDialog.show();
	}



	public String getVersion(){
		// This label is returned unchanged if the package lookup throws.
		String versionCode="版本 1.0";
		try {
			PackageManager manager=getPackageManager();
			PackageInfo info=manager.getPackageInfo(getPackageName(), 0);
			// For example, a versionName of "2.3" produces "版本 2.3".
			versionCode="版本 "+info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return versionCode;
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
		return AboutUsActivity.class.getName();
	}

}
