/*
 * Formats and parses times with SimpleDateFormat in the default locale, making a new formatter on
 * each call so calls from different threads never share one.
 */
package cn.com.welnetro.merchant.utils;

import android.content.Context;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {
	/** 把毫秒时间按 pattern 格式化 */
	public static String getFormatDate(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/** 当前时间，格式 yyyy-MM-dd HH:mm:ss */
	public static String getStringDate() {
		return getFormatDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	/** 当前时间戳(毫秒) */
	public static long getTimestampMS(Context context) {
		// context is not used; the value is the device clock in milliseconds since the epoch.
		return System.currentTimeMillis();
	}

	/** 按 pattern 解析字符串为时间，解析不了返回 null */
	public static Date strToDateLong(String str, String pattern) {
		// The ParsePosition overload returns null instead of throwing on failure, ignores text
		// after a valid prefix, and parses leniently by default.
		return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str, new ParsePosition(0));
	}
}
