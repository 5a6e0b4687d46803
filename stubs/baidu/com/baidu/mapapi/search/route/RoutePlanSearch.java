// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
// A walking route is the straight line between the two points; a transit route rides the place
// list's bus lines where they serve (TransitRouteLine).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PlaceList;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	private static String nameOf(PlanNode node) {
		return PlaceList.nearest(node.location).name;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		result.lines.add(new WalkingRouteLine(nameOf(option.to), option.from.location, option.to.location));
		PlaceList.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		result.lines.addAll(TransitRouteLine.plan(nameOf(option.to), option.from.location, option.to.location));
		PlaceList.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
