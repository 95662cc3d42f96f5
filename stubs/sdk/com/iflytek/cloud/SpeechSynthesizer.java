/*
 * Stand-in for the iFlytek speech synthesizer (not served by any registry): it keeps every text it
 * is asked to speak and reports it spoken. Tests read the texts through getSpokenTexts() and the
 * voice settings through getParameter().
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
	private static final List<String> SPOKEN = new ArrayList<String>();

	private final Map<String, String> mParameters = new HashMap<String, String>();

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			listener.onInit(0);
		}
		return synthesizer;
	}

	/** "params" with a null value clears every parameter. */
	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			mParameters.clear();
		} else {
			mParameters.put(key, value);
		}
		return true;
	}

	/** Test accessor: the value last set for key. */
	public String getParameter(String key) {
		return mParameters.get(key);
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
