/*
 * Response holder combining retCode and retMsg with a site name and its MainLine list.
 */
package com.dalretra.plambus.bean;

import java.util.ArrayList;

/**站点详情*/
public class SiteDetail {
	public int retCode;
	public String retMsg;
	/**站名*/
	public String siteName;
	/**线名*/
	public String linesName;
	/**线路列表*/
	public ArrayList<MainLine> lines;
}
