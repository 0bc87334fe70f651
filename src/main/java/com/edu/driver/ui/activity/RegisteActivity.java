/*
 * Runs the driver sign-up screen. The user asks for an SMS verification code for an 11-digit
 * phone, then submits phone, code and a 6 to 11 character password to the register endpoint. While
 * a code request is running, `flag` blocks another request. A sent code starts
 * `GetBackPwTimeCountService`, and the `GetBackPwTimeCountEvent` posts it produces come back
 * through EventBus to drive the send button's countdown. A second path, `login()`, is reached from
 * the register-as-driver dialog: it logs in, stores the auth key and credentials, and opens
 * `RegisterDriverActivity`. All network calls run on plain background threads and post their UI
 * feedback with `runOnUiThread`.
 */
package com.edu.driver.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.NewConstants;
import com.edu.driver.R;
import com.edu.driver.event.GetBackPwTimeCountEvent;
import com.edu.driver.model.AutoRegisterResponse;
import com.edu.driver.model.RegVCode;
import com.edu.driver.model.Result;
import com.edu.driver.service.ButtonTextTimeCount;
import com.edu.driver.service.GetBackPwTimeCountService;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.DeviceUtil;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.edu.driver.util.LoginUtil;
import com.edu.driver.util.MD5Util;
import com.edu.driver.util.Snippet;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RegisteActivity extends BaseActivity {
	EditText    edTxtRegisterPhone;
	EditText    edTxtRegisterIndentify;
	EditText    edTxtRegisterPassword;
	Button      btnRegisteSendIndentify;
	/**
	 * False while a verification-code request thread is running, so a second tap on the send
	 * button only shows a "sending" toast; `getIndentify` sets it false before starting its thread
	 * and back to true when the thread ends, on both success and exception paths.
	 */
	Boolean     flag=true;
	CheckBox ckboxAgreePro;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in `onCreate`, so countdown events are no longer delivered
		// to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Starts the countdown service only after the server confirms a code was sent; the service's
	 * events reach `onEventMainThread`.
	 */
	private void startTimeCountTask(){
		Intent intent = new Intent(this,GetBackPwTimeCountService.class);
		startService(intent);
	}
	
	/**
	 * EventBus delivers this on the main thread, so it may touch the send button directly; each
	 * event hands the button and the remaining time from `event.getTime()` to
	 * `ButtonTextTimeCount`.
	 */
	public void onEventMainThread(GetBackPwTimeCountEvent event){
		
		Log.e("onEventMainThread",event.getTime()+"");
		
		ButtonTextTimeCount.getInstance(btnRegisteSendIndentify, event.getTime(), this);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe);
        // Registered before any click can start the countdown service, so no countdown event is
        // missed.
        EventBus.getDefault().register(this);
        Button btnRegiste = (Button) findViewById(R.id.btn_registe);
        TextView software_pro = (TextView) findViewById(R.id.software_pro);
        btnRegiste.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure, so only one toast appears.
				// Example: phone "1380013800" (10 digits) fails the length check, and a password
				// of 5 characters fails the 6 to 11 range check.
				if("".equals(edTxtRegisterPhone.getText().toString())){
					Toast.makeText(RegisteActivity.this, "请输入11位手机号", Toast.LENGTH_LONG).show();
					return;
				}else if(edTxtRegisterPhone.getText().toString().length() != 11){
					Toast.makeText(RegisteActivity.this, "手机号必须是11位", Toast.LENGTH_LONG).show();
					return ;
				}else if("".equals(edTxtRegisterIndentify.getText().toString())){
					Toast.makeText(RegisteActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
					return ;
				}else if("".equals(edTxtRegisterPassword.getText().toString())){
					Toast.makeText(RegisteActivity.this, "请输入6-11位密码", Toast.LENGTH_LONG).show();
					return ;
				}else if(edTxtRegisterPassword.getText().toString().length() < 6
						|| edTxtRegisterPassword.getText().toString().length() > 11){
					Toast.makeText(RegisteActivity.this, "密码必须是6-11位", Toast.LENGTH_LONG).show();
					return ;
				}
				// 加入是否同意协议的复选框验证
				if(!ckboxAgreePro.isChecked()){
					Toast.makeText(RegisteActivity.this, "您还未同意服务注册协议", Toast.LENGTH_LONG).show();
					return;
				}
				register();
				
			}
		});
        
        // 这是进入协议界面的部分
        software_pro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(RegisteActivity.this, SoftwareProActivity.class);
				startActivity(intent);
				
			}
		});
        
        btnRegisteSendIndentify = (Button) findViewById(R.id.btn_registe_send_indentify);
        btnRegisteSendIndentify.setOnClickListener(new View.OnClickListener() {
			//验证码
			@Override
			public void onClick(View v) {
				
				
				// Repeats the phone checks from the register button, because a code can only be
				// requested for a well-formed 11-digit number.
				if("".equals(edTxtRegisterPhone.getText().toString())){
					Toast.makeText(RegisteActivity.this, "请输入11位手机号", Toast.LENGTH_LONG).show();
					return;
				}else if(edTxtRegisterPhone.getText().toString().length() != 11){
					Toast.makeText(RegisteActivity.this, "手机号必须是11位", Toast.LENGTH_LONG).show();
					return ;
				}
				if(!flag){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(RegisteActivity.this, "正在发送请稍候", Toast.LENGTH_LONG).show();
							
						}
					});
					
					return;
				}
				// 他妈的发送短信验证码		
				getIndentify();
			}
		});
        // These views are read inside the click listeners set up above, which is allowed because
        // listeners run only on a later click and these assignments finish within `onCreate`.
        edTxtRegisterPhone = (EditText) findViewById(R.id.edTxt_registe_phone);
        edTxtRegisterIndentify = (EditText) findViewById(R.id.edTxt_registe_indentify);
        edTxtRegisterPassword = (EditText) findViewById(R.id.edTxt_registe_password);
		ckboxAgreePro = (CheckBox) findViewById(R.id.ckboxAgreePro);
    }
    
    /**
     * Replaces this screen with `LoginActivity`; `finish()` removes registration from the back
     * stack.
     */
    public void jumpToLogin() {
        Intent intent = new Intent();
        intent.setClass(RegisteActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    
    
    /**
     * Neither a back press nor a tap outside can close this dialog, so the user must choose:
     * "register" runs `login()` and "cancel" goes to the login screen.
     */
    public void showRegisterDriverDiglog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("是否需要注册成为司机？");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("注册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                login();
            }
        });
        alertDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                jumpToLogin();
            }
        });
        
        AlertDialog confirmCarDialog = alertDialog.create();
        confirmCarDialog.setCanceledOnTouchOutside(false);
        confirmCarDialog.show();
    }
    
    @Override
    public int customerTitle() {
        return R.string.registe;
    }
    
	/*
	 * 他妈的获取验证码的方法
	 */
    private void getIndentify() {
		// Without a connection it only shows a toast, leaves `flag` unchanged and sends no
		// request.
		if (!Snippet.isNetworkConnected(this)) {
			ToastUtil.showToast(this, "无网络连接");
		} else {
			// The map is built on the UI thread before the worker starts, so the worker never
			// reads the `EditText`.
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", edTxtRegisterPhone.getText().toString());
			flag = false;
			new Thread() {
				public void run() {
					super.run();
					try {
						String result = HttpUtil.doGet("http://www.freight-app.example/regVCode.json", params);
						RegVCode code = new Gson().fromJson(result,RegVCode.class);
						// A null body or a missing `state` field is reported as a failed request.
						if ((code == null)| (code.state == null)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.showToast(RegisteActivity.this, "请求失败");
								}
							});
						}
						// State "-1" means the number is already registered. A sent code needs
						// both the success state and non-null content; any other state produces no
						// message and starts no countdown.
						if ("-1".equals(code.state)) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									ToastUtil.showToast(RegisteActivity.this, "手机号码已注册");
								}
							});
						} else if (NewConstants.ResultStatus.SUCCESS.equals(code.state)& code.getContent() != null) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									ToastUtil.showToast(RegisteActivity.this, "验证码已发,注意查收");
									startTimeCountTask();
								}
							});
							
						}
					} catch (Exception e) {
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.showToast(RegisteActivity.this, "请求失败");
							}
						});
						e.printStackTrace();
					}
					// Reached after both the normal path and the catch block, so sending is
					// re-enabled whichever way the request ends.
					flag = true;
				};
			}.start();
		}
    }

    /**
     * Log-in-then-continue path: posts the phone, the unhashed password, the device id and the
     * device type, then branches on the numeric `code` in the response.
     */
    public void login() {
    	
        if (!Snippet.isNetworkConnected(this)) {
            ToastUtil.showToast(this, "无网络连接");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> paramMap = new HashMap<String, String>();
                    
                    String username = edTxtRegisterPhone.getText().toString();
                    String password = edTxtRegisterPassword.getText().toString();//注册的密码
                    
                    paramMap.put("mobile", username);
                    paramMap.put("password", password);
                    paramMap.put("deviceid",DeviceUtil.getDeviceId(RegisteActivity.this));	//获取设备唯一标示
                    paramMap.put("device_type", Constants.DEVICE_TYPE_ANDROID);
                    // Stays null if the request throws `HttpException` or the body is not valid
                    // JSON; the final else branch handles both cases the same way.
                    AutoRegisterResponse registerResponse = null;
                    try {
                        String _result = HttpUtil.doPost("http://203.0.113.1:8080/kdwl/api/anon/login.do", paramMap);
                        registerResponse = new Gson().fromJson(_result, AutoRegisterResponse.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (HttpException e) {
                        e.printStackTrace();
                    }
                    if (registerResponse != null) {
                        if (registerResponse.getCode() == Constants.BACK_SUCCESS) {
                        	/*
                        	 * 注册成功后将authKey 保存到全局对象
                        	 */
                    	   MyApplication.getSession().setAuthKey(registerResponse.getRslt().toString());
                    	   /*
                    	    * 保存用户名和密码
                    	    */
                    	   SharedPreferences sharePreferences= getSharedPreferences("Share", Context.MODE_PRIVATE);
                    	   SharedPreferences.Editor localEditor = sharePreferences.edit();
               			   localEditor.putBoolean("IsLogin", true);
               			   localEditor.putString("username", username);
               			   localEditor.putString("password", password);
               			   localEditor.commit();
               			   
                    	   Intent intent = new Intent();
                    	   // Opens driver registration with the phone number and `IsUpdate=false`,
                    	   // then finishes, so back does not return here.
                    	   intent.setClass(RegisteActivity.this,RegisterDriverActivity.class);
                    	   intent.putExtra("Phone", edTxtRegisterPhone.getText().toString());
                    	   intent.putExtra("IsUpdate",false);
                    	   startActivity(intent);
                    	   finish();

                        } else if (registerResponse.getCode() == Constants.BACK_ERROR_1) {
                            runOnUiThread(new Runnable() {
                            	/*
                            	 * 密码不正确
                            	 */
                                @Override
                                public void run() {

                                    Toast.makeText(RegisteActivity.this, "密码不正确，请重试",Toast.LENGTH_LONG).show();
                                    jumpToLogin();
                                }
                            });
                        } else if (registerResponse.getCode() == Constants.BACK_ERROR_2) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(RegisteActivity.this, "手机号码未注册，请重试",Toast.LENGTH_LONG).show();
                                    jumpToLogin();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(RegisteActivity.this, "登录失败，请查看当前网络设置",Toast.LENGTH_LONG).show();
                                jumpToLogin();
                            }
                        });
                    }
                }
            }).start();
        }
    }
	
    /**
     * Submits registration. Unlike `login()`, this path sends the password only after
     * `MD5Util.convert`, along with the SMS code, the OS release, the device id and type, and the
     * app's version code.
     */
    private void register(){
		if (!Snippet.isNetworkConnected(this)) {
			ToastUtil.showToast(this, "无网络连接");
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", edTxtRegisterPhone.getText().toString());
			params.put("userpassword", MD5Util.convert((edTxtRegisterPassword.getText().toString())));
			params.put("smsVCode", edTxtRegisterIndentify.getText().toString());
			params.put("os", Build.VERSION.RELEASE);
			params.put("deviceId", DeviceUtil.getDeviceId(this));
			params.put("deviceType", Constants.DEVICE_TYPE_ANDROID);
			params.put("vesion", DeviceUtil.getPackageInfo(RegisteActivity.this).versionCode + "");
			
			new Thread() {
				public void run() {
					try {
						String result = HttpUtil.doPost("http://www.freight-app.example/app/driver/register.htm",params);
						// The mapped states "-1", "0", "2" and "4" are failures, each with its own
						// toast. Any other value counts as success, so state "1", or an unlisted
						// one such as "3", shows the success toast, logs in and finishes.
						Result rslt = new Gson().fromJson(result, Result.class);
				
                        if (rslt == null) {
                            ToastUtil.showToast(RegisteActivity.this, "请求失败");
                        } else if ("-1".equals(rslt.state)) {
                            runOnUiThread(new Runnable() {
    							@Override
    							public void run() {
    								ToastUtil.showToast(RegisteActivity.this, "验证码失效");
    							}
    						});
                        } else if ("0".equals(rslt.state)) {
                            runOnUiThread(new Runnable() {
    							@Override
    							public void run() {
    								ToastUtil.showToast(RegisteActivity.this, "验证码不正确或手机号码不匹配");
    							}
    						});
                        } else if ("2".equals(rslt.state)) {
                            runOnUiThread(new Runnable() {
    							@Override
    							public void run() {
    								ToastUtil.showToast(RegisteActivity.this, "用户不存在");
    							}
    						});
                        } else if ("4".equals(rslt.state)) {
                            runOnUiThread(new Runnable() {
    							@Override
    							public void run() {
    								ToastUtil.showToast(RegisteActivity.this, "注册失败");
    							}
    						});
                        } else {
                            runOnUiThread(new Runnable() {
    							@Override
    							public void run() {
    								ToastUtil.showToast(RegisteActivity.this, "注册成功");
    								// Logs in with the phone and plain password still in the
    								// fields, then finishes this activity.
    								LoginUtil.doLogin(edTxtRegisterPhone.getText().toString(), edTxtRegisterPassword.getText().toString(), RegisteActivity.this);
    								finish();
    							}
    						});
                        }
					} catch (JsonSyntaxException e) {
						// Only `JsonSyntaxException` and `HttpException` are caught here; both are
						// reported as a failed request.
						e.printStackTrace();
						ToastUtil.showToast(RegisteActivity.this, "请求失败");
					} catch (HttpException e) {
						e.printStackTrace();
						ToastUtil.showToast(RegisteActivity.this, "请求失败");
					}

				};
			}.start();

		}
	}
}
