package com.dalretra.plambus.bean;

/**到站线路详情列表*/
public class LineCurrent {
	/**站台距离线路距离*/
	public int bsdistance;
	/**到达站名*/
	public String endSite;
	/**始发站*/
	public String startSite;
	/**别称*/
	public String siteAlias;
	/**线路描述*/
	public String remarks;
	/**线路名称*/
	public String lineName;
	/**下一站点ID*/
	public long nextId;
	/**下一站点名称*/
	public String nextStation;
	/**序号*/
	public int orderNumber;
	/**线路ID*/
	public long lineId;
	/**线路方向1上行 2下行*/
	public int lineDirection;
	
}
