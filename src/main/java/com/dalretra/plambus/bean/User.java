/*
 * Profile holder that also carries retCode and retMsg; points is a String here but an int in
 * Login.
 */
package com.dalretra.plambus.bean;

public class User {
	public String password;
	public String userId;
	public String name;
	public String nickName;
	public String phoneNumber;
	public int retCode;
	public String retMsg;
	public String points;
	public String sex;
	public String birthday;
	public String source;
	/**1.已签到  2.只登陆 3.只是游客*/
	public int sign;
	public String deviceToken;
	public String registerTime;
	public String lastUpdate;
	public String avatarUrl;
}
