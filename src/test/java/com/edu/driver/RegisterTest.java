/*
 * Drives the sign-up and password-reset screens under Robolectric and checks the countdown
 * services those screens use. A screen only asks Android to start GetBackPwTimeCountService.
 * countdownOnButton takes that queued intent, runs the service itself and jumps its count with
 * passSeconds, so a 60-second countdown is checked in moments. Codes are read back with smsCode
 * after the screen, or a direct post to /regVCode.json or /forgotVCode.json, has asked for them.
 * Each test uses its own phone number, so accounts made by one test never clash with another's.
 */
package com.edu.driver;

import static com.edu.driver.LoginTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.edu.driver.event.TimeCountEvent;
import com.edu.driver.service.GetBackPwTimeCountService;
import com.edu.driver.service.TimeCountService;
import com.edu.driver.ui.activity.DriverSearcchGoodsActivity;
import com.edu.driver.ui.activity.ForgetPasswordActivity;
import com.edu.driver.ui.activity.RegisteActivity;
import com.edu.driver.ui.activity.SoftwareProActivity;
import com.edu.driver.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/** Registering with an SMS code, setting a forgotten password, and the countdown services. */
public class RegisterTest extends BackendTest {

	/** Sets a countdown service's count, as if that many seconds had passed. */
	private static void passSeconds(Service service, int count) throws Exception {
		// getDeclaredField looks only at the service's own class, so count must be declared there
		// and not in a superclass. Setting it to 59 leaves one tick before the countdown ends.
		Field field = service.getClass().getDeclaredField("count");
		field.setAccessible(true);
		field.setInt(service, count);
	}

