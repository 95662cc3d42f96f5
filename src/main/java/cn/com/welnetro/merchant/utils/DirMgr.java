/*
 * Defines the app's folders under external storage, creates them, and checks that storage is
 * mounted and has more than 10 MB usable. initDirs creates missing parents and ignores failures,
 * so callers should not assume every folder exists.
 */
package cn.com.welnetro.merchant.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用在 SD 卡上的目录
 */
public class DirMgr {
	/**
	 * Resolved once when the class loads, from the external storage directory at that moment.
	 */
	public static final String PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/merchant";
	public static final String PATH_APK = PATH_ROOT + "/apk";
	public static final String PATH_CAMERA = PATH_ROOT + "/camera";
	public static final String PATH_CROP = PATH_ROOT + "/crop";
	public static final String PATH_IM_VOICE_SEND = PATH_ROOT + "/im/voice/send";
	public static final String PATH_LOG = PATH_ROOT + "/log";
	public static final String PATH_SHARE_CACHE = PATH_ROOT + "/share";

	/** 录音等写卡操作要求的最少可用空间 */
	private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

	public static void initDirs() {
		String[] dirs = { PATH_APK, PATH_CAMERA, PATH_CROP, PATH_IM_VOICE_SEND, PATH_LOG, PATH_SHARE_CACHE };
		for (String dir : dirs) {
			new File(dir).mkdirs();
		}
	}

	/**
	 * context is not used; only the mount state counts.
	 */
	public static boolean hasSDCard(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSDCardSpaceEnough() {
		return Environment.getExternalStorageDirectory().getUsableSpace() > MIN_FREE_BYTES;
	}
}
