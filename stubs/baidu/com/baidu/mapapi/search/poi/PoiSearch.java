// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
// Searches answer from the place list: by keyword in the name or address, or by distance.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

public class PoiSearch {
	private static final int PAGE = 10;
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		answer(new PoiResult(PlaceList.find(option.keyword), option.pageNum, PAGE));
		return true;
	}

	/** Every place within the radius: the keyword names a kind of place that the list doesn't tell. */
	public boolean searchNearby(PoiNearbySearchOption option) {
		ArrayList<PoiInfo> near = PlaceList.near(option.location, option.radius);
		answer(new PoiResult(near, option.pageNum, PAGE));
		return true;
	}

	private void answer(final PoiResult result) {
		PlaceList.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
