/*
 * Checks the validation rules of the order form's pickers. Each picker is launched with the
 * caller's extras plus an empty RequestSaveOrderDetail. A test clicks save, and refusal returns
 * the toast that was shown, or null once the screen finishes. After an accepted save, result reads
 * the updated order from the result intent under its class-name key. Fields are filled one at a
 * time, so each toast names the next value that is missing or out of rule.
 */
package cn.com.welnetro.merchant.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules of the order forms' pickers, each opened as a form opens it with the order being filled. */
public class ContainerShippingPickersTest extends DispatchSteps {

	/**
	 * The header's right-hand text acts as save on the freight, carrier and cabinet type screens;
	 * the other pickers use tv_save.
	 */
	private static final int SAVE = R.id.LayoutCommonHeaderForChildActivity$txt_right01;

	private static <T extends Activity> T picker(Class<T> cls, Intent extras) {
		// Copies the given extras, points them at cls and adds a fresh order, so each picker
		// starts from a blank order.
		return launch(cls, new Intent(extras).setClass(app(), cls).putExtra(RequestSaveOrderDetail.class.getName(), new RequestSaveOrderDetail()));
	}

	/** Saves; returns the toast the screen refused with, or null when it closed. */
	private static String refusal(Activity screen, int save) {
		// Clearing first keeps a toast from an earlier save from being read as this save's
		// refusal.
		ShadowToast.reset();
		click(screen, save);
		// A finishing screen means the save was accepted.
		return screen.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
	}

	private static RequestSaveOrderDetail result(Activity screen) {
		return (RequestSaveOrderDetail) shadowOf(screen).getResultIntent().getSerializableExtra(RequestSaveOrderDetail.class.getName());
	}

	@Test
	public void inputsRefuseWeightsLengthsAndNamesOutOfRule() {
		// The type extra selects the rule set: 0 with the weight title here, 3 for vehicle length,
		// 2 for the goods name and 1 for the remark.
		CommonInputActivity weight = picker(CommonInputActivity.class, new Intent().putExtra("title", "货重").putExtra("type", 0));
		assertEquals("请输入货重", refusal(weight, R.id.tv_save));
		type(weight, R.id.et_common, "05");
		assertEquals("货重不能以0开头", refusal(weight, R.id.tv_save));
		type(weight, R.id.et_common, "123");
		assertEquals(null, refusal(weight, R.id.tv_save));
		// The stored weight is not the typed text taken as is: an input of 123 comes back as 12.
		assertEquals(12, result(weight).getWeight());

		CommonInputActivity length = picker(CommonInputActivity.class, new Intent().putExtra("title", "车长").putExtra("type", 3));
		type(length, R.id.et_common, "0.0");
		assertEquals("车长必须大于0", refusal(length, R.id.tv_save));
		type(length, R.id.et_common, "9.65");
		// 9.65 has two decimal places, one more than is allowed.
		assertEquals("车长只能保留一位小数", refusal(length, R.id.tv_save));

		CommonInputActivity goods = picker(CommonInputActivity.class, new Intent().putExtra("title", "货物名称").putExtra("type", 2));
		type(goods, R.id.et_common, "钢材/木材");
		// The slash counts as a special character.
		assertEquals("货物名称不能包含特殊字符", refusal(goods, R.id.tv_save));
	}

	/** A remark of exactly 140 characters is taken. */
	@Test
	public void remarkOfTheFullLengthIsTaken() {
		CommonInputActivity remark = picker(CommonInputActivity.class, new Intent().putExtra("title", "备注").putExtra("type", 1));
		// new char[140] holds 140 NUL characters, and each one is replaced with 货, giving a
		// 140-character remark.
		String full = new String(new char[140]).replace('\0', '货');
		type(remark, R.id.et_common, full);
		assertNull(refusal(remark, R.id.tv_save));
		assertEquals(full, result(remark).getRemark());
	}

