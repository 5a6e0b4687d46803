// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String city;
	String keyword;
	int pageNum = 0;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	/** Pages count from 0. */
	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
