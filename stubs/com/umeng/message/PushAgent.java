/* Stand-in for the Umeng push SDK: enable() registers the install and gives it a device token, a
 * random id kept in the app's preferences, which getRegistrationId() returns ("" before that).
 * No push service delivers notifications here. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
	private static final String KEY_TOKEN = "device_token";

	private final SharedPreferences preferences;

	private PushAgent(Context context) {
		preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public static PushAgent getInstance(Context context) {
		// Each call makes a new agent sharing one preferences file, where the SDK hands out one
		// shared instance.
		return new PushAgent(context);
	}

	public void enable() {
		synchronized (PushAgent.class) {
			if (!preferences.contains(KEY_TOKEN)) {
				preferences.edit().putString(KEY_TOKEN, UUID.randomUUID().toString().replace("-", "")).commit();
			}
		}
	}

	/** Shows no notifications, so there are none to merge. */
	public void setMergeNotificaiton(boolean merge) {
	}

	public String getRegistrationId() {
		return preferences.getString(KEY_TOKEN, "");
	}
}
