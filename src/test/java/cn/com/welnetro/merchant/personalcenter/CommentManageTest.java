/*
 * Checks the evaluations screen opened from the personal centre. An evaluation a driver gave on an
 * order shows on tab 0, and the shipper's own evaluation of that order shows on tab 1. The order
 * is placed and taken under way with helpers from OrderManageTest. The shipper's confirm and
 * evaluate calls are sent straight to StandIns in the form the app uses.
 */
package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.ordermanage.OrderManageTest.*;
import static cn.com.welnetro.merchant.personalcenter.PersonalCenterTest.openCentre;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.business.RequestData;

import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.junit.Test;

import standin.StandIns;

public class CommentManageTest extends AppTestSupport {

	/** What the shipper's app sends for a request, as the server reads it. */
	private static void send(String path, List<NameValuePair> pairs) {
		// Builds the path under /AppApi/authen/ and turns the app's name-value pairs into the JSON
		// body with json().
		StandIns.request(SHIPPER, "/AppApi/authen/" + path, json(pairs));
	}

	/** The row showing the remark, once the tab's list from the server shows it. */
	private static View row(CommentManageActivity screen, int tab, final String remark) {
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.layout_viewpager);
		pager.setCurrentItem(tab);
		// A one-element array lets the anonymous Callable hand back the row it found, since it
		// cannot assign a local variable.
		final View[] row = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The pager may keep neighbouring pages as children too, so every child's list is
				// searched.
				for (int k = 0; k < pager.getChildCount(); k++) {
					ListView list = (ListView) pager.getChildAt(k).findViewById(R.id.LayoutCommonXListView$xlv);
					// A page without the list yields null, which ends its inner loop.
					for (int r = 0; list != null && r < list.getChildCount(); r++) {
						TextView comment = (TextView) list.getChildAt(r).findViewById(R.id.tv_comment);
						if (comment != null && remark.equals(comment.getText().toString())) {
							row[0] = list.getChildAt(r);
							return true;
						}
					}
				}
				return false;
			}
		});
		return row[0];
	}

	@Test
	public void receivedAndSentEvaluationsInTheirTabs() {
		certifiedAccount(SHIPPER, "123456");
		PersonalCenterActivity centre = openCentre(SHIPPER);
		String orderId = underWay(placeOrder("钢材"), 4);
		setPayPassword();
		send("order/confirmOrder.json", RequestData.postOrderConfirmOrder(orderId, "135790"));
		send("order/evaluateOrder.json", RequestData.postOrderEvaluateOrder(orderId, "司机准时到达，装卸规范", 5, 4, 3));
		StandIns.driverEvaluation(orderId, 4, "货主付款及时");
		click(centre, R.id.rl_comment_manage);
		CommentManageActivity comments = follow(centre, CommentManageActivity.class);
		View received = row(comments, 0, "货主付款及时");
		assertEquals("评价:", text(received, R.id.txt_service_attitude));
		assertEquals(orderId, text(received, R.id.tv_order));
		View sent = row(comments, 1, "司机准时到达，装卸规范");
		assertEquals("服务态度:", text(sent, R.id.txt_service_attitude));
		assertEquals(orderId, text(sent, R.id.tv_order));
	}
}
