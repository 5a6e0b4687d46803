// Stand-in for the map SDK's sample overlay classes that apps copy in: called members only.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Puts a group of overlays on the map and takes them off together. */
public abstract class OverlayManager {
	protected final BaiduMap mBaiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		for (OverlayOptions options : getOverlayOptions()) {
			overlays.add(mBaiduMap.addOverlay(options));
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
	}

	/** Centres the map on the overlays' points. */
	public void zoomToSpan() {
		double lat = 0, lng = 0;
		int n = 0;
		for (Overlay overlay : overlays) {
			List<LatLng> points = new ArrayList<LatLng>();
			if (overlay instanceof Marker) {
				points.add(((Marker) overlay).getPosition());
			} else if (overlay instanceof Polyline) {
				points.addAll(((Polyline) overlay).getPoints());
			}
			for (LatLng p : points) {
				lat += p.latitude;
				lng += p.longitude;
				n++;
			}
		}
		if (n > 0) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat / n, lng / n)));
		}
	}
}
