/*
 * Exercises the person centre, person detail and driver-data screens under Robolectric against the
 * backend, then reads the stored profile or driver data back with direct posts to confirm what
 * each screen saved. Activities built through start are recorded so the After hook can take any
 * still registered off the EventBus, since most tests never destroy their screens. The pick helper
 * walks the picture-choice dialog and feeds back either a camera bitmap or an album file as an
 * activity result; both the head picture and the four driver pictures rely on it.
 */
package com.edu.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.driver.ui.activity.CarOrderActivity;
import com.edu.driver.ui.activity.ChangePasswordActivity;
import com.edu.driver.ui.activity.ContactsListActivity;
import com.edu.driver.ui.activity.DriverSearcchGoodsActivity;
import com.edu.driver.ui.activity.FeedbackActivity;
import com.edu.driver.ui.activity.LoginActivity;
import com.edu.driver.ui.activity.MsgActivity;
import com.edu.driver.ui.activity.PersonActivity;
import com.edu.driver.ui.activity.PersonDetailActivity;
import com.edu.driver.ui.activity.RegisterDriverActivity;
import com.edu.driver.ui.activity.SettingActivity;
import com.edu.driver.ui.activity.ShareToFriendActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** Person centre, person detail and driver data, through the app's screens. */
public class PersonTest extends BackendTest {
	/**
	 * Every activity built by start or added by hand, in build order; only the After hook reads
	 * it.
	 */
	private final List<Activity> started = new ArrayList<Activity>();

	@After
	public void unregister() {
		// the screens stay on the bus until they are destroyed; later tests must not reach them
		for (Activity a : started) {
			// Screens a test destroyed itself have already left the bus, so only those still
			// registered are removed.
			if (EventBus.getDefault().isRegistered(a)) {
				EventBus.getDefault().unregister(a);
			}
		}
	}

	/**
	 * Builds the activity and takes it through create, start and resume, then records it for
	 * unregistering.
	 */
	private <T extends Activity> T start(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		started.add(a);
		return a;
	}

	/**
	 * Reads the signed-in user's profile straight from the backend and returns the content object
	 * of the reply.
	 */
	private static JsonObject profile(String token) throws Exception {
		return post("/app/driver/personalCenter.htm", "appToken", token).getAsJsonObject("content");
	}

	/**
	 * Polls until the view with the given id shows exactly the given text; used where the text
	 * comes from an asynchronous reply.
	 */
	private static void waitText(final Activity a, final int id, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	/**
	 * A 300x200 opaque bitmap; its 3:2 shape lets a later test tell a loaded photo from a square
	 * placeholder.
	 */
	private static Bitmap photo() {
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		return photo;
	}

	/** Picks a picture for the image view: camera (a photo in the result) or album (a file), or cancels. */
	private static void pick(Activity a, int imageId, boolean camera, int resultCode) throws Exception {
		// Clicking the image opens the choice dialog; the positive button chooses the camera and
		// the neutral button the album.
		a.findViewById(imageId).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(camera ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL).performClick();
		// Runs the queued main-looper work so the chosen request has been started before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		// Drains the same intent from the plain started list too, so later getNextStartedActivity
		// calls in a test see only screens opened afterwards.
		shadowOf(a).getNextStartedActivity();
		Intent data = new Intent();
		Bitmap photo = photo();
		// The camera returns its bitmap in the data extra. The album returns a Uri, here to a PNG
		// in the cache dir named after the image id, so several picks do not overwrite one
		// another.
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
			data.putExtra("data", photo);
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
			File f = new File(a.getCacheDir(), "album" + imageId + ".png");
			FileOutputStream out = new FileOutputStream(f);
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			data.setData(Uri.fromFile(f));
		}
		// The result is delivered against the original request so its request code matches; a
		// cancel code still carries data.
		shadowOf(a).receiveResult(request, resultCode, data);
	}

