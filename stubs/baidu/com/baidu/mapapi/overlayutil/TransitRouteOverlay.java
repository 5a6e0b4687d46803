// Stand-in for the map SDK's sample overlay classes that apps copy in: called members only.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/** A route's line with markers at its start and end. */
public class TransitRouteOverlay extends OverlayManager {
	private TransitRouteLine route;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine route) {
		this.route = route;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (route == null) {
			return options;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (TransitRouteLine.TransitStep step : route.getAllStep()) {
			points.addAll(step.getWayPoints());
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
