/*
 * Opens pages from the personal centre and checks what they show. These are the version from the
 * package manager, the agreement text fetched from the server, and the coupons page loaded in a
 * WebView with the user's id, account and token in its address.
 */
package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.personalcenter.PersonalCenterTest.openCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.model.UserInfo;

import java.util.concurrent.Callable;

import org.junit.Test;

/** About us, the service agreement and the web pages the centre opens. */
public class PersonalCenterPagesTest extends AppTestSupport {

	@Test
	public void aboutUsShowsTheVersion() throws Exception {
		certifiedAccount("shipper01", "123456");
		PersonalCenterActivity centre = openCentre("shipper01");
		click(centre, R.id.rl_about_us);
		AboutUsActivity about = follow(centre, AboutUsActivity.class);
		// The label is 版本, a space, then the installed package's versionName.
		assertEquals("版本 " + app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName, text(about, R.id.tv_version_number));
	}

	@Test
	public void serviceAgreementFromTheServer() {
		certifiedAccount("shipper01", "123456");
		PersonalCenterActivity centre = openCentre("shipper01");
		click(centre, R.id.rl_service_agreement);
		ServiceAgreementActivity agreement = agreement(centre);
		assertEquals("平台服务协议", text(agreement, R.id.LayoutCommonHeaderForChildActivity$txt_title));
		// Only the start of the clause is checked, so the rest of the text can change without
		// failing the test.
		assertTrue(text(agreement, R.id.tv_clauseContent).startsWith("平台为货主与司机提供信息撮合服务"));
	}

	/** The agreement screen the last click opened, once its clause has come from the server. */
	public static ServiceAgreementActivity agreement(Activity from) {
		final ServiceAgreementActivity agreement = follow(from, ServiceAgreementActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An empty clause means the server's reply has not been shown yet.
				return text(agreement, R.id.tv_clauseContent).length() > 0;
			}
		});
		return agreement;
	}

	@Test
	public void couponsPageOpensInTheWebView() {
		certifiedAccount("shipper01", "123456");
		PersonalCenterActivity centre = openCentre("shipper01");
		click(centre, R.id.linear_red_envelope);
		WebViewActivity page = follow(centre, WebViewActivity.class);
		// The logged-in user's id and token are read after login, so the expected address uses the
		// same values the page was given.
		UserInfo user = LoginUtil.getLoginUserInfo(app());
		assertEquals("红包", text(page, R.id.LayoutCommonHeaderForChildActivity$txt_title));
		assertEquals("https://portal.example/Consumer/app/wallet/getUserCouponsList?userId=" + user.getUserId() + "&account=shipper01&token="
				+ user.getToken(), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