	@Test
	public void personCentreShowsProfileAndChangesHeadPicture() throws Exception {
		String token = signIn("13700000001", true);
		PersonActivity person = start(PersonActivity.class, null);
		// The phone is shown with its middle four digits masked; once it appears, the profile
		// reply has arrived.
		waitText(person, R.id.txtV_person_phone, "137****0001");
		assertEquals("用户名", text(person, R.id.txtV_person_name));

		// An album pick that the screen uploads at once; the backend stores a .jpg path for it.
		pick(person, R.id.imgV_person, false, Activity.RESULT_OK);
		waitToast("更新资料成功");
		assertTrue(profile(token).get("userImage").getAsString().endsWith(".jpg"));
		// the profile reloads and downloads the new head picture
		final ImageView head = (ImageView) person.findViewById(R.id.imgV_person);
		// Captured before the wait so that any new drawable, not a particular image, ends the
		// wait.
		final Drawable shown = head.getDrawable();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return head.getDrawable() != shown;
			}
		});
	}

	@Test
	public void cancelledPhotoKeepsTheHeadPicture() throws Exception {
		String token = signIn("13700000002", true);
		PersonActivity person = start(PersonActivity.class, null);
		// A cancelled camera result only shows a toast and uploads nothing, so the profile still
		// has no head picture (the field is either missing or JSON null).
		pick(person, R.id.imgV_person, true, Activity.RESULT_CANCELED);
		assertEquals("取消拍照", ShadowToast.getTextOfLatestToast());
		assertTrue(profile(token).get("userImage") == null || profile(token).get("userImage").isJsonNull());
	}

	@Test
	public void personCentreOpensItsScreensAndLogsOut() throws Exception {
		signIn("13700000003", true);
		PersonActivity person = start(PersonActivity.class, null);
		ListView list = (ListView) person.findViewById(R.id.lstV_person_operation);
		// The first five rows open these screens in order; row five places a call to the service
		// number instead.
		Class<?>[] screens = {ContactsListActivity.class, ChangePasswordActivity.class,
				ShareToFriendActivity.class, SettingActivity.class, FeedbackActivity.class};
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
		}
		list.performItemClick(null, 5, 5);
		Intent call = shadowOf(person).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-111111", call.getDataString());
		person.findViewById(R.id.txtV_person_msg).performClick();
		assertEquals(MsgActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
		person.findViewById(R.id.txtV_my_order).performClick();
		assertEquals(CarOrderActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());

		// The login flag and user name are written here so the test can see logging out clear
		// them.
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Share", Context.MODE_PRIVATE).edit().putBoolean("IsLogin", true)
				.putString("username", "13700000003").commit();
		person.findViewById(R.id.btn_exit).performClick();
		Intent login = shadowOf(person).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is opened with NeedBack false, and the person centre finishes itself.
		assertFalse(login.getBooleanExtra("NeedBack", true));
		assertFalse(app.getSharedPreferences("Share", Context.MODE_PRIVATE).getBoolean("IsLogin", true));
		assertNull(app.getSharedPreferences("Share", Context.MODE_PRIVATE).getString("username", null));
		assertTrue(person.isFinishing());
	}

	@Test
	public void newNicknameShowsInTheProfile() throws Exception {
		String token = signIn("13700000004", true);
		PersonActivity person = start(PersonActivity.class, null);
		waitText(person, R.id.txtV_person_phone, "137****0004");
		person.findViewById(R.id.layout_person_detail).performClick();
		Intent intent = shadowOf(person).getNextStartedActivityForResult().intent;
		// Robolectric records the request but does not run it, so the detail screen is built here
		// from the centre's own intent.
		PersonDetailActivity detail = start(PersonDetailActivity.class, intent);
		assertEquals("137****0004", text(detail, R.id.edTxt_person_phone));

		type(detail, R.id.edTxt_person_name, "老王");
		detail.findViewById(R.id.btn_save).performClick();
		waitToast("保存成功");
		assertEquals("老王", profile(token).get("userNick").getAsString());
		// the person centre hears of the change and reloads the profile
		waitText(person, R.id.txtV_person_name, "老王");
	}

	@Test
	public void personScreensSayAFailedSaveAndLeaveTheBusWhenClosed() throws Exception {
		signIn("13700000009", true);
		// Controllers are kept instead of bare activities so the test can drive both screens
		// through pause, stop and destroy.
		ActivityController<PersonActivity> person = Robolectric.buildActivity(PersonActivity.class).setup();
		ActivityController<PersonDetailActivity> detail = Robolectric.buildActivity(PersonDetailActivity.class, new Intent()).setup();
		started.add(person.get());
		started.add(detail.get());
		// With every reply empty, the save fails and must say so.
		answerAll("");
		type(detail.get(), R.id.edTxt_person_name, "老李");
		detail.get().findViewById(R.id.btn_save).performClick();
		waitToast("保存失败");

		// Destroying each screen must take it off the bus; the After hook then finds neither still
		// registered.
		detail.pause().stop().destroy();
		person.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(detail.get()));
		assertFalse(EventBus.getDefault().isRegistered(person.get()));
	}

	@Test
	public void personDetailRefusesAnEmptyNicknameAndOpensDriverData() throws Exception {
		String token = signIn("13700000005", true);
		// The detail screen reads this user name and passes it on as the Phone extra to the
		// driver-data screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("Share", Context.MODE_PRIVATE).edit()
				.putString("username", "13700000005").commit();
		PersonDetailActivity detail = start(PersonDetailActivity.class, new Intent());
		// Saving with an empty nickname is refused locally, and the profile stays without one.
		detail.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertTrue(profile(token).get("userNick") == null || profile(token).get("userNick").isJsonNull());

		// The update link sits in the action bar's custom view, not in the activity layout.
		TextView right = (TextView) detail.getActionBar().getCustomView().findViewById(R.id.txtV_title_right);
		assertEquals("更新司机资料", right.getText().toString());
		right.performClick();
		Intent update = shadowOf(detail).getNextStartedActivity();
		assertEquals(RegisterDriverActivity.class.getName(), update.getComponent().getClassName());
		assertTrue(update.getBooleanExtra("IsUpdate", false));
		assertEquals("13700000005", update.getStringExtra("Phone"));
	}

	/**
	 * Types the six text fields of the driver-data form; the fee field is typed separately where
	 * needed.
	 */
	private static void fill(Activity a, String name, String licence, String car, String weight, String volume, String memo) {
		type(a, R.id.edtTxt_driver_name, name);
		type(a, R.id.edtTxt_driver_identify, licence);
		type(a, R.id.edtTxt_car_indentify, car);
		type(a, R.id.edtTxt_car_capacity, weight);
		type(a, R.id.edtTxt_car_volume, volume);
		type(a, R.id.edtTxt_driver_comment, memo);
	}

	@Test
	public void newDriverDataLetsTheDriverLogIn() throws Exception {
		String token = signIn("13700000006", false);
		// IsUpdate false opens the form in create mode, with the phone shown from the extra.
		Intent intent = new Intent().putExtra("Phone", "13700000006").putExtra("IsUpdate", false);
		RegisterDriverActivity driver = start(RegisterDriverActivity.class, intent);
		assertEquals("13700000006", text(driver, R.id.edtTxt_driver_phone));
		fill(driver, "李师傅", "110101198001010022", "京B54321", "8", "30", "长途");
		type(driver, R.id.edtTxt_driver_fee, "每公里4元");
		// One driver picture and three car pictures, mixing camera and album results, since the
		// form requires all four.
		pick(driver, R.id.imgV_driver_picture, true, Activity.RESULT_OK);
		pick(driver, R.id.imgV_car_picture1, false, Activity.RESULT_OK);
		pick(driver, R.id.imgV_car_picture2, false, Activity.RESULT_OK);
		pick(driver, R.id.imgV_car_picture3, true, Activity.RESULT_OK);
		driver.findViewById(R.id.btn_registe_driver).performClick();
		waitToast("更新资料成功");
		assertTrue(driver.isFinishing());
		// The backend must now hold three car picture paths, the third one not null, plus a
		// certificate path.
		JsonObject data = post("/app/driver/driverData.htm", "appToken", token).getAsJsonObject("content");
		assertEquals("京B54321", data.get("carNumber").getAsString());
		assertEquals(3, data.getAsJsonArray("carPicPath").size());
		assertFalse(data.getAsJsonArray("carPicPath").get(2).isJsonNull());
		assertNotNull(data.get("certificatePath").getAsString());

		// Passes only if signIn registered the account with this password.
		LoginActivity login = LoginTest.login("13700000006", "123456");
		assertEquals(DriverSearcchGoodsActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void driverDataChecksEachField() throws Exception {
		signIn("13700000007", false);
		RegisterDriverActivity driver = start(RegisterDriverActivity.class, new Intent());
		// Each row holds the six field values, the expected toast and, optionally, how many more
		// pictures to pick first. Rows fail in the form's check order: name, licence, driver
		// picture, car number, three car pictures, weight, weight limit, volume, volume limit,
		// memo. For example, row four picks the driver picture and so reaches the empty car
		// number; row six picks the three car pictures and so reaches the empty weight.
		Object[][] cases = {
				{"", "L1", "C1", "5", "20", "备注", "姓名不可以为空"},
				{"王", "", "C1", "5", "20", "备注", "驾驶证号不可以为空"},
				{"王", "L1", "C1", "5", "20", "备注", "请选择一张驾驶证照片"},
				{"王", "L1", "", "5", "20", "备注", "车牌号不可以为空", 1},
				{"王", "L1", "C1", "5", "20", "备注", "车辆照片需要三张"},
				{"王", "L1", "C1", "", "20", "备注", "可载重量不可以为空", 3},
				{"王", "L1", "C1", "1000", "20", "备注", "重量不可超过999"},
				{"王", "L1", "C1", "999.5", "", "备注", "可载体积不可以为空"},
				{"王", "L1", "C1", "5", "1234.5", "备注", "可载体积不可超过999"},
				{"王", "L1", "C1", "5", "20", "", "备注不可以为空"}};
		// Picked in this order, driver picture first; picked indexes into it and is never reset,
		// so earlier picks carry over to later rows.
		int[] pictures = {R.id.imgV_driver_picture, R.id.imgV_car_picture1, R.id.imgV_car_picture2, R.id.imgV_car_picture3};
		int picked = 0;
		for (Object[] c : cases) {
			// a case with a count first picks that many pictures more
			for (int n = c.length > 7 ? (Integer) c[7] : 0; n > 0; n--) {
				pick(driver, pictures[picked++], true, Activity.RESULT_OK);
			}
			fill(driver, (String) c[0], (String) c[1], (String) c[2], (String) c[3], (String) c[4], (String) c[5]);
			driver.findViewById(R.id.btn_registe_driver).performClick();
			assertEquals(c[6], ShadowToast.getTextOfLatestToast());
		}
		// No case passes every check, so the screen is never closed.
		assertFalse(driver.isFinishing());
	}

	@Test
	public void updateModeLoadsAndSavesTheDriverData() throws Exception {
		String token = signIn("13700000008", true);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo().compress(Bitmap.CompressFormat.PNG, 100, png);
		// Three car photos are stored up front so that update mode has pictures to download.
		String photo = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
		post("/app/driver/editData.htm", "appToken", token, "carPic1", photo, "carPic2", photo, "carPic3", photo);
		final RegisterDriverActivity driver = start(RegisterDriverActivity.class,
				new Intent().putExtra("IsUpdate", true).putExtra("Phone", "13700000008"));
		// The car number comes from the load reply, so the other fields are read only after
		// waiting for it.
		waitText(driver, R.id.edtTxt_car_indentify, "京A12345");
		assertEquals("张师傅", text(driver, R.id.edtTxt_driver_name));
		assertEquals("110101198001010011", text(driver, R.id.edtTxt_driver_identify));
		assertEquals("5", text(driver, R.id.edtTxt_car_capacity));
		assertEquals("20", text(driver, R.id.edtTxt_car_volume));
		assertEquals("每公里3元", text(driver, R.id.edtTxt_driver_fee));
		// In update mode the driver name field is disabled.
		assertFalse(driver.findViewById(R.id.edtTxt_driver_name).isEnabled());
		// the photos (3:2, unlike the square placeholder) come through the image loader
		final ImageView car3 = (ImageView) driver.findViewById(R.id.imgV_car_picture3);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// For the 300x200 photo, 300*2 and 200*3 are both 600; a square placeholder never
				// satisfies this.
				return car3.getDrawable().getIntrinsicWidth() * 2 == car3.getDrawable().getIntrinsicHeight() * 3;
			}
		});

		type(driver, R.id.edtTxt_car_indentify, "京C88888");
		type(driver, R.id.edtTxt_car_capacity, "6");
		driver.findViewById(R.id.btn_registe_driver).performClick();
		waitToast("更新资料成功");
		JsonObject data = post("/app/driver/driverData.htm", "appToken", token).getAsJsonObject("content");
		assertEquals("京C88888", data.get("carNumber").getAsString());
		assertEquals(6, data.get("weight").getAsInt());
		assertEquals("张师傅", data.get("driverName").getAsString());
		// the stored car type (catalog 2) stays, not the spinner's first one
		assertEquals(2, data.get("catalog").getAsInt());
	}

	@Test
	public void updateModeKeepsTheFormWhenTheReplyHasNoData() throws Exception {
		signIn("13700000010", true);
		// Every reply becomes a success with no content object, so loading has nothing to fill in.
		answerAll("{\"state\":\"1\",\"success\":true}");
		RegisterDriverActivity driver = start(RegisterDriverActivity.class,
				new Intent().putExtra("IsUpdate", true).putExtra("Phone", "13700000010"));
		// Gives the background request time to finish, then runs the main looper so any posted UI
		// work is done before the empty form is checked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(driver, R.id.edtTxt_car_indentify));
		assertFalse(driver.isFinishing());
	}
}
