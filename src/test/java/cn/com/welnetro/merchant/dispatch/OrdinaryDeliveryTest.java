/*
 * Drives the ordinary delivery form in three tests. The first sends a transfer order with inquiry
 * pricing to a driver found by name. The second checks the gate before a dispatch type is chosen.
 * The third sends an agreement order to all drivers. After sending, the form finishes and opens
 * the success screen with typeFlag false. sentOrder() then reads back the kept order, which works
 * only because each test's shipper has sent just that one order.
 */
package cn.com.welnetro.merchant.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.address.AddressManageActivity;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.model.ResultAddressGetConsignorAddressList;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrdinaryDeliveryTest extends DispatchSteps {

	@Test
	public void inquiryOrderToASearchedDriverIsSentAndSucceeds() {
		MainActivity home = home();
		click(home, R.id.rl_ordinary_delivery);
		OrdinaryDeliveryActivity form = follow(home, OrdinaryDeliveryActivity.class);
		ResultAddressGetConsignorAddressList load1 = address(form, "1", "王五", "科技园1号");
		ResultAddressGetConsignorAddressList load2 = address(form, "1", "钱八", "创业路2号");
		ResultAddressGetConsignorAddressList unload = address(form, "1", "孙九", "滨海大道3号");
		// A type-1 fleet with driver D1002. That driver is found by name later and must be the
		// order's driverUserId.
		fleet(form, 1, "D1002");

		// a transfer type at a customs port, with its feedback flow
		OrdinaryDispatchTypeActivity kind = open(form, R.id.rl_dispatch_type, OrdinaryDispatchTypeActivity.class);
		DispatchTypeActivity types = open(kind, R.id.rl_dispatch_type, DispatchTypeActivity.class);
		// Row 3 of the dispatch types is the transfer type, as the form's text later shows.
		tapRow(types, R.id.listView, 3);
		back(kind, types);
		click(kind, R.id.rl_customs);
		picked(kind, CustomsSelectActivity.class, ContainerShippingTest.port("C01", "皇岗海关"));
		final InforFeedbackActivity feedback = open(kind, R.id.rl_infor_feedback, InforFeedbackActivity.class);
		// No flow is picked here. The test waits until the feedback screen has filled its progress
		// text by itself, before saving it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(feedback, R.id.tv_progress).length() > 0;
			}
		});
		click(feedback, R.id.tv_save);
		back(kind, feedback);
		click(kind, R.id.tv_save);
		back(form, kind);
		assertEquals("转关运输", text(form, R.id.tv_dispatch_type));

		click(form, R.id.rl_loading_address);
		// Both loading addresses go back in one broadcast, and the row then shows their count.
		addressPicked(form, AddressManageActivity.class, "装货地址", load1, load2);
		assertEquals("2个", text(form, R.id.tv_loading_address));
		click(form, R.id.rl_discharge_address);
		addressPicked(form, AddressManageActivity.class, "卸货地址", unload);
		arrivalNow(form);
		input(form, R.id.rl_goods, "电子元件");
		input(form, R.id.rl_heavy_goods, "5");
		input(form, R.id.rl_vehicle_length, "9.6");
		// A null price chooses inquiry on the price wheel and types no price, so priceType is "1"
		// below.
		cashFreight(form, null);

		// a driver of the fleets found by name
		SendObjectActivity carrier = open(form, R.id.rl_driver_car, SendObjectActivity.class);
		// The car-driver option switches the carrier picker to single drivers, whom
		// driverFoundByName() searches.
		click(carrier, R.id.rb_car_driver);
		driverFoundByName(carrier);
		save(carrier);
		back(form, carrier);

		Intent succeeded = send(form, DispatchSucceedActivity.class);
		// The default given here is true, so reading false shows the ordinary form set the extra.
		assertFalse(succeeded.getBooleanExtra("typeFlag", true));
		assertTrue(form.isFinishing());
		JsonObject order = sentOrder();
		assertEquals("1", order.get("orderType").getAsString());
		// Both picked loading addresses are kept, and the single unloading address is stored as
		// full text.
		assertEquals(2, order.getAsJsonArray("goodsAddress").size());
		assertEquals("广东省深圳市南山区滨海大道3号", order.getAsJsonArray("unloadAddress").get(0).getAsString());
		assertEquals("广东省深圳市皇岗海关", order.get("customs").getAsString());
		assertEquals("电子元件", order.get("name").getAsString());
		assertEquals(5, order.get("weight").getAsInt());
		assertEquals(9.6, order.get("vehicleLength").getAsDouble(), 0);
		assertEquals("1", order.get("priceType").getAsString());
		assertEquals("D1002", order.get("driverUserId").getAsString());
	}

	/** The dispatch type handed back as the dispatch type screen returns it. */
	private static void dispatchType(OrdinaryDeliveryActivity form, String typeId, String typeName) {
		click(form, R.id.rl_dispatch_type);
		Intent asked = nextStarted(form, OrdinaryDispatchTypeActivity.class);
		// The order carried by the form's own request is edited and handed back, so every other
		// field it holds stays as the form set it.
		RequestSaveOrderDetail order = (RequestSaveOrderDetail) asked.getSerializableExtra(RequestSaveOrderDetail.class.getName());
		order.setTypeId(typeId);
		order.setTypeName(typeName);
		// isMulti is false here, while the container helper passes true.
		shadowOf(form).receiveResult(asked, Activity.RESULT_OK,
				new Intent(asked).putExtra(RequestSaveOrderDetail.class.getName(), order).putExtra("isMulti", false));
	}

	@Test
	public void sendsNothingBeforeTheDispatchTypeAndANewTypeDropsTheAddresses() {
		// Launched with no login. Until a dispatch type is chosen, the goods row opens nothing and
		// confirming reddens the dispatch-type hint.
		OrdinaryDeliveryActivity form = launch(OrdinaryDeliveryActivity.class);
		click(form, R.id.rl_goods);
		assertNull(shadowOf(form).getNextStartedActivity());
		click(form, R.id.tv_confirm);
		int red = form.getResources().getColor(R.color.red);
		assertEquals(red, ((TextView) form.findViewById(R.id.tv_dispatch_type)).getCurrentHintTextColor());

		dispatchType(form, "1", "整车");
		click(form, R.id.tv_confirm);
		assertEquals(red, ((TextView) form.findViewById(R.id.tv_loading_address)).getCurrentHintTextColor());
		click(form, R.id.rl_loading_address);
		// An address with no district, parsed from lenient JSON. The row shows contact and phone,
		// then a newline, then province, city and street.
		addressPicked(form, AddressManageActivity.class, "装货地址", new Gson().fromJson("{addressId:'A1',contacts:'王五',phone:'139',"
				+ "province:'广东省',city:'深圳市',address:'科技园1号'}", ResultAddressGetConsignorAddressList.class));
		assertEquals("王五,139\n广东省深圳市科技园1号", text(form, R.id.tv_loading_address));
		// Choosing a different type clears the loading address. Confirming then flags the empty
		// rows without opening a dialog.
		dispatchType(form, "2", "零担");
		assertEquals("", text(form, R.id.tv_loading_address));
		click(form, R.id.tv_confirm);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void agreementOrderToAllDriversGoesStraightToSucceeded() {
		// Called only to log the shipper in and keep its account; the form is launched directly.
		home();
		OrdinaryDeliveryActivity form = launch(OrdinaryDeliveryActivity.class);
		dispatchType(form, "1", "整车");
		click(form, R.id.rl_loading_address);
		addressPicked(form, AddressManageActivity.class, "装货地址", address(form, "1", "王五", "科技园1号"));
		click(form, R.id.rl_discharge_address);
		addressPicked(form, AddressManageActivity.class, "卸货地址", address(form, "1", "孙九", "滨海大道3号"));
		arrivalNow(form);
		input(form, R.id.rl_goods, "纸箱");
		input(form, R.id.rl_heavy_goods, "2");
		input(form, R.id.rl_vehicle_length, "4.2");
		FreightInformationActivity freight = open(form, R.id.rl_freight, FreightInformationActivity.class);
		// The rb_authen option, with no price typed, gives payType "2" and a price of 0 below.
		click(freight, R.id.rb_authen);
		invoice(freight, 0);
		save(freight);
		back(form, freight);
		SendObjectActivity carrier = open(form, R.id.rl_driver_car, SendObjectActivity.class);
		// Sending to all drivers gives distributionType "0".
		click(carrier, R.id.rb_all_driver);
		save(carrier);
		back(form, carrier);

		send(form, DispatchSucceedActivity.class);
		JsonObject order = sentOrder();
		assertEquals("2", order.get("payType").getAsString());
		assertEquals("0", order.get("distributionType").getAsString());
		assertEquals(0.0, order.get("price").getAsDouble(), 0);
	}
}
