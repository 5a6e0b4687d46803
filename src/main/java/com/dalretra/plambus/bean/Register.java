/*
 * Response holder with a result code, a message and a user id.
 */
package com.dalretra.plambus.bean;

public class Register {
	public int retCode;
	public String retMsg;
	public String userId;
}