	/** Starts the countdown service that the screen asked for, as Android would, and checks the button's countdown. */
	private static void countdownOnButton(Activity activity, final Button button) throws Exception {
		// getNextStartedService takes the intent off the queue, so a later assertNull on the same
		// screen sees only services started after this call.
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(GetBackPwTimeCountService.class.getName(), intent.getComponent().getClassName());
		// Robolectric does not run a service that an activity starts. Building it from the
		// screen's own intent and calling onStartCommand (flags 0, start id 1) lets it drive the
		// button as on a device.
		GetBackPwTimeCountService service = Robolectric.buildService(GetBackPwTimeCountService.class, intent)
				.create().startCommand(0, 1).get();
		// The first tick shows "59 s" with the button disabled. Once count is 59, the next tick
		// ends the countdown, which enables the button again with the re-fetch label.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "59 s".equals(button.getText().toString());
			}
		});
		assertFalse(button.isEnabled());
		passSeconds(service, 59);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return button.isEnabled();
			}
		});
		assertEquals("重新获取", button.getText().toString());
	}

	/**
	 * The fields are retyped on every call, so one screen can be reused for several attempts.
	 */
	private static void register(RegisteActivity registe, String phone, String code, String password, boolean agree) {
		type(registe, R.id.edTxt_registe_phone, phone);
		type(registe, R.id.edTxt_registe_indentify, code);
		type(registe, R.id.edTxt_registe_password, password);
		((CheckBox) registe.findViewById(R.id.ckboxAgreePro)).setChecked(agree);
		registe.findViewById(R.id.btn_registe).performClick();
	}

	@Test
	public void registerWithTheSmsCodeThenSignIn() throws Exception {
		MyApplication.setUserId(null);
		RegisteActivity registe = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		type(registe, R.id.edTxt_registe_phone, "13800000021");
		Button send = (Button) registe.findViewById(R.id.btn_registe_send_indentify);
		send.performClick();
		waitToast("验证码已发,注意查收");
		countdownOnButton(registe, send);

		register(registe, "13800000021", smsCode("13800000021"), "secret21", true);
		waitToast("注册成功");
		assertTrue(registe.isFinishing());
		// signed in: a new driver is asked for the driver data
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// The server's login reply carries 司机资料未完善 whenever the user has no driver data, and a
		// fresh account has none. Seeing it in a dialog shows the screen signed in by itself after
		// registering.
		assertEquals("司机资料未完善", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A direct login opens a new session but gives the same userId, which must match the one
		// the app stored.
		assertEquals(post("/app/driver/login.htm", "phone", "13800000021", "userpassword", MD5Util.convert("secret21"))
				.getAsJsonObject("content").get("userId").getAsString(), MyApplication.getUserId_2());
	}

	@Test
	public void registerChecksItsFieldsAndTheAgreement() throws Exception {
		RegisteActivity registe = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		// With the phone field empty, the screen refuses before any request is made, so the toast
		// is there at once and no wait is needed.
		registe.findViewById(R.id.btn_registe_send_indentify).performClick();
		assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
		// Each row is phone, code, password and the expected toast, and every row has one bad
		// field. The order of the rows shows the checks run phone, code, password, and only then
		// the agreement, which stays unchecked because agree is false below.
		String[][] cases = {
				{"", "123456", "secret22", "请输入11位手机号"},
				{"1380000002", "123456", "secret22", "手机号必须是11位"},
				{"13800000022", "", "secret22", "请输入验证码"},
				{"13800000022", "123456", "", "请输入6-11位密码"},
				{"13800000022", "123456", "12345", "密码必须是6-11位"},
				{"13800000022", "123456", "secret22", "您还未同意服务注册协议"}};
		for (String[] c : cases) {
			register(registe, c[0], c[1], c[2], false);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(registe).getNextStartedService());

		registe.findViewById(R.id.software_pro).performClick();
		Intent pro = shadowOf(registe).getNextStartedActivity();
		assertEquals(SoftwareProActivity.class.getName(), pro.getComponent().getClassName());
		Robolectric.buildActivity(SoftwareProActivity.class, pro).setup();
	}

	@Test
	public void registerRefusesARegisteredPhoneAndWrongOrExpiredCodes() throws Exception {
		// The phone is registered already, so /regVCode.json answers state -1 with 手机号码已注册 and no
		// countdown starts.
		registerDriver("13800000023", "secret23", false);
		RegisteActivity registe = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		type(registe, R.id.edTxt_registe_phone, "13800000023");
		registe.findViewById(R.id.btn_registe_send_indentify).performClick();
		waitToast("手机号码已注册");
		assertNull(shadowOf(registe).getNextStartedService());

		// The server keeps the first code in Code.old when the second is sent, so entering the
		// first code later gives "-1" (验证码失效) rather than "0".
		post("/regVCode.json", "phone", "13800000024");
		String first = smsCode("13800000024");
		post("/regVCode.json", "phone", "13800000024");
		// A code never sent gives state "0", and the screen shows its own longer message for that
		// state.
		register(registe, "13800000024", "abcdef", "secret24", true);
		waitToast("验证码不正确或手机号码不匹配");
		register(registe, "13800000024", first, "secret24", true);
		waitToast("验证码失效");
		assertFalse(registe.isFinishing());
		// State "0" from login shows that neither refused attempt made an account.
		assertEquals("0", post("/app/driver/login.htm", "phone", "13800000024",
				"userpassword", MD5Util.convert("secret24")).get("state").getAsString());
	}

	private static void setPassword(ForgetPasswordActivity forget, String phone, String code, String password) {
		type(forget, R.id.edTxt_forgetpwd_phone, phone);
		type(forget, R.id.edTxt_forgetpwd_indentify, code);
		type(forget, R.id.edTxt_forgetpwd_password, password);
		forget.findViewById(R.id.btn_sure).performClick();
	}

	@Test
	public void forgottenPasswordIsSetWithTheSmsCode() throws Exception {
		registerDriver("13800000025", "secret25", true);
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.edTxt_forgetpwd_phone, "13800000025");
		Button send = (Button) forget.findViewById(R.id.btn_forgetpwd_send_indentify);
		send.performClick();
		waitToast("验证码已发,注意查收");
		countdownOnButton(forget, send);

		setPassword(forget, "13800000025", smsCode("13800000025"), "newpass25");
		waitToast("设置成功");
		assertTrue(forget.isFinishing());
		// Reaching DriverSearcchGoodsActivity with the new password shows the server now holds it.
		assertEquals(DriverSearcchGoodsActivity.class.getName(),
				nextStarted(login("13800000025", "newpass25")).getComponent().getClassName());
	}

	@Test
	public void forgottenPasswordChecksFieldsPhoneAndCode() throws Exception {
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		setPassword(forget, "", "123456", "newpass26");
		assertEquals("请输入 手机号", ShadowToast.getTextOfLatestToast());
		setPassword(forget, "13800000026", "", "newpass26");
		assertEquals("请输入 验证码", ShadowToast.getTextOfLatestToast());
		setPassword(forget, "13800000026", "123456", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		// The phone field still holds 13800000026 from the last setPassword call, and that phone
		// is not registered yet. So the server answers 手机号码未注册 and no countdown starts.
		forget.findViewById(R.id.btn_forgetpwd_send_indentify).performClick();
		waitToast("手机号码未注册");
		assertNull(shadowOf(forget).getNextStartedService());

		registerDriver("13800000026", "secret26", true);
		post("/forgotVCode.json", "phone", "13800000026");
		String first = smsCode("13800000026");
		post("/forgotVCode.json", "phone", "13800000026");
		setPassword(forget, "13800000026", "abcdef", "newpass26");
		waitToast("验证码不正确或手机号码不匹配");
		setPassword(forget, "13800000026", first, "newpass26");
		waitToast("验证码失效");
		assertFalse(forget.isFinishing());
	}

	@Test
	public void registerAndPasswordResetTellOfAnEmptyReply() throws Exception {
		answerAll("");
		RegisteActivity registe = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		register(registe, "13800000027", "123456", "secret27", true);
		waitToast("请求失败");
		// Clears the first screen's toast, so the second wait can only pass on a toast from the
		// reset screen.
		ShadowToast.reset();
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		setPassword(forget, "13800000027", "123456", "newpass27");
		waitToast("请求失败");
	}

	/**
	 * Records each TimeCountEvent's time with its arrival moment, for the spacing checks. EventBus
	 * finds onEvent by its name. CopyOnWriteArrayList lets the test read and clear the lists while
	 * events are being added.
	 */
	public static class Counts {
		final List<Integer> times = new CopyOnWriteArrayList<Integer>();
		final List<Long> at = new CopyOnWriteArrayList<Long>();

		public void onEvent(TimeCountEvent event) {
			times.add(event.getTime());
			at.add(System.nanoTime());
		}
	}

	@Test
	public void timeCountServicePostsOneASecondTo60AndStartsAgain() throws Exception {
		final Counts counts = new Counts();
		// Registered before the service exists, so the first count is not missed. The finally
		// block unregisters it so it never outlives this test on the shared default bus.
		EventBus.getDefault().register(counts);
		try {
			// Only create() runs here, with no start command, and the first wait shows that
			// counting already begins.
			ServiceController<TimeCountService> controller = Robolectric.buildService(TimeCountService.class).create();
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return counts.times.size() >= 2;
				}
			});
			assertEquals(1, (int) counts.times.get(0));
			assertEquals(2, (int) counts.times.get(1));
			// Converts nanoseconds to milliseconds. The 900 to 2000 ms window between counts 1 and
			// 2 allows scheduling delay around one second.
			long gap = (counts.at.get(1) - counts.at.get(0)) / 1000000;
			assertTrue(gap + " ms", gap >= 900 && gap < 2000);

			controller.startCommand(0, 2);
			passSeconds(controller.get(), 59);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return counts.times.contains(60);
				}
			});
			// 1.5 s with no count after 60 shows the service stops at 60.
			Thread.sleep(1500);
			assertEquals(60, (int) counts.times.get(counts.times.size() - 1));

			counts.times.clear();
			controller.startCommand(0, 3);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return !counts.times.isEmpty();
				}
			});
			assertEquals(1, (int) counts.times.get(0));
			passSeconds(controller.get(), 59);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return counts.times.contains(60);
				}
			});

			// started again within the last second, as the button allows: still one count a second
			counts.times.clear();
			counts.at.clear();
			// This start comes right after 60 arrived. Two counters running at once would deliver
			// counts 1 to 3 within about a second. One count a second gives about 2000 ms for the
			// two intervals, hence the 1500 ms floor.
			controller.startCommand(0, 4);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return counts.times.size() >= 3;
				}
			});
			assertEquals(Arrays.asList(1, 2, 3), counts.times.subList(0, 3));
			long span = (counts.at.get(2) - counts.at.get(0)) / 1000000;
			assertTrue(span + " ms", span >= 1500);
		} finally {
			EventBus.getDefault().unregister(counts);
		}
	}
}
