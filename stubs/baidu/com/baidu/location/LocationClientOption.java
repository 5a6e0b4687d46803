// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setCoorType(String type) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setProdName(String name) {
	}

	/** Milliseconds between reports; under 1000 reports once. */
	public void setScanSpan(int span) {
		scanSpan = span;
	}
}
