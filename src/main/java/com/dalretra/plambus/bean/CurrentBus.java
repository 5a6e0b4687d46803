/*
 * Mutable holder for a plate number, a coordinate pair and an angle, with plain getters and
 * setters that store values unchanged.
 */
package com.dalretra.plambus.bean;

/**
 * 主页到站
 */
public class CurrentBus {
	/**
	 * 公交车牌号
	 */
	private String carNo;
	/** 互联网地图横坐标*/
	private double amapLatitude;
	/** 互联网地图纵坐标*/
	private double amapLongitude;
	/**
	 * Defaults to 0 until setAngle is called; no range is enforced.
	 */
	private float angle;

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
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

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

}