	@Test
	public void freightNeedsSettlementInvoicePriceAndTemplateUnlessByAgreement() {
		FreightInformationActivity freight = picker(FreightInformationActivity.class, new Intent());
		assertEquals("请勾选结算方式", refusal(freight, SAVE));
		click(freight, R.id.rb_cash);
		assertEquals("请选择发票", refusal(freight, SAVE));
		invoice(freight, 0);
		assertEquals("请输入价格", refusal(freight, SAVE));
		// 0350 is refused for its leading zero, although its value is 350.
		type(freight, R.id.et_real_price, "0350");
		assertEquals("价格不能以0开头", refusal(freight, SAVE));
		// 100001 is over the 99999 limit.
		type(freight, R.id.et_real_price, "100001");
		assertEquals("价格不能超过99999", refusal(freight, SAVE));
		type(freight, R.id.et_real_price, "350");
		assertEquals("请选择运费模板", refusal(freight, SAVE));
		// With rb_authen chosen, no template is required and the save goes through. The order gets
		// pay type 2, and invoice choice 0 reads as 无发票.
		click(freight, R.id.rb_authen);
		assertNull(refusal(freight, SAVE));
		assertEquals("2", result(freight).getPayType());
		assertEquals("无发票", result(freight).getInvoiceSourceValue());
	}

	@Test
	public void latestArrivalMayNotBeBeforeTheArrival() {
		ArrivalTimeActivity arrival = picker(ArrivalTimeActivity.class, new Intent());
		assertEquals("请选择到场时间", refusal(arrival, R.id.tv_save));
		click(arrival, R.id.tv_arrival_time);
		// Submitting the dialog as it opens sets the arrival time.
		dialogClick(R.id.picker_submit);
		click(arrival, R.id.tv_latest_time);
		// The index is last year's offset from the wheel's start at 1990, so the latest time falls
		// before the arrival time just set.
		wheelPick(Calendar.getInstance().get(Calendar.YEAR) - 1 - 1990);
		assertEquals("最晚到场不能早于最早到场时间", refusal(arrival, R.id.tv_save));
	}

	@Test
	public void carrierFleetsNeedAPickAllDriversDoNot() {
		SendObjectActivity carrier = picker(SendObjectActivity.class, new Intent());
		assertEquals("请勾选发送对象", refusal(carrier, SAVE));
		click(carrier, R.id.rb_protocol_driver);
		// Protocol drivers need a pick; switching to all drivers clears that need and stores
		// distribution type 0.
		assertEquals("请选择车队/司机", refusal(carrier, SAVE));
		click(carrier, R.id.rb_all_driver);
		assertNull(refusal(carrier, SAVE));
		assertEquals("0", result(carrier).getDistributionType());
	}

	/** Drivers picked, then the fleet list reopened and only a fleet picked: the order goes to that fleet alone. */
	@Test
	public void carrierRepickedAsAFleetDropsTheDriversPickedBefore() {
		// Creates fleet data through the home screen and keeps its id, for comparison with the
		// order's fleet id.
		String fleetId = fleet(home(), 1, "D1002");
		SendObjectActivity carrier = picker(SendObjectActivity.class, new Intent());
		click(carrier, R.id.rb_car_driver);
		// Drivers are picked first, so the fleet pick that follows must replace them.
		driverFoundByName(carrier);
		ProtocolCarActivity fleets = open(carrier, R.id.rl_select_car_driver, ProtocolCarActivity.class);
		final ExpandableListView groups = (ExpandableListView) fleets.findViewById(R.id.expandableListView);
		// The fleet groups load asynchronously; the first group's checkbox is ticked only once at
		// least one group exists.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
		((CheckBox) groups.getExpandableListAdapter().getGroupView(0, false, null, groups).findViewById(R.id.cb_group_check)).performClick();
		save(fleets);
		back(carrier, fleets);
		assertEquals("顺达车队", text(carrier, R.id.tv_select_car_driver));
		assertNull(refusal(carrier, SAVE));
		assertEquals(fleetId, result(carrier).getFleetId());
		// Only the fleet remains; the driver id picked earlier is dropped.
		assertNull(result(carrier).getDriverId());
	}

