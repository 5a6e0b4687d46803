// Stand-in for the map SDK's sample overlay classes that apps copy in: called members only.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** A route's line with markers at its start and end. */
abstract class RouteOverlay extends OverlayManager {
	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/** The route's points in order, or null before it is set. */
	abstract List<LatLng> points();

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		List<LatLng> points = points();
		if (points == null || points.isEmpty()) {
			return options;
		}
		options.add(new PolylineOptions().points(points).color(getLineColor()).width(10));
		options.add(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
		options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
		return options;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	public int getLineColor() {
		return 0xFF149DFD;
	}

	/** Called with the index of a step whose marker is tapped. */
	public boolean onRouteNodeClick(int index) {
		return false;
	}
}
