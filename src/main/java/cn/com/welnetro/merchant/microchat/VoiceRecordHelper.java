/*
 * Drives press-and-hold voice recording on top of VoiceRecorder, with a 60-second cap. startRecord
 * gives press feedback, checks storage, names the file, and starts both the recorder and a
 * once-per-second countdown on mHandler. finishRecord stops the countdown and then either deletes
 * the file or stops the recorder and reports through the abstract recordingDone. If the countdown
 * runs out first, the handler stops recording and shows a dialog. mRecording, mCurrentState and
 * mTimerRunnable form the state shared by these paths.
 */
package cn.com.welnetro.merchant.microchat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.message.VoiceRecorder;
import cn.com.welnetro.merchant.utils.AudioUtil;
import cn.com.welnetro.merchant.utils.DirMgr;
import cn.com.welnetro.merchant.utils.LogMgr;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.TimeUtil;

import java.io.IOException;

public abstract class VoiceRecordHelper implements VoiceRecordHelperInterface {
	/**
	 * 状态：正常
	 */
	private static final int STATE_NORMAL = 0;
	/**
	 * 状态：录音出错
	 */
	private static final int STATE_EXCEPTION = 1;
	/**
	 * 状态：录音超时
	 */
	private static final int STATE_TIMEOUT = 2;
	/**
	 * 状态：录音取消
	 */
	private static final int STATE_CANCEL = 3;
	/**
	 * 操作：录音重置
	 */
	private static final int RECORDING_RESET = 1003;
	/**
	 * 操作：录音停止
	 */
	private static final int RECORDING_STOP = 1002;
	/**
	 * 操作：倒计时更新
	 */
	private static final int RECORDING_UPDATE = 1001;

	private String mFileName;
	private String mDirName;
	private String mFilePath;
	private String mAccount;

	private boolean mRecording = false;
	private Vibrator mVibrator;
	private Context mContext;
	private MediaPlayer mMediaPlayer;
	private long mUpTime = 0;
	private long mDownTime = 0;
	private int mCurrentState;
	private TimerRunnable mTimerRunnable;

	private VoiceRecorder mRecorder;

	/**
	 * Construction also creates mHandler with the no-argument Handler constructor, which binds it
	 * to the calling thread's Looper, so build this helper on the main thread. The context should
	 * be an Activity, because the timeout path shows an AlertDialog with it.
	 */
	public VoiceRecordHelper(Context mContext) {
		super();
		this.mContext = mContext;
		mRecorder = new VoiceRecorder(mContext);
	}

	/**
	 * finishRecord calls this after a normal recording held for at least 1500 ms. duration is the
	 * time in milliseconds between startRecord and finishRecord.
	 */
	public abstract void recordingDone(String filePath, long duration);

	private class TimerRunnable implements Runnable {
		private int count = 60;

