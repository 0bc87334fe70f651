/*
 * Tests the route publishing screen from typed addresses to the stored route. Each address is
 * confirmed on ConfirmLocationActivity, whose result the test hands back to the screen itself,
 * since Robolectric does not deliver it. A date and a finishing hour are then picked, and the
 * route is published and read back from the server with GoodsMapTest.orders. The place names and
 * coordinates checked are those of the server's fixed place list.
 */
package com.edu.driver;

import static com.edu.driver.GoodsMapTest.orders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.edu.driver.ui.activity.ConfirmLocationActivity;
import com.edu.driver.ui.activity.GetGoodsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Publishing a route: the addresses confirmed on a place list, the date and hour picked. */
public class RouteTest extends BackendTest {

	/** Types an address and leaves the field, then confirms the place that the list finds. */
	static void confirmAddress(GetGoodsActivity a, EditText field, View next, String typed, String place) throws Exception {
		// Moving focus from the field to the next view is what makes the screen open the
		// confirmation screen for result, carrying the typed text as CurrentLocation.
		field.requestFocus();
		field.setText(typed);
		next.requestFocus();
		ShadowActivity.IntentForResult confirm = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ConfirmLocationActivity.class.getName(), confirm.intent.getComponent().getClassName());
		assertEquals(typed, confirm.intent.getStringExtra("CurrentLocation"));

		ConfirmLocationActivity c = Robolectric.buildActivity(ConfirmLocationActivity.class, confirm.intent).setup().get();
		assertEquals(typed, ((EditText) c.findViewById(R.id.edTxt_search_location)).getText().toString());
		final ListView list = (ListView) c.findViewById(R.id.lstV_locations);
		// The place history lists first: wait for the search's own place with its district.
		waitUntil(() -> list.getCount() > 0 && place.equals(SelectLocationTest.row(list, 0, R.id.txtV_location_name))
				&& "".equals(SelectLocationTest.row(list, 0, R.id.txtV_location_district)) == false);
		assertEquals(place, SelectLocationTest.row(list, 0, R.id.txtV_location_name));
		// Picking row 0 finishes the confirmation screen with result code 1 and the place in its
		// result intent.
		shadowOf(list).performItemClick(0);
		assertTrue(c.isFinishing());
		assertEquals(1, shadowOf(c).getResultCode());
		// receiveResult needs the request intent to find the request code the screen used, and
		// delivers c's result intent as the data.
		shadowOf(a).receiveResult(confirm.intent, 1, shadowOf(c).getResultIntent());
	}

	@Test
	public void driverPublishesARoute() throws Exception {
		String token = signIn("13900000021", true);
		GetGoodsActivity a = Robolectric.buildActivity(GetGoodsActivity.class).setup().get();
		EditText from = (EditText) a.findViewById(R.id.edtTxt_get_goods_from_address);
		EditText to = (EditText) a.findViewById(R.id.edtTxt_get_goods_to_address);
		EditText comment = (EditText) a.findViewById(R.id.edtTxt_get_goods_comment);
		// Focus moves on to the next field each time: from the start address to the destination,
		// then from the destination to the comment.
		confirmAddress(a, from, to, "故宫", "故宫博物院");
		confirmAddress(a, to, comment, "国贸", "国贸商城");
		assertEquals("故宫博物院", from.getText().toString());
		assertEquals("国贸商城", to.getText().toString());

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		a.findViewById(R.id.txtV_get_goods_from_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The framework's own id for the date picker's year view, looked up by name. The screen
		// hides that view, so only month and day are picked.
		int year = Resources.getSystem().getIdentifier("year", "id", "android");
		assertEquals(View.GONE, date.getDatePicker().findViewById(year).getVisibility());
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the confirm button posted to the main looper, so the date text is set before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// For 5 March the text is 03-05. Calendar months count from 0, hence the + 1.
		assertEquals(String.format("%02d-%02d", tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)),
				text(a.getWindow().getDecorView(), R.id.txtV_get_goods_from_date));
		a.findViewById(R.id.txtV_get_goods_to_time).performClick();
		// Item 18 giving 18:00 means the hour list runs one item per hour from 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(18);
		assertEquals("18:00", text(a.getWindow().getDecorView(), R.id.txtV_get_goods_to_time));

		// an error page in place of the reply: not published, and the screen stays
		answerAll("<html>error</html>");
		a.findViewById(R.id.btn_publish).performClick();
		waitUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
		backToTheStandIn();
		a.findViewById(R.id.btn_publish).performClick();
		waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		// The expected coordinates are those the server's place list gives 故宫博物院 and 国贸商城.
		JsonObject route = orders(token, 3).get(0).getAsJsonObject();
		assertEquals("故宫博物院", route.get("fromAddr").getAsString());
		assertEquals("国贸商城", route.get("toAddr").getAsString());
		assertEquals(39.9163, route.get("fromLat").getAsDouble(), 1e-6);
		assertEquals(116.3972, route.get("fromLon").getAsDouble(), 1e-6);
		assertEquals(39.9090, route.get("toLat").getAsDouble(), 1e-6);
		assertEquals(116.4590, route.get("toLon").getAsDouble(), 1e-6);
		// tomorrow at this hour, until 18:00 on the hour ahead's day
		Calendar fromTime = (Calendar) tomorrow.clone();
		fromTime.set(Calendar.MINUTE, 0);
		fromTime.set(Calendar.SECOND, 0);
		fromTime.set(Calendar.MILLISECOND, 0);
		Calendar toTime = Calendar.getInstance();
		toTime.add(Calendar.HOUR_OF_DAY, 1);
		toTime.set(Calendar.HOUR_OF_DAY, 18);
		toTime.set(Calendar.MINUTE, 0);
		toTime.set(Calendar.SECOND, 0);
		toTime.set(Calendar.MILLISECOND, 0);
		assertEquals(fromTime.getTimeInMillis(), route.get("fromTime").getAsLong());
		assertEquals(toTime.getTimeInMillis(), route.get("toTime").getAsLong());
	}

	@Test
	public void routeWithoutAStartAddressIsNotPublished() throws Exception {
		String token = signIn("13900000022", true);
		GetGoodsActivity a = Robolectric.buildActivity(GetGoodsActivity.class).setup().get();
		// With no address picked, the screen refuses at once and sends nothing, as the empty route
		// list below shows.
		a.findViewById(R.id.btn_publish).performClick();
		assertEquals("未选择起始地址", ShadowToast.getTextOfLatestToast());
		assertEquals(0, orders(token, 3).size());
	}

	@Test
	public void cancelledConfirmationReturnsToTheAddress() throws Exception {
		signIn("13900000023", true);
		GetGoodsActivity a = Robolectric.buildActivity(GetGoodsActivity.class).setup().get();
		EditText from = (EditText) a.findViewById(R.id.edtTxt_get_goods_from_address);
		from.requestFocus();
		from.setText("故宫");
		a.findViewById(R.id.edtTxt_get_goods_to_address).requestFocus();
		// The request made by moving focus is answered with RESULT_CANCELED and no data. Focus
		// must return to the start field, with the typed text kept.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(from.hasFocus());
		assertEquals("故宫", from.getText().toString());
	}
}
