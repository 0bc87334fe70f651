/*
 * Lets the driver edit the nickname, starting from the name and phone that PersonActivity passes
 * in as extras. Saving a non-empty name calls ModifyUtil.modifyInfo, and the outcome comes back as
 * a ModifyEvent on the main thread while this activity is registered with EventBus, from onCreate
 * to onDestroy. The title bar's right button opens RegisterDriverActivity in update mode with the
 * phone saved at login.
 */
package com.edu.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.edu.driver.R;
import com.edu.driver.event.ModifyEvent;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.ModifyUtil;

import de.greenrobot.event.EventBus;

/**
 * 个人中心详细页面
 */
public class PersonDetailActivity extends BaseActivity {

	private EditText edTxtPersonName;
	private EditText edTxtPersonPhone;
	
	
	/**
	 * Only logs a success, and the screen stays open; PersonActivity reloads its header through
	 * its own ModifyEvent subscriber.
	 */
	public void onEventMainThread(ModifyEvent modifyEvent) {
		if (modifyEvent.isSuccess()){
			Log.e("onEventMainThread","修改成功");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail);
		edTxtPersonName = (EditText)findViewById(R.id.edTxt_person_name);
		edTxtPersonPhone = (EditText)findViewById(R.id.edTxt_person_phone);
		
		Intent data = getIntent();
		edTxtPersonName.setText(data.getStringExtra("PersonName"));
		edTxtPersonPhone.setText(data.getStringExtra("PersonPhone"));
		EventBus.getDefault().register(this);
		Button save = (Button)findViewById(R.id.btn_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = edTxtPersonName.getText().toString();
				// An empty nickname is rejected with a toast before any request is sent.
				if (username == null || username.length() == 0) {
					Toast.makeText(PersonDetailActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
					return;
				}
				
				ModifyUtil.modifyInfo(null, username, PersonDetailActivity.this);
			}
		});

		// Sets the right-hand title text that goes with the listener from customerRightListener.
		setTitleRightText();
	}
	
	@Override
	public int customerTitle() {
		return R.string.person_detial;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 设置标题栏右侧按钮文字
	 */
	public void setTitleRightText(){
		setRighText("更新司机资料");
	}
	
	/*	更新司机资料 */
	@Override
	public View.OnClickListener customerRightListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonDetailActivity.this, RegisterDriverActivity.class);
				// Reads the username stored at login; after logout PersonActivity puts null for
				// that key, which removes it, so the default empty string is passed instead.
				SharedPreferences sp = getSharedPreferences("Share", Context.MODE_PRIVATE);
				String driverPhone = sp.getString("username", "");
				intent.putExtra("Phone", driverPhone);
				intent.putExtra("IsUpdate", true);
				startActivity(intent);
			}
		};
	}
	
}
