// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
	List<LatLng> points;
	int color;
	int width;

	public List<LatLng> getPoints() {
		return points;
	}
}
