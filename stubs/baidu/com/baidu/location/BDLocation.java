// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Metres of accuracy. */
	public float getRadius() {
		return 30f;
	}
}
