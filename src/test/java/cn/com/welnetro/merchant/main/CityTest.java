/*
 * Tests the city picker that the home header opens. Each test locates the device, opens the
 * certified home and taps the header to launch CityListActivity from the intent the home started.
 * It then picks a city in one of four ways: the hot-city grid, the letter index, the located-city
 * row, or search. The picker's result is handed back to MainActivity, which must then show that
 * city and its weather. cityList sets the shared fields main and asked, and backHome reads them,
 * so backHome needs a cityList call earlier in the same test.
 */
package cn.com.welnetro.merchant.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.com.welnetro.merchant.AppTestSupport;
import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.model.Region;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Installs the Geocoder shadow from MainTest, so reverse geocoding names whichever city
 * MainTest.locateIn last set.
 */
@Config(shadows = MainTest.Locality.class)
public class CityTest extends AppTestSupport {

	/**
	 * The home that opened the list, kept so that backHome can deliver the list's result to it.
	 */
	private MainActivity main;
	/**
	 * The exact intent the home started for the list; receiveResult needs this same intent to
	 * match the home's request.
	 */
	private Intent asked;

	/** The home located in Shenzhen, then its header city tapped: the city list, loaded. */
	private CityListActivity cityList() {
		MainTest.locateIn("深圳市");
		main = MainTest.certifiedHome("shipper01");
		// The temperature appears only once the home has located itself and loaded the weather, so
		// waiting here keeps the header tap from racing that work.
		waitForText(main, R.id.main_activity_weather$temperature, "22 ~ 28℃");
		click(main, R.id.LayoutCommonHeaderForChildActivity$img_left);
		asked = nextStarted(main, CityListActivity.class);
		final CityListActivity list = launch(CityListActivity.class, asked);
		// The list's adapter is set when its data has loaded; rows read before that would find no
		// adapter.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) list.findViewById(R.id.listview)).getAdapter() != null;
			}
		});
		return list;
	}

	/** Hands the city list's answer back to the home and waits for the chosen city's weather. */
	private void backHome(CityListActivity list, String city, String temperature) {
		// Stands in for the list finishing: whatever result code and intent the list set are
		// delivered to the home as the answer to asked.
		shadowOf(main).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(city, text(main, R.id.LayoutCommonHeaderForChildActivity$txt_left));
		waitForText(main, R.id.main_activity_weather$temperature, temperature);
	}

	@Test
	public void hotCityGoesBackWithItsWeather() {
		CityListActivity list = cityList();
		assertEquals("定位城市：深圳市", text(list, R.id.item_location));
		GridView hot = (GridView) list.findViewById(R.id.gridView);
		assertEquals(4, hot.getAdapter().getCount());
		// Position 2 is the third of the four hot cities; the position also serves as the row id.
		hot.performItemClick(null, 2, 2);
		backHome(list, "上海市", "8 ~ 14℃");
	}

	@Test
	public void letterIndexJumpsToItsCitiesAndARowGoesBack() {
		CityListActivity list = cityList();
		ListView rows = (ListView) list.findViewById(R.id.listview);
		View letters = list.findViewById(R.id.letterListView);
		// Touching the letter bar moves the list's selection to the first city under that letter.
		touch(letters, 16); // "N"
		int row = rows.getSelectedItemPosition();
		assertEquals("宁波市", ((Region) rows.getItemAtPosition(row)).getRegionName());
		touch(letters, 0); // "定位": the located city's row
		assertEquals(0, rows.getSelectedItemPosition());
		// Clicks the row found under N, not the current selection, which the jump to index 0 has
		// just moved to position 0.
		rows.performItemClick(null, row, row);
		backHome(list, "宁波市", "9 ~ 15℃");
	}

	/** Touches the letter bar at the index-th of its 29 entries. */
	private static void touch(View letters, int index) {
		// Aims at the vertical centre of the index-th of 29 equal bands: for a 290-pixel bar and
		// index 16, y = 290 × 16.5 / 29 = 165.
		float y = letters.getHeight() * (index + 0.5f) / 29;
		// Sends a lone ACTION_DOWN at x = 5 with no meta state; the test relies on the bar acting
		// on the down event alone.
		letters.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		// Runs the main looper's pending work, so the selection the touch causes is in place
		// before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void locatedCityGoesBack() {
		CityListActivity list = cityList();
		click(list, R.id.item_location);
		backHome(list, "深圳市", "22 ~ 28℃");
	}

	@Test
	public void searchNarrowsAndItsChoiceGoesBackThroughTheList() {
		CityListActivity list = cityList();
		click(list, R.id.search);
		Intent searchAsked = nextStarted(list, CitySearchActivity.class);
		CitySearchActivity search = launch(CitySearchActivity.class, searchAsked);
		ListView found = (ListView) search.findViewById(R.id.listview);
		// Each call to type replaces the query. The test expects two matches for the Chinese
		// character, one for the upper-case pinyin, and an empty list for an empty query.
		type(search, R.id.search, "州");
		assertEquals(2, found.getAdapter().getCount());
		type(search, R.id.search, "GUANG");
		assertEquals(1, found.getAdapter().getCount());
		type(search, R.id.search, "");
		assertEquals(0, found.getAdapter().getCount());
		type(search, R.id.search, "hangzhou");
		found.performItemClick(null, 0, 0);
		// The search's choice travels in two steps: first back to the list, which then sets its
		// own result for backHome to hand to the home.
		shadowOf(list).receiveResult(searchAsked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		backHome(list, "杭州市", "7 ~ 13℃");
	}
}
