/*
 * Shows the app's label and its version under the about title.
 */
package com.edu.driver.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.edu.driver.R;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.DeviceUtil;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or both lookups return null.
		setContentView(R.layout.activity_about);
		TextView txtVAppName = (TextView) findViewById(R.id.txtV_about_app_name);
		TextView txtVVersion = (TextView) findViewById(R.id.txtV_about_version);
		txtVAppName.setText(getApplicationInfo().loadLabel(getPackageManager()));
		// about_version is a format string that takes the version name from DeviceUtil as its one
		// argument.
		txtVVersion.setText(getString(R.string.about_version, DeviceUtil.getVersionName(this)));
	}

	@Override
	public int customerTitle() {
		return R.string.title_about;
	}
}
