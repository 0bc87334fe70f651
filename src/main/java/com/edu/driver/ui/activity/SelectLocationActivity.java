/*
 * Lets the user pick a location from saved history, from a keyword place search, or from a
 * one-shot device fix, and hands it back to the caller as a result with code 1. The ListView's
 * adapter and the search code share locationsList: it starts as the history rows from the database
 * and is later cleared and refilled in place by search results. Background getDistrict threads
 * then add a District value to those rows. Picking a row saves it to history before returning,
 * while tapping the location label starts the location client, whose listener stops it and returns
 * the fix. mLocationClient is only created by initMyLocation at the end of onCreate, and both the
 * label tap and onDestroy depend on it.
 */
package com.edu.driver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.dao.LocationHistory;
import com.edu.driver.database.DatabaseHelper;
import com.edu.driver.model.BaiduPosition;
import com.edu.driver.ui.adapter.NetImageSimpleAdapter;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择当前位置Activity
 * 
 */
public class SelectLocationActivity extends BaseActivity {
	/**
	 * A fresh instance is assigned on every search call.
	 */
	PoiSearch mPoiSearch;
	ListView lstVLocations;
	SimpleAdapter adapterLocation;
	EditText edTxtSearchLocation;
	/**
	 * Backing list for adapterLocation; it is cleared and refilled rather than replaced, so the
	 * adapter keeps pointing at the same list object.
	 */
	List<Map<String, Object>> locationsList;

	TextView labelLocation;

	private LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private double mCurrentLatitude;
	private double mCurrentLongitude;
	private String mCurrentLocation;

