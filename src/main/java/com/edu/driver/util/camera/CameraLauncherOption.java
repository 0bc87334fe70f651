/*
 * Holds the image-request settings given to CameraLauncher, passed to the constructor in the order
 * listed above. CameraLauncher reads quality, target size, encoding type and the orientation and
 * album flags through the getters.
 */
package com.edu.driver.util.camera;

//取图参数，顺序同相机插件：质量、返回类型、来源、目标宽、目标高、编码、媒体类型、允许编辑、纠正方向、保存到相册
public class CameraLauncherOption {

	/**
	 * Passed straight to Bitmap.compress, which expects 0 to 100; the constructor does not check
	 * the range.
	 */
	private int quality; // 压缩质量 0-100
	private int destinationType; // 0：返回base64数据
	private int sourceType; // 0：图库，1：相机
	/**
	 * Bounds both the decode sample size and the final scale; when one side is unlimited, only the
	 * other side constrains the image.
	 */
	private int targetWidth; // 目标宽，<=0不限
	private int targetHeight; // 目标高，<=0不限
	/**
	 * CameraLauncher treats exactly 1 as PNG and every other value as JPEG.
	 */
	private int encodingType; // 0：JPEG，1：PNG
	private int mediaType; // 0：图片
	private boolean allowEdit;
	private boolean correctOrientation; // 按图库记录的方向旋转
	private boolean saveToPhotoAlbum; // 拍的照片存入相册

	public CameraLauncherOption(int quality, int destinationType, int sourceType,
			int targetWidth, int targetHeight, int encodingType, int mediaType,
			boolean allowEdit, boolean correctOrientation, boolean saveToPhotoAlbum) {
		this.quality = quality;
		this.destinationType = destinationType;
		this.sourceType = sourceType;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.encodingType = encodingType;
		this.mediaType = mediaType;
		this.allowEdit = allowEdit;
		this.correctOrientation = correctOrientation;
		this.saveToPhotoAlbum = saveToPhotoAlbum;
	}

	public int getQuality() {
		return quality;
	}

	public int getTargetWidth() {
		return targetWidth;
	}

	public int getTargetHeight() {
		return targetHeight;
	}

	public int getEncodingType() {
		return encodingType;
	}

	public boolean isCorrectOrientation() {
		return correctOrientation;
	}

	public boolean isSaveToPhotoAlbum() {
		return saveToPhotoAlbum;
	}
}
