/* Stand-in for the Baidu map SDK: the stand-in map needs no key check or native engine, so there is nothing to set up. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
