/*
 * Tests the personal centre and holds steps that other account tests share. openCentre logs in and
 * opens the centre from the home screen, while centre() launches it anew. Both wait in loaded()
 * for the trading figure, so callers read filled fields. authenticatedCentre sends real-name and
 * company details with photos, picking each photo through pick(), which hands back a picture() uri
 * as the album's result. picture() writes a 40x30 PNG and registers it in a media DeviceContent,
 * and shown() recognises that picture by its width.
 */
package cn.com.welnetro.merchant.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.DeviceContent;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.AlbumActivity;
import cn.com.welnetro.merchant.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

public class PersonalCenterTest extends AppTestSupport {

	@Test
	public void centreShowsNameStateAndFigures() throws Exception {
		StandIns.seed("shipper01", "123456", "13800138000");
		PersonalCenterActivity centre = openCentre("shipper01");
		assertEquals("shipper01", text(centre, R.id.pc_name));
		// Before the audit, the wallet field shows 未认证 in place of a balance.
		assertEquals("未认证", text(centre, R.id.tv_wallet_num));
		StandIns.audit("shipper01", 1);
		StandIns.points("shipper01", 30, "0", "签到", "");
		StandIns.coupon("shipper01", "K1");
		StandIns.performance("shipper01", 500);
		StandIns.balance("shipper01", 800, "0", "退款", 0);
		// The centre reads its figures when it loads, so it is launched again to show the new
		// data.
		centre = centre();
		assertEquals("30", text(centre, R.id.tv_integral_num));
		assertEquals("1", text(centre, R.id.tv_red_envelope_num));
		assertEquals("800.0", text(centre, R.id.tv_wallet_num));
		assertEquals("0", text(centre, R.id.tv_trading));
		// The balance entries add up to 12345 (800 + 11545), which the centre shows in units of
		// ten thousand with two decimals: 1.23万.
		StandIns.balance("shipper01", 11545, "0", "退款", 0);
		assertEquals("1.23万", text(centre(), R.id.tv_wallet_num));
	}

	@Test
	public void headPictureUploadedSavedAndShownAgain() throws Exception {
		StandIns.seed("shipper01", "123456", "13800138000");
		final PersonalCenterActivity centre = openCentre("shipper01");
		click(centre, R.id.pc_circularImage);
		Intent pick = nextStarted(centre, AlbumActivity.class);
		// The album's answer is given by hand: RESULT_OK with the picture's uri under
		// key_photo_uri starts the upload.
		shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_photo_uri", picture("head")));
		toast("上传成功");
		assertTrue(StandIns.user("shipper01").contains("\"picture\":\"http://"));
		// The centre, opened again, shows the uploaded picture, recognised by its 40-pixel width.
		assertTrue(shown((ImageView) centre().findViewById(R.id.pc_circularImage), 40));
	}

	@Test
	public void headPictureUploadFailureIsToldAndTheLoadingDialogGoesDown() throws Exception {
		StandIns.seed("shipper01", "123456", "13800138000");
		PersonalCenterActivity centre = openCentre("shipper01");
		fileStoreDown();
		click(centre, R.id.pc_circularImage);
		Intent pick = nextStarted(centre, AlbumActivity.class);
		shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_photo_uri", picture("head")));
		// The dialog is taken before the failure toast arrives, so the check after the toast looks
		// at the same dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		toast("上传失败");
		assertFalse(loading.isShowing());
	}

	@Test
	public void tipsFollowTheState() throws Exception {
		StandIns.seed("shipper01", "123456", "13800138000");
		// With audit status 0 the wallet field shows 审核中 and the wallet opens a tip. With status 1
		// the field shows 未激活, and the tip's negative button leads to the payment screen.
		StandIns.audit("shipper01", 0);
		PersonalCenterActivity centre = openCentre("shipper01");
		assertEquals("审核中", text(centre, R.id.tv_wallet_num));
		click(centre, R.id.linear_wallet);
		assertEquals("你的认证资料正在审核中，请耐心等候", dialogText(R.id.widget_dialog_content));
		StandIns.audit("shipper01", 1);
		centre = centre();
		assertEquals("未激活", text(centre, R.id.tv_wallet_num));
		click(centre, R.id.linear_wallet);
		dialogClick(R.id.widget_dialog_negative);
		nextStarted(centre, PerformanceGoldPayActivity.class);
		StandIns.performance("shipper01", 0);
		centre = centre();
		click(centre, R.id.linear_wallet);
		// The wallet is started with payPwdFlag 0; a result of -1 would mean the extra is missing.
		assertEquals(0, nextStarted(centre, MyWalletActivity.class).getIntExtra("payPwdFlag", -1));
	}

	@Test
	public void authenticationSentFromTheCentre() throws Exception {
		PersonalCenterActivity centre = authenticatedCentre("shipper01", 1);
		assertEquals("资料已提交,耐心等待审核", ShadowToast.getTextOfLatestToast());
		String user = StandIns.user("shipper01");
		assertTrue(user.contains("\"realName\":\"张三\",\"idCard\":\"11010519491231002X\",\"idCardPic\":\"http://"));
		assertTrue(user.contains("\"companyName\":\"顺达物流有限公司\",\"companyAddress\":\"深圳市南山区科技园\",\"companyContacts\":\"李四\","
				+ "\"companyPhone\":\"075512345678\",\"licensePic\":\"http://"));
		assertEquals("张三", text(centre, R.id.pc_name));
		assertEquals("顺达物流有限公司", text(centre, R.id.tv_company));
	}

