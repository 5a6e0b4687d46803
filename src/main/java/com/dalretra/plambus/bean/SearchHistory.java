/*
 * Holds a search name with type, gps, id, coordinates and info; id is a String.
 */
package com.dalretra.plambus.bean;

public class SearchHistory {
	public String search_name;
	public int type;
	public int gps;
	public String id;
	public double lng;
	public double lat;
	public String info;
}
