/*
 * Reuses the whole location picker and only pre-fills the search box from the intent.
 */
package com.edu.driver.ui.activity;

import android.os.Bundle;

import com.edu.driver.R;

/**
 * 确认位置：打开时即按输入的地址搜索，选中后与选择位置页面一样返回结果
 */
public class ConfirmLocationActivity extends SelectLocationActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String address = getIntent().getStringExtra("CurrentLocation");
		// With no CurrentLocation extra, or an empty one, nothing is pre-filled and the screen
		// acts like the plain picker.
		if (address != null && !address.equals("")) {
			edTxtSearchLocation.setText(address);
			searchLocation(address);
		}
	}

	@Override
	public int customerTitle() {
		return R.string.title_confirm_location;
	}
}
