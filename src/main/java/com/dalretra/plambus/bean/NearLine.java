/*
 * Private fields with plain accessors for a line entry's id, type, name, end site, isGps and
 * direction; values are stored as given, with no checks.
 */
package com.dalretra.plambus.bean;

/**近期浏览线路*/
public class NearLine {
	/** 路id*/
	private long lineId;
	/** 类型*/
	private int type;
	/** 路名*/
	private String lineName;
	/**终点站*/
	private String endSite;
	/**单双向*/
	private String isGps;
	/**1上行 2下行*/
	private int lineDirection;
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getLineId() {
		return lineId;
	}
	public void setLineId(long lineId) {
		this.lineId = lineId;
	}
	public String getEndSite() {
		return endSite;
	}
	public void setEndSite(String endSite) {
		this.endSite = endSite;
	}
	/**
	 * isGps is a String here, while MainLine keeps it as an int, so values copied between them
	 * need a conversion.
	 */
	public String getIsGps() {
		return isGps;
	}
	public void setIsGps(String isGps) {
		this.isGps = isGps;
	}
	public int getLineDirection() {
		return lineDirection;
	}
	public void setLineDirection(int lineDirection) {
		this.lineDirection = lineDirection;
	}
	
}
