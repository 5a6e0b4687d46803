/*
 * Holds a site name with its amapLatitude and amapLongitude, through plain getters and setters
 * that store values unchanged.
 */
package com.dalretra.plambus.bean;

/**任务站点*/
public class TaskSiteMap {
	/**
	 * 横坐标
	 */
	private double amapLatitude;
	/**
	 * 纵坐标
	 */
	private double amapLongitude;
	/**
	 * 站名
	 */
	private String siteName;
	/**
	 * Both coordinates stay 0.0 until set.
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
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
}
