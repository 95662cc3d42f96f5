/*
 * Covers the wallet and the static helpers that RechargeTest and WalletUnopenedScreensTest reuse.
 * account, wallet and withdrawal build state in order: a certified account with its deposit, then
 * a booked balance, then the opened screen. openWallet waits for the centre's and the wallet's
 * labels so callers act on loaded screens. rows and untilRows read list texts through the adapter,
 * filter drives the title bar's time popup, and dialog finds the newest dialog of a type that is
 * still showing. Tests seed entries with an age in days, then compare chart data, list rows and
 * the stored record.
 */
package cn.com.welnetro.merchant.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.chartview.LineChartView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** The wallet: balance and chart, payment and points details with their time filter, withdrawal. */
public class WalletTest extends AppTestSupport {

	/**
	 * The account that the helpers seed and read; RechargeTest imports it as well.
	 */
	static final String ACCOUNT = "shipper01";

	/** A certified account with its performance deposit. */
	static void account() {
		certifiedAccount(ACCOUNT, "123456");
		// openWallet waits for the 1000.00 deposit label, so a caller that skips account() has to
		// seed the deposit itself.
		StandIns.performance(ACCOUNT, 1000);
	}

	/** Logs in, opens the personal centre from the home and, once it shows the balance, the wallet. */
	static MyWalletActivity openWallet(String balance) {
		PersonalCenterActivity center = PersonalCenterTest.openCentre(ACCOUNT);
		// Waiting for the balance on the centre makes the wallet click land after the account data
		// has loaded.
		waitForText(center, R.id.tv_wallet_num, balance);
		click(center, R.id.linear_wallet);
		MyWalletActivity wallet = follow(center, MyWalletActivity.class);
		waitForText(wallet, R.id.tv_performance_gold, "￥1000.00");
		return wallet;
	}

	/** The wallet of an account with 1000 booked. */
	static MyWalletActivity wallet() {
		account();
		// Type "0" is income, so the balance becomes 1000.0, which is the text openWallet waits
		// for.
		StandIns.balance(ACCOUNT, 1000, "0", "运单退款", 0);
		return openWallet("1000.0");
	}

	/** The wallet's withdrawal screen. */
	static WithdrawsCashActivity withdrawal() {
		MyWalletActivity wallet = wallet();
		click(wallet, R.id.tv_withdraw);
		return follow(wallet, WithdrawsCashActivity.class);
	}

