/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): the speaking callback; error is
 * null when the text was spoken.
 */
package com.iflytek.cloud;

public interface SynthesizerListener {
	void onCompleted(SpeechError error);
}
