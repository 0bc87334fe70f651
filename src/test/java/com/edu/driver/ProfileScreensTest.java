/*
 * Covers contacts, feedback, settings, share and pushed messages under Robolectric against the
 * backend, checking what each screen shows and which intents it starts. The start helper builds an
 * activity and then runs the main looper, so work posted during setup is done before the test
 * looks. Lists filled from a backend reply are awaited with waitRows. Row texts are read from
 * fresh views built by the adapter rather than from the list's own children.
 */
package com.edu.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.driver.ui.activity.AboutActivity;
import com.edu.driver.ui.activity.ContactsListActivity;
import com.edu.driver.ui.activity.FeedbackActivity;
import com.edu.driver.ui.activity.MsgActivity;
import com.edu.driver.ui.activity.NearbyDriverListActivity;
import com.edu.driver.ui.activity.SaveContactActivity;
import com.edu.driver.ui.activity.SettingActivity;
import com.edu.driver.ui.activity.ShareToFriendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

/** Contacts, feedback, settings, share and messages, through the app's screens. */
public class ProfileScreensTest extends BackendTest {

	/**
	 * Builds the activity, then idles the main looper so any work it posted while being set up has
	 * run.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Polls until the adapter has at least one row, since lists are filled after an asynchronous
	 * reply.
	 */
	private static void waitRows(final ListView list) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
	}

	/**
	 * Builds a new row view from the adapter and reads one text view in it.
	 */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void calledAndSavedContactsList() throws Exception {
		// Before any contact exists, the empty-state view shows.
		ContactsListActivity empty = start(ContactsListActivity.class, null);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data).getVisibility());

		// a call to a nearby driver keeps the driver as a contact
		String token = registerDriver("13700000101", "123456", true);
		// The driver goes online at the same coordinates the nearby list is opened with, so the
		// list finds it.
		post("/app/carLocation/online.htm", "appToken", token, "lat", "31.5", "lon", "101.5", "isOnline", "1");
		Intent near = new Intent().putExtra("CurrentLatitude", 31.5).putExtra("CurrentLongitude", 101.5);
		NearbyDriverListActivity drivers = start(NearbyDriverListActivity.class, near);
		ListView driverList = (ListView) drivers.findViewById(R.id.lstV_drivers);
		waitRows(driverList);
		// Clicking the driver dials it, and that call is what keeps the driver as the first
		// contact.
		driverList.performItemClick(null, 0, 0);
		assertEquals("tel:13700000101", shadowOf(drivers).getNextStartedActivity().getDataString());

		SaveContactActivity save = start(SaveContactActivity.class, new Intent().putExtra("Phone", "13700000102"));
		((EditText) save.findViewById(R.id.edTxt_contact_name)).setText("刘经理");
		save.findViewById(R.id.btn_save).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(save.isFinishing());

		ContactsListActivity contacts = start(ContactsListActivity.class, null);
		ListView list = (ListView) contacts.findViewById(R.id.lstV_contacts);
		// Two contacts: the called driver first, then the one saved by hand.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("张师傅", rowText(list, 0, R.id.txtV_contact_name));
		assertEquals("13700000101", rowText(list, 0, R.id.txtV_contact_phone));
		assertEquals("刘经理", rowText(list, 1, R.id.txtV_contact_name));
		assertEquals("13700000102", rowText(list, 1, R.id.txtV_contact_phone));
		assertEquals(View.GONE, contacts.findViewById(R.id.no_data).getVisibility());
		// the national tab has none
		contacts.findViewById(R.id.txtV_contact_national).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.no_data).getVisibility());
	}

	@Test
	public void feedbackNeedsTextAndIsSent() throws Exception {
		FeedbackActivity feedback = start(FeedbackActivity.class, null);
		feedback.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入您的建议和邮箱", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.edTxt_feedback_content)).setText("希望能按车型找货");
		feedback.findViewById(R.id.btn_send).performClick();
		waitToast("反馈成功");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void settingsShowVersionClearCacheAndOpenAbout() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Puts a 1.5 MB file in each of the cache and files dirs, 3 MB in all, which the settings
		// screen shows as 3M.
		for (File dir : new File[] {app.getCacheDir(), app.getFilesDir()}) {
			RandomAccessFile f = new RandomAccessFile(new File(dir, "data.bin"), "rw");
			f.setLength(1536 * 1024);
			f.close();
		}
		SettingActivity settings = start(SettingActivity.class, null);
		final ListView list = (ListView) settings.findViewById(R.id.lstV_setting);
		final String version = settings.getPackageManager().getPackageInfo("com.edu.driver", 0).versionName;
		// the update service answers that no newer version exists
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ("更新版本 v" + version).equals(rowText(list, 0, R.id.setting_operation));
			}
		});
		assertEquals("已是最新版本", rowText(list, 0, R.id.setting_value));
		assertEquals("3M", rowText(list, 1, R.id.setting_value));

		View cacheRow = list.getAdapter().getView(1, null, list);
		// The held row view lets the test see its own value change to 0M; both dirs must then be
		// empty.
		list.performItemClick(cacheRow, 1, 1);
		assertEquals("0M", ((TextView) cacheRow.findViewById(R.id.setting_value)).getText().toString());
		assertEquals("清空缓存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, settings.getCacheDir().list().length);
		assertEquals(0, settings.getFilesDir().list().length);

		// The third row opens the about screen, which is then built from that intent and must show
		// the package version.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity aboutScreen = start(AboutActivity.class, about);
		assertTrue(((TextView) aboutScreen.findViewById(R.id.txtV_about_version)).getText().toString().contains(version));
	}

	@Test
	public void shareSendsTheTitleThroughAndroid() throws Exception {
		ShareToFriendActivity share = start(ShareToFriendActivity.class, null);
		((EditText) share.findViewById(R.id.edTxt_share_to_friend_title)).setText("货运司机，找货不空跑");
		// The button opens a dialog with the typed title; its share button sends that title
		// through the system chooser and closes the dialog.
		share.findViewById(R.id.btn_weichat_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("货运司机，找货不空跑", ((TextView) dialog.findViewById(R.id.txtV_share_content)).getText().toString());
		dialog.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("货运司机，找货不空跑", send.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pushedMessagesList() throws Exception {
		// A message is pushed through the backend first, so the list has a row to show.
		post("/push", "title", "新货源1370", "content", "北京到天津，5吨");
		MsgActivity msg = start(MsgActivity.class, null);
		ListView list = (ListView) msg.findViewById(R.id.lstV_msg);
		waitRows(list);
		// newest first
		assertEquals("新货源1370", rowText(list, 0, R.id.msg_title));
		assertEquals("北京到天津，5吨", rowText(list, 0, R.id.msg_content));
		// The time is shown after a fixed prefix as a yyyy-MM-dd HH:mm:ss stamp.
		assertTrue(rowText(list, 0, R.id.msg_time).matches("时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(View.GONE, msg.findViewById(R.id.no_data).getVisibility());
	}
}
