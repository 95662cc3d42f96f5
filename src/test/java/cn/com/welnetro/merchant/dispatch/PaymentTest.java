package cn.com.welnetro.merchant.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.wxapi.WXPayEntryActivity;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import standin.StandIns;

public class PaymentTest extends DispatchSteps {

	@After
	public void unpay() {
		WXAPIFactory.setPaid(false);
	}

	/** The payment screen as the container form opens it for a fixed-price cash order. */
	private static PaymentActivity payment(String orderId) {
		return launch(PaymentActivity.class, new Intent(app(), PaymentActivity.class).putExtra("typeFlag", true)
				.putExtra("orderId", orderId).putExtra("price", 3500.0).putExtra("invoice", 0));
	}

	/** Pays and runs the WeChat answer screen that the payment starts. */
	private static WXPayEntryActivity pay(PaymentActivity payment) {
		click(payment, R.id.tv_pay);
		return launch(WXPayEntryActivity.class, nextStarted(payment, WXPayEntryActivity.class));
	}

	@Test
	public void couponLowersTheAmountAndAPaidOrderIsSaved() {
		MainActivity home = home();
		StandIns.coupon(SHIPPER, "K1");
		String orderId = fixedPriceOrder(home, 3500);
		PaymentActivity payment = payment(orderId);
		assertEquals("3500.0元", text(payment, R.id.tv_price));

		CouponActivity coupons = open(payment, R.id.rl_coupon, CouponActivity.class);
		final ListView list = (ListView) coupons.findViewById(R.id.LayoutCommonXListView$xlv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		row(list, 0).findViewById(R.id.rl_bg_red_subsidy).performClick();
		save(coupons);
		back(payment, coupons);
		assertEquals("3480.0元", text(payment, R.id.tv_price));

		WXAPIFactory.setPaid(true);
		WXPayEntryActivity answer = pay(payment);
		// the success screen's 继续发货 opens a form of the kind that was paid for
		assertTrue(nextStarted(answer, DispatchSucceedActivity.class).getBooleanExtra("typeFlag", false));
		JsonObject order = order(orderId);
		assertEquals("3", order.get("status").getAsString());
		assertEquals(3480.0, order.get("payPrice").getAsDouble(), 0);
		assertEquals("微信支付", order.get("payWay").getAsString());
		assertTrue(StandIns.user(SHIPPER).contains("\"used\":1"));
	}

	@Test
	public void unpaidByDefaultTheOrderStaysUnpaid() {
		MainActivity home = home();
		String orderId = fixedPriceOrder(home, 3500);
		WXPayEntryActivity answer = pay(payment(orderId));
		toast("微信支付取消");
		assertTrue(answer.isFinishing());
		assertNull(shadowOf(answer).getNextStartedActivity());
		assertEquals("1", order(orderId).get("status").getAsString());
	}

	@Test
	public void aPaidOrderIsNotHandedToWeChatAgain() {
		MainActivity home = home();
		String orderId = fixedPriceOrder(home, 3500);
		StandIns.orderStatus(orderId, "3", "");
		PaymentActivity payment = payment(orderId);
		click(payment, R.id.tv_pay);
		toast("运单已支付或已取消");
		assertNull(shadowOf(payment).getNextStartedActivity());
	}
}
