// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Where the map looks and how near: the bound is the area a zoom level shows around the target. */
public class MapStatus {
	public final LatLng target;
	public final float zoom;
	public final LatLngBounds bound;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
		double half = 180 / Math.pow(2, zoom);
		bound = new LatLngBounds(new LatLng(target.latitude + half / 2, target.longitude + half),
				new LatLng(target.latitude - half / 2, target.longitude - half));
	}
}
