/*
 * Reports whether the connectivity service has an active network that is connected; having no
 * active network counts as not connected.
 */
package com.edu.driver.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//常用代码片段
public class Snippet {

	// 判断是否有网络连接
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
