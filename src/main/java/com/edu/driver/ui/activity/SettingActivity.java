/*
 * Shows three settings rows (update status, cache size and an about link) plus a spinner of
 * sharing durations. onCreate starts an update check, and its callback stores the reported version
 * in vercode and signals a Handler. The Handler rebuilds the whole list on the main thread so the
 * update row reflects that version, then sets the spinner from shareTimeout.
 * buildSettingOperations recomputes every row on each build, including a recursive size walk over
 * the files, cache and external cache directories. Row taps are dispatched by position, so the row
 * order in buildSettingOperations must match the click switch.
 */
package com.edu.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.driver.Constants;
import com.edu.driver.R;
import com.edu.driver.model.VersionInfoResponse;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.DataCleanManager;
import com.edu.driver.util.DeviceUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置界面，更新、清缓存
 */
public class SettingActivity extends BaseActivity {

	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	/**
	 * Each label is a number followed by two characters, which the spinner listener strips to
	 * leave the hours.
	 */
	private static final String[] timeoutLabels = { "8小时", "12小时", "24小时" };
	private VersionInfoResponse versionInfo = null;
	/**
	 * In hours; the Handler maps 8, 12 and 24 to spinner positions 0, 1 and 2, and any other value
	 * to 0.
	 */
	private int shareTimeout = 8;
	/**
	 * Counts selection callbacks and stops at 2.
	 */
	private int flag = 0;
	/**
	 * Empty until the update callback sets it; while empty, the update row always reads as up to
	 * date.
	 */
	private String vercode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		UmengUpdateAgent.update(this);

