package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.personalcenter.PersonalCenterTest.openCentre;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.business.RequestData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.junit.Test;

import standin.StandIns;

public class CommentManageTest extends AppTestSupport {

	/** What the shipper's app sends for a request, as the server reads it. */
	private static String send(String path, List<NameValuePair> pairs) {
		JsonObject o = new JsonObject();
		for (NameValuePair p : pairs) {
			o.addProperty(p.getName(), p.getValue());
		}
		return StandIns.request("shipper01", "/AppApi/authen/" + path, o.toString());
	}

	private static String field(String json, String key) {
		return JsonParser.parseString(json).getAsJsonObject().get(key).getAsString();
	}

	/** A completed order of the shipper's, with its driver D1001. */
	private static String completedOrder() {
		String address = field(StandIns.request("shipper01", "/AppApi/authen/address/saveConsignorAddress.json",
				"{'address':'深南大道1号','contacts':'张三','phone':'13800138001','provinceId':'440000','cityId':'440300','districtId':'440303'}"), "addressId");
		String orderId = field(StandIns.request("shipper01", "/AppApi/authen/order/saveOrderDetail.json", "{'orderType':'1','flowId':'F3','priceType':'1',"
				+ "'payType':'1','weight':'10','name':'钢材','goodsAddressId':'" + address + ";" + address + "'}"), "orderId");
		StandIns.offer(orderId, "D1001", 2800);
		StandIns.accept(orderId, "D1001");
		for (int k = 0; k < 4; k++) {
			StandIns.progress(orderId, "{}");
		}
		send("wallet/savePayPassword.json", RequestData.postWalletSavePayPassword("", "135790"));
		send("order/confirmOrder.json", RequestData.postOrderConfirmOrder(orderId, "135790"));
		return orderId;
	}

	/** The row showing the remark, once the tab's list from the server shows it. */
	private static View row(CommentManageActivity screen, int tab, final String remark) {
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.layout_viewpager);
		pager.setCurrentItem(tab);
		final View[] row = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int k = 0; k < pager.getChildCount(); k++) {
					ListView list = (ListView) pager.getChildAt(k).findViewById(R.id.LayoutCommonXListView$xlv);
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

	private static String label(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void receivedAndSentEvaluationsInTheirTabs() {
		certifiedAccount("shipper01", "123456");
		PersonalCenterActivity centre = openCentre("shipper01");
		String orderId = completedOrder();
		send("order/evaluateOrder.json", RequestData.postOrderEvaluateOrder(orderId, "司机准时到达，装卸规范", 5, 4, 3));
		StandIns.driverEvaluation(orderId, 4, "货主付款及时");
		click(centre, R.id.rl_comment_manage);
		CommentManageActivity comments = follow(centre, CommentManageActivity.class);
		View received = row(comments, 0, "货主付款及时");
		assertEquals("评价:", label(received, R.id.txt_service_attitude));
		assertEquals(orderId, label(received, R.id.tv_order));
		View sent = row(comments, 1, "司机准时到达，装卸规范");
		assertEquals("服务态度:", label(sent, R.id.txt_service_attitude));
		assertEquals(orderId, label(sent, R.id.tv_order));
	}
}
