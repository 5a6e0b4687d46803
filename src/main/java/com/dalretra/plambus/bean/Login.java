/*
 * Pairs retCode and retMsg with user profile fields; points is an int here but a String in User.
 */
package com.dalretra.plambus.bean;

public class Login {
	public int retCode;
	public String retMsg;
	public String userId;
	public String avatarUrl;
	public String deviceToken;
	public String birthday;
	public String lastUpdate;
	public String name;
	public String nickName;
	public String phoneNumber;
	public String registerTime;
	public String sex;
	public String source;
	public int points;
}
