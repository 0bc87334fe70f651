/*
 * Collects a driver's personal and vehicle details, either to complete a new profile or, when the
 * "IsUpdate" extra is true, to edit existing data. onCreate binds the form and wires each of four
 * image views to a CameraDialog; its success callback stores the Base64 picture in a field and
 * shows a preview. It also locks the fields that may not change. In update mode getDriverInfo
 * fetches the current data on a worker thread and fills the form on the UI thread. The submit
 * button copies the text fields into string fields, then either isValidate plus perfectDriverInfo
 * or modifyDriverInfo builds a parameter map and hands it to ModifyUtil.
 */
package com.edu.driver.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.edu.driver.MyApplication;
import com.edu.driver.NewConstants;
import com.edu.driver.R;
import com.edu.driver.model.DriverInfo;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

//司机信息完善界面
public class RegisterDriverActivity extends BaseActivity {
	/**
	 * Shared by all four camera dialogs; onActivityResult forwards results to it, so it must exist
	 * before any dialog can open.
	 */
	private CameraLauncher cameraLauncher;
	/**
	 * One option object is built once and reused for every picture taken on this screen.
	 */
	private CameraLauncherOption cameraLauncherOption;
	//司机 电话号码
	private String driverPhone;
	// 司机 名字
	private String driverName;
	//司机 照片
	private String driverPic; 
	// 车辆照片
	private String carPic1;
	/**
	 * carPic1 to carPic3 stay null until their camera callback succeeds; in update mode, server
	 * images are only shown in the views and never fill these fields.
	 */
	private String carPic2;
	private String carPic3;
	// 驾驶证号
	private String driverIdentify;
	// 车牌號
	private String carIdentify;
	// 最大载重
	private String carCapacity;
	// 最大可载体积
	private String carVolume; 
	
	// 车辆类型
	private int carType = 1; 
	// 收费项目
	private String driverFee; 

	// 备注
	private String driverComment;
	
	private EditText edtTxtDriverName;

	private EditText edtTxtDriverPhone;

	private EditText edtTxtDriverIdentify;

	private EditText edtTxtCarCapacity;
	
	private EditText edtTxtCarVolume;

	private EditText edtTxtCarIdentify;
	
	private EditText edtTxtDriverComment;
	
	private EditText edtTxtDriverFee;
	
	private ImageView imgVDriverPic;
	
	private ImageView imgVCarPic1;
	
	private ImageView imgVCarPic2;
	
	private ImageView imgVCarPic3;
	
	private Spinner spinnerCarType;
	
