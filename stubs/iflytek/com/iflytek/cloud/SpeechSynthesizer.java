// Stand-in for iFlytek speech: called members only. Speaking makes no sound: it tells its listener
// that speaking began and finished, and keeps the last text spoken.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {
	private static String lastSpoken;

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return new SpeechSynthesizer();
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		lastSpoken = text;
		listener.onSpeakBegin();
		listener.onSpeakProgress(100, 0, text.length());
		listener.onCompleted(null);
		return 0;
	}

	public static String getLastSpoken() {
		return lastSpoken;
	}
}
