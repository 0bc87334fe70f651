/*
 * Collects a goods-pickup order, with a start address, an end address, and a start and end
 * date-hour, then posts it as JSON. onCreate wires every widget. When focus leaves a non-empty
 * address field, ConfirmLocationActivity is launched, and onActivityResult stores the latitude,
 * longitude and address it returns in the string fields. Both Calendar fields are shared by the
 * date and hour dialogs, and each dialog overwrites only its own calendar fields. Pressing publish
 * reads the text boxes and calls sendGetGoodInfo, which validates the input, builds an MnOrder and
 * posts it on a worker thread, finishing the screen on success.
 */
package com.edu.driver.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.model.MnOrder;
import com.edu.driver.model.Result;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.HttpRequest;
import com.edu.driver.util.Snippet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class GetGoodsActivity extends BaseActivity {
    private EditText edtTxtGetGoodsFromAddress, edtTxtGetGoodsToAddress, edtTxtGetGoodsComment;
    private TextView txtVGetGoodsFromDate, txtVGetGoodsFromTime, txtVGetGoodsToDate, txtVGetGoodsToTime;
    /**
     * Filled from the edit texts on publish; the two address strings are also set from a confirmed
     * location in onActivityResult.
     */
    private String getGoodsComment, getGoodsFromAddress, getGoodsToAddress;
    private Button btnPublish;
    private ImageView imgVStatus;
    /**
     * Toggled between 0 and 1 by tapping imgVStatus, and only decides which drawable is shown.
     */
    private int isEmpty;
    /**
     * Date dialogs change only year, month and day, and hour dialogs change only the hour, so the
     * two parts are set independently; both calendars become the order's from and to times.
     */
    private Calendar getGoodsFromTime,getGoodsToTime;
    /**
     * Midnight of the current day in epoch milliseconds, used as the earliest date both date
     * pickers allow.
     */
    private long todayStart;

    /**
     * Request codes route the location result in onActivityResult to the matching address field.
     */
    public final int REQ_CODE_FROM_ADDRESS = 1;

    public final int REQ_CODE_TO_ADDRESS = 2;

    //地址经纬度
    private String getGoodsFromLat="",getGoodsFromLon="0",getGoodsToLat ="0",getGoodsToLon ="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_goods);
        edtTxtGetGoodsFromAddress = (EditText) findViewById(R.id.edtTxt_get_goods_from_address);
        edtTxtGetGoodsToAddress = (EditText) findViewById(R.id.edtTxt_get_goods_to_address);
        txtVGetGoodsFromDate = (TextView) findViewById(R.id.txtV_get_goods_from_date);
        txtVGetGoodsFromTime = (TextView) findViewById(R.id.txtV_get_goods_from_time);
        txtVGetGoodsToDate = (TextView) findViewById(R.id.txtV_get_goods_to_date);
        txtVGetGoodsToTime = (TextView) findViewById(R.id.txtV_get_goods_to_time);
        edtTxtGetGoodsComment = (EditText) findViewById(R.id.edtTxt_get_goods_comment);
        imgVStatus = (ImageView) findViewById(R.id.imgV_status);
        btnPublish = (Button) findViewById(R.id.btn_publish);

        // Every field below the day is zeroed so todayStart is 00:00:00.000 of today.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY,0);
        today.set(Calendar.MINUTE,0);
        today.set(Calendar.SECOND,0);
        today.set(Calendar.MILLISECOND,0);
        todayStart = today.getTimeInMillis();

        // Start defaults to the current hour truncated, e.g. 14:37 becomes 14:00.
        getGoodsFromTime = Calendar.getInstance();
        getGoodsFromTime.set(Calendar.MINUTE,0);
        getGoodsFromTime.set(Calendar.SECOND,0);
        getGoodsFromTime.set(Calendar.MILLISECOND,0);

        // End is one hour later, truncated the same way: at 14:37 it is 15:00, while at 23:20 the
        // add rolls into the next day, giving 00:00 with a date label one day ahead.
        getGoodsToTime = Calendar.getInstance();
        getGoodsToTime.add(Calendar.HOUR_OF_DAY,1);
        getGoodsToTime.set(Calendar.MINUTE,0);
        getGoodsToTime.set(Calendar.SECOND,0);
        getGoodsToTime.set(Calendar.MILLISECOND,0);

        txtVGetGoodsFromDate.setText(new SimpleDateFormat("MM-dd").format(getGoodsFromTime.getTime()));
        txtVGetGoodsToDate.setText(new SimpleDateFormat("MM-dd").format(getGoodsToTime.getTime()));

        // HOUR_OF_DAY is printed without padding, so nine o'clock shows as "9:00" until an hour
        // picked from hours24 shows "09:00".
        txtVGetGoodsFromTime.setText(getGoodsFromTime.get(Calendar.HOUR_OF_DAY) + ":00");
        txtVGetGoodsToTime.setText(getGoodsToTime.get(Calendar.HOUR_OF_DAY) + ":00");

        txtVGetGoodsFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date already held in getGoodsFromTime, and picking a
                // date keeps the hour chosen earlier.
                DatePickerDialog dialog = new DatePickerDialog(GetGoodsActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        getGoodsFromTime.set(Calendar.YEAR, year);
                        getGoodsFromTime.set(Calendar.MONTH, monthOfYear);
                        getGoodsFromTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        txtVGetGoodsFromDate.setText(new SimpleDateFormat("MM-dd").format(getGoodsFromTime.getTime()));
                    }
                }, getGoodsFromTime.get(Calendar.YEAR), getGoodsFromTime.get(Calendar.MONTH),
                        getGoodsFromTime.get(Calendar.DAY_OF_MONTH));

                // Days before today cannot be picked. The year spinner is looked up by its
                // framework id and hidden only when found, since calendar mode has no such
                // spinner.
                DatePicker mDatePicker = dialog.getDatePicker();
                mDatePicker.setMinDate(todayStart);
                int yearSpinnerId = getResources().getIdentifier("year", "id",
                        "android");
                View yearSpinner = mDatePicker.findViewById(yearSpinnerId);
                if (yearSpinner != null) { // 日历模式下没有年份的Spinner
                    yearSpinner.setVisibility(View.GONE);
                }
                dialog.show();
            }
        });

        // Same flow as the start date, reading and writing getGoodsToTime instead.
        txtVGetGoodsToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(GetGoodsActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        getGoodsToTime.set(Calendar.YEAR, year);
                        getGoodsToTime.set(Calendar.MONTH, monthOfYear);
                        getGoodsToTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        txtVGetGoodsToDate.setText(new SimpleDateFormat("MM-dd").format(getGoodsToTime.getTime()));
                    }
                }, getGoodsToTime.get(Calendar.YEAR),getGoodsToTime.get(Calendar.MONTH),
                        getGoodsToTime.get(Calendar.DAY_OF_MONTH));

                DatePicker mDatePicker = dialog.getDatePicker();
                mDatePicker.setMinDate(todayStart);
                int yearSpinnerId = getResources().getIdentifier("year", "id",
                        "android");
                View yearSpinner = mDatePicker.findViewById(yearSpinnerId);
                if (yearSpinner != null) { // 日历模式下没有年份的Spinner
                    yearSpinner.setVisibility(View.GONE);
                }
                dialog.show();
            }
        });

        // The list index equals the hour, so item which sets HOUR_OF_DAY to which and the label to
        // hours24[which], e.g. index 7 gives 07:00.
        final String[] hours24 = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
                "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00",
                "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
        txtVGetGoodsFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GetGoodsActivity.this);
                builder.setItems(hours24, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Minutes, seconds and milliseconds stay zero from onCreate, so the start
                        // time is always on the hour.
                        getGoodsFromTime.set(Calendar.HOUR_OF_DAY,which);
                        txtVGetGoodsFromTime.setText(hours24[which]);
                    }
                });
                builder.create().show();
            }
        });

        txtVGetGoodsToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GetGoodsActivity.this);
                builder.setItems(hours24, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same rule as the start hour, applied to getGoodsToTime.
                        getGoodsToTime.set(Calendar.HOUR_OF_DAY,which);
                        txtVGetGoodsToTime.setText(hours24[which]);
                    }
                });
                builder.create().show();
            }
        });

        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address strings are refreshed from the text boxes here, so sendGetGoodInfo
                // checks edits made after confirming, while the coordinates stay from the last
                // confirmation.
                getGoodsComment = edtTxtGetGoodsComment.getText().toString();
                getGoodsFromAddress = edtTxtGetGoodsFromAddress.getText().toString();
                getGoodsToAddress = edtTxtGetGoodsToAddress.getText().toString();
                sendGetGoodInfo();
            }
        });

        // Leaving a non-empty field sends its text as "CurrentLocation" to
        // ConfirmLocationActivity, and the answer comes back in onActivityResult under
        // REQ_CODE_FROM_ADDRESS; an empty field never opens it.
        edtTxtGetGoodsFromAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus&&!edtTxtGetGoodsFromAddress.getText().toString().equals("")){
                    Intent intent = new Intent();
                    intent.putExtra("CurrentLocation", edtTxtGetGoodsFromAddress.getText().toString());
                    intent.setClass(GetGoodsActivity.this, ConfirmLocationActivity.class);
                    startActivityForResult(intent, REQ_CODE_FROM_ADDRESS);
                }
            }
        });

        // Same as the start field, but results return under REQ_CODE_TO_ADDRESS.
        edtTxtGetGoodsToAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus&&!edtTxtGetGoodsToAddress.getText().toString().equals("")){
                    Intent intent = new Intent();
                    intent.putExtra("CurrentLocation", edtTxtGetGoodsToAddress.getText().toString());
                    intent.setClass(GetGoodsActivity.this, ConfirmLocationActivity.class);
                    startActivityForResult(intent, REQ_CODE_TO_ADDRESS);
                }
            }
        });

        // The first tap turns isEmpty from 0 to 1 and shows the online image; the next tap turns
        // it back.
        imgVStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEmpty==0){
                    isEmpty=1;
                    imgVStatus.setImageResource(R.drawable.driver_nearby_online);
                }else{
                    isEmpty=0;
                    imgVStatus.setImageResource(R.drawable.driver_nearby_offline);
                }
            }
        });
    }

    @Override
    public int customerTitle() {
        return R.string.nearby_get_goods;
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 means the location screen returned coordinates and an address; codes 0 and
        // -1 only give focus back to the field.
        switch (requestCode) {
            case REQ_CODE_FROM_ADDRESS:
                if (resultCode == 1) {
                    // Missing coordinate extras default to 0 and become "0.0". Either way the
                    // latitude string becomes non-empty, which is what lets sendGetGoodInfo pass
                    // its start-address check.
                    getGoodsFromLat = String.valueOf(data.getDoubleExtra("CurrentLatitude",0));
                    getGoodsFromLon = String.valueOf(data.getDoubleExtra("CurrentLongitude",0));
                    // String.valueOf turns a missing address extra into the text "null" rather
                    // than a null reference.
                    getGoodsFromAddress = String.valueOf(data.getStringExtra("CurrentLocation"));
                    edtTxtGetGoodsFromAddress.setText(getGoodsFromAddress);
                    Log.d("test",getGoodsFromLat+" "+getGoodsFromLon);
                }else if(resultCode == 0){
                    // Returning focus means the next time focus leaves a non-empty field, the
                    // confirm screen opens again.
                    edtTxtGetGoodsFromAddress.requestFocus();
                }else if(resultCode == -1){
                    edtTxtGetGoodsFromAddress.requestFocus();
                }
                break;
            case REQ_CODE_TO_ADDRESS:
                if (resultCode == 1) {
                    // Until a confirmation arrives, the end coordinates keep their initial "0",
                    // which parses to 0.0 when the order is built.
                    getGoodsToLat = String.valueOf(data.getDoubleExtra("CurrentLatitude",0));
                    getGoodsToLon = String.valueOf(data.getDoubleExtra("CurrentLongitude",0));
                    getGoodsToAddress = String.valueOf(data.getStringExtra("CurrentLocation"));
                    edtTxtGetGoodsToAddress.setText(getGoodsToAddress);
                    Log.d("test",getGoodsToLat+" "+getGoodsToLon);
                }else if(resultCode == -1){
                    edtTxtGetGoodsToAddress.requestFocus();
                }else if(resultCode == 0){
                    edtTxtGetGoodsToAddress.requestFocus();
                }
                break;
        }
    }

    private void sendGetGoodInfo(){
        // getGoodsFromLat starts as the empty string and only becomes non-empty after a start
        // location is confirmed, so publishing is blocked until then, as it is when the start box
        // is empty.
        if ("".equals(getGoodsFromAddress) || "".equals(getGoodsFromLat)) {
            toast("未选择起始地址");
        } else if(!Snippet.isNetworkConnected(this)){
            toast("无网络连接");
        }else{
            // Gson writes the two Date fields as "yyyy-MM-dd HH:mm:ss", e.g. a 14:00 start is
            // written with "14:00:00".
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Dashes are stripped from the random UUID, leaving a 32-character hex id.
            String moId = UUID.randomUUID().toString().replace("-", "");
            MnOrder mo = new MnOrder();
            mo.setMoid(moId);
            mo.setType(3);
            // parseDouble always succeeds here because every coordinate string is either its
            // initial "0" or a String.valueOf of a double; the start latitude is already known to
            // be non-empty.
            mo.setFromLat(Double.parseDouble(getGoodsFromLat));
            mo.setFromLon(Double.parseDouble(getGoodsFromLon));
            mo.setToLat(Double.parseDouble(getGoodsToLat));
            mo.setToLon(Double.parseDouble(getGoodsToLon));
            mo.setFromTime(getGoodsFromTime.getTime());
            mo.setToTime(getGoodsToTime.getTime());
            // Addresses are read from the text boxes as they stand, not from the confirmed
            // strings.
            mo.setFromAddr(edtTxtGetGoodsFromAddress.getText().toString());
            mo.setToAddr(edtTxtGetGoodsToAddress.getText().toString());
            mo.setUserId(MyApplication.get().getUserId_2());

            // Sent as a form-style body whose single data parameter carries the order JSON.
            final String request = "data=" + gson.toJson(mo);
            Log.d("sendGetGoodInfo",request);

            // The request runs off the main thread, and each outcome is posted back with
            // runOnUiThread because toasts and finish must run on the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String json = HttpRequest.doPose(request, "http://www.freight-app.example/app/mnorder/add.htm?");

                    // A null result and a result whose success is false both show the failure
                    // toast; only success closes the screen.
                    Result result = HttpRequest.fromJson(json,Result.class);
                    if (result == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(GetGoodsActivity.this,"发布失败");
                            }
                        });
                    } else if (result.success == true) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(GetGoodsActivity.this,"发布成功");
                                // Once the order is accepted, finish closes this screen and the
                                // user returns to the previous one.
                                finish();

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(GetGoodsActivity.this,"发布失败");

                            }
                        });
                    }
                }
            }.start();
        }
    }

}