	/**
	 * Read once in onCreate; it chooses the title, which fields are locked, whether server data is
	 * loaded and which submit path runs.
	 */
	boolean isUpdate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_driver);
		// A missing extra defaults to false, so the screen opens in completion mode.
		isUpdate = getIntent().getBooleanExtra("IsUpdate", false);
		if (isUpdate) {
			setCustomerTitle(R.string.update_driver);
		}else {
			setCustomerTitle(R.string.modify_driver);
		}
		cameraLauncher = new CameraLauncher(this);
		cameraLauncherOption = new CameraLauncherOption(100, 0, 1, 100, 100, 1, 0, true, true, true);
		edtTxtDriverName = (EditText) findViewById(R.id.edtTxt_driver_name);
		edtTxtDriverPhone = (EditText) findViewById(R.id.edtTxt_driver_phone);
		edtTxtDriverIdentify = (EditText) findViewById(R.id.edtTxt_driver_identify);
		edtTxtDriverFee = (EditText) findViewById(R.id.edtTxt_driver_fee);
		edtTxtDriverComment = (EditText) findViewById(R.id.edtTxt_driver_comment);
		edtTxtCarIdentify = (EditText) findViewById(R.id.edtTxt_car_indentify);
		edtTxtCarCapacity = (EditText) findViewById(R.id.edtTxt_car_capacity);
		edtTxtCarVolume = (EditText) findViewById(R.id.edtTxt_car_volume);
		spinnerCarType = (Spinner) findViewById(R.id.spinner_car_type);
		imgVDriverPic = (ImageView) findViewById(R.id.imgV_driver_picture);
		imgVCarPic1 = (ImageView) findViewById(R.id.imgV_car_picture1);
		imgVCarPic2 = (ImageView) findViewById(R.id.imgV_car_picture2);
		imgVCarPic3 = (ImageView) findViewById(R.id.imgV_car_picture3);
		// Prefilled from application state; the server value in update mode or a non-empty "Phone"
		// extra can replace it later.
		edtTxtDriverPhone.setText(MyApplication.get().phone);
		imgVCarPic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On success the Base64 string is kept in carPic1 for upload and decoded
				// separately only for the preview; on failure the message is shown as a toast.
				new CameraDialog(RegisterDriverActivity.this, cameraLauncher, cameraLauncherOption, new CameraLauncherCallback() {
					@Override
					public void success(String base64) {
						carPic1 = base64;
						// Base64 text becomes raw bytes and then a Bitmap; only the original
						// string is sent to the server.
						byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray,0, bitmapArray.length);
						imgVCarPic1.setImageBitmap(bitmap);
					}
					@Override
					public void faild(String msg) {
						Toast.makeText(RegisterDriverActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				}).show();
			}
		});
		imgVCarPic2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CameraDialog(RegisterDriverActivity.this, cameraLauncher, cameraLauncherOption, new CameraLauncherCallback() {
					@Override
					public void success(String base64) {
						carPic2 = base64;
						byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray,0, bitmapArray.length);
						imgVCarPic2.setImageBitmap(bitmap);
					}
					@Override
					public void faild(String msg) {
						Toast.makeText(RegisterDriverActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				}).show();
			}
		});
		imgVCarPic3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CameraDialog(RegisterDriverActivity.this, cameraLauncher, cameraLauncherOption, new CameraLauncherCallback() {
					@Override
					public void success(String base64) {
						carPic3 = base64;
						byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray,0, bitmapArray.length);
						imgVCarPic3.setImageBitmap(bitmap);
					}
					@Override
					public void faild(String msg) {
						Toast.makeText(RegisterDriverActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				}).show();
			}
		});
		// The driver picture follows the same pattern, but this view is disabled in update mode,
		// so driverPic can only be set when completing a new profile.
		imgVDriverPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CameraDialog(RegisterDriverActivity.this, cameraLauncher, cameraLauncherOption, new CameraLauncherCallback() {
					@Override
					public void success(String base64) {
						driverPic = base64;
						byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray,0, bitmapArray.length);
						imgVDriverPic.setImageBitmap(bitmap);
					}
					@Override
					public void faild(String msg) {
						Toast.makeText(RegisterDriverActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				}).show();
			}
		});
		Button btnRegisteDriver = (Button) findViewById(R.id.btn_registe_driver);
		btnRegisteDriver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text fields are read at click time, while pictures and carType are already
				// current through their callbacks and the spinner listener.
				driverName=edtTxtDriverName.getText().toString();
				driverPhone =edtTxtDriverPhone.getText().toString();
				driverIdentify = edtTxtDriverIdentify.getText().toString();
				driverFee=edtTxtDriverFee.getText().toString();
				driverComment = edtTxtDriverComment.getText().toString();
				carIdentify = edtTxtCarIdentify.getText().toString();
				carCapacity = edtTxtCarCapacity.getText().toString();
				carVolume = edtTxtCarVolume.getText().toString();
				// The update path calls modifyDriverInfo directly, without isValidate; the
				// completion path submits only when every check passes.
				if(isUpdate){
					modifyDriverInfo();
				}else {
					if (isValidate()) {
						perfectDriverInfo();
					}
				}
			}
		});
		// The phone number is read-only in both modes.
		this.edtTxtDriverPhone.setEnabled(false);
		if (isUpdate) {
			// getDriverInfo returns as soon as its thread starts, so the fields are filled some
			// time after onCreate finishes.
			getDriverInfo();
			edtTxtDriverName.setEnabled(false);
			edtTxtDriverIdentify.setEnabled(false);
			imgVDriverPic.setEnabled(false);
		}
		driverPhone = getIntent().getStringExtra("Phone");
		if (driverPhone != null && !"".equals(driverPhone)) {
			edtTxtDriverPhone.setText(driverPhone);
			edtTxtDriverPhone.setEnabled(false);
		}
		// Needs spinnerCarType to be bound already, so it runs after all findViewById calls.
		builderCarTyp();
	}
	/**
	 * Array order defines the codes sent to the server: index i maps to carType i+1, so the third
	 * entry, at index 2, is sent as 3.
	 */
	String[] carTypes = {"大货车","小货车","面包车","其他"};
	public void builderCarTyp(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, carTypes);
		spinnerCarType.setAdapter(adapter);
		spinnerCarType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores a 1-based code, for example position 0 gives 1; getDriverInfo reverses
				// this by subtracting 1.
				carType = position+1;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every activity result is passed to cameraLauncher.parseImage without filtering on
		// requestCode.
		cameraLauncher.parseImage(requestCode, resultCode, intent);
	}
	@Override
	public int customerTitle() {
		return R.string.register_driver;
	}
	
	@Override
	public int customerLeftIcon() {
		return R.drawable.back;
	}
	@Override
	public View.OnClickListener customerLeftListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back icon closes the screen without submitting or keeping any entered data.
				RegisterDriverActivity.this.finish();
			}
		};
	}
	

	/** 校验填写的司机及车辆信息 */
	public boolean isValidate() {
		// Checks run in a fixed order; the first failure shows its own toast and returns false, so
		// the user sees one problem at a time, and the fee field is never checked.
		if (driverName == null || "".equals(driverName)) {
			Toast.makeText(this, "姓名不可以为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if (driverIdentify == null || "".equals(driverIdentify)) {
			Toast.makeText(this, "驾驶证号不可以为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if (driverPic == null || "".equals(driverPic)) {
			Toast.makeText(this, "请选择一张驾驶证照片", Toast.LENGTH_LONG).show();
			return false;
		}
		if (carIdentify == null || "".equals(carIdentify)) {
			Toast.makeText(this, "车牌号不可以为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if (carPic1 == null || "".equals(carPic1) || carPic2 == null
				|| "".equals(carPic2) || carPic3 == null || "".equals(carPic3)) {
			Toast.makeText(this, "车辆照片需要三张", Toast.LENGTH_LONG).show();
			return false;
		}
		if (carCapacity == null || "".equals(carCapacity)) {
			Toast.makeText(this, "可载重量不可以为空", Toast.LENGTH_LONG).show();
			return false;
		}
		// A value longer than three characters passes only if a dot appears within the first four
		// characters: "1234" fails, "12.5" passes, "999.99" passes and "1000.5" fails because its
		// dot is at index 4.
		if (carCapacity.length() >3 && (carCapacity.indexOf(".")==-1 || carCapacity.indexOf(".")>3)) {
			Toast.makeText(this, "重量不可超过999", Toast.LENGTH_LONG).show();
			return false;
		}
		if (carVolume == null || "".equals(carVolume)) {
			Toast.makeText(this, "可载体积不可以为空", Toast.LENGTH_LONG).show();
			return false;
		}
		// The volume uses the same length and dot-position rule as the weight.
		if (carVolume.length() >3 && (carVolume.indexOf(".")==-1 || carVolume.indexOf(".")>3)) {
			Toast.makeText(this, "可载体积不可超过999", Toast.LENGTH_LONG).show();
			return false;
		}
		if (driverComment == null || "".equals(driverComment)) {
			Toast.makeText(this, "备注不可以为空", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	/**
	 * 获取司机信息
	 */
	private void getDriverInfo() {
		// When offline only a toast is shown, and the form stays empty apart from the phone
		// number.
		if (!Snippet.isNetworkConnected(this)) {
			ToastUtil.showToast(this, "无网络连接");
		}else {
			new Thread(){
				@Override
				public void run() {
					// The map stays empty, so the request carries no query parameters.
					Map<String, String> params = new HashMap<String, String>();
					try {
						final DriverInfo driverInfo = new Gson().fromJson(HttpUtil.doGet("http://www.driver-app.example/app/driver/driverData.htm", params), DriverInfo.class);
						// A null result from Gson, for example from an empty body, is reported as
						// a failure on the UI thread.
						if (driverInfo == null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.showToast(RegisterDriverActivity.this, "获取失败");
								}
							});
							return;
						}
						// If the state is not SUCCESS or the content is null, the form is left
						// unchanged without any message.
						boolean isSuccess = driverInfo.state.equals(NewConstants.ResultStatus.SUCCESS);
						if (driverInfo.getContent() != null && isSuccess) {
							// View updates are posted to the UI thread because this code runs on
							// the worker thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									edtTxtCarIdentify.setText(driverInfo.getContent().getCarNumber()+"");
									edtTxtCarVolume.setText(driverInfo.getContent().getCapacity()+"");
									edtTxtDriverIdentify.setText(driverInfo.getContent().getDriverLicence());
									edtTxtCarCapacity.setText(driverInfo.getContent().getWeight()+"");
									edtTxtCarIdentify.setText(driverInfo.getContent().getCarNumber());
									edtTxtDriverName.setText(driverInfo.getContent().getDriverName());
									edtTxtDriverComment.setText(driverInfo.getContent().getMemo());
									edtTxtDriverFee.setText(driverInfo.getContent().getFeeItemizations());
									edtTxtDriverPhone.setText(driverInfo.getContent().getMobile());
									// The server's catalog string goes back to a spinner index by
									// subtracting 1, so "3" selects index 2.
									spinnerCarType.setSelection(Integer.parseInt(driverInfo.getContent().getCatalog()) - 1);
									ImageLoader mImageLoader = ImageLoader.getInstance();
									// Paths are appended to a fixed server base and loaded
									// asynchronously; the car images load only when exactly three
									// paths are returned.
									mImageLoader.displayImage("http://203.0.113.1:8080"+driverInfo.getContent().getCertificatePath(), imgVDriverPic);
									if (driverInfo.getContent().getCarPicPath().size() == 3) {
										mImageLoader.displayImage("http://203.0.113.1:8080"+driverInfo.getContent().getCarPicPath().get(0), imgVCarPic1);
										mImageLoader.displayImage("http://203.0.113.1:8080"+driverInfo.getContent().getCarPicPath().get(1), imgVCarPic2);
										mImageLoader.displayImage("http://203.0.113.1:8080"+driverInfo.getContent().getCarPicPath().get(2), imgVCarPic3);
									}
								}
							});
						}
					} catch (JsonSyntaxException e1) {
						e1.printStackTrace();
						ToastUtil.showToast(RegisterDriverActivity.this, "获取失败");
					} catch (HttpException e1) {
						e1.printStackTrace();
						ToastUtil.showToast(RegisterDriverActivity.this, "获取失败");
					}
				}
			}.start();

		}
	}
	/**
	 * 完善信息
	 */
	private void perfectDriverInfo() {
		// All values travel as strings: the pictures as Base64 text and carType converted to
		// decimal text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("driverName", driverName);
		params.put("driverLicence", driverIdentify);
		params.put("certificatePic", driverPic);
		params.put("catalog", carType+"");
		params.put("weight", carCapacity);
		params.put("capacity", carVolume);
		params.put("feeItemizations", driverFee);
		params.put("carNumber", carIdentify);
		params.put("memo", driverComment);
		params.put("carPic1", carPic1);
		params.put("carPic2", carPic2);
		params.put("carPic3", carPic3);
		ModifyUtil.perfectInfo(this, params);
	}
	/**
	 * Sends the same keys as perfectDriverInfo except certificatePic, which matches the driver
	 * picture being locked in update mode.
	 */
	private void modifyDriverInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("driverName", driverName);
		params.put("driverLicence", driverIdentify);
		params.put("carNumber", carIdentify);
		params.put("catalog", carType+"");
		params.put("weight", carCapacity);
		params.put("capacity", carVolume);
		params.put("feeItemizations", driverFee);
		params.put("memo", driverComment);
		params.put("carPic1", carPic1);
		params.put("carPic2", carPic2);
		params.put("carPic3", carPic3);
		ModifyUtil.modifyDriverInfo(this, params);
	}
}
