/*
 * Address book tests run end to end: a certified shipper logs in, the home keeps the region table
 * that the wheel reads, and addresses are added, listed, edited and deleted through the screens.
 * After each step the addresses array in the stored user from StandIns is checked. The steps below
 * are shared: book opens the list of one kind from AddressSelectActivity, add and pickArea fill
 * the form and drive the region wheel, and saved and back follow a finished form to a fresh list.
 * rows waits on the adapter count, which is the number of addresses plus the header and footer
 * rows.
 */
package cn.com.welnetro.merchant.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.db.DaoTableAllRegion;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.personalcenter.PersonalCenterActivity;
import cn.com.welnetro.merchant.view.CustomDialog;
import cn.com.welnetro.merchant.wheelarea.SelectAddressActivity;
import cn.com.welnetro.merchant.whileview.WheelView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

public class AddressBookTest extends AppTestSupport {

	@Test
	public void addsFromThePersonalCentreWithTheWheel() {
		MainActivity home = home();
		// The home's right header icon opens the personal centre.
		click(home, R.id.LayoutCommonHeaderForChildActivity$img_right02);
		PersonalCenterActivity center = follow(home, PersonalCenterActivity.class);
		click(center, R.id.rl_address_manage);
		AddressSelectActivity select = follow(center, AddressSelectActivity.class);
		click(select, R.id.rl_receive_address);
		AddressManageActivity manage = follow(select, AddressManageActivity.class);
		click(manage, R.id.tv_new_address);
		AddressAddActivity add = follow(manage, AddressAddActivity.class);
		type(add, R.id.et_name, "张三");
		type(add, R.id.et_phone, "13800138001");
		// Province 0, city 1 and district 1 of the kept regions read 广东省广州市黄埔区.
		pickArea(add, R.id.linear_area, 0, 1, 1);
		assertEquals("广东省广州市黄埔区", text(add, R.id.tv_area));
		type(add, R.id.et_address_detail, "港前路8号");
		manage = saved(add);
		ListView rows = rows(manage, 1);
		assertEquals("张三", shown(rows, R.id.tv_address_manage_name));
		assertEquals("广东省广州市黄埔区港前路8号", shown(rows, R.id.tv_address_manage_detail));
		// The stored record holds region ids rather than names, and type 1 for the receive-address
		// book.
		JsonObject kept = addresses().get(0).getAsJsonObject();
		assertEquals("440100", kept.get("cityId").getAsString());
		assertEquals("440112", kept.get("districtId").getAsString());
		assertEquals("1", kept.get("type").getAsString());
	}

	@Test
	public void listsOnlyTheChosenType() {
		home();
		// One address of each kind is added, and each book must list only its own.
		add(R.id.rl_homework_list, "作业联系人");
		add(R.id.rl_receive_address, "装货联系人");
		assertEquals(2, addresses().size());
		assertEquals("作业联系人", shown(rows(book(R.id.rl_homework_list), 1), R.id.tv_address_manage_name));
		assertEquals("装货联系人", shown(rows(book(R.id.rl_receive_address), 1), R.id.tv_address_manage_name));
	}

	@Test
	public void showsEditsAndDeletesOne() {
		home();
		add(R.id.rl_receive_address, "李四");
		// The detail screen is reached through the receive-address book's first row.
		AddressDetailActivity detail = detail(book(R.id.rl_receive_address));
		assertEquals("李四", text(detail, R.id.tv_address_receiver));
		assertEquals("13800138001", text(detail, R.id.tv_address_phone));
		assertEquals("广东省深圳市罗湖区", text(detail, R.id.tv_address_area));
		assertEquals("深南大道1号", text(detail, R.id.tv_address_detail));

		click(detail, R.id.LayoutCommonHeaderForChildActivity$img_right02);
		AddressEditActivity edit = follow(detail, AddressEditActivity.class);
		assertEquals("李四", text(edit, R.id.et_name));
		type(edit, R.id.et_name, "王五");
		// Province wheel on its second item, city 0, district 1, which gives 上海上海市徐汇区.
		pickArea(edit, R.id.tv_address_area, 1, 0, 1);
		detail = detail(saved(edit));
		assertEquals("王五", text(detail, R.id.tv_address_receiver));
		assertEquals("上海上海市徐汇区", text(detail, R.id.tv_address_area));
		// Editing keeps the type the address was created with.
		assertEquals("1", addresses().get(0).getAsJsonObject().get("type").getAsString());

		// Deleting from the detail asks for confirmation and then returns to a list with no
		// addresses.
		click(detail, R.id.linear_address_delete);
		confirm("确定");
		// With a count of 0, rows waits for an adapter holding only the header and footer.
		rows(back(detail), 0);
		assertEquals(0, addresses().size());
	}

