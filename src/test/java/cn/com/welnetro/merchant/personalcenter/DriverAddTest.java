/*
 * Tests adding a driver to a fleet from my cars. The search screen lists the drivers StandIns
 * knows and a search term narrows them. The add button opens the driver screen, where a fleet must
 * be picked before confirming. The second test opens the driver screen directly with a fleet id
 * that StandIns does not hold, and checks that the refusal takes the loading dialog down.
 */
package cn.com.welnetro.merchant.personalcenter;

import static cn.com.welnetro.merchant.personalcenter.FleetTest.fleet;
import static cn.com.welnetro.merchant.personalcenter.FleetTest.myCars;
import static cn.com.welnetro.merchant.personalcenter.FleetTest.pickFleets;
import static cn.com.welnetro.merchant.personalcenter.FleetTest.untilFleets;
import static cn.com.welnetro.merchant.personalcenter.WalletTest.ACCOUNT;
import static cn.com.welnetro.merchant.personalcenter.WalletTest.untilRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.model.ResultDriverDatas;
import cn.com.welnetro.merchant.utils.JSONUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Finding drivers the server knows and adding one, with its rating, to a fleet. */
public class DriverAddTest extends AppTestSupport {

	/**
	 * Reads the stars shown on a RatingBar inside the given view, as a float such as 4.5.
	 */
	private static float rating(View view, int id) {
		return ((RatingBar) view.findViewById(id)).getRating();
	}

	@Test
	public void driverFoundBySearchIsAddedToThePickedFleet() {
		CarManageActivity cars = myCars(new Runnable() {
			public void run() {
				fleet("深圳车队", 1);
				fleet("上海车队", 1);
			}
		}).get();
		click(cars, R.id.tv_add_driver);
		DriverAddActivity search = follow(cars, DriverAddActivity.class);
		// Before any search the list shows all four masked names; searching for 沪A leaves only *强.
		untilRows(search, R.id.tv_name, "*建国", "*明", "*强", "*立");
		type(search, R.id.et_driver_search, "沪A");
		click(search, R.id.tv_search);
		untilRows(search, R.id.tv_name, "*强");
		ListView list = (ListView) search.findViewById(R.id.LayoutCommonXListView$xlv);
		// Position 1 holds the only result, because adapter positions run one ahead of the rows
		// that untilRows reads.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(5f, rating(row, R.id.rtb_traffic_safety), 0);
		assertEquals(4.5f, rating(row, R.id.rtb_standard_operation), 0);
		assertEquals("已认证", text(row, R.id.tv_authentication));
		row.findViewById(R.id.tv_add).performClick();

		DriverManageActivity driver = follow(search, DriverManageActivity.class);
		assertEquals("*强", text(driver, R.id.tv_name));
		assertEquals("12", text(driver, R.id.tv_age));
		assertEquals("310", text(driver, R.id.tv_orders));
		assertEquals(5f, rating(driver.getWindow().getDecorView(), R.id.rtb_service_attitude), 0);
		assertEquals(4.5f, rating(driver.getWindow().getDecorView(), R.id.rtb_standard_operation), 0);
		// Confirming without a fleet is refused with a toast asking for a group.
		click(driver, R.id.tv_comfirm);
		toast("请选择分组");
		click(driver, R.id.rl_group);
		Intent pick = nextStarted(driver, GroupManageActivity.class);
		GroupManageActivity groups = launch(GroupManageActivity.class, pick);
		pickFleets(groups, "上海车队");
		// The picker's result is handed back by hand, which fills in the driver's group field.
		shadowOf(driver).receiveResult(pick, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
		assertEquals("上海车队", text(driver, R.id.tv_group));
		type(driver, R.id.et_remark, "港区熟手");
		click(driver, R.id.tv_comfirm);
		Intent back = nextStarted(driver, CarManageActivity.class);
		// The return to my cars clears the screens above the existing one instead of stacking a
		// new list on top.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		toast("操作成功");
		assertTrue(driver.isFinishing());
		// The remark is kept under the driver's id in the account record.
		assertTrue(StandIns.user(ACCOUNT).contains("{\"D1003\":\"港区熟手\"}"));
		untilFleets(launch(CarManageActivity.class, back), "[普通] 深圳车队 0", "[普通] 上海车队 1", "*强");
	}

	/** A driver opened from a fleet the server no longer has: the refusal shows and the loading dialog goes down. */
	@Test
	public void refusedAddTakesTheLoadingDialogDown() {
		certifiedAccount(ACCOUNT, "123456");
		login(ACCOUNT, "123456");
		// The driver and the fleet come in as intent extras. The driver is parsed from JSON into
		// the model the screen reads.
		DriverManageActivity driver = launch(DriverManageActivity.class, new Intent(app(), DriverManageActivity.class)
				.putExtra(ResultDriverDatas.class.getName(), JSONUtil.parseToJavaBean("{'userId':'D1003','realName':'王强'}", ResultDriverDatas.class))
				.putExtra("fleetId", "F404").putExtra("fleetName", "上海车队"));
		click(driver, R.id.tv_comfirm);
		// The dialog is taken right after the click, before the refusal arrives, so the check
		// below looks at the same dialog.
		final Dialog loading = ShadowDialog.getLatestDialog();
		toast("司机或车队不存在");
		assertFalse(loading.isShowing());
	}
}
