package com.dalretra.plambus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's settings, kept in SharedPreferences, and the date formats the screens send. */
public class PublicUtils {
	private static final String CONFIG = "config";

	private static SharedPreferences getConfig(Context context) {
		return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	}

	public static void addConfigInfo(Context context, String key, String value) {
		getConfig(context).edit().putString(key, value).commit();
	}

	public static void addConfigInfo(Context context, String key, boolean value) {
		getConfig(context).edit().putBoolean(key, value).commit();
	}

	public static void addConfigInfo(Context context, String key, int value) {
		getConfig(context).edit().putInt(key, value).commit();
	}

	public static void addConfigInfo(Context context, String key, long value) {
		getConfig(context).edit().putLong(key, value).commit();
	}

	public static String getStringByKey(Context context, String key) {
		return getConfig(context).getString(key, "");
	}

	public static boolean getBooleanByKey(Context context, String key) {
		return getConfig(context).getBoolean(key, false);
	}

	public static int getIntByKey(Context context, String key) {
		return getConfig(context).getInt(key, 0);
	}

	/** The same as getIntByKey, for callers that hold only a Context. */
	public static int getIntByKeys(Context context, String key) {
		return getIntByKey(context, key);
	}

	public static long getLongByKey(Context context, String key) {
		return getConfig(context).getLong(key, 0);
	}

	/** The installed versionName. */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String getDateFormat() {
		return now("yyyy-MM-dd HH:mm:ss");
	}

	public static String getDateFormats() {
		return now("yyyy-MM-dd HH:mm");
	}

	public static String getYearMonthDayFormat() {
		return now("yyyy-MM-dd");
	}

	public static String getYearMonthFormat() {
		return now("yyyyMM");
	}
}
