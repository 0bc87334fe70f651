/* Stand-in for the Tencent Bugly crash reporting SDK: there is no crash service to report to. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
