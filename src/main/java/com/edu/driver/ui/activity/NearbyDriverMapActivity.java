/*
 * Shows nearby trucks on a Baidu map and lets the user filter them by vehicle type and call a
 * driver. Location fixes, map drag gestures, filter taps and a place picked in
 * SelectLocationActivity all end in getCarStatus. That method fetches car statuses on a background
 * thread and passes them to addInfosOverlay on the UI thread, which redraws the markers. Each
 * marker carries its CarStatus in an extra-info Bundle, which the marker click handler reads back
 * to build an info window with a call action. The map center, the chosen car type and the
 * needChange flag are shared state that decides what every later query sends.
 */
package com.edu.driver.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.baidumap.MyOrientationListener;
import com.edu.driver.dao.ContactDao;
import com.edu.driver.database.DatabaseHelper;
import com.edu.driver.model.AroundCartTavelNowResponse;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近货车地图
 */
public class NearbyDriverMapActivity extends BaseActivity
{
    /**
     * Set to null in onDestroy; MyLocationListener checks it for null before it applies a fix.
     */
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;

    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Marker icons chosen per car by its online flag, created once in onCreate and recycled in
     * onDestroy.
     */
    private BitmapDescriptor mOnlineMaker;
    private BitmapDescriptor mOfflineMaker;

    private ImageView imgVCenterFix;
    private RelativeLayout layoutLocation;
    private TextView txtVLocation;

    /**
     * Position of the device or of the picked place; the title-bar button passes it to the list
     * screen.
     */
    private double mCurrentLatitude;
    private double mCurrentLongitude;
    /**
     * Point that queries are built around; it is reset to the current position on each fix or
     * pick, and set to the map target when a drag ends.
     */
    private double mCenterLatitude;
    private double mCenterLongitude;

    /**
     * City, district and street joined with no separator; shown in txtVLocation and passed to
     * SelectLocationActivity.
     */
    private String mCurrentLocation;
    private String mCurrentCity;

    /**
     * Stays true until the first location fix has centered the map; later fixes leave the user's
     * view alone.
     */
    private volatile boolean isFristLocation;
    private int mCurrentStyle;

    /**
     * Written by the worker thread in getCarStatus and read by the runnable it posts to the UI
     * thread.
     */
    private AroundCartTavelNowResponse.CarStatus[] carStatusList;

    private View layoutFilterContent;
    private TextView txtVFilter;
    private TextView txtVAll;
    private TextView txtVMoto;
    private TextView txtVSanlun;
    private TextView txtVMianbao;
    private TextView txtVSmallCar;
    private TextView txtVBigCar;

    /**
     * An empty string means all vehicle types; otherwise it holds the label of the tapped filter,
     * sent as the carType parameter.
     */
    private String mCarType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The Baidu SDK is initialized before setContentView, because the layout inflates a
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        setContentView(R.layout.activity_nearby_driver);
        mCarType = "";
        imgVCenterFix = (ImageView) findViewById(R.id.imgV_center_fix);

        txtVLocation = (TextView) findViewById(R.id.txtV_location);

        mCurrentStyle = 0;
        isFristLocation = true;

        mMapView = (MapView) findViewById(R.id.id_bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.getMapStatus();

        mOnlineMaker = BitmapDescriptorFactory.fromResource(R.drawable.map_online_marker);
        mOfflineMaker = BitmapDescriptorFactory.fromResource(R.drawable.map_offline_marker);

        // Starting zoom 15; queries send it truncated to an integer, so 15.0 becomes "15".
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);

