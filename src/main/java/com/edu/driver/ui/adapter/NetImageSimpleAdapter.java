/*
 * SimpleAdapter passes every image value through setViewImage. This version sends web addresses to
 * ImageLoader and leaves the rest to the default handling.
 */
package com.edu.driver.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 图片值为网络地址时，用ImageLoader加载图片的SimpleAdapter
 */
public class NetImageSimpleAdapter extends SimpleAdapter {

	public NetImageSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		if (value.startsWith("http://") || value.startsWith("https://")) {
			ImageLoader.getInstance().displayImage(value, v);
		} else {
			super.setViewImage(v, value);
		}
	}
}
