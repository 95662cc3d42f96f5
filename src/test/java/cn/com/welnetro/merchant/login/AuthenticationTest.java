/*
 * Drives the real-name and company verification screens that follow sign-up, and checks what the
 * server keeps. Before each test, three single-colour PNG files are written and listed in the
 * device's media content, so the album screens have photos to show. The pick method opens a slot's
 * dialog, the album, its folder and then one photo, and hands each result back by hand. The stored
 * method then downloads every photo URL the server kept, which proves the upload reached the file
 * store.
 */
package cn.com.welnetro.merchant.login;

import static cn.com.welnetro.merchant.login.RegisterTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.GridView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.DeviceContent;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.AlbumActivity;
import cn.com.welnetro.merchant.album.PhotoActivity;
import cn.com.welnetro.merchant.main.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

import standin.StandIns;

/** After signing up: real-name and company authentication with photos picked in the album and uploaded. */
public class AuthenticationTest extends AppTestSupport {

	@Before
	public void photos() throws IOException {
		// Each row added below gives its values in the order of the column names passed here.
		DeviceContent media = DeviceContent.serve("media", "_id", "bucket_id", "bucket_display_name", "date_modified", "_data");
		// Each photo gets its own colour so the uploaded files differ, which lets the real-name
		// test tell the front and back ID photos apart.
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		for (int k = 0; k < colors.length; k++) {
			File file = new File(app().getFilesDir(), "photo" + k + ".png");
			Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(colors[k]);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// All three rows share the bucket id camera and have ids 31 to 33, so the album shows
			// them as one folder.
			media.add("external/images/media", 31 + k, "camera", "Camera", 1000 + k, file.getPath());
		}
	}

	@Test
	public void realNameWithIdPhotos() throws IOException {
		final RealNameAuthenActivity screen = register("realname01", "secret66", "13900003333");
		type(screen, R.id.et_username, "张三");
		type(screen, R.id.et_id_card, "110105194912310021");
		((CheckBox) screen.findViewById(R.id.cb_check)).setChecked(true);
		// With the first ID number, the screen refuses to submit and shows a toast.
		click(screen, R.id.tv_submit);
		toast("请输入正确的身份证");
		// The two ID numbers differ only in the last character, which is the standard check
		// character. The weighted sum of the first 17 digits is 167, and 167 mod 11 is 2, which
		// maps to X.
		type(screen, R.id.et_id_card, "11010519491231002X");
		// The three slots get photos 0, 1 and 2, so each slot uploads a different file.
		pick(screen, R.id.rl_idcard_upSide, 0);
		pick(screen, R.id.rl_idcard_backSide, 1);
		pick(screen, R.id.rl_idcard_hold, 2);
		click(screen, R.id.tv_submit);
		nextStarted(screen, CompanyAuthenActivity.class);
		JsonObject user = JsonParser.parseString(StandIns.user("realname01")).getAsJsonObject();
		assertEquals("张三", user.get("realName").getAsString());
		assertEquals("11010519491231002X", user.get("idCard").getAsString());
		byte[] up = stored(user.get("idCardPic").getAsString()), back = stored(user.get("idCardBackPic").getAsString());
		stored(user.get("withIdCardPic").getAsString());
		// The front and back were picked from different colours, so equal bytes would mean one
		// file was stored for both.
		assertFalse(Arrays.equals(up, back));
	}

	@Test
	public void companyThenHome() throws IOException {
		CompanyAuthenActivity screen = companyFilledIn("company01");
		click(screen, R.id.tv_submit);
		// Submitting the company form opens the success screen. Its go button leads to the home
		// screen.
		RegisterSuccessActivity success = launch(RegisterSuccessActivity.class, nextStarted(screen, RegisterSuccessActivity.class));
		JsonObject user = JsonParser.parseString(StandIns.user("company01")).getAsJsonObject();
		assertEquals("远洋货运有限公司", user.get("companyName").getAsString());
		assertEquals("075512345678", user.get("companyPhone").getAsString());
		stored(user.get("licensePic").getAsString());
		// The server keeps the organisation-code photo's URL in the orgCode field, so it is
		// fetched in the same way.
		stored(user.get("orgCode").getAsString());
		click(success, R.id.tv_go);
		// The home screen opened after sign-up carries registerFlag set to true.
		assertTrue(launch(MainActivity.class, nextStarted(success, MainActivity.class)).getIntent().getBooleanExtra("registerFlag", false));
	}

	@Test
	public void companyPhotoUploadFailureIsTold() throws IOException {
		CompanyAuthenActivity screen = companyFilledIn("company02");
		fileStoreDown();
		click(screen, R.id.tv_submit);
		toast("上传失败");
		// When the upload fails the form stays open, so the user can submit again.
		assertFalse(screen.isFinishing());
	}

	/** A new user's company form, skipped to from the real-name step, filled in with both photos picked. */
	private static CompanyAuthenActivity companyFilledIn(String account) {
		RealNameAuthenActivity realName = register(account, "secret66", "13900004444");
		// Skipping the real-name step leads straight to the company screen, so this user never
		// enters an ID.
		click(realName, R.id.tv_skip);
		CompanyAuthenActivity screen = follow(realName, CompanyAuthenActivity.class);
		type(screen, R.id.et_company, "远洋货运有限公司");
		type(screen, R.id.et_address, "深圳市南山区港湾大道1号");
		type(screen, R.id.et_connector, "李四");
		type(screen, R.id.et_phone, "075512345678");
		((CheckBox) screen.findViewById(R.id.cb_check)).setChecked(true);
		pick(screen, R.id.rl_business_license, 0);
		pick(screen, R.id.rl_code_license, 1);
		return screen;
	}

	/** Picks the album's photo at index as the user does: the slot's dialog, the album, its one folder, the photo. */
	private static void pick(Activity screen, int slot, int index) {
		click(screen, slot);
		// The top choice of the slot's dialog is the one that starts the album.
		dialogClick(R.id.LayoutDialog01$txt_top);
		Intent toAlbum = nextStarted(screen, AlbumActivity.class);
		AlbumActivity album = launch(AlbumActivity.class, new Intent(toAlbum));
		final GridView folders = (GridView) album.findViewById(R.id.ActivityCommonAlbum$gridview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The album's grid has two items once the media query is answered, and position 1
				// is the folder of seeded photos.
				return folders.getAdapter().getCount() == 2;
			}
		});
		folders.performItemClick(null, 1, 1);
		Intent toPhotos = nextStarted(album, PhotoActivity.class);
		PhotoActivity photos = launch(PhotoActivity.class, new Intent(toPhotos));
		((GridView) photos.findViewById(R.id.ActivityCommonAlbum$gridview)).performItemClick(null, index, index);
		// Results go back in the reverse of the order the screens were opened: the photo screen to
		// the album first, then the album to the form.
		shadowOf(album).receiveResult(toPhotos, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		shadowOf(screen).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
	}

	/** The file the store serves at the url the server kept. */
	private static byte[] stored(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		InputStream in = c.getInputStream();
		// The buffer is sized from Content-Length, and the loop calls read until it is full,
		// because a single read may return fewer bytes.
		byte[] bytes = new byte[c.getContentLength()];
		for (int n = 0; n < bytes.length;) {
			n += in.read(bytes, n, bytes.length - n);
		}
		in.close();
		assertTrue(bytes.length > 0);
		return bytes;
	}
}
