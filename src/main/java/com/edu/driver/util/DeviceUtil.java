/*
 * Reads device and package details: the ANDROID_ID setting, and this app's PackageInfo, from which
 * the version name is taken.
 */
package com.edu.driver.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

//设备信息工具类
public class DeviceUtil {

	// 设备唯一标示
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	// 本应用的包信息
	public static PackageInfo getPackageInfo(Context context) {
		try {
			// Looks up the app's own package with flags 0, so only the basic fields such as
			// versionName are filled.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 本应用的版本名
	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}
}
