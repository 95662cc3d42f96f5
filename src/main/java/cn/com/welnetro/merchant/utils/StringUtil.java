/*
 * Masks the middle of mobile numbers and tests for short digit strings.
 */
package cn.com.welnetro.merchant.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {
	/**
	 * At most nine digits, so any match (up to 999999999) fits in an int without overflow.
	 */
	private static final Pattern NUMBER = Pattern.compile("^\\d{1,9}$");

	/** 11 位手机号中间四位显示为 ****，其他原样返回 */
	public static String formatMobile(String mobile) {
		if (mobile == null || mobile.length() != 11) {
			return mobile;
		}
		// Keeps the first three and last four digits, e.g. 13812345678 becomes 138****5678.
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** 是否为不超过 9 位的非负整数(可按 int 解析) */
	public static boolean isNumber(String str) {
		return str != null && NUMBER.matcher(str).matches();
	}
}
