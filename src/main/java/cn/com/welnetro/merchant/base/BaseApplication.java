/*
 * Runs once when the app's process starts: it switches LogMgr logging off, then sets up the image
 * loader and the AliyuncsUtil service with the application context.
 */
package cn.com.welnetro.merchant.base;

import android.app.Application;

import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.utils.AliyuncsUtil;
import cn.com.welnetro.merchant.utils.LogMgr;

public class BaseApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		LogMgr.setLogOn(false);
		ImageUtil.initImageLoader(BaseApplication.this);
		AliyuncsUtil.initAliyuncs(getApplicationContext());
	}
}
