// Stand-in for the map SDK's sample overlay classes that apps copy in: called members only.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteOverlay extends RouteOverlay {
	private TransitRouteLine route;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine route) {
		this.route = route;
	}

	@Override
	List<LatLng> points() {
		if (route == null) {
			return null;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (TransitRouteLine.TransitStep step : route.getAllStep()) {
			points.addAll(step.getWayPoints());
		}
		return points;
	}
}
