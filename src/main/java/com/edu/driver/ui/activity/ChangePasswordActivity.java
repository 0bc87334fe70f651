/*
 * Changes the user's password from a three-field form. The save button reads the old password, the
 * new password and its confirmation. It rejects any field that is empty or equal to a fixed
 * escaped string, then rejects a new password whose confirmation does not match. Only then does it
 * hand all three values to ModifyUtil.modifyPW.
 */
package com.edu.driver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.edu.driver.R;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.ModifyUtil;

public class ChangePasswordActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		ListView lstV_settiong = (ListView) findViewById(R.id.lstV_setting);
		final EditText old = (EditText) findViewById(R.id.edTxt_old_password);
		final EditText new1 = (EditText) findViewById(R.id.edTxt_new_password);
		final EditText new2 = (EditText) findViewById(R.id.edTxt_confirm_password);
		Button btn_save_change_password = (Button) 
				findViewById(R.id.btn_save_change_password);

		btn_save_change_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPW = old.getText().toString();
				String new1PW = new1.getText().toString();
				String new2PW = new2.getText().toString();
				// Each field is compared against its own fixed string as well as against empty;
				// any match blocks saving.
				if ("\u539f  \u5bc6  \u7801 :".equals(oldPW)
						|| "".equals(oldPW)
						|| "\u65b0  \u5bc6  \u7801 :".equals(new1PW)
						|| "".equals(new1PW)
						|| "\u786e\u8ba4\u5bc6\u7801 :".equals(new2PW)
						||"".equals(new2PW)) {
					Toast.makeText(ChangePasswordActivity.this, "新旧密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// Comparison is exact and case-sensitive, so a trailing space in one field
					// counts as a mismatch.
					if (!new1PW.equals(new2PW)) {
						Toast.makeText(ChangePasswordActivity.this, "新密码确认失败",
								Toast.LENGTH_SHORT).show();
					} else {
						// The activity passes itself as context and does nothing after the call,
						// so any result feedback comes from ModifyUtil.
						ModifyUtil.modifyPW(ChangePasswordActivity.this,oldPW, new1PW,
								new2PW);
					}
				}
			}
		});
	}

	String result = "";

	@Override
	public int customerTitle() {
		return R.string.changepassword;
	}
}
