/*
 * Form input checks (blank values, mobile numbers, special characters, decimal places) plus the
 * device's ANDROID_ID. The pattern checks return false for null strings.
 */
package cn.com.welnetro.merchant.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.regex.Pattern;

/**
 * 输入校验与设备信息
 */
public class CommonUtil {
	/**
	 * Eleven digits starting with 1 and a second digit from 3 to 9, e.g. 13800000000 matches and
	 * 12800000000 does not.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘；：”“’。，、？]");
	/**
	 * Digits, a dot and at least two decimals, so "1.25" and ".50" return true while "1.2" and
	 * "12" return false.
	 */
	private static final Pattern MORE_THAN_ONE_DECIMAL = Pattern.compile("^\\d*\\.\\d{2,}$");

	/** null 或去掉首尾空白后为空 */
	public static boolean objectIsNull(Object object) {
		return object == null || object.toString().trim().length() == 0;
	}

	public static boolean objectIsNotNull(Object object) {
		return !objectIsNull(object);
	}

	/** 11 位手机号码 */
	public static boolean checkPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/** 是否含有特殊字符 */
	public static boolean isSpecialString(String str) {
		// find searches anywhere, so a single listed character in the string is enough.
		return str != null && SPECIAL.matcher(str).find();
	}

	/** 小数位超过一位时返回 true */
	public static boolean checkDemical(String str) {
		return str != null && MORE_THAN_ONE_DECIMAL.matcher(str).matches();
	}

	/** 设备标识(ANDROID_ID) */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