	/** Picks the account's first card in the card list the withdrawal opens, and hands it back. */
	static void chooseCard(WithdrawsCashActivity withdraw) {
		click(withdraw, R.id.ll_bankinfo);
		// The card list is started for a result; the same intent is passed to receiveResult below
		// so the withdrawal screen can match the answer to its request.
		Intent pick = nextStarted(withdraw, BankCardSelectActivity.class);
		final BankCardSelectActivity cards = launch(BankCardSelectActivity.class, pick);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the single card that bindCard stored; the click below uses position 1
				// because the list's first position belongs to its header.
				return rows(cards, R.id.tv_bank_number).size() == 1;
			}
		});
		shadowOf((ListView) cards.findViewById(R.id.LayoutCommonXListView$xlv)).performItemClick(1);
		assertTrue(cards.isFinishing());
		// Passes the card list's result code and intent to the withdrawal screen, which is how
		// that screen learns which card was chosen.
		shadowOf(withdraw).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
	}

	/**
	 * Binds one card through the server request, so the card list and the success screen have its
	 * bank and number to show.
	 */
	static void bindCard() {
		StandIns.request(ACCOUNT, "/AppApi/authen/wallet/bindBankCard.json",
				"{\"bankCardNum\":\"6222020202020202\",\"bankType\":\"中国银行\",\"userName\":\"王小明\",\"mobile\":\"13912345678\"}");
	}

	/** The rows' texts (the given view of each row) of the screen's list. */
	static List<String> rows(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(R.id.LayoutCommonXListView$xlv);
		// The list adapter is wrapped with header and footer views; reading the wrapped adapter
		// leaves only the data rows.
		Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing no recycled view makes the adapter build a fresh row for each position, so
			// the texts come from the adapter's binding and not from the rows on screen.
			texts.add(text(adapter.getView(i, null, list), id));
		}
		return texts;
	}

	static void untilRows(final Activity activity, final int id, final String... expected) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The comparison is an exact list match, so the wait ends only when the screen
				// shows these entries in this order.
				return rows(activity, id).equals(Arrays.asList(expected));
			}
		});
	}

	/** Picks the entry of the title bar's time filter. */
	static void filter(Activity activity, int position) {
		// the filter sits at the bar's right end, clear of the back button
		View icon = activity.findViewById(R.id.LayoutCommonHeaderForChildActivity$img_right01);
		// The icon's right edge must equal its parent's width.
		assertEquals(((View) icon.getParent()).getWidth(), icon.getRight());
		click(activity, R.id.LayoutCommonHeaderForChildActivity$img_right01);
		// The filter opens a popup whose content view is the list of time ranges; picking one must
		// close the popup.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView items = (ListView) popup.getContentView();
		shadowOf(items).performItemClick(position);
		assertTrue(!popup.isShowing());
	}

	@SuppressWarnings("unchecked")
	static <T extends Dialog> T dialog(Class<T> cls) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searching from the end of the list returns the most recently shown dialog that is still
		// showing and skips dismissed ones.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (cls.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
				return (T) shown.get(i);
			}
		}
		throw new AssertionError("no " + cls.getSimpleName() + " shown");
	}

	@Test
	public void walletShowsBalanceAndSevenDayChart() throws Exception {
		account();
		StandIns.balance(ACCOUNT, 500, "0", "运单退款", 0);
		StandIns.balance(ACCOUNT, 120, "1", "异常费用", 0);
		StandIns.balance(ACCOUNT, 40, "1", "异常费用", 1);
		StandIns.balance(ACCOUNT, 70, "1", "异常费用", 9);
		// 500 income less 120, 40 and 70 in expenses gives 270.0; the nine-day-old expense counts
		// in the balance even though the chart leaves it out.
		MyWalletActivity wallet = openWallet("270.0");
		assertEquals("￥270", text(wallet, R.id.tv_balance));
		// income (drawn first) and expenditure of the last seven days, each closed by a zero point
		LineChartView chart = (LineChartView) wallet.findViewById(R.id.linechart);
		// Reads the chart's private data by reflection; the first set is income and the second is
		// expenditure.
		List<?> sets = (List<?>) field(chart, "mData");
		// With 500 as the largest value, 500 × 1.1 = 550 is the scale top asserted below.
		assertEquals(2, sets.size());
		// Each set has eight values: seven days ending today at index 6, then the closing zero, so
		// today's 500 income sits at index 6.
		assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f, 500f, 0f), field(sets.get(0), "values"));
		// Today's 120 is at index 6 and yesterday's 40 at index 5; the 70 from nine days ago falls
		// outside the seven days.
		assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, 40f, 120f, 0f), field(sets.get(1), "values"));
		assertEquals("", ((List<?>) field(sets.get(0), "labels")).get(7));
		// the scale's top: the largest value above 25, times 1.1, in fives
		assertEquals(550, field(chart, "mMaxValue"));
	}

	@Test
	public void smallAmountsKeepTheChartsDefaultScale() throws Exception {
		account();
		StandIns.balance(ACCOUNT, 25, "0", "运单退款", 0);
		MyWalletActivity wallet = openWallet("25.0");
		// 25 is not above 25, so the top stays at the default 1100 rather than 25 × 1.1.
		assertEquals(1100, field(wallet.findViewById(R.id.linechart), "mMaxValue"));
	}

	private static Object field(Object owner, String name) throws Exception {
		// Walks up from the runtime class so that fields declared in superclasses are found too;
		// the first field with that name wins.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(owner);
				}
			}
		}
		throw new NoSuchFieldException(name);
	}

	@Test
	public void paymentDetailsFollowTheTimeFilter() {
		account();
		// Seeded 200, 30 and 2 days back; 300 − 80 − 20 gives the 200.0 balance.
		StandIns.balance(ACCOUNT, 300, "0", "运单退款", 200);
		StandIns.balance(ACCOUNT, 80, "1", "异常费用", 30);
		StandIns.balance(ACCOUNT, 20, "1", "过磅费", 2);
		MyWalletActivity wallet = openWallet("200.0");
		click(wallet, R.id.tv_detail);
		PaymentDetailActivity details = follow(wallet, PaymentDetailActivity.class);
		// The rows come newest first.
		untilRows(details, R.id.tv_money, "- 20", "- 80", "+ 300");
		assertEquals(Arrays.asList("过磅费", "异常费用", "运单退款"), rows(details, R.id.tv_pay_type));
		// Position 1 keeps only the 2-day-old entry, position 2 adds the 30-day-old one, and
		// position 0 brings back all three.
		filter(details, 1);
		untilRows(details, R.id.tv_money, "- 20");
		filter(details, 2);
		untilRows(details, R.id.tv_money, "- 20", "- 80");
		filter(details, 0);
		untilRows(details, R.id.tv_money, "- 20", "- 80", "+ 300");
	}

	@Test
	public void pointsDetailsFollowTheTimeFilter() {
		certifiedAccount(ACCOUNT, "123456");
		// 50 earned and 10 spent leave the 40 points shown on the centre.
		StandIns.points(ACCOUNT, 50, "0", "首单奖励", "运单完成", 100);
		StandIns.points(ACCOUNT, 10, "1", "积分兑换", "兑换礼品", 3);
		PersonalCenterActivity center = PersonalCenterTest.openCentre(ACCOUNT);
		waitForText(center, R.id.tv_integral_num, "40");
		click(center, R.id.linear_integral);
		PointsDetailActivity points = follow(center, PointsDetailActivity.class);
		untilRows(points, R.id.tv_money, "- 10", "+ 50");
		assertEquals(Arrays.asList("兑换礼品", "运单完成"), rows(points, R.id.tv_soure));
		filter(points, 1);
		untilRows(points, R.id.tv_money, "- 10");
		// Position 3 takes in the 100-day-old entry again.
		filter(points, 3);
		untilRows(points, R.id.tv_money, "- 10", "+ 50");
	}

	@Test
	public void withdrawalToTheChosenCardOpensTheSuccessScreen() {
		WithdrawsCashActivity withdraw = withdrawal();
		bindCard();
		chooseCard(withdraw);
		// chooseCard put the bound card's number on the withdrawal screen.
		assertEquals("6222020202020202", text(withdraw, R.id.tv_banknum));
		type(withdraw, R.id.et_money, "300");
		click(withdraw, R.id.tv_submit);
		WithdrawsCashSuccessActivity success = launch(WithdrawsCashSuccessActivity.class, nextStarted(withdraw, WithdrawsCashSuccessActivity.class));
		assertTrue(withdraw.isFinishing());
		assertEquals("中国银行6222020202020202", text(success, R.id.tv_bankifo));
		assertEquals("￥ 300", text(success, R.id.tv_money));
		// The 1000 booked minus the 300 withdrawn leaves 700.0.
		assertTrue(StandIns.user(ACCOUNT).contains("\"money\":700.0"));
		click(success, R.id.tv_submit);
		assertTrue(success.isFinishing());
	}

	@Test
	public void withdrawalRefusals() {
		WithdrawsCashActivity withdraw = withdrawal();
		type(withdraw, R.id.et_money, "300");
		click(withdraw, R.id.tv_submit);
		// With an amount entered but no card chosen, the card toast is the one shown.
		toast("请选择到账银行卡");
		bindCard();
		chooseCard(withdraw);
		type(withdraw, R.id.et_money, "");
		click(withdraw, R.id.tv_submit);
		toast("请输入提现金额");
		type(withdraw, R.id.et_money, "5001");
		click(withdraw, R.id.tv_submit);
		// 5001 is above the screen's 5000 limit.
		toast("提款金额不能超过5000元");
		// within the screen's limit but beyond the balance: the server refuses, the form stays
		type(withdraw, R.id.et_money, "1500");
		click(withdraw, R.id.tv_submit);
		toast("提现金额不正确或余额不足");
		assertFalse(withdraw.isFinishing());
		assertNull(shadowOf(withdraw).getNextStartedActivity());
		// 1500 is above the 1000 balance, and the record still holds 1000.0.
		assertTrue(StandIns.user(ACCOUNT).contains("\"money\":1000.0"));
	}

	@Test
	public void paymentDetailsLoadTheNextPageOnRequest() {
		account();
		// Twelve entries of 1 to 12, each seeded i days back, so the balance is 1 + … + 12 = 78
		// and the newest-first list starts with + 1.
		for (int i = 12; i >= 1; i--) {
			StandIns.balance(ACCOUNT, i, "0", "运单退款" + i, i);
		}
		MyWalletActivity wallet = openWallet("78.0");
		click(wallet, R.id.tv_detail);
		final PaymentDetailActivity details = follow(wallet, PaymentDetailActivity.class);
		// The first page has ten rows; clicking the footer hint loads the remaining two, and the
		// hint is then hidden.
		untilRows(details, R.id.tv_money, "+ 1", "+ 2", "+ 3", "+ 4", "+ 5", "+ 6", "+ 7", "+ 8", "+ 9", "+ 10");
		View more = details.findViewById(R.id.xlistview_footer_hint);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		untilRows(details, R.id.tv_money, "+ 1", "+ 2", "+ 3", "+ 4", "+ 5", "+ 6", "+ 7", "+ 8", "+ 9", "+ 10", "+ 11", "+ 12");
		assertEquals(View.GONE, more.getVisibility());
	}
}
