/*
 * Tests the push message service that login starts. loggedIn logs a certified shipper in, runs the
 * MessageService started by the login, and registers its binder for both interfaces, so that
 * screens binding by action reach the same instance. The tests then send pushes through StandIns
 * and check what comes out: stored pushes, conversations, notifications and spoken text, logout
 * handling, the clock offset, and restarts by GuardService. The static service field links
 * loggedIn to the @After stopService, which ChatTest also calls.
 */
package cn.com.welnetro.merchant.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.db.DaoTableConversationInfo;
import cn.com.welnetro.merchant.db.DaoTablePushInfo;
import cn.com.welnetro.merchant.db.DaoTableUserInfo;
import cn.com.welnetro.merchant.login.LoginActivity;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.microchat.ConversationEntity;
import cn.com.welnetro.merchant.microchat.PushEntity;
import cn.com.welnetro.merchant.model.UserInfo;
import cn.com.welnetro.merchant.msgmanage.MsgManageActivity;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;
import com.iflytek.cloud.SpeechSynthesizer;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;

public class MessageServiceTest extends AppTestSupport {

	/**
	 * The same account is used by ChatTest and MessageCentreTest through this constant and userId.
	 */
	public static final String SHIPPER = "shipper10";
	/**
	 * Set by loggedIn and cleared by stopService; static so that a fresh instance's stopService
	 * reaches the service started elsewhere.
	 */
	static MessageService service;

