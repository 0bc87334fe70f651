/*
 * Sends feedback fields by POST on a new background thread and parses the JSON reply into Result
 * with Gson. Then, on the UI thread, it either toasts success and finishes the activity, or toasts
 * failure when the reply is null or its state is not the success constant.
 */
package com.edu.driver.util;

import android.app.Activity;

import com.edu.driver.NewConstants;
import com.edu.driver.model.Result;
import com.google.gson.Gson;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.Map;

public class FeedBackUtil {
		
	public static void postFeedBack(final Activity context,final Map<String, String> paramsMap) {
		new Thread(){
			public void run() {
				try {
					final Result result=new Gson().fromJson(HttpUtil.doPost("http://www.freight.example/app/sysFeedback/feedback.htm?", paramsMap), Result.class);
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(result!=null && result.state.equals(NewConstants.ResultStatus.SUCCESS)){
								ToastUtil.showToast(context, "反馈成功");
								context.finish();
							}else{ 
								ToastUtil.showToast(context, "反馈失败");
							}
						}
					});
				} catch (HttpException e) {
					e.printStackTrace();
					ToastUtil.showToast(context, "反馈失败");
				}
			};
		}.start();
	}
	
}
