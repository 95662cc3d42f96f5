/*
 * Tests the my cars screen, which lists the account's fleets as groups with their drivers under
 * them, next to a black list of drivers. The static helpers are shared with DriverAddTest. fleet()
 * sends save requests straight to StandIns, and myCars() opens the screen after them. fleets() and
 * untilFleets() read the expandable list, and pickFleets() drives the fleet picker. The tests
 * cover removing and black-listing drivers from a long-press menu, the fleet form and its
 * refusals, taking a driver off the black list into fleets, and putting a driver in several
 * fleets.
 */
package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.personalcenter.WalletTest.ACCOUNT;
import static cn.com.welnetro.merchant.personalcenter.WalletTest.dialog;
import static cn.com.welnetro.merchant.personalcenter.WalletTest.rows;
import static cn.com.welnetro.merchant.personalcenter.WalletTest.untilRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.view.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

/** My cars: fleets and their drivers, adding a fleet, the black list. */
public class FleetTest extends AppTestSupport {

	/** The account's fleet with its drivers, as the app saves them. */
	static void fleet(String name, int fleetType, String... driverIds) {
		// The reply to the save is searched for the new fleet's id, which the driver requests
		// need. The id is the run of word characters after fleetId.
		Matcher id = Pattern.compile("\"fleetId\":\"(\\w+)\"").matcher(StandIns.request(ACCOUNT, "/AppApi/authen/fleet/saveConsignorFleet.json",
				"{\"fleetId\":\"\",\"name\":\"" + name + "\",\"contactName\":\"张三\",\"contactMobile\":\"13800000009\",\"fleetType\":" + fleetType + "}"));
		// A reply without an id fails the test here, before any driver is sent with an empty fleet
		// id.
		assertTrue(id.find());
		for (String driverId : driverIds) {
			StandIns.request(ACCOUNT, "/AppApi/authen/fleet/addDriverToFleet.json",
					"{\"driverId\":\"" + driverId + "\",\"fleetId\":\"" + id.group(1) + "\",\"oldFleetId\":\"\",\"remark\":\"\"}");
		}
	}

	/** A certified account logs in and opens my cars from the personal centre after the given fleets are saved. */
	static ActivityController<CarManageActivity> myCars(Runnable fleets) {
		certifiedAccount(ACCOUNT, "123456");
		PersonalCenterActivity center = PersonalCenterTest.openCentre(ACCOUNT);
		// The fleets are saved after the account exists and before my cars opens, so the screen's
		// first load includes them.
		fleets.run();
		click(center, R.id.rl_mycar);
		return Robolectric.buildActivity(CarManageActivity.class, nextStarted(center, CarManageActivity.class)).setup();
	}

