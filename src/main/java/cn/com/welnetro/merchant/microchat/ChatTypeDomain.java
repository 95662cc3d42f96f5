/*
 * Declares one constant domain name string as a static field.
 */
package cn.com.welnetro.merchant.microchat;

/**
 * 域名.
 */
public class ChatTypeDomain {
	public static final String TYPE_CNDATACOM = "chatdomain.example";

}
