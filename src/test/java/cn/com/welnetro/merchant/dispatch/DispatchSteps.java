package cn.com.welnetro.merchant.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.address.AddressBookTest;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.model.ResultAddressGetConsignorAddressList;
import cn.com.welnetro.merchant.wheelarea.SelectFreightTemplateActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Steps the dispatch tests share: a shipper at home, keeping addresses and fleets, running pickers. */
abstract class DispatchSteps extends AppTestSupport {

	static final String SHIPPER = "shipper08";

	/** A certified shipper with a performance deposit, logged in, at home. */
	static MainActivity home() {
		certifiedAccount(SHIPPER, "123456");
		StandIns.performance(SHIPPER, 1000);
		MainActivity home = launch(MainActivity.class, login(SHIPPER, "123456"));
		settle();
		return home;
	}

	/** The container order form with its import/export step answered, which opens the other rows. */
	static ContainerShippingActivity containerForm(MainActivity home) {
		click(home, R.id.rl_containershipment);
		ContainerShippingActivity form = follow(home, ContainerShippingActivity.class);
		importExport(form, "1", "出口");
		return form;
	}

	/** Import ("0") or export ("1") with clearance, handed back as the import/export screen returns them. */
	static void importExport(ContainerShippingActivity form, String importExport, String value) {
		click(form, R.id.rl_import_and_export);
		Intent asked = nextStarted(form, ImportExportActivity.class);
		RequestSaveOrderDetail order = (RequestSaveOrderDetail) asked.getSerializableExtra(RequestSaveOrderDetail.class.getName());
		order.setImportExport(importExport);
		order.setImportExportValue(value);
		order.setClearTransfer("0");
		order.setClearTransferValue("清关");
		shadowOf(form).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putExtra(RequestSaveOrderDetail.class.getName(), order).putExtra("isMulti", true));
	}

	/** Sends one request as the app's screens send it and returns the server's answer. */
	static JSONObject post(BaseActivity on, String path, List<NameValuePair> params) {
		final JSONObject[] answer = new JSONObject[1];
		new RequestDao(new RequestCallbackDao() {
			public void callback(Object result) {
				answer[0] = (JSONObject) result;
			}

			public void noResponse() {
			}

			public void finish() {
			}
		}).requestDataByPostHttps(on, path, params);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		assertEquals(answer[0].toString(), 0, answer[0].optInt("result", -1));
		return answer[0];
	}

	/** Keeps an address (type 0 operating unit, 1 goods, 2 cabinet yard) and returns it as the address lists show it. */
	static ResultAddressGetConsignorAddressList address(BaseActivity on, String type, String contacts, String street) {
		String id = post(on, "/AppApi/authen/address/saveConsignorAddress.json", RequestData.postAddressSaveConsignorAddress(
				null, street, contacts, "13900000008", "440000", "440300", "440305", type, "2".equals(type) ? "蛇口港" : "")).optString("addressId");
		for (JsonElement a : JsonParser.parseString(StandIns.user(SHIPPER)).getAsJsonObject().getAsJsonArray("addresses")) {
			if (a.getAsJsonObject().get("addressId").getAsString().equals(id)) {
				return new Gson().fromJson(a, ResultAddressGetConsignorAddressList.class);
			}
		}
		throw new AssertionError("address not kept " + id);
	}

	/** A cash order at a fixed price, sent as the order forms send it; returns its id. */
	static String fixedPriceOrder(BaseActivity on, double price) {
		RequestSaveOrderDetail order = new RequestSaveOrderDetail();
		order.setOrderType("0");
		order.setGoodsAddressId(address(on, "1", "王五", "科技园1号").getAddressId());
		order.setPayType("1");
		order.setPriceType("0");
		order.setPrice(price);
		order.setPayPrice(price);
		order.setDistributionType("0");
		return post(on, "/AppApi/authen/order/saveOrderDetail.json", RequestData.postOrderSaveOrderDetail(order)).optString("orderId");
	}

	/** A fleet of the given type with the driver, kept as the fleet screens keep it; returns its id. */
	static String fleet(BaseActivity on, int fleetType, String driverId) {
		String fleetId = post(on, "/AppApi/authen/fleet/saveConsignorFleet.json",
				RequestData.postFleetSaveConsignorFleet(null, "顺达车队", "周七", "13700000000", fleetType)).optString("fleetId");
		post(on, "/AppApi/authen/fleet/addDriverToFleet.json", RequestData.postFleetAddDriverToFleet(driverId, fleetId, "", ""));
		return fleetId;
	}

	/** The order as the server keeps it. */
	static JsonObject order(String orderId) {
		return JsonParser.parseString(StandIns.order(orderId)).getAsJsonObject();
	}

	/** The shipper's only order as the server keeps it. */
	static JsonObject sentOrder() {
		return order(new Gson().fromJson(StandIns.orders(SHIPPER), String[].class)[0]);
	}

	/** Row i of a list as its adapter draws it (below any header rows). */
	static android.view.View row(ListView list, int i) {
		android.widget.ListAdapter adapter = list.getAdapter();
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter.getView(i, null, list);
	}

	/** The address list screen the last click started hands its checked addresses back by broadcast. */
	static void addressPicked(Activity from, Class<?> list, String title, ResultAddressGetConsignorAddressList... picked) {
		nextStarted(from, list);
		ArrayList<ResultAddressGetConsignorAddressList> l = new ArrayList<ResultAddressGetConsignorAddressList>();
		for (ResultAddressGetConsignorAddressList a : picked) {
			l.add(a);
		}
		app().sendBroadcast(new Intent(list.getName()).putExtra(list.getName(), l).putExtra("type", title));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Opens the address list from the row, waits for its addresses, ticks those at the positions and saves. */
	static void tick(Activity from, int row, Class<? extends Activity> list, int count, int... positions) {
		click(from, row);
		Activity manage = follow(from, list);
		ListView rows = AddressBookTest.rows(manage, count);
		for (int p : positions) {
			rows.getAdapter().getView(p, null, rows).findViewById(R.id.iv_address_manage_check).performClick();
		}
		save(manage);
	}

	/** Clicks the row and runs the screen it started, as Android would. */
	static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		click(from, row);
		return launch(screen, new Intent(nextStarted(from, screen)));
	}

	/** Hands the finished screen's result back to the one that started it for a result. */
	static void back(Activity to, Activity screen) {
		assertTrue(screen.getClass().getSimpleName() + " still open: " + ShadowToast.getTextOfLatestToast(), screen.isFinishing());
		shadowOf(to).receiveResult(new Intent(to, screen.getClass()), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Clicks the title bar's right-hand action (save / confirm). */
	static void save(Activity screen) {
		click(screen, R.id.LayoutCommonHeaderForChildActivity$txt_right01);
	}

	/** Waits until the list shows at least one row, then taps row i. */
	static void tapRow(Activity screen, int listId, final int i) {
		final ListView list = (ListView) screen.findViewById(listId);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > i;
			}
		});
		shadowOf(list).performItemClick(i);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** In the carrier picker: the fleets' driver 李明, found by name, ticked and saved. */
	static void driverFoundByName(SendObjectActivity carrier) {
		ProtocolCarActivity fleets = open(carrier, R.id.rl_select_car_driver, ProtocolCarActivity.class);
		settle();
		type(fleets, R.id.et_driver_search, "李");
		click(fleets, R.id.tv_search);
		final ListView found = (ListView) fleets.findViewById(R.id.layout_viewpager).findViewById(R.id.LayoutCommonXListView$xlv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return found.getAdapter().getCount() > found.getHeaderViewsCount() + found.getFooterViewsCount();
			}
		});
		row(found, 0).findViewById(R.id.iv_check).performClick();
		save(fleets);
		back(carrier, fleets);
		assertEquals("李明", text(carrier, R.id.tv_select_car_driver));
	}

	/** The picker the last click started answers with this pick under its class name. */
	static void picked(Activity to, Class<?> picker, java.io.Serializable pick) {
		Intent asked = nextStarted(to, picker);
		shadowOf(to).receiveResult(asked, Activity.RESULT_OK, new Intent(asked).putExtra(pick.getClass().getName(), pick));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Types into the common input screen the row opens and saves it. */
	static void input(Activity form, int row, String value) {
		CommonInputActivity input = open(form, row, CommonInputActivity.class);
		type(input, R.id.et_common, value);
		click(input, R.id.tv_save);
		back(form, input);
	}

	/** The arrival time picked as now (the latest time follows it). */
	static void arrivalNow(Activity form) {
		ArrivalTimeActivity arrival = open(form, R.id.rl_arrive_date, ArrivalTimeActivity.class);
		click(arrival, R.id.tv_arrival_time);
		dialogClick(R.id.picker_submit);
		click(arrival, R.id.tv_save);
		back(form, arrival);
	}

	/** Cash settlement at a fixed price (null: inquiry), the first template with its second fee ticked, the 6% invoice. */
	static void cashFreight(Activity form, String price) {
		FreightInformationActivity freight = open(form, R.id.rl_freight, FreightInformationActivity.class);
		click(freight, R.id.rb_cash);
		click(freight, R.id.rl_price_type);
		wheelPick(price == null ? 1 : 0);
		if (price != null) {
			type(freight, R.id.et_real_price, price);
		}
		template(freight);
		invoice(freight, 1);
		save(freight);
		back(form, freight);
	}

	/** Picks the invoice at the row of the invoice list the freight screen opens. */
	static void invoice(FreightInformationActivity freight, int row) {
		InvoiceActivity invoice = open(freight, R.id.rl_invoice, InvoiceActivity.class);
		tapRow(invoice, R.id.listView, row);
		back(freight, invoice);
	}

	/** Picks the first template on the template screen the freight screen opens, ticks its second fee, saves. */
	static void template(FreightInformationActivity freight) {
		FreightTemplateActivity template = open(freight, R.id.rl_template, FreightTemplateActivity.class);
		click(template, R.id.rl_template);
		SelectFreightTemplateActivity wheel = launch(SelectFreightTemplateActivity.class,
				new Intent(nextStarted(template, SelectFreightTemplateActivity.class)));
		click(wheel, R.id.tv_complete);
		back(template, wheel);
		row((ListView) template.findViewById(R.id.listView), 1).findViewById(R.id.iv_check).performClick();
		save(template);
		back(freight, template);
	}

	static void remark(Activity form, String text) {
		RemarkActivity remark = open(form, R.id.rl_remarks, RemarkActivity.class);
		type(remark, R.id.et_remark, text);
		click(remark, R.id.tv_save);
		back(form, remark);
	}

	/** Confirms the filled form in its dialog; returns the screen the sent order opens. */
	static Intent send(Activity form, Class<?> next) {
		click(form, R.id.tv_confirm);
		dialogClick(R.id.widget_dialog_positive);
		return nextStarted(form, next);
	}
}
