package cn.com.welnetro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.login.LoginActivity;
import cn.com.welnetro.merchant.main.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.StandIns;

/** Shared steps of the job tests: the stand-in servers, waiting for answers, following started screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	@BeforeClass
	public static void startServers() {
		StandIns.startAll();
		// Logout and leaving the app call System.exit: keep the test JVM alive.
		if (!(System.getSecurityManager() instanceof NoExit)) {
			System.setSecurityManager(new NoExit());
		}
	}

	@Before
	public void resetServers() {
		StandIns.reset();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds: HTTP answers come back from AsyncTask threads. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out waiting");
	}

	/** Lets pending background answers arrive for a moment. */
	protected static void settle() {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(app(), cls));
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** The screen the given one started last, of the expected class, started as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = nextStarted(from, expected);
		return launch(expected, next);
	}

	protected static Intent nextStarted(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Runs a service the app started, as Android would. */
	protected static <T extends android.app.Service> T runService(Class<T> cls, Intent intent) {
		ServiceController<T> controller = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		return controller.get();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An account the platform has certified (audit passed), as the server keeps it. */
	protected static void certifiedAccount(String account, String password) {
		StandIns.seed(account, password, "13800138000");
		StandIns.audit(account, 1);
	}

	/** Logs in through the login screen; returns the home's intent that the good login started. */
	protected static Intent login(String account, String password) {
		Intent intent = new Intent(app(), LoginActivity.class).putExtra("auto", "no");
		LoginActivity screen = launch(LoginActivity.class, intent);
		type(screen, R.id.et_username, account);
		type(screen, R.id.et_password, password);
		click(screen, R.id.tv_login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		return nextStarted(screen, MainActivity.class);
	}

	/** Refuses the app's System.exit and allows everything else. */
	static class NoExit extends SecurityManager {
		@Override
		public void checkExit(int status) {
			for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
				if (e.getClassName().startsWith("cn.com.welnetro.merchant.") && !e.getClassName().equals(NoExit.class.getName())) {
					throw new SecurityException("exit " + status);
				}
			}
		}

		@Override
		public void checkPermission(java.security.Permission perm) {
		}
	}
}
