/*
 * Pages through the driver's goods from the server in a list with two tabs. A tab click resets
 * paging and the list, then calls getMyGoods; scrolling to the footer row asks for the next page.
 * getMyGoods runs the request on a worker thread and builds the page's rows there. It hands them
 * to the UI thread, which appends them and clears isLoading. startPage, canNotLoadMore and
 * isLoading are shared between the worker thread, the scroll listener and the tab handlers.
 */
package com.edu.driver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.model.MyGoodsResponse;
import com.edu.driver.ui.adapter.GoodsAdapter;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGoodsActivity extends BaseActivity {
	private TextView txtVGoodsAll;
	private TextView txtVGoodsWaitGet;
	/**
	 * Sent as the status parameter: 3 for the all tab, which is also the starting value, and 0 for
	 * the waiting tab.
	 */
	private  int currentIndex=0;
	private ListView lstVGoods;
	private List<Map<String, Object>> goodsList;
	View footerView;
	/**
	 * Page size asked of the server; a reply shorter than this ends paging.
	 */
	int pageSize=100;
	/**
	 * 1-based page of the next request; advanced only after a non-empty reply, so an empty or
	 * failed request asks for the same page again.
	 */
	int startPage=1;
	/**
	 * True while a scroll-triggered request is in flight; further scroll loads wait until the UI
	 * thread or the error path clears it.
	 */
	boolean isLoading;
	boolean canNotLoadMore=false;
	private GoodsAdapter goodsAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_goods);
		txtVGoodsAll=(TextView)findViewById(R.id.txtV_goods_all);
		txtVGoodsWaitGet=(TextView)findViewById(R.id.txtV_goods_wait_get);
		lstVGoods=(ListView)findViewById(R.id.lstV_goods);
		currentIndex=3;
		txtVGoodsAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtVGoodsAll.setBackgroundColor(getResources().getColor(R.color.blue_enable));
				txtVGoodsAll.setTextColor(getResources().getColor(R.color.white));
				txtVGoodsWaitGet.setBackgroundResource(R.drawable.border);
				txtVGoodsWaitGet.setTextColor(getResources().getColor(android.R.color.black));
				currentIndex=3;
				startPage=1; 
				// Cleared before the new request so rows from the other tab are not mixed in.
				goodsList.clear();
				goodsAdapter.notifyDataSetChanged();
				canNotLoadMore=false;
				getMyGoods(); 
			}
		});
		txtVGoodsWaitGet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtVGoodsWaitGet.setBackgroundColor(getResources().getColor(R.color.blue_enable));
				txtVGoodsWaitGet.setTextColor(getResources().getColor(R.color.white));
				txtVGoodsAll.setBackgroundResource(R.drawable.border);
				txtVGoodsAll.setTextColor(getResources().getColor(android.R.color.black));
				currentIndex=0;
				startPage=1; 
				goodsList.clear();
				goodsAdapter.notifyDataSetChanged();
				canNotLoadMore=false;
				getMyGoods();
			}
		});
		goodsList=new ArrayList<Map<String,Object>>(); 
		footerView = getLayoutInflater().inflate(R.layout.layout_load_more, null);
		// The footer is not selectable and counts in totalItemCount, which is why onScroll ignores
		// a count of 1, when only the footer is in the list; it is added before setAdapter, as
		// older Android releases require.
		lstVGoods.addFooterView(footerView, null, false);  
		footerView.setVisibility(View.GONE);
		goodsAdapter = new GoodsAdapter(this, goodsList, R.layout.layout_item_my_goods,
		new String[]{"FromAddress", "ToAddress", "Title"},
		new int[]{R.id.txtV_goods_from_address, R.id.txtV_goods_to_address, R.id.txtV_goods_title});
		lstVGoods.setAdapter(goodsAdapter); 
		lstVGoods.setOnScrollListener(new AbsListView.OnScrollListener() { 
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { 
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount == 1)  return;
				// Loads when the last visible position is the footer; e.g. 100 rows plus the
				// footer give totalItemCount 101 and trigger at position 100.
				if((lstVGoods.getLastVisiblePosition()== totalItemCount-1)&&!canNotLoadMore&&!isLoading){
					isLoading=true;
					footerView.setVisibility(View.VISIBLE);
					getMyGoods();
				}
			}
		});
		getMyGoods();
	}
 
	@Override
	public int customerTitle() {
		return R.string.my_goods;
	}
    public void getMyGoods(){
    	new Thread(new Runnable() { 
		     @Override
		     public void run() { 
		        Map<String, String> paramMap = new HashMap<String, String>();
		        String authKey=MyApplication.getSession().getAuthKey();
		        paramMap.put("authkey", authKey);
		        paramMap.put("status", currentIndex+"");
		        paramMap.put("page", String.valueOf(startPage));
		        paramMap.put("pagesize", String.valueOf(pageSize));
		    	try { 
		    		String json = HttpUtil.doGet("http://203.0.113.1:8080/kdwl/api/member/mygoods.do", paramMap);
		    		MyGoodsResponse result=new Gson().fromJson(json,MyGoodsResponse.class);
		    		if (result == null) {
		    			throw new HttpException("Get data error");
		    		}
		    		// The reply's code is used as the row count, and getRslt is read up to it, so
		    		// it must not exceed that array's length.
		    		int length=result.getCode();
		    		// With pageSize 100, a code of 37 sets canNotLoadMore, moves startPage from 1
		    		// to 2 and appends 37 rows, after which scrolling stops loading; a code of 100
		    		// leaves paging open for page 2.
		    		if(length<pageSize){ 
		    			canNotLoadMore=true;
		    		}
		    		// 新的一页先放在rows里，在UI线程中再加入列表
		    		final List<Map<String,Object>> rows=new ArrayList<Map<String,Object>>();
		    		if(length>0){ 
		    			startPage++;
		    			for (int i=0;i<length;i++) {
							MyGoodsResponse.GoodsDetail rslt=result.getRslt()[i];
	    	    			Map<String,Object> map=new HashMap<String,Object>();
	    	    			map.put("FromAddress", rslt.getFrom_address());
	    	    			map.put("ToAddress", rslt.getTo_address());
	    	    			map.put("Title", rslt.getTitle());
	    	    			map.put("GoodsId", rslt.getPost_goods_id());
	    	    			map.put("GOODS_STATUS",rslt.getStatus());
	    	    			rows.add(map);
						} 
		    		} 
		    		// goodsList is changed only on the UI thread, where the adapter reads it.
		    		runOnUiThread(new Runnable() {
						@Override
						public void run() { 
							 goodsList.addAll(rows);
							 goodsAdapter.notifyDataSetChanged(); 
							 isLoading=false;
							 footerView.setVisibility(View.GONE); 
				 
						}
					});
				} catch (HttpException e) { 
					// Also reached for a null parse result through the thrown HttpException;
					// startPage and canNotLoadMore stay unchanged, so the same page is requested
					// again.
					e.printStackTrace(); 
					// 加载失败，滚动时可以再加载
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							isLoading=false;
						}
					});
				} 
		    }
		   }).start(); 
    }


}
