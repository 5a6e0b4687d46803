/*
 * Flat holder combining retCode and retMsg with one site's details on one line, including the
 * line's timetable strings, interval, speed, distance and price.
 */
package com.dalretra.plambus.bean;

public class LineDetail1 {
	public int retCode;
	public String retMsg;
	public int total;
	public long siteId;
	public String siteName;
	public String areaId;
	public String aliasName;
	public String startSite;
	public String endSite;
	public String siteAlias;
	public long lineId;
	public String lineName;
	public int lineDirection;
	/**
	 * The next site's id is kept as a long beside nextStation, which holds its name.
	 */
	public long siteNextId;
	public String lineType;
	public String summerBeginTime;
	public String summerEndTime;
	public String winterBeginTime;
	public String winterEndTime;
	public int intervalTime;
	public int lineSpeed;
	public int distance;
	public String linePrice;
	public String remarks;
	public String isRecommend;
	public int siteCount;
	/**下一站名称*/
	public String nextStation;
	/**路线剩余时间*/
	public int duration;
	/**互联网地图状态 0-不支持 1-支持*/
	public String isGps;
}
