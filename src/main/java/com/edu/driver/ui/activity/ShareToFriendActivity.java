/*
 * Registers WeChat chat and WeChat Moments share handlers with the Umeng social SDK when the
 * screen is created. Tapping the share button opens a bottom-aligned CustomDialog built from the
 * title field's current text. Both handlers use the same app ID and secret and differ only in the
 * Moments flag.
 */
package com.edu.driver.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.driver.R;
import com.edu.driver.ui.adapter.NetImageSimpleAdapter;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.ui.customer.CustomDialog;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.List;
import java.util.Map;

/**
 * 分享给好友
 */
public class ShareToFriendActivity extends BaseActivity {
	static int friendsClick = 0;
	static int friendClick = 0;
	NetImageSimpleAdapter adapterContact;
	List<Map<String, Object>> contactList;
	ListView lstVContact;
	String context = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_to_friend);

		final TextView title = (TextView) findViewById(R.id.edTxt_share_to_friend_title);
		// 添加微信
		addWXPlatform();
		// 添加标题点击事件
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		Button share = (Button) findViewById(R.id.btn_weichat_share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title is read at tap time, so edits made before tapping are what the dialog
				// receives.
				CustomDialog shareDialog = new CustomDialog(ShareToFriendActivity.this, R.style.MyDialog, title.getText().toString());
				// Gravity is set on the dialog's window before show, so the dialog appears at the
				// bottom of the screen.
				shareDialog.getWindow().setGravity(Gravity.BOTTOM);
				shareDialog.show();
			}
		});
	}
	// 添加微信
	private void addWXPlatform() {
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(ShareToFriendActivity.this,appId,appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(ShareToFriendActivity.this,appId,appSecret);
		// setToCircle(true) makes this second handler target Moments rather than a single chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
	
	
	
	@Override
	public int customerTitle() {
		return R.string.share_to_friend;
	}
}
