/*
 * Builds the base addresses that callers put in front of their request paths. The API and chat
 * bases use HOST; the file server base comes from AliyuncsUtil's endpoint and bucket.
 */
package cn.com.welnetro.merchant.constants;

import android.content.Context;

import cn.com.welnetro.merchant.utils.AliyuncsUtil;

/**
 * 服务器地址。HOST 是应用连接的服务器主机，可用系统属性 merchant.host 指定。
 */
public class UrlConstants {
	/**
	 * Read once when the class loads, so a later change to the system property has no effect.
	 */
	public static final String HOST = System.getProperty("merchant.host", "127.0.0.1");

	/** 接口服务器地址，调用处拼接 /AppApi/... 路径 */
	public static String getServerAPP(Context context) {
		return "http://" + HOST + ":6001";
	}

	/** 聊天页面服务器地址，调用处拼接端口与路径 */
	public static String get_Server_Chat() {
		return "http://" + HOST;
	}

	/** 文件服务器地址(以 / 结尾)，调用处拼接文件路径 */
	public static String getServerFile() {
		return AliyuncsUtil.ENDPOINT + "/" + AliyuncsUtil.BUCKET_NAME + "/";
	}
}
