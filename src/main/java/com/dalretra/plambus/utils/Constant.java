/*
 * Shared string constants that code setting up the SMS verification SDK reads.
 */
package com.dalretra.plambus.utils;

public class Constant {
	/** Smssdk的AppKey和AppSecret */
	public static final String MOB_SMSSDK_KEY = "YOUR_MOB_SMSSDK_KEY";
	public static final String MOB_SMSSDK_SECRET = "YOUR_MOB_SMSSDK_SECRET";
}
