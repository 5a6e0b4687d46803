// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
	boolean zoomControls = true;

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
		return this;
	}
}
