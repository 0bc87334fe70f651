/*
 * Sets up the global Universal Image Loader and builds display options for a given placeholder.
 * initImageLoader must run once before ImageLoader.getInstance() is used elsewhere; it puts the
 * disc cache in the folder chosen by getOwnCacheDirectory. getOptions returns options that use one
 * drawable as stub, empty-uri and failure image, and cache results in memory and on disc.
 */
package com.edu.driver.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class ImageLoaderCompat {
	public static void initImageLoader(Context context) {
		int threadPoolSize = 3;
		// Three loader threads below API 14, six from API 14 upward.
		if (Build.VERSION.SDK_INT >= 14) {
			threadPoolSize = 6;
		}
		// Images go to an "image" subfolder of the external cache when storage is mounted,
		// otherwise to the internal cache.
		File cacheDir = getOwnCacheDirectory(context.getApplicationContext(),
				"image");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(threadPoolSize)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 70, null)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSizePercentage(13)
				.memoryCacheSize(2 * 1024 * 1024)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	public static File getOwnCacheDirectory(Context context, String cacheDir) {
		File appCacheDir = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			appCacheDir = new File(context.getExternalCacheDir(), cacheDir);
		}
		// Falls back to the internal cache dir when external storage isn't mounted or the
		// subfolder neither exists nor can be created.
		if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
			appCacheDir = context.getCacheDir();
		}
		return appCacheDir;
	}

	public static DisplayImageOptions getOptions(int holderIcons) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;
		// RGB_565 takes 2 bytes per pixel instead of 4: a 480x800 image uses 768,000 bytes rather
		// than 1,536,000. new Handler() binds to the calling thread's Looper, so this must be
		// called on a thread that has one, normally the main thread.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(holderIcons) // 载入图片前的图片
				.showImageForEmptyUri(holderIcons) // url无效的图片
				.showImageOnFail(holderIcons) // URL加载或解码时发生错误
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false).delayBeforeLoading(1)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
		return options;
	}

}
