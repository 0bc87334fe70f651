/*
 * Shows one tick of a 60-second resend countdown on a button. getInstance lazily creates a shared
 * instance and applies the elapsed count to the given button. upDataTime greys the button out,
 * disables it and shows the seconds left. When the count reaches 60, it turns the button back into
 * an enabled re-request button.
 */
package com.edu.driver.service;

import android.app.Activity;
import android.widget.Button;

import com.edu.driver.R;

public class ButtonTextTimeCount {
	/**
	 * Every call repaints the button, even when the instance already exists, so callers pass each
	 * new count through here.
	 */
	public static ButtonTextTimeCount getInstance(Button btnRegisteSendIndentify,
			int time,Activity activity) {
		if (instance == null) {
			instance = new ButtonTextTimeCount();
			
		}
		upDataTime(btnRegisteSendIndentify, time,activity);
		
		return instance;
	}
	
	private static ButtonTextTimeCount instance;
	Button btnRegisteSendIndentify;
	int time;
	private static void upDataTime(Button btnRegisteSendIndentify,
			int time,Activity activity) {
		btnRegisteSendIndentify.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.get_vcode_corner_gay));
		btnRegisteSendIndentify.setEnabled(false);
		// Shows seconds remaining, not seconds elapsed: time 15 shows "45 s".
		btnRegisteSendIndentify.setText(String.valueOf(60 - time) + " s");

			btnRegisteSendIndentify.setTextColor(activity.getResources().getColor(R.color.line_color));
				// At exactly 60 the disabled, grey state set above is overwritten, so the button
				// can be pressed again.
				if (time == 60) {
					btnRegisteSendIndentify.setEnabled(true);
					btnRegisteSendIndentify.setText("重新获取");
					btnRegisteSendIndentify.setTextColor(activity.getResources().getColor(R.color.blue_font));
					btnRegisteSendIndentify.setBackgroundDrawable(activity.getResources().getDrawable( R.drawable.get_vcode_corner));
				}
			}
	
}
