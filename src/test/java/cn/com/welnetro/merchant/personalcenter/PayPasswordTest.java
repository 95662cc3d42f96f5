/*
 * Tests the pay password screens reached from the wallet. The first tap opens the set screen, and
 * once a password exists the same tap opens the change screen. Each success returns to a new
 * wallet screen with the new password in the account record, while each failure keeps the old one.
 */
package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.personalcenter.WalletTest.ACCOUNT;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;

import org.junit.Test;

import standin.StandIns;

/** The pay password: set the first time from the wallet, changed later; the wallet's button follows. */
public class PayPasswordTest extends AppTestSupport {

	@Test
	public void setFirstThenChangedFromTheWallet() {
		MyWalletActivity wallet = WalletTest.wallet();
		click(wallet, R.id.tv_transaction_setting);
		PaymentPasswordActivity set = follow(wallet, PaymentPasswordActivity.class);
		type(set, R.id.et_password, "135790");
		type(set, R.id.et_confirm_pwd, "135790");
		click(set, R.id.tv_submit);
		// Setting the password starts the wallet again, and the button on this new wallet leads to
		// the change screen.
		MyWalletActivity again = launch(MyWalletActivity.class, nextStarted(set, MyWalletActivity.class));
		toast("交易密码设置成功");
		assertTrue(set.isFinishing());
		assertTrue(StandIns.user(ACCOUNT).contains("\"payPassword\":\"135790\""));

		click(again, R.id.tv_transaction_setting);
		PaymentUpdatePasswordActivity change = follow(again, PaymentUpdatePasswordActivity.class);
		type(change, R.id.et_old_password, "135790");
		type(change, R.id.et_password, "246800");
		type(change, R.id.et_confirm_pwd, "246800");
		click(change, R.id.tv_submit);
		nextStarted(change, MyWalletActivity.class);
		toast("修改密码成功");
		assertTrue(change.isFinishing());
		assertTrue(StandIns.user(ACCOUNT).contains("\"payPassword\":\"246800\""));
	}

	@Test
	public void passwordFormsRefuseShortMismatchedAndWrongOld() {
		// A seeded account without a pay password, so its record starts with an empty one.
		StandIns.seed(ACCOUNT, "123456", "13800138000");
		login(ACCOUNT, "123456");
		PaymentPasswordActivity set = launch(PaymentPasswordActivity.class);
		type(set, R.id.et_password, "12345");
		click(set, R.id.tv_submit);
		// Five digits fail the length check before the confirmation is looked at.
		toast("请输入6位数字密码");
		type(set, R.id.et_password, "123456");
		type(set, R.id.et_confirm_pwd, "123465");
		click(set, R.id.tv_submit);
		toast("两次输入密码不一致");
		assertTrue(StandIns.user(ACCOUNT).contains("\"payPassword\":\"\""));

		// A password is set directly through the request, encoded the way the app encodes it with
		// RequestData.getPassword, so the change screen has an old password to check.
		StandIns.request(ACCOUNT, "/AppApi/authen/wallet/savePayPassword.json", "{\"newPassword\":\"" + password("111111") + "\"}");
		PaymentUpdatePasswordActivity change = launch(PaymentUpdatePasswordActivity.class);
		// The change form checks the old password, then the new one, then the confirmation. A
		// wrong old password passes the form and is refused by the server.
		click(change, R.id.tv_submit);
		toast("请输入旧的交易密码");
		type(change, R.id.et_old_password, "222222");
		click(change, R.id.tv_submit);
		toast("请输入6位数字密码");
		type(change, R.id.et_password, "333333");
		click(change, R.id.tv_submit);
		toast("请再次输入密码");
		type(change, R.id.et_confirm_pwd, "333333");
		click(change, R.id.tv_submit);
		toast("原支付密码错误");
		assertFalse(change.isFinishing());
		assertNull(shadowOf(change).getNextStartedActivity());
		assertTrue(StandIns.user(ACCOUNT).contains("\"payPassword\":\"111111\""));
	}

	private static String password(String plain) {
		return cn.com.welnetro.merchant.business.RequestData.getPassword(plain);
	}
}
