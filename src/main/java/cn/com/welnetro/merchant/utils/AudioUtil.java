/*
 * Asks a music player to pause by broadcasting the music service command with command "pause"
 * before recording.
 */
package cn.com.welnetro.merchant.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 音频工具
 */
public class AudioUtil {
	/** 录音前请系统音乐播放器暂停播放 */
	public static void stopAudioPlayback(Context context) {
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		context.sendBroadcast(intent);
	}
}
