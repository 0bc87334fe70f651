/*
 * Collects a feedback message and an email address from two text fields and posts them through
 * FeedBackUtil when the send button is tapped. Each field clears its own prompt text when clicked,
 * and the listeners share the content and email fields as copies of the latest text.
 */
package com.edu.driver.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.edu.driver.R;
import com.edu.driver.ui.base.BaseActivity;
import com.edu.driver.util.FeedBackUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
	/**
	 * Starts out equal to the prompt literal that the click listener compares against, and is
	 * overwritten with the field's text on every click.
	 */
	String content = "有意见和建议可以告诉我们哟~";
	String email = "我们会针对您的意见和建议及时给您反馈哟";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		final EditText fContent = (EditText) findViewById(R.id.edTxt_feedback_content);
		fContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = fContent.getText().toString();
				// The field is cleared only while it still holds exactly this prompt, so text the
				// user has typed is left alone.
				if ("有意见和建议可以告诉我们哟~".equals(content)) {
					fContent.setText("");
				}
			}
		});
		final EditText fEmail = (EditText) findViewById(R.id.edTxt_feedback_email);
		fEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		fEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				email = fEmail.getText().toString();
				if ("我们会针对您的意见和建议及时给您反馈哟".equals(email)) {
					fEmail.setText("");
				}
			}
		});
		Button fsend = (Button) findViewById(R.id.btn_send);
		fsend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = fContent.getText().toString();
				email = fEmail.getText().toString();
				// Sending is blocked only when both fields are empty; if just one is filled, the
				// other is posted as an empty string.
				if ("".equals(content) && "".equals(email)) {
					Toast.makeText(FeedbackActivity.this, "请输入您的建议和邮箱", Toast.LENGTH_LONG).show();
				} else {
					Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("feedbackContent", content);
					paramsMap.put("feedbackUseremail", email);
					FeedBackUtil.postFeedBack(FeedbackActivity.this, paramsMap);
				}

			}
		});
	}

	@Override
	public int customerTitle() {
		return R.string.suggestion;
	}

}
