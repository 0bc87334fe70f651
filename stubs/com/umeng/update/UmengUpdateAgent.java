/* Stand-in for the Umeng update SDK: there is no update service, so every check answers, later on the
 * main thread, that there is no newer version than the installed one. */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	/** The status handed to the listener: no newer version. */
	static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		check(context);
	}

	private static void check(Context context) {
		final UpdateResponse response = new UpdateResponse();
		try {
			// Unlike the real SDK, whose response names the server's latest version, this holds
			// the installed versionName, or null when lookup fails.
			response.version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			response.version = null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(NO_UPDATE, response);
				}
			}
		});
	}
}
