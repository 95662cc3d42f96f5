/*
 * Empties the directory at the given path through CacheUtil.deleteContents, keeping the directory
 * itself.
 */
package cn.com.welnetro.merchant.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {
	/** 删除目录下的所有文件与子目录，目录本身保留 */
	public static void deleteFilesInDirectory(String path) {
		CacheUtil.deleteContents(new File(path));
	}
}
