/*
 * Checks the settings reached from the personal centre: the voice switch as the message service's
 * notifications show it, the cache size and its clearing, and how logging out differs from leaving
 * the app with Back. The tests launch screens and follow the intents they start through the
 * AppTestSupport helpers, and use StandIns to post messages and read the account record. The
 * @After hook stops the message service so that notifications from one test don't reach the next.
 */
package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.personalcenter.PersonalCenterTest.lastStarted;
import static cn.com.welnetro.merchant.personalcenter.PersonalCenterTest.openCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.accountmanage.AccountManageActivity;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.login.LoginActivity;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.message.MessageServiceTest;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

public class SettingTest extends AppTestSupport {

	@After
	public void stopService() {
		new MessageServiceTest().stopService();
	}

	/** Whether the notification of the message with this title sounds, once it is shown. */
	private static boolean sounds(final String title) {
		// Polls the notification manager until a notification whose ticker text equals the title
		// appears, then reads that notification's sound flag.
		final NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// A one-element array lets the anonymous Callable hand the match back out, because
		// captured locals must be final.
		final Notification[] shown = new Notification[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Notification n : shadowOf(manager).getAllNotifications()) {
					// When several notifications match, the last one in the list wins and earlier
					// matches are overwritten.
					shown[0] = title.equals(String.valueOf(n.tickerText)) ? n : shown[0];
				}
				return shown[0] != null;
			}
		});
		// DEFAULT_SOUND is one bit in defaults, so a notification that sets other defaults but not
		// this bit counts as silent.
		return (shown[0].defaults & Notification.DEFAULT_SOUND) != 0;
	}

	@Test
	public void voiceSwitchIsReadByTheMessageService() {
		MainActivity home = launch(MainActivity.class, MessageServiceTest.loggedIn());
		click(home, R.id.LayoutCommonHeaderForChildActivity$img_right02);
		PersonalCenterActivity centre = follow(home, PersonalCenterActivity.class);
		click(centre, R.id.iv_setting);
		SettingActivity setting = follow(centre, SettingActivity.class);
		// The first click turns the voice switch off, so the system message posted next must
		// arrive silent; the second click turns it back on, so the transport message must sound.
		click(setting, R.id.toggleButton_order);
		StandIns.message(MessageServiceTest.SHIPPER, "0", "系统消息", "今晚系统维护", 0, "");
		assertFalse(sounds("系统消息"));
		click(setting, R.id.toggleButton_order);
		StandIns.message(MessageServiceTest.SHIPPER, "2", "运输消息", "司机已出发", 2, "");
		assertTrue(sounds("运输消息"));
	}

	@Test
	public void cacheCleared() throws Exception {
		certifiedAccount("shipper01", "123456");
		PersonalCenterActivity centre = openCentre("shipper01");
		// Creates a 3 MiB file in the cache directory before the settings screen opens, because
		// the label is checked right after the screen starts and must then begin with 3.0.
		RandomAccessFile big = new RandomAccessFile(new File(app().getCacheDir(), "pages.bin"), "rw");
		big.setLength(3 * 1024 * 1024);
		big.close();
		click(centre, R.id.iv_setting);
		final SettingActivity setting = follow(centre, SettingActivity.class);
		assertTrue(text(setting, R.id.tv_cache_size).startsWith("3.0"));
		click(setting, R.id.rl_clear_cache);
		// Confirms the clear-cache dialog; the label then drops to 0B and the file is gone.
		dialogClick(R.id.widget_dialog_positive);
		waitForText(setting, R.id.tv_cache_size, "0B");
		assertFalse(new File(app().getCacheDir(), "pages.bin").exists());
	}

	@Test
	public void logoutEndsTheSessionAndClearsThePassword() {
		certifiedAccount("shipper01", "123456");
		PersonalCenterActivity centre = openCentre("shipper01");
		click(centre, R.id.rl_person_infor);
		AccountManageActivity account = follow(centre, AccountManageActivity.class);
		click(account, R.id.tv_logout);
		// On the logout confirmation the negative button is the one that goes ahead, as exits()
		// and the emptied token show.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_negative).performClick();
		assertTrue(exits());
		// The stored record's token becomes an empty string, which ends the session on the server
		// side.
		assertTrue(StandIns.user("shipper01").contains("\"token\":\"\""));
		Intent login = lastStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity screen = launch(LoginActivity.class, login);
		// The login screen comes back with the account name filled in and the password empty.
		assertEquals("shipper01", text(screen, R.id.et_username));
		assertEquals("", text(screen, R.id.et_password));
	}

	@Test
	public void leavingTheAppKeepsTheSession() {
		certifiedAccount("shipper01", "123456");
		MainActivity home = launch(MainActivity.class, login("shipper01", "123456"));
		// Drains the intents the login already started, so the later lastStarted() sees only what
		// leaving the app starts.
		lastStarted();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_negative).performClick();
		assertTrue(exits());
		// Leaving with Back starts no screen, and the token saved on the device still equals the
		// token in the stored record.
		assertNull(lastStarted());
		assertEquals(LoginUtil.getLoginUserInfo(app()).getToken(), com.google.gson.JsonParser.parseString(StandIns.user("shipper01"))
				.getAsJsonObject().get("token").getAsString());
	}
}
