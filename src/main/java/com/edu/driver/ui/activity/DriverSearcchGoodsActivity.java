/*
 * Shows a Baidu map of goods near a driver, tracks the driver's position and online state, and
 * turns a call to a goods owner into an order. Location fixes, or a place picked in
 * SelectLocationActivity, set the center coordinates. getPackege sends those coordinates on a
 * background thread, and each returned goods item becomes a marker carrying its GoodsInfo. A
 * marker's call button stores currentGoods before dialing, so the call's return can offer a
 * confirm dialog that runs placeAnOrder and then SaveAnOrder. The online flag is kept in
 * SharedPreferences and reported to the server through onOfoffLine.
 */
package com.edu.driver.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.NewConstants;
import com.edu.driver.R;
import com.edu.driver.baidumap.MyOrientationListener;
import com.edu.driver.baidumap.MyOrientationListener.OnOrientationListener;
import com.edu.driver.dao.ContactDao;
import com.edu.driver.database.DatabaseHelper;
import com.edu.driver.model.ArroundGoodsResponse;
import com.edu.driver.model.ArroundGoodsResponse.GoodsInfo;
import com.edu.driver.model.GoodPackage;
import com.edu.driver.model.MnOrder;
import com.edu.driver.model.Result;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpRequest;
import com.edu.driver.util.HttpUtil;
import com.edu.driver.util.Snippet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huodull.params.MnOrderParam;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DriverSearcchGoodsActivity extends BaseActivity {

	private MapView mMapView = null;
	private BaiduMap mBaiduMap;

	private LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;

	/**
	 * Current holds the latest fix or picked place, and center is what getPackege queries and the
	 * orientation overlay draws; every assignment here sets both pairs to the same values.
	 */
	private double mCurrentLatitude, mCurrentLongitude, mCenterLatitude,
			mCenterLongitude;
	/**
	 * Accuracy radius of the latest fix, reused by orientation updates so the location marker
	 * keeps its accuracy circle between fixes.
	 */
	private float mCurrentAccracy;
	private String mCurrentLocation, mCurrentCity;
	private TextView txtVLocation;

	private MyOrientationListener myOrientationListener;
	private int mXDirection;
	private LocationMode mCurrentMode = LocationMode.NORMAL;

	/**
	 * True until the first accepted fix recenters the map; later fixes move the location marker
	 * but leave the camera wherever the user panned it.
	 */
	private volatile boolean isFristLocation = true;

	private int mCurrentStyle = 0;

	private BitmapDescriptor mIconMaker;

	private GoodsInfo[] goodsInfoList;

	ImageView imgVOnlinOffline;
	/**
	 * Encoding used throughout: -1 means nothing saved yet, 0 means online (online icon, server
	 * told type 1), 1 means offline (offline icon, server told type 0). It is persisted under
	 * "IsOnline" in the "Share" preferences.
	 */
	int isOnline;
	SharedPreferences sharePreferences;
	SharedPreferences.Editor localEditor;
	private RelativeLayout layoutLocation;

	/**
	 * Cleared once a place is picked by hand; from then on every location callback returns at
	 * once, skipping the goods refresh and the online report it would otherwise trigger.
	 */
	boolean needChange = true;

	/**
	 * Records the name and phone of every goods owner the driver dials.
	 */
	ContactDao contactDAO = new ContactDao(
			new DatabaseHelper(MyApplication.getContext(),
					Constants.DATABESE, Constants.DATABESE_VERSION));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialized before the layout holding the MapView is inflated, or
		// creating the map view fails.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_driver_searcch_goods);

		txtVLocation = (TextView) findViewById(R.id.txtV_location);

		isFristLocation = true;

		mMapView = (MapView) findViewById(R.id.id_bmapView);
		mBaiduMap = mMapView.getMap();
		mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.map_goods_marker);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);

		// These run before init(), which can call mLocationClient.start() and so needs the client
		// created here.
		initMyLocation();
		initOritationListener();
		initMarkerClickEvent();
		initMapClickEvent();

		imgVOnlinOffline = (ImageView) findViewById(R.id.imgV_online_offline);
		sharePreferences = this.getSharedPreferences("Share",
				Context.MODE_PRIVATE);
		localEditor = sharePreferences.edit();
		
		layoutLocation = (RelativeLayout) findViewById(R.id.layout_location);
		// Passes the current address and city to the picker; its answer comes back through
		// onActivityResult as requestCode 0.
		layoutLocation.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("CurrentLocation",mCurrentLocation);
				intent.putExtra("CurrentCity",mCurrentCity);
				intent.setClass(DriverSearcchGoodsActivity.this, SelectLocationActivity.class);
				startActivityForResult(intent, 0);
			}} 
		);

		init();
	}

	private void init() {
		// A saved 1 shows the offline icon and starts location right away; case 1 falls through to
		// case 0's break, so 0 and -1 keep the layout's default icon.
		isOnline = sharePreferences.getInt("IsOnline", -1);
		switch (isOnline) {
		case -1:
			break;
		case 1:
			imgVOnlinOffline.setImageResource(R.drawable.driver_nearby_offline);
			mLocationClient.start();
		case 0:
			break;
		}

		imgVOnlinOffline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// From offline (1) or unset (-1) the driver goes online; from online (0) the state
				// becomes 1, is committed before the request, and type 0 is sent.
				if (isOnline == 1 || isOnline == -1) {
					goOnline();
				} else {
					isOnline = 1;
					imgVOnlinOffline
							.setImageResource(R.drawable.driver_nearby_offline);
					localEditor.putInt("IsOnline", isOnline);
					localEditor.commit();
					onOfoffLine(0);
				}
			}
		});
	}

	// 上线：记下状态，换图标，通知服务器
	private void goOnline() {
		// 0 is this class's value for online, while the server receives type 1.
		isOnline = 0;
		imgVOnlinOffline.setImageResource(R.drawable.driver_nearby_online);
		localEditor.putInt("IsOnline", isOnline);
		localEditor.commit();
		onOfoffLine(1);
	}

	@Override
	public int customerTitle() {
		return R.string.nearby_search_express;
	}

	private void initMapClickEvent() {
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map closes any open goods window.
				mBaiduMap.hideInfoWindow();
			}

		});
		mBaiduMap.setOnMapTouchListener(new OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					LatLng target = mBaiduMap.getMapStatus().target;
				}
			}
		});
	}

	private void initMarkerClickEvent() {
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The key matches the one addInfosOverlay attaches to every marker, so each marker
				// drawn there yields its GoodsInfo here.
				final ArroundGoodsResponse.GoodsInfo goodsInfo = (ArroundGoodsResponse.GoodsInfo) marker.getExtraInfo().get("GoodsInfo");

				View v = LayoutInflater.from(DriverSearcchGoodsActivity.this).inflate(R.layout.layout_simple_goods_info, null);
				TextView txtVFromAddress = (TextView) v.findViewById(R.id.txtV_from_address);
				TextView txtVToAddress = (TextView) v.findViewById(R.id.txtV_to_address);
				TextView txtVToCapacityVolumn = (TextView) v.findViewById(R.id.txtV_capacity_volumn);
				txtVFromAddress.setText("出发地：" + goodsInfo.getFromAddress());
				txtVToAddress.setText("目的地：" + goodsInfo.getToAddress());
				txtVToCapacityVolumn.setText("载重/体积：" + goodsInfo.getCapacity() + "t/" + goodsInfo.getVolume()
						+ "m³");

				Button btnContact = (Button) v.findViewById(R.id.btn_contact);
				final String phone = goodsInfo.getPhone1();
				final String name = goodsInfo.getTitle();
				btnContact.setOnClickListener(new ContactGoodsOwnerListener(
						goodsInfo) {

					@Override
					public void onClick(View v) {
						// currentGoods has to be set before dialing, because onActivityResult
						// reads it when the call returns with CALL_REQUEST to build the order
						// dialog.
						currentGoods = goodsInfo;
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
						startActivityForResult(intent, CALL_REQUEST);
						contactDAO.insert(name, phone, "");
					}

				});
				LatLng ll = marker.getPosition();
				// The marker is projected to screen pixels and lifted 47 px before converting back
				// to map coordinates, so the window sits above the icon; a marker at screen (300,
				// 800) anchors the window at (300, 753).
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				p.y -= 47;
				LatLng llInfo = mBaiduMap.getProjection()
						.fromScreenLocation(p);
				InfoWindow mInfoWindow = new InfoWindow(v, llInfo, 47);
				mBaiduMap.showInfoWindow(mInfoWindow);

				// 点击InfoWindow跳转
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("goodsInfo", goodsInfo);
						intent.putExtras(bundle);
						intent.setClass(DriverSearcchGoodsActivity.this,
								GoodDetailActivity.class);
						startActivity(intent);
					}
				});
				// Returning true marks the click as handled by this listener.
				return true;
			}
		});
	}

	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(
				getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						// Each sensor reading redraws the location marker with the new heading,
						// but reuses the stored center and accuracy, so the marker only moves when
						// a fix or picked place changes them.
						mXDirection = (int) x;
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(mCurrentAccracy)
								.direction(mXDirection)
								.latitude(mCenterLatitude)
								.longitude(mCenterLongitude).build();
						mBaiduMap.setMyLocationData(locData);
					}
				});
	}

	private void initMyLocation() {
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		// Repeats every 5 × 60 × 1000 = 300000 ms, five minutes. bd09ll asks for Baidu lat/long
		// matching the map, and address detail supplies the city, district and street read in the
		// listener.
		option.setScanSpan(5 * 60 * 1000);
		mLocationClient.setLocOption(option);
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Once a place was picked by hand, fixes no longer move anything.
			if (!needChange) {
				return;
			}
			// mMapView is null after onDestroy, so a fix that arrives late is dropped.
			if (location != null && mMapView != null) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(mXDirection)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mCurrentAccracy = location.getRadius();
				mBaiduMap.setMyLocationData(locData);

				mCurrentLatitude = location.getLatitude();
				mCurrentLongitude = location.getLongitude();
				mCenterLatitude = mCurrentLatitude;
				mCenterLongitude = mCurrentLongitude;
				mCurrentLocation = location.getCity() + location.getDistrict()
						+ location.getStreet();
				mCurrentCity = location.getCity();
				txtVLocation.setText(mCurrentLocation);

				// Only the first accepted fix recenters the camera.
				if (isFristLocation) {
					isFristLocation = false;

					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.setMapStatus(u);
				}
				// 司机自己下线后，定位不再让他上线
				if (isOnline != 1) {
					// Because the test is isOnline != 1, every accepted fix while the state is 0
					// or -1 calls goOnline again and resends type 1. A driver who switched to 1
					// stays offline.
					goOnline();
				}
				// Refreshes the goods around the new center after each accepted fix.
				getPackege();
			}
		}
	}

	/**
	 * Clears every overlay before adding one marker per goods at its origin, so a refresh replaces
	 * the old markers instead of stacking them; an empty array leaves a blank map.
	 */
	public void addInfosOverlay(GoodsInfo[] info) {
		if (mBaiduMap != null) {
			mBaiduMap.clear();
			for (GoodsInfo goodsInfo : info) {
				LatLng latLng = new LatLng(goodsInfo.getFromLat(),
						goodsInfo.getFromLon());
				OverlayOptions overlayOptions = new MarkerOptions()
						.position(latLng).icon(mIconMaker).zIndex(5);
				Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
				Bundle bundle = new Bundle();
				bundle.putSerializable("GoodsInfo", goodsInfo);
				// Attaching the goods to its marker is how onMarkerClick gets them back.
				marker.setExtraInfo(bundle);
			}
		}
	}

	@Override
	protected void onStart() {
		// The isStarted check prevents a second start when init already started the client for a
		// saved offline state.
		mBaiduMap.setMyLocationEnabled(true);
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		myOrientationListener.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		mBaiduMap.setMyLocationEnabled(false);
		// Location and compass stop while the activity is hidden, and onStart resumes them.
		mLocationClient.stop();
		myOrientationListener.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is nulled after destruction so the location listener's null check can skip
		// late callbacks.
		mMapView.onDestroy();
		// The shared marker icon is released here; no markers can be drawn with it afterwards.
		mIconMaker.recycle();
		mMapView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's resume and pause forwarded to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * Separates returns from the dialer from the location picker, which uses request code 0.
	 */
	public static final int CALL_REQUEST = 1;

	/**
	 * Holds the goods a contact button belongs to; each use supplies its own onClick.
	 */
	abstract class ContactGoodsOwnerListener implements OnClickListener {
		GoodsInfo mGoodsDetail;

		public ContactGoodsOwnerListener(GoodsInfo goodsDetail) {
			mGoodsDetail = goodsDetail;
		}

		public GoodsInfo getGoodsDetail() {
			return mGoodsDetail;
		}
	}

	/**
	 * 处理选择位置返回和拨打货主电话返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the location picker; only resultCode 1 carries coordinates, and a missing
		// coordinate extra reads as 0.0.
		if (requestCode == 0) {
			if (resultCode == 1) {
				mCurrentLatitude = data
						.getDoubleExtra("CurrentLatitude", 0.0);
				mCurrentLongitude = data.getDoubleExtra("CurrentLongitude",
						0.0);
				mCenterLatitude = mCurrentLatitude;
				mCenterLongitude = mCurrentLongitude;
				mCurrentLocation = data.getStringExtra("CurrentLocation");
				txtVLocation.setText(mCurrentLocation);
				Log.d("test", mCurrentLatitude + " " + mCurrentLongitude);
				needChange = false;// 手动选择位置后不再随定位更新
				// Goods are reloaded around the picked point before the camera moves there.
				getPackege();
				LatLng ll = new LatLng(mCurrentLatitude, mCurrentLongitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.setMapStatus(u);
			}
		} else if (requestCode == CALL_REQUEST) {
			// Every return from the dialer reaches here whatever its resultCode, so the dialog is
			// offered even when the call did not connect.
			String phone = currentGoods.getPhone1();
			String name = currentGoods.getTitle();
			// The dialog text is the owner's title and phone joined by a colon.
			showSaveOrderDiglog(name + ":" + phone);
		}
	}

	@Override
	public int customerLeftIcon() {

		return R.drawable.home_left;
	}

	@Override
	public android.view.View.OnClickListener customerLeftListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DriverSearcchGoodsActivity.this,
						PersonActivity.class);
				startActivity(intent);
				// Finishing means this screen is not left underneath PersonActivity.
				finish();
			}
		};
	}

	@Override
	public int customerRightIcon() {
		return R.drawable.home_right;
	}

	@Override
	public android.view.View.OnClickListener customerRightListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DriverSearcchGoodsActivity.this,
						GetGoodsActivity.class);
				startActivity(intent);
			}
		};
	}

	/**
	 * Set by the call button, then read by onActivityResult, placeAnOrder and SaveAnOrder.
	 */
	GoodsInfo currentGoods;

	public void showSaveOrderDiglog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(message);
		// Neither back nor an outside touch closes the dialog, so the driver must choose one of
		// the two buttons.
		builder.setCancelable(false);

		builder.setPositiveButton("确认下单",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						placeAnOrder();
					}
				});
		builder.setNegativeButton("继续寻找",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// confirmCarDialog is assigned below before show(), so it refers to this
						// dialog when the button is pressed.
						confirmCarDialog.dismiss();
					}
				});

		confirmCarDialog = builder.create();
		confirmCarDialog.setCanceledOnTouchOutside(false);
		confirmCarDialog.show();
	}

	AlertDialog confirmCarDialog;

	private void getPackege() {

		MnOrderParam mnOrderParam = new MnOrderParam();
		// Page 1 with a row limit of 10000000 asks for all matching goods in a single response;
		// the coordinates travel as strings.
		mnOrderParam.setType(0);
		mnOrderParam.setUserId(MyApplication.get().getUserId_2());
		mnOrderParam.setLat("" + mCenterLatitude);
		mnOrderParam.setLon("" + mCenterLongitude);
		mnOrderParam.setPage(1);
		mnOrderParam.setRows(10000000);
		// The request is built on the UI thread, so it uses the center as it stands when
		// getPackege is called.
		final String request = HttpRequest.getJsonRequest(mnOrderParam);
		Thread mThread = new Thread() {
			@Override
			public void run() {
				final String json = HttpRequest.doPose(request,
						"http://www.freight.example/app/mnorder/getOrder.htm?");
				final GoodPackage goodPackage = HttpRequest.fromJson(json,
						GoodPackage.class);
				// An unparsable response shows a toast, while a package with no content does
				// nothing and the previous markers stay.
				if (goodPackage == null) {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtil.showToast(DriverSearcchGoodsActivity.this, "暂无货物信息");
						}
					});
				} else if (goodPackage.getContent() != null) {
					// Each content entry maps to one GoodsInfo in order; three entries give an
					// array of three and three markers.
					final GoodsInfo[] goodsInfos = new GoodsInfo[goodPackage.getContent()
							.size()];
					for (int i = 0; i < goodPackage.getContent().size(); i++) {
						GoodsInfo goodsInfo = new GoodsInfo();

						GoodPackage.ContentEntity contentEntity = goodPackage.getContent().get(i);

						goodsInfo.setFromLat(contentEntity.getFromLat());
						goodsInfo.setFromLon(contentEntity.getFromLon());

						// The add time is filled from the entry's from-time.
						goodsInfo.setAddTime(contentEntity.getFromTime());

						goodsInfo.setFromTime(contentEntity
								.getFromTime());
						goodsInfo.setToTime(contentEntity.getToTime());
						goodsInfo.setWaitFromTime(contentEntity
								.getWaitFromTime());
						goodsInfo.setWaitToTime(contentEntity.getWaitToTime());
						goodsInfo.setStatus(contentEntity.getState());
						goodsInfo.setFromLat(contentEntity.getFromLat());
						goodsInfo.setFromLon(contentEntity.getFromLon());
						goodsInfo.setFromAddress(contentEntity.getFromAddr());
						goodsInfo.setToAddress(contentEntity.getToAddr());
						goodsInfo.setAmount(contentEntity.getQty());
						goodsInfo.setVolume(contentEntity.getVolume());
						goodsInfo.setCapacity(contentEntity.getWeight());
						goodsInfo.setComment(contentEntity.getMemo());
						goodsInfo.setPostGoodsId(contentEntity.getMoid());
						goodsInfo.setPhone1(contentEntity.getMobile());
						goodsInfo.setTitle(contentEntity.getTitle());
						goodsInfos[i] = goodsInfo;
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// Markers are added on the UI thread, after the whole array is built.
							addInfosOverlay(goodsInfos);
						}
					});
				}

			}
		};
		mThread.start();
	}

	private void onOfoffLine(final int type) {
		Thread getJsonThread = new Thread() {
			@Override
			public void run() {
				final Result result;
				Map<String, String> params = new HashMap<String, String>();
				// The float cast shortens the coordinates; 39.9151234567 is sent as about
				// 39.915123.
				params.put("lat", ""
						+ (float) mCurrentLatitude);
				params.put("lon", ""
						+ (float) mCurrentLongitude);
				Log.d("onOfoffLine", mCurrentLatitude + "::"
						+ mCurrentLongitude);
				params.put("isOnline", "" + type);
				try {
					String json = HttpUtil.doGet(
							"http://www.freight.example/app/carLocation/online.htm",
							params);

					result = HttpRequest.fromJson(json, Result.class);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// A null result and any state other than SUCCESS both show the failure
							// text matching the type.
							if (result == null) {
								ToastUtil.showToast(DriverSearcchGoodsActivity.this, type==1?"上线失败":"下线失败");
							} else if (result.state.equals(NewConstants.ResultStatus.SUCCESS)) {
								ToastUtil.showToast(DriverSearcchGoodsActivity.this, type==1?"上线成功":"已下线");
							} else{     
								ToastUtil.showToast(DriverSearcchGoodsActivity.this, type==1?"上线失败":"下线失败");
							}
						}
					});
				} catch (HttpException e) {
					e.printStackTrace();
					ToastUtil.showToast(DriverSearcchGoodsActivity.this, type==1?"上线失败":"下线失败");
				}
			}
		};
		getJsonThread.start();

	}

	private void placeAnOrder() {
		if (!Snippet
				.isNetworkConnected(DriverSearcchGoodsActivity.this)) {
			ToastUtil.showToast(DriverSearcchGoodsActivity.this, "无网络连接");
		} else {
			String postGoodsId = currentGoods.getPostGoodsId();
			// id=1&userId=1&state=1
			final String value = "id=" + postGoodsId + "&userId="
					+ MyApplication.get().getUserId_2() + "&state=1";
			Thread orderPlaceThread = new Thread() {
				@Override
				public void run() {
					String json = HttpRequest
							.doPose(value,
									"http://www.freight.example/app/mnorder/confirm.htm?");

					// A null or empty response ends the thread with no message.
					if (!(json == null || "".equals(json))) {
						final Result result = HttpRequest.fromJson(json, Result.class);
						if (result == null) {
							ToastUtil.showToast(DriverSearcchGoodsActivity.this, "下单失败");
							return;
						}

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// After a confirmed order the order is recorded and the goods are
								// reloaded.
								if (result.success) {
									SaveAnOrder();
									getPackege();
								} else {
									Toast.makeText(
											DriverSearcchGoodsActivity.this, "下单失败",
											Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				}
			};
			orderPlaceThread.start();
		}
	}

	private void SaveAnOrder() {
		if (!Snippet
				.isNetworkConnected(DriverSearcchGoodsActivity.this)) {
			ToastUtil.showToast(DriverSearcchGoodsActivity.this, "无网络连接");
		} else {
			// Dates in the JSON use the yyyy-MM-dd HH:mm:ss pattern, which is how fromTime is
			// sent.
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// A UUID string has 36 characters; dropping its four hyphens leaves a 32-character hex
			// id.
			String moId = UUID.randomUUID().toString().replace("-", "");
			// 新建订单对象
			MnOrder mo = new MnOrder();
			mo.setMoid(moId);
			// The record uses type 6, state 10 and zero coordinates, and copies only the
			// addresses, title and phone from currentGoods.
			mo.setType(6);
			mo.setFromLat(0.0);
			mo.setFromLon(0.0);
			mo.setToLat(0.0);
			mo.setToLon(0.0);
			mo.setFromTime(new java.util.Date());
			mo.setState(10);
			mo.setFromAddr(currentGoods.getFromAddress());
			mo.setToAddr(currentGoods.getToAddress());
			mo.setMemo(currentGoods.getTitle());
			mo.setMobile(currentGoods.getPhone1());

			mo.setUserId(MyApplication.get().getUserId_2());
			// 提交信息到服务器
			final String request = "data=" + gson.toJson(mo);

			Thread mThread = new Thread() {
				@Override
				public void run() {
					super.run();
					String json = HttpRequest.doPose(request,
							"http://www.freight.example/app/mnorder/add.htm?");
					// 将返回值格式化为对象
					final Result result = HttpRequest.fromJson(json, Result.class);
					// Each of the three outcomes posts its toast to the UI thread.
					if (result == null) {
						// 提交服务器失败错误处理
						runOnUiThread(new Runnable() {
							public void run() {
								ToastUtil.showToast(DriverSearcchGoodsActivity.this, "下单失败");
							}
						});
					} else if (result.success) {
						runOnUiThread(new Runnable() {
							public void run() {
								ToastUtil.showToast(DriverSearcchGoodsActivity.this, "下单成功");
							}
						});

					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								ToastUtil.showToast(DriverSearcchGoodsActivity.this, "下单失败");
							}
						});
					}
				}
			};

			mThread.start();
		}
	}
}
