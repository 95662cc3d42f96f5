/*
 * Runs the forgotten-password flow from the login screen: ask for an SMS code, enter it, set a new
 * password, then log in again. The askCode method enters the mobile number and taps the code
 * button. Each test then reads the code the server sent from StandIns.
 */
package cn.com.welnetro.merchant.login;

import static cn.com.welnetro.merchant.login.RegisterTest.pause;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Finding the password from the login screen: mobile, code, check, reset. */
public class FindPasswordTest extends AppTestSupport {

	@Test
	public void resetThenOnlyNewPasswordLogsIn() {
		certifiedAccount("forgetful", "oldpass1");
		FindPasswordActivity find = askCode("13800138000");
		toast("短信验证码已发送到您手机,请注意查收");
		type(find, R.id.et_code, StandIns.verifyCode("13800138000"));
		click(find, R.id.tv_submit);
		ResetPasswordActivity reset = launch(ResetPasswordActivity.class, nextStarted(find, ResetPasswordActivity.class));
		type(reset, R.id.et_password, "newpass2");
		type(reset, R.id.et_confirm_pwd, "newpass2");
		click(reset, R.id.tv_submit);
		// Resetting the password ends in a dialog with a single button. The test waits for it so
		// the tap reaches that dialog and not an earlier one.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.widget_dialog_unique_button) != null;
			}
		});
		dialogClick(R.id.widget_dialog_unique_button);
		// The auto extra set to no keeps the login screen from logging in by itself with a kept
		// login, so the old password can be tried by hand.
		LoginActivity login = launch(LoginActivity.class, nextStarted(reset, LoginActivity.class).putExtra("auto", "no"));
		type(login, R.id.et_username, "forgetful");
		type(login, R.id.et_password, "oldpass1");
		click(login, R.id.tv_login);
		toast("账号或密码错误");
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertNotNull(login("forgetful", "newpass2"));
	}

	@Test
	public void findPasswordRefusals() {
		askCode("13911112222");
		toast("该手机号未注册");
		StandIns.seed("forgetful", "oldpass1", "13800138000");
		// The second code request would be ignored if it came within a second of the first tap.
		pause();
		FindPasswordActivity find = askCode("13800138000");
		toast("短信验证码已发送到您手机,请注意查收");
		// The wrong code is chosen so it can never equal the one sent: 111111 if the sent code is
		// 000000, else 000000.
		type(find, R.id.et_code, "000000".equals(StandIns.verifyCode("13800138000")) ? "111111" : "000000");
		click(find, R.id.tv_submit);
		toast("验证码错误");
		assertNull(shadowOf(find).peekNextStartedActivity());
	}

	private static FindPasswordActivity askCode(String mobile) {
		LoginActivity login = loginScreen();
		click(login, R.id.tv_find_password);
		FindPasswordActivity find = follow(login, FindPasswordActivity.class);
		type(find, R.id.et_mobile, mobile);
		click(find, R.id.timingbutton_getvercode);
		return find;
	}
}
