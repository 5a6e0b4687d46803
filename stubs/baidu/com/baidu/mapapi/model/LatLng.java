// Stand-in for the map SDK's LatLng (com.baidu.mapapi.model): a point in degrees.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** Metres between two points on the earth's surface. */
	public static double distance(LatLng a, LatLng b) {
		double r = 6371000, p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
		double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * r * Math.asin(Math.sqrt(h));
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
