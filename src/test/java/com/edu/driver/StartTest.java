/*
 * Starts the app from its launcher intent and checks where the splash screen leads. A first start
 * opens the guide, and a start with nobody signed in or a refused sign-in opens the login screen.
 * A stored account that signs in opens the goods map. storeAccount puts that account into the
 * "Share" preferences, as the app does after a sign-in. The guide's last page signs in at the kdwl
 * service and shows its refusal codes as toasts.
 */
package com.edu.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.edu.driver.ui.activity.DriverSearcchGoodsActivity;
import com.edu.driver.ui.activity.GuideActivity;
import com.edu.driver.ui.activity.LoginActivity;
import com.edu.driver.ui.activity.MainActivity;
import com.edu.driver.util.MD5Util;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/** The app started from its launcher, as Android starts it, and the guide of the first start. */
public class StartTest extends BackendTest {

	/**
	 * Robolectric gives each test a fresh application, so a test that writes nothing here sees a
	 * first start.
	 */
	private static SharedPreferences share() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Share", Context.MODE_PRIVATE);
	}

	/** The account that the app keeps after a sign-in: the phone and the MD5 of the password. */
	private static void storeAccount(String phone, String password) {
		// commit writes at once, before the screen under test reads the preferences.
		share().edit().putBoolean("IsFirstTime", false).putBoolean("IsLogin", true)
				.putString("username", phone).putString("password", MD5Util.convert(password)).commit();
	}

	private static String startedAfterSplash() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.edu.driver");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Runs the main looper's tasks due within 2 s, which covers the splash delay, so the next
		// screen has been started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return nextStarted(main).getComponent().getClassName();
	}

	@Test
	public void firstStartOpensTheGuide() throws Exception {
		assertEquals(GuideActivity.class.getName(), startedAfterSplash());
	}

	@Test
	public void laterStartWithNobodySignedInOpensLogin() throws Exception {
		share().edit().putBoolean("IsFirstTime", false).commit();
		assertEquals(LoginActivity.class.getName(), startedAfterSplash());
	}

	@Test
	public void signedInStartSavesThePushTokenAndSignsInToTheMap() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-13800000001");
		// The user id is the part after the ";" of registerDriver's result, the same form the app
		// token must end with.
		String userId = registerDriver("13800000001", "secret1", true).split(";")[1];
		storeAccount("13800000001", "secret1");
		// Cleared so that the check below proves the start itself set the token.
		MyApplication.setAppToken(null);
		assertEquals(DriverSearcchGoodsActivity.class.getName(), startedAfterSplash());
		assertTrue(MyApplication.getAppToken().endsWith(";" + userId));

		// The server keeps device tokens in a private map. Reflection lets the test see what
		// savetoken.do stored under the ANDROID_ID set above.
		Field field = server.getClass().getDeclaredField("deviceTokens");
		field.setAccessible(true);
		final Map<?, ?> tokens = (Map<?, ?>) field.get(server);
		// The token may be saved after the next screen is started, so the map is polled.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tokens.containsKey("device-13800000001");
			}
		});
		assertEquals(PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId(),
				tokens.get("device-13800000001"));
	}

	@Test
	public void signedInStartOpensLoginWhenRefused() throws Exception {
		registerDriver("13800000002", "secret2", true);
		// The stored MD5 is of a password other than the registered one, so the sign-in is
		// refused.
		storeAccount("13800000002", "wrong22");
		assertEquals(LoginActivity.class.getName(), startedAfterSplash());
		assertEquals("账号不存在或密码错误！", ShadowToast.getTextOfLatestToast());

		// A driver whose data is not in yet signs in at the login screen, which asks for it.
		registerDriver("13800000003", "secret3", false);
		storeAccount("13800000003", "secret3");
		assertEquals(LoginActivity.class.getName(), startedAfterSplash());
	}

	@Test
	public void signedInStartOpensLoginWhenTheReplyIsEmpty() throws Exception {
		storeAccount("13800000007", "secret7");
		MyApplication.setAppToken(null);
		answerAll("");
		// Built without the launch intent, unlike startedAfterSplash. The looper is then idled
		// twice: once to reach the failure toast and again before the login screen is looked for.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitToast("登录失败");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	private static GuideActivity tapLastGuidePage() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		// Index 3 is the last of the four pages. It is set without animation and laid out by
		// idling the looper.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		// A ViewPager keeps neighbouring pages as children too. So the child that has a click
		// listener is taken, and if several have one, the last in child order wins.
		View last = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				last = pager.getChildAt(i);
			}
		}
		assertNotNull(last);
		last.performClick();
		return guide;
	}

	@Test
	public void guideLastPageSignsInAtKdwlAndOpensTheMap() throws Exception {
		registerDriver("13800000004", "secret4", true);
		storeAccount("13800000004", "secret4");
		// IsLogin is false and there is no auth key, so both being set below can only come from
		// the guide's sign-in.
		share().edit().putBoolean("IsLogin", false).commit();
		MyApplication.getSession().setAuthKey(null);
		GuideActivity guide = tapLastGuidePage();
		assertEquals(DriverSearcchGoodsActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertNotNull(MyApplication.getSession().getAuthKey());
		assertTrue(share().getBoolean("IsLogin", false));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideOpensLoginWithTheReasonWhenRefused() throws Exception {
		registerDriver("13800000005", "secret5", true);
		// kdwl login answers a wrong password with code -1, shown as 密码不正确. Below, a phone with no
		// account gives -2, shown as 手机号码未注册.
		storeAccount("13800000005", "wrong55");
		GuideActivity guide = tapLastGuidePage();
		assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertEquals("密码不正确，请重试", ShadowToast.getTextOfLatestToast());

		storeAccount("13800000006", "secret6");
		guide = tapLastGuidePage();
		assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertEquals("手机号码未注册，请重试", ShadowToast.getTextOfLatestToast());
	}
}
