// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Something put on the map; BaiduMap keeps it until it is removed or the map is cleared. */
public class Overlay {
	BaiduMap map;
	int zIndex;
	Bundle extraInfo;

	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map = null;
		}
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
