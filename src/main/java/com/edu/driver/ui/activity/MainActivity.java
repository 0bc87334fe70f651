/*
 * Splash screen that decides where the app goes at launch. onCreate sets up crash reporting and
 * analytics and reads the "Share" preferences. It then enables push on a worker thread and posts
 * the device id and push registration id to the server. onStart schedules two messages to the
 * main-thread handler: at 2 s it sends first launches to the guide, unknown or logged-out users to
 * login, and otherwise starts a background login; at 4 s it sends users with the login flag and an
 * app token to the goods search and everyone else to login. The isTurn flag lets only the first
 * navigation take effect.
 */
package com.edu.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.model.LoginHeader;
import com.edu.driver.ui.adapter.ViewPagerAdapter;
import com.edu.driver.util.DeviceUtil;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.edu.driver.util.Snippet;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序打开主
 */
public class MainActivity extends Activity {
    public static final String TAG="com.edu.logistics.ui.activity.MainActivity";
	private int currentIndex;
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	ImageView imgVFirst;
	boolean isFirstTime;
	SharedPreferences sharePreferences;
	SharedPreferences.Editor localEditor;
	boolean isLoad=true;
	/**
	 * Cleared by whichever route leaves this screen first, so the later delayed message or a late
	 * login reply cannot open a second screen.
	 */
	boolean isTurn=true;
	/**
	 * Read once in onCreate from the IsLogin preference; both delayed messages depend on it.
	 */
	boolean isLogin=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        intBugly();
        intYouMeng();
		setContentView(R.layout.activity_main);
		// The same "Share" preferences hold IsFirstTime, IsLogin and the saved username and
		// password read later.
		sharePreferences = this.getSharedPreferences("Share", MODE_PRIVATE);
		localEditor = sharePreferences.edit();
		isLogin=sharePreferences.getBoolean("IsLogin", false);
		//开启友盟推送
		new Thread(new Runnable() { 
		    @Override
		    public void run() {
		    	PushAgent mPushAgent = PushAgent.getInstance(MainActivity.this);
		    	mPushAgent.enable();
		    	mPushAgent.setMergeNotificaiton(false);
		    	String deviceToken = mPushAgent.getRegistrationId();
		        Map<String, String> paramMap = new HashMap<String, String>();
		        paramMap.put("deviceId", DeviceUtil.getDeviceId(MainActivity.this));
		        paramMap.put("token", deviceToken);
		    	// doPost blocks on the network, which is why this runs on its own thread; a
		    	// failure is only printed and launch continues.
		    	try { 
					HttpUtil.doPost("http://203.0.113.1:8080/kdwl/api/anon/savetoken.do", paramMap);
				} catch (Exception e) { 
					e.printStackTrace(); 
					runOnUiThread(new Runnable() {
						@Override
						public void run() { 
						}
					});
				}
		    	
		    }
		  }).start();
		
	}
	private void intBugly(){
		Context context = getApplicationContext();
    	String appId = "YOUR_BUGLY_APP_ID";
	    boolean isDebug = true;
	    CrashReport.initCrashReport(context, appId, isDebug);
    }
    private void intYouMeng(){
    	MobclickAgent.setDebugMode( true );
    	//openActivityDurationTrack 禁止默认的页面统计方式，这样将不会再自动统计Activity。
    	MobclickAgent.openActivityDurationTrack(false);
    	MobclickAgent.updateOnlineConfig(this);
    }
	@Override
	protected void onStart() {
		super.onStart(); 
		// Both delays count from onStart, so message 1 runs at about 2 s and message 2 at about 4
		// s; if the background login has not stored an app token by the second message, the user
		// is sent to login.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(2);
			}
		}, 4000);
		 vp = (ViewPager) findViewById(R.id.viewpager);
		 imgVFirst=(ImageView)findViewById(R.id.imgV_first);
		 new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
	/** 完成登录 */
	@SuppressWarnings("deprecation")
	public void login() {
		// Offline users get a toast and stay here; message 2 still decides where they go.
		if (!Snippet.isNetworkConnected(this)) {
			ToastUtil.showToast(this, "网络异常");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> paramMap = new HashMap<String, String>();
				// Credentials come from the saved preferences; either may be null and is put into
				// the map unchanged.
				String username = sharePreferences.getString("username", null);
				String password = sharePreferences.getString("password", null);
				paramMap.put("phone", username);
				paramMap.put("userpassword", password);
				paramMap.put("os", Build.VERSION.RELEASE);//设备的平台版本号，如7.1.2
				paramMap.put("deviceId", DeviceUtil.getDeviceId(MainActivity.this));
				paramMap.put("deviceType", Constants.DEVICE_TYPE_ANDROID);
				// Sent under the key vesion, with the integer versionCode as text.
				paramMap.put("vesion", DeviceUtil.getPackageInfo(MainActivity.this).versionCode+"");
				try {
				 
					String json = HttpUtil.doPost("http://www.freight.example/app/driver/login.htm", paramMap);
					final LoginHeader result = new Gson().fromJson(json,
							LoginHeader.class);
					// Gson returns null for an empty body, so that case counts as a failed login.
					if (result == null) {
						ToastUtil.showToast(MainActivity.this, "登录失败");
					} else {
						if (result.success) {
							// 用全局参数记录session中的一些参数值
							HttpUtil.appRandCode = result.getContent().getAppRandCode();
							HttpUtil.userId = result.getContent().getUserId();
							MyApplication.get().setAppToken(result.getContent().toString());
							MyApplication.get().setUserId(result.getContent().getUserId());
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// On success the server message picks the screen: the
									// profile-incomplete message and any other non-null message
									// lead to login, and only a null message leads to the goods
									// search.
									if("司机资料未完善".equals(result.msg)){
										jumpToLogin();
									}else{ 
										if(result.msg==null){ 
											goToSearchGoods();
										}else{
											jumpToLogin();
										}
									}
								}
							});
						} else if ("0".equals(result.state)) { 
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									jumpToLogin();
									Toast.makeText(MainActivity.this, "账号不存在或密码错误！",  Toast.LENGTH_LONG).show();
								}
							});  
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtil.showToast(MainActivity.this, "登录失败");
				} catch (HttpException e) {
					e.printStackTrace();
					ToastUtil.showToast(MainActivity.this, "登录失败");
				}

			}

		}).start();
	}
	/**跳转登录界面*/
	public void  jumpToLogin() {
		// The first caller clears isTurn, starts LoginActivity and finishes this activity; later
		// calls do nothing.
		if(isTurn){
			isTurn=false;
			Intent intent=new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}

	}
	/**跳转到找货主界面*/
	private void goToSearchGoods() {
		if(isTurn){
			isTurn=false;
			Intent intent=new Intent();
			intent.setClass(this, DriverSearcchGoodsActivity.class);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics SDK sees when this screen is active.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**跟handler绑定的 Looper 在 MainThread*/
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The handler is created as a field on the main thread, so these messages run there
			// and may start activities.
			switch (msg.what)
			{
			case 1:
				// IsFirstTime defaults to true, so a fresh install with no stored value goes to
				// the guide.
				isFirstTime = sharePreferences.getBoolean("IsFirstTime", true);
				String username = sharePreferences.getString("username", null);
				if (!isFirstTime)
				{
					// The single | evaluates both sides; either a missing username or a false
					// IsLogin flag leads to login.
					if (username == null | !isLogin) {
						// 如果没有登录，就跳转到登录的界面
						jumpToLogin(); 
					} else { 
						login();
					} 
				}else { 
					// 第一次启动应用，转到引导界面
					isTurn=false;
					Intent intent = new Intent(MainActivity.this,
							GuideActivity.class);
					startActivity(intent);
					finish();
				}
				break;

			// Has no effect if an earlier route has already cleared isTurn.
			case 2: 
				// 登录成功才有appToken，否则回到登录界面
				if(isLogin && MyApplication.get().getAppToken() != null){
					goToSearchGoods();
				}else{
					jumpToLogin(); 
				}
				break;
				default:break;
			}
		}
	};

}
