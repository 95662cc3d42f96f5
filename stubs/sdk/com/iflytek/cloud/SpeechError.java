/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): a speaking error with its code.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int mErrorCode;

	public SpeechError(int errorCode) {
		super("speech error " + errorCode);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
