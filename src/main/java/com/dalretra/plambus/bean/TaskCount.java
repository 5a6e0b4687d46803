/*
 * Response holder with retCode and retMsg plus an int count.
 */
package com.dalretra.plambus.bean;

public class TaskCount {
	public int retCode;
	public String retMsg;
	/**统计数量*/
	public int count;

}
