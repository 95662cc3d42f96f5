/*
 * Tests the home screen: the located city and its weather in the header, the advert pager, the
 * unread badge, and the cached region list. It also covers the tip dialogs that depend on
 * certification, audit and deposit state, each entry's target screen, and what happens when no fix
 * is available. The Locality shadow and locateIn supply the location. home and certifiedHome log
 * an account in and open its home; CityTest uses them too.
 */
package cn.com.welnetro.merchant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.db.DaoTableAllRegion;
import cn.com.welnetro.merchant.dispatch.ContainerShippingActivity;
import cn.com.welnetro.merchant.dispatch.OrdinaryDeliveryActivity;
import cn.com.welnetro.merchant.msgmanage.MsgManageActivity;
import cn.com.welnetro.merchant.ordermanage.OrderManageActivity;
import cn.com.welnetro.merchant.personalcenter.DataAuthenticationRealNameActivity;
import cn.com.welnetro.merchant.personalcenter.PerformanceGoldPayActivity;
import cn.com.welnetro.merchant.personalcenter.PersonalCenterActivity;
import cn.com.welnetro.merchant.track.TrackActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * The shadow is listed here so that any geocoder lookup the home makes returns Locality.city.
 */
@Config(shadows = MainTest.Locality.class)
public class MainTest extends AppTestSupport {

	/** The system geocoder: names the test's city at any fix. */
	@Implements(Geocoder.class)
	public static class Locality {
		/**
		 * Static so that locateIn, a static helper, can set the name the shadow returns; locateIn
		 * is the only writer here.
		 */
		static String city;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setLocality(city);
			return Collections.singletonList(address);
		}
	}

	/** Gives the device a fix in the city. */
	static void locateIn(String city) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		fix.setTime(System.currentTimeMillis());
		// Only the network provider gets a last known location; tests that skip locateIn leave the
		// device with no fix.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Locality.city = city;
	}

	/** Logs the account in and opens the home it leads to. */
	static MainActivity home(String account) {
		// Every account in these tests uses the same password, 123456.
		return launch(MainActivity.class, login(account, "123456"));
	}

	/**
	 * A certified account with a deposit of 1000 on record: in tipsFollowTheCustomersState, that
	 * is the state in which the home shows no tip.
	 */
	static MainActivity certifiedHome(String account) {
		certifiedAccount(account, "123456");
		StandIns.performance(account, 1000);
		return home(account);
	}

	/**
	 * Returns "title|content" of the latest dialog, or null when there is none or it is no longer
	 * showing; the tip assertions compare against this format.
	 */
	private static String shownTip() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.widget_dialog_title)).getText() + "|"
				+ ((TextView) d.findViewById(R.id.widget_dialog_content)).getText();
	}

	@Test
	public void homeShowsAdsLocatedCityWeatherAndUnreadCount() {
		locateIn("深圳市");
		certifiedAccount("shipper01", "123456");
		StandIns.performance("shipper01", 1000);
		// The message is recorded before login, so the home's first unread count is 1.
		StandIns.message("shipper01", "0", "运单提醒", "您有新的报价", 0, "");
		final MainActivity main = home("shipper01");
		waitForText(main, R.id.main_activity_weather$temperature, "22 ~ 28℃");
		assertEquals("深圳市", text(main, R.id.LayoutCommonHeaderForChildActivity$txt_left));
		assertEquals("多云", text(main, R.id.main_activity_weather$weather_info));
		waitForText(main, R.id.tv_msg_num, "1");
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg_num).getVisibility());

		ViewPager pager = (ViewPager) main.findViewById(R.id.LayoutAdvertisement$viewPager);
		View ad = null;
		// Picks the pager child whose title matches; if several match, the last one is used.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ("港区集卡预约服务上线".equals(text(pager.getChildAt(i), R.id.tv_title))) {
				ad = pager.getChildAt(i);
			}
		}
		ad.findViewById(R.id.iv_advert).performClick();
		AdvertisementContentActivity content = follow(main, AdvertisementContentActivity.class);
		WebView web = (WebView) content.findViewById(R.id.webView);
		// The advert page is checked through the HTML the WebView received with a base URL, not
		// through a loaded address.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<body>盐田、蛇口港区支持预约提柜。</body>"));
	}

	@Test
	public void regionListIsKeptAndNotReplacedByAnUnchangedAnswer() {
		certifiedHome("shipper01");
		// The home saves the region list in the background, so the test waits until the table
		// holds it before copying it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return regions().contains("深圳市");
			}
		});
		String kept = regions();
		// A second home gets the same region answer; after settle, the stored JSON must still
		// equal the copy.
		home("shipper01");
		settle();
		assertEquals(kept, regions());
	}

	private static String regions() {
		// Opens and closes the DAO on each call, so no database handle stays open across the home
		// launches.
		DaoTableAllRegion dao = new DaoTableAllRegion(app());
		String json = dao.queryAllRegionJson();
		dao.closeDao();
		return json;
	}

	@Test
	public void tipsFollowTheCustomersState() {
		// A new account with no certification, which is what brings up the identity tip.
		StandIns.seed("shipper02", "123456", "13800138002");
		MainActivity main = home("shipper02");
		assertEquals("身份验证|您身份尚未认证,是否现在就去认证?", shownTip().trim());
		dialogClick(R.id.widget_dialog_negative);
		nextStarted(main, DataAuthenticationRealNameActivity.class);
		// While uncertified, the container-shipment entry shows the identity tip again and starts
		// no screen.
		click(main, R.id.rl_containershipment);
		assertTrue(shownTip().startsWith("身份验证|"));
		assertNull(shadowOf(main).getNextStartedActivity());

		// Audit state 0 brings the under-review tip; state 1 brings the deposit tip, whose
		// negative button opens the payment screen.
		StandIns.audit("shipper02", 0);
		main = home("shipper02");
		assertEquals("提示|你的认证资料正在审核中，请耐心等候", shownTip());

		StandIns.audit("shipper02", 1);
		main = home("shipper02");
		assertTrue(shownTip().startsWith("缴纳履约金|"));
		dialogClick(R.id.widget_dialog_negative);
		nextStarted(main, PerformanceGoldPayActivity.class);

		StandIns.performance("shipper02", 1000);
		// Clears the previous dialogs, so a null from shownTip means this home showed none.
		ShadowDialog.reset();
		main = home("shipper02");
		settle();
		assertNull(shownTip());
	}

	@Test
	public void eachEntryOpensItsScreen() {
		MainActivity main = certifiedHome("shipper01");
		// entries and screens pair by index, so both arrays must stay the same length and in the
		// same order.
		int[] entries = { R.id.rl_containershipment, R.id.rl_ordinary_delivery, R.id.rl_msg_manage, R.id.rl_lgistics_tracking, R.id.rl_order,
				R.id.LayoutCommonHeaderForChildActivity$img_right02 };
		Class<?>[] screens = { ContainerShippingActivity.class, OrdinaryDeliveryActivity.class, MsgManageActivity.class, TrackActivity.class,
				OrderManageActivity.class, PersonalCenterActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			// follow takes an Activity subclass, so each Class<?> is narrowed first.
			follow(main, screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void noFixSaysLocatingFailed() {
		// No locateIn call here, so the device has no fix and the header ends on the failure text.
		MainActivity main = certifiedHome("shipper01");
		waitForText(main, R.id.LayoutCommonHeaderForChildActivity$txt_left, "定位失败");
		assertEquals("位置信息获取失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(main, R.id.main_activity_weather$temperature));
	}
}