	@Test
	public void longPressDeletesOnlyAfterConfirm() {
		home();
		add(R.id.rl_receive_address, "赵六");
		final ListView rows = rows(book(R.id.rl_receive_address), 1);
		// Long press on position 1, the first address after the header; the menu's first item
		// brings up the confirm dialog.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Cancel keeps the address, and settle lets any pending answer land before the count is
		// checked.
		confirm("取消");
		settle();
		assertEquals(1, addresses().size());
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		confirm("确定");
		// Once confirmed, the list shrinks to just the header and footer, 2 rows.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 2;
			}
		});
		assertEquals(0, addresses().size());
	}

	@Test
	public void refusesEmptyOrShortFields() {
		home();
		AddressManageActivity manage = book(R.id.rl_receive_address);
		click(manage, R.id.tv_new_address);
		AddressAddActivity add = follow(manage, AddressAddActivity.class);
		// Each save fixes the previous field's fault, so the toasts come in the form's check
		// order: name, its characters, phone, phone format, area, detail.
		refused(add, "请输入联系人");
		type(add, R.id.et_name, "张#三");
		refused(add, "联系人不能包含特殊字符");
		type(add, R.id.et_name, "张三");
		refused(add, "请输入手机号码");
		// Ten digits is refused, and so are thirteen digits starting with 0; twelve digits
		// starting with 0 passes on to the area check.
		type(add, R.id.et_phone, "1380013800");
		refused(add, "请输入正确的固话（带区号）或手机号");
		type(add, R.id.et_phone, "0755886688001");
		refused(add, "请输入正确的固话（带区号）或手机号");
		type(add, R.id.et_phone, "075588668800");
		refused(add, "请输入所在地区");
		pickArea(add, R.id.linear_area, 0, 0, 0);
		// A detail of spaces counts as empty.
		type(add, R.id.et_address_detail, "  ");
		refused(add, "请输入详细地址");
		// No refused save reached the server.
		assertEquals(0, addresses().size());
	}

	@Test
	public void wheelShowsTheRegionsTheHomeKept() {
		certifiedAccount("shipper01", "123456");
		Intent start = login("shipper01", "123456");
		// Before the home has run, the province wheel has no adapter.
		WheelView provinces = (WheelView) launch(SelectAddressActivity.class).findViewById(R.id.id_province);
		assertEquals(null, provinces.getAdapter());
		regionsKept(launch(MainActivity.class, start));
		SelectAddressActivity wheel = launch(SelectAddressActivity.class);
		provinces = (WheelView) wheel.findViewById(R.id.id_province);
		// Three provinces are kept; index 2 reads 浙江省, and turning to it loads its cities, the
		// first being 宁波市.
		assertEquals(3, provinces.getAdapter().getItemsCount());
		assertEquals("浙江省", provinces.getAdapter().getItem(2).toString());
		turn(provinces, 2);
		assertEquals("宁波市", ((WheelView) wheel.findViewById(R.id.id_city)).getAdapter().getItem(0).toString());
	}

	// ---------------------------------------------------------------- steps

	/** Logs in and starts the home, which keeps the region list in the database. */
	public static MainActivity home() {
		certifiedAccount("shipper01", "123456");
		return regionsKept(launch(MainActivity.class, login("shipper01", "123456")));
	}

	/** Waits until the home has kept the region list in its table. */
	static MainActivity regionsKept(final MainActivity home) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A new DAO is opened for each poll and closed before returning, so no database
				// handle stays open between polls.
				DaoTableAllRegion dao = new DaoTableAllRegion(home);
				boolean kept = dao.allRegionExist();
				dao.closeDao();
				return kept;
			}
		});
		return home;
	}

	/** The address book of one kind, opened from the address manage screen's row. */
	static AddressManageActivity book(int row) {
		// Launched directly rather than followed from the centre; only the chosen row's click
		// matters.
		AddressSelectActivity select = launch(AddressSelectActivity.class);
		click(select, row);
		return follow(select, AddressManageActivity.class);
	}

	/** Adds an address through the book's add screen with the wheel's first region. */
	static void add(int row, String name) {
		AddressManageActivity manage = book(row);
		click(manage, R.id.tv_new_address);
		AddressAddActivity add = follow(manage, AddressAddActivity.class);
		type(add, R.id.et_name, name);
		type(add, R.id.et_phone, "13800138001");
		pickArea(add, R.id.linear_area, 0, 0, 0);
		type(add, R.id.et_address_detail, "深南大道1号");
		saved(add);
	}

	/** Opens the wheel from the form, turns the province, city and district wheels and completes. */
	static void pickArea(Activity form, int row, int province, int city, int district) {
		click(form, row);
		Intent asked = nextStarted(form, SelectAddressActivity.class);
		SelectAddressActivity wheel = launch(SelectAddressActivity.class, asked);
		turn((WheelView) wheel.findViewById(R.id.id_province), province);
		turn((WheelView) wheel.findViewById(R.id.id_city), city);
		turn((WheelView) wheel.findViewById(R.id.id_district), district);
		click(wheel, R.id.tv_complete);
		// The wheel's result is handed back to the form by hand, matched by the intent the form
		// asked with.
		shadowOf(form).receiveResult(asked, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
	}

	/** Drags the wheel up by the given number of items. */
	public static void turn(WheelView wheel, int items) {
		// One item is taken as 36 dp: at density 1.5, turning 2 items moves 108 px, from y=200 to
		// y=92.
		float step = 36 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// Down, move and up are fed straight to onTouchEvent with the same down time t, the move
		// 50 ms after it and the up 10 ms after that.
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200 - items * step, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 200 - items * step, 0));
	}

	/** Saves the form and follows it back to the address list. */
	static AddressManageActivity saved(Activity form) {
		click(form, R.id.tv_save);
		return back(form);
	}

	/** Follows the screen back to the address list once the server has answered. */
	static AddressManageActivity back(Activity form) {
		// The form has to finish first, and then the list it started is followed.
		waitFinishing(form);
		return follow(form, AddressManageActivity.class);
	}

	/** The list of the book once it shows the given number of addresses (the list adds a header and a footer row). */
	public static ListView rows(Activity manage, final int count) {
		final ListView rows = (ListView) manage.findViewById(R.id.LayoutCommonXListView$xlv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A null adapter counts as not ready yet.
				return rows.getAdapter() != null && rows.getAdapter().getCount() == count + 2;
			}
		});
		return rows;
	}

	/** Opens the first address of the list and waits for its detail. */
	static AddressDetailActivity detail(AddressManageActivity manage) {
		// Position and id 1 select the first address, which comes after the header at 0.
		rows(manage, 1).performItemClick(null, 1, 1);
		final AddressDetailActivity detail = follow(manage, AddressDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The detail fills in after its own request, so an empty receiver text means it
				// has not loaded yet.
				return text(detail, R.id.tv_address_receiver).length() > 0;
			}
		});
		return detail;
	}

	/** A text of the first address as the list draws it. */
	public static String shown(ListView rows, int id) {
		// Position 1 skips the header, and the row view is built fresh, with no view to recycle.
		return text(rows.getAdapter().getView(1, null, rows), id);
	}

	/** Presses a button of the shown confirm dialog. */
	public static void confirm(String button) {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches from the newest shown dialog back to the first CustomDialog still showing. Only
		// 确定 maps to the positive button and any other text to the negative, and the button's
		// label must match the text asked for.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d instanceof CustomDialog && d.isShowing()) {
				View b = d.findViewById(button.equals("确定") ? R.id.widget_dialog_positive : R.id.widget_dialog_negative);
				assertEquals(button, ((TextView) b).getText().toString());
				b.performClick();
				// Pressing either button must close the dialog.
				assertFalse(d.isShowing());
				return;
			}
		}
		throw new AssertionError("no confirm dialog");
	}

	static void refused(Activity form, String toast) {
		// Toasts are cleared first so an older toast cannot pass for this one; if the click toasts
		// nothing, the latest text is null and the check fails.
		ShadowToast.reset();
		click(form, R.id.tv_save);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// A refused save keeps the form open.
		assertFalse(form.isFinishing());
	}

	static JsonArray addresses() {
		// The addresses are read from the server's stored user rather than from the screens.
		return JsonParser.parseString(StandIns.user("shipper01")).getAsJsonObject().getAsJsonArray("addresses");
	}
}
