/*
 * Walks a driver from a goods marker's info window on the map to the goods detail screen and on to
 * an order. A shipper's goods are posted with GoodsMapTest.postGoods, and the map's info window
 * opens the detail intent. The detail fields are compared with the server's copy of the goods. The
 * contact button starts a phone call for a result; returning from it opens a confirm dialog. Two
 * kinds of error reply must show 下单失败 before a real reply places the order.
 */
package com.edu.driver;

import static com.edu.driver.GoodsMapTest.find;
import static com.edu.driver.GoodsMapTest.lastContact;
import static com.edu.driver.GoodsMapTest.openInfoWindow;
import static com.edu.driver.GoodsMapTest.orders;
import static com.edu.driver.GoodsMapTest.postGoods;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.edu.driver.ui.activity.DriverSearcchGoodsActivity;
import com.edu.driver.ui.activity.GoodDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The goods detail, opened from the goods' info window on the map. */
public class GoodDetailTest extends BackendTest {

	@Test
	public void detailShowsTheGoodsAndTheCallLeadsToTheOrder() throws Exception {
		String token = signIn("13900000011", true);
		String moid = postGoods("13900000012", "冰箱", "北京市东城区雍和宫大街", 39.9490, 116.4170);
		// The server's copy supplies the exact times, which the screen shows as MM-dd HH:mm:ss.
		JsonObject goods = find(orders(token, 0), moid);
		final DriverSearcchGoodsActivity map = Robolectric.buildActivity(DriverSearcchGoodsActivity.class).setup().get();
		// Waits until the map's goods have arrived and the window for this address can be opened.
		waitUntil(() -> openInfoWindow(map, "北京市东城区雍和宫大街") != null);
		openInfoWindow(map, "北京市东城区雍和宫大街").performClick();
		// The click must start GoodDetailActivity, and its intent is then used to build that
		// activity directly, because Robolectric only records the start.
		Intent detail = nextStarted(map);
		assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());

		GoodDetailActivity a = Robolectric.buildActivity(GoodDetailActivity.class, detail).setup().get();
		View v = a.getWindow().getDecorView();
		SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm:ss");
		assertEquals("冰箱", text(v, R.id.edTxt_good_title));
		assertEquals("北京市东城区雍和宫大街", text(v, R.id.edTxt_good_chufa));
		assertEquals("天津市和平区", text(v, R.id.edTxt_good_daoda));
		assertEquals("数量：3", text(v, R.id.edTxt_good_amount));
		assertEquals("体积：12.0", text(v, R.id.edTxt_good_tiji));
		assertEquals("重量：5.0", text(v, R.id.edTxt_good_zhongliang));
		assertEquals("接货时间 ：" + f.format(new Date(goods.get("fromTime").getAsLong())), text(v, R.id.edTxt_good_jiehuoshijian));
		assertEquals("送达时间 ：" + f.format(new Date(goods.get("toTime").getAsLong())), text(v, R.id.edTxt_good_songhuoshijian));
		assertEquals("有效时间段 ：" + f.format(new Date(goods.get("waitFromTime").getAsLong())) + "--"
				+ f.format(new Date(goods.get("waitToTime").getAsLong())), text(v, R.id.edTxt_good_youxiaoshijian));
		assertEquals("易碎品", text(v, R.id.edTxt_good_beizhu));

		v.findViewById(R.id.btn_contact_customer).performClick();
		// The call is started for a result, so its return can be simulated below with
		// receiveResult.
		ShadowActivity.IntentForResult call = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("tel:13900000012", call.intent.getDataString());
		// Placing the call also records a contact on the server, with the goods title as the name
		// and the shipper's phone.
		assertEquals("冰箱", lastContact().get("ContactName"));
		assertEquals("13900000012", lastContact().get("ContactPhone"));

		// an error page in place of the reply fails the order, and the screen stays for another try
		answerAll("<html>error</html>");
		// Each simulated return from the call shows the confirm dialog again, and its positive
		// button places the order.
		shadowOf(a).receiveResult(call.intent, Activity.RESULT_OK, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "下单失败".equals(ShadowToast.getTextOfLatestToast()));
		// confirmed, but an error page in place of the saved order's reply
		ShadowToast.reset();
		// Only the confirm path gets a success reply and every other request gets an error page,
		// so the order fails at the later step.
		answerAll("<html>error</html>", "/app/mnorder/confirm.htm", "{\"state\":\"1\",\"success\":true}");
		shadowOf(a).receiveResult(call.intent, Activity.RESULT_OK, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "下单失败".equals(ShadowToast.getTextOfLatestToast()));
		// Calling the @After hook directly points the app back at the real server in the middle of
		// the test.
		backToTheStandIn();

		shadowOf(a).receiveResult(call.intent, Activity.RESULT_OK, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialog names the goods title and the shipper's phone.
		assertEquals("冰箱:13900000012", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new type-6 order carries the goods' start address.
		assertEquals("北京市东城区雍和宫大街", orders(token, 6).get(0).getAsJsonObject().get("fromAddr").getAsString());
	}
}
