// Stand-in for iFlytek speech: called members only; no sound is made.
package com.iflytek.cloud;

public class SpeechConstant {
	public static final String VOICE_NAME = "voice_name";
	public static final String SPEED = "speed";
	public static final String VOLUME = "volume";
	public static final String ENGINE_TYPE = "engine_type";
	public static final String TYPE_CLOUD = "cloud";
}
