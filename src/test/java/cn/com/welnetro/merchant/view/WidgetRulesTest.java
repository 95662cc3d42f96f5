/*
 * Checks rules of shared widgets on real screens: the six-box pay pad, the province-city-district
 * wheel, the options picker of the fleet form and the date-time picker of the arrival form.
 * Helpers press pad keys and turn a picker's wheels by index.
 */
package cn.com.welnetro.merchant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.address.AddressBookTest;
import cn.com.welnetro.merchant.db.DaoTableAllRegion;
import cn.com.welnetro.merchant.dispatch.ArrivalTimeActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.ordermanage.OrderManageActivity;
import cn.com.welnetro.merchant.personalcenter.CarAddActivity;
import cn.com.welnetro.merchant.wheelarea.SelectAddressActivity;
import cn.com.welnetro.merchant.whileview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WidgetRulesTest extends AppTestSupport {

	@Test
	public void payPadHandsOverTheSixthDigitOnly() {
		certifiedAccount("shipper01", "123456");
		login("shipper01", "123456");
		final List<String> handed = new ArrayList<String>();
		OrderManageActivity screen = launch(OrderManageActivity.class);
		DialogWidget pad = new DialogWidget(screen, PayPasswordViews.getInstance("", screen, new PayPasswordViews.OnPayListener() {
			public void onSurePay(String password) {
				handed.add(password);
			}

			public void onCancelPay() {
				handed.add("cancel");
			}
		}).getView());
		pad.show();
		// Keys 1, 2, 3, delete, 4, 5, blank, 6 leave 12456: five digits fill boxes 0 to 4, and
		// nothing is handed over yet.
		keys(pad, "123<45 6");
		assertEquals(0, handed.size());
		assertEquals("●", ((TextView) ((ViewGroup) pad.findViewById(R.id.widget_pay_boxes)).getChildAt(4)).getText().toString());
		// 7 completes 124567, which is handed over once; the 8 pressed after it adds nothing.
		keys(pad, "78");
		assertEquals("[124567]", handed.toString());
		pad.findViewById(R.id.widget_pay_cancel).performClick();
		assertEquals("[124567, cancel]", handed.toString());
	}

	@Test
	public void addressWheelKeepsTheCityAndDistrictOfTheTurnedProvince() {
		AddressBookTest.home();
		SelectAddressActivity wheel = launch(SelectAddressActivity.class);
		AddressBookTest.turn((WheelView) wheel.findViewById(R.id.id_city), 2);
		// Turning the province after the city must reset the city wheel to its first item.
		AddressBookTest.turn((WheelView) wheel.findViewById(R.id.id_province), 1);
		assertEquals(0, ((WheelView) wheel.findViewById(R.id.id_city)).getCurrentItem());
		click(wheel, R.id.tv_complete);
		android.content.Intent picked = shadowOf(wheel).getResultIntent();
		assertEquals("上海市", picked.getStringExtra("mCurrentCityName"));
		assertEquals("310100", picked.getStringExtra("mCurrentCityId"));
		assertEquals("浦东新区", picked.getStringExtra("mCurrentDistrictName"));
		assertEquals("310115", picked.getStringExtra("mCurrentDistrictId"));
	}

	/** Two cities with a district of the same name: the first city's district comes with its own id. */
	@Test
	public void addressWheelTellsApartDistrictsOfTheSameName() {
		DaoTableAllRegion dao = new DaoTableAllRegion(AddressBookTest.home());
		// Both cities name a district 鼓楼区; the first city's district must come back with 320106,
		// not 320302.
		dao.insertAllRegion("{'datas':[{'regionId':'320000','regionName':'江苏省','children':["
				+ "{'regionId':'320100','regionName':'南京市','children':[{'regionId':'320106','regionName':'鼓楼区'}]},"
				+ "{'regionId':'320300','regionName':'徐州市','children':[{'regionId':'320302','regionName':'鼓楼区'}]}]}]}");
		dao.closeDao();
		SelectAddressActivity wheel = launch(SelectAddressActivity.class);
		// Completed without turning, the result is expected to be the first city and its district.
		click(wheel, R.id.tv_complete);
		android.content.Intent picked = shadowOf(wheel).getResultIntent();
		assertEquals("南京市 鼓楼区 320106", picked.getStringExtra("mCurrentCityName") + " " + picked.getStringExtra("mCurrentDistrictName")
				+ " " + picked.getStringExtra("mCurrentDistrictId"));
	}

	@Test
	public void optionsPickerHandsOverTheOptionConfirmedOnly() {
		CarAddActivity form = launch(CarAddActivity.class);
		type(form, R.id.et_car_name, "顺达车队");
		type(form, R.id.et_connector, "周七");
		type(form, R.id.et_phone, "13700000000");
		click(form, R.id.linear_car_type);
		turn(0, 1);
		// Turning the first wheel and then cancelling must leave the type unset, so saving shows
		// the toast asking for a fleet type.
		dialogClick(R.id.picker_cancel);
		click(form, R.id.tv_save);
		assertEquals("请选择车队类型", ShadowToast.getTextOfLatestToast());
		click(form, R.id.linear_car_type);
		// Submitting the reopened picker is expected to fill tv_car_type with 协议车队.
		dialogClick(R.id.picker_submit);
		assertEquals("协议车队", text(form, R.id.tv_car_type));
	}

	@Test
	public void timePickerDaysFollowTheMonth() {
		RequestSaveOrderDetail order = new RequestSaveOrderDetail();
		order.setArriveTime("2017-01-31 08:30:00");
		order.setArriveTimeLatest("2017-02-01 08:30:00");
		ArrivalTimeActivity form = launch(ArrivalTimeActivity.class, new android.content.Intent(app(), ArrivalTimeActivity.class)
				.putExtra(RequestSaveOrderDetail.class.getName(), order));
		click(form, R.id.tv_arrival_time);
		// Turning the month wheel once moves January to February 2017, which has 28 days, so the
		// day wheel shrinks and day 31 is expected to land on 28.
		turn(1, 1);
		assertEquals(28, ((WheelView) wheels().getChildAt(2)).getAdapter().getItemsCount());
		dialogClick(R.id.picker_submit);
		assertEquals("2017-02-28 08:30", text(form, R.id.tv_arrival_time));
		click(form, R.id.tv_save);
		// The earliest time is now 28 February, after the latest time of 1 February, so saving is
		// refused with a toast and the screen stays open.
		assertEquals("最晚到场不能早于最早到场时间", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	/** Presses the pad's keys: digits, '<' the delete key, ' ' the blank key. */
	public static void keys(Dialog pad, String keys) {
		ViewGroup rows = (ViewGroup) pad.findViewById(R.id.widget_pay_keys);
		for (char c : keys.toCharArray()) {
			// Keys are numbered row by row, three to a row: '1' to '9' give 0 to 8, blank gives 9,
			// '0' gives 10 and delete gives 11. For example, '<' is 11, which is row 11/3 = 3,
			// column 11%3 = 2.
			int k = c == '<' ? 11 : c == ' ' ? 9 : c == '0' ? 10 : c - '1';
			((ViewGroup) rows.getChildAt(k / 3)).getChildAt(k % 3).performClick();
		}
	}

	static ViewGroup wheels() {
		// The wheel container of the dialog shown last; its children are the wheels in index
		// order.
		return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.picker_wheels);
	}

	/** Drags the wheel of the shown picker up by the number of items. */
	static void turn(int wheel, int items) {
		AddressBookTest.turn((WheelView) wheels().getChildAt(wheel), items);
	}
}