	// ---------------------------------------------------------------- steps shared with the account tests

	/** Logs in and opens the personal centre from the home's header, once its data has arrived. */
	public static PersonalCenterActivity openCentre(String account) {
		// login returns the intent that the home screen is launched with.
		MainActivity home = launch(MainActivity.class, login(account, "123456"));
		click(home, R.id.LayoutCommonHeaderForChildActivity$img_right02);
		return loaded(follow(home, PersonalCenterActivity.class));
	}

	/** The centre opened again (as on return to it), once its data has arrived. */
	public static PersonalCenterActivity centre() {
		return loaded(launch(PersonalCenterActivity.class));
	}

	private static PersonalCenterActivity loaded(final PersonalCenterActivity centre) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The trading figure is filled from the server's reply, so empty text means the
				// centre has not loaded yet.
				return text(centre, R.id.tv_trading).length() > 0;
			}
		});
		return centre;
	}

	/**
	 * A new shipper who sent real-name and company details with their photos from the centre (wallet, then the
	 * certification tip), and whom the platform then gave the audit status; returns the centre opened again.
	 */
	public static PersonalCenterActivity authenticatedCentre(String account, int auditStatus) throws Exception {
		StandIns.seed(account, "123456", "13800138000");
		PersonalCenterActivity centre = openCentre(account);
		// With no audit yet, the wallet's tip offers certification, and its negative button opens
		// the real-name form.
		click(centre, R.id.linear_wallet);
		dialogClick(R.id.widget_dialog_negative);
		DataAuthenticationRealNameActivity real = follow(centre, DataAuthenticationRealNameActivity.class);
		type(real, R.id.et_username, "张三");
		type(real, R.id.et_id_card, "11010519491231002X");
		pick(real, R.id.rl_idcard_upSide, R.id.LayoutDialog01$txt_top, "up");
		pick(real, R.id.rl_idcard_backSide, R.id.LayoutDialog01$txt_top, "back");
		pick(real, R.id.rl_idcard_hold, R.id.LayoutDialog01$txt_top, "hold");
		click(real, R.id.tv_next);
		// Each form must finish before the next screen it started is followed.
		waitFinishing(real);
		DataAuthenticationCompanyActivity company = follow(real, DataAuthenticationCompanyActivity.class);
		type(company, R.id.et_company, "顺达物流有限公司");
		type(company, R.id.et_address, "深圳市南山区科技园");
		type(company, R.id.et_connector, "李四");
		type(company, R.id.et_phone, "075512345678");
		pick(company, R.id.rl_business_license, R.id.LayoutDialog01$txt_top, "license");
		pick(company, R.id.rl_code_license, R.id.LayoutDialog01$txt_top, "code");
		click(company, R.id.tv_submit);
		waitFinishing(company);
		// The audit status is set only after both forms were sent, as the platform's answer to
		// them.
		StandIns.audit(account, auditStatus);
		return centre();
	}

	/** The screen started last (the ones before it are passed over). */
	public static Intent lastStarted() {
		Intent last = null;
		// Drains the queue of started activities and keeps the last one; if none was started, it
		// returns null.
		for (Intent next = shadowOf(app()).getNextStartedActivity(); next != null; next = shadowOf(app()).getNextStartedActivity()) {
			last = next;
		}
		return last;
	}

	/** Picks a picture for a photo slot: the slot's dialog and its option to pick, then the album's answer. */
	public static void pick(Activity screen, int slot, int option, String name) throws Exception {
		click(screen, slot);
		dialogClick(option);
		Intent pick = nextStarted(screen, AlbumActivity.class);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_photo_uri", picture(name)));
	}

	/** True once the view shows a loaded picture of the given width (the test pictures are 40 wide). */
	public static boolean shown(final ImageView view, final int width) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = view.getDrawable();
				return d instanceof android.graphics.drawable.BitmapDrawable && d.getIntrinsicWidth() == width;
			}
		});
		// True is returned only after waitFor has seen a BitmapDrawable of that width.
		return true;
	}

	/**
	 * These are static so the media registration and the picture ids outlive a single call;
	 * mediaOwner ties the registration to the application it was made for.
	 */
	private static DeviceContent media;
	private static android.app.Application mediaOwner;
	/**
	 * Counts pictures across all calls, giving each one a new media id.
	 */
	private static int pictures;

	/** A 40x30 picture in the phone's media store; returns its content uri as the album hands it back. */
	public static String picture(String name) throws Exception {
		File file = new File(app().getCacheDir(), name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Each test runs with its own application, so the media content is registered again when
		// app() changes.
		if (mediaOwner != app()) {
			mediaOwner = app();
			media = DeviceContent.serve("media", "_id", "_data");
		}
		// The counter is pre-incremented, so ids start at 1 and never repeat within a run. The
		// returned uri is what the album hands back.
		return media.add("external/images/media", ++pictures, file.getAbsolutePath()).toString();
	}
}
