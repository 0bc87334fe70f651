/*
 * Registers a driver with a phone number, an MD5-hashed password and an SMS code, then logs in
 * with the same credentials. After the network check, a new thread posts the form, and the state
 * string in Result picks the toast shown on the UI thread.
 */
package com.edu.driver.util;

import android.app.Activity;

import com.edu.driver.model.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/*
 * 注册，登陆工具类
 */
public class RegisterUtil
{
	public static void doRegister(final Activity context, final String phone, final String pw,
	        String vcode)
	{
		if (!Snippet.isNetworkConnected(context))
		{
			ToastUtil.showToast(context, "无网络连接");
			return;
		}
		
		// The hash is sent in the form, while the raw pw is kept for the later doLogin call.
		final String password = MD5Util.convert(pw);
		
		final Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("userpassword", password);
		params.put("smsVCode", vcode);
		
		new Thread()
		{
			public void run()
			{
				Gson gson = new Gson();
				try
				{
					String json = HttpUtil.doPost("http://www.service-host.example/app/driver/register.htm",
					        params);
					Result r = gson.fromJson(json, Result.class);
					if (r == null)
					{
						ToastUtil.showToast(context, "请求失败");
					}
					else if ("-1".equals(r.state))
					{
						// The states "-1", "0", "2" and "4" each map to a specific failure
						// message.
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "验证码失效");
							}
						});
					} 
					else 
						if ("0".equals(r.state))
					{
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "验证码不正确或手机号码不匹配");
							}
						});
					} 
					else 
						if ("2".equals(r.state))
					{
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "用户不存在");
							}
						});
					} 
					else 
						if ("4".equals(r.state))
					{
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "注册失败");
							}
						});
					} 
					else
					{
						// Any other state counts as success, for example "1" or an unlisted value.
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "注册成功");
								// doLogin receives the unhashed pw, and finish then closes this
								// activity.
								LoginUtil.doLogin(phone, pw, context);
								context.finish();
							}
						});
						
					}
					
				} catch (JsonSyntaxException e)
				{
					e.printStackTrace();
				} catch (HttpException e)
				{
					e.printStackTrace();
				}
			}
			
		}.start();
		
	}
	
}
