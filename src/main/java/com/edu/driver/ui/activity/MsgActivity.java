/*
 * Shows the push messages stored for this device. onCreate attaches an adapter over the
 * still-empty list. getNewMsg then fetches messages on a worker thread into the shared newMsg
 * field and signals a main-thread handler. The handler rebuilds msgList from newMsg, installs a
 * new adapter and passes setViewStatus whether the list ended up empty.
 */
package com.edu.driver.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.edu.driver.Constants;
import com.edu.driver.R;
import com.edu.driver.model.GetNewMsgResponse;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.DataCleanManager;
import com.edu.driver.util.DeviceUtil;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huodull.driver.control.DataStatusViewControl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgActivity extends BaseActivity {
	/**
	 * Written by the worker thread; the handler reads it only after the worker has posted, and the
	 * worker posts only for a non-null value.
	 */
	private GetNewMsgResponse newMsg = null; 
	List<Map<String, Object>> msgList = new ArrayList<Map<String, Object>>();
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg); 
		DataStatusViewControl.setViewStatus(this, false);
		// Created on the main thread, so handleMessage may touch the list view.
		final Handler handler = new Handler() { 
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Cleared before each rebuild, so a repeated fetch replaces entries instead of
				// appending.
				msgList.clear();
				// A code of zero or less counts as no messages; the list stays empty and
				// setViewStatus receives true.
				if(newMsg.getCode()>0){
					for(GetNewMsgResponse.Msg e:newMsg.getRslt()){ 
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", e.getTitle());
						map.put("content", e.getContent());
						// create_time becomes a Date, shown in the sdf pattern after the 时间：
						// prefix.
						Date dt=new Date(e.getCreate_time());
						map.put("createTime", "时间："+sdf.format(dt));
						// msgId is kept in the map but is not bound to any view.
						map.put("msgId", e.getPush_msg_id());
						msgList.add(map);
					}
				} 
				ListView lstVMsg = (ListView) findViewById(R.id.lstV_msg);
				// The new adapter also binds the createTime key, which the first adapter from
				// onCreate does not.
				SimpleAdapter adapterMsg = new SimpleAdapter(MsgActivity.this, msgList, R.layout.layout_item_msg,
						new String[] { "title", "content","createTime" }, new int[] { R.id.msg_title, R.id.msg_content,R.id.msg_time });
				lstVMsg.setAdapter(adapterMsg);
				DataStatusViewControl.setViewStatus(MsgActivity.this, msgList.isEmpty());
			}  
		};
		DataStatusViewControl.setViewStatus(this, true);
		ListView lstVMsg = (ListView) findViewById(R.id.lstV_msg);
		// This first adapter shows the empty list until the fetch completes.
		SimpleAdapter adapterMsg = new SimpleAdapter(this, msgList, R.layout.layout_item_msg,
				new String[] { "title", "content" }, new int[] { R.id.msg_title, R.id.msg_content });
		lstVMsg.setAdapter(adapterMsg);
		lstVMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				switch (position) {
				case 1:
					DataCleanManager.cleanInternalCache(getApplicationContext());
					TextView txtViewSettingValue = (TextView) view.findViewById(R.id.setting_value);
					break;
				case 2:
					intent.setClass(MsgActivity.this, AboutActivity.class);
					startActivity(intent);
					break; 
				}
			}
		});
		getNewMsg(handler);
	}

	/** 在后台线程中读取推送消息，读完交给handler显示 */
	private void getNewMsg(final Handler handler) {
		new Thread() {
			public void run() {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("deviceid", DeviceUtil.getDeviceId(MsgActivity.this));
				try {
					newMsg = new Gson().fromJson(HttpUtil.doPost(Constants.BACK_SERVER_ANON_URL + Constants.BACK_GET_NEWMSG, paramMap),
							GetNewMsgResponse.class);
					// If parsing yields null or throws, no message is sent and the list from
					// onCreate stays as it is.
					if (newMsg != null) {
						handler.sendEmptyMessage(0);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	 
	@Override
	public int customerTitle() {
		return R.string.msg;
	}
 
}
