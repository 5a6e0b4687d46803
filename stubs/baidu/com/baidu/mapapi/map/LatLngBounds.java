// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class LatLngBounds {
	public final LatLng northeast;
	public final LatLng southwest;

	LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	public LatLng getCenter() {
		return new LatLng((northeast.latitude + southwest.latitude) / 2,
				(northeast.longitude + southwest.longitude) / 2);
	}
}
