/*
 * When the observed content changes, reads the newest SMS inbox message and posts the first
 * standalone run of 4 to 6 digits to the Handler. Because the Handler is passed to the parent,
 * onChange runs on that Handler's thread.
 */
package cn.com.welnetro.merchant.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听：收件箱有新短信时，取出最新一条中的验证码(4-6 位数字)，
 * 以 what == 1、obj 为验证码字符串发给 Handler
 */
public class SmsObserver extends ContentObserver {
	/**
	 * Lookarounds keep the match from being part of a longer number, e.g. "code 123456 order
	 * 98765432" yields 123456, while an eight-digit run alone yields nothing.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private final Context mContext;
	private final Handler mHandler;

	public SmsObserver(Context context, Handler handler) {
		super(handler);
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Sorting by date descending puts the newest message first, and only that one is examined.
		Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "body" }, null, null, "date desc");
		// A null cursor means no result, so nothing is sent.
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				Matcher matcher = CODE.matcher(body == null ? "" : body);
				if (matcher.find()) {
					mHandler.obtainMessage(1, matcher.group()).sendToTarget();
				}
			}
		} finally {
			// Closes the cursor on every path, including when reading or matching throws.
			cursor.close();
		}
	}
}
