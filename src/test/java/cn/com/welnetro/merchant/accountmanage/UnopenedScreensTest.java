/*
 * Each screen is launched directly and checked on its own: the data-authentication form's title,
 * fields and back button, and the phone-reset screen's countdown and SMS reading. DeviceContent
 * serves the inbox under the authority sms, and adding a row notifies observers, after which the
 * screen is expected to copy the code from the message body.
 */
package cn.com.welnetro.merchant.accountmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.DeviceContent;
import cn.com.welnetro.merchant.R;

import org.junit.Test;

/** The account screens nothing in the app opens: each does what its own code sets out. */
public class UnopenedScreensTest extends AppTestSupport {

	@Test
	public void dataAuthenticationShowsItsFormAndGoesBack() {
		DataAuthenticationActivity screen = launch(DataAuthenticationActivity.class);
		assertEquals("资料认证", text(screen, R.id.LayoutCommonHeaderForChildActivity$txt_title));
		assertTrue(screen.findViewById(R.id.et_username) instanceof TextView && screen.findViewById(R.id.tv_submit) instanceof TextView);
		click(screen, R.id.LayoutCommonHeaderForChildActivity$img_left);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void resetPhoneCountsDownAndTakesTheCodeFromTheSms() {
		// Served before the launch so that the provider already exists when the screen starts.
		DeviceContent sms = DeviceContent.serve("sms", "_id", "address", "body", "date");
		ResetPhoneActivity screen = launch(ResetPhoneActivity.class);
		assertEquals("请输入新手机号码", ((TextView) screen.findViewById(R.id.et_mobile)).getHint().toString());
		// The code button is already counting down when the screen opens, unclickable and showing
		// its retry text.
		assertFalse(screen.findViewById(R.id.timingbutton_getvercode).isClickable());
		assertTrue(text(screen, R.id.timingbutton_getvercode).startsWith("重新获取("));
		sms.add("inbox", 1, "10690000", "您的验证码是482913，5分钟内有效", System.currentTimeMillis());
		// The code must appear in the field once the message arrives.
		waitForText(screen, R.id.et_code, "482913");
	}
}
