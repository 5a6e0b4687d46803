/*
 * Mutable record that joins one line's identity, direction and end sites with one site's name,
 * type and two coordinate pairs, plus remaining distance and time. Every field is private, with a
 * plain getter and setter that store and return values unchanged. Nothing validates ranges or
 * keeps related fields in step, such as nextId with nextStation or one coordinate pair with the
 * other, so callers must set them together.
 */
package com.dalretra.plambus.bean;

public class MainLine {
	/**
	 * 线路名称
	 */
	private String lineName;
	/**
	 * 线名
	 */
	private String linesName;
	/**
	 * 线路描述
	 */
	private String remarks;
	/**
	 * 到达站名
	 */
	private String siteAlias;
	/**到站距离*/
	private int bsdistance;
	/**
	 * Id of the next site as a long; it pairs with nextStation, which holds the name, and each is
	 * set separately.
	 */
	private long nextId;
	
	
	/**
	 * 下一站名称
	 */
	private String nextStation;
	/**
	 * 序号
	 */
	private int orderNumber;
	/**
	 * 路线ID
	 */
	private long lineId;
	/**
	 * 方向
	 */
	private int lineDirection;
	/**
	 * 互联网地图支持3 百度  1 高德  0 不支持
	 */
	private int isGps;
	/**
	 * 纬度
	 */
	private double siteLatitude;
	/**
	 * 经度
	 */
	private double siteLongitude;
	/**
	 * 互联网地图纬度
	 */
	private double amapLatitude;
	/**
	 * 互联网地图经度
	 */
	private double amapLongitude;
	/**
	 * Int with no range check; it stays 0 until setCountApart is called.
	 */
	private int countApart;
	/**路线剩余距离*/
	private String distance1;
	/**路线剩余时间*/
	private String distance2;
	/**
	 * First stop of the line, matching startSite in LineDetail; endSite below holds the last stop.
	 */
	private String startSite;
	private String endSite;
	/**
	 * 站名
	 */
	private String siteName;
	/**
	 * 站牌类型
	 */
	private int siteType;
	/**
	 * 站牌id
	 */
	private long siteId;
	
	/**类型为 0 的站牌是否有公交通过 1-有 0-没有 */
	private String bUse;
	/**
	 * lineId is a long here but a String in LineDetail, so copying between the two needs a
	 * conversion.
	 */
	public long getLineId() {
		return lineId;
	}
	public void setLineId(long lineId) {
		this.lineId = lineId;
	}
	public String getStartSite() {
		return startSite;
	}
	public void setStartSite(String startSite) {
		this.startSite = startSite;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getSiteAlias() {
		return siteAlias;
	}
	public void setSiteAlias(String siteAlias) {
		this.siteAlias = siteAlias;
	}
	public int getBsdistance() {
		return bsdistance;
	}
	public void setBsdistance(int bsdistance) {
		this.bsdistance = bsdistance;
	}	
	public int getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getNextStation() {
		return nextStation;
	}
	public void setNextStation(String nextStation) {
		this.nextStation = nextStation;
	}
	public long getNextId() {
		return nextId;
	}
	public void setNextId(long nextId) {
		this.nextId = nextId;
	}
	/**
	 * Returns the raw code; setIsGps accepts any int, not only the values listed on the field.
	 */
	public int getIsGps() {
		return isGps;
	}
	public void setIsGps(int isGps) {
		this.isGps = isGps;
	}
	/**
	 * Unlike bsdistance, which is an int, both distance1 and distance2 are strings and are
	 * returned exactly as stored.
	 */
	public String getDistance1() {
		return distance1;
	}
	public void setDistance1(String distance1) {
		this.distance1 = distance1;
	}
	public String getDistance2() {
		return distance2;
	}
	public void setDistance2(String distance2) {
		this.distance2 = distance2;
	}
	public String getEndSite() {
		return endSite;
	}
	public void setEndSite(String endSite) {
		this.endSite = endSite;
	}
	/**
	 * LineCurrent documents 1 as up and 2 as down for this field; nothing here restricts the
	 * value.
	 */
	public int getLineDirection() {
		return lineDirection;
	}
	public void setLineDirection(int lineDirection) {
		this.lineDirection = lineDirection;
	}
	public int getCountApart() {
		return countApart;
	}
	public void setCountApart(int countApart) {
		this.countApart = countApart;
	}
	/**
	 * The amapLatitude/amapLongitude pair is separate from siteLatitude/siteLongitude; setting one
	 * pair leaves the other untouched.
	 */
	public double getAmapLatitude() {
		return amapLatitude;
	}
	public void setAmapLatitude(double amapLatitude) {
		this.amapLatitude = amapLatitude;
	}
	public double getAmapLongitude() {
		return amapLongitude;
	}
	public void setAmapLongitude(double amapLongitude) {
		this.amapLongitude = amapLongitude;
	}
	public double getSiteLatitude() {
		return siteLatitude;
	}
	public void setSiteLatitude(double siteLatitude) {
		this.siteLatitude = siteLatitude;
	}
	public double getSiteLongitude() {
		return siteLongitude;
	}
	public void setSiteLongitude(double siteLongitude) {
		this.siteLongitude = siteLongitude;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	/**
	 * An int here, while LineSite keeps siteType as a String.
	 */
	public int getSiteType() {
		return siteType;
	}
	public void setSiteType(int siteType) {
		this.siteType = siteType;
	}
	public long getSiteId() {
		return siteId;
	}
	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}
	public String getLinesName() {
		return linesName;
	}
	public void setLinesName(String linesName) {
		this.linesName = linesName;
	}
	/**
	 * Kept as a String here but as an int in Site.
	 */
	public String getbUse() {
		return bUse;
	}
	public void setbUse(String bUse) {
		this.bUse = bUse;
	}

}
