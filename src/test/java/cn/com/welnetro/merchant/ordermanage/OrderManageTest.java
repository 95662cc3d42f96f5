/*
 * Exercises the order-management screen and the screens it leads to: quotes, driver details,
 * payment, cancellation, receipt confirmation, comments, search, the succeeded screen and order
 * information. It also supplies the static helpers that OrderDetailTest imports. Setup helpers
 * build server state before any screen opens: loggedIn certifies and logs in one shipper,
 * placeOrder saves an address and an order through StandIns.request, and underWay adds a driver's
 * offer, acceptance and node reports. Screen helpers then launch the home, open the order list and
 * take a tab's ListView from the pager's cached fragments. Row positions assume that list has one
 * header row and one footer row, which waitForRows, row and child all count.
 */
package cn.com.welnetro.merchant.ordermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.constants.UrlConstants;
import cn.com.welnetro.merchant.dispatch.PaymentActivity;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;
import cn.com.welnetro.merchant.view.WidgetRulesTest;

import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

public class OrderManageTest extends AppTestSupport {

	/**
	 * Every request in both test classes is sent as this one shipper, so all orders and addresses
	 * belong to the same account.
	 */
	public static final String SHIPPER = "shipper09";

	/** Logs a certified shipper in; returns the home's intent. */
	public static Intent loggedIn() {
		certifiedAccount(SHIPPER, "123456");
		// The returned intent is the one orderManage later uses to launch MainActivity.
		return login(SHIPPER, "123456");
	}

	/** The shipper places an ordinary-goods order asking for quotes, as the app's saveOrderDetail sends it. */
	public static String placeOrder(String goods) {
		// The address is saved first so that its id can fill the goods, booking and return address
		// fields of the order.
		String address = field(StandIns.request(SHIPPER, "/AppApi/authen/address/saveConsignorAddress.json",
				"{'address':'深南大道1号','contacts':'张三','phone':'13800138001','provinceId':'440000','cityId':'440300','districtId':'440303'}"), "addressId");
		// goodsAddressId joins the same id twice with ';', giving the order the same loading and
		// unloading address, which OrderInforActivity shows as both tv_start and tv_end.
		return field(StandIns.request(SHIPPER, "/AppApi/authen/order/saveOrderDetail.json", "{'orderType':'1','flowId':'F3','priceType':'1','payType':'1',"
				+ "'weight':'10','exceptionPay':'E1,E2','name':'" + goods + "','goodsAddressId':'" + address + ";" + address + "','bookAddress':'"
				+ address + "','bookReturnAddress':'" + address + "'}"), "orderId");
	}

	/** A driver takes the order and reports the given number of its nodes done. */
	public static String underWay(String orderId, int nodes) {
		// After this offer of 2800 is accepted, the order moves to the in-progress tab.
		StandIns.offer(orderId, "D1001", 2800);
		StandIns.accept(orderId, "D1001");
		// Each pass reports one node done. With nodes 0 the order is only taken, and with nodes 4
		// the list offers the confirm-completion button.
		for (int k = 0; k < nodes; k++) {
			String pictures = UrlConstants.getServerFile() + "img/d1.png;" + UrlConstants.getServerFile() + "img/d2.png";
			StandIns.progress(orderId, "{'address':'深圳市罗湖区','latitude':22.5,'longitude':114.1,'picUrl':'" + pictures + "'}");
		}
		return orderId;
	}

	public static String field(String json, String key) {
		// JsonObject.get returns null for a missing key, so this call fails rather than returning
		// a default. Callers that may meet a missing key check with contains first.
		return com.google.gson.JsonParser.parseString(json).getAsJsonObject().get(key).getAsString();
	}

	static OrderManageActivity orderManage(Intent home) {
		MainActivity main = launch(MainActivity.class, home);
		// The order entry on the home screen starts OrderManageActivity, and follow takes that
		// started activity.
		click(main, R.id.rl_order);
		OrderManageActivity screen = follow(main, OrderManageActivity.class);
		// Settling lets the pager build its first fragments before a tab is read.
		settle();
		return screen;
	}

