package com.edu.driver.util.camera;

//取图结果回调
public interface CameraLauncherCallback {

	// 取到图片，base64为编码后的图片数据
	void success(String base64);

	// 取消或失败
	void faild(String message);
}
