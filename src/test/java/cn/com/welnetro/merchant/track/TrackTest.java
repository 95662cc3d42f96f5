/*
 * Drives the logistics-tracking screen from the main screen. Three orders are placed and two of
 * them are passed to underWay. The test checks the list order and status texts, the keyword
 * search, and that tapping a row opens the order detail with that order's id.
 */
package cn.com.welnetro.merchant.track;

import static cn.com.welnetro.merchant.ordermanage.OrderManageTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.ordermanage.OrderDetailActivity;

import org.junit.Test;

public class TrackTest extends AppTestSupport {

	@Test
	public void trackingListsOrdersUnderWayAndOpensTheirDetail() {
		Intent home = loggedIn();
		placeOrder("木材");
		String taken = underWay(placeOrder("钢材"), 0);
		String moving = underWay(placeOrder("水泥"), 2);
		MainActivity main = launch(MainActivity.class, home);
		click(main, R.id.rl_lgistics_tracking);
		TrackActivity track = follow(main, TrackActivity.class);
		ListView list = (ListView) track.findViewById(R.id.LayoutCommonXListView$xlv);
		// Only two rows are expected although three orders exist, so the order not passed to
		// underWay stays off the list.
		waitForRows(list, 2);
		assertEquals(moving, text(row(list, 0), R.id.tv_order));
		assertEquals("装货出发", text(row(list, 0), R.id.tv_status));
		assertEquals("未执行", text(row(list, 1), R.id.tv_status));
		type(track, R.id.et_search, "钢材");
		click(track, R.id.tv_search);
		waitForRows(list, 1);
		shadowOf(list).performItemClick(1);
		assertEquals(taken, nextStarted(track, OrderDetailActivity.class).getStringExtra("orderId"));
	}
}