	/**
	 * Logs a certified shipper in and runs the MessageService the login started (with GuardService); as on
	 * Android, the screens then bind to this running service. Returns the home's intent.
	 */
	public static Intent loggedIn() {
		certifiedAccount(SHIPPER, "123456");
		Intent home = login(SHIPPER, "123456");
		// Login must also have asked for GuardService; the check accepts either its action or its
		// class name.
		assertNotNull(nextStarted(GuardService.class.getName()));
		// The service is created from the intent the app started, so it sees the same action and
		// extras.
		service = runService(MessageService.class, nextStarted(MessageService.NAME_REMOTE_SERVICE));
		for (Class<?> face : new Class<?>[] { IMessageService.class, ISecondary.class }) {
			Intent bind = new Intent(face.getName()).setPackage(app().getPackageName());
			// Binding by either interface's action, within the app's package, now returns this
			// instance's binder from onBind, the way a real bind to the running service would.
			shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app(), MessageService.class), service.onBind(bind));
		}
		return home;
	}

	/** The service the app asked to start, by its class or its action (bindings show there too). */
	static Intent nextStarted(String name) {
		for (Intent i : shadowOf(app()).getAllStartedServices()) {
			// Returns the first started intent whose action, or component class name, equals name,
			// in start order; null if none matches.
			if (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	@After
	public void stopService() {
		if (service != null) {
			// Logged out as LoginUtil.logout does, so that none of the service's threads connects again.
			DaoTableUserInfo users = new DaoTableUserInfo(app());
			// Clears the latest logged-in user before the service stops.
			users.logOut((UserInfo) users.cursor2Entity(users.queryLatestLoginUserInfo()));
			users.closeDao();
			// onDestroy is called directly because runService set the service up outside the
			// normal start path.
			service.onDestroy();
			service = null;
		}
	}

	/** The push the server sent last, once the service has kept it. */
	static PushEntity kept(final String id) {
		// Push rows are stored per user id, so the table is opened for the shipper's id.
		final DaoTablePushInfo table = new DaoTablePushInfo(app(), userId());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the push's row exists, since the service stores pushes on its own
				// thread.
				return table.cursor2Entity(table.queryPushEntityByPushId(id)) != null;
			}
		});
		return (PushEntity) table.cursor2Entity(table.queryPushEntityByPushId(id));
	}

	public static String userId() {
		// The user id comes from the account JSON that StandIns.user returns.
		return com.google.gson.JsonParser.parseString(StandIns.user(SHIPPER)).getAsJsonObject().get("userId").getAsString();
	}

	/** The message notifications shown (the service's own running notice aside). */
	static Notification notice() {
		for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// The service's running notice has no content intent, so the first notification with
			// one is taken as the message notice.
			if (n.contentIntent != null) {
				return n;
			}
		}
		return null;
	}

	@Test
	public void pushKeptNotifiedAndSpoken() {
		launch(MainActivity.class, loggedIn());
		// Message type 2 with the order O77; the test expects it under conversation P2 with one
		// unread item.
		String id = StandIns.message(SHIPPER, "2", "运输", "司机已出发", 2, "O77");
		assertEquals("司机已出发", kept(id).getContent().getContent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SpeechSynthesizer.getSpokenTexts().contains("司机已出发");
			}
		});
		DaoTableConversationInfo conversations = new DaoTableConversationInfo(app(), userId());
		ConversationEntity conversation = (ConversationEntity) conversations.cursor2Entity(conversations.queryConversationEntityByConversationId("P2"));
		assertEquals(id, conversation.getLatestMessageItemId());
		assertEquals(1, conversation.getUnreadNum());
		Notification n = notice();
		assertEquals("运输", n.tickerText);
		// The notice must ask for the default sound; other default flags are not checked.
		assertTrue((n.defaults & Notification.DEFAULT_SOUND) != 0);
		assertEquals(MsgManageActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noNoticeWhenNotificationsAreOff() {
		launch(MainActivity.class, loggedIn());
		// Notifications are turned off after the home is up but before the push arrives.
		new SharedPreferencesUtil(app()).saveBoolean(MessageConstants.CACHE_NOTIFICATION_PUSH, false);
		int spoken = SpeechSynthesizer.getSpokenTexts().size();
		// Waiting for the stored push shows the service handled it; settle then lets any notice or
		// speech that would follow take place.
		kept(StandIns.message(SHIPPER, "0", "通知", "系统维护", 0, ""));
		settle();
		assertNull(notice());
		assertEquals(spoken, SpeechSynthesizer.getSpokenTexts().size());
	}

	@Test
	public void logoutPushEndsTheSession() throws Exception {
		MainActivity home = launch(MainActivity.class, loggedIn());
		// A service_notice push with notice_code 2 ends the session: the login screen opens with
		// auto set to "no".
		StandIns.push(SHIPPER, "{'interface_name':'service_notice','notice_code':2,'id':'N1','content':{'id':'N1','messageType':'0','title':'下线','content':'账号在别处登录'}}");
		assertTrue(exits());
		assertEquals("no", nextStarted(home, LoginActivity.class).getStringExtra("auto"));
		// Loops until the service stops itself, or until exits no longer returns true.
		while (!shadowOf(service).isStoppedBySelf() && exits()) {
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void pingKeepsTheServerClockOffset() throws Exception {
		// A one-hour offset (3,600,000 ms): until a ping corrects it, getTimestampMS reads about
		// an hour ahead of the device clock.
		TimeUtilWithCSCalibration.saveMSDelta(app(), 3600000);
		loggedIn();
		// The service pings every minute and takes the server's clock from the answer.
		long end = System.currentTimeMillis() + 80000;
		// Gives the ping 80 seconds, over one minute-long interval, to bring the corrected clock
		// within 2 seconds of the device's.
		while (Math.abs(TimeUtilWithCSCalibration.getTimestampMS(app()) - System.currentTimeMillis()) > 2000 && System.currentTimeMillis() < end) {
			Thread.sleep(500);
		}
		assertTrue(Math.abs(TimeUtilWithCSCalibration.getTimestampMS(app()) - System.currentTimeMillis()) < 2000);
	}

	/** A home left for the message centre and come back to still speaks the pushes. */
	@Test
	public void boundScreensGetTheServiceCallbacks() {
		// Home is set up, the centre opens over it, the home stops and comes back, and then the
		// centre is destroyed. The home must still receive the service's callbacks after the
		// centre's teardown.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, loggedIn()).setup();
		settle();
		ActivityController<MsgManageActivity> centre = Robolectric.buildActivity(MsgManageActivity.class).setup();
		settle();
		home.pause().stop();
		settle();
		centre.pause();
		home.restart().start().resume();
		settle();
		centre.stop().destroy();
		settle();
		StandIns.message(SHIPPER, "0", "通知", "车辆已到达", 0, "");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SpeechSynthesizer.getSpokenTexts().contains("车辆已到达");
			}
		});
	}

	@Test
	public void guardRestartsTheServiceWhenItGoesAway() {
		loggedIn();
		// Runs GuardService so that it binds to MessageService; the test then finds its connection
		// among the bound ones.
		runService(GuardService.class, new Intent(app(), GuardService.class));
		settle();
		// Clears the earlier starts, so a MessageService start found afterwards must come from the
		// guard.
		shadowOf(app()).clearStartedServices();
		for (ServiceConnection c : shadowOf(app()).getBoundServiceConnections()) {
			// Only GuardService's own connection, an inner class, is told that the service went
			// away.
			if (c.getClass().getEnclosingClass() == GuardService.class) {
				c.onServiceDisconnected(new ComponentName(app(), MessageService.class));
			}
		}
		assertNotNull(nextStarted(MessageService.NAME_REMOTE_SERVICE));
	}

	/** Each screen waits on a thread of its own until the (real) binding hands it ISecondary; the wait ends. */
	@Test
	public void waitForTheSecondaryServiceEnds() throws Exception {
		// No binder is registered here, unlike in loggedIn, so each screen's wait for ISecondary
		// goes through the ordinary binding.
		certifiedAccount(SHIPPER, "123456");
		launch(MainActivity.class, login(SHIPPER, "123456"));
		Thread.sleep(500);
		// After half a second, no thread may still be running code from an inner class of
		// BaseActivity; a frame there would mean a wait had not ended.
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement f : e.getValue()) {
				assertFalse(f.getClassName().startsWith("cn.com.welnetro.merchant.base.BaseActivity$"));
			}
		}
	}
}