	/** The list of a tab (0 not started, 1 in progress, 2 completed), showing it first. */
	static ListView tab(OrderManageActivity screen, int tab) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.orderManage_viewpager);
		pager.setCurrentItem(tab);
		settle();
		// The list view id is shared by every tab's fragment, so it is looked up inside the chosen
		// fragment's view.
		return (ListView) ((CommonPageAdapter) pager.getAdapter()).getCachedFragment(tab).getView().findViewById(R.id.LayoutCommonXListView$xlv);
	}

	/** The shown row of the list's n-th order (the list's header is row 0). */
	public static View row(ListView list, int n) {
		// For example, the first order (n 0) is child 1.
		return child(list, n + 1);
	}

	/** The list's i-th row, laid out on a tall screen. */
	public static View child(ListView list, int i) {
		// Measuring at exactly 480 by 4000 lays out far more rows than a default screen would, so
		// rows deep in the list exist as children.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Children are indexed from the first visible position. With first visible 0, i 3 gives
		// child 3.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	public static void waitForRows(final ListView list, final int orders) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count includes the header and footer rows, so 10 orders show as a count of
				// 12.
				return list.getCount() - 2 == orders;
			}
		});
	}

	@Test
	public void tabsLoadPageByPageRefreshAndShowTheEmptyHint() {
		Intent home = loggedIn();
		// Eleven waiting orders and one taken order fill the not-started tab past its first page
		// and put one order under in-progress.
		for (int k = 1; k <= 11; k++) {
			placeOrder("货物" + k);
		}
		underWay(placeOrder("钢材"), 1);
		OrderManageActivity screen = orderManage(home);
		ListView notStarted = tab(screen, 0);
		// Only 10 of the 11 waiting orders load at first, and the footer hint offers more.
		waitForRows(notStarted, 10);
		View footer = notStarted.findViewById(R.id.xlistview_footer_hint);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		// Clicking the footer loads the 11th order. With nothing left, the footer hides.
		waitForRows(notStarted, 11);
		assertEquals(View.GONE, footer.getVisibility());

		String newest = placeOrder("新货");
		long t = SystemClock.uptimeMillis();
		// A touch sequence of down at y 10 and up at y 400 pulls the list down. That reloads it
		// from the first page, so the order placed after the list loaded appears on top.
		notStarted.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		notStarted.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		notStarted.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		waitForRows(notStarted, 10);
		assertEquals(newest, text(row(notStarted, 0), R.id.tv_order));

		ListView inProgress = tab(screen, 1);
		waitForRows(inProgress, 1);
		assertEquals("执行中", text(row(inProgress, 0), R.id.tv_status));
		assertEquals("司机: 张建国", text(row(inProgress, 0), R.id.tv_driver_number));

		ListView completed = tab(screen, 2);
		// The empty hint is a sibling of the list inside its parent, so it is looked up there
		// rather than inside the list.
		View empty = ((View) completed.getParent()).findViewById(R.id.rl_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂无信息", text(empty, R.id.LayoutCommonEmptyHint$txt_empty_hint));
	}

	static TextView dialogButton(int id) {
		return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	/**
	 * Running the main looper until idle lets posted work, such as showing dialogs or starting
	 * activities, finish before the test checks anything.
	 */
	static void press(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void quotesOpenTheDriverAndThePaymentOfTheChosenOne() {
		Intent home = loggedIn();
		String orderId = placeOrder("钢材");
		StandIns.offer(orderId, "D1001", 2800);
		// With two offers, the row shows both and the lower price of 2600 as its minimum.
		StandIns.offer(orderId, "D1002", 2600);
		OrderManageActivity screen = orderManage(home);
		ListView list = tab(screen, 0);
		waitForRows(list, 1);
		assertEquals("已有2司机报价", text(row(list, 0), R.id.tv_driver_number));
		assertEquals("￥ 2600.0", text(row(list, 0), R.id.tv_min_price));
		press(row(list, 0).findViewById(R.id.tv_btn_right));
		final QuotationDetailActivity quotes = follow(screen, QuotationDetailActivity.class);
		final ListView offers = (ListView) quotes.findViewById(R.id.listView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return offers.getCount() == 2;
			}
		});
		assertEquals("已有2司机报价", text(quotes, R.id.tv_offer));
		assertEquals("23", text(quotes, R.id.LayoutHHMMSS$txt_hh));
		// The offers list has no header here, since its count equals the two offers, so position 0
		// is the first offer.
		shadowOf(offers).performItemClick(0);
		DriverInforActivity driver = follow(quotes, DriverInforActivity.class);
		waitForText(driver, R.id.tv_name, "*建国");
		assertEquals("2800.0", text(driver, R.id.tv_freight));

		// Paying before any driver is checked only shows a toast.
		press(quotes.findViewById(R.id.tv_pay));
		assertEquals("请选择一位司机", ShadowToast.getTextOfLatestToast());
		// The second offer is D1002 at 2600. Checking it sets the freight, and the payment intent
		// carries that driver.
		press(child(offers, 1).findViewById(R.id.iv_check));
		assertEquals("￥ 2600.0", text(quotes, R.id.tv_freight));
		press(quotes.findViewById(R.id.tv_pay));
		Intent pay = nextStarted(quotes, PaymentActivity.class);
		assertEquals("D1002", pay.getStringExtra("driverId"));
		assertEquals("2600.0元", text(launch(PaymentActivity.class, pay), R.id.tv_price));
	}

	@Test
	public void cancelAfterTheConfirmDialogEmptiesTheList() {
		Intent home = loggedIn();
		String orderId = placeOrder("钢材");
		OrderManageActivity screen = orderManage(home);
		ListView list = tab(screen, 0);
		waitForRows(list, 1);
		press(row(list, 0).findViewById(R.id.tv_btn_left));
		// The positive button leaves the order in place, with its status still 1.
		press(dialogButton(R.id.widget_dialog_positive));
		assertEquals("1", field(StandIns.order(orderId), "status"));
		press(row(list, 0).findViewById(R.id.tv_btn_left));
		assertEquals("取消订单", dialogButton(R.id.widget_dialog_negative).getText().toString());
		// The negative button, labelled as cancel, is the one that cancels. The order then drops
		// out of the not-started list.
		press(dialogButton(R.id.widget_dialog_negative));
		waitForRows(list, 0);
		assertEquals("997", field(StandIns.order(orderId), "status"));
	}

	@Test
	public void applyToCancelATakenOrderCallsServiceAndFilesTheRequest() {
		Intent home = loggedIn();
		// Taken with no node done, the order's middle button offers to apply for cancellation.
		final String orderId = underWay(placeOrder("钢材"), 0);
		OrderManageActivity screen = orderManage(home);
		ListView list = tab(screen, 1);
		waitForRows(list, 1);
		assertEquals("申请取消", text(row(list, 0), R.id.tv_btn_mid));
		press(row(list, 0).findViewById(R.id.tv_btn_mid));
		// The negative button sends the application. The next dialog's positive button reads as
		// contacting service once the reply arrives, so the test waits for that label.
		press(dialogButton(R.id.widget_dialog_negative));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogButton(R.id.widget_dialog_positive).getText().toString().equals("联系客服");
			}
		});
		press(dialogButton(R.id.widget_dialog_positive));
		assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
		// The application is recorded asynchronously. The field is checked only after the key is
		// present, because field fails on a missing key.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String order = StandIns.order(orderId);
				return order.contains("\"applyCancel\"") && "1".equals(field(order, "applyCancel"));
			}
		});
		assertEquals("4", field(StandIns.order(orderId), "status"));
	}

	@Test
	public void confirmReceiptAsksThePayPasswordAgainUntilItIsRight() {
		Intent home = loggedIn();
		setPayPassword();
		String orderId = underWay(placeOrder("钢材"), 4);
		OrderManageActivity screen = orderManage(home);
		ListView list = tab(screen, 1);
		waitForRows(list, 1);
		assertEquals("确认完成", text(row(list, 0), R.id.tv_btn_mid));
		press(row(list, 0).findViewById(R.id.tv_btn_mid));
		// The negative button opens the pay-password dialog. 111111 differs from the 135790 that
		// setPayPassword saved, so the check fails.
		press(dialogButton(R.id.widget_dialog_negative));
		WidgetRulesTest.keys(ShadowDialog.getLatestDialog(), "111111");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogButton(R.id.widget_dialog_unique_button) != null;
			}
		});
		assertEquals("支付密码错误", dialogText(R.id.widget_dialog_content).trim());
		press(dialogButton(R.id.widget_dialog_unique_button));
		// After the error dialog is dismissed, the password dialog is used again, and the right
		// password leads to the succeeded screen with the order as its extra.
		WidgetRulesTest.keys(ShadowDialog.getLatestDialog(), "135790");
		Intent succeed = nextStarted(screen, OrderSucceedActivity.class);
		assertEquals(orderId, ((ResultOrderGetOrderList) succeed.getSerializableExtra(OrderSucceedActivity.class.getName())).getOrderId());
		assertEquals("5", field(StandIns.order(orderId), "status"));
	}

	@Test
	public void commentSendsStarsAndTextThenTheListRefreshes() {
		Intent home = loggedIn();
		setPayPassword();
		String orderId = underWay(placeOrder("钢材"), 4);
		// The confirmation is sent with the same fields the app builds, so the order reaches the
		// completed tab without a comment.
		StandIns.request(SHIPPER, "/AppApi/authen/order/confirmOrder.json", json(RequestData.postOrderConfirmOrder(orderId, "135790")));
		OrderManageActivity screen = orderManage(home);
		ListView list = tab(screen, 2);
		waitForRows(list, 1);
		assertEquals("未评价", text(row(list, 0), R.id.tv_status));
		press(row(list, 0).findViewById(R.id.tv_btn_mid));
		OrderCommentActivity comment = follow(screen, OrderCommentActivity.class);
		assertEquals(orderId, text(comment, R.id.tv_order));
		type(comment, R.id.et_comment, "司机准时到达，服务很好");
		click(comment, R.id.tv_confirm);
		// The first text is 11 characters, one short of the 12 minimum, so the length toast
		// appears before any rating is checked.
		assertEquals("请填写12个字以上（含12），140字以下（含140）的评语", ShadowToast.getTextOfLatestToast());
		type(comment, R.id.et_comment, "司机准时到达，装卸规范，服务很好");
		((RatingBar) comment.findViewById(R.id.rtb_service_att)).setRating(5);
		click(comment, R.id.tv_confirm);
		// The longer text is 16 characters and passes. With only the service rating set, the next
		// missing rating is reported.
		assertEquals("请给予行车安全打分", ShadowToast.getTextOfLatestToast());
		((RatingBar) comment.findViewById(R.id.rtb_traffic_safety)).setRating(4);
		((RatingBar) comment.findViewById(R.id.rtb_standard_opera)).setRating(3);
		click(comment, R.id.tv_confirm);
		// The refreshed row only shows the new label after the comment request returns and the
		// list reloads.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(row(list, 0), R.id.tv_status).equals("已评价");
			}
		});
		assertTrue(comment.isFinishing());
		// The evaluation is a nested object, so its JSON text is taken and read again with field.
		String evaluation = com.google.gson.JsonParser.parseString(StandIns.order(orderId)).getAsJsonObject().get("evaluation").toString();
		assertEquals("司机准时到达，装卸规范，服务很好", field(evaluation, "remark"));
		assertEquals("5 4 3", field(evaluation, "attitude") + " " + field(evaluation, "safe") + " " + field(evaluation, "standard"));
	}

	@Test
	public void rowsShowTheActionsTheOrderStateAllows() {
		Intent home = loggedIn();
		// The three orders are closed by status, cancelled by the shipper and paid to D1002. Only
		// the paid one stays in the not-started tab.
		StandIns.orderStatus(placeOrder("木材"), "999", "超时关闭");
		StandIns.request(SHIPPER, "/AppApi/authen/order/cancelOrder.json", "{'orderId':'" + placeOrder("水泥") + "'}");
		String paid = placeOrder("钢材");
		StandIns.request(SHIPPER, "/AppApi/authen/order/saveOrderPay.json", "{'orderId':'" + paid + "','driverUserId':'D1002','payPrice':2600}");
		OrderManageActivity screen = orderManage(home);
		ListView notStarted = tab(screen, 0);
		waitForRows(notStarted, 1);
		View row = row(notStarted, 0);
		assertEquals("已付款", text(row, R.id.tv_status));
		assertEquals(View.GONE, row.findViewById(R.id.tv_min_price).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_btn_left).getVisibility());
		ListView completed = tab(screen, 2);
		waitForRows(completed, 2);
		assertEquals("货主取消", text(row(completed, 0), R.id.tv_status));
		assertEquals(View.GONE, row(completed, 0).findViewById(R.id.linear_btn).getVisibility());
		assertEquals("已关闭", text(row(completed, 1), R.id.tv_status));
		// The closed row is drawn at half opacity, while the cancelled row stays fully opaque.
		assertEquals(0.5f, row(completed, 1).findViewById(R.id.linear_item).getAlpha(), 0);
		assertEquals(1f, row(completed, 0).findViewById(R.id.linear_item).getAlpha(), 0);
	}

	@Test
	public void searchByKeywordOpensTheDetail() {
		Intent home = loggedIn();
		final String taken = underWay(placeOrder("木材"), 0);
		String orderId = placeOrder("钢材");
		OrderManageActivity screen = orderManage(home);
		// The header's right button opens the search screen.
		click(screen, R.id.LayoutCommonHeaderForChildActivity$img_right01);
		OrderManagerSearchActivity search = follow(screen, OrderManagerSearchActivity.class);
		type(search, R.id.et_search, "木材");
		click(search, R.id.tv_search);
		final ListView list = (ListView) search.findViewById(R.id.LayoutCommonXListView$xlv);
		waitForRows(list, 1);
		assertEquals("申请取消", text(row(list, 0), R.id.tv_btn_mid));
		type(search, R.id.et_search, "钢材");
		click(search, R.id.tv_search);
		// The second search replaces the rows asynchronously, so the test waits until the top row
		// no longer shows the taken order.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !taken.equals(text(row(list, 0), R.id.tv_order));
			}
		});
		assertEquals(orderId, text(row(list, 0), R.id.tv_order));
		// the row drawn for the taken order shows the waiting order's own actions
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_btn_left).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_btn_mid).getVisibility());
		// Position 1 is the first order, after the header.
		shadowOf(list).performItemClick(1);
		assertEquals(orderId, nextStarted(search, OrderDetailActivity.class).getStringExtra("orderId"));
	}

	/** Searching again after placing a new order: the waiting order now on top shows its lowest offer, not the freight. */
	@Test
	public void searchingAgainShowsTheNewOrdersLowestOffer() {
		Intent home = loggedIn();
		underWay(placeOrder("木材"), 0);
		OrderManageActivity screen = orderManage(home);
		click(screen, R.id.LayoutCommonHeaderForChildActivity$img_right01);
		OrderManagerSearchActivity search = follow(screen, OrderManagerSearchActivity.class);
		type(search, R.id.et_search, "材");
		click(search, R.id.tv_search);
		ListView list = (ListView) search.findViewById(R.id.LayoutCommonXListView$xlv);
		waitForRows(list, 1);
		// The only match is the taken order, whose price label reads as freight.
		assertEquals("运费", text(row(list, 0), R.id.txt_min_price));
		String newest = placeOrder("钢材");
		StandIns.offer(newest, "D1002", 2600);
		// Searching again with the same keyword also finds the new order, with its single offer,
		// on top.
		click(search, R.id.tv_search);
		waitForRows(list, 2);
		assertEquals(newest, text(row(list, 0), R.id.tv_order));
		assertEquals("最低报价 ￥ 2600.0", text(row(list, 0), R.id.txt_min_price) + " " + text(row(list, 0), R.id.tv_min_price));
	}

	/** The system rebuilds the screen, its tabs restored; back from the search it still shows the orders. */
	@Test
	public void rebuiltScreenComesBackFromTheSearch() {
		loggedIn();
		String orderId = placeOrder("水泥");
		// The screen is built directly with a controller rather than from the home screen, so it
		// can be recreated and moved through its lifecycle.
		ActivityController<OrderManageActivity> controller = Robolectric.buildActivity(OrderManageActivity.class).setup();
		waitForRows(tab(controller.get(), 0), 1);
		// recreate rebuilds the activity, and the test goes on with the new instance.
		OrderManageActivity screen = controller.recreate().get();
		click(screen, R.id.LayoutCommonHeaderForChildActivity$img_right01);
		nextStarted(screen, OrderManagerSearchActivity.class);
		// This sequence mirrors the screen coming back to the front after the search screen is
		// left.
		controller.pause().stop().restart().start().resume();
		// findViewById returns the first matching list within the pager.
		ListView list = (ListView) screen.findViewById(R.id.orderManage_viewpager).findViewById(R.id.LayoutCommonXListView$xlv);
		waitForRows(list, 1);
		assertEquals(orderId, text(row(list, 0), R.id.tv_order));
	}

	@Test
	public void succeededScreenGoesBackToTheRefreshedListOrOnToTheComment() {
		Intent home = loggedIn();
		setPayPassword();
		String orderId = underWay(placeOrder("钢材"), 4);
		OrderManageActivity screen = orderManage(home);
		ListView inProgress = tab(screen, 1);
		waitForRows(inProgress, 1);
		// The confirmation is sent after the list has loaded, so position 1 still holds the order
		// object given to the succeeded screen.
		StandIns.request(SHIPPER, "/AppApi/authen/order/confirmOrder.json", json(RequestData.postOrderConfirmOrder(orderId, "135790")));
		Intent intent = new Intent(app(), OrderSucceedActivity.class).putExtra(OrderSucceedActivity.class.getName(),
				(ResultOrderGetOrderList) inProgress.getItemAtPosition(1));
		OrderSucceedActivity done = launch(OrderSucceedActivity.class, intent);
		// Going back refreshes the in-progress list, which now drops the confirmed order, and
		// finishes the succeeded screen.
		click(done, R.id.LayoutCommonHeaderForChildActivity$img_left);
		waitForRows(inProgress, 0);
		assertTrue(done.isFinishing());
		done = launch(OrderSucceedActivity.class, intent);
		click(done, R.id.tv_go_comment);
		Intent comment = nextStarted(done, OrderCommentActivity.class);
		assertEquals(orderId, ((ResultOrderGetOrderList) comment.getSerializableExtra(OrderCommentActivity.class.getName())).getOrderId());
		assertEquals(4, comment.getIntExtra("orderStatus", 0));
	}

	@Test
	public void orderInforShowsTheContainerOrderItIsGiven() {
		loggedIn();
		String address = field(StandIns.request(SHIPPER, "/AppApi/authen/address/saveConsignorAddress.json",
				"{'address':'盐田港','contacts':'李四','phone':'13800138002','provinceId':'440000','cityId':'440300','districtId':'440303'}"), "addressId");
		// orderType 0 with customs, container and dock fields describes a container order, which
		// the information screen shows instead of the ordinary address lines.
		String orderId = field(StandIns.request(SHIPPER, "/AppApi/authen/order/saveOrderDetail.json", "{'orderType':'0','importExport':'1',"
				+ "'clearTransfer':'0','containerType':'40GP','flowId':'F1','priceType':'1','payType':'1','goodsAddressId':'" + address
				+ "','extractAddress':'盐田码头','returnAddress':'蛇口码头','bookAddress':'" + address + "','bookReturnAddress':'" + address + "'}"), "orderId");
		// The stored order is read back into the model so it can be passed as the screen's
		// serializable extra.
		ResultOrderGetOrderList order = new com.google.gson.Gson().fromJson(StandIns.order(orderId), ResultOrderGetOrderList.class);
		OrderInforActivity infor = launch(OrderInforActivity.class,
				new Intent(app(), OrderInforActivity.class).putExtra(ResultOrderGetOrderList.class.getName(), order));
		assertEquals(orderId, text(infor, R.id.tv_order_no));
		assertEquals("出口清关", text(infor, R.id.tv_customs_type));
		assertEquals("40GP", text(infor, R.id.tv_cabinet_type));
		assertEquals("盐田码头", text(infor, R.id.tv_cabinet_address));
		// With no offer yet, the freight shows the asking text and the driver block stays hidden.
		assertEquals("询价中", text(infor, R.id.tv_freight));
		assertEquals(View.GONE, infor.findViewById(R.id.rl_driver_infor).getVisibility());
		click(infor, R.id.tv_receive_operating_unit);
		assertEquals("李四", text(follow(infor, JobSingleAddressActivity.class), R.id.tv_receive_name));
		// an ordinary-delivery order shows its loading and unloading address
		order = new com.google.gson.Gson().fromJson(StandIns.order(placeOrder("钢材")), ResultOrderGetOrderList.class);
		infor = launch(OrderInforActivity.class, new Intent(app(), OrderInforActivity.class).putExtra(ResultOrderGetOrderList.class.getName(), order));
		assertTrue(text(infor, R.id.tv_start).endsWith("深南大道1号"));
		assertTrue(text(infor, R.id.tv_end).endsWith("深南大道1号"));
	}

	public static void setPayPassword() {
		// The password 135790 is the one the confirm-receipt tests type and send.
		StandIns.request(SHIPPER, "/AppApi/authen/wallet/savePayPassword.json", json(RequestData.postWalletSavePayPassword("", "135790")));
	}

	/** The request fields the app builds, as the JSON the stand-in takes. */
	public static String json(java.util.List<NameValuePair> pairs) {
		// Each pair becomes a string property. Because JsonObject replaces an existing member, a
		// repeated name keeps only its last value.
		com.google.gson.JsonObject o = new com.google.gson.JsonObject();
		for (NameValuePair p : pairs) {
			o.addProperty(p.getName(), p.getValue());
		}
		return o.toString();
	}
}
