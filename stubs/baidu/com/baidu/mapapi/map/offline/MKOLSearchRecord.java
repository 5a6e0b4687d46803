// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
}
