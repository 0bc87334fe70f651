/*
 * Shows the driver's personal center: a header with name, masked phone and avatar, a fixed list of
 * six operations, and entry points to messages, orders, detail editing and logout. Profile data is
 * reloaded by getDriverInfo on every onResume and whenever a successful ModifyEvent arrives over
 * EventBus, which is registered in onCreate and unregistered in onDestroy. getDriverInfo first
 * shows the avatar cached in local storage, then fetches the profile on a worker thread and posts
 * the text to the UI thread. It downloads the avatar on a second thread, which also rewrites the
 * cache through saveFile. A new avatar is picked through CameraDialog and CameraLauncher, whose
 * results return via onActivityResult, and the image is then uploaded with ModifyUtil.modifyInfo.
 */
package com.edu.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.driver.NewConstants;
import com.edu.driver.R;
import com.edu.driver.event.ModifyEvent;
import com.edu.driver.model.DriverPersionInfo;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.ui.customer.CameraDialog;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.edu.driver.util.ModifyUtil;
import com.edu.driver.util.Snippet;
import com.edu.driver.util.camera.CameraLauncher;
import com.edu.driver.util.camera.CameraLauncherCallback;
import com.edu.driver.util.camera.CameraLauncherOption;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 */
public class PersonActivity extends BaseActivity {
	// 本地头像图片
	private String headImageFilePath = "/data/data/com.edu.driver/headimage.png";


	/**
	 * Request code for PersonDetailActivity; onActivityResult treats every other request code as a
	 * camera or gallery result.
	 */
	private static final int REQUEST_EDIT_PERSON_DETAIL = 1;
	private TextView txtVPersonName;
	private TextView txtVPersonPhone;
	private File img_person ;
	private ImageView imgVPerson;
	private String name;//用户名
	private String mobile;//手机号
	/**
	 * Base64 text of the most recently picked avatar, set in the camera callback and sent as the
	 * pic parameter.
	 */
	private String headImage;


	/**
	 * Preferences file "Share" holding the login state; the editor is created once in onCreate and
	 * reused by the logout button.
	 */
	SharedPreferences sharePreferences;
	SharedPreferences.Editor localEditor;


	// 图像上传
	private CameraLauncher cameraLauncher; // Object that handles camera and gallery results
	private CameraLauncherOption cameraLauncherOption; // Options for the Camera