	/** My cars as shown: each fleet's header, then its drivers' masked names. */
	static List<String> fleets(CarManageActivity cars) {
		ExpandableListView list = (ExpandableListView) cars.findViewById(R.id.expandableListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> shown = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			View group = adapter.getGroupView(g, true, null, list);
			// A header reads as the tv_company text, a space, then tv_numbers. For example, a type
			// 1 fleet with two drivers reads [普通] 深圳车队 2.
			shown.add(text(group, R.id.tv_company) + " " + text(group, R.id.tv_numbers));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				shown.add(text(adapter.getChildView(g, c, false, null, list), R.id.tv_name));
			}
		}
		return shown;
	}

	static void untilFleets(final CarManageActivity cars, final String... expected) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Compares the whole list, order included, so an extra or missing row keeps the
				// wait going.
				return fleets(cars).equals(Arrays.asList(expected));
			}
		});
	}

	/** Fills the fleet form with the name, the contact 李四 and the type picked on the wheel, and saves it. */
	private static void save(CarAddActivity add, String name, int type) {
		type(add, R.id.et_car_name, name);
		type(add, R.id.et_connector, "李四");
		type(add, R.id.et_phone, "13912345678");
		click(add, R.id.linear_car_type);
		// The wheel index is one less than the saved fleetType. Index 1 shows as 协议车队 and is saved
		// as 2, while index 0 lists as [普通].
		wheelPick(type);
		click(add, R.id.tv_save);
	}

	/** Long-presses the driver's row in my cars and picks the menu's entry (0 remove, 1 black list), then confirms. */
	private static void driverMenu(CarManageActivity cars, int group, int child, int entry) {
		ExpandableListView list = (ExpandableListView) cars.findViewById(R.id.expandableListView);
		View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(entry);
		// Either menu entry asks for confirmation, and the positive button sends the request.
		dialog(CustomDialog.class).findViewById(R.id.widget_dialog_positive).performClick();
	}

	/** Ticks the named fleets in the fleet picker (GroupManageActivity) once its list shows them, then saves. */
	static void pickFleets(final GroupManageActivity groups, final String... names) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until every named fleet is listed; other fleets may be listed too.
				return rows(groups, R.id.tv_common).containsAll(Arrays.asList(names));
			}
		});
		ListView list = (ListView) groups.findViewById(R.id.LayoutCommonXListView$xlv);
		for (String name : names) {
			int i = rows(groups, R.id.tv_common).indexOf(name);
			// Adapter positions run one ahead of rows(), so row i's check box is found at position
			// i + 1 in a newly built row view.
			list.getAdapter().getView(i + 1, null, list).findViewById(R.id.iv_check).performClick();
		}
		// The header's right button saves the ticked fleets.
		click(groups, R.id.LayoutCommonHeaderForChildActivity$txt_right01);
	}

	@Test
	public void myCarsShowFleetsWithDriversAndRemoveOrBlackListThem() {
		CarManageActivity cars = myCars(new Runnable() {
			public void run() {
				fleet("深圳车队", 1, "D1001", "D1002");
				fleet("宁波协议", 2, "D1004");
			}
		}).get();
		// D1001, D1002 and D1004 show as *建国, *明 and *立.
		untilFleets(cars, "[普通] 深圳车队 2", "*建国", "*明", "[协议] 宁波协议 1", "*立");

		// Group 0, child 0, entry 0 removes *建国 from 深圳车队, whose count drops from 2 to 1.
		driverMenu(cars, 0, 0, 0);
		untilFleets(cars, "[普通] 深圳车队 1", "*明", "[协议] 宁波协议 1", "*立");
		toast("操作成功");
		assertFalse(StandIns.user(ACCOUNT).contains("D1001"));

		// Entry 1 black-lists *立, which leaves 宁波协议 with 0 drivers and puts the driver on the
		// black list.
		driverMenu(cars, 1, 0, 1);
		untilFleets(cars, "[普通] 深圳车队 1", "*明", "[协议] 宁波协议 0");
		assertTrue(StandIns.user(ACCOUNT).contains("\"black\":[\"D1004\"]"));
		untilRows(cars, R.id.tv_name, "*立");
	}

	@Test
	public void aFleetAddedFromMyCarsIsListed() {
		ActivityController<CarManageActivity> cars = myCars(new Runnable() {
			public void run() {
			}
		});
		// With no fleets, the empty tip shows once the first load is done, so adding starts from a
		// screen that has finished loading.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cars.get().findViewById(R.id.tv_empty_tips).getVisibility() == View.VISIBLE;
			}
		});
		click(cars.get(), R.id.tv_add_car);
		CarAddActivity add = follow(cars.get(), CarAddActivity.class);
		save(add, "盐田车队", 1);
		assertEquals("协议车队", text(add, R.id.tv_car_type));
		untilFleets(cars.get(), "[协议] 盐田车队 0");
		assertTrue(add.isFinishing());
		assertTrue(StandIns.user(ACCOUNT).contains("\"name\":\"盐田车队\",\"contactName\":\"李四\",\"contactMobile\":\"13912345678\",\"fleetType\":2"));
	}

	@Test
	public void fleetFormRefusesWhatIsMissingOrMalformedAndKeepsADuplicateOpen() {
		certifiedAccount(ACCOUNT, "123456");
		login(ACCOUNT, "123456");
		fleet("盐田车队", 1);
		CarAddActivity add = launch(CarAddActivity.class);
		// Each row gives the name, contact and phone to type before saving, plus the toast
		// expected. The checks run field by field, name first, and the fleet type comes last,
		// after the three text fields pass.
		String[][] steps = { { "", "", "", "请输入车队名称" }, { "盐田#车队", "", "", "车队名称不能含有特殊字符" },
				{ "盐田车队", "", "", "请输入联系人" }, { "盐田车队", "欧阳一二三四五六", "", "联系人姓名不能过长" },
				{ "盐田车队", "李@", "", "联系人姓名不能含有特殊字符" }, { "盐田车队", "李四", "", "请输入联系电话" },
				{ "盐田车队", "李四", "1391234", "请输入正确的联系电话" }, { "盐田车队", "李四", "13912345678", "请选择车队类型" } };
		for (String[] step : steps) {
			type(add, R.id.et_car_name, step[0]);
			type(add, R.id.et_connector, step[1]);
			type(add, R.id.et_phone, step[2]);
			click(add, R.id.tv_save);
			toast(step[3]);
		}
		// The form is valid, but StandIns already holds this name, so the screen stays open.
		save(add, "盐田车队", 0);
		settle();
		assertFalse(add.isFinishing());
		// Splitting the record on the name counts how often it appears, and the count must stay at
		// 1.
		assertEquals(1, StandIns.user(ACCOUNT).split("盐田车队").length - 1);
	}

	@Test
	public void aBlackListedDriverIsTakenOffIntoThePickedFleets() {
		ActivityController<CarManageActivity> controller = myCars(new Runnable() {
			public void run() {
				fleet("深圳车队", 1, "D1001");
				fleet("上海车队", 1);
				// D1003 is put on the black list directly, so it is already there when my cars
				// first loads.
				StandIns.request(ACCOUNT, "/AppApi/authen/fleet/modifyBlackDriver.json", "{\"driverId\":\"D1003\",\"ifBlack\":\"1\",\"fleetId\":\"\"}");
			}
		});
		CarManageActivity cars = controller.get();
		untilRows(cars, R.id.tv_name, "*强");
		assertEquals("移出", rows(cars, R.id.tv_add).get(0));
		ListView black = (ListView) cars.findViewById(R.id.LayoutCommonXListView$xlv);
		// Position 1 is the first black-listed row; the row view is not needed and is passed as
		// null.
		black.getOnItemLongClickListener().onItemLongClick(black, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		GroupManageActivity groups = follow(cars, GroupManageActivity.class);
		pickFleets(groups, "深圳车队", "上海车队");
		toast("操作成功");
		waitFinishing(groups);
		assertTrue(StandIns.user(ACCOUNT).contains("\"black\":[]"));
		// The driver taken off the black list is now in both picked fleets.
		untilFleets(cars, "[普通] 深圳车队 2", "*建国", "*强", "[普通] 上海车队 1", "*强");
		// A pause and resume reloads the screen, and the black list must come back empty.
		controller.pause().resume();
		untilRows(cars, R.id.tv_name);
	}

	@Test
	public void fleetsArePickedToMoveADriverIncludingOneAddedThere() {
		CarManageActivity cars = myCars(new Runnable() {
			public void run() {
				fleet("深圳车队", 1, "D1001");
			}
		}).get();
		untilFleets(cars, "[普通] 深圳车队 1", "*建国");
		ExpandableListView list = (ExpandableListView) cars.findViewById(R.id.expandableListView);
		list.expandGroup(0);
		// Flat position 1 of the expanded list is the first driver under group 0, and clicking it
		// opens the driver screen.
		list.performItemClick(null, 1, 0);
		DriverManageActivity driver = follow(cars, DriverManageActivity.class);
		assertEquals("深圳车队", text(driver, R.id.tv_group));
		click(driver, R.id.rl_group);
		Intent pick = nextStarted(driver, GroupManageActivity.class);
		ActivityController<GroupManageActivity> groups = Robolectric.buildActivity(GroupManageActivity.class, pick).setup();
		untilRows(groups.get(), R.id.tv_common, "深圳车队");
		click(groups.get(), R.id.LayoutCommonHeaderForChildActivity$txt_right01);
		toast("请勾选车队");
		click(groups.get(), R.id.tv_new_car);
		CarAddActivity add = follow(groups.get(), CarAddActivity.class);
		save(add, "广州车队", 0);
		waitFinishing(add);
		// The picker reloads on resume, so the new 广州车队 appears in its list.
		groups.pause().resume();
		pickFleets(groups.get(), "广州车队", "深圳车队");
		assertTrue(groups.get().isFinishing());
		shadowOf(driver).receiveResult(pick, shadowOf(groups.get()).getResultCode(), shadowOf(groups.get()).getResultIntent());
		// The group field lists 深圳车队 first, although 广州车队 was ticked first.
		assertEquals("深圳车队,广州车队", text(driver, R.id.tv_group));
		click(driver, R.id.tv_comfirm);
		// back to my cars, opened anew on top of the old one: the driver is in both fleets
		untilFleets(launch(CarManageActivity.class, nextStarted(driver, CarManageActivity.class)), "[普通] 深圳车队 1", "*建国", "[普通] 广州车队 1", "*建国");
	}

	@Test
	public void carManageSearchShowsItsSearchField() {
		CarManageSearchActivity search = launch(CarManageSearchActivity.class);
		assertEquals("搜索", text(search, R.id.LayoutCommonHeaderForChildActivity$txt_title));
		type(search, R.id.et_search, "张");
		assertEquals("张", text(search, R.id.et_search));
		click(search, R.id.LayoutCommonHeaderForChildActivity$img_left);
		assertTrue(search.isFinishing());
	}
}
