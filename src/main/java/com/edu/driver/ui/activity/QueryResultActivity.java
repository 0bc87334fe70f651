/*
 * Shows the tracking result for one shipment and lets the user edit and share its note. onCreate
 * reads the shipment id, company and note from the launching Intent, binds an adapter to a shared
 * status list and starts getExpressStatus. getExpressStatus runs on a worker thread: it posts the
 * order, then queries the result and syncs the note with the server. It hands the rows, status
 * text and toasts back through runOnUiThread. updateComment saves the note with the query result
 * id that getExpressStatus stored, so the order query must have returned first.
 */
package com.edu.driver.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.driver.Constants;
import com.edu.driver.MyApplication;
import com.edu.driver.R;
import com.edu.driver.model.PostOrderResponse;
import com.edu.driver.model.QueryOrderResponse;
import com.edu.driver.model.ResponseResult;
import com.edu.driver.ui.adapter.ExpressStatusAdapter;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.ui.customer.CustomDialog;
import com.edu.driver.util.HttpException;
import com.edu.driver.util.HttpUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询结果
 *
 */
public class QueryResultActivity extends BaseActivity {
	private ExpressStatusAdapter adapterExpressStatus;
	/**
	 * Owned by the UI thread; the worker builds a separate list and only the posted Runnable swaps
	 * its contents in, so the adapter never sees a half-built list.
	 */
	private List<Map<String, Object>> expressStatusList;
	private TextView txtVExpressStatus;
	TextView txtVExpressComment;
	EditText edtTxtExpressComment;

	private String  expressId;
	private String  expressCompany;
	private String  companyName;
	/**
	 * Written on the worker thread and read by the UI thread and the share button; it stays null
	 * until a successful query sets it.
	 */
	private String  status;
	private String  comment;
	/**
	 * Filled only after a successful or code -1 post response; updateComment sends whatever value
	 * is here at that moment.
	 */
	private String queryResultId;
	Button btnSave;
	ImageView editComment;