	/**
	 * EventBus calls this on the main thread after a profile change, and only a successful change
	 * triggers a reload of name, phone and avatar.
	 */
	public void onEventMainThread(ModifyEvent modifyEvent) {
		if (modifyEvent.isSuccess()) {
			getDriverInfo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		// Must exist before any result reaches onActivityResult, which forwards camera and gallery
		// results to this launcher.
		cameraLauncher = new CameraLauncher(this);
		// Paired with the unregister in onDestroy, so ModifyEvent reaches onEventMainThread only
		// while this activity is alive.
		EventBus.getDefault().register(this);
		sharePreferences = getSharedPreferences("Share", Context.MODE_PRIVATE);
		localEditor = sharePreferences.edit();


		cameraLauncherOption = new CameraLauncherOption(
				100,
				0,
				1,
				100,
				100,
				1,0,true,true,true);

		ListView lstVPersonOperations = (ListView)findViewById(R.id.lstV_person_operation);
		List<Map<String,Object>> personOperationsList = buildPersonOperations();
		SimpleAdapter adapterPersonOperations = new SimpleAdapter(
				this,
				personOperationsList,
				R.layout.layout_item_person_operation,
				new String[] { "OperationIcon", "OperationName" },
				new int[] { R.id.imgV_operation_icon, R.id.txtV_operation });
		lstVPersonOperations.setAdapter(adapterPersonOperations);
		lstVPersonOperations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Positions follow the order built in buildPersonOperations, so reordering that
				// list means changing these cases too; for example, position 3 opens
				// SettingActivity because the fourth row is the setting item.
				switch(position){
					case 0:
						// 常用联系人
						intent.setClass(PersonActivity.this,
								ContactsListActivity.class);
						startActivity(intent);
						break;
					case 1:
						// 密码修改
						intent.setClass(PersonActivity.this,
								ChangePasswordActivity.class);
						startActivity(intent);
						break;
					case 2:
						// 分享给朋友
						intent.setClass(PersonActivity.this,
								ShareToFriendActivity.class);
						startActivity(intent);
						break;
					case 3:
						// 设置
						intent.setClass(PersonActivity.this,
								SettingActivity.class);
						startActivity(intent);
						break;
					case 4:
						// 意见反馈
						intent.setClass(PersonActivity.this,
								FeedbackActivity.class);
						startActivity(intent);
						break;
					case 5:
						// 客服电话
						Intent intent1  = new Intent("android.intent.action.CALL",
								Uri.parse("tel:400-111111"));
						startActivity(intent1);
						break;
				}
			}
		});
		 
		txtVPersonName = (TextView)findViewById(R.id.txtV_person_name);
		txtVPersonPhone = (TextView)findViewById(R.id.txtV_person_phone);
		
		View vPersonDetail = findViewById(R.id.layout_person_detail);
		vPersonDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonActivity.this, PersonDetailActivity.class);
				// Passes the texts as currently shown, so the phone arrives masked whenever
				// getDriverInfo masked it, e.g. 123****8901.
				intent.putExtra("PersonName", txtVPersonName.getText().toString());
				intent.putExtra("PersonPhone", txtVPersonPhone.getText().toString());
				startActivityForResult(intent, REQUEST_EDIT_PERSON_DETAIL);
			}
		});
		TextView msg = (TextView) findViewById(R.id.txtV_person_msg);

		msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(PersonActivity.this, MsgActivity.class);
				startActivity(intent);
			}
		});

		TextView txtMyOrder = (TextView)findViewById(R.id.txtV_my_order);
		txtMyOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonActivity.this,CarOrderActivity.class);
				startActivity(intent);
			}
		});
		
		Button logoutBtn = (Button)findViewById(R.id.btn_exit);
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 退出登录
				Intent intent = new Intent();
				intent.putExtra("NeedBack", false);
				// With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the
				// activities above it are finished.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(PersonActivity.this, LoginActivity.class);
				startActivity(intent);
				// Clears the login flag and the stored credentials; commit writes synchronously
				// before this activity finishes.
				localEditor.putBoolean("IsLogin", false);
				localEditor.putString("username", null);
				localEditor.putString("password", null);
				localEditor.commit();

				finish();

			}
		});

		imgVPerson = (ImageView)findViewById(R.id.imgV_person);
		imgVPerson.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 设置头像
				
				new CameraDialog(
						PersonActivity.this, 
						cameraLauncher, 
						cameraLauncherOption,
						new CameraLauncherCallback(){
							@Override
							public void success(String base64) {
								// The image is shown at once from the decoded bytes, then uploaded
								// together with the nickname currently in the header.
								headImage=base64;
								byte[] bytes = Base64.decode(base64,Base64.DEFAULT);
								Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								imgVPerson.setImageBitmap(bmp);


								Map<String, String> params = new HashMap<String, String>();
								params.put("userNick",txtVPersonName.getText().toString());
								params.put("pic",headImage);

								if (headImage != null) {
									ModifyUtil.modifyInfo(PersonActivity.this, params);
								}
							}
							@Override
							public void faild(String message) {
								Toast.makeText(PersonActivity.this,	message,
										Toast.LENGTH_LONG).show();
							}
					 
				}).show();
			}
		});
	}

	@Override
	public int customerTitle() {
		return R.string.person_center;
	}

	/**
	 * Builds six rows in a fixed order; onItemClick maps each index to its action, so this order
	 * defines what each row does.
	 */
	private List<Map<String, Object>> buildPersonOperations() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(buildOperationMap(R.drawable.person_contact,R.string.contact));
		list.add(buildOperationMap(R.drawable.person_change_password,R.string.change_password));
		list.add(buildOperationMap(R.drawable.person_share,R.string.share_to_friend));
		list.add(buildOperationMap(R.drawable.person_setting,R.string.setting));
		list.add(buildOperationMap(R.drawable.person_suggestion,R.string.suggestion));
		list.add(buildOperationMap(R.drawable.person_service,R.string.service_phone));

		return list;
	}

	/**
	 * The keys match the from array of the SimpleAdapter: the icon is stored as a drawable
	 * resource id and the name as a resolved string.
	 */
	private Map<String, Object> buildOperationMap(int iconId,int operation) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("OperationIcon", iconId);
		map.put("OperationName", getString(operation));
		return map;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case REQUEST_EDIT_PERSON_DETAIL:
				// 修改个人资料
				if (resultCode == Activity.RESULT_OK) {
					txtVPersonName.setText(intent.getStringExtra("PersonName"));
					txtVPersonPhone.setText(intent.getStringExtra("PersonPhone"));
				}
				break;
			default:
				// 修改图像
				cameraLauncher.parseImage(requestCode, resultCode, intent);
				break;
		}
	}
	/**
	 * Shows the cached avatar synchronously, then loads the profile only when a network is
	 * available; with no network, a toast appears and only the cached avatar is shown.
	 */
	private void getDriverInfo() {


		// 先显示本地保存的头像
		File f = new File(headImageFilePath);
		if (f.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(headImageFilePath);
			imgVPerson.setImageBitmap(bm);
		}

		if(!Snippet.isNetworkConnected(this)){
			ToastUtil.showToast(this, "无网络连接");
		}else{
		// The HTTP request runs off the UI thread, and every view update is posted back with
		// runOnUiThread.
		new Thread() {
			public void run() {
				Map<String, String> paramMap = new HashMap<String, String>();
				try {	
					final DriverPersionInfo driverPersionInfo = 
							new Gson().fromJson(
									HttpUtil.doGet("http://www.driver-app.example/app/driver/personalCenter.htm", paramMap),
									DriverPersionInfo.class);
					 
					// A null reply or a state other than success leaves the screen unchanged and
					// shows no message.
					if(driverPersionInfo!=null&&driverPersionInfo.state.equals(NewConstants.ResultStatus.SUCCESS)){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Falls back to a placeholder label when the server sends no
								// nickname.
								txtVPersonName.setText(driverPersionInfo.getContent().getUserNick() == null ? "用户名":driverPersionInfo.getContent().getUserNick());
								String phone = driverPersionInfo.getContent().getUserPhone();
								// 手机号中间四位隐藏
								if(phone!=null&&phone.length()==11){
									phone = phone.substring(0,3)+"****"+phone.substring(7);
								}  
								Log.d("txtVPersonName", "" + phone);
								txtVPersonPhone.setText( phone);
								MobclickAgent.onEvent(PersonActivity.this, "person_center");
								final String headImage = driverPersionInfo.getContent().getUserImage(); 
								// Only image paths containing "jpg" are downloaded, and the path
								// is appended to a fixed host.
								if(headImage!= null && headImage.contains("jpg")){
									final String value = "http://203.0.113.1:8080" + headImage ; 
										
									// A new thread is needed because this block is already running
									// on the UI thread.
									new Thread() {
										public void run() {
											final Bitmap bitmap = HttpUtil.getHttpBitmap(value);
											// The cache is rewritten before display, so the next
											// getDriverInfo can show this avatar immediately.
											saveFile(bitmap);
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// 更新界面
														imgVPerson.setImageBitmap(bitmap);
													}
												}); 
										}

									}.start();

								}
							}});
					}
					
				} catch (JsonSyntaxException e) {
					// Parse and HTTP failures are only logged and leave the current views in
					// place.
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}
		}.start();
		}
	}
	
	@Override
	public void onResume() {
	   super.onResume();
	   // Reloads every time the screen returns, e.g. after PersonDetailActivity or a settings
	   // screen closes.
	   getDriverInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 将头像图片保存到本地文件
	 * @param bm 头像图片
	 */
    private void saveFile(Bitmap bm) {
    	// Removes the old file first; if writing fails, the partial file is deleted so it is not
    	// decoded on a later load. With a null bitmap, the stream is only opened, flushed and
    	// closed.
    	File f = new File(headImageFilePath);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(f);
			if (bm != null) {
				// PNG is lossless, so compress ignores the quality value 70.
				bm.compress(Bitmap.CompressFormat.PNG, 70, fos);
			}
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			f.delete();
		} catch (IOException e) {
			e.printStackTrace();
			f.delete();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always opens DriverSearcchGoodsActivity and finishes this screen instead of
		// returning to the previous activity; the key event is still passed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.setClass(PersonActivity.this, DriverSearcchGoodsActivity.class);
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
