/*
 * Stand-in for the iFlytek speech synthesizer (not served by any registry): it keeps every text it
 * is asked to speak and reports it spoken. Tests read the texts through getSpokenTexts().
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {
	private static final List<String> SPOKEN = new ArrayList<String>();

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			listener.onInit(0);
		}
		return synthesizer;
	}

	/** The voice settings change nothing the stand-in does. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	/** Returns 0 (success) and reports the text spoken to the listener. */
	public int startSpeaking(String text, SynthesizerListener listener) {
		synchronized (SPOKEN) {
			SPOKEN.add(text);
		}
		if (listener != null) {
			listener.onCompleted(null);
		}
		return 0;
	}

	/** Test accessor: every text spoken so far, oldest first. */
	public static List<String> getSpokenTexts() {
		synchronized (SPOKEN) {
			return new ArrayList<String>(SPOKEN);
		}
	}
}
