/*
 * A shipment-posting form that collects a title, contact number, two addresses with coordinates,
 * four hour-precise times and amount, volume and weight, then posts them as form parameters on a
 * background thread. Each address is confirmed through ConfirmLocationActivity when its field
 * loses focus, and onActivityResult stores the returned coordinates in fields that sendGoods then
 * requires. Date and hour pickers write straight into four shared Calendar fields, which are read
 * again when the request is built. A login gate reads the "IsLogin" preference in onCreate, and
 * the fromLogin flag lets onResume close the form if the user returns from LoginActivity still
 * logged out.
 */
package com.edu.driver.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.model.ResponseResult;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SendGoodsActivity extends BaseActivity {

	private EditText edtTxtGoodsTitle, edtTxtGoodsFromAddress, edtTxtGoodsToAddress, edtTxtGoodsContact,
			edtTxtGoodsAmount, edtTxtGoodsVolume, edtTxtGoodsCapacity, edtTxtGoodsComment;
	
	/**
	 * Each pair shows one Calendar: the date view as MM-dd and the time view as an hour label, and
	 * tapping either opens a picker that edits that same Calendar.
	 */
	private TextView txtVGoodsFromDate, txtVGoodsFromTime,
	txtVGoodsToDate, txtVGoodsToTime,
	txtVGoodsWaitFromDate, txtVGoodsWaitFromTime,
	txtVGoodsWaitToDate, txtVGoodsWaitToTime;

	/**
	 * These four Calendars hold the pickup window (from/to) and the validity window (wait
	 * from/to); the pickers change them in place and the send thread reads them.
	 */
	private Calendar goodsFromTime, goodsToTime, goodsWaitFromTime, goodsWaitToTime;
	private Button btnSendGoods;
	
	/**
	 * Coordinates stay null until ConfirmLocationActivity returns a location, and sendGoods
	 * refuses an address whose latitude is still null, so typed text alone never passes.
	 */
	private String goodsFromLat, goodsFromLon;
	private String goodsToLat, goodsToLon;
	
	/**
	 * Snapshots of the edit texts, copied when the send button is pressed; sendGoods and its
	 * worker thread read these fields rather than the views.
	 */
	private String goodsTitle, goodsFromAddress, goodsToAddress, goodsContact, goodsAmount, goodsVolume, goodsCapacity, goodsComment;
	SharedPreferences sharePreferences;
	/**
	 * Set when the login screen is opened from the login dialog, and cleared by the next onResume,
	 * which then checks whether the login succeeded.
	 */
	boolean fromLogin ;

	/**
	 * Tell onActivityResult which address field a ConfirmLocationActivity result belongs to.
	 */
	public final int REQ_CODE_FROM_ADDRESS = 1, REQ_CODE_TO_ADDRESS = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get sharePreference.
		sharePreferences = getSharedPreferences("Share", MODE_PRIVATE);
		
		// check is login.
		boolean isLogin = sharePreferences.getBoolean("IsLogin", false);

		// The login state is read before the views are built, but the dialog is shown only at the
		// end, after every view and listener exists.
		setContentView(R.layout.activity_send_goods);
		edtTxtGoodsTitle = (EditText) findViewById(R.id.edtTxt_goods_title);
		edtTxtGoodsFromAddress = (EditText) findViewById(R.id.edtTxt_goods_from_address);
		edtTxtGoodsToAddress = (EditText) findViewById(R.id.edtTxt_goods_to_address);
		edtTxtGoodsContact = (EditText) findViewById(R.id.edtTxt_goods_contact);
		edtTxtGoodsAmount = (EditText) findViewById(R.id.edtTxt_goods_amount);
		edtTxtGoodsVolume = (EditText) findViewById(R.id.edtTxt_goods_volume);
		edtTxtGoodsCapacity = (EditText) findViewById(R.id.edtTxt_goods_capacity);
		edtTxtGoodsCapacity = (EditText) findViewById(R.id.edtTxt_goods_capacity);
		
		txtVGoodsFromDate = (TextView) findViewById(R.id.txtV_goods_from_date);
		txtVGoodsFromTime = (TextView) findViewById(R.id.txtV_goods_from_time);
		txtVGoodsToDate = (TextView) findViewById(R.id.txtV_goods_to_date);
		txtVGoodsToTime = (TextView) findViewById(R.id.txtV_goods_to_time);
		txtVGoodsWaitFromDate = (TextView) findViewById(R.id.txtV_goods_wait_from_date);
		txtVGoodsWaitFromTime = (TextView) findViewById(R.id.txtV_goods_wait_from_time);
		txtVGoodsWaitToDate = (TextView) findViewById(R.id.txtV_goods_wait_to_date);
		txtVGoodsWaitToTime = (TextView) findViewById(R.id.txtV_goods_wait_to_time);

		edtTxtGoodsComment = (EditText) findViewById(R.id.edtTxt_goods_comment);
		
		// Truncating to the hour keeps the stored time in line with the "HH:00" labels, e.g. at
		// 14:37 the start becomes 14:00 exactly.
		goodsFromTime = Calendar.getInstance();
		goodsFromTime.set(Calendar.MINUTE, 0);
		goodsFromTime.set(Calendar.SECOND, 0);
		goodsFromTime.set(Calendar.MILLISECOND, 0);
		goodsToTime = Calendar.getInstance();
		// The end times start one hour later; at 23:20 adding an hour rolls into the next day, so
		// the end becomes 00:00 and its date label shows tomorrow.
		goodsToTime.add(Calendar.HOUR_OF_DAY, 1);
		goodsToTime.set(Calendar.MINUTE, 0);
		goodsToTime.set(Calendar.SECOND, 0);
		goodsToTime.set(Calendar.MILLISECOND, 0);
		goodsWaitFromTime = Calendar.getInstance();
		goodsWaitFromTime.set(Calendar.MINUTE, 0);
		goodsWaitFromTime.set(Calendar.SECOND, 0);
		goodsWaitFromTime.set(Calendar.MILLISECOND, 0);
		goodsWaitToTime = Calendar.getInstance();
		goodsWaitToTime.add(Calendar.HOUR_OF_DAY, 1);
		goodsWaitToTime.set(Calendar.MINUTE, 0);
		goodsWaitToTime.set(Calendar.SECOND, 0);
		goodsWaitToTime.set(Calendar.MILLISECOND, 0);

		txtVGoodsFromDate.setText(new SimpleDateFormat("MM-dd").format(goodsFromTime.getTime()));
		txtVGoodsToDate.setText(new SimpleDateFormat("MM-dd").format(goodsToTime.getTime()));
		txtVGoodsWaitFromDate.setText(new SimpleDateFormat("MM-dd").format(goodsWaitFromTime.getTime()));
		txtVGoodsWaitToDate.setText(new SimpleDateFormat("MM-dd").format(goodsWaitToTime.getTime()));

		// The initial label is the raw hour plus ":00", so 9 shows as "9:00", whereas a choice
		// from the hour list shows "09:00".
		txtVGoodsFromTime.setText(goodsFromTime.get(Calendar.HOUR_OF_DAY) + ":00");
		txtVGoodsToTime.setText(goodsToTime.get(Calendar.HOUR_OF_DAY) + ":00");
		txtVGoodsWaitFromTime.setText(goodsWaitFromTime.get(Calendar.HOUR_OF_DAY) + ":00");
		txtVGoodsWaitToTime.setText(goodsWaitToTime.get(Calendar.HOUR_OF_DAY) + ":00");

		txtVGoodsFromDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog opens on the Calendar's current date; Calendar.MONTH and the picker's
				// monthOfYear are both zero-based, so the month passes through unchanged, and the
				// hour already set is kept.
				new DatePickerDialog(SendGoodsActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						goodsFromTime.set(Calendar.YEAR, year);
						goodsFromTime.set(Calendar.MONTH, monthOfYear);
						goodsFromTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						
						txtVGoodsFromDate.setText(new SimpleDateFormat("MM-dd").format(goodsFromTime.getTime()));
					}
				}, goodsFromTime.get(Calendar.YEAR), goodsFromTime.get(Calendar.MONTH), goodsFromTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		txtVGoodsToDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DatePickerDialog(SendGoodsActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						goodsToTime.set(Calendar.YEAR, year);
						goodsToTime.set(Calendar.MONTH, monthOfYear);
						goodsToTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						
						txtVGoodsToDate.setText(new SimpleDateFormat("MM-dd").format(goodsToTime.getTime()));
					}
				}, goodsToTime.get(Calendar.YEAR), goodsToTime.get(Calendar.MONTH), goodsToTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		// The list position equals the hour, so the index returned by the list dialog can be used
		// directly as HOUR_OF_DAY.
		final String[] hours24 = { "00:00", "01:00", "02:00", "03:00", "04:00", 
				"05:00", "06:00", "07:00", "08:00", "09:00", 
				"10:00", "11:00", "12:00", "13:00", "14:00", 
				"15:00", "16:00", "17:00", "18:00", "19:00", 
				"20:00", "21:00", "22:00", "23:00" };
		
		txtVGoodsFromTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SendGoodsActivity.this);
				builder.setItems(hours24, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Picking "07:00" gives which = 7, which sets the hour to 7 and leaves the
						// date untouched.
						goodsFromTime.set(Calendar.HOUR_OF_DAY, which);
						txtVGoodsFromTime.setText(hours24[which]);
					}
				});
				builder.create().show();
			}
		});
		
		txtVGoodsToTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SendGoodsActivity.this);
				builder.setItems(hours24, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						goodsToTime.set(Calendar.HOUR_OF_DAY, which);
						txtVGoodsToTime.setText(hours24[which]);
					}
				});
				builder.create().show();
			}
		});
		
		txtVGoodsWaitFromDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DatePickerDialog(SendGoodsActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						goodsWaitFromTime.set(Calendar.YEAR, year);
						goodsWaitFromTime.set(Calendar.MONTH, monthOfYear);
						goodsWaitFromTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						
						txtVGoodsWaitFromDate.setText(new SimpleDateFormat("MM-dd").format(goodsWaitFromTime.getTime()));
					}
				}, goodsWaitFromTime.get(Calendar.YEAR), goodsWaitFromTime.get(Calendar.MONTH), goodsWaitFromTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		txtVGoodsWaitToDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DatePickerDialog(SendGoodsActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						goodsWaitToTime.set(Calendar.YEAR, year);
						goodsWaitToTime.set(Calendar.MONTH, monthOfYear);
						goodsWaitToTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						
						txtVGoodsWaitToDate.setText(new SimpleDateFormat("MM-dd").format(goodsWaitToTime.getTime()));
					}
				}, goodsWaitToTime.get(Calendar.YEAR), goodsWaitToTime.get(Calendar.MONTH), goodsWaitToTime.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		txtVGoodsWaitFromTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SendGoodsActivity.this);
				builder.setItems(hours24, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						goodsWaitFromTime.set(Calendar.HOUR_OF_DAY, which);
						txtVGoodsWaitFromTime.setText(hours24[which]);
					}
				});
				builder.create().show();
			}
		});
		
		txtVGoodsWaitToTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SendGoodsActivity.this);
				builder.setItems(hours24, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						goodsWaitToTime.set(Calendar.HOUR_OF_DAY, which);
						txtVGoodsWaitToTime.setText(hours24[which]);
					}
				});
				builder.create().show();
			}
		});
		
		btnSendGoods = (Button) findViewById(R.id.btn_send_good);
		btnSendGoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All text is copied into fields before sendGoods runs, because the validation and
				// the background request both read those fields.
				goodsAmount = edtTxtGoodsAmount.getText().toString();
				goodsVolume = edtTxtGoodsVolume.getText().toString();
				goodsCapacity = edtTxtGoodsCapacity.getText().toString();
				goodsTitle = edtTxtGoodsTitle.getText().toString();
				goodsComment = edtTxtGoodsComment.getText().toString();
				goodsContact = edtTxtGoodsContact.getText().toString();
				goodsFromAddress = edtTxtGoodsFromAddress.getText().toString();
				goodsToAddress = edtTxtGoodsToAddress.getText().toString();
				sendGoods();
			}
		});
	    
	    edtTxtGoodsFromAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    	
	    		@Override
	    		public void onFocusChange(View v, boolean hasFocus) {
	    			// Leaving a non-empty address field opens the confirmation screen with the
	    			// typed text; the result arrives in onActivityResult under
	    			// REQ_CODE_FROM_ADDRESS.
	    			if (!hasFocus && !edtTxtGoodsFromAddress.getText().toString().equals("")) {
	    				Intent intent = new Intent();
	    				intent.putExtra("CurrentLocation", edtTxtGoodsFromAddress.getText().toString());
	    				// Coordinates from an earlier confirmation are passed back so the
	    				// confirmation screen can start from them.
	    				if (goodsFromLat != null) {
	    					intent.putExtra("CurrentLatitude", goodsFromLat);
	    					intent.putExtra("CurrentLongitude", goodsFromLon);
	    				}
						intent.setClass(SendGoodsActivity.this, ConfirmLocationActivity.class);
	    				startActivityForResult(intent, REQ_CODE_FROM_ADDRESS);
	    			}
	    		}
		});
	    
	    edtTxtGoodsToAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    	
	    		@Override
	    		public void onFocusChange(View v, boolean hasFocus) {
	    			if (!hasFocus && !edtTxtGoodsToAddress.getText().toString().equals("")) {
	    				Intent intent = new Intent();
	    				intent.putExtra("CurrentLocation", edtTxtGoodsToAddress.getText().toString());
	    				if (goodsToLat != null) {
	    					intent.putExtra("CurrentLatitude", goodsToLat);
	    					intent.putExtra("CurrentLongitude", goodsToLon);
	    				}
						intent.setClass(SendGoodsActivity.this, ConfirmLocationActivity.class);
	    				startActivityForResult(intent, REQ_CODE_TO_ADDRESS);
	    			}
	    		}
		});
		
		if (!isLogin) {
			showNeedLoginDialog();
		}
	}
	
	private void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void sendGoods() {
		// Checks run in order and only the first failure shows a toast; nothing is sent unless
		// every check passes.
		if ("".equals(goodsTitle)) {
			toast("请输入标题");
		} else if ("".equals(goodsContact) || goodsContact.length() != 11) {
			toast("联系方式需要11位号码");
		} else if ("".equals(goodsFromAddress) || goodsFromLat == null) {
			toast("请选择出发地");
		} else if ("".equals(goodsToAddress) || goodsToLat == null) {
			toast("请选择目的地");
		} else if (goodsFromTime == null) {
			toast("请选择接货时间");
		} else if (goodsWaitFromTime == null) {
			toast("请选择有效起始时间");
		} else if (goodsWaitFromTime == null) {
			toast("请选择有效结束时间");
		} else if (goodsWaitFromTime == null) {
			toast("请选择有效结束时间");
		} else if ("".equals(goodsAmount)) {
			toast("请输入数量");
		} else {
			try {
				// The amount must parse as an int: "12" passes, "12.5" or "abc" stop here; the
				// parsed value is thrown away and the raw string is sent.
				Integer.valueOf(goodsAmount);
			} catch (Exception e) {
				toast("请输入正确的数量");
				return;
			}
			
			if ("".equals(goodsVolume)) {
				toast("请输入体积");
			} else {
				try {
					// Volume and weight must parse as a double, so "1.5" and "1e3" both pass and
					// are sent as typed.
					Double.valueOf(goodsVolume);
				} catch (Exception e) {
					toast("请输入正确的体积");
					return;
				}
				
				if ("".equals(goodsCapacity)) {
					toast("请输入重量");
				} else {
					try {
						Double.valueOf(goodsCapacity);
					} catch (Exception e) {
						toast("请输入正确的重量");
						return;
					}

					// The POST runs off the main thread because Android forbids network access on
					// the UI thread; every UI update comes back through runOnUiThread.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// The keys below are the form fields of the request; phone2 and phone3
							// are always sent empty.
							Map<String, String> paramMap = new HashMap<>();
							paramMap.put("authkey", MyApplication.getSession().getAuthKey());
							paramMap.put("from_address", goodsFromAddress);
							paramMap.put("to_address", goodsToAddress);
							// Times are sent as epoch milliseconds, taken from the Calendars at
							// the moment the thread runs.
							paramMap.put("from_time", String.valueOf(goodsFromTime.getTime().getTime()));
							paramMap.put("to_time", String.valueOf(goodsToTime.getTime().getTime()));
							paramMap.put("wait_from_time", String.valueOf(goodsWaitFromTime.getTime().getTime()));
							paramMap.put("wait_to_time", String.valueOf(goodsWaitToTime.getTime().getTime()));
							paramMap.put("from_lat", goodsFromLat);
							paramMap.put("from_lon", goodsFromLon);
							paramMap.put("to_lat", goodsToLat);
							paramMap.put("to_lon", goodsToLon);
							paramMap.put("amount", goodsAmount);
							paramMap.put("volume", goodsVolume);
							paramMap.put("capacity", goodsCapacity);
							paramMap.put("title", goodsTitle);
							paramMap.put("comments", goodsComment);
							paramMap.put("phone1", goodsContact);
							paramMap.put("phone2", "");
							paramMap.put("phone3", "");
							
							try {
								// The response body is parsed as JSON into ResponseResult, and
								// only its code decides success.
								String resultBody = HttpUtil.doPost("http://203.0.113.1:8080/kdwl/api/member/addgoods.do", paramMap);
								Gson gson = new Gson();
								ResponseResult response = gson.fromJson(resultBody, ResponseResult.class);
								// A code equal to Constants.BACK_SUCCESS counts as success; any
								// other code shows the failure toast and keeps the form open so
								// the user can resend.
								if (response.getCode() == Constants.BACK_SUCCESS) {
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											Toast.makeText(SendGoodsActivity.this, "添加成功", Toast.LENGTH_LONG).show();
											// On success the activity closes, returning to
											// whatever screen opened it.
											finish();
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											Toast.makeText(SendGoodsActivity.this, "添加失敗", Toast.LENGTH_LONG).show();
										}
									});
								}
							} catch (HttpException e) {
								// An HttpException is only printed, so no toast is shown and the
								// form stays as it was.
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		}
	}
	
	@Override
	public int customerTitle() {
		return R.string.nearby_send_express;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code to the address field that launched ConfirmLocationActivity.
		switch (requestCode) {
		case REQ_CODE_FROM_ADDRESS:
			// Result code 1 means a location came back; its coordinates arrive as doubles and are
			// kept as strings, e.g. 31.2 becomes "31.2".
			if (resultCode == 1) {
				// A missing extra reads as 0, giving "0.0", which is non-null and so passes the
				// check in sendGoods.
				goodsFromLat = String.valueOf(data.getDoubleExtra("CurrentLatitude", 0));
				goodsFromLon = String.valueOf(data.getDoubleExtra("CurrentLongitude", 0));
				// Setting the text here does not reopen confirmation, because only a change of
				// focus does that.
				goodsFromAddress = String.valueOf(data.getStringExtra("CurrentLocation"));
				edtTxtGoodsFromAddress.setText(goodsFromAddress);
				Log.d("test", goodsFromLat + " " + goodsFromLon);
			} else if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
				edtTxtGoodsFromAddress.requestFocus();
			}
			break;
		case REQ_CODE_TO_ADDRESS:
			if (resultCode == 1) {
				// Same handling as the start address, filling the destination coordinates that
				// sendGoods checks through goodsToLat.
				goodsToLat = String.valueOf(data.getDoubleExtra("CurrentLatitude", 0));
				goodsToLon = String.valueOf(data.getDoubleExtra("CurrentLongitude", 0));
				goodsToAddress = String.valueOf(data.getStringExtra("CurrentLocation"));
				edtTxtGoodsToAddress.setText(goodsToAddress);
				Log.d("test", goodsToLat + " " + goodsToLon);
			} else if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
				edtTxtGoodsToAddress.requestFocus();
			}
			break;
		}
	}
	
	/**
	 * Shown when "IsLogin" is false; the user must either log in or leave the screen.
	 */
	public void showNeedLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SendGoodsActivity.this);
		builder.setMessage("请先登录");
		// Both back-press cancel and outside-touch cancel are turned off, so the dialog can only
		// close through one of its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(SendGoodsActivity.this, LoginActivity.class);
				// "NeedBack" is passed to LoginActivity, and fromLogin is set so the next onResume
				// checks the outcome.
				intent.putExtra("NeedBack", true);
				startActivity(intent);
				fromLogin = true;
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining to log in closes the form at once.
				finish(); // 用户取消登录.
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		boolean isLogin = sharePreferences.getBoolean("IsLogin", false);
		if (fromLogin) {
			fromLogin = false ;
			if (!isLogin) {
				finish();
			}
		}
	}
}
