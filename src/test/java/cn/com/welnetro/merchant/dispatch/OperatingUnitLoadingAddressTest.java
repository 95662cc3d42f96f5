/*
 * Checks the operating-unit and loading-address pickers against addresses saved through the server
 * first. Saving with a pick missing leaves a toast naming it. Picks show as contact, phone and
 * full address. An ordinary delivery needs both operating units or neither, and at most five
 * loading addresses are kept.
 */
package cn.com.welnetro.merchant.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.address.AddressManageActivity;
import cn.com.welnetro.merchant.main.MainActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OperatingUnitLoadingAddressTest extends DispatchSteps {

	@Test
	public void operatingUnitsArePickedFromTheSavedAddresses() {
		MainActivity home = home();
		address(home, "0", "赵六", "工业路8号");
		address(home, "0", "钱七", "科苑路2号");
		address(home, "1", "王五", "科技园1号");
		ContainerShippingActivity form = containerForm(home);
		OperatingUnitSelectActivity units = open(form, R.id.rl_operating_unit, OperatingUnitSelectActivity.class);
		save(units);
		// Saving with nothing picked is refused with a toast naming the first missing address.
		assertEquals("请选择领取作业单地址", ShadowToast.getTextOfLatestToast());
		// The list holds only the two type-0 addresses. Position 2 gives the first one saved and
		// position 1 the second, as the names asserted below show.
		tick(units, R.id.rl_receive_operating_unit, AddressManageActivity.class, 2, 2);
		assertEquals("赵六", text(units, R.id.tv_receive_operating_unit_name));
		assertEquals("广东省深圳市南山区工业路8号", text(units, R.id.tv_receive_operating_unit_detail));
		save(units);
		assertEquals("请选择还作业单地址", ShadowToast.getTextOfLatestToast());
		tick(units, R.id.rl_return_operating_unit, AddressManageActivity.class, 2, 1);
		assertEquals("钱七", text(units, R.id.tv_return_operating_unit_name));
		save(units);
		back(form, units);
		assertEquals("赵六 13900000008 广东省深圳市南山区工业路8号", text(form, R.id.tv_receive_operating_unit_infor));
		assertEquals("钱七 13900000008 广东省深圳市南山区科苑路2号", text(form, R.id.tv_return_operating_unit_infor));
	}

	@Test
	public void operatingUnitsOfAnOrdinaryDeliveryAreBothOrNone() {
		MainActivity home = home();
		address(home, "0", "赵六", "工业路8号");
		// Launched directly with isShowData false and a blank order. Under these extras, picking
		// one unit alone is refused, but picking none finishes with no book address.
		Intent asked = new Intent(home, OperatingUnitSelectActivity.class).putExtra("isShowData", false)
				.putExtra(RequestSaveOrderDetail.class.getName(), new RequestSaveOrderDetail());
		OperatingUnitSelectActivity units = launch(OperatingUnitSelectActivity.class, asked);
		tick(units, R.id.rl_receive_operating_unit, AddressManageActivity.class, 1, 1);
		save(units);
		assertEquals("请选择领还作业单地址", ShadowToast.getTextOfLatestToast());
		assertFalse(units.isFinishing());
		// The same intent is relaunched so the screen starts with nothing picked.
		units = launch(OperatingUnitSelectActivity.class, asked);
		save(units);
		RequestSaveOrderDetail order = (RequestSaveOrderDetail) shadowOf(units).getResultIntent()
				.getSerializableExtra(RequestSaveOrderDetail.class.getName());
		assertNull(order.getBookAddress());
	}

	@Test
	public void loadingAddressesArePickedFromTheSavedAddressesFiveAtMost() {
		MainActivity home = home();
		address(home, "1", "王五", "科技园1号");
		address(home, "0", "赵六", "工业路8号");
		// Five more goods addresses make six in the list. The type-0 address is left out, so the
		// count is 6.
		for (int i = 2; i <= 6; i++) {
			address(home, "1", "联系人" + i, "路" + i);
		}
		ContainerShippingActivity form = containerForm(home);
		// Position 6 is the first goods address saved. A single pick shows in full, while two or
		// more show only as a count.
		tick(form, R.id.rl_loading_address, AddressManageActivity.class, 6, 6);
		assertEquals("王五 13900000008 广东省深圳市南山区科技园1号", text(form, R.id.tv_loading_address_infor));
		tick(form, R.id.rl_loading_address, AddressManageActivity.class, 6, 5, 6);
		assertEquals("2个", text(form, R.id.tv_loading_address));
		// Ticking all six leaves a toast, and only five are kept.
		tick(form, R.id.rl_loading_address, AddressManageActivity.class, 6, 1, 2, 3, 4, 5, 6);
		assertEquals("最多只能选择5个地址", ShadowToast.getTextOfLatestToast());
		assertEquals("5个", text(form, R.id.tv_loading_address));
	}
}
