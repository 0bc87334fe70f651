/*
 * Shows one goods posting passed in through the intent extra "goodsInfo", lets the driver call the
 * shipper, and after the call offers to take the order. onCreate stores the posting in goodsInfo,
 * which the display code, onActivityResult, placeAnOrder and SaveAnOrder all read afterwards. The
 * call button starts the dialer with request code 1 and records the contact. When that activity
 * returns, a dialog appears; its confirm button runs placeAnOrder, which posts a confirmation on a
 * background thread. Only a successful confirmation leads to SaveAnOrder, which posts a new order
 * record built from the posting.
 */
package com.edu.driver.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.dao.ContactDao;
import com.edu.driver.database.DatabaseHelper;
import com.edu.driver.model.ArroundGoodsResponse;
import com.edu.driver.model.MnOrder;
import com.edu.driver.model.Result;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.HttpRequest;
import com.edu.driver.util.Snippet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 定单详细信息
 */
public class GoodDetailActivity extends BaseActivity {
	/**
	 * Stays null when the intent carries no "goodsInfo" extra; onCreate then skips intViewText, so
	 * the call button gets no listener and the order flow cannot start.
	 */
	ArroundGoodsResponse.GoodsInfo goodsInfo = null;
	/**
	 * Kept as a field so the negative button's listener can dismiss the dialog built in
	 * showSaveOrderDiglog; it is replaced each time that dialog is shown.
	 */
	AlertDialog confirmCarDialog;
	/**
	 * Built during field initialisation from the application context, so it exists before onCreate
	 * runs; each shipper the driver calls is inserted through it.
	 */
	ContactDao contactDAO = new ContactDao(new DatabaseHelper(MyApplication.getContext(), Constants.DATABESE, Constants.DATABESE_VERSION));
	private void intViewText() {
		TextView edTxt_good_title = (TextView) findViewById(R.id.edTxt_good_title);
		TextView edTxt_good_chufa = (TextView) findViewById(R.id.edTxt_good_chufa);
		TextView edTxt_good_daoda = (TextView) findViewById(R.id.edTxt_good_daoda);
		TextView edTxt_good_amount = (TextView) findViewById(R.id.edTxt_good_amount);
		TextView edTxt_good_tiji = (TextView) findViewById(R.id.edTxt_good_tiji);
		TextView edTxt_good_zhongliang = (TextView) findViewById(R.id.edTxt_good_zhongliang);
		TextView edTxt_good_jiehuoshijian  = (TextView) findViewById(R.id.edTxt_good_jiehuoshijian);
		TextView edTxt_good_songhuoshijian = (TextView) findViewById(R.id.edTxt_good_songhuoshijian); 
		TextView edTxt_good_youxiaoshijian = (TextView) findViewById(R.id.edTxt_good_youxiaoshijian);
		TextView edTxt_good_beizhu = (TextView) findViewById(R.id.edTxt_good_beizhu);
		// Name and phone are captured here as finals for the click listener, while the dial URI
		// below reads the phone from goodsInfo again and gets the same value.
		final String  phone = goodsInfo.getPhone1();
		final String name  = goodsInfo.getTitle();
		findViewById(R.id.btn_contact_customer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call directly, and request code 1 is what
				// onActivityResult matches to show the order dialog. The contact is stored right
				// after the call is started, whether or not the call connects.
				Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + goodsInfo.getPhone1()));
				startActivityForResult(intent2, 1);
				contactDAO.insert(name, phone,"");	
			}
		});
		
		// Appending "" turns a null title into the text "null" instead of passing null to setText.
		edTxt_good_title.setText(goodsInfo.getTitle() + "");
		edTxt_good_chufa.setText(goodsInfo.getFromAddress());
		edTxt_good_daoda.setText(goodsInfo.getToAddress());
		edTxt_good_amount.setText("数量：" + goodsInfo.getAmount());
		edTxt_good_tiji.setText("体积：" + goodsInfo.getVolume());
		edTxt_good_zhongliang.setText("重量：" + goodsInfo.getCapacity());
		// The four times arrive as strings of epoch milliseconds and are parsed with Long.valueOf
		// before formatting.
		edTxt_good_jiehuoshijian.setText("接货时间 ：" + transferLongToDate(Long.valueOf(goodsInfo.getFromTime())));
		edTxt_good_songhuoshijian.setText("送达时间 ：" + transferLongToDate(Long.valueOf(goodsInfo.getToTime())));
		edTxt_good_youxiaoshijian.setText("有效时间段 ：" + transferLongToDate(Long.valueOf(goodsInfo.getWaitFromTime())) + "--" + transferLongToDate(Long.valueOf(goodsInfo.getWaitToTime())));
		edTxt_good_beizhu.setText(goodsInfo.getComment());
	}

	/**
	 * 长整型转化成时间
	 */

	private String transferLongToDate(Long millSec) {
		// The pattern drops the year and uses the device's default time zone; for example, 0 ms
		// shows as "01-01 00:00:00" in UTC but "01-01 08:00:00" in UTC+8.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_good_detail);
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// The empty Bundle made above is replaced by the intent's extras, so only the extras are
		// read here.
		goodsInfo = (ArroundGoodsResponse.GoodsInfo) bundle.getSerializable("goodsInfo");
		if (goodsInfo != null) {
			intViewText();
		}
	}

	@Override
	public int customerTitle() {
		return R.string.goodedetail;
	}
   @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the call started by the contact button. resultCode is not
		// checked, so the dialog appears whenever that call activity returns.
		if(requestCode == 1){
			final String  phone = goodsInfo.getPhone1();
			final String name  = goodsInfo.getTitle();
			// The dialog message has the form "title:phone".
			showSaveOrderDiglog(name+":"+phone);
		}
	
}
   
   /**
    * 显示保存订单Dilog
    */

   public void showSaveOrderDiglog(String message) {

   	AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	builder.setMessage(message);
   	// Together with setCanceledOnTouchOutside(false) below, this means the driver must press one
   	// of the two buttons to close the dialog.
   	builder.setCancelable(false);
   	builder.setPositiveButton("确认下单", new DialogInterface.OnClickListener() {
   		@Override
   		public void onClick(DialogInterface dialog, int which) {
   			placeAnOrder();
   		}
   	});

   	builder.setNegativeButton("继续寻找", new DialogInterface.OnClickListener() {
   		@Override
   		public void onClick(DialogInterface dialog, int which) {
   			confirmCarDialog.dismiss();
   		}
   	});
   	confirmCarDialog = builder.create();
   	confirmCarDialog.setCanceledOnTouchOutside(false);
   	confirmCarDialog.show();
   }
   private void placeAnOrder() {
		// The network check runs on the UI thread, before any request is made; with no connection
		// nothing is sent.
		if (!Snippet.isNetworkConnected(GoodDetailActivity.this)) {
			ToastUtil.showToast(this, "无网络连接");
			return;
		}
		String id = goodsInfo.getPostGoodsId();
		// Form-encoded body carrying the posting id, the current user's id and a fixed state of 1.
		String value = "id=" + id + "&userId=" + MyApplication.get().getUserId_2() + "&state=1";
		final String url = "http://www.logistics.example/app/mnorder/confirm.htm?";

		new Thread() {
			public void run() {
				// The blocking POST runs off the UI thread. A null or empty response ends the
				// thread without any message to the driver.
				String json = HttpRequest.doPose(value, url);
				if (!((json == null) || ("".equals(json)))) {
					final Result result = HttpRequest.fromJson(json, Result.class);
					if (result == null) {
						ToastUtil.showToast(GoodDetailActivity.this, "下单失败");
						return;
					}
					// The outcome is handed back to the UI thread before SaveAnOrder runs, because
					// SaveAnOrder uses the activity and shows toasts.
					GoodDetailActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result.success) {
								SaveAnOrder();
							} else {
								Toast.makeText(GoodDetailActivity.this, "下单失败", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			};
		}.start();

	}

	/**
	 * 保存订单
	 */

	private void SaveAnOrder() {
		if (!Snippet.isNetworkConnected(GoodDetailActivity.this)) {
			ToastUtil.showToast(this, "无网络连接");
			return;
		}
		// Dates inside the serialised order, such as fromTime, are written in the "yyyy-MM-dd
		// HH:mm:ss" form.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String url = "http://www.logistics.example/app/mnorder/add.htm?";
		// A random UUID with its hyphens removed gives a 32-character hex order id.
		String moId = UUID.randomUUID().toString().replace("-", "");
		// Type, state and the four coordinates are fixed values. Only the addresses, memo, mobile
		// and user id come from the posting and the session.
		MnOrder mo = new MnOrder();
		mo.setMoid(moId);
		mo.setType(6);
		mo.setFromLat(0.0);
		mo.setFromLon(0.0);
		mo.setToLat(0.0);
		mo.setToLon(0.0);
		mo.setFromTime(new Date());
		mo.setState(10);
		mo.setFromAddr(goodsInfo.getFromAddress());
		mo.setToAddr(goodsInfo.getToAddress());
		mo.setMemo(goodsInfo.getTitle());
		mo.setMobile(goodsInfo.getPhone1());
		mo.setUserId(MyApplication.get().getUserId_2());
		// The whole order is sent as JSON in one form field named "data".
		final String requestString = "data=" + gson.toJson(mo);
		new Thread() {
			public void run() {
				super.run();
				String json = HttpRequest.doPose(requestString, url);
				// A response that cannot be parsed gives a null result and the failure toast.
				// Every outcome is shown through runOnUiThread.
				Result result = HttpRequest.fromJson(json, Result.class);
				if (result == null) {
					GoodDetailActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(GoodDetailActivity.this, "下单失败");
						}
					});
				} else {
					boolean isSuccess = result.success;
					if (isSuccess) {
						GoodDetailActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast(GoodDetailActivity.this, "下单成功");
							}
						});
					} else {
						GoodDetailActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast(GoodDetailActivity.this, "下单失败");
							}
						});
					}
				}
			};
		}.start();
	}
   

}
