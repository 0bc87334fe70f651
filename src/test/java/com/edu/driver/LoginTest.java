/*
 * Drives LoginActivity and ChangePasswordActivity under Robolectric against the backend inherited
 * from BackendTest, and checks the toasts, dialogs, started screens and saved preferences each
 * path leaves. The login helper builds a fresh activity, types both fields and clicks the button,
 * so every call starts from a new screen. Tests register the account first whenever the backend
 * must know it. Password changes need an app token set on MyApplication before the screen is
 * built, and each change test ends with a sign-in that shows which password the backend kept.
 */
package com.edu.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.edu.driver.ui.activity.ChangePasswordActivity;
import com.edu.driver.ui.activity.DriverSearcchGoodsActivity;
import com.edu.driver.ui.activity.LoginActivity;
import com.edu.driver.ui.activity.RegisterDriverActivity;
import com.edu.driver.util.MD5Util;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Signing in at the login screen, and changing the password. */
public class LoginTest extends BackendTest {

	/**
	 * Returns right after the click, before any backend reply has arrived, so callers wait for a
	 * toast or use nextStarted before checking results; PersonTest reuses it.
	 */
	static LoginActivity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edTxt_login_phone, phone);
		type(login, R.id.edTxt_login_password, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void loginSavesTheAccountEnablesPushAndOpensTheMap() throws Exception {
		// The last argument true gives the account driver data, so the login leads straight to
		// DriverSearcchGoodsActivity instead of the completion dialog.
		registerDriver("13800000011", "secret11", true);
		LoginActivity login = login("13800000011", "secret11");
		assertEquals(DriverSearcchGoodsActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		SharedPreferences share = login.getSharedPreferences("Share", Context.MODE_PRIVATE);
		assertTrue(share.getBoolean("IsLogin", false));
		assertEquals("13800000011", share.getString("username", null));
		// The stored password is the MD5Util hash of the typed text, not the text itself.
		assertEquals(MD5Util.convert("secret11"), share.getString("password", null));
		assertFalse(PushAgent.getInstance(login).getRegistrationId().isEmpty());
	}

	@Test
	public void loginWarnsOfEmptyFieldsAndAWrongPassword() throws Exception {
		// Empty fields are refused before any request is made, so the latest toast can be read at
		// once without waiting.
		login("", "secret12");
		assertEquals("请输入手机号码和密码", ShadowToast.getTextOfLatestToast());
		login("13800000012", "");
		assertEquals("请输入手机号码和密码", ShadowToast.getTextOfLatestToast());

		registerDriver("13800000012", "secret12", true);
		LoginActivity login = login("13800000012", "wrong12");
		// A wrong password is only detected after a backend round trip, hence waitToast; the
		// screen then stays open and starts nothing.
		waitToast("账号不存在或密码错误！");
		assertFalse(login.isFinishing());
		assertTrue(shadowOf(login).getNextStartedActivity() == null);
	}

	@Test
	public void loginTellsOfAnEmptyReply() throws Exception {
		// Every backend reply is made empty, and the login must report that as a failure.
		answerAll("");
		login("13800000014", "secret14");
		waitToast("登录失败");
	}

	@Test
	public void driverWithoutDriverDataIsAskedToCompleteIt() throws Exception {
		// False registers the account without driver data, which is what leads the login to the
		// completion dialog.
		registerDriver("13800000013", "secret13", false);
		LoginActivity login = login("13800000013", "secret13");
		// The dialog is shown only after an asynchronous reply, so the test polls until one
		// exists.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("司机资料未完善", shadowOf(dialog).getMessage().toString());
		assertEquals("完善资料", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent next = nextStarted(login);
		assertEquals(RegisterDriverActivity.class.getName(), next.getComponent().getClassName());
		// The completion screen opens in create mode, and the login flag stays unset because the
		// sign-in did not complete.
		assertFalse(next.getBooleanExtra("IsUpdate", true));
		assertFalse(login.getSharedPreferences("Share", Context.MODE_PRIVATE).getBoolean("IsLogin", false));
	}

	@Test
	public void backTwiceLeavesTheLoginScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The first back press only warns; only the second one finishes the activity.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出该应用", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
	}

	/**
	 * Fills the old, new and confirm fields and clicks save; the caller must set the app token
	 * first.
	 */
	private static ChangePasswordActivity changePassword(String old, String new1, String new2) {
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(change, R.id.edTxt_old_password, old);
		type(change, R.id.edTxt_new_password, new1);
		type(change, R.id.edTxt_confirm_password, new2);
		change.findViewById(R.id.btn_save_change_password).performClick();
		return change;
	}

	@Test
	public void changedPasswordSignsIn() throws Exception {
		// The token returned by registerDriver becomes the app token that the change request
		// sends.
		MyApplication.setAppToken(registerDriver("13800000014", "secret14", true));
		changePassword("secret14", "newpass14", "newpass14");
		waitToast("修改成功");
		LoginActivity login = login("13800000014", "newpass14");
		assertEquals(DriverSearcchGoodsActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void changePasswordChecksItsFieldsAndTheOldPassword() throws Exception {
		MyApplication.setAppToken(registerDriver("13800000015", "secret15", true));
		// Empty or mismatched fields are refused locally with immediate toasts, and only the wrong
		// old password reaches the backend. Since every attempt fails, the original password must
		// still sign in.
		changePassword("", "newpass15", "newpass15");
		assertEquals("新旧密码不能为空", ShadowToast.getTextOfLatestToast());
		changePassword("secret15", "newpass15", "");
		assertEquals("新旧密码不能为空", ShadowToast.getTextOfLatestToast());
		changePassword("secret15", "newpass15", "other15");
		assertEquals("新密码确认失败", ShadowToast.getTextOfLatestToast());
		changePassword("wrong15", "newpass15", "newpass15");
		waitToast("旧密码出错");
		LoginActivity login = login("13800000015", "secret15");
		assertEquals(DriverSearcchGoodsActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}
}
