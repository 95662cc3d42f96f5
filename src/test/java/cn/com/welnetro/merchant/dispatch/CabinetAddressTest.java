/*
 * Drives the cabinet address screens through their UI: adding an address by choosing a yard within
 * a city, showing, editing and deleting one, and picking the pickup and return addresses for a
 * container order. Each test starts from home(). Addresses are either created through the screens
 * or seeded with address(home, ...), and what was stored is read back by kept() from the addresses
 * array of the SHIPPER user record in StandIns. The static steps below chain the screens: a click
 * starts a screen, follow picks up the started activity, and pickYard passes the yard screen's
 * result back to the form with receiveResult.
 */
package cn.com.welnetro.merchant.dispatch;

import static cn.com.welnetro.merchant.address.AddressBookTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.address.AddressBookTest;
import cn.com.welnetro.merchant.address.AddressSelectActivity;
import cn.com.welnetro.merchant.main.MainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

public class CabinetAddressTest extends DispatchSteps {

	@Test
	public void addsWithTheYardOfAPickedCity() {
		home();
		CabinetAddressManageActivity manage = book();
		click(manage, R.id.tv_new_address);
		CabinetAddressAddActivity add = follow(manage, CabinetAddressAddActivity.class);
		// Wheel indexes 0 and 1 and row 0 land on the yard whose full area text the next line
		// expects.
		pickYard(add, R.id.linear_area, 0, 1, 0);
		assertEquals("广东省广州市南沙港", text(add, R.id.tv_area));
		type(add, R.id.et_address_detail, "3号堆场");
		ListView rows = rows(saved(add), 1);
		assertEquals("广东省广州市南沙港3号堆场", AddressBookTest.shown(rows, R.id.tv_address_manage_detail));
		JsonObject kept = kept().get(0).getAsJsonObject();
		// The stored record carries type 2 together with the port name and city id of the yard
		// that was picked.
		assertEquals("2", kept.get("type").getAsString());
		assertEquals("南沙港", kept.get("portName").getAsString());
		assertEquals("440100", kept.get("cityId").getAsString());
	}

	@Test
	public void showsEditsAndDeletesOne() {
		MainActivity home = home();
		// Seeds one type-2 address with the detail 港湾大道. The area text the detail screen shows
		// comes from the seeded record.
		address(home, "2", "", "港湾大道");
		CabinetAddressDetailActivity detail = detail(book());
		assertEquals("广东省深圳市蛇口港", text(detail, R.id.tv_address_area));
		assertEquals("港湾大道", text(detail, R.id.tv_address_detail));

		click(detail, R.id.LayoutCommonHeaderForChildActivity$img_right02);
		CabinetAddressEditActivity edit = follow(detail, CabinetAddressEditActivity.class);
		assertEquals("港湾大道", text(edit, R.id.et_address_detail));
		// Province index 1 moves the address to another area, which the detail screen shows after
		// saving.
		pickYard(edit, R.id.tv_address_area, 1, 0, 0);
		type(edit, R.id.et_address_detail, "同汇路");
		detail = detail(saved(edit));
		assertEquals("上海上海市洋山港", text(detail, R.id.tv_address_area));
		assertEquals("同汇路", text(detail, R.id.tv_address_detail));

		click(detail, R.id.linear_address_delete);
		// Deleting goes through a confirmation dialog; only after 确定 does the screen finish.
		AddressBookTest.confirm("确定");
		waitFinishing(detail);
		rows(follow(detail, CabinetAddressManageActivity.class), 0);
		// The deletion must also remove the stored record, not only the row on screen.
		assertEquals(0, kept().size());
	}

	@Test
	public void picksTheYardsOfAnOrder() {
		MainActivity home = home();
		address(home, "2", "", "港湾大道");
		address(home, "2", "", "北山道");
		ContainerShippingActivity form = containerForm(home);
		CabinetAddressSelectActivity cabinet = open(form, R.id.rl_cabinet_address, CabinetAddressSelectActivity.class);
		// Saving with nothing picked is refused for the pickup address first. The return address
		// is asked for only once the pickup is set.
		save(cabinet);
		assertEquals("请选择提柜地址", ShadowToast.getTextOfLatestToast());
		tick(cabinet, R.id.rl_cabinet_address, CabinetAddressManageActivity.class, 2, 2);
		assertEquals("广东省深圳市蛇口港港湾大道", text(cabinet, R.id.tv_cabinet_address));
		save(cabinet);
		assertEquals("请选择还柜地址", ShadowToast.getTextOfLatestToast());
		tick(cabinet, R.id.rl_return_address, CabinetAddressManageActivity.class, 2, 1);
		assertEquals("广东省深圳市蛇口港北山道", text(cabinet, R.id.tv_return_address));
		save(cabinet);
		// Returns the select screen's result to the order form, which must then show both
		// addresses.
		back(form, cabinet);
		assertEquals("广东省深圳市蛇口港港湾大道", text(form, R.id.tv_cabinet_address));
		assertEquals("广东省深圳市蛇口港北山道", text(form, R.id.tv_return_address));
	}

	// ---------------------------------------------------------------- steps

	/** The cabinet addresses, opened from the personal centre's address manage screen. */
	static CabinetAddressManageActivity book() {
		// The address select screen is launched directly; its cabinet row leads to the manage
		// screen.
		AddressSelectActivity select = launch(AddressSelectActivity.class);
		click(select, R.id.rl_cabinet_address);
		return follow(select, CabinetAddressManageActivity.class);
	}

	/** Opens the yard list from the form, narrows it to a city on the wheel and taps a yard. */
	static void pickYard(Activity form, int row, int province, int city, int yard) {
		click(form, row);
		// The Intent the form started is relaunched here, then used as the request in
		// receiveResult, so the form takes the result as the answer to its own request.
		Intent asked = nextStarted(form, YardSelectActivity.class);
		YardSelectActivity yards = launch(YardSelectActivity.class, asked);
		YardCustomsSelectTest.narrow(yards, province, city);
		tapRow(yards, R.id.listView, yard);
		shadowOf(form).receiveResult(asked, shadowOf(yards).getResultCode(), shadowOf(yards).getResultIntent());
	}

	static CabinetAddressManageActivity saved(Activity form) {
		click(form, R.id.tv_save);
		// The form must finish before the manage screen it started is followed.
		waitFinishing(form);
		return follow(form, CabinetAddressManageActivity.class);
	}

	static CabinetAddressDetailActivity detail(CabinetAddressManageActivity manage) {
		rows(manage, 1).performItemClick(null, 1, 1);
		final CabinetAddressDetailActivity detail = follow(manage, CabinetAddressDetailActivity.class);
		// The detail text is filled in after the screen loads, so the screen is returned only once
		// that text is non-empty.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.tv_address_detail).length() > 0;
			}
		});
		return detail;
	}

	static JsonArray kept() {
		// Parses the stored user record and returns its addresses array, which is empty after a
		// delete.
		return JsonParser.parseString(StandIns.user(SHIPPER)).getAsJsonObject().getAsJsonArray("addresses");
	}
}
