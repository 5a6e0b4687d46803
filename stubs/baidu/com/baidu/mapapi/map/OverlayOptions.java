// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay build();
}
