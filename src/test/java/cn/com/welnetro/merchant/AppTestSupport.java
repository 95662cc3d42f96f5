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
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.login.LoginActivity;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.utils.AliyuncsUtil;
import cn.com.welnetro.merchant.whileview.WheelView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
		long end = System.currentTimeMillis() + 30000;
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

	/** Waits until the screen has started another, of the expected class; returns its intent. */
	protected static Intent nextStarted(final Activity from, Class<?> expected) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The file store out of reach, as without a network: until the next test the app's uploads fail. */
	protected static void fileStoreDown() {
		ClientConfiguration conf = new ClientConfiguration();
		conf.setMaxErrorRetry(0);
		ReflectionHelpers.setStaticField(AliyuncsUtil.class, "sOss",
				new OSSClient(app(), "http://127.0.0.1:9", new OSSPlainTextAKSKCredentialProvider("merchant", "merchant"), conf));
	}

	/** Runs a service the app started, as Android would. */
	protected static <T extends android.app.Service> T runService(Class<T> cls, Intent intent) {
		ServiceController<T> controller = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		return controller.get();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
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

	/** The login screen as the app opens it after a logout (no automatic login). */
	protected static LoginActivity loginScreen() {
		return launch(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("auto", "no"));
	}

	/** Logs in through the login screen; returns the home's intent that the good login started. */
	protected static Intent login(String account, String password) {
		LoginActivity screen = loginScreen();
		type(screen, R.id.et_username, account);
		type(screen, R.id.et_password, password);
		click(screen, R.id.tv_login);
		return nextStarted(screen, MainActivity.class);
	}

	protected static void waitFinishing(final Activity screen) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	protected static void waitForText(Activity screen, int id, String expected) {
		waitForText(screen.getWindow().getDecorView(), id, expected);
	}

	protected static void waitForText(final View view, final int id, final String expected) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(view, id));
			}
		});
	}

	/** Waits for the toast, then clears it so that the next wait sees only a new one. */
	protected static void toast(final String expected) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		ShadowToast.reset();
	}

	/** The text of a view of the dialog on top. */
	protected static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Clicks a view of the dialog on top (a dialog's button, a picker's confirm). */
	protected static void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the first wheel of the picker on top to item i, as a swipe would, and confirms. */
	protected static void wheelPick(int i) {
		ViewGroup wheels = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.picker_wheels);
		((WheelView) wheels.getChildAt(0)).setCurrentItem(i);
		dialogClick(R.id.picker_submit);
	}

	/**
	 * Runs the main looper until the app's exits (refused here: logout and leaving end in System.exit) have passed;
	 * false if none came.
	 */
	protected static boolean exits() {
		boolean exited = false;
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			try {
				shadowOf(Looper.getMainLooper()).idle();
				if (exited) {
					return true;
				}
				Thread.sleep(20);
			} catch (SecurityException exit) {
				exited = true;
			} catch (InterruptedException e) {
				break;
			}
		}
		return exited;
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
