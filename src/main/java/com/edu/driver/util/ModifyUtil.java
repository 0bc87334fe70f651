/*
 * Sends a driver's account changes to the server: a password change, profile edits with or without
 * a picture, and adding or editing profile data. Every public method checks the network first and,
 * when offline, shows a toast and returns without starting a thread. Otherwise it starts a new
 * thread that posts a form, parses the JSON reply into Result and compares its state with
 * NewConstants.ResultStatus.SUCCESS. Feedback goes back through runOnUiThread on the Activity. The
 * profile edits also post ModifyEvent(true) on the default EventBus.
 */
package com.edu.driver.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.edu.driver.NewConstants;
import com.edu.driver.event.ModifyEvent;
import com.edu.driver.model.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class ModifyUtil
{
	
	/**
	 * 修改密码
	 * @param context
	 * @param oldPwd
	 * @param pwd
	 * @param rePwd
	 */
	public static void modifyPW(final Context context, final String oldPwd,final String pwd, final String rePwd)
	{
		// The check runs on the caller's thread, so an offline call never sends a request.
		if (!Snippet.isNetworkConnected(context))
		{
			ToastUtil.showToast(context, "无网络连接");
			return;
		}
		// Requires the caller to pass an Activity: any other Context throws ClassCastException
		// here, before the thread starts, because runOnUiThread exists only on Activity.
		final Activity activity = (Activity) context;
		new Thread()
		{
			public void run()
			{
				super.run();
				
				Map<String, String> params = new HashMap<String, String>();
				// All three passwords are hashed with MD5Util.convert before sending. No local
				// check compares pwd with rePwd.
				params.put("oldPwd", MD5Util.convert(oldPwd));
				params.put("pwd", MD5Util.convert(pwd));
				params.put("rePwd", MD5Util.convert(rePwd));
				
				Gson gson = new Gson();
				
				try
				{
					String json = HttpUtil.doPost("http://www.service-host.example/app/driver/updatePwd.htm",
					        params);
					// Gson returns null for an empty body, which the null branch below handles.
					Result r = gson.fromJson(json, Result.class);
					if (r == null)
					{
						ToastUtil.showToast(context, "修改失败");
						return;
					} else if (NewConstants.ResultStatus.SUCCESS.equals(r.state))
					{
						activity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "修改成功");
							}
						});
						
					} else
					{
						// Any non-success state, whatever its value, is reported as a wrong old
						// password.
						activity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "旧密码出错");
							}
						});
					}
				} catch (JsonSyntaxException e)
				{
					e.printStackTrace();
					ToastUtil.showToast(context, "修改失败");
				} catch (HttpException e)
				{
					e.printStackTrace();
					ToastUtil.showToast(context, "修改失败");
				}
				
			}
			
		}.start();
	}
	
	/**
	 * 修改信息
	 * 
	 * @param pic
	 * @param owerName
	 * @param context
	 */
	public static void modifyInfo(final File pic, final String owerName, final Activity context)
	{
		if (!Snippet.isNetworkConnected(context))
		{
			ToastUtil.showToast(context, "无网络连接");
			return;
		}
		
		// The maps are built on the caller's thread and captured by the thread as finals. "pic" is
		// always put, even when pic is null.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("userNick", owerName);
		final Map<String, File> files = new HashMap<String, File>();
		files.put("pic", pic);
		
		new Thread()
		{
			public void run()
			{
				super.run();
				
				String json = "";
				try
				{
					// With no picture the upload gets null instead of the files map, which would
					// otherwise carry a null File under "pic".
					if (pic == null)
					{
						json = UploadUtil.post("http://www.service-host.example/app/driver/modifyInfo.htm",
						        params, null);
					} else
					{
						json = UploadUtil.post("http://www.service-host.example/app/driver/modifyInfo.htm",
						        params, files);
					}
					
					Log.d("modifyInfo", json);
					Gson gson = new Gson();
					
					Result r = gson.fromJson(json, Result.class);
					if (r != null && NewConstants.ResultStatus.SUCCESS.equals(r.state))
					{
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								// The event is posted from the UI thread before the toast, so
								// subscribers that run on the posting thread run on the main
								// thread.
								EventBus.getDefault().post(new ModifyEvent(true));
								ToastUtil.showToast(context, "保存成功");
							}
						});
						
					} else
					{
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "保存失败");
							}
						});
					}
				} catch (IOException e)
				{
					// An IOException from the upload only prints its stack trace, and no toast
					// follows.
					e.printStackTrace();
				} catch (JsonSyntaxException e)
				{
					e.printStackTrace();
					ToastUtil.showToast(context, "保存失败");
				}
				
			}
			
		}.start();
	}
	
	/**
	 * 完善信息
	 * @param context
	 * @param paramMap
	 */
	public static void perfectInfo(final Activity context, final Map<String, String> paramMap)
	{
		if (!Snippet.isNetworkConnected(context))
		{
			ToastUtil.showToast(context, "无网络连接");
			return;
		}
		
		new Thread()
		{
			public void run()
			{
				super.run();
				
				String json = "";
				try
				{
					// paramMap is sent unchanged, so the caller supplies every field.
					json = HttpUtil.doPost("http://www.service-host.example/app/driver/addData.htm", paramMap);
					Log.d("modifyInfo", json);
					Gson gson = new Gson();
					
					Result r = gson.fromJson(json, Result.class);
					if (r != null && NewConstants.ResultStatus.SUCCESS.equals(r.state))
					{
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "更新资料成功");
								// On success the activity is finished right after the toast.
								context.finish();
							}
						});
						
					} else
					{
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "保存失败");
							}
						});
					}
				} catch (HttpException e)
				{
					e.printStackTrace();
				} catch (JsonSyntaxException e)
				{
					e.printStackTrace();
					ToastUtil.showToast(context, "保存失败");
				}
				
			}
			
		}.start();
	}
	
	/**
	 * 修改信息
	 * @param context
	 * @param paramMap
	 */
	public static void modifyInfo(final Activity context, final Map<String, String> paramMap)
	{
		if (!Snippet.isNetworkConnected(context))
		{
			ToastUtil.showToast(context, "无网络连接");
			return;
		}
		
		new Thread()
		{
			public void run()
			{
				super.run();
				
				String json = "";
				try
				{
					// This uses the same endpoint as the picture variant, but with plain form
					// fields through HttpUtil.doPost and no file part.
					json = HttpUtil.doPost("http://www.service-host.example/app/driver/modifyInfo.htm", paramMap);
					Log.d("modifyInfo", json);
					Gson gson = new Gson();
					
					Result r = gson.fromJson(json, Result.class);
					if (r != null && NewConstants.ResultStatus.SUCCESS.equals(r.state))
					{
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								// This is the same ModifyEvent as the picture variant, so
								// listeners react to either kind of profile edit.
								EventBus.getDefault().post(new ModifyEvent(true));
								ToastUtil.showToast(context, "更新资料成功");
							}
						});
						
					} else
					{
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "保存失败");
							}
						});
					}
				} catch (HttpException e)
				{
					e.printStackTrace();
				} catch (JsonSyntaxException e)
				{
					e.printStackTrace();
					ToastUtil.showToast(context, "保存失败");
				}
				
			}
			
		}.start();
	}
	
	/**
	 * 完善信息
	 * @param context
	 * @param paramMap
	 */
	public static void modifyDriverInfo(final Activity context, final Map<String, String> paramMap)
	{
		if (!Snippet.isNetworkConnected(context))
		{
			ToastUtil.showToast(context, "无网络连接");
			return;
		}
		
		new Thread()
		{
			public void run()
			{
				super.run();
				
				String json = "";
				try
				{
					// This posts to a different endpoint than perfectInfo. On success it shows
					// only a toast: it posts no event and does not finish the activity.
					json = HttpUtil.doPost("http://www.service-host.example/app/driver/editData.htm", paramMap);
					Log.d("modifyInfo", json);
					Gson gson = new Gson();
					
					Result r = gson.fromJson(json, Result.class);
					if (r != null && NewConstants.ResultStatus.SUCCESS.equals(r.state))
					{
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								
								ToastUtil.showToast(context, "更新资料成功");
								
							}
						});
						
					} else
					{
						context.runOnUiThread(new Runnable()
						{
							public void run()
							{
								ToastUtil.showToast(context, "保存失败");
							}
						});
					}
				} catch (HttpException e)
				{
					e.printStackTrace();
				} catch (JsonSyntaxException e)
				{
					e.printStackTrace();
					ToastUtil.showToast(context, "保存失败");
				}
				
			}
			
		}.start();
	}
}
