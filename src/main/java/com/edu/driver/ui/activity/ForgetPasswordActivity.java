/*
 * Resets a forgotten password in two steps: it requests a verification code for the entered phone
 * number, then submits the phone, the code and a new password. Both requests run on plain
 * background threads. Each reply is parsed with Gson into a model with a state field, and the
 * outcome is toasted from the UI thread. After a code is sent, a service counts down and posts
 * GetBackPwTimeCountEvent through EventBus, which drives the send button's text while this
 * activity is registered between onCreate and onDestroy.
 */
package com.edu.driver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.edu.driver.NewConstants;
import com.edu.driver.R;
import com.edu.driver.event.GetBackPwTimeCountEvent;
import com.edu.driver.model.RegVCode;
import com.edu.driver.model.Result;
import com.edu.driver.service.ButtonTextTimeCount;
import com.edu.driver.service.GetBackPwTimeCountService;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.edu.driver.util.MD5Util;
import com.edu.driver.util.Snippet;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity {

	EditText edTxtPhone, edTxtIndentify, edTxtPassword;
	Button btnRegisteSendIndentify;
	/**
	 * This is true when no code request is running. getForgotVCode sets it to false before its
	 * thread starts, and the thread sets it back to true when it ends, whether the request
	 * succeeded or threw.
	 */
	Boolean flag = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the bus stops delivering countdown events
		// once the activity is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 执行获取验证码倒计时服务
	 */
	private void startTimeCountTask() {

		Intent intent = new Intent(this, GetBackPwTimeCountService.class);
		// The countdown runs in the service, and its progress comes back as events handled by
		// onEventMainThread.
		startService(intent);
	}

	public void onEventMainThread(final GetBackPwTimeCountEvent event) {

		// EventBus calls this on the main thread for each countdown event. It passes the event's
		// time and the send-code button to ButtonTextTimeCount.
		ButtonTextTimeCount.getInstance(btnRegisteSendIndentify,
				event.getTime(), this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		EventBus.getDefault().register(this);
		Button btnRegiste = (Button) findViewById(R.id.btn_sure);
		btnRegiste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in the order phone, code, password, so only the first empty field
				// is reported; setPassWord runs only when all three are non-empty.
				if ("".equals(edTxtPhone.getText().toString())) {
					Toast.makeText(ForgetPasswordActivity.this, "请输入 手机号",
							Toast.LENGTH_LONG).show();
				} else if ("".equals(edTxtIndentify.getText().toString())) {
					Toast.makeText(ForgetPasswordActivity.this, "请输入 验证码",
							Toast.LENGTH_LONG).show();
				} else if ("".equals(edTxtPassword.getText().toString())) {
					Toast.makeText(ForgetPasswordActivity.this, "请输入密码",
							Toast.LENGTH_LONG).show();
				} else {
					setPassWord();
				}

			}
		});

		btnRegisteSendIndentify = (Button) findViewById(R.id.btn_forgetpwd_send_indentify);
		btnRegisteSendIndentify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("".equals(edTxtPhone.getText().toString())) {
					Toast.makeText(ForgetPasswordActivity.this, "请输入 手机号",
							Toast.LENGTH_LONG).show();
				} else if (!flag) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ForgetPasswordActivity.this,
									"正在发送请稍候", Toast.LENGTH_LONG).show();
						}
					});
				} else {
					getForgotVCode(edTxtPhone.getText().toString());
				}

			}
		});
		// The fields are looked up after the listeners are set, which works because the listeners
		// read them only when tapped, after onCreate has returned.
		edTxtPhone = (EditText) findViewById(R.id.edTxt_forgetpwd_phone);

		edTxtIndentify = (EditText) findViewById(R.id.edTxt_forgetpwd_indentify);

		edTxtPassword = (EditText) findViewById(R.id.edTxt_forgetpwd_password);

	}

	@Override
	public int customerTitle() {

		return R.string.forget_password;
	}

	private void setPassWord() {
		if (!Snippet.isNetworkConnected(this)) {
			ToastUtil.showToast(ForgetPasswordActivity.this, "无网络连接");
			return;
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("phone", edTxtPhone.getText().toString());
		// The password goes through MD5Util.convert before it is added, so the typed text itself
		// is not one of the parameters.
		params.put("userpassword",
				MD5Util.convert(edTxtPassword.getText().toString()));
		params.put("smsVCode", edTxtIndentify.getText().toString());

		new Thread() {
			public void run() {
				try {
					final Result result = new Gson().fromJson(HttpUtil.doPost(
							"http://www.driverapp.example/app/driver/forgot.htm",
							params), Result.class);
					if (result == null) {
						ToastUtil.showToast(ForgetPasswordActivity.this, "请求失败");
					} else if ("-1".equals(result.state)) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.showToast(ForgetPasswordActivity.this, "验证码失效");
							}
						});
					} else if ("0".equals(result.state)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast(ForgetPasswordActivity.this,
										"验证码不正确或手机号码不匹配");
							}
						});
					} else if ("2".equals(result.state)) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.showToast(ForgetPasswordActivity.this, "用户不存在");
							}
						});
					} else if ("3".equals(result.state)) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.showToast(ForgetPasswordActivity.this, "密码找回失败");
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast(ForgetPasswordActivity.this,
										"设置成功");
								ForgetPasswordActivity.this.finish();
							}
						});
					}

				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
					ToastUtil.showToast(ForgetPasswordActivity.this, "请求失败");
				} catch (HttpException e) {
					e.printStackTrace();
					ToastUtil.showToast(ForgetPasswordActivity.this, "请求失败");
				}
			}
		}.start();
	}

	private void getForgotVCode(String phone) {
		if (!Snippet.isNetworkConnected(this)) {
			ToastUtil.showToast(ForgetPasswordActivity.this, "无网络连接");
			return;
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("phone", edTxtPhone.getText().toString());
		// Set before the thread starts, so a tap that arrives during the request sees it as false.
		flag = false;
		new Thread() {

			@Override
			public void run() {
				super.run();
				try {
					final RegVCode regVCode = new Gson().fromJson(
							HttpUtil.doGet(
									"http://www.driverapp.example/forgotVCode.json",
									params), RegVCode.class);
					if (regVCode == null | regVCode.state == null) {

						ToastUtil.showToast(ForgetPasswordActivity.this,
								"请求失败");
					} else if ("-1".equals(regVCode.state)) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil
										.showToast(ForgetPasswordActivity.this,
												"手机号码未注册");
							}
						});
					} else if (NewConstants.ResultStatus.SUCCESS.equals(regVCode.state)
							& regVCode.getContent() != null) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil
										.showToast(ForgetPasswordActivity.this,
												"验证码已发,注意查收");
								startTimeCountTask();
							}
						});

					}

				} catch (final Exception e) {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(ForgetPasswordActivity.this,
									"请求失败");
						}
					});
					e.printStackTrace();
				}
				// Reached after both the normal path and the catch block, so the send button
				// accepts a new request once this one is done.
				flag = true;
			}

		}.start();
	}
}
