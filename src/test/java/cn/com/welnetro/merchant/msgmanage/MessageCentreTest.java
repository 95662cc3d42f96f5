/*
 * Tests the message centre and the transport message screen. Messages are seeded through StandIns
 * before login, and rows are read from each tab's cached fragment list. Opening a message must go
 * to its target screen and mark it read on the server. A long press deletes it, and the home's
 * unread badge follows. Statuses are read back from the account JSON: 1 unread, 2 read, 3 deleted.
 * Because list loading and server updates happen asynchronously, tab and waitStatus poll.
 */
package cn.com.welnetro.merchant.msgmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.accountmanage.AuthResultActivity;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.ordermanage.OrderDetailActivity;
import cn.com.welnetro.merchant.personalcenter.DataAuthenticationRealNameActivity;
import cn.com.welnetro.merchant.personalcenter.MyWalletActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

public class MessageCentreTest extends AppTestSupport {

	/**
	 * Same account as MessageServiceTest uses.
	 */
	static final String SHIPPER = "shipper10";

	/** The server's status of the account's message: 1 unread, 2 read, 3 deleted. */
	static String status(String id) {
		// Walks the account's messages array; returns null when no message has this id.
		for (JsonElement m : JsonParser.parseString(StandIns.user(SHIPPER)).getAsJsonObject().getAsJsonArray("messages")) {
			if (id.equals(((JsonObject) m).get("id").getAsString())) {
				return ((JsonObject) m).get("status").getAsString();
			}
		}
		return null;
	}

