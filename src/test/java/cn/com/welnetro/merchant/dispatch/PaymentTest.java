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
		return payment(orderId, 3500.0);
	}

	private static PaymentActivity payment(String orderId, double price) {
		return launch(PaymentActivity.class, new Intent(app(), PaymentActivity.class).putExtra("typeFlag", true)
				.putExtra("orderId", orderId).putExtra("price", price).putExtra("invoice", 0));
	}

	/** Pays and runs the WeChat answer screen that the payment starts. */
	private static WXPayEntryActivity pay(PaymentActivity payment) {
		click(payment, R.id.tv_pay);
		return launch(WXPayEntryActivity.class, nextStarted(payment, WXPayEntryActivity.class));
	}

	/** Opens the coupon list from the payment, waits for its rows, taps those at the positions and confirms. */
	private static void coupons(PaymentActivity payment, int... taps) {
		CouponActivity coupons = open(payment, R.id.rl_coupon, CouponActivity.class);
		final ListView list = (ListView) coupons.findViewById(R.id.LayoutCommonXListView$xlv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		for (int i : taps) {
			row(list, i).findViewById(R.id.rl_bg_red_subsidy).performClick();
		}
		save(coupons);
		back(payment, coupons);
	}

	@Test
	public void couponLowersTheAmountAndAPaidOrderIsSaved() {
		MainActivity home = home();
		StandIns.coupon(SHIPPER, "K1");
		String orderId = fixedPriceOrder(home, 3500);
		PaymentActivity payment = payment(orderId);
		assertEquals("3500.0元", text(payment, R.id.tv_price));

		coupons(payment, 0);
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

	/** A price with cents less a coupon: the amount shown and paid has two decimals. */
	@Test
	public void couponOffAPriceWithCentsShowsAndPaysTwoDecimals() {
		MainActivity home = home();
		StandIns.coupon(SHIPPER, "K1");
		String orderId = fixedPriceOrder(home, 1025.1);
		PaymentActivity payment = payment(orderId, 1025.1);
		coupons(payment, 0);
		assertEquals("1005.1元", text(payment, R.id.tv_price));

		WXAPIFactory.setPaid(true);
		nextStarted(pay(payment), DispatchSucceedActivity.class);
		assertEquals(1005.1, order(orderId).get("payPrice").getAsDouble(), 0);
	}

	/** The coupon list reopened with the coupon picked before and confirmed untouched: the coupon stays. */
	@Test
	public void couponListConfirmedUntouchedKeepsTheEarlierCoupon() {
		MainActivity home = home();
		StandIns.coupon(SHIPPER, "K1");
		PaymentActivity payment = payment(fixedPriceOrder(home, 3500));
		coupons(payment, 0);
		assertEquals("3480.0元", text(payment, R.id.tv_price));
		coupons(payment);
		assertEquals("3480.0元", text(payment, R.id.tv_price));
		assertEquals("-20.0元", text(payment, R.id.tv_coupon));
	}

	/** The order is closed while WeChat takes the money: the answer screen shows the server's reason and closes. */
	@Test
	public void anOrderClosedDuringPaymentShowsWhyAndCloses() {
		MainActivity home = home();
		String orderId = fixedPriceOrder(home, 3500);
		PaymentActivity payment = payment(orderId);
		WXAPIFactory.setPaid(true);
		click(payment, R.id.tv_pay);
		Intent paid = nextStarted(payment, WXPayEntryActivity.class);
		StandIns.orderStatus(orderId, "999", "平台关闭");
		WXPayEntryActivity answer = launch(WXPayEntryActivity.class, paid);
		toast("运单已支付或已取消");
		assertTrue(answer.isFinishing());
	}
}
