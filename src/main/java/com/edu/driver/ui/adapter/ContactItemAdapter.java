/*
 * Inherits NetImageSimpleAdapter unchanged, so image values that are http or https addresses load
 * through ImageLoader.
 */
package com.edu.driver.ui.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 常用联系人列表适配器
 */
public class ContactItemAdapter extends NetImageSimpleAdapter {

	public ContactItemAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
