package com.dalretra.plambus.bean;

import java.util.ArrayList;

/**线路详情*/
public class LineDetail {
	/**
	 * lineId is a String here but a long in LineDetail1.
	 */
	public int retCode;
	public String retMsg;
	public int total;
	/**站点数*/
	public int siteCount;
	/**路线名称*/
	public String lineName;
	/**线路id*/
	public String lineId;
	/**线路方向*/
	public int lineDirection;
	/**始发站*/
	public String startSite;
	/**终点站*/
	public String endSite;
	/**线路类型*/
	public String lineType;
	/**运营时间*/
	public String summerBeginTime;
	/**运营时间*/
	public String summerEndTime;
	/**运营时间*/
	public String winterBeginTime;
	/**运营时间*/
	public String winterEndTime;
	/**发车间隔*/
	public int intervalTime;
	/**线路速度*/
	public int lineSpeed;
	/**线路里程*/
	public int distance;
	/**票价*/
	public String linePrice;
	/**路线描述*/
	public String remarks;
	/**是否为推荐路线*/
	public String isRecommend;
	/**互联网地图状态 0-不支持 1-支持*/
	public String isGps;
	/**路线剩余时间*/
	public int duration;
	/**
	 * Sites of this line, null if the reply had none.
	 */
	public ArrayList<LineSite> list;
}
