// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	private final ArrayList<PoiInfo> pois;

	PoiResult(ArrayList<PoiInfo> all, int pageNum, int pageCapacity) {
		int from = Math.max(0, pageNum * pageCapacity);
		pois = new ArrayList<PoiInfo>(all.subList(Math.min(from, all.size()), Math.min(from + pageCapacity, all.size())));
		// A page past the last is empty but found; not found is for a search that matches nothing.
		error = all.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public List<PoiInfo> getAllPoi() {
		return error == ERRORNO.NO_ERROR ? pois : null;
	}
}
