/*
 * Login screen: it checks that the phone and password fields are filled, then passes them to
 * LoginUtil.doLogin, and it also links to the registration and password-reset screens. The
 * hardware back key is intercepted, so the app closes only when back is pressed twice within two
 * seconds.
 */
package com.edu.driver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.driver.R;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.LoginUtil;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

public class LoginActivity extends BaseActivity {
	String username;
	String password;
	String authKey;
	boolean needBack;
	/**
	 * Time of the last back press. It starts at 0, so the first press always shows the prompt.
	 */
	private long exitTime = 0;
	private EditText edTxt_login_phone;
	private EditText edTxt_login_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().hide();// 隐藏掉整个ActionBar
		// Read from the "NeedBack" extra; it is true when the extra is absent.
		needBack = getIntent().getBooleanExtra("NeedBack", true);
		TextView btnRegiste = (TextView) findViewById(R.id.txtV_register);
		btnRegiste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(
						LoginActivity.this,
						com.edu.driver.ui.activity.RegisteActivity.class);
				startActivity(intent);
			}
		});
		// 登录按钮，检查手机号和密码是否为空，为空则给出提示，不为空则登录
		Button btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only empty text is rejected; a field holding just spaces still passes to login.
				if ("".equals(edTxt_login_phone.getText().toString())
						|| "".equals(edTxt_login_password.getText().toString())) {
					Toast.makeText(LoginActivity.this, "请输入手机号码和密码",
							Toast.LENGTH_LONG).show();
				} else {
					login();
				}
			}
		});
		// 忘记密码设置点击事件
		TextView txtVForgetPassword = (TextView) findViewById(R.id.txtV_login_forget_password);
		txtVForgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(
						LoginActivity.this,
						com.edu.driver.ui.activity.ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});

		// The fields are looked up after the listeners are set, which works because the listeners
		// read them only on a click, after onCreate has returned.
		edTxt_login_phone = (EditText) findViewById(R.id.edTxt_login_phone);
		edTxt_login_password = (EditText) findViewById(R.id.edTxt_login_password);
	}

	@Override
	public int customerTitle() {
		return R.string.login;
	}

	private void login() {
		// The raw field text is passed to LoginUtil, with this activity as the third argument.
		LoginUtil.doLogin(edTxt_login_phone.getText().toString(),
				edTxt_login_password.getText().toString(), this);
	}

	/**
	 * 重写监听键盘事件 监听的是手机的硬件按键
	 * 
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Every back key event is consumed, including key-up and repeats, but exitApp runs only on
		// the first key-down.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitApp();
			}

			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 双击退出APP
	 */

	private void exitApp() {
		// Example: a press at t=10000 shows the prompt and records 10000. A press at 11500 is 1500
		// ≤ 2000 later, so the activity finishes. A press at 12500 instead would be 2500 > 2000
		// later, so the prompt shows again and the timer resets.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastUtil.showToast(this, "再按一次退出该应用");
			exitTime = System.currentTimeMillis();
		} else {
			this.finish();
		}
	}
}
