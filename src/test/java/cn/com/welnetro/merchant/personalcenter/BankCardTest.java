/*
 * Drives the bank-card screens from start to end and checks each step against the account record
 * that StandIns.user returns. The first test enters the card list from a withdrawal and adds a
 * card through the add screen and the phone screen. It then reloads the list, hands the picked
 * card back to the withdrawal, and opens the list on its own, where a click shows the card's
 * detail and unbinds it. The second test walks through the add form's refusals one field at a
 * time.
 */
package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.personalcenter.WalletTest.ACCOUNT;
import static cn.com.welnetro.merchant.personalcenter.WalletTest.dialog;
import static cn.com.welnetro.merchant.personalcenter.WalletTest.rows;
import static cn.com.welnetro.merchant.personalcenter.WalletTest.untilRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.view.CustomDialog;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;

/** Bank cards: added from the withdrawal's card list (card, bank, holder, phone), listed, shown, unbound. */
public class BankCardTest extends AppTestSupport {

	@Test
	public void cardAddedFromTheWithdrawalIsListedShownAndUnbound() {
		WithdrawsCashActivity withdraw = WalletTest.withdrawal();
		click(withdraw, R.id.ll_bankinfo);
		// The card list is started from the withdrawal for a result. This intent is kept so that
		// receiveResult below answers the same request.
		Intent pickCard = nextStarted(withdraw, BankCardSelectActivity.class);
		ActivityController<BankCardSelectActivity> cards = Robolectric.buildActivity(BankCardSelectActivity.class, pickCard).setup();
		// Waits for the list's first load, with no card numbers expected before one is added.
		untilRows(cards.get(), R.id.tv_bank_number);
		click(cards.get(), R.id.LayoutCommonHeaderForChildActivity$txt_right02);
		final BankCardAddActivity add = follow(cards.get(), BankCardAddActivity.class);
		// Waits until the type field has a click listener; a click before then would not open the
		// wheel.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return add.findViewById(R.id.tv_card_type).hasOnClickListeners();
			}
		});
		type(add, R.id.et_hold_card, "王小明");
		type(add, R.id.et_card_number, "6225880112345678");
		click(add, R.id.tv_card_type);
		// Entry 4 on the wheel is the one shown as 招商银行, the value the saved card and the
		// withdrawal are checked against later.
		wheelPick(4);
		assertEquals("招商银行", text(add, R.id.tv_card_type));
		click(add, R.id.tv_next);
		// The add screen closes itself and starts the phone screen, which gets the card number
		// typed here.
		assertTrue(add.isFinishing());
		PhoneNumberInputActivity phone = follow(add, PhoneNumberInputActivity.class);
		assertEquals("6225880112345678", text(phone, R.id.tv_card_number));
		type(phone, R.id.et_phone_number, "13912345678");
		click(phone, R.id.tv_next);
		nextStarted(phone, BankCardAddSucceedActivity.class);
		assertTrue(phone.isFinishing());
		// All four fields must appear in this order and next to each other, so the check fails if
		// any field was not sent or was changed.
		assertTrue(StandIns.user(ACCOUNT).contains(
				"\"num\":\"6225880112345678\",\"type\":\"招商银行\",\"userName\":\"王小明\",\"mobile\":\"13912345678\""));

		// back on the card list, which loads again; the card picked goes back to the withdrawal
		cards.pause().resume();
		// Pausing and resuming the list makes it fetch again, this time listing the new card.
		untilRows(cards.get(), R.id.tv_bank_number, "6225880112345678");
		assertEquals("王小明", rows(cards.get(), R.id.tv_bankname).get(0));
		ListView list = (ListView) cards.get().findViewById(R.id.LayoutCommonXListView$xlv);
		// Position 1 is the first card, because the adapter's positions run one ahead of the rows
		// that rows() reads.
		shadowOf(list).performItemClick(1);
		assertTrue(cards.get().isFinishing());
		// The list's result code and intent are passed to the withdrawal by hand, which runs its
		// onActivityResult with the picked card.
		shadowOf(withdraw).receiveResult(pickCard, shadowOf(cards.get()).getResultCode(),
				shadowOf(cards.get()).getResultIntent());
		assertEquals("招商银行", text(withdraw, R.id.tv_bankname));

		// the card list outside the withdrawal opens a card's detail, which unbinds it
		ActivityController<BankCardSelectActivity> list2 = Robolectric.buildActivity(BankCardSelectActivity.class).setup();
		untilRows(list2.get(), R.id.tv_bank, "招商银行");
		// Built without the withdrawal's intent, the list opens a card's detail on a click instead
		// of returning the card.
		shadowOf((ListView) list2.get().findViewById(R.id.LayoutCommonXListView$xlv)).performItemClick(1);
		Intent open = nextStarted(list2.get(), BankCardDetailActivity.class);
		BankCardDetailActivity detail = launch(BankCardDetailActivity.class, open);
		assertEquals("王小明", text(detail, R.id.tv_hold_card));
		assertEquals("6225880112345678", text(detail, R.id.tv_card_number));
		click(detail, R.id.tv_cancel_banding);
		// Unbinding asks first, and the dialog's positive button sends the request.
		dialog(CustomDialog.class).findViewById(R.id.widget_dialog_positive).performClick();
		toast("解绑成功");
		assertTrue(detail.isFinishing());
		assertFalse(StandIns.user(ACCOUNT).contains("6225880112345678"));
		// Handing back the detail's result makes the list load again, and the list must now be
		// empty.
		shadowOf(list2.get()).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		untilRows(list2.get(), R.id.tv_bank);
	}

	@Test
	public void cardFormRefusesWhatIsMissingAndTheServerRefusesABadNumber() {
		// A seeded account that is logged in is enough here, because the add screen is launched
		// directly.
		StandIns.seed(ACCOUNT, "123456", "13800138000");
		login(ACCOUNT, "123456");
		final BankCardAddActivity add = launch(BankCardAddActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return add.findViewById(R.id.tv_next).hasOnClickListeners();
			}
		});
		// Each click on next stops at the first missing field, in the order holder name, card
		// number, card type. The short number 6225 passes the form and is left for the server to
		// judge.
		click(add, R.id.tv_next);
		toast("请输入持 人姓名");
		type(add, R.id.et_hold_card, "王小明");
		click(add, R.id.tv_next);
		toast("请输入银行卡号");
		type(add, R.id.et_card_number, "6225");
		click(add, R.id.tv_next);
		toast("请选择银行卡类型");
		// No screen has been started while the card type is still unpicked.
		assertNull(shadowOf(add).peekNextStartedActivity());
		click(add, R.id.tv_card_type);
		wheelPick(0);
		click(add, R.id.tv_next);
		PhoneNumberInputActivity phone = follow(add, PhoneNumberInputActivity.class);
		// the agreement box holds the button
		click(phone, R.id.cb_check);
		assertFalse(phone.findViewById(R.id.tv_next).isEnabled());
		// The second click ticks the box again, so next is enabled for the server's refusal.
		click(phone, R.id.cb_check);
		type(phone, R.id.et_phone_number, "13912345678");
		click(phone, R.id.tv_next);
		// The refusal keeps the phone screen open.
		toast("银行卡号不正确");
		assertFalse(phone.isFinishing());
	}
}