        // initMyLocation only configures the client; location requests begin when onStart starts
        // it.
        initMyLocation();
        initMarkerClickEvent();
        initMapClickEvent();
        layoutLocation = (RelativeLayout) findViewById(R.id.layout_location);
        // Opens the place picker with request code 0; onActivityResult accepts its answer only
        // with result code 1.
        layoutLocation.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("CurrentLocation", mCurrentLocation);
                intent.putExtra("CurrentCity", mCurrentCity);
                intent.setClass(NearbyDriverMapActivity.this, SelectLocationActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        txtVFilter = (TextView) findViewById(R.id.txtV_filter);
        layoutFilterContent = (View) findViewById(R.id.layout_filter_content);

        FilterListener filterListener = new FilterListener();

        txtVAll = (TextView) findViewById(R.id.txtV_all);
        txtVAll.setOnClickListener(filterListener);

        txtVMoto = (TextView) findViewById(R.id.txtV_moto);
        txtVMoto.setOnClickListener(filterListener);

        txtVSanlun = (TextView) findViewById(R.id.txtV_sanlun);
        txtVSanlun.setOnClickListener(filterListener);

        txtVMianbao = (TextView) findViewById(R.id.txtV_mianbao);
        txtVMianbao.setOnClickListener(filterListener);

        txtVSmallCar = (TextView) findViewById(R.id.txtV_small_car);
        txtVSmallCar.setOnClickListener(filterListener);

        // Tapping the filter label toggles the filter panel between GONE and VISIBLE.
        txtVFilter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (layoutFilterContent.getVisibility() == View.GONE)
                {
                    layoutFilterContent.setVisibility(View.VISIBLE);
                }
                else
                {
                    layoutFilterContent.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int customerTitle()
    {
        return R.string.nearby;
    }

    @Override
    public int customerRightText()
    {
        return R.string.time;
    }

    /**
     * The right title button opens the list screen with the label text and the current position,
     * not the map center.
     */
    @Override
    public View.OnClickListener customerRightListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(NearbyDriverMapActivity.this, NearbyDriverListActivity.class);
                intent.putExtra("CurrentLocation", txtVLocation.getText());
                intent.putExtra("CurrentLatitude", mCurrentLatitude);
                intent.putExtra("CurrentLongitude", mCurrentLongitude);
                startActivity(intent);
            }
        };
    }

    private void initMapClickEvent()
    {

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener()
        {

            @Override
            public boolean onMapPoiClick(MapPoi arg0)
            {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0)
            {
                //隐藏InfoWindow
                mBaiduMap.hideInfoWindow();
            }
        });
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener()
        {

            @Override
            public void onTouch(MotionEvent event)
            {
                // A query is sent only when the finger lifts, so one drag gives one request
                // instead of one per move event.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    LatLng latLng = mBaiduMap.getMapStatus().target;

                    mCenterLatitude = latLng.latitude;
                    mCenterLongitude = latLng.longitude;

                    // The zoom is cast to int before it is sent, so 14.8 becomes "14".
                    getCarStatus(mCenterLatitude, mCenterLongitude, String.valueOf((int) mBaiduMap.getMapStatus().zoom), mCarType);
                }
            }
        });
    }

    private void initMarkerClickEvent()
    {
        // 对marker添加点击相应事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
        {
            @Override
            public boolean onMarkerClick(final Marker marker)
            {

                // The key "CarStatus" must match the one addInfosOverlay uses when it stores the
                // car in the marker's Bundle.
                final AroundCartTavelNowResponse.CarStatus info = (AroundCartTavelNowResponse.CarStatus) marker.getExtraInfo().get("CarStatus");
                // 生成用于在地图中显示InfoWindow的View
                LayoutInflater  layoutInflater = LayoutInflater.from(NearbyDriverMapActivity.this);
                View v = layoutInflater.inflate(R.layout.layout_driver_simple_info, null);
                final ImageView imgVDriverPic = (ImageView) v.findViewById(R.id.imgV_car_pic);
                TextView txtVFromAddress = (TextView) v.findViewById(R.id.txtV_from_address);
                TextView txtVToAddress = (TextView) v.findViewById(R.id.txtV_to_address);
                TextView txtVToCapacityVolumn = (TextView) v.findViewById(R.id.txtV_capacity_volumn);

                // Both a null value and the literal string "null" are shown as 暂无.
                txtVFromAddress.setText("接货地:" + ((info.getFromAddress() == null || info.getFromAddress().equals("null")) ? "暂无" : info.getFromAddress()));
                txtVToAddress.setText("目的地:" + ((info.getToAddress() == null || info.getToAddress().equals("null")) ? "暂无" : info.getToAddress()));

                // For example, capacity 2 and volume 8 show as "载重/体积:2t/8m³".
                txtVToCapacityVolumn.setText("载重/体积:" + info.getCarDetail().getCapacity() + "t/" + info.getCarDetail().getVolume() + "m³");


                // getCarPic1 is a path that is appended to the server base to form the image URL.
                final String value = "http://203.0.113.1:8080" + info.getCarDetail().getCarPic1();

                Log.v(getClass().getName(), "getCarPic1" + value);
                // The bitmap is downloaded off the UI thread, and setImageBitmap is posted back
                // with runOnUiThread. The picture can therefore appear in the info window after
                // the window is already shown.
                new Thread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        Bitmap bitmap = HttpUtil.getHttpBitmap(value);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                imgVDriverPic.setImageBitmap(bitmap);
                            }
                        });
                    }
                }).start();

                //经纬度
                LatLng ll = marker.getPosition();
                //x、y轴坐标
                Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                // The anchor moves 47 screen pixels up and is converted back to a LatLng. A marker
                // drawn at (300, 500) gives an anchor at (300, 453), and the InfoWindow then adds
                // its own y offset of 47.
                p.y -= 47;
                //新的经纬度
                LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                final InfoWindow mInfoWindow = new InfoWindow(v, llInfo, 47);
                // 显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);


                // Captured once so both click handlers below dial the same number and record the
                // same contact.
                final String phone = info.getCarDetail().getPhone();
                final String name = info.getCarDetail().getTruename();

                // Tapping anywhere on the info window or on its contact button dials the driver
                // and then stores name and phone through contactDAO, with an empty third argument.
                v.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //拨打电话
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                        contactDAO.insert(name, phone, "");
                    }
                });

                Button callBt = (Button) v.findViewById(R.id.btn_contact);
                callBt.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //拨打电话
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                        contactDAO.insert(name, phone, "");
                    }
                });

                // Returning true marks the marker click as handled.
                return true;
            }
        });
    }

    private MyOrientationListener myOrientationListener;
    private int mXDirection;

    /**
     * The listener stores the compass heading, truncated to int, in mXDirection. onReceiveLocation
     * puts it as the direction of the my-location data.
     */
    private void initOritationListener()
    {
        myOrientationListener = new MyOrientationListener(getApplicationContext());
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener()
        {
            @Override
            public void onOrientationChanged(float x)
            {
                mXDirection = (int) x;

                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder().accuracy(mCurrentAccracy)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection).latitude(mCenterLatitude)
                        .longitude(mCenterLongitude).build();

            }
        });
    }

    /**
     * Accuracy radius of the last accepted fix.
     */
    private float mCurrentAccracy;

    public MyLocationListener mMyLocationListener;

    private void initMyLocation()
    {
        // GPS is off and the address is requested, because getCity, getDistrict and getStreet are
        // read from each fix. bd09ll coordinates match the map, and fixes repeat every 300000 ms,
        // which is five minutes.
        mLocationClient = new LocationClient(this); // 声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(300000); // 设置发起定位请求的间隔时间为300000ms

        mLocationClient.setLocOption(option);
    }

    public void addInfosOverlay(AroundCartTavelNowResponse.CarStatus[] carStatuss)
    {
        // All existing overlays are removed first, so each response fully replaces the previous
        // markers instead of adding to them.
        mBaiduMap.clear();
        LatLng latLng = null;
        Marker marker = null;
        OverlayOptions options;
        // The array must not be null; getCarStatus calls this only with a non-null, non-empty
        // array.
        for (AroundCartTavelNowResponse.CarStatus carStatus : carStatuss)
        {

            // 位置
            latLng = new LatLng(carStatus.getLatitude(), carStatus.getLongitude());
            // 图标
            if (carStatus.getIsOnline() == 1)
            {
                options = new MarkerOptions().position(latLng).icon(mOnlineMaker).zIndex(5);
            }
            else
            {
                options = new MarkerOptions().position(latLng).icon(mOfflineMaker).zIndex(5);
            }
            marker = (Marker) mBaiduMap.addOverlay(options);
            Bundle extraInfo = new Bundle();
            extraInfo.putSerializable("CarStatus", carStatus);
            // The CarStatus is stored here so the marker click listener can read it back.
            marker.setExtraInfo(extraInfo);
        }
    }

    public class MyLocationListener implements BDLocationListener
    {

        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // Every fix resets the zoom to 15, even when needChange is false and the rest of the
            // fix is ignored.
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
            mBaiduMap.setMapStatus(msu);


            // needChange turns false once the user picks a place, so later fixes no longer
            // overwrite the chosen position, label or query center.
            if (needChange && location != null && mMapView != null)
            {

                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();


                mCurrentAccracy = location.getRadius();
                mBaiduMap.setMyLocationData(locData);
                mCurrentLatitude = location.getLatitude();
                mCurrentLongitude = location.getLongitude();
                // The query center follows the device here, so any earlier drag position is
                // replaced.
                mCenterLatitude = mCurrentLatitude;
                mCenterLongitude = mCurrentLongitude;

                mCurrentLocation = location.getCity() + location.getDistrict() + location.getStreet();
                mCurrentCity = location.getCity();

                txtVLocation.setText(mCurrentLocation);

                // Only the first fix moves the camera. The flag is never set back to true, so
                // restarting the client in onStart does not recenter the map.
                if (isFristLocation)
                {
                    isFristLocation = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.setMapStatus(u);
                }
                // The query is sent on every accepted fix, that is, at the five-minute scan
                // interval while the client runs.
                getCarStatus(mCenterLatitude, mCenterLongitude, String.valueOf((int) mBaiduMap.getMapStatus().zoom), mCarType);
            }
        }


    }

    @Override
    protected void onStart()
    {
        // The my-location layer stays disabled, so the fixes set with setMyLocationData are not
        // drawn. The client is started only if it is not already running.
        mBaiduMap.setMyLocationEnabled(false);
        if (!mLocationClient.isStarted())
            mLocationClient.start();
        super.onStart();


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    @Override
    protected void onStop()
    {
        mBaiduMap.setMyLocationEnabled(false);
        // Location updates stop while the screen is not visible; onStart restarts them.
        mLocationClient.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // The map view is destroyed before the icons are recycled. The field is then set to null,
        // which the location callback checks.
        super.onDestroy();
        mMapView.onDestroy();
        mOnlineMaker.recycle();
        mOfflineMaker.recycle();
        mMapView = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The MapView is forwarded the activity's resume and pause, as the map SDK requires.
        mMapView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Builds lat, lon, zoom and carType parameters and sends a GET request on a new thread each
     * call. The JSON is parsed with Gson, and the rslt array is kept only when the response code
     * is positive. The result is then handed to the UI thread to redraw or clear the markers.
     */
    public void getCarStatus(final double lat, final double lon, final String zoom, final String car_type)
    {

        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("lat", String.valueOf(lat));
                paramMap.put("lon", String.valueOf(lon));
                paramMap.put("zoom", zoom);
                paramMap.put("carType", car_type);
                try
                {
                    String info = HttpUtil.doGet("http://203.0.113.1:8080/kdwl/api/anon/aroundcartravelnow.do", paramMap);
                    Gson gson = new Gson();
                    AroundCartTavelNowResponse aroundCartResponse = gson.fromJson(info, AroundCartTavelNowResponse.class);
                    // Cleared first so that a null response or a non-positive code leads to an
                    // empty map, not to the previous list.
                    carStatusList = null;
                    if (aroundCartResponse != null && aroundCartResponse.getCode() > 0)
                    {
                        carStatusList = aroundCartResponse.getRslt();
                        Log.d("test", carStatusList.toString());
                    }
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // An empty or missing list clears the map instead of leaving stale
                            // markers.
                            if (carStatusList != null && carStatusList.length != 0)
                            {
                                addInfosOverlay(carStatusList);
                            }
                            else
                            {
                                // 没有找到货车时不再显示上次的结果
                                mBaiduMap.clear();
                            }
                        }
                    });


                }
                catch (HttpException e)
                {
                    // On a network or parse failure nothing is posted to the UI thread, so the
                    // current markers stay as they are.
                    e.printStackTrace();
                }
                catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Starts true and is set false only in onActivityResult; it gates whether location fixes
     * update the shared position.
     */
    boolean needChange=true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a result from the place picker (request 0) with result code 1 is used; in that case
        // data is expected to be non-null.
        if (requestCode == 0 && resultCode == 1)
        {
            //定位结束位置
            mCurrentLatitude = data.getDoubleExtra("CurrentLatitude", 0.00);
            // A missing extra defaults to 0.0, which would center the query at latitude and
            // longitude zero.
            mCurrentLongitude = data.getDoubleExtra("CurrentLongitude", 0.00);
            mCurrentLocation = data.getStringExtra("CurrentLocation");
            mCenterLatitude = mCurrentLatitude;
            mCenterLongitude = mCurrentLongitude;
            txtVLocation.setText(mCurrentLocation);
            Log.d("test", mCurrentLatitude + " " + mCurrentLongitude);
            // From here on, location fixes only reset the zoom and leave the picked place in
            // charge.
            needChange=false;
            // The query gets explicit coordinates, so sending it before the camera moves does not
            // change what is sent.
            getCarStatus(mCenterLatitude, mCenterLongitude, String.valueOf((int) mBaiduMap.getMapStatus().zoom), mCarType);
            LatLng ll = new LatLng(mCurrentLatitude, mCurrentLongitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.setMapStatus(u);
        }
    }

    /**
     * One instance handles every filter label. It sets the car type, sends a new query around the
     * current center and highlights the tapped label.
     */
    public class FilterListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {

            if (v.getId() == R.id.txtV_all)
            {
                mCarType = "";
            }
            else
            {
                // The visible label text is sent unchanged as carType, so the text in the layout
                // is what the server receives.
                mCarType = ((TextView) v).getText().toString();
            }
            getCarStatus(mCenterLatitude, mCenterLongitude, String.valueOf((int) mBaiduMap.getMapStatus().zoom), mCarType);

            // All labels are reset to white before the tapped one is painted blue, so exactly one
            // bound label stays highlighted.
            txtVAll.setBackgroundColor(getResources().getColor(android.R.color.white));
            txtVMoto.setBackgroundColor(getResources().getColor(android.R.color.white));
            txtVSanlun.setBackgroundColor(getResources().getColor(android.R.color.white));
            txtVMianbao.setBackgroundColor(getResources().getColor(android.R.color.white));
            txtVSmallCar.setBackgroundColor(getResources().getColor(android.R.color.white));
            // txtVBigCar is never bound to a view
            if (txtVBigCar != null)
            {
                txtVBigCar.setBackgroundColor(getResources().getColor(android.R.color.white));
            }
            v.setBackgroundColor(getResources().getColor(R.color.blue_font));
        }
    }

    /**
     * Created when the activity is constructed, with the application context and the database name
     * and version from Constants. The call handlers record each dialed driver through it.
     */
    ContactDao contactDAO = new ContactDao(new DatabaseHelper(MyApplication.getContext(), Constants.DATABESE, Constants.DATABESE_VERSION));
}
