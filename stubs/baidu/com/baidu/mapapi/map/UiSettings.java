// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean overlooking = true;

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlooking = enabled;
	}

	public boolean isOverlookingGesturesEnabled() {
		return overlooking;
	}
}
