/*
 * Deletes the contents of the app's cache and files directories and measures or formats directory
 * sizes; deleteContents is also reused by FileUtil. Cleaning keeps the top directory itself, and
 * missing directories and failed deletions are silently ignored.
 */
package cn.com.welnetro.merchant.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存清理与大小统计
 */
public class CacheUtil {
	/** 清除 /data/data/包名/cache 下的内容 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/** 清除 /data/data/包名/files 下的内容 */
	public static void cleanInternalFiles(Context context) {
		deleteContents(context.getFilesDir());
	}

	/** 清除外部缓存目录下的内容 */
	public static void cleanExternalCache(Context context) {
		deleteContents(context.getExternalCacheDir());
	}

	/** 目录(含子目录)中文件的总字节数；null 或不存在为 0 */
	public static long getFileSizeInDir(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		// A plain file counts its own length, which lets the recursion below sum up the leaves.
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += getFileSizeInDir(file);
			}
		}
		return size;
	}

	/**
	 * Units step at powers of 1024 with two decimals, e.g. 1023 gives 1023B and 1536 gives 1.50KB.
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024d) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024d * 1024)) + "MB";
		}
		return df.format(size / (1024d * 1024 * 1024)) + "GB";
	}

	static void deleteContents(File dir) {
		// listFiles returns null for a missing or unreadable directory, so a null or absent dir
		// deletes nothing.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Children are emptied first because File.delete removes a directory only when
					// it is empty.
					deleteContents(file);
				}
				file.delete();
			}
		}
	}
}
