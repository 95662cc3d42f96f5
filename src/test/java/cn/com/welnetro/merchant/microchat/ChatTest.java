/*
 * Tests the web-view chat screens. A shipper opens a chat from an order's detail, or from a pushed
 * conversation notice, and each case checks the URL loaded into the chat WebView. The tests then
 * call the page's native bridge methods directly: photo upload through the album, voice recording,
 * a failed upload, and opening pages from another thread. Each checks what the app loads back into
 * the page or starts. handedBack parses the javascript callback URL, and fetch downloads the
 * uploaded file to compare sizes.
 */
package cn.com.welnetro.merchant.microchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.WebView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.DeviceContent;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.AlbumActivity;
import cn.com.welnetro.merchant.constants.UrlConstants;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.message.MessageServiceTest;
import cn.com.welnetro.merchant.ordermanage.OrderDetailActivity;
import cn.com.welnetro.merchant.ordermanage.OrderManageTest;
import cn.com.welnetro.merchant.utils.AliyuncsUtil;
import cn.com.welnetro.merchant.utils.DirMgr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandIns;

public class ChatTest extends AppTestSupport {

	static final String SHIPPER = "shipper12";

	@After
	public void stopService() {
		// Stops the service that MessageServiceTest.loggedIn may have started; when no service was
		// run, stopService does nothing.
		new MessageServiceTest().stopService();
	}

	static String loaded(Activity chat) {
		// The chat screen's WebView is read through its shadow: the last URL the app loaded into
		// it.
		return shadowOf((WebView) chat.findViewById(R.id.ActivityBaseChildWebView$webview)).getLastLoadedUrl();
	}

