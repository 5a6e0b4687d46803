/*
 * Saved record whose lng, lat and both distances are strings, not numbers.
 */
package com.dalretra.plambus.bean;

public class LineSave {
	/**行驶距离*/
	public String distance2;
	public String distance1;
	/**站点名称	*/
	public String site_name;
	public String lng;
	public String lat;
	public long lineId;
	/**
	 * An int here, whereas NearLine stores isGps as a String.
	 */
	public int isGps;
	/**终点站	*/
	public String endStation;
	/**线路方向/首末站*/
	public String lines;
	/**1线路 /2站点	*/
	public int type;
	/**站点id*/
	public long siteId;
	/**线路名称*/
	public String line_name;
	public String nextStation;

}
