package cn.com.welnetro.merchant.microchat;

/**
 * 客户端类型.
 */
public class ChatTypeClient {
	/**
	 * web端.
	 */
	public static final int TYPE_WEB = 1;
	/**
	 * 安卓客户端.
	 */
	public static final int TYPE_ANDROID = 2;
	/**
	 * 易企业客户端.
	 */
	public static final int TYPE_YQY = 3;
	/**
	 * pc客户端.
	 */
	public static final int TYPE_PC = 4;
	/**
	 * ios客户端.
	 */
	public static final int TYPE_IOS = 5;

}