	/** What the page last got back from the app: type, the file's address and its size, once it came. */
	static String[] handedBack(final Activity chat) {
		// The page's callback is a javascript URL with three quoted fields: a one-digit type, the
		// file address, and the size.
		final Pattern back = Pattern.compile("javascript:ImNativePlungsManager.NATIVE_PLUNG_RECEIVE\\('(\\d)','(.*)','(\\d+)'\\)");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loaded(chat) != null && back.matcher(loaded(chat)).matches();
			}
		});
		Matcher m = back.matcher(loaded(chat));
		// matches must run before group can be read; the wait above ensures it succeeds.
		m.matches();
		return new String[] { m.group(1), m.group(2), m.group(3) };
	}

	static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies in 4 KB chunks until read returns no more bytes.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** A logged-in shipper's chat with a driver, opened as the order's detail opens it. */
	static ChatActivityWebView chat() {
		certifiedAccount(SHIPPER, "123456");
		launch(MainActivity.class, login(SHIPPER, "123456"));
		// The URL has the form the order detail uses: the chat server on port 6003, receiver
		// D1001, order O1, param 1.
		return launch(ChatActivityWebView.class, new Intent(app(), ChatActivityWebView.class).putExtra("key_web_view_url",
				UrlConstants.get_Server_Chat() + ":6003/Im-Server/v1.0/app/plugin/simpleImChatWindow?receive_user_id=D1001&id=O1&param=1"));
	}

	@Test
	public void chatWithTheOrdersDriver() {
		launch(MainActivity.class, OrderManageTest.loggedIn());
		// Gives the shipper a head picture, which then appears URL-encoded as send_user_ico in the
		// chat URL.
		StandIns.request(OrderManageTest.SHIPPER, "/AppApi/authen/customer/modifyHeadPicture.json", "{'picture':'http://h/me.png'}");
		final String order = OrderManageTest.underWay(OrderManageTest.placeOrder("钢材"), 0);
		final OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra("orderId", order));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the detail to show this order and its chat icon before tapping.
				return detail.findViewById(R.id.iv_im) != null && order.equals(text(detail, R.id.tv_order_no));
			}
		});
		click(detail, R.id.iv_im);
		ChatActivityWebView chat = follow(detail, ChatActivityWebView.class);
		assertEquals("与张建国聊天中", text(chat, R.id.LayoutCommonHeaderForChildActivity$txt_title));
		String url = loaded(chat);
		assertTrue(url, url.startsWith(UrlConstants.get_Server_Chat() + ":6003/Im-Server/v1.0/app/plugin/simpleImChatWindow?send_user_id="));
		// The receiver's name and the picture address appear percent-encoded; the sender's name is
		// empty.
		assertTrue(url, url.contains("&send_user_name=&send_user_ico=http%3A%2F%2Fh%2Fme.png&receive_user_id=D1001&receive_user_name=%E5%BC%A0%E5%BB%BA%E5%9B%BD&")
				&& url.endsWith("&id=" + order + "&param=1"));
	}

	@Test
	public void pushedConversationOpensTheChatPages() {
		launch(MainActivity.class, MessageServiceTest.loggedIn());
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app(), MainActivity.class);
		// Makes MainActivity the top activity of the one running task the ActivityManager reports.
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		// A message that is an .mp3 address on the file store: the notice text calls it a voice
		// message.
		StandIns.push(MessageServiceTest.SHIPPER, "{'interface_name':'send_message','id':'C9','message':'" + AliyuncsUtil.ENDPOINT
				+ "/merchant/app/merchant/voice/send/d1/1.mp3','send_user_id':'D1001','send_user_name':'张建国'}");
		final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Conversation notices use notification id 1; the second push below replaces the
				// same id.
				return shadowOf(nm).getNotification(1) != null;
			}
		});
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("您有一条来自[张建国]的语音消息！", shadowOf(n).getContentText());
		ChatMsgActivityWebView list = launch(ChatMsgActivityWebView.class, shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(loaded(list), loaded(list).endsWith(":6003/Im-Server/v1.0/app/plugin/temporarySessionCentreWindow?user_id=" + MessageServiceTest.userId() + "&id=C9"));
		// The list page's bridge call passes JSON with the chat URL and receiver name; the chat
		// opens that URL unchanged.
		list.NATIVE_BROWSERS_OPEN("{'url':'http://h:6003/Im-Server/chat?id=C9','receive_user_name':'张建国'}");
		ChatActivityWebView chat = follow(list, ChatActivityWebView.class);
		assertEquals("http://h:6003/Im-Server/chat?id=C9", loaded(chat));
		assertEquals("与张建国聊天中", text(chat, R.id.LayoutCommonHeaderForChildActivity$txt_title));
		// a second conversation's notice opens that conversation
		StandIns.push(MessageServiceTest.SHIPPER, "{'interface_name':'send_message','id':'C10','message':'到了吗','send_user_id':'D1002','send_user_name':'李四'}");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "李四: 到了吗".equals(String.valueOf(shadowOf(shadowOf(nm).getNotification(1)).getContentText()));
			}
		});
		String second = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent().getStringExtra("key_web_view_url");
		// The replaced notice's intent now carries the second conversation's id.
		assertTrue(second, second.endsWith("&id=C10"));
	}

	@Test
	public void albumPictureUploadedAndHandedToThePage() throws Exception {
		ChatActivityWebView chat = chat();
		File picture = new File(app().getCacheDir(), "p.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		// A 400×300 image compressed to JPEG at quality 90, which gives a real file size to
		// compare.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		DeviceContent.serve("media", "_id", "_data").add("external/images/media", 7, picture.getAbsolutePath());
		chat.NATIVE_PHOTOGRAPH_UPLOAD("2");
		Intent pick = nextStarted(chat, AlbumActivity.class);
		// The argument passed to NATIVE_PHOTOGRAPH_UPLOAD reaches the album as the selectType
		// extra.
		assertEquals(2, pick.getIntExtra("selectType", 0));
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_photo_uri", "content://media/external/images/media/7"));
		String[] back = handedBack(chat);
		assertEquals("1", back[0]);
		// The size field is the file's length in KB, rounded: for example, 5,120 bytes gives 5.
		assertEquals(String.valueOf(Math.round(picture.length() / 1024.0)), back[2]);
		// The uploaded copy must have the same number of bytes as the local picture.
		assertEquals(picture.length(), fetch(back[1]).length);
	}

	@Test
	public void voiceNoteUploadedAndHandedToThePage() throws Exception {
		ChatActivityWebView chat = chat();
		File note = recorded(chat);
		String[] back = handedBack(chat);
		assertEquals("2", back[0]);
		assertEquals("2", back[2]);
		// The upload address ends in the send folder for this shipper, followed by the recorded
		// file's name.
		assertTrue(back[1].endsWith("/merchant/app/merchant/voice/send/" + SHIPPER + "/" + note.getName()));
		assertEquals(3000, fetch(back[1]).length);
	}

	@Test
	public void voiceNoteUploadFailureIsTold() throws Exception {
		ChatActivityWebView chat = chat();
		// With the file store down, the finished recording's upload fails and the screen shows a
		// failure toast.
		fileStoreDown();
		recorded(chat);
		toast("上传失败");
	}

	/** The page asks from the bridge's own thread: a chat server page opens in the view, another site's in the system's viewer. */
	@Test
	public void pagesOpenedFromTheBridgeThread() throws Exception {
		final ChatActivityWebView chat = chat();
		final String page = UrlConstants.get_Server_Chat() + ":6003/Im-Server/chat?id=C9";
		// The bridge calls are made from a thread other than the main thread, as the page's own
		// calls are; join makes sure both calls have returned.
		Thread bridge = new Thread(new Runnable() {
			public void run() {
				chat.NATIVE_BROWSERS_OPEN(page, "1", "2", "");
				chat.NATIVE_BROWSERS_OPEN("http://other.example/x", "1", "2", "");
			}
		});
		bridge.start();
		bridge.join();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(chat).peekNextStartedActivity() != null;
			}
		});
		Intent viewer = shadowOf(chat).getNextStartedActivity();
		// The off-site address goes to the system's viewer as ACTION_VIEW with that address as the
		// data.
		assertEquals(Intent.ACTION_VIEW + " http://other.example/x", viewer.getAction() + " " + viewer.getDataString());
		assertEquals(page, loaded(chat));
	}

	/** A voice note recorded through the page's calls, 3000 bytes long; returns its file. */
	private static File recorded(ChatActivityWebView chat) throws Exception {
		// The recorder writes to external storage, so it is reported as mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(DirMgr.PATH_IM_VOICE_SEND + "/" + SHIPPER);
		// Earlier notes are deleted, so the recording just started is the only file in the folder.
		for (File earlier : folder.exists() ? folder.listFiles() : new File[0]) {
			earlier.delete();
		}
		chat.NATIVE_RECORDING_START();
		// Gives the recording 1.6 seconds to create its file before the folder is listed.
		Thread.sleep(1600);
		File[] notes = folder.listFiles();
		assertEquals(1, notes.length);
		// Overwrites the note with 3,000 zero bytes, so the uploaded size is known exactly.
		FileOutputStream voice = new FileOutputStream(notes[0]);
		voice.write(new byte[3000]);
		voice.close();
		chat.NATIVE_RECORDING_END("2");
		return notes[0];
	}
}
