/*
 * Tests the driver's goods map in DriverSearcchGoodsActivity under Robolectric, with a backend
 * behind it. A shipper posts goods through the kdwl endpoints, and the screen goes online and
 * draws markers. The tests click markers until the goods' info window appears, then press its
 * contact button, return a call result and accept the confirmation dialog. Every wait polls toast
 * text or the info window, since replies come in off the main thread. The server keeps its state
 * across calls, so each test uses its own phone numbers; the order state is read back through
 * getOrder.htm.
 */
package com.edu.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.driver.dao.ContactDao;
import com.edu.driver.database.DatabaseHelper;
import com.edu.driver.ui.activity.DriverSearcchGoodsActivity;
import com.edu.driver.ui.activity.GetGoodsActivity;
import com.edu.driver.ui.activity.PersonActivity;
import com.edu.driver.ui.activity.SelectLocationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Finding goods on the map and taking them. */
public class GoodsMapTest extends BackendTest {

	/** A shipper posts goods through kdwl (login.do, addgoods.do); returns the goods' id. */
	static String postGoods(String shipper, String title, String from, double lat, double lon) throws Exception {
		// login.do needs an existing member, so the shipper is registered first; the rslt it
		// returns is then sent as the authkey of addgoods.do.
		registerDriver(shipper, "123456", false);
		String key = post("/kdwl/api/anon/login.do", "mobile", shipper, "password", "123456").get("rslt").getAsString();
		// All times are epoch milliseconds: the delivery window runs from now to now plus 86400000
		// (one day), and the waiting window lasts 3600000 (one hour).
		long now = System.currentTimeMillis();
		// Numbers are sent as strings by concatenating them with "", so a latitude of 39.9149 goes
		// out as "39.9149". The goods id is read from rslt.
		return post("/kdwl/api/member/addgoods.do", "authkey", key, "title", title, "from_address", from,
				"to_address", "天津市和平区", "from_lat", "" + lat, "from_lon", "" + lon, "capacity", "5",
				"volume", "12", "amount", "3", "phone1", shipper, "comments", "易碎品",
				"from_time", "" + now, "to_time", "" + (now + 86400000L), "wait_from_time", "" + now,
				"wait_to_time", "" + (now + 3600000L)).get("rslt").getAsString();
	}

	/** The orders of a type that the server holds for this driver. */
	static JsonArray orders(String token, int type) throws Exception {
		// The type travels inside a JSON string in the data field. The tests read type 6 for
		// orders this driver has taken, and type 0 to check that taken goods are no longer listed.
		return post("/app/mnorder/getOrder.htm", "data", "{\"type\":" + type + "}", "appToken", token)
				.getAsJsonArray("content");
	}

