/*
 * The walk goes one screen at a time. Each screen gets up to five seconds to start another and two
 * seconds for its animations, and then show records it. The intent the screen started, if there is
 * one, launches the next screen, and the loop ends at the first screen that starts nothing.
 */
package cn.com.welnetro.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.login.GuideActivity;
import cn.com.welnetro.merchant.login.StartTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: with the stand-in servers up, launches the manifest's launcher activity, follows the screens it opens
 * (the guide's pages are tapped through as a user would), prints the texts each shows and writes a screenshot of each
 * to screens/ in the build directory. Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestSupport {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		// This is the first activity the package manager lists for MAIN with the LAUNCHER category
		// in this package; if none is declared, get(0) throws.
		ActivityInfo launcher = app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		Activity screen = launch(Class.forName(launcher.name).asSubclass(Activity.class), main.setClassName(app(), launcher.name));
		for (int n = 1; screen != null; n++) {
			long end = System.currentTimeMillis() + 5000;
			// Settles in steps until the screen has started another or five seconds have passed.
			while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
				settle();
			}
			// Lets the screen's animations run to their end before it is drawn.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			show(screen, n);
			// The guide moves on only after a tap on its last page, so the pager jumps there
			// without smooth scrolling and the page StartTest.shownPage returns is clicked.
			if (screen instanceof GuideActivity) {
				ViewPager pages = (ViewPager) ((ViewGroup) screen.findViewById(R.id.guide_indicate_view)).getChildAt(0);
				pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
				shadowOf(Looper.getMainLooper()).idle();
				StartTest.shownPage(pages).performClick();
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			// A null intent stops the loop; otherwise the started class is launched with its own
			// intent, as Android would.
			screen = next == null ? null : launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
	}

	private static void show(Activity screen, int n) throws Exception {
		View decor = screen.getWindow().getDecorView();
		System.out.println("== " + n + ". " + screen.getClass().getSimpleName());
		print(decor);
		// The decor must already be laid out, because createBitmap throws on a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// test-classes/com/android/tools/test_config.properties lies in the build directory
		File config = new File(ClassLoader.getSystemResource("com/android/tools/test_config.properties").toURI());
		// Five parents up from the properties file gives tools, android, com, test-classes and
		// then the build directory.
		File dir = new File(config.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile(), "screens");
		dir.mkdirs();
		// Files are named by step number and class, e.g. 2-GuideActivity.png, so a class shown at
		// two steps gets two files.
		File png = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot: " + png);
	}

	private static void print(View view) {
		// A hidden view is skipped together with its whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text falls back to the hint, just as an empty field displays it.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("   " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
