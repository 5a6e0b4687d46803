/*
 * Plain holder of an address string and its coordinate pair, set through public fields.
 */
package com.dalretra.plambus.bean;

/**地图搜索地址历史记录*/
public class AddressHistory {
	public String address;
	public double addressLat;
	public double addressLng;

}
