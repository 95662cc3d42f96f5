/*
 * Wraps MediaRecorder to capture microphone audio into an AAC file in an MPEG-4 container,
 * tracking an idle or recording state and the length of the last take in whole seconds.
 * startRecording first stops any running take, then creates the target directory and file, and
 * then prepares and starts the recorder. A failure at any step reports a code to the optional
 * error listener and leaves the state idle. stopRecording, delete and clear end a take, while
 * progress and getMaxAmplitude report live values only during recording.
 */
package cn.com.welnetro.merchant.message;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    public static final int	IDLE_STATE = 0;
    public static final int	RECORDING_STATE = 1;

    private int	mState = IDLE_STATE;

    public static final int	NO_ERROR = 0;
    public static final int	SDCARD_ACCESS_ERROR = 1;
    public static final int	INTERNAL_ERROR = 2;
    public static final int	IN_CALL_RECORD_ERROR = 3;
    public static final int	MAX_RECORDING_SECOND = 60;

    public interface OnErrorListener {
        public void onError(int error);
    }

    public VoiceRecorder(Context context) {
        this.mContext = context;
    }

    long		    mSampleStart = 0;   // time at which latest recording started
    /**
     * Holds whole seconds, truncated, so a take of 2.9 s is stored as 2. It is set only when
     * stopRecording ends an active take.
     */
    public int		mSampleLength = 0;  // length of current sample
    File		    mRecordFile = null;
    MediaRecorder	mRecorder = null;
    private Context	mContext;
    private OnErrorListener	mListener;

    public int getMaxAmplitude() {
        // Returns 0 when idle, so callers polling the level never reach mRecorder, which is null
        // between takes.
        if (mState != RECORDING_STATE) { return 0; }

        return mRecorder.getMaxAmplitude();
    }
    
    public int sampleLength() { return mSampleLength; }

    public void delete() {
        // Stops first so the file is no longer being written when it is removed.
        stopRecording();
        if (mRecordFile != null) {
            mRecordFile.delete();
        }
        mRecordFile = null;
        mSampleLength = 0;
    }
    
    public void clear() {
        stopRecording();
        mSampleLength = 0;
    }

    public void startRecording(String recordLocalDirPath, String recordFilePath) {
        stopRecording();

        File sampleDir = new File(recordLocalDirPath);
        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }
        
        try {
            mRecordFile = new File(recordFilePath);
            // createNewFile returns false without error if the file already exists. Only an
            // IOException aborts the take.
            mRecordFile.createNewFile();
        } catch (IOException e) {
            setError(SDCARD_ACCESS_ERROR);
            return;
        }
        
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(recordFilePath);

        // Handle IOException
        try {
            // prepare must follow all the setters. On failure the recorder is reset and released,
            // and mRecordFile still points at the empty file.
            mRecorder.prepare();
        } catch(IOException exception) {
            setError(INTERNAL_ERROR);
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            return;
        }
        // Handle RuntimeException if the recording couldn't start
        try {
            mRecorder.start();
        } catch (RuntimeException exception) {
            // A start failure while the audio mode is MODE_IN_CALL is reported as
            // IN_CALL_RECORD_ERROR. Any other start failure is reported as INTERNAL_ERROR.
            AudioManager audioMngr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            boolean isInCall = (audioMngr.getMode() == AudioManager.MODE_IN_CALL);
            if (isInCall) {
                setError(IN_CALL_RECORD_ERROR);
            } else {
                setError(INTERNAL_ERROR);
            }
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            return;
        }
        // The start time is taken only after start succeeds, so progress and the final length
        // exclude setup time.
        mSampleStart = System.currentTimeMillis();
        setState(RECORDING_STATE);
    }
    
    public void stopRecording() {
        if (mRecorder != null) {
            try{
                // If stop throws, the catch still releases the recorder, and the length and state
                // are updated either way.
                mRecorder.stop();
                mRecorder.release();
            }catch (Exception e){
                e.printStackTrace();
                mRecorder.release();
            }
            
            mRecorder = null;
            mSampleLength = (int)((System.currentTimeMillis() - mSampleStart)/1000);
            setState(IDLE_STATE);
        }
    }

    private void setState(int state) {
        if (state == mState) return;
        mState = state;
    }
    
    private void setError(int error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }
    
    public void setmListener(OnErrorListener mListener) {
        this.mListener = mListener;
    }

    public int state() {
        return mState;
    }

    public int progress()
    {
        if (mState == RECORDING_STATE) {
            return (int) ((System.currentTimeMillis() - mSampleStart) / 1000);
        }
        
        return 0;
    }
}
