package com.dalretra.plambus.utils;

import android.content.Context;

/** Builds the query tail that every request appends: the device, its place and the app version. */
public class ZPreferenceUtil {
	public static String DEVICETOKEN = "";

	public static void addConfigInfo(Context context, String key, String value) {
		PublicUtils.addConfigInfo(context, key, value);
	}

	public static String getStringByKey(Context context, String key) {
		return PublicUtils.getStringByKey(context, key);
	}

	private static String version(Context context) {
		return "&clientType=android&version=" + PublicUtils.getAppVersion(context);
	}

	private static String place() {
		return "&longitude=" + Utils.lng + "&latitude=" + Utils.lat;
	}

	public static String getStringParam(Context context) {
		return "&deviceToken=" + DEVICETOKEN + place() + version(context);
	}

	/** For requests that name the place themselves. */
	public static String getStringParamNoLat(Context context) {
		return "&deviceToken=" + DEVICETOKEN + version(context);
	}

	/** For requests that name the device themselves. */
	public static String getStringParamNoDeviceToken(Context context) {
		return place() + version(context);
	}
}