	static void waitStatus(final String id, final String status) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return status.equals(status(id));
			}
		});
	}

	/** The list of the screen's tab, once it shows the given number of messages (the header and footer besides). */
	static ListView tab(Activity screen, int tab, final int rows) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.layout_viewpager);
		pager.setCurrentItem(tab);
		// The list comes from the adapter's cached fragment for the tab, so setCurrentItem runs
		// first to make that fragment current.
		final ListView list = (ListView) ((CommonPageAdapter) pager.getAdapter()).getCachedFragment(tab).getView()
				.findViewById(R.id.LayoutCommonXListView$xlv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count includes one header and one footer: two messages give a count of 4.
				return list.getCount() == rows + 2;
			}
		});
		return list;
	}

	/** The n-th message's row (the list's header is row 0). */
	static View row(ListView list, int n) {
		// Builds a fresh row from the adapter, so the row reflects the data the list holds now.
		return list.getAdapter().getView(n, null, list);
	}

	static String content(ListView list, int n) {
		return text(row(list, n), R.id.tv_content);
	}

	static boolean unread(ListView list, int n) {
		return row(list, n).findViewById(R.id.tv_unread).getVisibility() == View.VISIBLE;
	}

	static void open(ListView list, int n) {
		// Passes n as both the position and the id.
		list.performItemClick(row(list, n), n, n);
		settle();
	}

	static void delete(ListView list, int n) {
		// Calls the long-click listener directly; the first item of the dialog it raises is the
		// delete action, and its toast confirms the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, n), n, n);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		toast("删除成功");
	}

	static ActivityController<MsgManageActivity> centre(MainActivity home) {
		click(home, R.id.rl_msg_manage);
		// The centre is built from the intent the home started, so it receives any extras the home
		// put on it.
		ActivityController<MsgManageActivity> centre = Robolectric.buildActivity(MsgManageActivity.class, nextStarted(home, MsgManageActivity.class)).setup();
		settle();
		return centre;
	}

	@Test
	public void messagesInTheirTabsOpenedGoWhereTheyPointAndCountFollows() {
		certifiedAccount(SHIPPER, "123456");
		// The last number chooses the target: 3 opens the auth result, 1 the wallet, and 2 with
		// O77 the order detail. Type "0" messages go to the system tab, type "2" to transport.
		StandIns.message(SHIPPER, "0", "认证", "认证已通过", 3, "");
		String wallet = StandIns.message(SHIPPER, "0", "钱包", "钱包到账", 1, "");
		String transport = StandIns.message(SHIPPER, "2", "运输", "司机已出发", 2, "O77");
		final MainActivity home = launch(MainActivity.class, login(SHIPPER, "123456"));
		waitForText(home, R.id.tv_msg_num, "3");
		ActivityController<MsgManageActivity> screen = centre(home);
		MsgManageActivity centre = screen.get();
		ListView system = tab(centre, 0, 2);
		// The wallet message, seeded after the auth one, is listed first.
		assertEquals("钱包到账", content(system, 1));
		assertEquals("认证已通过", content(system, 2));
		assertTrue(unread(system, 1));
		open(system, 1);
		nextStarted(centre, MyWalletActivity.class);
		waitStatus(wallet, "2");
		open(system, 2);
		nextStarted(centre, AuthResultActivity.class);
		ListView transports = tab(centre, 1, 1);
		assertEquals("司机已出发", content(transports, 1));
		open(transports, 1);
		assertEquals("O77", nextStarted(centre, OrderDetailActivity.class).getStringExtra("orderId"));
		waitStatus(transport, "2");
		// A stop and restart makes the centre reload its lists, which must then show no unread
		// marks.
		screen.pause().stop().restart().start().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !(unread(tab(centre, 0, 2), 1) || unread(tab(centre, 0, 2), 2) || unread(tab(centre, 1, 1), 1));
			}
		});
		screen.pause().stop().destroy();
		// The home gets the centre's cancelled result, after which the badge must disappear
		// because every message has now been read.
		shadowOf(home).receiveResult(new Intent(home, MsgManageActivity.class), Activity.RESULT_CANCELED, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.tv_msg_num).getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void longPressDeletesASystemMessage() {
		certifiedAccount(SHIPPER, "123456");
		String id = StandIns.message(SHIPPER, "0", "通知", "系统维护", 0, "");
		StandIns.message(SHIPPER, "0", "通知", "版本更新", 0, "");
		MsgManageActivity centre = centre(launch(MainActivity.class, login(SHIPPER, "123456"))).get();
		ListView system = tab(centre, 0, 2);
		// Deletes the older message in row 2; the server status becomes 3 and the tab then holds
		// only the other message.
		delete(system, 2);
		assertEquals("3", status(id));
		tab(centre, 0, 1);
		assertEquals("版本更新", content(system, 1));
	}

	@Test
	public void accountMessageFollowsTheAuditState() {
		certifiedAccount(SHIPPER, "123456");
		StandIns.message(SHIPPER, "0", "认证", "认证结果", 3, "");
		MsgManageActivity centre = centre(launch(MainActivity.class, login(SHIPPER, "123456"))).get();
		// With audit state 2, the account message opens the real-name screen; with state 0, it
		// shows the under-review dialog instead.
		StandIns.audit(SHIPPER, 2);
		open(tab(centre, 0, 1), 1);
		nextStarted(centre, DataAuthenticationRealNameActivity.class);
		StandIns.audit(SHIPPER, 0);
		open(tab(centre, 0, 1), 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_content) != null;
			}
		});
		assertEquals("你的认证资料正在审核中，请耐心等候", dialogText(R.id.widget_dialog_content));
	}

	@Test
	public void transportScreenShowsTransportMessagesWithTheirActions() {
		certifiedAccount(SHIPPER, "123456");
		StandIns.message(SHIPPER, "0", "通知", "系统维护", 0, "");
		String paid = StandIns.message(SHIPPER, "2", "运费", "运费已到账", 1, "");
		String left = StandIns.message(SHIPPER, "2", "运输", "司机已出发", 2, "O77");
		launch(MainActivity.class, login(SHIPPER, "123456"));
		// Built directly, not from the home, so it is set up without any extras from the home.
		ActivityController<TransportMessageActivity> screen = Robolectric.buildActivity(TransportMessageActivity.class).setup();
		TransportMessageActivity transport = screen.get();
		// Only the two type "2" messages appear, newest first.
		ListView list = tab(transport, 0, 2);
		assertEquals("司机已出发", content(list, 1));
		assertEquals("运费已到账", content(list, 2));
		open(list, 2);
		nextStarted(transport, MyWalletActivity.class);
		waitStatus(paid, "2");
		screen.pause().stop().restart().start().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !unread(tab(transport, 0, 2), 2);
			}
		});
		// Deletes the first row, the driver message, which leaves one row.
		delete(list, 1);
		assertEquals("3", status(left));
		tab(transport, 0, 1);
	}
}
