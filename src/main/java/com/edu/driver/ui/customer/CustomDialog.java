/*
 * Shows the given text in a share layout with two buttons. Share sends the same text as plain text
 * through the system chooser and closes the dialog, while cancel only closes it.
 */
package com.edu.driver.ui.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.edu.driver.R;

/**
 * 分享对话框：显示分享内容，点击分享后用系统分享发送
 */
public class CustomDialog extends Dialog {
	private String content;

	public CustomDialog(Context context, int themeResId, String content) {
		super(context, themeResId);
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain txtV_share_content, btn_share and btn_share_cancel, or the
		// lookups below return null.
		setContentView(R.layout.dialog_share);
		TextView txtVContent = (TextView) findViewById(R.id.txtV_share_content);
		txtVContent.setText(content);

		Button btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, content);
				// The chooser lets the user pick any app that accepts ACTION_SEND with text/plain,
				// and the text goes in EXTRA_TEXT.
				getContext().startActivity(Intent.createChooser(intent, "分享到"));
				dismiss();
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btn_share_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
