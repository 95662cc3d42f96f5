/*
 * Holds one shared OSS client for the app's object storage, built by initAliyuncs with fixed
 * credentials against an endpoint on port 6002 of the app server's host. initAliyuncs must run
 * before getOss, which returns null until then; calling it again replaces the shared client.
 */
package cn.com.welnetro.merchant.utils;

import android.content.Context;

import cn.com.welnetro.merchant.constants.UrlConstants;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import java.util.Collections;

/**
 * 文件存储(OSS)：文件地址为 ENDPOINT/BUCKET_NAME/对象名
 */
public class AliyuncsUtil {
	public static final String ENDPOINT = "http://" + UrlConstants.HOST + ":6002";
	public static final String BUCKET_NAME = "merchant";
	/** 应用文件在存储桶中的目录 */
	public static final String FILE_APP_PATH = "app/";

	/** 文件存储的访问凭证 */
	private static final String ACCESS_KEY_ID = "merchant";
	private static final String ACCESS_KEY_SECRET = "merchant";

	/**
	 * Stays null until initAliyuncs runs.
	 */
	private static OSS sOss;

	public static void initAliyuncs(Context context) {
		ClientConfiguration conf = new ClientConfiguration();
		// 按路径访问存储桶(ENDPOINT/BUCKET_NAME/对象名)
		conf.setPathStyleAccessEnable(true);
		// HOST is listed as excluded from custom domain handling, so the SDK does not treat the
		// endpoint as a bound domain name.
		conf.setCustomCnameExcludeList(Collections.singletonList(UrlConstants.HOST));
		sOss = new OSSClient(context, ENDPOINT, new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), conf);
	}

	public static OSS getOss() {
		return sOss;
	}
}
