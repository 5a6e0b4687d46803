// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
// It reports the place that the system property plambus.location gives as "lat,lng", by default a
// site of the stand-in server's data.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final String LOCATION_PROPERTY = "plambus.location";
	private static final String DEFAULT_LOCATION = "41.9430,126.4270";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = current();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	/** The place the setting gives. */
	public static BDLocation current() {
		String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
		return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		handler.removeCallbacks(report);
		handler.post(report);
		return 0;
	}
}
