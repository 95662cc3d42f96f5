/*
 * Runs a tap-to-start, tap-to-stop voice recording. record() starts a VoiceRecorder into a
 * per-account folder and arms a one-second TimerRunnable countdown. The next record() call stops
 * the countdown and either deletes the file or passes its path and length to finishRecording.
 * TimerRunnable, mHandler and record() share mRecording, mCurrentState and mTimerRunnable. When
 * the countdown reaches zero, mHandler stops the recorder and asks in a dialog whether to send, so
 * calls are expected in start/stop pairs.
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
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.message.VoiceRecorder;
import cn.com.welnetro.merchant.utils.AudioUtil;
import cn.com.welnetro.merchant.utils.DirMgr;
import cn.com.welnetro.merchant.utils.LogMgr;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.TimeUtil;

import java.io.IOException;

/**
 * Press-to-talk recording driver. Each call to record() toggles between starting and stopping,
 * keyed on mRecording; the call after a 60 second timeout only ends that press. Subclasses supply
 * the hint view and decide what to do with a finished file in finishRecording.
 */
public abstract class VoiceRecordOnClickListener
{
    /**
     * Holds one of the STATE_* values. record() sets STATE_NORMAL at each start, and mHandler sets
     * STATE_TIMEOUT when the 60 second limit ends a recording.
     */
    private int mCurrentState;
    private final static int STATE_NORMAL = 0;
    private final static int STATE_EXCEPTION = 1;
    private final static int STATE_TIMEOUT = 2;
    private final static int STATE_CANCEL = 3;
    
    private final static int RECORDING_UPDATE = 1001;
    private final static int RECORDING_STOP = 1002;
    private final static int RECORDING_RESET = 1003;
    
    private Context mContext;
    private VoiceRecorder mRecorder;
    /**
     * True only from a start whose recorder reports state 1 until the stop call or the timeout.
     * TimerRunnable stops rescheduling once it turns false.
     */
    private boolean mRecording = false;
    
    private Vibrator mVibrator;
    private MediaPlayer mMediaPlayer;
    private String mAccount;

    /**
     * Rebuilt on each start. mFilePath is what finishRecording receives, both on a normal stop and
     * from the timeout dialog.
     */
    private String mDirName;
    private String mFileName;
    private String mFilePath;
    
    public abstract View getLayoutChatRoomRecordingTooShortHint();
    
