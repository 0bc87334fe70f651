/*
 * Lists the driver's orders and lets a long press delete one. onCreate starts a background fetch,
 * then builds the list, the adapter and the long-press dialog. getDriverOrder posts the query,
 * turns each returned entity into a map keyed by the adapter's column names, and appends the rows
 * on the UI thread. It shows the empty-data view when nothing comes back. deleteOrder posts a
 * removal for the chosen order's id and removes the row locally only when the server reports
 * success.
 */
package com.edu.driver.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.model.MyGoodsOrder;
import com.edu.driver.model.Result;
import com.edu.driver.ui.adapter.CarOrderAdapter;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.HttpRequest;
import com.edu.driver.util.Snippet;
import com.google.gson.Gson;
import com.huodull.driver.control.DataStatusViewControl;
import com.huodull.params.MnOrderParam;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarOrderActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_order);

		// Starts the fetch before the list and adapter exist; the rows are applied later through
		// runOnUiThread, which checks carOrderList first.
		getDriverOrder();
		// Hides the data-status view initially; getDriverOrder shows it only when the server
		// returns no orders.
		DataStatusViewControl.setViewStatus(CarOrderActivity.this, false);
		lstCarOrder = (ListView) findViewById(R.id.lstV_car_order);
		footerView = getLayoutInflater().inflate(R.layout.layout_load_more,
				null);
		carOrderList = new ArrayList<Map<String, Object>>();
		// The three keys are drawn into the three text views in the same order, so the map keys
		// built in getDriverOrder must match these strings.
		adapterCarOrder = new CarOrderAdapter(this, carOrderList,
				R.layout.layout_item_car_order, new String[] { "OrderDate",
						"OrderRoute", "OrderCarNumber" }, new int[] {
						R.id.txtV_date, R.id.txtV_route, R.id.txtV_carnumber });

		lstCarOrder.setAdapter(adapterCarOrder);

		lstCarOrder
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					// ListView中单独条目上的LongClick事件，长按列表项删除数据

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {

						// 添加弹出删除询问框
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CarOrderActivity.this);
						builder.setMessage("是否删除该订单");
						builder.setPositiveButton("是",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// position is the index at long-press time, and the
										// order's "OrderId" entry is what the server delete uses.
										Map<String, Object> order = carOrderList
												.get(position);
										deleteOrder(position,
												order.get("OrderId").toString());

									}
								});

						builder.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						// Returning true consumes the long press so no ordinary click also fires.
						return true;
					}
				});

	}

	@Override
	public int customerTitle() {
		return R.string.order_history;
	}

	List<Map<String, Object>> carOrderList;
	CarOrderAdapter adapterCarOrder;
	ListView lstCarOrder;
	View footerView;
	int pageSize = 10;
	int startPage = 1;
	boolean isLoading;
	boolean canNotLoadMore = false;

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getDriverOrder() {

		// Without a connection only a toast is shown and the list stays empty.
		if (!Snippet.isNetworkConnected(CarOrderActivity.this)) {
			ToastUtil.showToast(CarOrderActivity.this, "无网络连接");
		} else {

			final MnOrderParam mnOrderParam = new MnOrderParam();
			mnOrderParam.setType(6);
			mnOrderParam.setUserId(MyApplication.get().getUserId_2());

			new Thread() {
				public void run() {
					// The parameter object is serialized to JSON and posted as the request body; a
					// null reply is ignored silently.
					String json = HttpRequest.getJsonRequest(mnOrderParam);
					String surl = "http://www.freight-app.example/app/mnorder/getOrder.htm?";
					json = HttpRequest.doPose(json, surl);
					if (json != null) {
						Gson gson = new Gson();
						final MyGoodsOrder myOrderResult = gson.fromJson(json,
								MyGoodsOrder.class);
						// A missing or empty content list counts as "no data" and shows the status
						// view instead of rows.
						if (myOrderResult != null
								&& myOrderResult.getContent() != null
								&& myOrderResult.getContent().size() != 0) {
							// 新的行先放在rows里，在UI线程中再加入列表
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

							for (MyGoodsOrder.ContentEntity entity : myOrderResult
									.getContent()) {
								Map<String, Object> map = new HashMap<String, Object>(
										10);
								map.put("OrderId", entity.getMoid());
								// createdTime is treated as epoch milliseconds and formatted in
								// the device's time zone.
								map.put("OrderDate", new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss")
										.format(new Date(entity
												.getCreatedTime())));
								// A missing end of the route is replaced by a placeholder, so from
								// "A" with no destination the row shows "A —— 暂无".
								map.put("OrderRoute", ( entity
										.getFromAddr() == null ? "暂无"
										: entity.getFromAddr())
										+ " —— "
										+ (entity.getToAddr() == null ? "暂无"
												: entity.getToAddr()));

								map.put("OrderCarNumber", entity.getTitle());

								map.put("OrderPhone", entity.getMobile());

								rows.add(map);
							}
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Rows are appended to the existing list, so each call adds to
									// what is already shown.
									if (carOrderList != null) {
										carOrderList.addAll(rows);
										adapterCarOrder.notifyDataSetChanged();
										footerView.setVisibility(View.GONE);
									}
								}
							});
						} else {

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DataStatusViewControl.setViewStatus(
											CarOrderActivity.this, true);
								}
							});
						}
					}
				}
			}.start();
		}
	}

	private void deleteOrder(final int position, final String moid) {
		if (!Snippet.isNetworkConnected(CarOrderActivity.this)) {
			ToastUtil.showToast(CarOrderActivity.this, "无网络连接");
		} else {
			// Builds a form-style body: with moid 42 and user id 7 it becomes "id=42&userId=7".
			String value = "id=";
			final String surl = "http://www.freight-app.example/app/mnorder/remove.htm?";
			value =value + moid + "&userId="
					+ MyApplication.get().getUserId_2();
			final String body = value;
			new Thread() {
				public void run() {
					String json = HttpRequest.doPose(
							body,surl);

					// A null or empty reply is treated as a failed delete; a non-empty reply is
					// parsed as a Result.
					if (json == null | "".equals(json)) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(CarOrderActivity.this, "删除失败",
										Toast.LENGTH_LONG).show();
							}
						});
					} else {
						Log.d("deleteOrder", json);
						Gson gson = new Gson();
						final Result result = gson.fromJson(json, Result.class);

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (result.success) {
									// Removes by the index captured at the long press, so it
									// relies on the list being unchanged since the dialog opened.
									carOrderList.remove(position);
									adapterCarOrder.notifyDataSetChanged();

								} else {
									Toast.makeText(CarOrderActivity.this,
											"删除失败", Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				}
			}.start();
		}
	}

}
