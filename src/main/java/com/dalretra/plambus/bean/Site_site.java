/*
 * Holds a station with its amapLatitude/amapLongitude pair, an id, joined line names, a SiteLine
 * list, a distance and a station name. Each field is private, with a plain getter and setter that
 * store values unchanged.
 */
package com.dalretra.plambus.bean;

import java.util.ArrayList;

public class Site_site {
	/**
	 * 互联网地图横坐标
	 */
	private double amapLatitude;
	/**
	 * 互联网地图 纵坐标
	 */
	private double amapLongitude;
	/**
	 * 站点ID
	 */
	private String id;
	/**
	 * 线路名集合
	 */
	private String lineNames;
	/**线路列表*/
	private ArrayList<SiteLine> lines;
	/**到站距离*/
	private int nearDistance;
	/**到站名*/
	private String siteStationName;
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
	/**
	 * The id is a String here, while MainLine uses a long siteId.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLineNames() {
		return lineNames;
	}
	public void setLineNames(String lineNames) {
		this.lineNames = lineNames;
	}
	/**
	 * Returns the held list itself, so changes made by the caller show through this object; it is
	 * null until setLines is called.
	 */
	public ArrayList<SiteLine> getLines() {
		return lines;
	}
	public void setLines(ArrayList<SiteLine> lines) {
		this.lines = lines;
	}
	/**
	 * Int distance that stays 0 until set.
	 */
	public int getNearDistance() {
		return nearDistance;
	}
	public void setNearDistance(int nearDistance) {
		this.nearDistance = nearDistance;
	}
	public String getSiteStationName() {
		return siteStationName;
	}
	public void setSiteStationName(String siteStationName) {
		this.siteStationName = siteStationName;
	}

}
