// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
// There are no offline maps to download here: it knows no city and holds none.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_NEW_OFFLINE = 6;

	public boolean init(MKOfflineMapListener listener) {
		return true;
	}

	public int importOfflineData() {
		return 0;
	}

	public ArrayList<MKOLSearchRecord> searchCity(String city) {
		return new ArrayList<MKOLSearchRecord>();
	}

	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return null;
	}

	public MKOLUpdateElement getUpdateInfo(int cityId) {
		return null;
	}

	public boolean start(int cityId) {
		return false;
	}

	public boolean pause(int cityId) {
		return false;
	}

	public boolean remove(int cityId) {
		return false;
	}

	public void destroy() {
	}
}
