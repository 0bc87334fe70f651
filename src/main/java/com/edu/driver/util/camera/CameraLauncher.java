/*
 * Takes a photo or picks a gallery image for an Activity and hands it to a callback as Base64
 * text. startCamera or startGallery stores the option and callback and starts the system activity.
 * The host Activity must then forward its onActivityResult to parseImage. parseImage reads the
 * bitmap, optionally saves or rotates it, scales it into the target size, compresses it as JPEG or
 * PNG, and calls success or faild. Only one request is tracked at a time, so starting another
 * replaces the pending callback.
 */
package com.edu.driver.util.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

//拍照或从相册取图，缩放、压缩后以Base64交给回调
public class CameraLauncher {

	/**
	 * Request codes for startActivityForResult; the host must not use them for its own requests,
	 * or parseImage will consume those results.
	 */
	public static final int REQUEST_CAMERA = 0x21;
	public static final int REQUEST_GALLERY = 0x11;

	/**
	 * The encoding type value that selects PNG; any other value compresses as JPEG.
	 */
	private static final int PNG = 1;

	private Activity activity;
	private CameraLauncherOption option;
	private CameraLauncherCallback callback;

	public CameraLauncher(Activity activity) {
		this.activity = activity;
	}

	// 打开相机拍照，结果由parseImage处理
	public void startCamera(CameraLauncherOption option, CameraLauncherCallback callback) {
		this.option = option;
		this.callback = callback;
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
				REQUEST_CAMERA);
	}

	// 打开相册选图，结果由parseImage处理
	public void startGallery(CameraLauncherOption option, CameraLauncherCallback callback) {
		this.option = option;
		this.callback = callback;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	// 在Activity的onActivityResult中调用；别的请求码不处理
	public void parseImage(int requestCode, int resultCode, Intent intent) {
		// Results with other codes, or results that arrive when no request is pending, are ignored
		// and left for the host.
		if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)
				|| callback == null) {
			return;
		}
		CameraLauncherCallback cb = callback;
		// Clearing the callback before any work means a repeated or late result is ignored, so
		// each start yields at most one callback.
		callback = null;
		if (resultCode != Activity.RESULT_OK) {
			cb.faild(requestCode == REQUEST_CAMERA ? "取消拍照" : "取消选择图片");
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CAMERA) {
			// 相机返回的"data"图片
			bitmap = intent == null ? null : (Bitmap) intent.getParcelableExtra("data");
			// Only camera photos are saved; gallery picks are left as they are.
			if (bitmap != null && option.isSaveToPhotoAlbum()) {
				MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
						null, null);
			}
		} else if (intent != null && intent.getData() != null) {
			bitmap = readImage(intent.getData());
		}
		if (bitmap == null) {
			cb.faild("读取图片失败");
			return;
		}
		// Scaling runs last, so the final image fits the target box whatever size the source or
		// the sampled decode had.
		bitmap = scale(bitmap);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// quality is passed on as given; PNG compression is lossless and ignores it.
		bitmap.compress(option.getEncodingType() == PNG ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG, option.getQuality(), bos);
		// NO_WRAP keeps the Base64 text on one line, with no newlines.
		cb.success(Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
	}

	// 读出图库中的图片，按目标大小取样，需要时按记录的方向旋转
	private Bitmap readImage(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only measures the image into outWidth and outHeight without
			// allocating pixels, so the sample size can be chosen before the real decode.
			options.inJustDecodeBounds = true;
			decode(uri, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
			// A fresh stream is opened for this decode because the measuring pass consumed the
			// first one.
			Bitmap bitmap = decode(uri, options);
			// The rotation is applied to the already-sampled, smaller bitmap; a matrix of 90 or
			// 270 degrees swaps its width and height.
			int degrees = option.isCorrectOrientation() ? orientation(uri) : 0;
			if (bitmap != null && degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream is = activity.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			is.close();
		}
	}

	// 取样倍数：取样后仍不小于目标大小
	private int sampleSize(int width, int height) {
		int targetWidth = option.getTargetWidth();
		int targetHeight = option.getTargetHeight();
		int sample = 1;
		// Doubles the sample while half the current size still meets every positive target. For
		// example, 4000x3000 with target 1000x0 goes to 2 (2000≥1000), then 4 (1000≥1000), and
		// stops because 500<1000, giving 4. With no positive target, the last condition keeps the
		// sample at 1.
		while ((targetWidth <= 0 || width / (sample * 2) >= targetWidth)
				&& (targetHeight <= 0 || height / (sample * 2) >= targetHeight)
				&& (targetWidth > 0 || targetHeight > 0)) {
			sample *= 2;
		}
		return sample;
	}

	// 图库记录的图片方向（度）
	private int orientation(Uri uri) {
		Cursor cursor = null;
		try {
			// Asks the content provider for this item's orientation column.
			cursor = activity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} catch (IllegalArgumentException e) {
			// 该来源没有方向列
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Sources without an orientation row count as not rotated.
		return 0;
	}

	// 等比缩小到目标宽高之内
	private Bitmap scale(Bitmap bitmap) {
		int targetWidth = option.getTargetWidth();
		int targetHeight = option.getTargetHeight();
		// The ratio starts at 1, so images already inside the target are never enlarged. For
		// example, 1000x500 with target 400x400 gives min(0.4, 0.8) = 0.4 and a 400x200 result.
		float ratio = 1f;
		if (targetWidth > 0) {
			ratio = Math.min(ratio, (float) targetWidth / bitmap.getWidth());
		}
		if (targetHeight > 0) {
			ratio = Math.min(ratio, (float) targetHeight / bitmap.getHeight());
		}
		if (ratio >= 1f) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap,
				Math.max(1, Math.round(bitmap.getWidth() * ratio)),
				Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
	}
}
