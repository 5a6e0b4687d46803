/*
 * Fields match the keys of the sample JSON, and all four, minDistance included, are Strings.
 */
package com.dalretra.plambus.bean;

/**站点之间的换乘路线*/
//{"minDistance":"2110","sitename":"二七路十一马路口","lines":"27(二七路十一马路口-红光路口)","areacode":"0"}
public class NearbySite {
	public String minDistance;
	public String lines;
	public String sitename;
	public String areacode;
}
