/*
 * Drives the order-detail screen under Robolectric and reuses the static helpers imported from
 * OrderManageTest. Each test seeds an order through placeOrder, underWay and StandIns before
 * opening the detail. openFromList reaches the detail the same way the order list's row click
 * does. It then waits until the detail's ViewPager has an adapter, because page() reads fragments
 * back from that adapter's cache. The tests check the information, progress-node and route pages,
 * and the screens those pages open. The last two tests cover an address saved with an empty phone
 * and an order id the server has no record of.
 */
package cn.com.welnetro.merchant.ordermanage;

import static cn.com.welnetro.merchant.ordermanage.OrderManageTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.microchat.ChatActivityWebView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

public class OrderDetailTest extends AppTestSupport {

	/** Opens the detail of the only order of a tab, as the list's row click does. */
	static OrderDetailActivity openFromList(Intent home, int tab) {
		OrderManageActivity screen = orderManage(home);
		ListView list = tab(screen, tab);
		// The list's header is row 0, so the only order sits at position 1 once waitForRows sees
		// exactly one order.
		waitForRows(list, 1);
		shadowOf(list).performItemClick(1);
		// follow picks up the activity that the row click started on the order list.
		final OrderDetailActivity detail = follow(screen, OrderDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewPager) detail.findViewById(R.id.layout_viewpager)).getAdapter() != null;
			}
		});
		return detail;
	}

	static View page(OrderDetailActivity detail, int tab) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.layout_viewpager);
		// Selecting the tab and settling lets the pager create that page's fragment before it is
		// read back from the adapter's cache.
		pager.setCurrentItem(tab);
		settle();
		return ((CommonPageAdapter) pager.getAdapter()).getCachedFragment(tab).getView();
	}

	@Test
	public void informationTabShowsTheOrderItsFeesAddressesAndChat() {
		Intent home = loggedIn();
		// One node done makes the order in progress, so it appears under tab 1, and its freight is
		// the 2800 offer that underWay made.
		String orderId = underWay(placeOrder("钢材"), 1);
		// An exception fee of 300 is recorded under one of the order's exception items, so the
		// extra cost reads 300.0 and the fee dialog lists it.
		StandIns.exceptionFee(orderId, "压车费", 300);
		OrderDetailActivity detail = openFromList(home, 1);
		View info = page(detail, 0);
		assertEquals(orderId, text(info, R.id.tv_order_no));
		assertEquals("钢材", text(info, R.id.tv_goods_name));
		assertEquals("￥ 2800.0", text(info, R.id.tv_freight));
		assertEquals("•广东省深圳市罗湖区深南大道1号", ((TextView) ((ViewGroup) info.findViewById(R.id.linear_start)).getChildAt(0)).getText().toString());
		assertEquals("压车费,过磅费", text(info, R.id.tv_exception_pay));
		assertEquals("300.0元 ", text(info, R.id.tv_extra_cost));
		info.findViewById(R.id.tv_check_detail).performClick();
		assertTrue(dialogText(R.id.widget_dialog_content).contains("压车费:300.0元"));

		info.findViewById(R.id.tv_freight_detail).performClick();
		FreightDetailActivity fees = follow(detail, FreightDetailActivity.class);
		assertEquals(2, ((ViewGroup) fees.findViewById(R.id.layout_flowlayout)).getChildCount());
		info.findViewById(R.id.tv_receive_operating_unit).performClick();
		JobSingleAddressActivity book = follow(detail, JobSingleAddressActivity.class);
		assertEquals("张三", text(book, R.id.tv_receive_name));
		assertEquals("广东省深圳市罗湖区深南大道1号", text(book, R.id.tv_receive_address));
		info.findViewById(R.id.iv_im).performClick();
		// The chat URL carries D1001, the driver that underWay had take the order.
		Intent chat = nextStarted(detail, ChatActivityWebView.class);
		assertTrue(chat.getStringExtra("key_web_view_url").contains("receive_user_id=D1001"));
		assertEquals("与张建国聊天中", chat.getStringExtra("key_web_view_title"));
	}

	@Test
	public void progressNodesOpenTheirDetailPicturesAndPlaceAndRefresh() {
		Intent home = loggedIn();
		String orderId = underWay(placeOrder("钢材"), 1);
		OrderDetailActivity detail = openFromList(home, 1);
		final GridView nodes = (GridView) page(detail, 1).findViewById(R.id.gridView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return nodes.getCount() == 4;
			}
		});
		View route = page(detail, 2);
		waitForText(route, R.id.tv_title, "司机已到达装货点");
		assertEquals("深圳市罗湖区", text(route, R.id.tv_address));
		// underWay reports each node with two picture paths joined by ';', which shows as a count
		// of two.
		assertEquals("2张", text(route, R.id.tv_picture));

		route.findViewById(R.id.rl_picture).performClick();
		NodeDetailActivity pictures = follow(detail, NodeDetailActivity.class);
		assertEquals(2, ((GridView) pictures.findViewById(R.id.gridView)).getCount());
		route.findViewById(R.id.rl_address).performClick();
		AddressLocationActivity place = follow(detail, AddressLocationActivity.class);
		LatLng marker = ((MapView) place.findViewById(R.id.map)).getMap().getMarkers().get(0).getPosition();
		// These coordinates are the ones underWay sends with each node, so the marker must match
		// them exactly, with zero tolerance.
		assertEquals(22.5, marker.latitude, 0);
		assertEquals(114.1, marker.longitude, 0);

		// A second node is reported with an exception, and the header's right button then reloads
		// the route page, which shows the newer node and flags the exception.
		StandIns.progress(orderId, "{'address':'深圳市福田区','exceptionType':'堵车','exceptionMark':'路上拥堵'}");
		click(detail, R.id.LayoutCommonHeaderForChildActivity$img_right01);
		waitForText(route, R.id.tv_title, "司机已装货出发");
		assertEquals("有", text(route, R.id.tv_exception));
		page(detail, 1);
		// Clicking the first node on the progress grid switches the route page back to that node's
		// title.
		shadowOf(nodes).performItemClick(0);
		waitForText(route, R.id.tv_title, "司机已到达装货点");
	}

	@Test
	public void aTakenOrderShowsOnlyItsInformationUntilTheFirstNodeIsDone() {
		Intent home = loggedIn();
		// With no node done the order is only taken, so the pager has a single page and both the
		// indicator and the refresh button stay hidden.
		underWay(placeOrder("钢材"), 0);
		OrderDetailActivity detail = openFromList(home, 1);
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.layout_viewpager)).getAdapter().getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.layout_indicator).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.LayoutCommonHeaderForChildActivity$img_right01).getVisibility());
	}

	/** An order whose receiving address was kept without a phone shows that address with its contact and an empty phone. */
	@Test
	public void aReceivingAddressKeptWithoutAPhoneShowsAnEmptyPhone() {
		Intent home = loggedIn();
		String address = field(StandIns.request(SHIPPER, "/AppApi/authen/address/saveConsignorAddress.json",
				"{'address':'深南大道1号','contacts':'张三','phone':'','provinceId':'440000','cityId':'440300','districtId':'440303'}"), "addressId");
		StandIns.request(SHIPPER, "/AppApi/authen/order/saveOrderDetail.json", "{'orderType':'1','flowId':'F3','priceType':'1','payType':'1',"
				+ "'weight':'10','name':'钢材','goodsAddressId':'" + address + ";" + address + "','bookAddress':'" + address + "'}");
		// No driver has taken this order, so it stays under tab 0.
		View info = page(openFromList(home, 0), 0);
		// The empty phone leaves nothing after the contact's trailing comma.
		assertEquals("广东省深圳市罗湖区深南大道1号,张三,", text(info, R.id.tv_receive_home_address));
	}

	/** Opening an order the server does not know (as an old message links it) takes the loading dialog down. */
	@Test
	public void anOrderTheServerDoesNotKnowTakesTheLoadingDialogDown() {
		loggedIn();
		// O77 is never seeded, so the order lookup cannot find it.
		launch(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra("orderId", "O77"));
		// The latest dialog right after launch is the loading one, which the wait below expects to
		// close.
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !loading.isShowing();
			}
		});
	}
}
