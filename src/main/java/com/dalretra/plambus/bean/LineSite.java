package com.dalretra.plambus.bean;

import java.io.Serializable;

public class LineSite implements Serializable {
	public long siteId;
	/**
	 *站点名称
	 **/
	public String siteName;
	
	/**站点类型 0-普通站牌 2-引导站牌 3-沿线标志站牌*/
	public int pointOrder;
	
	/**站点排序*/
	public int orderNumber;
	
	/**站点类型 0 - 正常站点 1 - 首发站  2 - 终点站*/
	public String siteType;
	
	/**到达本站的实际距离  */
	public int bsDistance;
	
	/**类型为 0 的站牌是否有公交通过 1-有 0-没有 */
	public String bUse;
	
	/**站点纬度	*/
	public double siteLatitude;

	/**站点经度*/
	public double siteLongitude;
	
	/**互联网地图站点纬度	*/
    public double amapLatitude;
	/**互联网地图站点经度*/
	public double amapLongitude;
    
	/**
	 * Defaults to 0; the meaning of other values is set elsewhere.
	 */
	public int flag=0;
	
	/**站点别名*/
    public String siteAlias;
    
	/**是否为推荐站 1-推荐*/
	public String isRecommend;

}
