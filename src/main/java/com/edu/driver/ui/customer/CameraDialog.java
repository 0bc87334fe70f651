/*
 * Offers three buttons that forward to a CameraLauncher: take a photo or pick from the gallery,
 * both with the same option and callback, or cancel. The dialog only routes the choice; the
 * results arrive through the callback.
 */
package com.edu.driver.ui.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.edu.driver.util.camera.CameraLauncher;
import com.edu.driver.util.camera.CameraLauncherCallback;
import com.edu.driver.util.camera.CameraLauncherOption;

/**
 * 选择图片来源的对话框：拍照或从相册选择
 */
public class CameraDialog extends AlertDialog {

	public CameraDialog(Activity activity, final CameraLauncher cameraLauncher,
			final CameraLauncherOption option, final CameraLauncherCallback callback) {
		super(activity);
		// AlertDialog dismisses itself after a button click, so the camera and gallery buttons
		// need no dismiss call.
		setButton(BUTTON_POSITIVE, "拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cameraLauncher.startCamera(option, callback);
			}
		});
		setButton(BUTTON_NEUTRAL, "从相册选择", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cameraLauncher.startGallery(option, callback);
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
}
