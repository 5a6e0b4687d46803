// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	private int color;
	private int width;
	private int zIndex;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay build() {
		Polyline line = new Polyline();
		line.points = points;
		line.color = color;
		line.width = width;
		line.zIndex = zIndex;
		return line;
	}
}
