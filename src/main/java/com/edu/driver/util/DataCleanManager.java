/*
 * Empties the app's cache and files directories; both entry points pass the directory to one
 * recursive helper that deletes every child but keeps the directory itself.
 */
package com.edu.driver.util;

import android.content.Context;

import java.io.File;

//清除本应用的缓存和文件
public class DataCleanManager {

	// 清除内部缓存 /data/data/包名/cache
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	// 清除 /data/data/包名/files
	public static void cleanFiles(Context context) {
		deleteContents(context.getFilesDir());
	}

	// 删除目录下的所有文件和子目录，保留目录本身
	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// A subdirectory is emptied first because File.delete fails on a directory that
				// still has entries; failed deletes are not reported.
				deleteContents(child);
			}
			child.delete();
		}
	}
}
