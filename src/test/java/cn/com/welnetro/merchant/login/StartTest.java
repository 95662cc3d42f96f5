/*
 * Tests app start: the splash screen's update offer and download, the first-use guide, and the
 * check for no network. The splash method launches the welcome screen and waits until it starts
 * another screen or shows a dialog, so each test can go on either way. The updateDownloaded method
 * sets up external storage, offers version 2.0, takes the update and waits for the install screen.
 * The tests then inspect its progress dialog and install intent.
 */
package cn.com.welnetro.merchant.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;

import java.io.File;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandIns;

public class StartTest extends AppTestSupport {

	/** Launches the splash and waits until it has started the next screen or shown a dialog. */
	private static WelcomeActivity splash() {
		// Each call launches a new welcome screen, and guideOnFirstUseOnlyThenLogin depends on
		// that.
		final WelcomeActivity welcome = launch(WelcomeActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return shadowOf(welcome).peekNextStartedActivity() != null || d != null && d.isShowing();
			}
		});
		return welcome;
	}

	/** Version 2.0 offered on the splash and taken: the download runs to 100% and the install screen is started. */
	private static Dialog updateDownloaded() {
		// The download needs mounted external storage, and that storage must report free blocks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// The third argument is 0 here, which makes the offer optional.
		// notNowGoesOnUnlessTheUpdateIsForced shows that 1 makes it forced.
		StandIns.version(7, "2.0", 0);
		splash();
		assertEquals("发现新版本 2.0", dialogText(R.id.widget_dialog_title));
		// In this dialog the negative button takes the update.
		dialogClick(R.id.widget_dialog_negative);
		// Taken after the click, this is the progress dialog the download updates.
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The install screen is started from the application context, so the wait is on
				// the application and not the splash.
				return shadowOf(app()).peekNextStartedActivity() != null;
			}
		});
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressbar_update)).getProgress());
		return progress;
	}

	@Test
	public void newerVersionOffersUpdateAndDownloadsIt() throws Exception {
		Dialog progress = updateDownloaded();
		assertTrue(((TextView) progress.findViewById(R.id.tv_update)).getText().toString().startsWith("100%"));
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		ZipFile apk = new ZipFile(new File(install.getData().getPath()));
		// The downloaded package is a zip, and its version.txt begins with the offered name and
		// code, 2.0 (7).
		assertTrue(new Scanner(apk.getInputStream(apk.getEntry("version.txt"))).nextLine().startsWith("2.0 (7)"));
		apk.close();
	}

	/** Under a language that writes a decimal comma the update still downloads to 100% and offers the install. */
	@Test
	public void updateDownloadsUnderADecimalCommaLocale() {
		Locale before = Locale.getDefault();
		// The German locale writes decimals with a comma. The finally block restores the old
		// default so later tests run under it.
		Locale.setDefault(Locale.GERMANY);
		try {
			updateDownloaded();
			assertEquals("application/vnd.android.package-archive", shadowOf(app()).getNextStartedActivity().getType());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void notNowGoesOnUnlessTheUpdateIsForced() {
		StandIns.version(7, "2.0", 0);
		WelcomeActivity welcome = splash();
		// When the update is not forced, the positive button reads 暂不更新 and leads on to the guide.
		assertEquals("暂不更新", dialogText(R.id.widget_dialog_positive));
		dialogClick(R.id.widget_dialog_positive);
		nextStarted(welcome, GuideActivity.class);

		StandIns.version(8, "2.1", 1);
		welcome = splash();
		assertEquals("退出", dialogText(R.id.widget_dialog_positive));
		dialogClick(R.id.widget_dialog_positive);
		// When the update is forced, the positive button reads 退出, closes the splash and starts
		// nothing.
		assertTrue(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void guideOnFirstUseOnlyThenLogin() {
		// The first launch goes to the guide and the second to login, so the first-use state
		// outlasts the splash.
		nextStarted(splash(), GuideActivity.class);
		nextStarted(splash(), LoginActivity.class);
	}

	@Test
	public void noNetworkShowsTheCheckAndGoesNowhere() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the splash shows the network dialog and starts no screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity welcome = splash();
		assertEquals("当前网络不可用，请检查网络设置", dialogText(R.id.widget_dialog_content));
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void guideLastPageLeadsToLogin() {
		GuideActivity guide = launch(GuideActivity.class);
		ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.guide_indicate_view)).getChildAt(0);
		// Tapping the first page starts nothing, because only the last page leads to login.
		shownPage(pager).performClick();
		assertNull(shadowOf(guide).getNextStartedActivity());
		// Jumps to the last page without animation. Idling the main looper lets the pager lay that
		// page out before it is tapped.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shownPage(pager).performClick();
		nextStarted(guide, LoginActivity.class);
		assertTrue(guide.isFinishing());
	}

	/** The page in view. */
	public static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page in view is the child whose left edge equals the pager's current scroll
			// offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page in view");
	}
}
