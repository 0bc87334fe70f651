/*
 * Behaves exactly like SimpleAdapter: each row binds the from keys to the to view ids by position.
 */
package com.edu.driver.ui.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 我的货物列表适配器
 */
public class GoodsAdapter extends SimpleAdapter {

	public GoodsAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
