/*
 * Both distances are kept as strings rather than numbers.
 */
package com.dalretra.plambus.bean;

public class Distance {
	/**总距离*/
	public String distance1;
	/**步行距离*/
	public String distance2;
}