		spinner = (Spinner) findViewById(R.id.Spinner01);

		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, timeoutLabels);

		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

		// 将adapter添加到spinner中
		spinner.setAdapter(adapter);

		// 添加事件Spinner事件监听
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		// 显示下拉框
		spinner.setVisibility(View.VISIBLE);

		// Created on the main thread in onCreate, so handleMessage runs there. sendEmptyMessage
		// carries no bundle, so "value" reads as null.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 子线程不能更新UI，要子线程更新UI，必须转发到主UI线程
				Bundle data = msg.getData();
				String operationName = data.getString("value");
				ListView lstVSettingOperations = (ListView) SettingActivity.this
						.findViewById(R.id.lstV_setting);

				// A new list and adapter replace the old ones so the update row shows the new
				// vercode; the click listener is on the ListView and survives the swap.
				List<Map<String, Object>> settingOperationsList = buildSettingOperations();
				SimpleAdapter adapterSettingOperations = new SimpleAdapter(
						SettingActivity.this, settingOperationsList,
						R.layout.layout_item_setting_operation, new String[] {
								"OperationIcon", "OperationName" }, new int[] {
								R.id.setting_operation, R.id.setting_value });
				lstVSettingOperations.setAdapter(adapterSettingOperations);

				switch (shareTimeout) {
				case 8:
					spinner.setSelection(0);
					break;
				case 12:
					spinner.setSelection(1);
					break;
				case 24:
					spinner.setSelection(2);
					break;
				default:
					spinner.setSelection(0);
					break;
				}
			}
		};

		// 设置更新状态回调接口UmengUpdateListener
		UmengUpdateAgent
				.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateResponse) {
						// 没有更新或超时时没有updateResponse
						if (updateResponse == null) {
							// With no response the list keeps its first state and vercode stays
							// empty.
							return;
						}
						vercode = String.valueOf(updateResponse.version);
						handler.sendEmptyMessage(0);
					}
				});


		ListView lstVSettingOperations = (ListView) findViewById(R.id.lstV_setting);
		List<Map<String, Object>> settingOperationsList = buildSettingOperations();
		SimpleAdapter adapterSettingOperations = new SimpleAdapter(this,
				settingOperationsList, R.layout.layout_item_setting_operation,
				new String[] { "OperationIcon", "OperationName" }, new int[] {
						R.id.setting_operation, R.id.setting_value });
		lstVSettingOperations.setAdapter(adapterSettingOperations);

		// 添加ListView的点击事件
		lstVSettingOperations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Positions follow the row order built in buildSettingOperations: 0 is update, 1 is
				// cache, 2 is about.
				switch (position) {
				case 0:// 更新
						// 检查是否更新
						UmengUpdateAgent.forceUpdate(SettingActivity.this);
					break;
				case 1:// 清空缓存 
					TextView valueT = (TextView) view.findViewById(R.id.setting_value);
					
					// The label holds whole megabytes plus "M", so any cache under 1 MB also shows
					// "0M" and cannot be cleared from this row.
					if (!valueT.getText().equals("0M")) {// 如果当前缓存大小不为“0M”，点击才能清空缓存
						// 清除内部缓存
						DataCleanManager.cleanInternalCache(getApplicationContext());
						// 清空私有目录/data/data/files
						DataCleanManager.cleanFiles(getApplicationContext());					
						
						// Only the visible label changes; the next rebuild by the Handler
						// recomputes the real size.
						valueT.setText("0M");
						Toast.makeText(getApplicationContext(), "清空缓存成功", Toast.LENGTH_LONG).show();
					}
					
					break;
				case 2:// 关于
					intent.setClass(SettingActivity.this, AboutActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener was set through a static call, so it is cleared here to keep later update
		// callbacks away from this finished activity.
		UmengUpdateAgent.setUpdateListener(null);
	}

	private int getAppVersionCode() {
		// Stays 1 if the package lookup throws.
		int versionCode = 1;
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	private long getCacheSize() {// 获取缓存大小，单位为M
		long totalSize = 0;
		File files = getFilesDir();// 获取 data/data/包名/files目录下的文件大小
		File cache = getCacheDir(); // 获取data/data/包名/cache目录下的文件大小

		totalSize = getDirSize(files) + getDirSize(cache);
		// FROYO is API level 8.
		if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {// 2.2版本才有将应用缓存目录移到SDCard的功能
			// Context.getExternalCacheDir returns null when external storage is unavailable, and
			// getDirSize counts null as 0.
			File dir = getExternalCacheDir(this);
			totalSize = totalSize + getDirSize(dir);
		}

		// Integer division by 1048576 (1024 × 1024) truncates, so 3.9 MB reports as 3.
		return totalSize / 1048576;

	}

	// 获取文件大小
	public static long getDirSize(File dir) {
		if (dir == null) {
			return 0;
		}
		if (!dir.isDirectory()) {
			return 0;
		}
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				dirSize += file.length();
			} else if (file.isDirectory()) {
				// A subdirectory adds its own entry length as well as the recursive size of its
				// contents.
				dirSize += file.length();
				dirSize += getDirSize(file); // 递归调用继续统计
			}
		}
		return dirSize;

	}

	// 判断当Android系统版本大于目标版本时
	public static boolean isMethodsCompat(int VersionCode) {
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		// Returns true when the running API level is equal to or above the given level.
		return currentVersion >= VersionCode;

	}

	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}

	private List<Map<String, Object>> buildSettingOperations() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String versionName = DeviceUtil.getVersionName(this);
		String versionStatus;
		// Any vercode that differs from the installed version name counts as a new version, but
		// the empty check below overrides this before the callback runs.
		if (versionName.equals(vercode)) {
			versionStatus = "已是最新版本";
		} else {
			versionStatus = "有新版本";
		}
		if (vercode.equals("")) {
			versionStatus = "已是最新版本";
		}

		// A successful server response with a higher version number replaces the status with "v"
		// plus that number.
		if (versionInfo != null && versionInfo.getCode() == Constants.BACK_SUCCESS
				&& versionInfo.getRslt().getVno() > getAppVersionCode()) {
			versionStatus = "v" + versionInfo.getRslt().getVno();
		}

		// Before the callback this title ends in "v" with nothing after it, since vercode is
		// empty.
		list.add(buildOperationMap("更新版本 v" + vercode, versionStatus));// 更新
		list.add(buildOperationMap("清空缓存", getCacheSize() + "M"));// 清空缓存
		list.add(buildOperationMap("关于", ">"));// 关于
		return list;
	}

	/**
	 * The first value is bound to the setting_operation view and the second to setting_value,
	 * whose text the cache row's click handler reads back.
	 */
	private Map<String, Object> buildOperationMap(String iconId, String operation) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("OperationIcon", iconId);
		map.put("OperationName", operation);
		return map;
	}

	@Override
	public int customerTitle() {
		return R.string.setting;
	}

	// 使用数组形式操作
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// 取出时长数字
			String time = timeoutLabels[position].substring(0,
					timeoutLabels[position].length() - 2);
			// 下拉默认为8小时，后面加载的时候会默认去执行选择8小时的事件
			if (flag < 2)
				flag++;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
}
