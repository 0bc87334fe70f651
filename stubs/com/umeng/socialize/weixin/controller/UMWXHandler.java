/* Stand-in for the Umeng share SDK's WeChat platform: WeChat is not present, so nothing is added;
 * the app shares through Android's share intent. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}
