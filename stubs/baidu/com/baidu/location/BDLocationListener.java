// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
