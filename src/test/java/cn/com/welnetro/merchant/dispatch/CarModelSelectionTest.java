/*
 * Opens the vehicle type screen, waits for its four types, and searches with one character until a
 * single match is left. It then taps that row and checks that the screen finishes with RESULT_OK
 * and returns the chosen ResultVehicleGetVehicleTypeList, named 冷藏车, as a serializable extra keyed
 * by its class name.
 */
package cn.com.welnetro.merchant.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.model.ResultVehicleGetVehicleTypeList;

import java.util.concurrent.Callable;

import org.junit.Test;

public class CarModelSelectionTest extends DispatchSteps {

	@Test
	public void listsSearchesAndReturnsTheVehicleTypePicked() {
		home();
		CarModelSelectionActivity screen = launch(CarModelSelectionActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		// The list fills asynchronously, so the count is polled rather than read once; the same
		// holds after the search.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 4;
			}
		});
		type(screen, R.id.LayoutCommonSearchBar$edit_search, "冷");
		click(screen, R.id.LayoutCommonSearchBar$txt_search);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		tapRow(screen, R.id.listView, 0);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("冷藏车", ((ResultVehicleGetVehicleTypeList) shadowOf(screen).getResultIntent()
				.getSerializableExtra(ResultVehicleGetVehicleTypeList.class.getName())).getName());
	}
}
