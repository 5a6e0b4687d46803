// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
	final List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();

	public List<WalkingRouteLine> getRouteLines() {
		return lines;
	}

	/** Places are given as points, never as ambiguous names, so there is nothing to suggest. */
	public Object getSuggestAddrInfo() {
		return null;
	}
}
