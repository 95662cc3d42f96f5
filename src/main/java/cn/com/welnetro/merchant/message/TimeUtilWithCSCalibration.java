/*
 * Keeps the client clock aligned with the message server by storing a millisecond offset in shared
 * preferences and adding it to the local clock. It also parses server time strings into epoch
 * milliseconds.
 */
package cn.com.welnetro.merchant.message;

import android.content.Context;

import cn.com.welnetro.merchant.utils.LogMgr;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtilWithCSCalibration {
	public static final String	KEY_CS_MS_DELTA	= "key_cs_ms_delta";

	/*
	 * 获取当前时间（以客户端消息服务器时间为参照，单位：ms）
	 */
	public static long getTimestampMS(Context context) {
		SharedPreferencesUtil util = new SharedPreferencesUtil(context);

		// With no saved delta the default 0 returns plain local time. A saved delta of 1500 puts
		// the result 1.5 s ahead of the device clock.
		return System.currentTimeMillis() + util.getLong(KEY_CS_MS_DELTA, 0);
	}

	/*
	 * 保存客户端与消息服务器的时间差（单位：ms）
	 */
	public static void saveMSDelta(Context context, long timestamp) {
		LogMgr.showLog(context, "客户端与消息服务器的时间差：" + timestamp + "ms");

		SharedPreferencesUtil util = new SharedPreferencesUtil(context);
		util.saveLong(KEY_CS_MS_DELTA, timestamp);
	}

	public static long getTimestampFromString(String timeStr) {
		long result = 0;

		// Null, empty or unparsable strings all fall back to the current local time rather than 0.
		if (null == timeStr || timeStr.equals("")) {
			result = System.currentTimeMillis();
		} else {
			// The string is read in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

			try {
				Date date = sdf.parse(timeStr);

				result = date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();

				result = System.currentTimeMillis();
			}
		}

		return result;
	}

}