	/**
	 * Built when the activity object is constructed, before onCreate, using the application
	 * context rather than the activity.
	 */
	LocationHistory locationHistory = new LocationHistory(
			new DatabaseHelper(MyApplication.getContext(), Constants.DATABESE, Constants.DATABESE_VERSION));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_location);

		// History rows are loaded once here; a successful search overwrites them in the same list.
		locationsList = locationHistory.findAll();

		labelLocation = (TextView) findViewById(R.id.label_location);
		lstVLocations = (ListView) findViewById(R.id.lstV_locations);

		// 创建Adapter，填充ListView
		adapterLocation = new NetImageSimpleAdapter(this, locationsList,
				R.layout.layout_item_location, new String[] { "Address",
						"District" }, new int[] { R.id.txtV_location_name,
						R.id.txtV_location_district });
		lstVLocations.setAdapter(adapterLocation);

		// 搜索位置
		ImageView btnSearchLocation = (ImageView) findViewById(R.id.btn_search_location);
		edTxtSearchLocation = (EditText) findViewById(R.id.edTxt_search_location);
		btnSearchLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = edTxtSearchLocation.getText().toString();
				// An empty field does nothing, but a field holding only spaces passes this check
				// and is searched.
				if (!keyword.equals("")) {
					searchLocation(keyword);
				}
			}
		});

		// 点击位置，保存并返回选中的位置
		lstVLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each entry carries Latitude, Longitude and Address. For search results, District is
				// filled in later by getDistrict, and is missing until then or when that lookup fails.
				Map<String, Object> map = locationsList.get(position);
				// Going through toString lets one parse handle search rows, which hold Double
				// values, and history rows of whatever value type findAll stores.
				mCurrentLatitude = Double.parseDouble(map.get("Latitude")
						.toString());
				mCurrentLongitude = Double.parseDouble(map.get("Longitude")
						.toString());
				mCurrentLocation = map.get("Address").toString();
				// A row without District yields null here, and that null is passed straight to
				// insert.
				String district = (String) map.get("District");

				// 将新位置保存到数据库
				locationHistory.insert(mCurrentLocation,
						String.valueOf(mCurrentLatitude),
						String.valueOf(mCurrentLongitude), district);
				Intent intent = new Intent();
				intent.putExtra("CurrentLatitude", mCurrentLatitude);
				intent.putExtra("CurrentLongitude", mCurrentLongitude);
				intent.putExtra("CurrentLocation", mCurrentLocation);
				// Result code 1 and these three extras match what the location listener returns,
				// so the caller gets the same shape whichever way the location was chosen.
				SelectLocationActivity.this.setResult(1, intent);

				SelectLocationActivity.this.finish();
			}

		});

		// This starting value is overwritten by either exit path before anything is returned.
		mCurrentLocation = getIntent().getStringExtra("CurrentLocation");

		// 点击后调用百度定位接口获取地址
		labelLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener stops the client again on the first fix, so each tap asks for one
				// location.
				mLocationClient.start();
			}
		});

		initMyLocation();
	}

	@Override
	public int customerTitle() {
		return R.string.select_location;
	}

	@Override
	protected void onDestroy() {
		// Stops the client in case a fix was requested but never arrived; it also runs when the
		// listener has already stopped it.
		mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * Description: 根据名称获取搜索地址
	 */
	public void searchLocation(String keyword) {
		// 获取PoiSearch实例
		mPoiSearch = PoiSearch.newInstance();

		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}

			// 返回poi搜索结果
			@Override
			public void onGetPoiResult(PoiResult result) {
				// An empty or failed search keeps the list as it was.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR
						|| 0 == result.getAllPoi().size()) { // 未找到结果
					Toast.makeText(SelectLocationActivity.this, "未找到对应位置", Toast.LENGTH_LONG).show();
					return;
				}

				List<PoiInfo> poiInfos = result.getAllPoi();
				// 清空location列表
				locationsList.clear();
				if (poiInfos != null) {
					for (int i = 0; i < poiInfos.size(); i++) {
						PoiInfo poi = poiInfos.get(i);
						Map<String, Object> map = new HashMap<String, Object>();

						LatLng latLng = poi.location;
						// Stored as Double objects, which onItemClick reads back through toString
						// and parseDouble.
						map.put("Latitude", latLng.latitude);
						map.put("Longitude", latLng.longitude);
						map.put("Address", poi.name);

						// Row i is added before getDistrict is called with index i, so the index
						// always points at an existing row in this freshly cleared list.
						locationsList.add(map);

						// 获取区域，该行已在列表中
						getDistrict(latLng.latitude, latLng.longitude, i);
					}

					// This refresh shows the names; each District appears later through its own
					// refresh in getDistrict.
					adapterLocation.notifyDataSetChanged();
				}
				Log.d("test", "getLoaction");
			}
		};

		// 设置查询监听器
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

		// A page capacity of 10 caps the list at ten rows, and so at ten getDistrict threads per
		// search.
		mPoiSearch.searchInCity((new PoiCitySearchOption())
				.keyword(edTxtSearchLocation.getText().toString()).city("")
				.pageCapacity(10));
	}

	/**
	 * Description: 获取区域
	 */
	public void getDistrict(final double latitude, final double longitude,
			final int index) {
		// The reverse-geocode request runs off the main thread. Only the adapter refresh is posted
		// back to the UI thread. The row is taken now, so a newer search's rows are not touched.
		final Map<String, Object> row = locationsList.get(index);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String key = "YOUR_BAIDU_AK";
				String url = "http://api.map.baidu.com/geocoder/v2/?ak=" + key
						+ "&location=" + latitude + "," + longitude
						+ "&output=json&pois=1";
				// The map stays empty because the coordinates and output format are already in the
				// query string.
				Map<String, String> paramMap = new HashMap<String, String>();
				try {
					String rv = HttpUtil.doGet(url, paramMap);
					BaiduPosition position = new Gson().fromJson(rv,
							BaiduPosition.class);
					// getResult and getAddressComponent are used without checks, so a reply
					// missing either throws into the catch block below.
					BaiduPosition.Detail.AddressComponent addressComponent = position.getResult()
							.getAddressComponent();

					// The row's map is changed from the worker thread, and the redraw happens later on
					// the UI thread.
					row.put("District",
							addressComponent.getDistrict());

					// 值修改后，更新UI
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Each row posts its own refresh, so ten results mean up to ten
							// redraws.
							adapterLocation.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					// When the lookup fails this row keeps no District value.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Description: 百度地图定位
	 */
	private void initMyLocation() {
		// The client is created and its listener registered here, but it is not started until the
		// label is tapped.
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		// 配置定位SDK参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开GPS
		// Address lookup must be requested here for getAddrStr in the listener to carry a street
		// address.
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		// 5 × 60 × 1000 = 300000 ms; because the listener stops the client on its first fix, the
		// periodic repeat does not come into play.
		option.setScanSpan(5 * 60 * 1000); // 设置发起定位请求的间隔时间为5分钟

		mLocationClient.setLocOption(option);
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			mCurrentLatitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();

			// Filled because setIsNeedAddress(true) was set in initMyLocation.
			mCurrentLocation = location.getAddrStr();

			// Unlike a list pick, a device fix is returned without being saved to location
			// history.
			mLocationClient.stop();

			// 需要返回的东西
			Intent intent = new Intent();
			intent.putExtra("CurrentLatitude", mCurrentLatitude);
			intent.putExtra("CurrentLongitude", mCurrentLongitude);
			intent.putExtra("CurrentLocation", mCurrentLocation);
			SelectLocationActivity.this.setResult(1, intent);

			// 结束该activity
			SelectLocationActivity.this.finish();
		}
	}
}
