/*
 * Shows a four-page guide of animated GIFs and then logs in with saved credentials. onCreate
 * builds the pages, creates the gesture detector and the fling threshold, and sets "IsFirstTime"
 * to false in the "Share" preferences. The page listener keeps currentItem up to date, and the
 * fling listener reads it. dispatchTouchEvent passes every touch to the detector before normal
 * handling. Tapping the last page calls login, which posts the stored username and password on a
 * background thread and then opens either the goods search screen or LoginActivity, depending on
 * the response code.
 */
package com.edu.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.model.AutoRegisterResponse;
import com.edu.driver.ui.adapter.ViewPagerAdapter;
import com.edu.driver.util.DeviceUtil;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.edu.driver.widget.GifMovieView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideActivity extends Activity implements View.OnClickListener {
	/**
	 * Created in getFlagWidth, which onCreate calls before any touch can arrive;
	 * dispatchTouchEvent relies on it being set.
	 */
	private GestureDetector gestureDetector;
	private GifMovieView gmv;
	SharedPreferences sharePreferences; 
	private RelativeLayout.LayoutParams lp;
	/**
	 * Minimum horizontal fling distance in pixels, one third of the screen width; a 1080 px wide
	 * screen gives 360.
	 */
	private int flaggingWidth;
	
	/**
	 * Set once in onCreate. login reads the same preferences but uses its own local editor.
	 */
	SharedPreferences.Editor localEditor;
	// 记录当前页
	private int currentItem = 0;
	// 导航gif 图片数组
	private int[] guideImg = { R.drawable.guide_a, R.drawable.guide_b,
			R.drawable.guide_c, R.drawable.guide_d };

	/**
	 * Called before getFlagWidth; the pager takes touches only after onCreate returns, so the
	 * detector already exists by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		findViewByIds();
		getFlagWidth();
		
		// "IsFirstTime" is cleared as soon as the guide opens, before the driver reaches the last
		// page. commit writes it synchronously.
		sharePreferences = getSharedPreferences("Share",MODE_PRIVATE);
		localEditor = sharePreferences.edit();
		localEditor.putBoolean("IsFirstTime", false);
		localEditor.commit();
	}

	/**
	 * 查找视图
	 */

	private void findViewByIds() {
		// One GifMovieView is inflated per drawable, so the page count always follows
		// guideImg.length.
		List<View> gifViews = new ArrayList<View>();
		for (int i = 0; i < guideImg.length; i++) {
			// 循环加载引导页中的gif
			GifMovieView gmv = (GifMovieView) LayoutInflater.from(this)
					.inflate(R.layout.view_guide_gif, null);
			gmv.setMovieResource(guideImg[i]);
			// 为gif最后一页添加点击事件,该页是停在最后一页
			if (i == guideImg.length - 1) {
				// Only the last page gets a click listener, so login can start only from that
				// page.
				gmv.setOnClickListener(this);
			}

			gifViews.add(gmv);
		}
		
		// 添加gifViews
		ViewPager vpGuide = (ViewPager) findViewById(R.id.vp_guide);

		// The adapter gets the views in guideImg order, so page i shows guideImg[i].
		vpGuide.setAdapter(new ViewPagerAdapter(gifViews));
		// 设置监听事件
		vpGuide.setOnPageChangeListener(new GuidePagerChangeListener());
	}

	/**
	 * Only onPageSelected does any work; the index it stores is how onFling knows whether the last
	 * page is showing.
	 */
	class GuidePagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		/**
		 * 记住当前第几页
		 * 
		 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
		 */

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
		}
	}

	private class GuidePagerTouch extends GestureDetector.SimpleOnGestureListener {
		/**
		 * 判断在gif最后一页是否向左滑动了足够的距离
		 * 
		 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent,
		 *      android.view.MotionEvent, float, float)
		 */

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling counts only on the last page, only when its horizontal travel is larger than
			// its vertical travel and at least flaggingWidth, and only when the finger moved left.
			// Example with a threshold of 360: from x=900 to x=500 with 50 px vertical gives 400 ≥
			// 360, so it returns true. The same distance to the right passes the outer test but
			// returns false.
			if (currentItem == guideImg.length - 1) {
				// 第几页结束滑动动作判定
				if ((Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
						- e2.getY()))
						&& ((e1.getX() - e2.getX() <= -flaggingWidth) || (e1
								.getX() - e2.getX() >= flaggingWidth))) {

					if (e1.getX() - e2.getX() >= flaggingWidth) {
						return true;
					}
				}
			}
			return false;
		}

	}
	/**
	 * 分发到GuidePagerTouch 类
	 * 
	 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
	 */

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When the detector reports that leftward fling, the event becomes ACTION_CANCEL before
		// normal dispatch, so the pager sees a cancelled gesture instead of a release.
		if (gestureDetector.onTouchEvent(event)) {
			// 修改手势释放信息，请参考TouchEvent文档
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 计算手指水平方向的最小滑动距离
	 */

	private void getFlagWidth() {
		gestureDetector = new GestureDetector(this, new GuidePagerTouch(), null);
		// 查询设备的信息，并存储在DisplayMetrics 中
        DisplayMetrics dm = new DisplayMetrics();
        // dm is filled with the current display size, and its width sets the fling threshold.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 将屏幕平均分成三份
        flaggingWidth = dm.widthPixels / 3;
	}

	/**
	 * 登陆到主页
	 */

	
	public void login() {
		// The network request and JSON parsing run on a new thread so the UI thread is never
		// blocked.
		new Thread(new Runnable() {
			@Override
			public void run() {
			    
				Map<String, String> paramMap = new HashMap<String, String>();
				// Credentials come from the "Share" preferences and default to null when they were
				// never saved.
				String username=sharePreferences.getString("username", null);
				String password=sharePreferences.getString("password", null);
				paramMap.put("mobile",username);// 手机号
		        paramMap.put("password", password);// 密码
				paramMap.put("deviceid", DeviceUtil.getDeviceId(GuideActivity.this));// 设备ID
				paramMap.put("device_type", Constants.DEVICE_TYPE_ANDROID);// 设备类型
			
				AutoRegisterResponse resp = null;
				String strResult = "";
				// HTTP and parse errors are only printed. They leave resp null, so they end up in
				// the last branch with the network message.
				try {
					strResult = HttpUtil.doPost(
							"http://203.0.113.1:8080/kdwl/api/anon/login.do",
							paramMap);
					Gson gson = new Gson();
					resp = gson.fromJson(strResult,
							AutoRegisterResponse.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
				
				//登陆失败，跳转到登陆界面
				if (resp != null) {
					
					// On success the auth key is stored in the session, "IsLogin" is set, and the
					// goods search screen replaces this one.
					if (resp.getCode() == Constants.BACK_SUCCESS) {
						
						MyApplication.getSession().setAuthKey(
								resp.getRslt().toString());
						SharedPreferences sharePreferences = getSharedPreferences(
								"Share", MODE_PRIVATE);
						SharedPreferences.Editor localEditor = sharePreferences.edit();
						localEditor.putBoolean("IsLogin", true);
						localEditor.commit();
							Intent intent = new Intent();
							intent.setClass(GuideActivity.this, DriverSearcchGoodsActivity.class);
							startActivity(intent);
							GuideActivity.this.finish();
							
					} else if (resp.getCode() == Constants.BACK_ERROR_1) {
						// 弹出用户名或密码不正确
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(GuideActivity.this, "密码不正确，请重试",
										Toast.LENGTH_LONG).show();
								jumpToLogin();
							}
						});

					} else if (resp.getCode() == Constants.BACK_ERROR_2) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(GuideActivity.this, "手机号码未注册，请重试",
										Toast.LENGTH_LONG).show();
								jumpToLogin();
							}
						});

					} else if (resp.getCode() == Constants.BACK_ERROR_3) {
						// This code goes to the login screen without a message. Any response code
						// not listed here leaves the guide showing.
						jumpToLogin();
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GuideActivity.this, "登录失败，请查看当前网络设置",
									Toast.LENGTH_LONG).show();
							jumpToLogin();
						}
					});

				}
			}

		}).start();
	}
	
	/**
	 * The guide is finished after starting LoginActivity, so pressing back from the login screen
	 * does not return here.
	 */
	public void jumpToLogin() {
		Intent intent = new Intent();
		intent.setClass(GuideActivity.this, LoginActivity.class);
		startActivity(intent);
		GuideActivity.this.finish();

	}
	@Override
	public void onClick(View view) {
		login();
		
	}

}