	/** Reopened for an order sent to fleet drivers first and saved unchanged: the fleet picked before stays. */
	@Test
	public void carrierReopenedAndSavedKeepsThePickedFleet() {
		RequestSaveOrderDetail order = new RequestSaveOrderDetail();
		// Distribution type 1 with a fleet id and name describes an order saved earlier. It is
		// launched directly rather than through picker, so these fields are not replaced by a
		// blank order.
		order.setDistributionType("1");
		order.setFleetId("F1");
		order.setCarDriver("顺达车队");
		SendObjectActivity carrier = launch(SendObjectActivity.class, new Intent(app(), SendObjectActivity.class)
				.putExtra(RequestSaveOrderDetail.class.getName(), order));
		assertEquals("顺达车队", text(carrier, R.id.tv_select_car_driver));
		assertNull(refusal(carrier, SAVE));
		assertEquals("F1", result(carrier).getFleetId());
	}

	/** Transfer at a port, then clear and transfer again: the port is gone and save asks for one. */
	@Test
	public void transferAgainAfterClearAsksForThePortAgain() {
		home(); // the feedback flows come from the server
		ImportExportActivity ie = picker(ImportExportActivity.class, new Intent());
		click(ie, R.id.rb_export);
		click(ie, R.id.rb_turn);
		click(ie, R.id.rl_customs);
		// Picks a customs port for the transfer, which the clear and transfer clicks below must
		// then discard.
		picked(ie, CustomsSelectActivity.class, ContainerShippingTest.port("C02", "蛇口海关"));
		click(ie, R.id.rb_clear);
		click(ie, R.id.rb_turn);
		final InforFeedbackActivity feedback = open(ie, R.id.rl_infor_feedback, InforFeedbackActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(feedback, R.id.tv_progress).length() > 0;
			}
		});
		// Saving the feedback screen once its progress text has loaded lets ie accept its result.
		click(feedback, R.id.tv_save);
		back(ie, feedback);
		assertEquals("", text(ie, R.id.tv_customs));
		// With the port gone, save asks for the transfer address again.
		assertEquals("请选择转关地址", refusal(ie, R.id.tv_save));
	}

	@Test
	public void importExportAndCabinetTypeRefuseMissingChoices() {
		ImportExportActivity ie = picker(ImportExportActivity.class, new Intent());
		// Each missing choice is refused in turn: direction, customs mode, then the feedback node.
		assertEquals("请勾选进出口方式", refusal(ie, R.id.tv_save));
		click(ie, R.id.rb_import);
		assertEquals("请勾选报关方式", refusal(ie, R.id.tv_save));
		click(ie, R.id.rb_clear);
		assertEquals("请选择流程反馈节点", refusal(ie, R.id.tv_save));

		CabinetTypeAndWeightActivity type = picker(CabinetTypeAndWeightActivity.class, new Intent());
		// Cabinet type is required before anything else is checked.
		assertEquals("请选择柜型", refusal(type, SAVE));
	}

	@Test
	public void templateScreenReopensWithTheSavedTemplateAndTicks() {
		home();
		FreightInformationActivity freight = picker(FreightInformationActivity.class, new Intent());
		click(freight, R.id.rb_cash);
		// Picks and saves a template. Reopening the template screen must restore its name and the
		// fees ticked in it.
		template(freight);
		FreightTemplateActivity again = open(freight, R.id.rl_template, FreightTemplateActivity.class);
		assertEquals("常用异常费用", text(again, R.id.tv_template));
		ListView fees = (ListView) again.findViewById(R.id.listView);
		// Only the second fee is expected to be ticked in the restored template.
		assertFalse(((ResultFeeType) fees.getAdapter().getItem(0)).isChecked());
		assertTrue(((ResultFeeType) fees.getAdapter().getItem(1)).isChecked());
	}
}
