/*
 * Checks the driver's order list screen against the server. Orders are created straight through
 * the add endpoint, the activity loads them in the background, and the test waits for the list. A
 * long press with a confirmed dialog then deletes the top row both on screen and on the server,
 * and an account with no orders shows the no_data view.
 */
package com.edu.driver;

import static com.edu.driver.GoodsMapTest.orders;
import static com.edu.driver.SelectLocationTest.row;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.edu.driver.ui.activity.CarOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The driver's orders: listed, deleted by a long press, or none. */
public class CarOrderTest extends BackendTest {

	@Test
	public void ordersAreListedAndALongPressDeletesOne() throws Exception {
		String token = signIn("13900000031", true);
		// Two orders of type 6 and one of type 3 are added, and only the two of type 6 are
		// expected in the list.
		post("/app/mnorder/add.htm", "data", "{\"type\":6,\"state\":10,\"fromAddr\":\"北京站\",\"toAddr\":\"天津站\"}",
				"appToken", token);
		post("/app/mnorder/add.htm", "data", "{\"type\":6,\"state\":10,\"fromAddr\":\"国贸商城\"}", "appToken", token);
		post("/app/mnorder/add.htm", "data", "{\"type\":3,\"fromAddr\":\"路线\"}", "appToken", token);
		// The first type-6 order from the server is the one added second, the one whose creation
		// time the top row must show.
		JsonObject newest = orders(token, 6).get(0).getAsJsonObject();

		CarOrderActivity a = Robolectric.buildActivity(CarOrderActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lstV_car_order);
		waitUntil(() -> list.getCount() == 2);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(newest.get("createdTime").getAsLong())),
				row(list, 0, R.id.txtV_date));
		// An order without a destination shows 暂无 after the dash.
		assertEquals("国贸商城 —— 暂无", row(list, 0, R.id.txtV_route));
		assertEquals("京A12345", row(list, 0, R.id.txtV_carnumber));
		assertEquals("北京站 —— 天津站", row(list, 1, R.id.txtV_route));
		assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());

		// Long-pressing position 0 opens a confirm dialog; its positive button deletes that order.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list.getCount() == 1);
		assertEquals("北京站 —— 天津站", row(list, 0, R.id.txtV_route));
		// The server dropped the deleted order too, leaving only the 北京站 one.
		assertEquals(1, orders(token, 6).size());
		assertEquals("北京站", orders(token, 6).get(0).getAsJsonObject().get("fromAddr").getAsString());
	}

	@Test
	public void noOrdersShowTheNoDataView() throws Exception {
		signIn("13900000032", true);
		final CarOrderActivity a = Robolectric.buildActivity(CarOrderActivity.class).setup().get();
		// The list loads asynchronously, so the test waits until the no_data view has been shown.
		waitUntil(() -> a.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) a.findViewById(R.id.lstV_car_order)).getCount());
	}
}
