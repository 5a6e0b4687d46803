// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final View view;
	final BitmapDescriptor bitmap;
	final LatLng position;
	final OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.bitmap = null;
		this.position = position;
		this.listener = null;
	}

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.view = null;
		this.bitmap = bitmap;
		this.position = position;
		this.listener = listener;
	}
}
