package com.dalretra.plambus.bean;

import java.util.ArrayList;

public class Dingwei {
	private double amapCenterLatitude;
	private double amapCenterLongtitude;
	private String id;
	private String siteName;
	private ArrayList<Site_site> sites;

	public double getAmapCenterLatitude() {
		return amapCenterLatitude;
	}

	public void setAmapCenterLatitude(double amapCenterLatitude) {
		this.amapCenterLatitude = amapCenterLatitude;
	}

	public double getAmapCenterLongtitude() {
		return amapCenterLongtitude;
	}

	public void setAmapCenterLongtitude(double amapCenterLongtitude) {
		this.amapCenterLongtitude = amapCenterLongtitude;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public ArrayList<Site_site> getSites() {
		return sites;
	}

	public void setSites(ArrayList<Site_site> sites) {
		this.sites = sites;
	}
}
