/*
 * Checks the network and shows a no-network toast when offline. Its parameters are accepted but
 * not otherwise used.
 */
package com.edu.driver.util;

import android.app.Activity;

import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.io.File;
import java.util.Map;

public class PerfectDriverInfoUtil
{
	/**
	 * 完善信息
	 * @param context
	 * @param param
	 * @param pic
	 * @param files
	 */
	public static void perfectInfo(Activity context, Map<String, String> param, File pic,
			File[] files)
	{
		if (!Snippet.isNetworkConnected(context))
		{
			ToastUtil.showToast(context, "无网络连接");
			return;
		}
		
		
		
		
	}
}
