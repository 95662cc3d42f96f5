/*
 * Launches wallet screens directly, because no navigation in the app reaches them, and checks what
 * each screen's own code does. The points exchange screen needs a seeded, logged-in account and
 * lists its items. The gold payment screen's pay choices can be selected, but its confirm button
 * starts nothing and leaves the screen open. The verify-code screen counts down before it allows a
 * resend, and its next button opens the card-added screen and finishes itself.
 */
package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.personalcenter.WalletTest.ACCOUNT;
import static cn.com.welnetro.merchant.personalcenter.WalletTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioGroup;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

import standin.StandIns;

/** The wallet's screens that nothing in the code opens: each does what its own code sets out. */
public class WalletUnopenedScreensTest extends AppTestSupport {

	@Test
	public void pointsExchangeListsItsItemsAndOpensThePointsDetail() {
		StandIns.seed(ACCOUNT, "123456", "13800138000");
		login(ACCOUNT, "123456");
		PointsExchangeActivity exchange = launch(PointsExchangeActivity.class);
		assertEquals("积分兑换", text(exchange, R.id.LayoutCommonHeaderForChildActivity$txt_title));
		assertEquals(Arrays.asList("广东省广州市天河区", "广东省广州市白云区", "广东省广州市白云区", "广东省广州市白云区"),
				rows(exchange, R.id.tv_pay_type));
		click(exchange, R.id.LayoutCommonHeaderForChildActivity$txt_right02);
		follow(exchange, PointsDetailActivity.class);
	}

	@Test
	public void paymentOfGoldOffersItsPayChoicesAndItsButtonDoesNothing() {
		PaymentOfGoldActivity pay = launch(PaymentOfGoldActivity.class);
		assertEquals("充值", text(pay, R.id.LayoutCommonHeaderForChildActivity$txt_title));
		RadioGroup choices = (RadioGroup) pay.findViewById(R.id.rg_pay);
		assertEquals(4, choices.getChildCount());
		click(pay, R.id.rb_wallet_pay);
		assertEquals(R.id.rb_wallet_pay, choices.getCheckedRadioButtonId());
		click(pay, R.id.tv_confirm＿recharge);
		settle();
		// Settling first means a start that happened late would still be caught here.
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void verifyCodeInputCountsDownBeforeAResendAndGoesOnToTheBoundCard() {
		VerifyCodeInputActivity code = launch(VerifyCodeInputActivity.class);
		assertFalse(code.findViewById(R.id.timingbutton_getvercode).isClickable());
		// Five seconds in, the label must show 4 or 5 seconds left, which allows for one tick of
		// drift; six more seconds end the countdown and make the button clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(text(code, R.id.timingbutton_getvercode).matches("重新获取\\([45]\\)"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("重新获取", text(code, R.id.timingbutton_getvercode));
		assertTrue(code.findViewById(R.id.timingbutton_getvercode).isClickable());
		// A resend shows a toast and starts the countdown again, so one second later the button is
		// no longer clickable.
		click(code, R.id.timingbutton_getvercode);
		toast("test");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(code.findViewById(R.id.timingbutton_getvercode).isClickable());
		click(code, R.id.tv_next);
		follow(code, BankCardAddSucceedActivity.class);
		assertTrue(code.isFinishing());
	}
}
