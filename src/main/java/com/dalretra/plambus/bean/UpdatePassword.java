/*
 * Response holder carrying only a result code and a message.
 */
package com.dalretra.plambus.bean;

public class UpdatePassword {
	public int retCode;
	public String retMsg;
}
