/*
 * Coordinates here are longs, not doubles as in Position, and bUse and isRecommend are ints, not
 * Strings.
 */
package com.dalretra.plambus.bean;

public class Site {
	public int id;
	public long siteLongitude;
	public long siteLatitude;
	public long amapLongitude;
	public long amapLatitude;
	public String siteName;
	public int siteType;
	public int nearDistance;
	public String remarks;
	public String lines;
	/**类型为 0 的站牌是否有公交通过 1-有 0-没有 */
	public int bUse;
	/**是否为推荐站 1-推荐*/
	public int isRecommend;
}
