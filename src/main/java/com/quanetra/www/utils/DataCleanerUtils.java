/*
 * Empties the cache directories by recursive deletion while the directories themselves stay;
 * FileUtils.clearAllCacheFiles reuses deleteContents for its base folder.
 */
package com.quanetra.www.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public final class DataCleanerUtils {

	private DataCleanerUtils() {
	}

	/**
	 * Empties the app's internal and external cache directories (downloaded image cache and the
	 * like). Databases, settings and the log-in stay.
	 */
	public static void cleanApplicationData(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Children go first, because File.delete only removes an empty directory; a file that
			// can't be deleted is skipped silently.
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
