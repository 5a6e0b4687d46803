package com.dalretra.plambus.bean;

public class Position {
	/**
	 * 经度
	 */
	public double siteLongitude;
	/**
	 * 纬度
	 */
	public double siteLatitude;
	/**互联网地图纬度*/
    public double amapLatitude;
	/**互联网地图经度*/
	public double amapLongitude;
	/**站点别名*/
    public String siteAlias;
    /**站名*/
    public String siteName;
	/**站点ID	*/
	public long siteId;
	/**站牌顺序号*/
	public int siteOrder;
	/**所在区域id	*/
	public String areaId;
	/**线路id*/
	public String lineId;
	/**同一个路线相邻站之间的距离*/
	public int nearDistance;
	/**类型 0-普通站牌 2-引导站牌 3-沿线标志站牌	*/
	public int siteType;
    /**备注	*/
	public String remarks;
	/**类型为 0 的站牌是否有公交通过 1-有 0-没有 */
	public String bUse;
	/**是否为推荐站 1-推荐*/
	public String isRecommend;

}