    /**
     * Wall-clock milliseconds of the start and stop calls. Their difference decides whether a
     * recording is too short, and both return to 0 after a normal stop.
     */
    private long mDownTime = 0;
    private long mUpTime = 0;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds this
     * listener. Only RECORDING_STOP is acted on; other codes fall to default.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case RECORDING_STOP:
                    // The user may have stopped before this queued message runs. In that case
                    // mRecording is already false and nothing happens here, so the recorder is not
                    // stopped a second time.
                    if (mRecording)
                    {
                        // STATE_TIMEOUT makes the following record() call return early instead of
                        // starting a new recording.
                        mCurrentState = STATE_TIMEOUT;
                        mRecorder.stopRecording();
                        mRecording = false;
                        
                        if (mTimerRunnable != null)
                        {
                            mHandler.removeCallbacks(mTimerRunnable);
                            mTimerRunnable = null;
                        }
                        
                        // The dialog cannot be cancelled by back or outside taps, so one of its
                        // two buttons always decides between deleting the file and sending it.
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.app_name)
                                .setMessage("本条语音已经达到上限60秒，是否发送该语音消息？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        mRecorder.delete();
                                    }
                                })
                                .setPositiveButton("发送", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Sends the same mFilePath together with the sample length
                                        // the recorder holds after stopRecording.
                                        finishRecording(mFilePath, mRecorder.mSampleLength);
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                break;
            
                default:
                break;
            }
        }
    };
    
    public abstract void finishRecording(String fileName, int fileLen);
    
    /**
     * Non-null only while a countdown is scheduled. Both stop paths remove its callbacks and null
     * it, so a stale tick cannot post RECORDING_STOP into a later recording.
     */
    private TimerRunnable mTimerRunnable;
    
    /**
     * Puts obj into arg1 of a Message bound to mHandler and queues it. It does nothing if mHandler
     * is null.
     */
    private void sendMessage(int what, int obj)
    {
        if (mHandler != null)
        {
            Message message = Message.obtain(mHandler, what);
            message.arg1 = obj;
            mHandler.sendMessage(message);
        }
    }
    
    public VoiceRecordOnClickListener(Context context)
    {
        this.mContext = context;
    }
    
    /**
     * Counts down from 60, with the first run 1000 ms after the start. Run 1 leaves 59 and posts
     * RECORDING_UPDATE with 59, and run 59 leaves 1. Run 60, about 60 s in, leaves 0 and posts
     * RECORDING_STOP without rescheduling. If mRecording is false while count is still above 0, it
     * simply stops.
     */
    private class TimerRunnable implements Runnable
    {
        private int count = 60;
        
        @Override
        public void run()
        {
            count--;
            
            if (mRecording && count > 0)
            {
                sendMessage(RECORDING_UPDATE, count);
                mHandler.postDelayed(this, 1000);
            }
            else if (count <= 0)
            {
                sendMessage(RECORDING_STOP, 0);
            }
        }
    }
    
    /**
     * Picks start or stop by mRecording. A start gives feedback, checks storage, builds the path
     * and starts the recorder. A stop cancels the countdown, then deletes or finishes the file
     * depending on mCurrentState and the press length.
     */
    public void record()
    {
        if (mRecorder == null)
        {
            mRecorder = new VoiceRecorder(mContext);
        }
        
        // Reached only by the call after a timeout, because mHandler already cleared mRecording.
        // Resetting to STATE_NORMAL and returning keeps that call from starting a fresh recording,
        // and lets the call after it start normally.
        if (!mRecording && STATE_TIMEOUT == mCurrentState)
        {
            mCurrentState = STATE_NORMAL;
            return;
        }
        
        if (!mRecording)
        {
            // Feedback runs before the storage checks, so a refused start still vibrates and plays
            // the sound.
            pressEffect();
            
            if (!DirMgr.hasSDCard(mContext)) // 没有检测到SD卡
            {
                MethodUtil.showToast(mContext, R.string.recording_please_insert_your_sdcard);
            }
            else if (!DirMgr.isSDCardSpaceEnough()) // SD卡空间不足
            {
                MethodUtil.showToast(mContext, R.string.recording_storage_is_full);
            }
            else // 确定开始录制
            {
                // 按下开始计时
                mDownTime = System.currentTimeMillis();
                mCurrentState = STATE_NORMAL;
                
                AudioUtil.stopAudioPlayback(mContext);
                
                // The account is looked up once and cached. Later starts reuse it until mAccount
                // is empty again.
                if (TextUtils.isEmpty(mAccount))
                {
                    mAccount = LoginUtil.getLoginUserInfo(mContext).getAccount();
                }
                
                mDirName = DirMgr.PATH_IM_VOICE_SEND + "/" + mAccount;
                // The 17-digit pattern runs down to milliseconds, so starts at least one
                // millisecond apart get distinct names inside the account's folder.
                mFileName = TimeUtil.getFormatDate("yyyyMMddHHmmssSSS", System.currentTimeMillis()) + ".amr";
                mFilePath = mDirName + "/" + mFileName;
                
                mRecorder.startRecording(mDirName, mFilePath);
                // Only a recorder reporting state 1 counts as started. Otherwise mRecording stays
                // false, no countdown runs, and the next call tries to start again.
                if (mRecorder.state() == 1)
                {
                    mRecording = true;
                    
                    mTimerRunnable = new TimerRunnable();
                    mHandler.postDelayed(mTimerRunnable, 1000);
                }
            }
        }
        else // 松开手指，结束录音
        {
            // Cleared first and the countdown removed, so a pending tick neither reschedules nor
            // posts RECORDING_STOP.
            mRecording = false;
            
            if (mTimerRunnable != null)
            {
                mHandler.removeCallbacks(mTimerRunnable);
                mTimerRunnable = null;
            }
            
            // Sends RECORDING_RESET to mHandler 800 ms after the stop call.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mHandler.sendEmptyMessage(RECORDING_RESET);
                }
            }, 800);
            
            if (STATE_EXCEPTION == mCurrentState)
            {
                mRecorder.delete();
            }
            else if (STATE_TIMEOUT == mCurrentState)
            {
                return;
            }
            else
            {
                mUpTime = System.currentTimeMillis();
                
                long pressedTime = (mUpTime - mDownTime);
                // A stop 900 ms after the start gives pressedTime 900, which is below 1500, so the
                // file is deleted and finishRecording is not called. At 2000 ms in STATE_NORMAL,
                // the recording is stopped and sent. A zero or negative difference skips this
                // check.
                if (pressedTime < 1500 && pressedTime > 0L) // 用户点击一下即离开
                {
                    mRecorder.delete();
                }
                else if (STATE_CANCEL == mCurrentState) // 删除发送的音频文件
                {
                    mRecorder.delete();
                }
                else if (mCurrentState == STATE_NORMAL) // 生成音频文件
                {
                    mRecorder.stopRecording();
                    LogMgr.showLog(mContext, "生成 --> " + mFilePath);
                    finishRecording(mFilePath, mRecorder.mSampleLength);
                }
                
                // Both times return to 0 so the next press measures only from its own start.
                mDownTime = 0;
                mUpTime = 0;
            }
            
        }
    }
    
    /**
     * Vibrates for 50 ms and plays a fixed resource sound on the ring stream. The vibrator and
     * player are created once and reused, and reset() returns the player to idle so a data source
     * can be set on every press. Any failure is printed and swallowed, so the start still goes on
     * to recording.
     */
    private void pressEffect()
    {
        if (mVibrator == null)
        {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }

        mVibrator.vibrate(50);
        
        Uri mediaPath = Uri.parse("android.resource://com.cndatacom.hehecar/2131034115");
        
        if (mMediaPlayer == null)
        {
            mMediaPlayer = new MediaPlayer();
        }
        
        mMediaPlayer.reset();
        
        try
        {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setDataSource(mContext, mediaPath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        }
        catch (IllegalArgumentException e) {e.printStackTrace();}
        catch (SecurityException e) {e.printStackTrace();}
        catch (IllegalStateException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
    }
}
