/*
 * Response holder with retCode and retMsg; versionNo, version, psize and url are all Strings.
 */
package com.dalretra.plambus.bean;

public class Update {
	public int retCode;
	public String retMsg;
	public int id;
	public String versionNo;
	public int type;
	public String content;
	public String psize;
	public String version;
	public String releaseTime;
	public String url;
}
