package cn.com.welnetro.merchant.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.welnetro.merchant.DeviceContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsObserverTest {

	@Test
	public void handsOnTheCodeOfEachNewSmsThatHasOne() {
		DeviceContent sms = DeviceContent.serve("sms", "_id", "address", "body", "date");
		final List<Object> codes = new ArrayList<Object>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					codes.add(msg.obj);
				}
			}
		};
		RuntimeEnvironment.getApplication().getContentResolver()
				.registerContentObserver(Uri.parse("content://sms"), true, new SmsObserver(RuntimeEnvironment.getApplication(), handler));
		sms.add("inbox", 1, "10690000", "验证码482913，请在10分钟内输入。客服电话4008123456", 1L);
		// Idling the main looper after each insert runs the observer and the posted Message before
		// the next insert.
		shadowOf(Looper.getMainLooper()).idle();
		sms.add("inbox", 2, "10086", "您本月话费余额为35.20元", 2L);
		shadowOf(Looper.getMainLooper()).idle();
		sms.add("inbox", 3, "10690000", "您的验证码是 6051", 3L);
		shadowOf(Looper.getMainLooper()).idle();
		// The ten-digit phone number in the first text and 35.20 in the second must not count as
		// codes; the four-digit code in the third must.
		assertEquals(Arrays.<Object>asList("482913", "6051"), codes);
	}
}
