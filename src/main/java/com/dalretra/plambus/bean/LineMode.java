/*
 * Mutable record of a sequence number, two coordinate pairs, two site values, an int distance and
 * a line id, each behind a plain getter and setter. Because it implements Serializable, it can be
 * put in an Intent or Bundle. No serialVersionUID is declared, so the JVM derives one from the
 * class shape, and adding or removing fields changes it.
 */
package com.dalretra.plambus.bean;

import java.io.Serializable;

public class LineMode implements Serializable{
	/**
	 * Held as a long; nothing here enforces any ordering between records.
	 */
	private long seq;
	private double amapLatitude;
	private double amapLongitude;
	private long beforeSite;
	private long nextSite;
	private int bsDistance;
	private long lineId;
	/**
	 * This coordinate pair is stored separately from the amapLatitude/amapLongitude pair, so a
	 * record can keep both.
	 */
	private double siteLatitude;
	private double siteLongitude;
	
	public long getSeq() {
		return seq;
	}
	public void setSeq(long seq) {
		this.seq = seq;
	}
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
	public long getBeforeSite() {
		return beforeSite;
	}
	public void setBeforeSite(long beforeSite) {
		this.beforeSite = beforeSite;
	}
	public long getNextSite() {
		return nextSite;
	}
	public void setNextSite(long nextSite) {
		this.nextSite = nextSite;
	}
	public int getBsDistance() {
		return bsDistance;
	}
	public void setBsDistance(int bsDistance) {
		this.bsDistance = bsDistance;
	}
	public long getLineId() {
		return lineId;
	}
	public void setLineId(long lineId) {
		this.lineId = lineId;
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
}
