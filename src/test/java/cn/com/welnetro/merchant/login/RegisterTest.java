/*
 * Runs sign-up from the login screen: checking the account name, requesting an SMS code, and the
 * refusals along the way. It also holds the helpers other tests use to reach a real-name screen.
 * The askCode method pauses before tapping the code button, because a second tap within a second
 * is ignored. The SMS tests serve an inbox through DeviceContent and add a message holding the
 * code, then wait for the screen to fill the code in itself.
 */
package cn.com.welnetro.merchant.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.DeviceContent;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.personalcenter.PersonalCenterPagesTest;
import cn.com.welnetro.merchant.personalcenter.ServiceAgreementActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;

/** Signing up from the login screen: the account, the SMS code, the refusals. */
public class RegisterTest extends AppTestSupport {

	@Test
	public void registerWithCodeFromSms() {
		DeviceContent sms = DeviceContent.serve("sms", "_id", "address", "body", "date");
		RegisterActivity reg = openRegister();
		leaveAccount(reg, "newshipper");
		toast("用户名可使用");
		type(reg, R.id.et_password, "secret66");
		askCode(reg, "13900001111");
		// The message body contains the code the server issued for this mobile, so the filled-in
		// code can be compared with it.
		sms.add("inbox", 1, "10690000", "您的验证码是" + StandIns.verifyCode("13900001111") + "，10分钟内有效", System.currentTimeMillis());
		waitForText(reg, R.id.et_code, StandIns.verifyCode("13900001111"));
		((CheckBox) reg.findViewById(R.id.cb_check)).setChecked(true);
		click(reg, R.id.tv_register);
		nextStarted(reg, RealNameAuthenActivity.class);
		JsonObject user = JsonParser.parseString(StandIns.user("newshipper")).getAsJsonObject();
		assertEquals("secret66", user.get("password").getAsString());
		assertEquals("13900001111", user.get("mobile").getAsString());
	}

	/** The user reads the service agreement and comes back before the SMS arrives: the code is still filled in. */
	@Test
	public void codeFromSmsAfterReadingTheAgreement() {
		DeviceContent sms = DeviceContent.serve("sms", "_id", "address", "body", "date");
		LoginActivity login = loginScreen();
		click(login, R.id.tv_register_mobile);
		// The activity is built through a controller so the test can drive its lifecycle later.
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class, nextStarted(login, RegisterActivity.class)).setup();
		RegisterActivity reg = screen.get();
		askCode(reg, "13900001111");
		click(reg, R.id.tv_service_agreement);
		nextStarted(reg, ServiceAgreementActivity.class);
		// Runs the lifecycle of leaving for the agreement screen and coming back. The SMS only
		// arrives after this, so the screen must still read codes after resuming.
		screen.pause().stop().restart().start().resume();
		sms.add("inbox", 1, "10690000", "您的验证码是" + StandIns.verifyCode("13900001111") + "，10分钟内有效", System.currentTimeMillis());
		waitForText(reg, R.id.et_code, StandIns.verifyCode("13900001111"));
	}

	@Test
	public void registerRefusals() {
		// The seeded account takes both the name takenname and the mobile 13800138000, which the
		// later steps try.
		StandIns.seed("takenname", "123456", "13800138000");
		RegisterActivity reg = openRegister();
		type(reg, R.id.et_username, "abc");
		click(reg, R.id.tv_register);
		// An account of three letters is refused before any server check.
		toast("账号请输入6-20位字母或数字");
		leaveAccount(reg, "takenname");
		toast("该用户名已被使用");
		type(reg, R.id.et_password, "secret66");
		// While the name is taken, register is refused with the same toast.
		click(reg, R.id.tv_register);
		toast("该用户名已被使用");
		leaveAccount(reg, "freename1");
		toast("用户名可使用");
		// A seven-digit mobile number is refused before any request is sent.
		type(reg, R.id.et_mobile, "1390000");
		click(reg, R.id.timingbutton_getvercode);
		toast("请输入正确的手机号码");
		type(reg, R.id.et_mobile, "13800138000");
		// The previous tap on the code button was refused. Without this pause, the next tap would
		// come within the one-second window and be ignored.
		pause();
		click(reg, R.id.timingbutton_getvercode);
		toast("该手机号已注册");
		askCode(reg, "13900002222");
		click(reg, R.id.tv_register);
		toast("请输入验证码");
		// As in the other refusal tests, this value is never the code that was sent.
		type(reg, R.id.et_code, "000000".equals(StandIns.verifyCode("13900002222")) ? "111111" : "000000");
		((CheckBox) reg.findViewById(R.id.cb_check)).setChecked(true);
		click(reg, R.id.tv_register);
		toast("验证码错误");
		assertTrue(shadowOf(reg).peekNextStartedActivity() == null);
	}

	@Test
	public void serviceAgreementFromServer() {
		RegisterActivity reg = openRegister();
		click(reg, R.id.tv_service_agreement);
		ServiceAgreementActivity agreement = PersonalCenterPagesTest.agreement(reg);
		assertEquals("服务协议", text(agreement, R.id.LayoutCommonHeaderForChildActivity$txt_title));
		assertTrue(text(agreement, R.id.tv_clauseContent).startsWith("一、货主在平台发布货源信息"));
	}

	/** Signs up through the register screen with the code the server sent; returns the real-name screen it opens. */
	static RealNameAuthenActivity register(String account, String password, String mobile) {
		RegisterActivity reg = openRegister();
		leaveAccount(reg, account);
		toast("用户名可使用");
		type(reg, R.id.et_password, password);
		askCode(reg, mobile);
		type(reg, R.id.et_code, StandIns.verifyCode(mobile));
		((CheckBox) reg.findViewById(R.id.cb_check)).setChecked(true);
		click(reg, R.id.tv_register);
		return launch(RealNameAuthenActivity.class, nextStarted(reg, RealNameAuthenActivity.class));
	}

	static RegisterActivity openRegister() {
		LoginActivity login = loginScreen();
		click(login, R.id.tv_register_mobile);
		return follow(login, RegisterActivity.class);
	}

	/** Types the account and moves on to the next field, which checks it with the server. */
	static void leaveAccount(RegisterActivity reg, String account) {
		type(reg, R.id.et_username, account);
		// Moving focus from the account field to the password field makes the account field lose
		// focus, which starts the server check.
		reg.findViewById(R.id.et_username).requestFocus();
		reg.findViewById(R.id.et_password).requestFocus();
	}

	static void askCode(RegisterActivity reg, final String mobile) {
		type(reg, R.id.et_mobile, mobile);
		// Keeps this tap outside one second of any earlier tap.
		pause();
		click(reg, R.id.timingbutton_getvercode);
		toast("短信验证码已发送到您手机,请注意查收");
	}

	/** A user's pause between taps (the screens ignore a second tap within a second of the clock). */
	static void pause() {
		try {
			// 1100 ms is just past the one-second window the screens ignore taps in.
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			// An interrupted sleep turns into a test failure instead of going unnoticed.
			throw new AssertionError(e);
		}
	}
}
