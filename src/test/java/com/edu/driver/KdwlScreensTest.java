/*
 * Tests the shipper and express screens under Robolectric against the kdwl backend: sending goods,
 * my goods with paged lists, nearby drivers on the map and in a list, and express query history
 * and results. signIn clicks through GuideActivity to its last page, which puts an authkey into
 * MyApplication's session; the screens then use that session. choosePlace runs the place screen as
 * its own activity and feeds its result back to the caller. The rows and toast callables serve as
 * conditions for waitUntil. Failures are produced with answerAll, with a server.url property aimed
 * at a closed port, or with an authkey of "none".
 */
package com.edu.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.edu.driver.dao.ContactDao;
import com.edu.driver.database.DatabaseHelper;
import com.edu.driver.ui.activity.DriverSearcchGoodsActivity;
import com.edu.driver.ui.activity.GuideActivity;
import com.edu.driver.ui.activity.LoginActivity;
import com.edu.driver.ui.activity.MyGoodsActivity;
import com.edu.driver.ui.activity.NearbyDriverListActivity;
import com.edu.driver.ui.activity.NearbyDriverMapActivity;
import com.edu.driver.ui.activity.QueryHistoryActivity;
import com.edu.driver.ui.activity.QueryResultActivity;
import com.edu.driver.ui.activity.SendGoodsActivity;
import com.edu.driver.util.MD5Util;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** The shipper's and express screens, on the kdwl backend and the authkey that the guide's sign-in sets. */
public class KdwlScreensTest extends BackendTest {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers the user and signs in to kdwl from the guide's last page; gives the authkey. */
	static String signIn(String phone) throws Exception {
		// The credentials are written to the Share preferences as the phone and the MD5 of the
		// password before the guide starts, so its sign-in can use them. commit writes them
		// synchronously.
		registerDriver(phone, "123456", false);
		app().getSharedPreferences("Share", Context.MODE_PRIVATE).edit().putString("username", phone)
				.putString("password", MD5Util.convert("123456")).commit();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		// Jumps to page 3, the guide's last page, without smooth scrolling; idling the looper then
		// lets the pager lay out its pages.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Every page view with a click listener is clicked, because the pager's child order need
		// not follow the page index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		// The click starts the driver's goods screen; the authkey is whatever the sign-in stored
		// in the session.
		assertEquals(DriverSearcchGoodsActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		return MyApplication.getSession().getAuthKey();
	}

	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Counts any toast shown since the last reset, not only the latest one, so a later
				// toast cannot hide the one being waited for.
				return ShadowToast.showedToast(text);
			}
		};
	}

	static Callable<Boolean> rows(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Footer views are left out of the count. For example, 100 data rows plus a
				// loading footer give an adapter count of 101, which still counts as 100.
				return list.getAdapter().getCount() - list.getFooterViewsCount() == n;
			}
		};
	}

	/** In the place screen that the caller started, searches the keyword, picks the first place and hands it back. */
	static void choosePlace(Activity caller, Intent started, final String keyword) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
		Activity place = Robolectric.buildActivity(screen, started).setup().get();
		type(place, R.id.edTxt_search_location, keyword);
		place.findViewById(R.id.btn_search_location).performClick();
		final ListView list = (ListView) place.findViewById(R.id.lstV_locations);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The place history lists first, with districts too: wait for the search's own place. The
				// app puts the district into the row from its worker thread: look it up, don't iterate the row.
				Map<?, ?> row = list.getCount() > 0 ? (Map<?, ?>) list.getAdapter().getItem(0) : null;
				return row != null && String.valueOf(row.get("Address")).contains(keyword) && row.containsKey("District");
			}
		});
		// Clicks the first row through a freshly made row view; the place screen then records its
		// result code and intent.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Returns the place screen's result to the caller just as Android would when that screen
		// finishes.
		shadowOf(caller).receiveResult(started, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
	}

	/** Types an address and moves the focus on, which opens the confirmation; confirms the first place found. */
	static void confirmAddress(SendGoodsActivity send, int field, String typed, int next) throws Exception {
		// The field takes focus first so that moving focus to the next field counts as leaving it,
		// which starts the place confirmation. Without this order no place screen opens.
		send.findViewById(field).requestFocus();
		type(send, field, typed);
		send.findViewById(next).requestFocus();
		Intent started = nextStarted(send);
		// The typed text reaches the place screen as CurrentLocation.
		assertEquals(typed, started.getStringExtra("CurrentLocation"));
		choosePlace(send, started, typed);
	}

	/** Scrolls the list to its end, as the user does to load more. */
	static void scrollToEnd(ListView list) {
		// Stops after 50 steps, so a list that never grows cannot loop forever. Each step scrolls
		// one list height and idles the looper so the scroll listener can ask for the next page.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Clicks each marker of the map: what its info window says, with the marker's icon. */
	static Map<String, ImageView> markers(MapView map) {
		Map<String, ImageView> shown = new HashMap<String, ImageView>();
		// Walks backward because each click appends an info window as the last child: lower
		// indices keep pointing at markers, and the new window is never visited as a marker.
		for (int i = map.getChildCount() - 1; i >= 0; i--) {
			if (map.getChildAt(i) instanceof ImageView) {
				ImageView icon = (ImageView) map.getChildAt(i);
				icon.performClick();
				// The window the click opened is the last child of the map.
				View info = map.getChildAt(map.getChildCount() - 1);
				// The key joins the from, to and load texts with spaces; two markers with the same
				// texts keep only the last icon seen.
				shown.put(((TextView) info.findViewById(R.id.txtV_from_address)).getText() + " "
						+ ((TextView) info.findViewById(R.id.txtV_to_address)).getText() + " "
						+ ((TextView) info.findViewById(R.id.txtV_capacity_volumn)).getText(), icon);
			}
		}
		return shown;
	}

	static int icon(ImageView marker) {
		// The resource id the drawable was created from tells which marker icon is shown.
		return shadowOf(marker.getDrawable()).getCreatedFromResId();
	}

	static boolean saved(String name, String phone) {
		for (Map<String, Object> c : new ContactDao(new DatabaseHelper(app(), "logistics.db3", 1)).findAll()) {
			// Both the name and the phone must match one saved contact.
			if (name.equals(c.get("ContactName")) && phone.equals(c.get("ContactPhone"))) {
				return true;
			}
		}
		return false;
	}

	// ---- send goods ----

	@Test
	public void sentGoodsAppearOnTheDriversMap() throws Exception {
		signIn("13600000001");
		SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class).setup().get();
		// Passes when no dialog exists or none is showing: a signed-in user is not asked to sign
		// in.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		type(send, R.id.edtTxt_goods_title, "一箱书");
		type(send, R.id.edtTxt_goods_contact, "13600000001");
		confirmAddress(send, R.id.edtTxt_goods_from_address, "故宫", R.id.edtTxt_goods_to_address);
		confirmAddress(send, R.id.edtTxt_goods_to_address, "国贸", R.id.edtTxt_goods_amount);
		// After confirmation the field holds the chosen place's name, not the typed keyword.
		assertEquals("故宫博物院", text(send, R.id.edtTxt_goods_from_address));
		type(send, R.id.edtTxt_goods_amount, "2");
		type(send, R.id.edtTxt_goods_volume, "1.5");
		// With a volume of 1.5 and a weight of 0.37, the marker reads 0.37t/1.5m³, as checked
		// below.
		type(send, R.id.edtTxt_goods_capacity, "0.37");
		send.findViewById(R.id.btn_send_good).performClick();
		waitUntil(toast("添加成功"));
		assertTrue(send.isFinishing());

		// A driver who is online finds it on the map, where it was picked up.
		MyApplication.setAppToken(registerDriver("13600000002", "123456", true));
		app().getSharedPreferences("Share", Context.MODE_PRIVATE).edit().putInt("IsOnline", 1).commit();
		final MapView map = (MapView) Robolectric.buildActivity(DriverSearcchGoodsActivity.class).setup().get()
				.findViewById(R.id.id_bmapView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return markers(map).containsKey("出发地：故宫博物院 目的地：国贸商城 载重/体积：0.37t/1.5m³");
			}
		});
	}

	@Test
	public void sendGoodsAsksToSignInFirst() throws Exception {
		// Marks the app as signed out, so the screen asks for a sign-in as soon as it is set up.
		app().getSharedPreferences("Share", Context.MODE_PRIVATE).edit().putBoolean("IsLogin", false).commit();
		ActivityController<SendGoodsActivity> controller = Robolectric.buildActivity(SendGoodsActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent login = nextStarted(controller.get());
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// NeedBack tells the login screen to return to this one.
		assertTrue(login.getBooleanExtra("NeedBack", false));
		// Back from the login screen without signing in.
		controller.pause().stop().restart().start().resume();
		assertTrue(controller.get().isFinishing());

		SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs whatever the negative button posted before the finishing flag is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(send.isFinishing());
	}

	@Test
	public void sendGoodsChecksItsFields() throws Exception {
		signIn("13600000003");
		SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class).setup().get();
		View button = send.findViewById(R.id.btn_send_good);
		button.performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(send, R.id.edtTxt_goods_title, "家具");
		// Ten digits, one short of the eleven the contact check wants.
		type(send, R.id.edtTxt_goods_contact, "1360000000");
		button.performClick();
		assertEquals("联系方式需要11位号码", ShadowToast.getTextOfLatestToast());
		type(send, R.id.edtTxt_goods_contact, "13600000003");
		// Typed, but not confirmed as a place.
		type(send, R.id.edtTxt_goods_from_address, "故宫");
		type(send, R.id.edtTxt_goods_to_address, "国贸");
		type(send, R.id.edtTxt_goods_amount, "1.5");
		type(send, R.id.edtTxt_goods_volume, "2");
		type(send, R.id.edtTxt_goods_capacity, "1");
		button.performClick();
		// The checks run in a fixed order: title, contact, from place, to place, amount, volume,
		// weight. Each click reports only the first field that fails.
		assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());
		confirmAddress(send, R.id.edtTxt_goods_from_address, "故宫", R.id.edtTxt_goods_to_address);
		button.performClick();
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
		confirmAddress(send, R.id.edtTxt_goods_to_address, "国贸", R.id.edtTxt_goods_amount);
		button.performClick();
		// An amount of 1.5 is refused here while 3 is accepted below.
		assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
		type(send, R.id.edtTxt_goods_amount, "3");
		type(send, R.id.edtTxt_goods_volume, "两方");
		button.performClick();
		assertEquals("请输入正确的体积", ShadowToast.getTextOfLatestToast());
		type(send, R.id.edtTxt_goods_volume, "2");
		type(send, R.id.edtTxt_goods_capacity, "");
		button.performClick();
		assertEquals("请输入重量", ShadowToast.getTextOfLatestToast());
		type(send, R.id.edtTxt_goods_capacity, "1t");
		button.performClick();
		assertEquals("请输入正确的重量", ShadowToast.getTextOfLatestToast());
		// The server refuses an authkey that it did not give.
		MyApplication.getSession().setAuthKey("none");
		type(send, R.id.edtTxt_goods_capacity, "1");
		button.performClick();
		// The text is matched exactly, including 敗 as the app writes it.
		waitUntil(toast("添加失敗"));
		// A refused send keeps the screen open.
		assertFalse(send.isFinishing());
	}

	// ---- my goods ----

	@Test
	public void myGoodsTabsLoadMorePagesOnScrolling() throws Exception {
		String authkey = signIn("13600000011");
		String first = null;
		// Posts 101 goods; the id of the first one is kept.
		for (int i = 1; i <= 101; i++) {
			String id = post("/kdwl/api/member/addgoods.do", "authkey", authkey, "title", "货" + i, "from_address",
					"北京站", "to_address", "雍和宫", "phone1", "13600000011").get("rslt").getAsString();
			first = first == null ? id : first;
		}
		// A driver takes the first goods.
		post("/app/mnorder/confirm.htm", "appToken", registerDriver("13600000012", "123456", true), "id", first);

		MyGoodsActivity goods = Robolectric.buildActivity(MyGoodsActivity.class).setup().get();
		ListView list = (ListView) goods.findViewById(R.id.lstV_goods);
		// The first page holds 100 rows with the newest on top, so 货101 is at position 0.
		waitUntil(rows(list, 100));
		assertEquals("货101", ((Map<?, ?>) list.getItemAtPosition(0)).get("Title"));
		scrollToEnd(list);
		// The second page adds the single remaining row, 货1 at position 100.
		waitUntil(rows(list, 101));
		assertEquals("货1", ((Map<?, ?>) list.getItemAtPosition(100)).get("Title"));

		goods.findViewById(R.id.txtV_goods_wait_get).performClick();
		waitUntil(rows(list, 100));
		// The wait-get tab leaves out the taken 货1, so its 100 rows end with 货2.
		assertEquals("货2", ((Map<?, ?>) list.getItemAtPosition(99)).get("Title"));
	}

	/** Scrolls back a little and to the end again, as a driver does to have the next page. */
	static void scrollAgain(ListView list) throws Exception {
		// Idles first so a load that is ending posts its result, then steps back one pixel so that
		// reaching the end counts as a new scroll.
		shadowOf(Looper.getMainLooper()).idle();
		list.scrollListBy(-1);
		shadowOf(Looper.getMainLooper()).idle();
		scrollToEnd(list);
	}

	@Test
	public void myGoodsLoadsAPageAgainAfterItFailed() throws Exception {
		String authkey = signIn("13600000013");
		for (int i = 1; i <= 101; i++) {
			post("/kdwl/api/member/addgoods.do", "authkey", authkey, "title", "货" + i, "from_address", "北京站",
					"to_address", "雍和宫", "phone1", "13600000013");
		}
		MyGoodsActivity goods = Robolectric.buildActivity(MyGoodsActivity.class).setup().get();
		ListView list = (ListView) goods.findViewById(R.id.lstV_goods);
		waitUntil(rows(list, 100));
		// the next page gets an empty reply, then the network is down, then it loads
		answerAll("");
		scrollToEnd(list);
		// The pause lets the load that has already started fail before the server address changes.
		Thread.sleep(500);
		// Port 1 on localhost has nothing listening, so the next load fails to connect.
		System.setProperty("server.url", "http://127.0.0.1:1");
		scrollAgain(list);
		Thread.sleep(500);
		backToTheStandIn();
		scrollAgain(list);
		// On the normal server the retried page brings the list to 101 rows.
		waitUntil(rows(list, 101));
	}

	// ---- nearby drivers ----

	private static String[] drivers;

	/** Two drivers near the default position: 13600000021 online with a small truck, a route and a car picture, 13600000022 offline with a van. */
	static synchronized String[] drivers() throws Exception {
		// The drivers are made once and cached in the static field, and synchronized keeps
		// concurrent callers from registering them twice; later tests reuse them.
		if (drivers == null) {
			// An 8 by 8 RGB image is encoded as PNG and sent in Base64 as the first driver's car
			// picture.
			BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			String a = registerDriver("13600000021", "123456", true);
			String b = registerDriver("13600000022", "123456", true);
			post("/app/driver/editData.htm", "appToken", a, "driverName", "李师傅", "weight", "6.1", "capacity", "21",
					"carPic1", Base64.getEncoder().encodeToString(png.toByteArray()));
			post("/app/driver/editData.htm", "appToken", b, "driverName", "王师傅", "weight", "6.2", "capacity", "22",
					"catalog", "3");
			// The type 3 order gives the first driver the 北京站 to 天津站 route on his marker; the
			// second driver has none, so his marker shows 暂无.
			post("/app/mnorder/add.htm", "appToken", a, "data", "{\"type\":3,\"fromAddr\":\"北京站\",\"toAddr\":\"天津站\"}");
			post("/app/carLocation/online.htm", "appToken", a, "lat", "39.916", "lon", "116.405", "isOnline", "1");
			post("/app/carLocation/online.htm", "appToken", b, "lat", "39.914", "lon", "116.403", "isOnline", "0");
			// Weight and capacity are shown as t and m³ with one decimal place: 6.1 and 21 become
			// 6.1t/21.0m³.
			drivers = new String[] {"接货地:北京站 目的地:天津站 载重/体积:6.1t/21.0m³", "接货地:暂无 目的地:暂无 载重/体积:6.2t/22.0m³"};
		}
		return drivers;
	}

	@Test
	public void nearbyDriversShowOnTheMap() throws Exception {
		final String[] d = drivers();
		final NearbyDriverMapActivity nearby = Robolectric.buildActivity(NearbyDriverMapActivity.class).setup().get();
		final MapView map = (MapView) nearby.findViewById(R.id.id_bmapView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return markers(map).keySet().containsAll(java.util.Arrays.asList(d));
			}
		});
		assertEquals("北京市东城区东长安街", text(nearby, R.id.txtV_location));
		Map<String, ImageView> shown = markers(map);
		// An online driver gets the online marker icon and an offline driver the offline one.
		assertEquals(R.drawable.map_online_marker, icon(shown.get(d[0])));
		assertEquals(R.drawable.map_offline_marker, icon(shown.get(d[1])));

		shown.get(d[0]).performClick();
		final ImageView picture = (ImageView) map.findViewById(R.id.imgV_car_pic);
		// The car picture appears in the info window only after it loads asynchronously.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return picture.getDrawable() != null;
			}
		});
		map.findViewById(R.id.btn_contact).performClick();
		// The call here is a plain start, not one for a result, so the shadow's next started
		// activity is the call itself.
		Intent call = shadowOf(nearby).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600000021", call.getDataString());
		assertTrue(saved("李师傅", "13600000021"));

		// The location bar: another place, and the drivers around it.
		nearby.findViewById(R.id.layout_location).performClick();
		Intent select = nextStarted(nearby);
		assertEquals("北京市东城区东长安街", select.getStringExtra("CurrentLocation"));
		choosePlace(nearby, select, "国贸");
		assertEquals("国贸商城", text(nearby, R.id.txtV_location));
	}

	@Test
	public void nearbyDriversFilterByCarType() throws Exception {
		final String[] d = drivers();
		final NearbyDriverMapActivity nearby = Robolectric.buildActivity(NearbyDriverMapActivity.class).setup().get();
		final MapView map = (MapView) nearby.findViewById(R.id.id_bmapView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return markers(map).containsKey(d[0]);
			}
		});
		nearby.findViewById(R.id.txtV_filter).performClick();
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.layout_filter_content).getVisibility());
		// Only the second driver was saved with catalog 3; this filter keeps his marker and drops
		// the first.
		nearby.findViewById(R.id.txtV_mianbao).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Map<String, ImageView> shown = markers(map);
				return shown.containsKey(d[1]) && !shown.containsKey(d[0]);
			}
		});
		// a car type that no driver has: no markers are left from the filter before
		nearby.findViewById(R.id.txtV_moto).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return markers(map).isEmpty();
			}
		});
		nearby.findViewById(R.id.txtV_all).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return markers(map).keySet().containsAll(java.util.Arrays.asList(d));
			}
		});
	}

	@Test
	public void nearbyDriversAsAListFromTheTitle() throws Exception {
		drivers();
		// a driver in Shanghai, far outside the area that the map on Beijing shows
		String far = registerDriver("13600000023", "123456", true);
		post("/app/carLocation/online.htm", "appToken", far, "lat", "31.23", "lon", "121.47", "isOnline", "1");
		NearbyDriverMapActivity nearby = Robolectric.buildActivity(NearbyDriverMapActivity.class).setup().get();
		// Idles once so the map screen's startup work has run before the title opens the list.
		shadowOf(Looper.getMainLooper()).idle();
		nearby.getActionBar().getCustomView().findViewById(R.id.txtV_title_right).performClick();
		Intent intent = nextStarted(nearby);
		NearbyDriverListActivity listScreen = Robolectric.buildActivity(NearbyDriverListActivity.class, intent).setup().get();
		assertEquals("北京市东城区东长安街", text(listScreen, R.id.txtV_location));
		final ListView list = (ListView) listScreen.findViewById(R.id.lstV_drivers);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// More than one row means both drivers have arrived.
				return list.getCount() > 1;
			}
		});
		assertEquals(View.GONE, listScreen.findViewById(R.id.no_data).getVisibility());
		Map<String, Map<?, ?>> rows = new HashMap<String, Map<?, ?>>();
		int row = -1;
		for (int i = 0; i < list.getCount(); i++) {
			Map<?, ?> r = (Map<?, ?>) list.getItemAtPosition(i);
			rows.put((String) r.get("DriverPhone"), r);
			// Remembers the row of the offline driver, so it can be clicked later.
			row = "13600000022".equals(r.get("DriverPhone")) ? i : row;
		}
		assertEquals("在线", rows.get("13600000021").get("DriverStatus"));
		// The list joins the two places with two spaces.
		assertEquals("接货地:北京站  目的地:天津站", rows.get("13600000021").get("Route"));
		assertEquals("离线", rows.get("13600000022").get("DriverStatus"));
		// The driver in Shanghai lies outside the area shown around Beijing.
		assertFalse(rows.containsKey("13600000023"));
		// Clicking a row calls that driver and saves him as a contact.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertEquals("tel:13600000022", shadowOf(listScreen).getNextStartedActivity().getDataString());
		assertTrue(saved("王师傅", "13600000022"));
	}

	// ---- express queries ----

	@Test
	public void queryHistoryPagesAndDeletes() throws Exception {
		String authkey = signIn("13600000031");
		final ListView list = historyOfElevenOrders(authkey, "SF");
		// Eleven queries make a first page of ten, with the newest, number 11, on top.
		assertEquals("SF11", ((Map<?, ?>) list.getItemAtPosition(0)).get("ExpressId"));
		scrollToEnd(list);
		waitUntil(rows(list, 11));
		assertEquals("SF1", ((Map<?, ?>) list.getItemAtPosition(10)).get("ExpressId"));

		// Calls the long-click listener directly with a null view for row 0.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该订单", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(rows(list, 10));
		assertEquals("SF10", ((Map<?, ?>) list.getItemAtPosition(0)).get("ExpressId"));
		// The delete also reaches the server: its order list no longer holds SF11.
		assertFalse(post("/kdwl/api/member/orderlist.do", "authkey", authkey).toString().contains("SF11"));
	}

	@Test
	public void queryHistoryLoadsAPageAgainAfterItFailed() throws Exception {
		String authkey = signIn("13600000032");
		ListView list = historyOfElevenOrders(authkey, "QF");
		// the network is down for the next page, then the sign-in has run out, then it loads
		System.setProperty("server.url", "http://127.0.0.1:1");
		scrollToEnd(list);
		waitUntil(toast("联网失败!"));
		// a layout after a failure loads the page again: the loads already started fail before each change,
		// and their toasts are gone before the next step
		Thread.sleep(500);
		backToTheStandIn();
		// An authkey the server never issued makes the retried page fail with the same toast.
		MyApplication.getSession().setAuthKey("none");
		shadowOf(Looper.getMainLooper()).idle();
		// Clears the earlier toast so that the next wait needs a new failure.
		ShadowToast.reset();
		scrollAgain(list);
		waitUntil(toast("联网失败!"));
		Thread.sleep(500);
		// With the real authkey back, the retried page loads and the list reaches 11 rows.
		MyApplication.getSession().setAuthKey(authkey);
		scrollAgain(list);
		waitUntil(rows(list, 11));
	}

	/** Posts eleven queries, then opens the history with its first page of ten shown. */
	private ListView historyOfElevenOrders(String authkey, String prefix) throws Exception {
		for (int i = 1; i <= 11; i++) {
			// Company 1 for every query; the prefix keeps the ids of different tests apart.
			post("/kdwl/api/member/postorder.do", "authkey", authkey, "order_id", prefix + i, "order_company", "1");
		}
		QueryHistoryActivity history = Robolectric.buildActivity(QueryHistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.lstV_query_history);
		waitUntil(rows(list, 10));
		return list;
	}

	@Test
	public void queryHistoryWithoutKdwlSignInFails() throws Exception {
		MyApplication.getSession().setAuthKey("none");
		Robolectric.buildActivity(QueryHistoryActivity.class).setup();
		waitUntil(toast("联网失败!"));
	}

	@Test
	public void queryResultListsTheTrackNewestFirstAndSharesIt() throws Exception {
		String authkey = signIn("13600000041");
		// Company 2 is shown as 圆通速递 on the result screen.
		post("/kdwl/api/member/postorder.do", "authkey", authkey, "order_id", "YT2001", "order_company", "2");
		post("/express/track", "order_id", "YT2001", "order_company", "2", "context", "北京已揽收", "time",
				"2024-05-01 09:00:00", "status", "1");
		post("/express/track", "order_id", "YT2001", "order_company", "2", "context", "正在派件", "time",
				"2024-05-02 10:00:00", "status", "2");
		QueryHistoryActivity history = Robolectric.buildActivity(QueryHistoryActivity.class).setup().get();
		ListView queries = (ListView) history.findViewById(R.id.lstV_query_history);
		waitUntil(rows(queries, 1));
		queries.performItemClick(queries.getAdapter().getView(0, null, queries), 0, 0);
		Intent intent = nextStarted(history);
		final QueryResultActivity result = Robolectric.buildActivity(QueryResultActivity.class, intent).setup().get();
		assertEquals("圆通速递", text(result, R.id.txtV_express_company));
		final ListView list = (ListView) result.findViewById(R.id.lstV_express_status);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both events and for the heading status, since they arrive together
				// from one reply; status 2 is shown as 派送中.
				return list.getCount() == 2 && "派送中".equals(text(result, R.id.txtV_express_status));
			}
		});
		// The newest event, status 2, is listed first.
		Map<?, ?> latest = (Map<?, ?>) list.getItemAtPosition(0);
		assertEquals("正在派件", latest.get("ExpressLocation"));
		assertEquals("派送中", latest.get("ExpressStatus"));
		assertEquals("北京已揽收", ((Map<?, ?>) list.getItemAtPosition(1)).get("ExpressLocation"));

		// desc_query shows the comment editor; saving it writes the text on screen and sends it to
		// the server.
		result.findViewById(R.id.desc_query).performClick();
		assertEquals(View.VISIBLE, result.findViewById(R.id.edtTxt_express_comment).getVisibility());
		type(result, R.id.edtTxt_express_comment, "给妈妈的");
		result.findViewById(R.id.btn_save).performClick();
		assertEquals("给妈妈的", text(result, R.id.txtV_express_comment));
		waitUntil(toast("保存成功"));
		JsonObject saved = post("/kdwl/api/member/orderlist.do", "authkey", authkey);
		assertEquals("给妈妈的", saved.getAsJsonArray("rslt").get(0).getAsJsonObject().get("comment").getAsString());

		result.findViewById(R.id.btn_send_to_friend).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		// The share text joins company, order id, comment and the latest event's time, text and
		// status.
		assertEquals("物流公司：圆通速递, 订单号：YT2001, 备注：给妈妈的, 最新状态： 2024-05-02 10:00:00 正在派件 派送中",
				((TextView) share.findViewById(R.id.txtV_share_content)).getText().toString());
	}

	@Test
	public void queryResultWithoutEventsShowsTheMessageAndSyncsTheComment() throws Exception {
		String authkey = signIn("13600000042");
		post("/kdwl/api/member/postorder.do", "authkey", authkey, "order_id", "ST3001", "order_company", "3",
				"comment", "旧备注");
		Intent intent = new Intent(app(), QueryResultActivity.class).putExtra("ExpressId", "ST3001")
				.putExtra("CompanyId", "3").putExtra("CompanyName", "申通快递").putExtra("Comment", "新备注");
		final QueryResultActivity result = Robolectric.buildActivity(QueryResultActivity.class, intent).setup().get();
		// With no track events the screen shows 暂无物流信息 and sets the status to 查询失败.
		waitUntil(toast("暂无物流信息"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "查询失败".equals(text(result, R.id.txtV_express_status));
			}
		});
		waitUntil(toast("保存成功"));
		// The comment from the intent is saved to the server even though the query found nothing.
		assertTrue(post("/kdwl/api/member/orderlist.do", "authkey", authkey).toString().contains("新备注"));
	}
}
