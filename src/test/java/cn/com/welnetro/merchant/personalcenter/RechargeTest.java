/*
 * Drives the wallet's recharge and the performance-deposit payment from the entry screen through
 * the WeChat answer screen to the account record read back from StandIns.user. The @After hook
 * puts the payment outcome back to unpaid, so a test that calls setPaid(true) does not carry into
 * the next. In the unpaid cases the answer screen finishes with a cancel toast and the record
 * keeps its amounts. In the paid cases the test follows on to the detail screen and checks the
 * booked sums in the record.
 */
package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.personalcenter.WalletTest.ACCOUNT;
import static cn.com.welnetro.merchant.personalcenter.WalletTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.view.CustomDialog;
import cn.com.welnetro.merchant.wxapi.WXPayEntryActivity;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import standin.StandIns;

/** Recharge and the performance deposit, paid through WeChat. */
public class RechargeTest extends AppTestSupport {

	@After
	public void unpaid() {
		// Tests that don't call setPaid then see a cancelled payment, whatever ran before them.
		WXAPIFactory.setPaid(false);
	}

	/** Enters the amount on the wallet's recharge screen and confirms; returns WeChat's answer screen. */
	private static WXPayEntryActivity recharge(String amount) {
		// WalletTest.wallet() seeds a certified account with 1000 booked, so the balance checks in
		// the callers start from 1000.0.
		MyWalletActivity wallet = WalletTest.wallet();
		click(wallet, R.id.tv_recharge);
		RechargeActivity recharge = follow(wallet, RechargeActivity.class);
		type(recharge, R.id.et_money, amount);
		click(recharge, R.id.tv_confirm_recharge);
		// launch runs the answer screen with the intent the recharge screen itself started, so the
		// answer screen sees whatever extras the app put in it.
		return launch(WXPayEntryActivity.class, nextStarted(recharge, WXPayEntryActivity.class));
	}

	@Test
	public void unpaidRechargeChangesNothing() {
		WXPayEntryActivity answer = recharge("200");
		toast("微信支付取消");
		assertTrue(answer.isFinishing());
		assertNull(shadowOf(answer).getNextStartedActivity());
		// Lets pending work finish before the record is read, so a late booking would still show
		// up in the assertions below.
		settle();
		// The unchanged 1000.0 and the missing recharge title in the record show that nothing was
		// booked.
		assertTrue(StandIns.user(ACCOUNT).contains("\"money\":1000.0"));
		assertFalse(StandIns.user(ACCOUNT).contains("充值"));
	}

	@Test
	public void unpaidPerformanceDepositFromTheHomesTipLeavesItUnpaid() {
		certifiedAccount(ACCOUNT, "123456");
		final MainActivity main = launch(MainActivity.class, login(ACCOUNT, "123456"));
		// Clicks the shipment tile, then reads and dismisses the newest tip, repeating until the
		// tip's text contains the deposit keyword; matching on the keyword makes the wait
		// independent of which tip appears first.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				click(main, R.id.rl_containershipment);
				CustomDialog tip = dialog(CustomDialog.class);
				tip.dismiss();
				return ((TextView) tip.findViewById(R.id.widget_dialog_content)).getText().toString().contains("履约金");
			}
		});
		// The tip's negative button leads to the deposit payment screen, which the follow below
		// requires.
		dialog(CustomDialog.class).findViewById(R.id.widget_dialog_negative).performClick();
		PerformanceGoldPayActivity pay = follow(main, PerformanceGoldPayActivity.class);
		// The deposit amount loads asynchronously, so the test waits for 1000.00 before it
		// confirms.
		waitForText(pay, R.id.tv_money, "￥1000.00");
		click(pay, R.id.tv_confirm＿recharge);
		WXPayEntryActivity answer = launch(WXPayEntryActivity.class, nextStarted(pay, WXPayEntryActivity.class));
		toast("微信支付取消");
		assertTrue(answer.isFinishing());
		settle();
		// No performance key in the record means the cancelled payment left the deposit unpaid.
		assertFalse(StandIns.user(ACCOUNT).contains("\"performance\""));
	}

	@Test
	public void paidRechargeIsSavedAndShown() {
		// Set before recharge() so that the answer screen reports success and starts the detail
		// screen.
		WXAPIFactory.setPaid(true);
		WXPayEntryActivity answer = recharge("200");
		RechargeDetailActivity detail = launch(RechargeDetailActivity.class, nextStarted(answer, RechargeDetailActivity.class));
		assertTrue(answer.isFinishing());
		assertEquals("￥200.00", text(detail, R.id.tv_money));
		assertEquals("微信支付", text(detail, R.id.tv_pay_type));
		// The seeded 1000 plus the 200 recharged gives 1200.0; the next line checks for a type "0"
		// entry of 200.0 with the WeChat recharge title.
		assertTrue(StandIns.user(ACCOUNT).contains("\"money\":1200.0"));
		assertTrue(StandIns.user(ACCOUNT).contains("\"type\":\"0\",\"money\":200.0,\"title\":\"充值(微信支付)\""));
	}

	@Test
	public void rechargeRefusesAnAmountThatIsNoMoney() {
		MyWalletActivity wallet = WalletTest.wallet();
		click(wallet, R.id.tv_recharge);
		RechargeActivity recharge = follow(wallet, RechargeActivity.class);
		// Empty, zero, three decimals and letters each get the same toast; 12.345 shows that more
		// than two decimal places do not count as an amount.
		for (String amount : new String[] { "", "0", "12.345", "abc" }) {
			type(recharge, R.id.et_money, amount);
			click(recharge, R.id.tv_confirm_recharge);
			toast("请输入充值金额");
		}
		settle();
		// After settling, no screen has been started, so none of the four inputs reached payment.
		assertNull(shadowOf(recharge).getNextStartedActivity());
	}

	@Test
	public void paidPerformanceDepositFromTheCentresTipActivatesTheWallet() {
		WXAPIFactory.setPaid(true);
		certifiedAccount(ACCOUNT, "123456");
		PersonalCenterActivity center = PersonalCenterTest.openCentre(ACCOUNT);
		// Without a paid deposit the centre shows the unactivated wallet text, and clicking the
		// wallet in that state shows the deposit tip.
		waitForText(center, R.id.tv_wallet_num, "未激活");
		click(center, R.id.linear_wallet);
		dialog(CustomDialog.class).findViewById(R.id.widget_dialog_negative).performClick();
		PerformanceGoldPayActivity pay = follow(center, PerformanceGoldPayActivity.class);
		waitForText(pay, R.id.tv_money, "￥1000.00");
		click(pay, R.id.tv_confirm＿recharge);
		WXPayEntryActivity answer = launch(WXPayEntryActivity.class, nextStarted(pay, WXPayEntryActivity.class));
		PerformanceGoldPayDetailActivity detail = launch(PerformanceGoldPayDetailActivity.class,
				nextStarted(answer, PerformanceGoldPayDetailActivity.class));
		assertEquals("￥1000.00", text(detail, R.id.tv_money));
		// The paid deposit of 1000 is stored under the performance key.
		assertTrue(StandIns.user(ACCOUNT).contains("\"performance\":1000.0"));
	}
}