	boolean isDebugModel = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_query_result);
		
		// Expects the extras ExpressId, CompanyId, CompanyName and Comment; getExtras() returns
		// null if the Intent carries none.
		Bundle bunde = this.getIntent().getExtras();
		expressId = bunde.getString("ExpressId");
		expressCompany = bunde.getString("CompanyId");
		companyName = bunde.getString("CompanyName");
		comment = bunde.getString("Comment");


		txtVExpressComment = (TextView)findViewById(R.id.txtV_express_comment);
		edtTxtExpressComment = (EditText)findViewById(R.id.edtTxt_express_comment);

		TextView txtVExpressCompany = (TextView)findViewById(R.id.txtV_express_company);
		TextView txtVExpressId = (TextView)findViewById(R.id.txtV_express_id);

		txtVExpressComment.setText(comment);
		
		txtVExpressCompany.setText(companyName);
		txtVExpressId.setText(expressId);
		
		txtVExpressStatus = (TextView)findViewById(R.id.txtV_express_status);
		
		ListView lstVExpressStatus = (ListView)findViewById(R.id.lstV_express_status);
		expressStatusList = new ArrayList<Map<String, Object>>();			
		// Maps the keys ExpressLocation, ExpressStatus and ExpressTime onto the row views; only
		// the first row ever gets an ExpressStatus value.
		adapterExpressStatus = new ExpressStatusAdapter(this, 
														expressStatusList, 
														R.layout.layout_item_express_status, 
														new String[]{"ExpressLocation", "ExpressStatus", "ExpressTime"}, 
														new int[]{R.id.txtV_express_location, R.id.txtV_express_status, R.id.txtV_express_time});
		// The adapter receives the company id, separately from the row data.
		adapterExpressStatus.setCompanyId(expressCompany);
		lstVExpressStatus.setAdapter(adapterExpressStatus);
		
		Button btnSendToFriend = (Button)findViewById(R.id.btn_send_to_friend);
		btnSendToFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the text to share from the company, id and note, then appends the newest
				// entry when rows exist, or only the status otherwise.
				String content = "物流公司：" + companyName + ", 订单号：" + expressId + ", 备注：" + comment+", 最新状态： ";
				if (expressStatusList.size() > 0)
				{
					// Index 0 is the row that getExpressStatus tagged with the status, because it
					// reverses the server array.
					Map<String, Object> statusInfo = expressStatusList.get(0);
					content += statusInfo.get("ExpressTime") + " " + statusInfo.get("ExpressLocation") + " " + status;
				}
				else
					content += status;
				
				// The dialog is anchored to the bottom of the screen before it is shown.
				CustomDialog dialog = new CustomDialog(QueryResultActivity.this, R.style.MyDialog, content);
				Window window = dialog.getWindow(); 
				window.setGravity(Gravity.BOTTOM);
				dialog.show();

			}
		});
		
		// Started before the note listeners are set up; they only react to later clicks, so this
		// order is harmless.
		getExpressStatus();
		editComment=(ImageView)findViewById(R.id.desc_query);
		editComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches into edit mode: the label is cleared, the editor is filled with the
				// current note, and the save button is shown.
				txtVExpressComment.setText("");
				editComment.setVisibility(View.GONE);
				edtTxtExpressComment.setText(comment);
				edtTxtExpressComment.setVisibility(View.VISIBLE);
				// btnSave is only assigned further down in onCreate, but it is set before any
				// click can run this.
				btnSave.setVisibility(View.VISIBLE);
			}
		});
		btnSave=(Button)findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edited text becomes the shared note, so later share texts and server syncs
				// use it.
				comment = edtTxtExpressComment.getText().toString();
				txtVExpressComment.setText(comment);
				editComment.setVisibility(View.VISIBLE);
				edtTxtExpressComment.setVisibility(View.GONE);
				btnSave.setVisibility(View.GONE);
				updateComment();
			}
		});

	}

	@Override
	public int customerTitle() {
		return R.string.query_result;
	}

	/**
	 * Two chained requests on one background thread: the post yields a query result id, and a GET
	 * with that id returns the note, the tracking entries and a status code.
	 */
	public void getExpressStatus()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String postOrderUrl = "http://203.0.113.1:8080/kdwl/api/member/postorder.do";
				Map<String, String> map = new HashMap<String, String>();
				map.put("order_id", expressId);
				map.put("order_company", expressCompany);
				// The local note is sent with the order as well.
				map.put("comment", comment);
				map.put("authkey", MyApplication.getSession().getAuthKey());
					
				List<Map<String, Object>> rows = null;
				try {
					String responseString = HttpUtil.doPost(postOrderUrl, map);
					Gson gson = new Gson();
					PostOrderResponse postResponse = gson.fromJson(responseString, PostOrderResponse.class);
					
					//下单查询成功或正在查询则查询下单结果
					if (postResponse.getCode() == Constants.BACK_SUCCESS || postResponse.getCode() == -1)
					{
						// Kept in the field so that updateComment can address the same result
						// later.
						queryResultId = postResponse.getQuery_result_id();
						String queryorderUrl = "http://203.0.113.1:8080/kdwl/api/member/queryorder.do";
						Map<String, String> queryMap = new HashMap<String, String>();
						queryMap.put("query_result_id", queryResultId);
						queryMap.put("authkey", MyApplication.getSession().getAuthKey());
						
						String queryResponseStr = HttpUtil.doGet(queryorderUrl, queryMap);
		        		
						Gson gsonQuery = new Gson();
				        QueryOrderResponse queryResponse = gsonQuery.fromJson(queryResponseStr, QueryOrderResponse.class);
				        //本地备注与服务器备注不一致时同步到服务器，本地为空时取服务器备注
				        if(!"".equals(comment)){
							// A non-empty local note that differs from the server's is pushed with
							// updateComment. An empty local note is replaced by the server's note
							// instead.
							if(!comment.equals(queryResponse.getRslt().getComment())){
								updateComment();
							}
						}else{
							comment = queryResponse.getRslt().getComment();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									edtTxtExpressComment.setText(comment);
									txtVExpressComment.setText(comment);
								}
							});
						}
				        //查询结果存在
				        if (queryResponse.getCode() == Constants.BACK_SUCCESS)
				        {
				        	// 新的状态先放在rows里，在UI线程中再换进列表
				        	rows = new ArrayList<Map<String, Object>>();
				        	// Entries are read only when the query code is BACK_SUCCESS; otherwise
				        	// rows stays null.
				        	com.edu.driver.model.QueryOrderResponse.ExpressStatusData[] esd = queryResponse.getRslt().getResult().getData();
				        	// Walks the array backwards, so server entries [A, B, C] become rows
				        	// [C, B, A].
				        	for (int i = esd.length - 1;i >= 0; --i)
				        	{
				        		Map<String, Object> data = new HashMap<String, Object>();
				        		data.put("ExpressLocation", esd[i].getContext());
				        		data.put("ExpressTime", esd[i].getTime());
				        		rows.add(data);
				        	}
				        	// The numeric status from the server is used as an index into
				        	// Constants.EXPRESS_STATUS to get the display text.
				        	status = Constants.EXPRESS_STATUS[queryResponse.getRslt().getResult().getStatus()];
				        	// The status is attached only to the first row. With no entries, the
				        	// server's message is toasted instead.
				        	if(rows.size()>0){
								rows.get(0).put("ExpressStatus", status);
				        	}else{
				        		final String mess=queryResponse.getRslt().getResult().getMessage();
				        		runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(QueryResultActivity.this,mess,Toast.LENGTH_LONG).show();
									}
								});
				        	}
				        }
					}
		        	
			        // Copied into a final local so the anonymous Runnable can read it.
			        final List<Map<String, Object>> found = rows;
			        runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// A null list means the post or query failed; the old rows are kept,
							// but the adapter is refreshed and the status label is still updated.
							if (found != null) {
								expressStatusList.clear();
								expressStatusList.addAll(found);
							}
							adapterExpressStatus.notifyDataSetChanged();
							txtVExpressStatus.setText(status);

						}
					});
				} catch (HttpException e) {
					// Only HttpException is caught here; the user sees a short failure toast.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(QueryResultActivity.this,"查询失败",Toast.LENGTH_SHORT).show();
						}
					});
				}	
			}
		}).start();
	}

	/*
	* 保存备注到服务器
	* */
	public void updateComment(){
		// Runs on its own thread, independent of any query in progress, and reports the result
		// only by toast.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String updateCommentUrl = "http://203.0.113.1:8080/kdwl/api/member/setordercomment.do";
				Map<String, String> updateParam = new HashMap<String, String>();
				updateParam.put("query_result_id", queryResultId);
				updateParam.put("comment", comment);
				updateParam.put("authkey", MyApplication.getSession().getAuthKey());
				try {
					String responseString ="";
					responseString = HttpUtil.doPost(updateCommentUrl, updateParam);
					Gson gson = new Gson();
					ResponseResult postResponse = gson.fromJson(responseString, ResponseResult.class);
					// Only BACK_SUCCESS counts as saved; any other code, or an HttpException,
					// shows the same failure toast.
					if(postResponse.getCode()==Constants.BACK_SUCCESS){
						QueryResultActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(QueryResultActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
							}
						});
					}else{
						QueryResultActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(QueryResultActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (HttpException e) {
					e.printStackTrace();
					QueryResultActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(QueryResultActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
}
