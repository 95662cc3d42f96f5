/*
 * These tests drive the account screens reached from the personal centre. Each test sets up a
 * shipper through PersonalCenterTest.authenticatedCentre, moves from screen to screen with click
 * and follow, and checks both what the screens show and the JSON that StandIns.user returns for
 * the stored account. The audit status given to authenticatedCentre decides the path: with 1 the
 * account reads as certified and 认证信息 opens the result screen, and with 2 it reads as 未认证 and
 * opens the real-name form again. Screens that start others for a result get that result handed
 * back by hand through receiveResult.
 */
package cn.com.welnetro.merchant.accountmanage;

import static cn.com.welnetro.merchant.personalcenter.PersonalCenterTest.authenticatedCentre;
import static cn.com.welnetro.merchant.personalcenter.PersonalCenterTest.lastStarted;
import static cn.com.welnetro.merchant.personalcenter.PersonalCenterTest.pick;
import static cn.com.welnetro.merchant.personalcenter.PersonalCenterTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.PictureViewerActivity;
import cn.com.welnetro.merchant.login.LoginActivity;
import cn.com.welnetro.merchant.personalcenter.DataAuthenticationCompanyActivity;
import cn.com.welnetro.merchant.personalcenter.DataAuthenticationRealNameActivity;
import cn.com.welnetro.merchant.personalcenter.PersonalCenterActivity;
import cn.com.welnetro.merchant.view.CustomDialog;
import cn.com.welnetro.merchant.wheelarea.SelectAddressActivity;
import cn.com.welnetro.merchant.wheelarea.WheelView_addr;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

public class AccountManageTest extends AppTestSupport {

	/** The account screen of a certified shipper, opened from the personal centre. */
	static AccountManageActivity account(String name) throws Exception {
		// Audit status 1 gives a certified shipper, and the account screen follows from the
		// centre's personal-info row.
		PersonalCenterActivity centre = authenticatedCentre(name, 1);
		click(centre, R.id.rl_person_infor);
		return follow(centre, AccountManageActivity.class);
	}

