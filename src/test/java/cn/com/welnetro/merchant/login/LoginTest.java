/*
 * Tests the login screen: what a good login keeps and starts, what it refuses, the keyboard's done
 * key, the show-password toggle and the remember-password choice. The login and certifiedAccount
 * helpers come from the shared support class. Each good login is compared with the token the
 * server holds for the account, which serverToken reads from the account's JSON. The last test
 * shows that a screen opened without the auto extra logs in by itself with the kept login.
 */
package cn.com.welnetro.merchant.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.message.GuardService;
import cn.com.welnetro.merchant.message.MessageService;
import cn.com.welnetro.merchant.model.ResultCustomerIntoCustomerCenter;
import cn.com.welnetro.merchant.model.UserInfo;

import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

public class LoginTest extends AppTestSupport {

	/**
	 * Each login issues a new token, so this reads the one the server holds at the moment of the
	 * call.
	 */
	private static String serverToken(String account) {
		return JsonParser.parseString(StandIns.user(account)).getAsJsonObject().get("token").getAsString();
	}

	@Test
	public void goodLoginKeepsUserStartsMessagesAndOpensHome() {
		certifiedAccount("shipper01", "123456");
		Intent home = login("shipper01", "123456");
		// The home screen's intent carries the customer-centre result for the logged-in account.
		assertEquals("shipper01", ((ResultCustomerIntoCustomerCenter) home.getSerializableExtra(ResultCustomerIntoCustomerCenter.class.getName())).getAccount());
		UserInfo kept = LoginUtil.getLoginUserInfo(app());
		assertEquals("shipper01", kept.getAccount());
		assertEquals("123456", kept.getPassword());
		// The login kept on the device holds the same token the server issued.
		assertEquals(serverToken("shipper01"), kept.getToken());
		Set<String> started = new HashSet<String>();
		// Drains every service the login started and resolves each one to its class name. The set
		// must then be exactly the guard and message services.
		for (Intent service; (service = shadowOf(app()).getNextStartedService()) != null;) {
			started.add(app().getPackageManager().resolveService(service, 0).serviceInfo.name);
		}
		assertEquals(new HashSet<String>(Arrays.asList(GuardService.class.getName(), MessageService.class.getName())), started);
	}

	@Test
	public void uncertifiedAccountReachesHomeThroughCustomerCentre() {
		StandIns.seed("shipper02", "123456", "13800138002");
		Intent home = login("shipper02", "123456");
		// An account seeded without certification still gets to the home screen, with audit status
		// 2.
		assertEquals(2, ((ResultCustomerIntoCustomerCenter) home.getSerializableExtra(ResultCustomerIntoCustomerCenter.class.getName())).getAuditStatus());
	}

	@Test
	public void emptyShortAndWrongEntriesAreRefused() {
		certifiedAccount("shipper01", "123456");
		LoginActivity screen = loginScreen();
		// Each row gives an account, a password and the toast expected. The empty account is
		// checked before the password, so a valid password does not prevent the first toast.
		String[][] cases = { { "", "123456", "请输入账号" }, { "ship", "123456", "账号至少要输入6位" }, { "shipper01", "", "请输入密码" },
				{ "shipper01", "1234", "密码至少要输入6位" } };
		for (String[] c : cases) {
			type(screen, R.id.et_username, c[0]);
			type(screen, R.id.et_password, c[1]);
			click(screen, R.id.tv_login);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// The account from the last row is still in the field, so only the password is wrong here.
		type(screen, R.id.et_password, "654321");
		click(screen, R.id.tv_login);
		toast("账号或密码错误");
		assertNull(shadowOf(screen).getNextStartedActivity());
		// A refused login leaves no kept login behind.
		assertNull(LoginUtil.getLoginUserInfo(app()));
	}

	@Test
	public void keyboardDoneChecksAndLogsIn() {
		certifiedAccount("shipper01", "123456");
		LoginActivity screen = loginScreen();
		EditText password = (EditText) screen.findViewById(R.id.et_password);
		type(screen, R.id.et_username, "shipper01");
		// The done key runs the same checks as the login button: first the missing-password toast,
		// then, with a password, the home screen.
		password.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		password.setText("123456");
		password.onEditorAction(EditorInfo.IME_ACTION_DONE);
		nextStarted(screen, MainActivity.class);
	}

	@Test
	public void passwordShowsAndHides() {
		LoginActivity screen = loginScreen();
		EditText password = (EditText) screen.findViewById(R.id.et_password);
		click(screen, R.id.mTogBtn);
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		click(screen, R.id.mTogBtn);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void rememberPasswordChoiceStays() {
		LoginActivity screen = loginScreen();
		assertEquals(R.drawable.icon_check_off, checkIcon(screen));
		click(screen, R.id.layout_remember_password);
		assertEquals(R.drawable.icon_check_on, checkIcon(screen));
		// A newly launched login screen shows the ticked box, so the choice outlasts the screen
		// that made it.
		assertEquals(R.drawable.icon_check_on, checkIcon(loginScreen()));
		click(screen, R.id.layout_remember_password);
		assertEquals(R.drawable.icon_check_off, checkIcon(loginScreen()));
	}

	private static int checkIcon(LoginActivity screen) {
		// Shows which drawable resource the box shows, which is the only sign of the remember
		// choice that can be read on screen.
		return shadowOf(((ImageView) screen.findViewById(R.id.img_remember_password)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rememberedLoginFillsInAndLogsInAgain() {
		certifiedAccount("shipper01", "123456");
		login("shipper01", "123456");
		LoginActivity back = loginScreen();
		assertEquals("shipper01", text(back, R.id.et_username));
		assertEquals("123456", text(back, R.id.et_password));
		String first = serverToken("shipper01");
		// Opened from the splash (no "auto" extra), the kept login goes in by itself.
		nextStarted(launch(LoginActivity.class), MainActivity.class);
		// Logging in again by itself fetched a new token from the server and replaced the kept
		// one.
		assertTrue(!first.equals(serverToken("shipper01")));
		assertEquals(serverToken("shipper01"), LoginUtil.getLoginUserInfo(app()).getToken());
	}
}
