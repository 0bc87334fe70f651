/*
 * Only sets its layout; the title bar and back button come from BaseActivity.
 */
package com.edu.driver.ui.activity;

import android.os.Bundle;

import com.edu.driver.R;
import com.edu.driver.ui.base.BaseActivity;

/**
 * 服务注册协议
 */
public class SoftwareProActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_software_pro);
	}

	@Override
	public int customerTitle() {
		return R.string.title_software_pro;
	}
}
