/*
 * Tests SelectLocationActivity. Its list first shows the place history kept in the app's database,
 * and a search replaces it with the server's matches. Picking a row returns the place with result
 * code 1 and adds it to the history. open starts the screen as a caller would, with a current
 * location and city; row is also used by RouteTest.
 */
package com.edu.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.driver.dao.LocationHistory;
import com.edu.driver.database.DatabaseHelper;
import com.edu.driver.ui.activity.SelectLocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Selecting a location: the history, a keyword search, the located position. */
public class SelectLocationTest extends BackendTest {

	/**
	 * Builds the row view fresh from the adapter, with no view to reuse, so it reads what the list
	 * would show without laying the list out.
	 */
	static String row(ListView list, int position, int id) {
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static SelectLocationActivity open() {
		Intent intent = new Intent().putExtra("CurrentLocation", "北京市东城区东长安街").putExtra("CurrentCity", "北京市");
		return Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
	}

	static void search(SelectLocationActivity a, String keyword) {
		((EditText) a.findViewById(R.id.edTxt_search_location)).setText(keyword);
		a.findViewById(R.id.btn_search_location).performClick();
	}

	@Test
	public void searchedPlaceIsPickedAndKeptNewestFirst() throws Exception {
		// Writes one history row into the app's own database before the screen opens, so the list
		// starts with exactly that row.
		DatabaseHelper db = new DatabaseHelper(MyApplication.getContext(), "logistics.db3", 1);
		new LocationHistory(db).insert("北京站", "39.9029", "116.427", "东城区");
		db.close();
		SelectLocationActivity a = open();
		final ListView list = (ListView) a.findViewById(R.id.lstV_locations);
		assertEquals(1, list.getCount());
		assertEquals("北京站", row(list, 0, R.id.txtV_location_name));

		search(a, "西单");
		// The server's place search returns no district, so 西城区 can only come from a later
		// geocoder reply. Waiting for it makes sure the row is complete before it is picked.
		waitUntil(() -> list.getCount() == 1 && "西城区".equals(row(list, 0, R.id.txtV_location_district)));
		assertEquals("西单大悦城", row(list, 0, R.id.txtV_location_name));
		shadowOf(list).performItemClick(0);
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		Intent picked = shadowOf(a).getResultIntent();
		assertEquals("西单大悦城", picked.getStringExtra("CurrentLocation"));
		// These are the coordinates of 西单大悦城 in the server's place list.
		assertEquals(39.9110, picked.getDoubleExtra("CurrentLatitude", 0), 1e-6);
		assertEquals(116.3730, picked.getDoubleExtra("CurrentLongitude", 0), 1e-6);

		// A second screen shows the history: two rows now, with the new pick first and stored with
		// its district.
		ListView history = (ListView) open().findViewById(R.id.lstV_locations);
		assertEquals(2, history.getCount());
		assertEquals("西单大悦城", row(history, 0, R.id.txtV_location_name));
		assertEquals("西城区", row(history, 0, R.id.txtV_location_district));
		assertEquals("北京站", row(history, 1, R.id.txtV_location_name));
	}

	@Test
	public void unknownPlaceSaysNotFound() throws Exception {
		DatabaseHelper db = new DatabaseHelper(MyApplication.getContext(), "logistics.db3", 1);
		new LocationHistory(db).insert("北京站", "39.9029", "116.427", "东城区");
		db.close();
		SelectLocationActivity a = open();
		// No place name or address on the server contains this keyword, so the search finds
		// nothing.
		search(a, "火星基地");
		waitUntil(() -> "未找到对应位置".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!a.isFinishing());
		// the places shown before stay, and can be picked
		ListView list = (ListView) a.findViewById(R.id.lstV_locations);
		assertEquals("北京站", row(list, 0, R.id.txtV_location_name));
		shadowOf(list).performItemClick(0);
		assertEquals("北京站", shadowOf(a).getResultIntent().getStringExtra("CurrentLocation"));
	}

	@Test
	public void placeIsPickedWithoutItsDistrictWhenTheLookupFails() throws Exception {
		// Only /place/v2/search gets a real reply here: one result with a name and a location, but
		// no address or district.
		answerAll("", "/place/v2/search",
				"{\"status\":0,\"results\":[{\"name\":\"西单大悦城\",\"location\":{\"lat\":39.911,\"lng\":116.373}}]}");
		SelectLocationActivity a = open();
		final ListView list = (ListView) a.findViewById(R.id.lstV_locations);
		search(a, "西单");
		waitUntil(() -> list.getCount() == 1);
		shadowOf(list).performItemClick(0);
		assertTrue(a.isFinishing());
		assertEquals("西单大悦城", shadowOf(a).getResultIntent().getStringExtra("CurrentLocation"));
	}

	@Test
	public void currentLocationLabelReturnsTheLocatedPosition() throws Exception {
		// The located position comes from these properties. They are cleared in finally so no
		// later test sees them.
		System.setProperty("location.lat", "39.9092");
		System.setProperty("location.lon", "116.4114");
		try {
			final SelectLocationActivity a = open();
			a.findViewById(R.id.label_location).performClick();
			waitUntil(() -> a.isFinishing());
			Intent located = shadowOf(a).getResultIntent();
			assertEquals(1, shadowOf(a).getResultCode());
			// The label returns the location text the screen was opened with, not a looked-up
			// address, together with the located coordinates.
			assertEquals("北京市东城区东长安街", located.getStringExtra("CurrentLocation"));
			assertEquals(39.9092, located.getDoubleExtra("CurrentLatitude", 0), 1e-6);
			assertEquals(116.4114, located.getDoubleExtra("CurrentLongitude", 0), 1e-6);
		} finally {
			System.clearProperty("location.lat");
			System.clearProperty("location.lon");
		}
	}
}
