/*
 * Drives the container order form from start to finish under Robolectric, using the shared
 * DispatchSteps helpers. The first test fills every row, from import/export to the carrier, sends
 * the order and reads back what the server kept. The second test checks that the form opens no
 * sub-screen and marks missing rows red until import/export is answered. Each sub-screen is
 * started with open(), driven, finished, and then its result is handed to its parent with back(),
 * so every child must be finished before back() is called.
 */
package cn.com.welnetro.merchant.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.address.AddressManageActivity;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.model.ResultAddressGetConsignorAddressList;
import cn.com.welnetro.merchant.model.ResultAddressGetSystemPortList;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ContainerShippingTest extends DispatchSteps {

	@Test
	public void fixedPriceExportOrderIsSentAndGoesToPayment() {
		// Logs in a certified shipper with a performance deposit, so the posts below to the
		// /AppApi/authen paths succeed.
		MainActivity home = home();
		click(home, R.id.rl_containershipment);
		ContainerShippingActivity form = follow(home, ContainerShippingActivity.class);
		// Address types are "1" for goods, "2" for the cabinet yard and "0" for the operating
		// unit. Each address comes back in the list form that the pickers' broadcasts carry.
		ResultAddressGetConsignorAddressList goods = address(form, "1", "王五", "科技园1号");
		ResultAddressGetConsignorAddressList yard = address(form, "2", "堆场", "港湾大道");
		ResultAddressGetConsignorAddressList unit = address(form, "0", "赵六", "工业路8号");
		// This type-2 fleet with driver D1001 is the one the order must name as its fleetId.
		String fleetId = fleet(form, 2, "D1001");
		// A second fleet, type 1 and with no driver. With it present, the single group asserted in
		// the protocol picker shows that only the type-2 fleet is listed there.
		post(form, "/AppApi/authen/fleet/saveConsignorFleet.json", RequestData.postFleetSaveConsignorFleet(null, "普通车队", "周七", "13700000000", 1));

		// export, transfer at a customs port, the feedback flow picked from the templates
		ImportExportActivity ie = open(form, R.id.rl_import_and_export, ImportExportActivity.class);
		click(ie, R.id.rb_export);
		click(ie, R.id.rb_turn);
		click(ie, R.id.rl_customs);
		// Answers the customs picker with port C02. port() fixes the province and city, so the
		// form can show them before the port name.
		picked(ie, CustomsSelectActivity.class, port("C02", "蛇口海关"));
		InforFeedbackActivity feedback = open(ie, R.id.rl_infor_feedback, InforFeedbackActivity.class);
		FeedbackNodeProgressActivity flows = open(feedback, R.id.rl_feedback_progress, FeedbackNodeProgressActivity.class);
		// Takes the first flow template. The feedback screen then loads its nodes by itself, which
		// is why the wait below polls for four rows.
		tapRow(flows, R.id.listView, 0);
		back(feedback, flows);
		final ListView nodes = (ListView) feedback.findViewById(R.id.listView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return nodes.getAdapter().getCount() == 4;
			}
		});
		// The progress text must match the template taken from row 0.
		assertEquals("出口整柜(提空-装货-还重)", text(feedback, R.id.tv_progress));
		click(feedback, R.id.tv_save);
		back(ie, feedback);
		click(ie, R.id.tv_save);
		back(form, ie);
		// The form joins the import/export answer and the customs port, with its province and
		// city, using a newline.
		assertEquals("出口转关\n广东省深圳市蛇口海关", text(form, R.id.tv_import_and_export));

		click(form, R.id.rl_loading_address);
		// The click above must have started AddressManageActivity. The pick then comes back by
		// broadcast, keyed by the list class, with this title.
		addressPicked(form, AddressManageActivity.class, "装卸货地址", goods);
		assertTrue(text(form, R.id.tv_loading_address_infor).contains("王五"));

		CabinetAddressSelectActivity cabinet = open(form, R.id.rl_cabinet_address, CabinetAddressSelectActivity.class);
		click(cabinet, R.id.rl_cabinet_address);
		// The same yard address is used for both pickup and return.
		addressPicked(cabinet, CabinetAddressManageActivity.class, "提柜地址", yard);
		click(cabinet, R.id.rl_return_address);
		addressPicked(cabinet, CabinetAddressManageActivity.class, "还柜地址", yard);
		save(cabinet);
		back(form, cabinet);

		OperatingUnitSelectActivity units = open(form, R.id.rl_operating_unit, OperatingUnitSelectActivity.class);
		click(units, R.id.rl_receive_operating_unit);
		addressPicked(units, AddressManageActivity.class, "领取作业单地址", unit);
		click(units, R.id.rl_return_operating_unit);
		addressPicked(units, AddressManageActivity.class, "还作业单地址", unit);
		save(units);
		back(form, units);

		// cabinet type 40GP with its sub type, 20 tons
		CabinetTypeAndWeightActivity typeAndWeight = open(form, R.id.rl_cabinet_type, CabinetTypeAndWeightActivity.class);
		CabinetTypeActivity types = open(typeAndWeight, R.id.rl_cabinet_type, CabinetTypeActivity.class);
		// Row 1 of the cabinet types leads to 40GP, as the later assertion shows. That tap starts
		// the sub-type screen rather than a row click, so that screen is launched by hand from the
		// started intent.
		tapRow(types, R.id.listView, 1);
		CabinetSubTypeActivity sub = launch(CabinetSubTypeActivity.class, new Intent(nextStarted(types, CabinetSubTypeActivity.class)));
		click(sub, R.id.tv_mid_type);
		back(types, sub);
		back(typeAndWeight, types);
		input(typeAndWeight, R.id.rl_heavy_goods, "20");
		save(typeAndWeight);
		back(form, typeAndWeight);
		// The row shows the type and sub type, then the weight in tons after a slash.
		assertEquals("40GP 40HQ/20吨", text(form, R.id.tv_cabinet_type));

		arrivalNow(form);
		// Cash at a fixed 3500, with the first template's second fee and the invoice at row 1.
		cashFreight(form, "3500");
		remark(form, "轻拿轻放");

		// the protocol fleet as the carrier
		SendObjectActivity carrier = open(form, R.id.rl_driver_car, SendObjectActivity.class);
		// The protocol option must be chosen before the fleet picker will list protocol fleets.
		click(carrier, R.id.rb_protocol_driver);
		ProtocolCarActivity fleets = open(carrier, R.id.rl_select_car_driver, ProtocolCarActivity.class);
		final ExpandableListView groups = (ExpandableListView) fleets.findViewById(R.id.expandableListView);
		// The groups load after the picker opens, so the test waits for them before counting.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount()); // the protocol fleet alone
		((CheckBox) groups.getExpandableListAdapter().getGroupView(0, false, null, groups).findViewById(R.id.cb_group_check)).performClick();
		save(fleets);
		back(carrier, fleets);
		save(carrier);
		back(form, carrier);

		// A fixed-price cash order leads to payment, with the order id and price as extras.
		Intent pay = send(form, PaymentActivity.class);
		JsonObject order = order(pay.getStringExtra("orderId"));
		assertEquals(3500.0, pay.getDoubleExtra("price", 0), 0);
		// orderType "0" marks a container order, and importExport "1" is the export chosen above.
		assertEquals("0", order.get("orderType").getAsString());
		assertEquals("1", order.get("importExport").getAsString());
		assertEquals("广东省深圳市蛇口海关", order.get("customs").getAsString());
		assertEquals("40GP 40HQ", order.get("containerType").getAsString());
		assertEquals(20, order.get("weight").getAsInt());
		// The exception fee comes from ticking the template's second fee inside cashFreight().
		assertEquals("E2,过磅费", order.get("exceptionPay").getAsString());
		assertEquals(2, order.get("invoiceSource").getAsInt());
		assertEquals("轻拿轻放", order.get("remark").getAsString());
		assertEquals(fleetId, order.get("fleetId").getAsString());
		assertEquals("1", order.get("status").getAsString());
		// Addresses are kept as full text, with province, city and district placed before the
		// street.
		assertEquals("广东省深圳市南山区科技园1号", order.getAsJsonArray("goodsAddress").get(0).getAsString());
		assertEquals("广东省深圳市南山区港湾大道", order.get("extractAddress").getAsString());
		// The book address is the operating unit picked for receiving.
		assertTrue(order.get("bookAddress").getAsString().contains("工业路8号"));
	}

	@Test
	public void sendsNothingUntilImportExportAndThenEachFieldIsFilled() {
		// Launched with no login. Before import/export is answered, tapping the cabinet-type row
		// starts nothing.
		ContainerShippingActivity form = launch(ContainerShippingActivity.class);
		click(form, R.id.rl_cabinet_type);
		assertNull(shadowOf(form).getNextStartedActivity());
		click(form, R.id.tv_confirm);
		// A missing row is flagged by turning its hint text red.
		int red = form.getResources().getColor(R.color.red);
		assertEquals(red, ((TextView) form.findViewById(R.id.tv_import_and_export)).getCurrentHintTextColor());

		importExport(form, "0", "进口");
		// Choosing import relabels the loading row as the unloading address.
		assertEquals("卸货地址及联系方式", text(form, R.id.txt_loading_address));
		click(form, R.id.tv_confirm);
		assertEquals(red, ((TextView) form.findViewById(R.id.tv_loading_address)).getCurrentHintTextColor());
		// The form still has empty rows, so confirming opens no dialog, yet the cabinet-type row
		// now opens its screen.
		assertNull(ShadowDialog.getLatestDialog());
		click(form, R.id.rl_cabinet_type);
		nextStarted(form, CabinetTypeAndWeightActivity.class);
	}

	/**
	 * Builds a customs port in Guangdong Shenzhen. OrdinaryDeliveryTest uses it too, so the
	 * expected customs text is always the province, then the city, then the name.
	 */
	static ResultAddressGetSystemPortList port(String id, String name) {
		ResultAddressGetSystemPortList port = new ResultAddressGetSystemPortList();
		port.setPortId(id);
		port.setPortProvince("广东省");
		port.setPortCity("深圳市");
		port.setPortName(name);
		return port;
	}
}
