// Stand-in for Umeng analytics: called members only, and no-ops (nothing is reported anywhere).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