	/** The order of the list with this id. */
	static JsonObject find(JsonArray list, String moid) {
		// Linear scan that returns the first order whose moid matches; null when none does, which
		// is what the first test asserts for goods it has taken.
		for (JsonElement e : list) {
			if (moid.equals(e.getAsJsonObject().get("moid").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The map view holds the markers as ImageView children, and the info window of the last
	 * clicked marker sits in the same group.
	 */
	static ViewGroup map(Activity a) {
		return (ViewGroup) a.findViewById(R.id.id_bmapView);
	}

	/** Clicks the markers until one shows the info window of goods from this address; null if none. */
	static View openInfoWindow(Activity a, String from) {
		// The markers are gathered before any click, because a click puts an info window into this
		// same group and would change the child count during the loop.
		List<View> markers = new ArrayList<View>();
		for (int i = 0; i < map(a).getChildCount(); i++) {
			if (map(a).getChildAt(i) instanceof ImageView) {
				markers.add(map(a).getChildAt(i));
			}
		}
		for (View marker : markers) {
			marker.performClick();
			// Looks up the address field of whichever info window the click just opened; the
			// "出发地：" prefix is the label the window puts before the address.
			TextView shown = (TextView) map(a).findViewById(R.id.txtV_from_address);
			if (shown != null && shown.getText().toString().equals("出发地：" + from)) {
				// The window's root is two levels above the text view, and callers search that
				// root for its other fields and for the contact button.
				return (View) shown.getParent().getParent();
			}
		}
		return null;
	}

	static boolean online(String phone) throws Exception {
		// Queries around a fixed point near the posted goods. A phone that is not in the reply
		// counts as offline.
		for (JsonElement e : post("/kdwl/api/anon/aroundcartravelnow.do", "lat", "39.915", "lon", "116.404").getAsJsonArray("rslt")) {
			JsonObject row = e.getAsJsonObject();
			if (phone.equals(row.getAsJsonObject("carDetail").get("phone").getAsString())) {
				return row.get("isOnline").getAsInt() == 1;
			}
		}
		return false;
	}

	@Test
	public void driverFindsGoodsNearbyAndTakesThem() throws Exception {
		String token = signIn("13900000001", true);
		final String moid = postGoods("13900000002", "钢材五吨", "北京市东城区王府井大街", 39.9149, 116.4107);
		final DriverSearcchGoodsActivity a = Robolectric.buildActivity(DriverSearcchGoodsActivity.class).setup().get();
		// Both conditions are needed: the online toast and the goods markers come from separate
		// replies that can arrive in either order.
		waitUntil(() -> "上线成功".equals(ShadowToast.getTextOfLatestToast()) && openInfoWindow(a, "北京市东城区王府井大街") != null);
		assertEquals("北京市东城区东长安街", text(a.getWindow().getDecorView(), R.id.txtV_location));
		assertTrue(online("13900000001"));

		View info = openInfoWindow(a, "北京市东城区王府井大街");
		assertEquals("目的地：天津市和平区", text(info, R.id.txtV_to_address));
		assertEquals("载重/体积：5.0t/12.0m³", text(info, R.id.txtV_capacity_volumn));

		// The contact button starts a call for a result, and the shadow keeps that intent so the
		// test can inspect it. The same click also saves the shipper as a contact under the goods'
		// title.
		info.findViewById(R.id.btn_contact).performClick();
		ShadowActivity.IntentForResult call = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CALL, call.intent.getAction());
		assertEquals("tel:13900000002", call.intent.getDataString());
		Map<String, Object> contact = lastContact();
		assertEquals("钢材五吨", contact.get("ContactName"));
		assertEquals("13900000002", contact.get("ContactPhone"));

		// The dialog appears only after a RESULT_OK comes back for the call, which is why the
		// confirmation step needs this line.
		shadowOf(a).receiveResult(call.intent, Activity.RESULT_OK, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("钢材五吨:13900000002", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
		// Once the order succeeds, the screen reloads the goods, and the taken goods lose their
		// marker.
		waitUntil(() -> openInfoWindow(a, "北京市东城区王府井大街") == null);

		JsonObject mine = orders(token, 6).get(0).getAsJsonObject();
		assertEquals("北京市东城区王府井大街", mine.get("fromAddr").getAsString());
		assertEquals("13900000002", mine.get("mobile").getAsString());
		assertNull(find(orders(token, 0), moid));
	}

	@Test
	public void goodsAlreadyTakenByAnotherDriverAreNotOrdered() throws Exception {
		String token = signIn("13900000003", true);
		String other = registerDriver("13900000004", "123456", true);
		String moid = postGoods("13900000005", "家具", "北京市东城区帅府园", 39.9128, 116.4168);
		final DriverSearcchGoodsActivity a = Robolectric.buildActivity(DriverSearcchGoodsActivity.class).setup().get();
		waitUntil(() -> "上线成功".equals(ShadowToast.getTextOfLatestToast()) && openInfoWindow(a, "北京市东城区帅府园") != null);
		// an error page in place of the reply fails the order as well
		answerAll("<html>error</html>");
		orderFails(a, "北京市东城区帅府园");
		// confirmed, but an error page in place of the saved order's reply; the goods reload beside it finds no change
		answerAll("<html>error</html>", "/app/mnorder/confirm.htm", "{\"state\":\"1\",\"success\":true}",
				"/app/mnorder/getOrder.htm", "{}");
		// The third attempt runs on the normal server after another driver has already confirmed
		// the same goods, so this driver's confirm is refused.
		orderFails(a, "北京市东城区帅府园");
		backToTheStandIn();
		post("/app/mnorder/confirm.htm", "id", moid, "appToken", other);

		orderFails(a, "北京市东城区帅府园");
		// None of the three failed attempts may leave an order with this driver.
		assertEquals(0, orders(token, 6).size());
	}

	/** Calls the owner of the goods from this address, confirms the order and waits for 下单失败. */
	static void orderFails(Activity a, String from) throws Exception {
		// Clears earlier toasts, so that a 下单失败 left over from a previous attempt cannot satisfy
		// this wait.
		ShadowToast.reset();
		openInfoWindow(a, from).findViewById(R.id.btn_contact).performClick();
		// The pending call intent is taken from the shadow and answered with RESULT_OK, which
		// opens the confirmation dialog.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "下单失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void onlineButtonTakesTheDriverOfflineAndOnlineAgain() throws Exception {
		signIn("13900000006", true);
		ActivityController<DriverSearcchGoodsActivity> controller = Robolectric.buildActivity(DriverSearcchGoodsActivity.class).setup();
		DriverSearcchGoodsActivity a = controller.get();
		waitUntil(() -> "上线成功".equals(ShadowToast.getTextOfLatestToast()));
		ImageView button = (ImageView) a.findViewById(R.id.imgV_online_offline);

		// The same button toggles the state; the icon's source resource tells which state it
		// shows.
		button.performClick();
		waitUntil(() -> "已下线".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.driver_nearby_offline, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertTrue(!online("13900000006"));

		// back on the map a new fix arrives: the driver stays offline
		controller.pause().stop().restart().resume();
		// Runs the messages that the lifecycle steps posted, so the new fix is handled before the
		// icon is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.driver_nearby_offline, shadowOf(button.getDrawable()).getCreatedFromResId());
		// The default of -1 tells a missing key apart from a stored value.
		assertEquals(1, a.getSharedPreferences("Share", 0).getInt("IsOnline", -1));

		button.performClick();
		waitUntil(() -> "上线成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.driver_nearby_online, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertTrue(online("13900000006"));
	}

	@Test
	public void mapTellsOfAnErrorPage() throws Exception {
		signIn("13900000010", true);
		// Every reply is the error page from the start, so both the online request and the goods
		// load fail. showedToast accepts any toast shown, not just the latest, so the order of the
		// two toasts does not matter.
		answerAll("<html>error</html>");
		Robolectric.buildActivity(DriverSearcchGoodsActivity.class).setup();
		waitUntil(() -> ShadowToast.showedToast("上线失败") && ShadowToast.showedToast("暂无货物信息"));
	}

	@Test
	public void locationBarAndTitleLeadToTheOtherScreens() throws Exception {
		signIn("13900000007", true);
		postGoods("13900000009", "书籍", "北京市东城区前门大街", 39.8960, 116.3980);
		final DriverSearcchGoodsActivity a = Robolectric.buildActivity(DriverSearcchGoodsActivity.class).setup().get();
		waitUntil(() -> openInfoWindow(a, "北京市东城区前门大街") != null);

		// The location bar starts the place screen for a result, passing the current address and
		// city as extras.
		a.findViewById(R.id.layout_location).performClick();
		ShadowActivity.IntentForResult select = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SelectLocationActivity.class.getName(), select.intent.getComponent().getClassName());
		assertEquals("北京市东城区东长安街", select.intent.getStringExtra("CurrentLocation"));
		assertEquals("北京市", select.intent.getStringExtra("CurrentCity"));

		// The new goods are posted before the result is returned, so the reload around the new
		// position can find them.
		postGoods("13900000008", "水果", "北京市朝阳区建国门外大街", 39.9090, 116.4590);
		// Returning result code 1 with coordinates and a place name moves the screen there: the
		// location bar shows the name, and goods near 39.9090, 116.4590 are loaded.
		shadowOf(a).receiveResult(select.intent, 1, new Intent().putExtra("CurrentLatitude", 39.9090)
				.putExtra("CurrentLongitude", 116.4590).putExtra("CurrentLocation", "国贸商城"));
		assertEquals("国贸商城", text(a.getWindow().getDecorView(), R.id.txtV_location));
		waitUntil(() -> openInfoWindow(a, "北京市朝阳区建国门外大街") != null);

		View title = a.getActionBar().getCustomView();
		title.findViewById(R.id.imgV_title_right).performClick();
		assertEquals(GetGoodsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// The left title icon opens the person screen and finishes this one.
		title.findViewById(R.id.imgV_title_left).performClick();
		assertEquals(PersonActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	static Map<String, Object> lastContact() {
		// Opens the app's contact database, logistics.db3 at version 1, and closes it once the
		// rows have been read.
		DatabaseHelper db = new DatabaseHelper(MyApplication.getContext(), "logistics.db3", 1);
		List<Map<String, Object>> all = new ContactDao(db).findAll();
		db.close();
		// Takes the last row, which the test expects to be the contact saved by the call it just
		// made. An empty table makes the index -1 and throws.
		return all.get(all.size() - 1);
	}
}
