/*
 * Shows or hides an Activity's no_data view; the layout must contain R.id.no_data, or findViewById
 * returns null and setVisibility throws.
 */
package com.huodull.driver.control;

import android.app.Activity;
import android.view.View;

import com.edu.driver.R;

/**
 * 列表页面“暂无数据”视图的显示控制
 */
public class DataStatusViewControl {

	/**
	 * 显示(true)或隐藏(false)页面中的“暂无数据”视图
	 */
	public static void setViewStatus(Activity activity, boolean isEmpty) {
		View noDataView = activity.findViewById(R.id.no_data);
		noDataView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}
}
