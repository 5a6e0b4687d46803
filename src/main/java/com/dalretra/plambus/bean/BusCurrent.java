package com.dalretra.plambus.bean;

/**当前在线公交车信息*/
public class BusCurrent {
	/**前一站名称*/
	public String beforeName;
	/**公交车牌号*/
	public String carNo;
	/**公交车车牌号*/
	public String tureCarNo;
	/**公交类型  普通、空调、BRT*/
	public int modelIndex;
	/**公交类型id*/
	public int modelId;
	/**下一站名称*/
	public String nextName;
	/**当前位置与下一站距离*/
	public String distance;
	/**当前时间*/
	public String createTime;
	/**是否到站*/
	public String isArrived;
	/**与下一站距离过近时系统预测预计到达时间(单位:秒)*/
	public String arrivedTime;
	/**速度(单位:米每秒)*/
	public String speed;
	/**纬度*/
	public double latitude;
	/**经度*/
	public double longitude;
	/**前一站id*/
	public long beforeId;
	/**下一站id*/
	public long nextId;
	/**线路id*/
	public long lineId;
	/**线路名称*/
	public String lineName;
	/**首末站*/
	public String direction;
	/**到此站点的距离*/
	public int countApart;
	/**互联网地图纬度*/
	public double amapLatitude;
	/**互联网地图经度*/
	public double amapLongitude;
}
