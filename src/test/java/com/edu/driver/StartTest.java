package com.edu.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.edu.driver.ui.activity.GuideActivity;
import com.edu.driver.ui.activity.LoginActivity;
import com.edu.driver.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app started from its launcher, as Android starts it. */
public class StartTest extends BackendTest {

	private Intent startedAfterSplash() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.edu.driver");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void firstStartOpensTheGuide() {
		assertEquals(GuideActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
	}

	@Test
	public void laterStartWithNobodySignedInOpensLogin() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Share", Context.MODE_PRIVATE).edit()
				.putBoolean("IsFirstTime", false).commit();
		assertEquals(LoginActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
	}
}
