/*
 * Shows the member's order history as a paged list with infinite scroll, a detail screen per item
 * and deletion by long press. findAllOrderlist fetches the page held in startPage on a worker
 * thread, turns each order into a row map and sends the rows to the Handler, which appends them on
 * the UI thread and clears isLoading. The scroll listener starts the next fetch when the last row
 * is visible, unless a load is running or the last page came back short. Deletion asks for
 * confirmation, sends the request on a worker thread and removes the row on the UI thread after a
 * success code.
 */
package com.edu.driver.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.model.OrderListParam;
import com.edu.driver.model.ResponseResult;
import com.edu.driver.ui.adapter.NetImageSimpleAdapter;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询历史
 */
public class QueryHistoryActivity extends BaseActivity {
	ListView lstVQueryHistory;
	// 适配器
	NetImageSimpleAdapter adapterQueryHistory;
	// 査询单
	List<Map<String, Object>> queryList;

	View footerView;
	/**
	 * True while a scroll-triggered page request is in flight; set on the UI thread before
	 * findAllOrderlist and cleared by the Handler.
	 */
	boolean isLoading;
	/**
	 * Rows requested per page; a reply with fewer items than this marks the last page.
	 */
	int pageSize = 10;
	/**
	 * Page number to fetch next, starting at 1; advanced on the worker thread after each accepted
	 * reply.
	 */
	int startPage = 1;
	/**
	 * Set once a short page arrives and never reset, which stops all further scroll loading.
	 */
	boolean canNotLoadMore = false;
	/**
	 * what 1 carries a page of rows in obj; what 0 reports a failed request.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				if (queryList == null) {
					return;
				}
				// 新的一页在UI线程中加入列表
				queryList.addAll((List<Map<String, Object>>) msg.obj);
				adapterQueryHistory.notifyDataSetChanged();
				isLoading = false;
				footerView.setVisibility(View.GONE);
			}
			if (msg.what == 0) {
				Toast.makeText(QueryHistoryActivity.this, "联网失败!",	Toast.LENGTH_LONG).show();
				// Because startPage was not advanced, clearing isLoading lets the next scroll to
				// the bottom retry the same page; the footer stays visible.
				isLoading = false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_history);
		
		lstVQueryHistory = (ListView)findViewById(R.id.lstV_query_history);
		footerView = getLayoutInflater().inflate(R.layout.layout_load_more,	null);
		// Added as a non-selectable footer before setAdapter, and it counts toward totalItemCount
		// in onScroll.
		lstVQueryHistory.addFooterView(footerView, null, false);
		footerView.setVisibility(View.GONE);

		queryList = new ArrayList<Map<String,Object>>();
		

		adapterQueryHistory = new NetImageSimpleAdapter(this, queryList, R.layout.layout_item_query_history,
				new String[]{"ExpressCompanyIcon", "ExpressId", "ExpressComment"},
				new int[]{R.id.imgV_express_company, R.id.txtV_express_id, R.id.txtV_express_comment});
		lstVQueryHistory.setAdapter(adapterQueryHistory);
		lstVQueryHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Map<String, Object> map = queryList.get(position);

				// Each value comes from the map built in findAllOrderlist, so the keys here,
				// including ExpressCompayName, must match the ones put there.
				intent.putExtra("ExpressId", map.get("ExpressId").toString());
				intent.putExtra("CompanyId", map.get("ExpressCompanyId").toString());
				intent.putExtra("CompanyName", map
						.get("ExpressCompayName").toString());
				intent.putExtra("Comment",
						map.get("ExpressComment").toString());
				intent.setClass(QueryHistoryActivity.this, QueryResultActivity.class);
				startActivity(intent);
			}
		});
		lstVQueryHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(QueryHistoryActivity.this);
				builder.setMessage("是否删除该订单");
				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,	int which) {
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										Map<String, Object> map = queryList.get(position);
										Map<String, String> paramMap = new HashMap<String, String>();
										paramMap.put("authkey", MyApplication.getSession().getAuthKey());
										paramMap.put("query_result_id", map.get("QueryResultId").toString());
										try {
											ResponseResult response = new Gson().fromJson(
													HttpUtil.doPost("http://203.0.113.1:8080/kdwl/api/member/deleteorder.do",paramMap), 
													ResponseResult.class);
											// On success the row is removed on the UI thread; any
											// other code shows a toast, and an HTTP exception is
											// only logged.
											if(response.getCode()==Constants.BACK_SUCCESS){
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														queryList.remove(position);
														adapterQueryHistory.notifyDataSetChanged();
													}
												});
											}else{
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														Toast.makeText(QueryHistoryActivity.this, "删除失败", Toast.LENGTH_LONG).show();
													}
												});
											}
										} catch (HttpException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
						});
				builder.setNegativeButton("否",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog d = builder.create();
				// Touching outside the dialog does not dismiss it, so the user must choose yes or
				// no.
				d.setCanceledOnTouchOutside(false);
				d.show();
				return true;
			}
		});
		lstVQueryHistory.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滚动到底部时加载下一页
				if (totalItemCount != 1
						&& lstVQueryHistory.getLastVisiblePosition() == totalItemCount - 1) {
					if (!canNotLoadMore) {
						if (!isLoading) {
							isLoading = true;
							footerView.setVisibility(View.VISIBLE);
							findAllOrderlist();
						}
					}
				}

			}
		});
		
		// The first page is requested directly, bypassing the scroll guard, and the footer stays
		// hidden.
		findAllOrderlist();
	}

	private void findAllOrderlist() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("authkey", MyApplication
						.getSession().getAuthKey());
				// Selects one block of rows; with startPage 2 and pageSize 10, the second block of
				// ten is requested.
				paramMap.put("page", String.valueOf(startPage));
				paramMap.put("pagesize", String.valueOf(pageSize));
				try {
					OrderListParam response = new Gson().fromJson( HttpUtil.doGet("http://203.0.113.1:8080/kdwl/api/member/orderlist.do",	paramMap), OrderListParam.class);
					// getCode is treated as the number of items on this page: a negative value
					// means failure, and a value below pageSize means there are no further pages.
					if (response != null && response.getCode() >= 0) {
						Message msg = new Message();
						startPage++;
						msg.what = 1;
						if (response.getCode() < pageSize) {
							canNotLoadMore = true;
						}
						List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
						for (OrderListParam.Order order : response.getRslt()) {
							Map<String, Object> item = new HashMap<String, Object>(
									10);
							item.put("ExpressId", order.getOrder_id());
							item.put("QueryResultId",
									order.getQuery_result_id());
							item.put("ExpressComment", order.getComment());
							item.put("ExpressCompanyIcon", String.format(
									"%s/%d.png", "http://203.0.113.1:8080/kdwl/expresslogo/",	order.getOrder_company()));
							item.put("ExpressCompayName",
									order.getOrder_company_name());
							item.put("ExpressCompanyId",
									order.getOrder_company());
							rows.add(item);
						}
						msg.obj = rows;
						hander.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 0;
						hander.sendMessage(msg);
					}
				} catch (HttpException e) {
					e.printStackTrace();
					// Sends what 0 so the Handler clears isLoading and shows the network failure
					// toast.
					hander.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	@Override
	public int customerTitle() {
		return R.string.query_history;
	}

}
