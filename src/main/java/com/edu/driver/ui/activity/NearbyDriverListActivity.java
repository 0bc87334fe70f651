/*
 * Lists trucks near a point passed in through intent extras. onCreate shows the location text,
 * wires the list to driverList and starts getCarStatus. getCarStatus queries the server on a
 * worker thread, turns each car into a row map and swaps the rows in on the UI thread. Tapping a
 * row dials the driver and saves the name and phone as a contact.
 */
package com.edu.driver.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.dao.ContactDao;
import com.edu.driver.database.DatabaseHelper;
import com.edu.driver.model.AroundCartTavelNowResponse;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.google.gson.Gson;
import com.huodull.driver.control.DataStatusViewControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近司机列表：与附近司机地图同一查询，点击司机拨打电话并保存为联系人
 */
public class NearbyDriverListActivity extends BaseActivity {
	/** 与地图页面默认的缩放级别相同 */
	private static final String MAP_ZOOM = "15";

	/**
	 * The adapter holds this same list, so it is only cleared and refilled in place, never
	 * replaced, and only on the UI thread.
	 */
	private List<Map<String, Object>> driverList = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapterDriver;

	/**
	 * Built when the activity is created, from the application context rather than from the
	 * activity.
	 */
	ContactDao contactDAO = new ContactDao(new DatabaseHelper(MyApplication.getContext(), Constants.DATABESE, Constants.DATABESE_VERSION));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_driver_list);
		// Called with false before any data arrives, and again with whether the list is empty once
		// loading ends.
		DataStatusViewControl.setViewStatus(this, false);

		Intent intent = getIntent();
		TextView txtVLocation = (TextView) findViewById(R.id.txtV_location);
		txtVLocation.setText(intent.getCharSequenceExtra("CurrentLocation"));

		ListView lstVDrivers = (ListView) findViewById(R.id.lstV_drivers);
		adapterDriver = new SimpleAdapter(this, driverList, R.layout.layout_item_nearby_driver,
				new String[] { "DriverName", "DriverStatus", "DriverPhone", "CapacityVolumn", "Route" },
				new int[] { R.id.txtV_driver_name, R.id.txtV_driver_status, R.id.txtV_driver_phone,
						R.id.txtV_capacity_volumn, R.id.txtV_route });
		lstVDrivers.setAdapter(adapterDriver);
		lstVDrivers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes driverList directly, since the adapter shows its rows in that
				// order.
				Map<String, Object> driver = driverList.get(position);
				String phone = (String) driver.get("DriverPhone");
				//拨打电话
				Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				startActivity(call);
				// Saved with an empty company id, so the contact icon URL has nothing before .png.
				// Each tap adds another row, even for the same driver.
				contactDAO.insert((String) driver.get("DriverName"), phone, "");
			}
		});

		// Missing coordinate extras default to 0 and 0, and those values are still sent as a
		// query.
		getCarStatus(intent.getDoubleExtra("CurrentLatitude", 0), intent.getDoubleExtra("CurrentLongitude", 0));
	}

	@Override
	public int customerTitle() {
		return R.string.nearby;
	}

	/**
	 * 查询附近货车并填充列表
	 */
	private void getCarStatus(final double lat, final double lon) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("lat", String.valueOf(lat));
				paramMap.put("lon", String.valueOf(lon));
				paramMap.put("zoom", MAP_ZOOM);
				paramMap.put("carType", "");
				try {
					String info = HttpUtil.doGet("http://203.0.113.1:8080/kdwl/api/anon/aroundcartravelnow.do", paramMap);
					AroundCartTavelNowResponse response = new Gson().fromJson(info, AroundCartTavelNowResponse.class);
					final List<Map<String, Object>> drivers = new ArrayList<Map<String, Object>>();
					// code is the row count, so 0 or a negative error leaves drivers empty, and
					// the list is then cleared and shown as empty.
					if (response.getCode() > 0) {
						for (AroundCartTavelNowResponse.CarStatus carStatus : response.getRslt()) {
							AroundCartTavelNowResponse.CarStatus.CarDetail detail = carStatus.getCarDetail();
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("DriverName", detail.getTruename());
							// An isOnline value of 1 shows 在线; any other value shows 离线.
							map.put("DriverStatus", carStatus.getIsOnline() == 1 ? "在线" : "离线");
							map.put("DriverPhone", detail.getPhone());
							// With capacity 5 and volume 20 this reads 载重/体积:5t/20m³ if both are
							// ints, or 5.0t/20.0m³ if both are doubles.
							map.put("CapacityVolumn", "载重/体积:" + detail.getCapacity() + "t/" + detail.getVolume() + "m³");
							map.put("Route", "接货地:" + textOrNone(carStatus.getFromAddress())
									+ "  目的地:" + textOrNone(carStatus.getToAddress()));
							drivers.add(map);
						}
					}
					// Adapter and view changes must run on the UI thread, so the built rows are
					// handed over here.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							driverList.clear();
							driverList.addAll(drivers);
							adapterDriver.notifyDataSetChanged();
							DataStatusViewControl.setViewStatus(NearbyDriverListActivity.this, driverList.isEmpty());
						}
					});
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Maps both null and the literal text null to 暂无, so an address the server sends as the string
	 * null shows 暂无. Any other text, even empty text, passes through.
	 */
	private static String textOrNone(String text) {
		return (text == null || text.equals("null")) ? "暂无" : text;
	}
}
