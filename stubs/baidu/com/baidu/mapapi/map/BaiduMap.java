// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Keeps what it is given: overlays, the info window, the location shown, the status. */
public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus status = new MapStatus(new LatLng(LocationClient.current().getLatitude(),
			LocationClient.current().getLongitude()), 12);
	private InfoWindow infoWindow;
	private MyLocationData locationData;
	private boolean myLocationEnabled;
	private OnMapStatusChangeListener statusListener;
	private OnMapTouchListener touchListener;
	private OnMarkerClickListener markerListener;

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public void clear() {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.map = null;
		}
		overlays.clear();
		infoWindow = null;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** Moves the map; a status listener hears it start, change and finish, as after a drag. */
	public void setMapStatus(MapStatusUpdate update) {
		status = update.apply(status);
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationEnabled ? locationData : null;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	/** A tap on a marker, as the user would make it. */
	public boolean clickMarker(Marker marker) {
		return markerListener != null && markerListener.onMarkerClick(marker);
	}

	public void touch(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
	}
}
