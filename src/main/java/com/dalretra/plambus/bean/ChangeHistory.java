/*
 * Pairs start and end station names with coordinates for both endpoints.
 */
package com.dalretra.plambus.bean;

/**换乘搜索历史*/
public class ChangeHistory {
	public String start_station;
	public String end_station;
	public double fromLat;
	public double fromLng;
	public double destLat;
	public double destLng;
}
