/*
 * Drives the customs picker that the import-export screen opens from the container form, and
 * checks that the port chosen there is written back into the order. The province and city are
 * chosen on the wheel screen that the picker's city row opens. Robolectric does not send an
 * activity's result back to its caller, so each result is handed on by hand with receiveResult.
 * The calls go form, import-export screen, customs picker, wheel, and then the results travel back
 * the same way.
 */
package cn.com.welnetro.merchant.dispatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.address.AddressBookTest;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.wheelarea.SelectProvinceAndCityActivity;
import cn.com.welnetro.merchant.whileview.WheelView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class YardCustomsSelectTest extends DispatchSteps {

	@Test
	public void customsOfAPickedCityGoBackIntoTheOrder() {
		ContainerShippingActivity form = containerForm(home());
		ImportExportActivity ie = open(form, R.id.rl_import_and_export, ImportExportActivity.class);
		click(ie, R.id.rb_turn);
		click(ie, R.id.rl_customs);
		Intent asked = nextStarted(ie, CustomsSelectActivity.class);
		CustomsSelectActivity customs = launch(CustomsSelectActivity.class, asked);
		// The first province and city show two ports, and the second row reads 蛇口海关.
		narrow(customs, 0, 0);
		assertEquals("广东省深圳市", text(customs, R.id.tv_city));
		ListView ports = (ListView) customs.findViewById(R.id.listView);
		assertEquals(2, ports.getAdapter().getCount());
		assertEquals("蛇口海关", text(row(ports, 1), R.id.tv_common));
		// When the picker is narrowed again to the second province's first city, the list has one
		// port, which is the row tapped next.
		narrow(customs, 1, 0);
		assertEquals(1, ports.getAdapter().getCount());
		tapRow(customs, R.id.listView, 0);
		shadowOf(ie).receiveResult(asked, shadowOf(customs).getResultCode(), shadowOf(customs).getResultIntent());
		assertEquals("上海上海市浦东海关", text(ie, R.id.tv_customs));
		// The choice is checked on the order object that the screen's own intent carries, where it
		// appears as the port code.
		RequestSaveOrderDetail order = (RequestSaveOrderDetail) ie.getIntent().getSerializableExtra(RequestSaveOrderDetail.class.getName());
		assertEquals("C03", order.getCustoms());
	}

	/** Waits until the screen's request is answered (its loading dialog is hidden). */
	static void loaded() {
		// The loading dialog stays up while a request is answered, so a hidden dialog means the
		// port list is ready.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	/** Narrows the port list to the province and city turned to on the wheel the city row opens. */
	static void narrow(Activity ports, int province, int city) {
		// Waiting here keeps the city row from being tapped while an earlier port request is still
		// in flight.
		loaded();
		click(ports, R.id.rl_city);
		Intent asked = nextStarted(ports, SelectProvinceAndCityActivity.class);
		SelectProvinceAndCityActivity wheel = launch(SelectProvinceAndCityActivity.class, asked);
		AddressBookTest.turn((WheelView) wheel.findViewById(R.id.id_province), province);
		AddressBookTest.turn((WheelView) wheel.findViewById(R.id.id_city), city);
		click(wheel, R.id.tv_complete);
		shadowOf(ports).receiveResult(asked, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
		// Waits for the port request that the new city starts, so the caller sees the narrowed
		// list.
		loaded();
	}
}
