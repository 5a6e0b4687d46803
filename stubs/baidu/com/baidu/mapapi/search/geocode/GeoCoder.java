// Stand-in for the Baidu map SDK (no renderer, device or search service here): called members only.
// Reverse geocoding answers with the nearest place of the place list and its address parts, and the
// places within two kilometres.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		PoiInfo nearest = PlaceList.nearest(option.location);
		result.location = option.location;
		result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
		result.addressDetail.province = PlaceList.PROVINCE;
		result.addressDetail.city = nearest.city;
		result.addressDetail.district = nearest.district;
		result.addressDetail.street = nearest.street;
		result.addressDetail.streetNumber = nearest.address.substring(nearest.address.indexOf(nearest.street)
				+ nearest.street.length());
		result.poiList = PlaceList.near(option.location, 2000);
		PlaceList.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