		@Override
		public void run() {
			// Each run takes one off the count. The first run, 1 s after start, leaves 59 and
			// posts an update, and the 60th run reaches 0 and sends RECORDING_STOP. If mRecording
			// is false while the count is still positive, the runnable neither reposts nor sends
			// anything, which ends the chain.
			count--;
			if (mRecording && count > 0) {
				sendMessage(RECORDING_UPDATE, count);
				mHandler.postDelayed(this, 1 * 1000);
			} else if (count <= 0) {
				sendMessage(RECORDING_STOP, 0);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECORDING_STOP:
				// This check ignores a timeout that arrives after finishRecord has already cleared
				// mRecording.
				if (mRecording) {
					mCurrentState = STATE_TIMEOUT;
					mRecorder.stopRecording();
					mRecording = false;
					if (mTimerRunnable != null) {
						mHandler.removeCallbacks(mTimerRunnable);
						mTimerRunnable = null;
					}
					new AlertDialog.Builder(mContext)
							.setTitle(R.string.app_name)
							.setMessage(
									"本条语音已经达到上限60秒，是否发送该语音消息？")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Cancel deletes the recorded file, and the dialog
											// can't be dismissed any other way because it is not
											// cancelable.
											mRecorder.delete();
										}
									})
							.setPositiveButton("发送",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).setCancelable(false).show();
				}
				break;
			}
		}
	};

	private void sendMessage(int what, int arg1) {
		if (mHandler != null) {
			Message msg = Message.obtain(mHandler, what);
			msg.arg1 = arg1;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void startRecord() {
		if (!mRecording) {
			pressEffect();
			// These early returns happen after pressEffect, so the vibration and sound still play
			// when recording is refused.
			if (!DirMgr.hasSDCard(mContext)) {
				MethodUtil.showToast(mContext, R.string.recording_please_insert_your_sdcard);
				return;
			}
			if (!DirMgr.isSDCardSpaceEnough()) {
				MethodUtil.showToast(mContext, R.string.recording_storage_is_full);
				return;
			}
			mDownTime = System.currentTimeMillis();
			mCurrentState = STATE_NORMAL;
			AudioUtil.stopAudioPlayback(mContext);

			if (TextUtils.isEmpty(mAccount)) {
				mAccount = LoginUtil.getLoginUserInfo(mContext).getAccount();
			}
			mDirName = DirMgr.PATH_IM_VOICE_SEND + "/" + mAccount;
			mFileName = TimeUtil.getFormatDate("yyyyMMddHHmmssSSS",
					System.currentTimeMillis())
					+ ".mp3";
			mFilePath = mDirName + "/" + mFileName;

			mRecorder.startRecording(mDirName, mFilePath);
			// 1: recorder is recording
			if (mRecorder.state() == 1) {
				// The flag and countdown start only when the recorder reports state 1. Otherwise
				// mRecording stays false and finishRecord does nothing.
				mRecording = true;
				mTimerRunnable = new TimerRunnable();
				mHandler.postDelayed(mTimerRunnable, 1 * 1000);
			}
		}
	}

	@Override
	public void pauseRecord() {

	}

	@Override
	public void finishRecord() {
		if (mRecording) {
			mRecording = false;
			if (mTimerRunnable != null) {
				mHandler.removeCallbacks(mTimerRunnable);
				mTimerRunnable = null;
			}
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mHandler.sendEmptyMessage(RECORDING_RESET);
				}
			}, 800);
			if (STATE_EXCEPTION == mCurrentState) {
				// exception
				mRecorder.delete();
			} else if (STATE_TIMEOUT == mCurrentState) {
				// timeout
			} else {
				// normal
				mUpTime = System.currentTimeMillis();
				long tmpDuration = mUpTime - mDownTime;
				// Holds shorter than 1500 ms are discarded. For example, a 1200 ms hold deletes
				// the file, while a 3000 ms hold stops the recorder and passes 3000 to
				// recordingDone. A duration of 0 or less skips this check and falls through to the
				// state checks.
				if (tmpDuration < 1500 && tmpDuration > 0) {
					mRecorder.delete();
				} else if (STATE_CANCEL == mCurrentState) {
					mRecorder.delete();
				} else if (mCurrentState == STATE_NORMAL) {
					mRecorder.stopRecording();
					LogMgr.showLog(mContext, "生成 --> " + mFilePath);
					recordingDone(mFilePath, tmpDuration);
				}
				mDownTime = 0;
				mUpTime = 0;
			}
		}
	}

	@Override
	public void sendRecord(String filePath) {

	}

	@Override
	public void playRecord(String filePath) {
	}

	@Override
	public void cancelRecord() {

	}

	/**
	 * Vibrates for 50 ms and plays the raw sound_press resource through a single reused
	 * MediaPlayer; calling reset() before setDataSource is what makes reuse possible. prepare()
	 * runs synchronously, and any failure is only printed, so recording goes ahead without the
	 * sound.
	 */
	private void pressEffect() {
		if (mVibrator == null) {
			mVibrator = (Vibrator) mContext
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		mVibrator.vibrate(50);
		Uri uri = Uri.parse("android.resource://com.cndatacom.hehecar/"
				+ R.raw.sound_press);
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		mMediaPlayer.reset();
		try {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			mMediaPlayer.setDataSource(mContext, uri);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the pending countdown tick, then cancels the vibrator, stops and releases the
	 * player, and stops the recorder. Call this when the owning screen finishes.
	 */
	public void release() {
		mRecording = false;
		if (mTimerRunnable != null) {
			mHandler.removeCallbacks(mTimerRunnable);
			mTimerRunnable = null;
		}
		if (mVibrator != null) {
			mVibrator.cancel();
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}
		if (mRecorder != null) {
			mRecorder.stopRecording();
		}
	}

}