	@Test
	public void detailsAndAuthenticationResultWithPictures() throws Exception {
		// Every expected text comes from the account the centre helper set up, and the bound phone
		// is shown masked, 138****8000.
		AccountManageActivity account = account("shipper01");
		assertEquals("张三", text(account, R.id.tv_name));
		assertEquals("顺达物流有限公司", text(account, R.id.tv_company));
		assertEquals("账号：shipper01", text(account, R.id.tv_account));
		assertEquals("已认证", text(account, R.id.tv_certified));
		assertEquals("138****8000", text(account, R.id.tv_bindding_phone));
		assertEquals("深圳市南山区科技园", text(account, R.id.tv_adress));
		click(account, R.id.rl_account_infor);
		AuthResultActivity result = follow(account, AuthResultActivity.class);
		assertEquals("11010519491231002X", text(result, R.id.tv_id_card));
		// The back of the ID card opens the picture viewer, whose pager's first page must be
		// showing an image.
		click(result, R.id.img_idcard_backSide);
		PictureViewerActivity viewer = follow(result, PictureViewerActivity.class);
		ViewPager pages = (ViewPager) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shown((ImageView) pages.getChildAt(0), 40));
		((ViewPager) result.findViewById(R.id.layout_viewpager)).setCurrentItem(1);
		waitForText(result, R.id.tv_phone, "075512345678");
		assertEquals("深圳市南山区科技园", text(result, R.id.tv_address));
		click(result, R.id.img_business_license);
		// The business licence opens the viewer with the picture list passed as an extra.
		assertTrue(nextStarted(result, PictureViewerActivity.class).hasExtra("key_selected_picture_list"));
	}

	/** The centre gets no answer; the shipper still opens 个人资料, 认证信息 and taps the ID card: nothing opens. */
	@Test
	public void authenticationResultWhenTheCentreGotNoAnswer() throws Exception {
		authenticatedCentre("shipper01", 1);
		// Every AsyncTask request from here on is cancelled instead of run, so the centre launched
		// next gets no answer and toasts no_response.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable request) {
				((Future<?>) request).cancel(false); // the network drops the request
			}
		});
		PersonalCenterActivity centre = launch(PersonalCenterActivity.class);
		toast(app().getString(R.string.no_response));
		click(centre, R.id.rl_person_infor);
		AccountManageActivity account = follow(centre, AccountManageActivity.class);
		click(account, R.id.rl_account_infor);
		AuthResultActivity result = follow(account, AuthResultActivity.class);
		// Tapping the ID card front must start no screen.
		click(result, R.id.img_idcard_upSide);
		assertNull(shadowOf(result).peekNextStartedActivity());
	}

	@Test
	public void authenticationSentAgainFromTheAccount() throws Exception {
		PersonalCenterActivity centre = authenticatedCentre("shipper01", 2);
		// The stored user is captured before resubmitting so the fields that change can be
		// compared afterwards.
		JsonObject before = JsonParser.parseString(StandIns.user("shipper01")).getAsJsonObject();
		click(centre, R.id.rl_person_infor);
		AccountManageActivity account = follow(centre, AccountManageActivity.class);
		assertEquals("未认证", text(account, R.id.tv_certified));
		click(account, R.id.rl_account_infor);
		DataAuthenticationRealNameActivity real = follow(account, DataAuthenticationRealNameActivity.class);
		assertEquals("11010519491231002X", text(real, R.id.et_id_card));
		// Chooses a new picture for the front of the ID card only, through the dialog's middle
		// item.
		pick(real, R.id.img_idcard_upSide, R.id.LayoutDialog01$txt_middle, "up2");
		click(real, R.id.tv_next);
		// Submitting must close the real-name form, and it then starts the company form.
		waitFinishing(real);
		DataAuthenticationCompanyActivity company = follow(real, DataAuthenticationCompanyActivity.class);
		// The company form comes prefilled from the stored account.
		assertEquals("李四", text(company, R.id.et_connector));
		type(company, R.id.et_company, "顺达国际物流有限公司");
		click(company, R.id.tv_submit);
		waitFinishing(company);
		JsonObject after = JsonParser.parseString(StandIns.user("shipper01")).getAsJsonObject();
		// Resubmitting puts the audit status back to 0 and stores the new company name.
		assertEquals(0, after.get("auditStatus").getAsInt());
		assertEquals("顺达国际物流有限公司", after.get("companyName").getAsString());
		assertNotEquals(before.get("idCardPic"), after.get("idCardPic"));
		// Only the front ID picture changes; the other pictures and the organisation code keep
		// their stored values.
		for (String kept : new String[] { "idCardBackPic", "withIdCardPic", "licensePic", "orgCode" }) {
			assertEquals(before.get(kept), after.get(kept));
		}
	}

	@Test
	public void companyAddressPickedOnTheWheel() throws Exception {
		AccountManageActivity account = account("shipper01");
		click(account, R.id.rl_adress);
		ModifyCompanyAddressActivity modify = follow(account, ModifyCompanyAddressActivity.class);
		// Saving with no area picked is refused with a toast, before anything is sent.
		click(modify, R.id.tv_save);
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
		click(modify, R.id.rl_area);
		Intent pick = nextStarted(modify, SelectAddressActivity.class);
		// The wheel is launched with the very intent modify started, so receiveResult below can
		// match it to that request.
		SelectAddressActivity wheel = launch(SelectAddressActivity.class, pick);
		((WheelView_addr) wheel.findViewById(R.id.id_city)).setCurrentItem(1);
		click(wheel, R.id.tv_complete);
		// The wheel's result code and intent are passed to the asking screen by hand.
		shadowOf(modify).receiveResult(pick, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
		assertEquals("广东省广州市天河区", text(modify, R.id.tv_area));
		type(modify, R.id.et_address_detail, "天河路1号");
		click(modify, R.id.tv_save);
		waitFinishing(modify);
		String user = StandIns.user("shipper01");
		// The server stores the detail together with the province and city ids of the picked area.
		assertTrue(user.contains("\"companyAddress\":\"天河路1号\"") && user.contains("\"companyProvinceId\":\"440000\",\"companyCityId\":\"440100\""));
		// A fresh account screen reads the saved address back as the area text followed by the
		// detail.
		account = launch(AccountManageActivity.class);
		assertEquals("广东省广州市天河区天河路1号", text(account, R.id.tv_adress));
	}

	@Test
	public void mobileChangedAfterThePasswordCheck() throws Exception {
		AccountManageActivity account = account("shipper01");
		click(account, R.id.rl_bindding_phone);
		final CheckPasswordActivity check = follow(account, CheckPasswordActivity.class);
		type(check, R.id.edittext, "654321");
		click(check, R.id.tv_submit);
		// A wrong password toasts 密码错误 and keeps the check screen open for another try.
		toast("密码错误");
		type(check, R.id.edittext, "123456");
		click(check, R.id.tv_submit);
		waitFinishing(check);
		final ModifyMobileActivity modify = follow(check, ModifyMobileActivity.class);
		type(modify, R.id.et_mobile, "13900009999");
		click(modify, R.id.timingbutton_getvercode);
		// The code is read back from StandIns once the request for the new number has reached the
		// server.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StandIns.verifyCode("13900009999") != null;
			}
		});
		type(modify, R.id.et_code, StandIns.verifyCode("13900009999"));
		click(modify, R.id.tv_submit);
		waitFinishing(modify);
		assertTrue(StandIns.user("shipper01").contains("\"mobile\":\"13900009999\""));
		// A fresh account screen shows the new number masked.
		assertEquals("139****9999", text(launch(AccountManageActivity.class), R.id.tv_bindding_phone));
	}

	@Test
	public void passwordChangedAndTheNewOneLogsIn() throws Exception {
		AccountManageActivity account = account("shipper01");
		click(account, R.id.rl_update_passowrd);
		CheckPasswordActivity check = follow(account, CheckPasswordActivity.class);
		type(check, R.id.edittext, "123456");
		click(check, R.id.tv_submit);
		waitFinishing(check);
		final ModifyPasswordActivity modify = follow(check, ModifyPasswordActivity.class);
		type(modify, R.id.et_password, "abc123");
		type(modify, R.id.et_confirm_pwd, "abc124");
		click(modify, R.id.tv_submit);
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		// Length is checked before the match: with abc12 against abc124 the toast is the length
		// rule, not the mismatch.
		type(modify, R.id.et_password, "abc12");
		click(modify, R.id.tv_submit);
		assertEquals("请输入6-20位新密码", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.et_password, "abc123");
		type(modify, R.id.et_confirm_pwd, "abc123");
		click(modify, R.id.tv_submit);
		// The success dialog appears only after the server has answered.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof CustomDialog && dialogText(R.id.widget_dialog_content).startsWith("重置密码成功");
			}
		});
		assertTrue(StandIns.user("shipper01").contains("\"password\":\"abc123\""));
		// Its only button logs out, which ends in System.exit; exits reports that the exit was
		// refused by NoExit.
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_unique_button).performClick();
		assertTrue(exits());
		// Logout clears the stored token.
		assertTrue(StandIns.user("shipper01").contains("\"token\":\"\""));
		// After logout the last screen started is the login screen.
		assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
		// The new password logs in, and login returns the intent of the home that logging in
		// started.
		assertTrue(login("shipper01", "abc123") != null);
	}
}
