/*
 * Shows a Baidu map that lets the user pick a nearby point of interest and hand it back to the
 * calling screen. In onResume the location client starts; the first fix centres the map and asks
 * mGeoCoder for a reverse geocode, and each finished pan asks again for the new map centre. The
 * reverse-geocode listener refills baidu_list, which feeds the list view, and shows the address in
 * an info window. Tapping a row finishes the activity with that row's POI, using a result code
 * chosen by the "type" extra.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalretra.plambus.adapter.AddressBaiduAdapter;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends Activity
{
	private static final String TAG = "MapActivity";
	/**
	 * The only geocoder this class creates. Both the location listener and the map-status listener
	 * send reverse-geocode requests through it, and UserOnGetGeoCoderResultListener receives every
	 * result.
	 */
	private GeoCoder mGeoCoder = null;

	private GeoCoder nGeoCoder = null;

	private LocationClient mLocClient;

	private InfoWindow mInfoWindow;

	private BaiduMap mBaiduMap;

	private UiSettings mUiSettings;

	private MapView mMapView;

	private ImageView map_back;

	private ListView map_listview;

	private View mInfoWindowView;

	private AddressBaiduAdapter addressBaiduAdapter;

	/**
	 * Backs the adapter and is indexed by row position on tap. The same instance is cleared and
	 * refilled on each result, so notifyDataSetChanged alone refreshes the list.
	 */
	private ArrayList<PoiInfo> baidu_list;

	private ImageView map_sign;

	private String mAddressName;

	private String city;

	private MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Only the first fix moves the camera. Later fixes, every 2000 ms, just move the location dot,
	 * so they do not undo the user's panning. It is never reset, so resuming does not re-centre
	 * the map.
	 */
	private boolean mIsFirstLoc = true;

	/**
	 * Start from the "lat"/"lng" extras (0 if absent), then are overwritten by the first fix and
	 * by each reverse-geocode result.
	 */
	private double mLat = 0;
	private double mLng = 0;

	/**
	 * Selects the result code in the row-click handler. The default -1, or any value outside 1..6,
	 * makes taps do nothing.
	 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must run before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map);
		type = getIntent().getIntExtra("type", -1);
		getPassedLatLng();
		map_sign = (ImageView) findViewById(R.id.map_sign);
		map_back = (ImageView) findViewById(R.id.map_back);
		map_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		mMapView = (MapView) findViewById(R.id.baidu_map);
		map_listview = (ListView) findViewById(R.id.map_listview);
		map_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				// Codes by type: 1 gives 600 and 2 gives 601, and these store the coordinates in
				// static Utils fields. Types 3 to 6 give 305 to 308 and put "lat"/"lng" extras
				// instead. For example, type 4 with row 2 returns 306 with baidu_list.get(2)'s
				// coordinates. In every case the POI name travels as the intent action, not as an
				// extra.
				if (type == 1)// 起点
				{
					// arg2 is the tapped row, valid only while baidu_list matches what the adapter
					// shows.
					LatLng latlng = baidu_list.get(arg2).location;
					Utils.fromLat = latlng.latitude;
					Utils.fromLng = latlng.longitude;
					Intent data = new Intent();
					data.setAction(baidu_list.get(arg2).name);
					setResult(600, data);
					finish();
				} else if (type == 2)// 终点
				{
					LatLng latlng = baidu_list.get(arg2).location;
					Utils.destLat = latlng.latitude;
					Utils.destLng = latlng.longitude;
					Intent data = new Intent();
					data.setAction(baidu_list.get(arg2).name);
					setResult(601, data);
					finish();
				} else if (type == 3)
				{
					LatLng latlng = baidu_list.get(arg2).location;
					Intent data = new Intent();
					data.putExtra("lat", latlng.latitude);
					data.putExtra("lng", latlng.longitude);
					data.setAction(baidu_list.get(arg2).name);
					setResult(305, data);
					finish();
				} else if (type == 4)
				{
					LatLng latlng = baidu_list.get(arg2).location;
					Intent data = new Intent();
					data.putExtra("lat", latlng.latitude);
					data.putExtra("lng", latlng.longitude);
					data.setAction(baidu_list.get(arg2).name);
					setResult(306, data);
					finish();
				} else if (type == 5)
				{
					LatLng latlng = baidu_list.get(arg2).location;
					Intent data = new Intent();
					data.putExtra("lat", latlng.latitude);
					data.putExtra("lng", latlng.longitude);
					data.setAction(baidu_list.get(arg2).name);
					setResult(307, data);
					finish();
				} else if (type == 6)
				{
					LatLng latlng = baidu_list.get(arg2).location;
					Intent data = new Intent();
					data.putExtra("lat", latlng.latitude);
					data.putExtra("lng", latlng.longitude);
					data.setAction(baidu_list.get(arg2).name);
					setResult(308, data);
					finish();
				}

			}
		});
		mBaiduMap = mMapView.getMap();

		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener()
		{
			@Override
			public void onTouch(MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_UP:

					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_DOWN:

					break;
				}

			}
		});
		// Inflated once without a parent and reused by every info window; tapping it hides the
		// window.
		mInfoWindowView = LayoutInflater.from(this).inflate(
				R.layout.info_window_layout, null);
		mInfoWindowView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mBaiduMap.hideInfoWindow();
			}
		});
		// The geocoder must exist before the status listener is registered and before onResume
		// starts location callbacks, because both call mGeoCoder.
		initGeoCoder();
		initBaiduMapConfig();
	}

	private void initBaiduMapConfig()
	{
		mBaiduMap
				.setOnMapStatusChangeListener(new MapStatusChangeListener());
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);

		BaiduMapOptions mapOption = new BaiduMapOptions();
		mapOption.zoomControlsEnabled(false);// 缩放组件
	}

	private void initGeoCoder()
	{
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder
				.setOnGetGeoCodeResultListener(new UserOnGetGeoCoderResultListener());

	}

	/**
	 * Places the location marker at the given point with fixed accuracy and direction of 100
	 * rather than values from a real fix.
	 */
	private void setMapPosition(LatLng latlng)
	{
		mBaiduMap.setMyLocationEnabled(true);

		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(100)
				.direction(100)
				.latitude(latlng.latitude)
				.longitude(latlng.longitude)
				.build();
		mBaiduMap.setMyLocationData(locData);
	}

	private void getPassedLatLng()
	{
		Intent intent = getIntent();
		mLat = intent.getDoubleExtra("lat", 0);
		mLng = intent.getDoubleExtra("lng", 0);
	}

	@Override
	protected void onPause()
	{
		// Location updates run only in the foreground; onResume restarts them through
		// initLocation.
		pauseLocation();
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("MapActivity");
	}

	@Override
	protected void onResume()
	{

		mMapView.onResume();
		initLocation();
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MapActivity");
	}

	@Override
	protected void onDestroy()
	{
		// mLocClient is non-null here because onResume has already run. Setting mMapView to null
		// makes late location callbacks return early.
		pauseLocation();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();

	}

	/**
	 * Assumes initLocation has already created mLocClient; otherwise stop() would throw a
	 * NullPointerException.
	 */
	private void pauseLocation()
	{
		LogUtil.d(TAG, "pauseLocation");
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
	}

	private void initLocation()
	{
		LogUtil.e(TAG, "initLocation");
		mBaiduMap.setMyLocationEnabled(true);
		// The client and its listener are created and registered once. Options are rebuilt and
		// start is called on every resume.
		if (mLocClient == null)
		{
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll gives latitude and longitude in Baidu's datum, matching the map and geocoder. The
		// 2000 ms scan span requests a fix every two seconds.
		option.setCoorType("bd09ll");
		option.setScanSpan(2000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener
	{

		@Override
		public void onMapStatusChange(MapStatus mapStatus)
		{
			// The info window is anchored to the old centre, so it is hidden while the map moves.
			mBaiduMap.hideInfoWindow();
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus)
		{
			LogUtil.d(TAG, "nMapStatusChangeFinish");
			// The centre of the visible bounds after a pan is the point that gets
			// reverse-geocoded.
			LatLng sss = mapStatus.bound.getCenter();
			LogUtil.d(TAG, "pos = " + sss.toString());
			LatLng ptCenter = new LatLng(sss.latitude, sss.longitude);
			mGeoCoder
					.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

		}

		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus)
		{
			mBaiduMap.hideInfoWindow();
		}

	}

	public class MyLocationListenner implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// Drops fixes that arrive after onDestroy has cleared mMapView.
			if (location == null || mMapView == null) return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (mIsFirstLoc)
			{
				mIsFirstLoc = false;

				mLat = location.getLatitude();
				mLng = location.getLongitude();

				LatLng latlng = new LatLng(mLat, mLng);
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(latlng);
				mBaiduMap.animateMapStatus(u);
				mGeoCoder
						.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
			}
		}

		public void onReceivePoi(BDLocation poiLocation)
		{

		}
	}

	/**
	 * Fills the POI list and the info window from reverse geocoding results.
	 */
	class UserOnGetGeoCoderResultListener implements
			OnGetGeoCoderResultListener
	{

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result)
		{
			LogUtil.e(TAG, "onGetGeoCodeResult");
			// Clears all overlays, then jumps without animation to the forward-geocoded location.
			mBaiduMap.clear();

			LogUtil.e(TAG, "latitude = " + result.getLocation().latitude);
			LogUtil.e(TAG, "longitude = " + result.getLocation().longitude);

			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(result.getLocation()));

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
		{

			// Any exception is only logged, leaving the list and the info window as they were.
			try
			{
				LogUtil.e(TAG, "onGetReverseGeoCodeResult");
				// On a missing or failed result, a toast is shown and the list keeps its previous
				// entries.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
				{
					ToastUtil.ToastShort(MapActivity.this, "抱歉，未能找到结果");
				} else
				{

					ReverseGeoCodeResult.AddressComponent ac = result.getAddressDetail();
					city = ac.city;

					List<PoiInfo> list = result.getPoiList();
					for (int i = 0; i < list.size(); i++)
					{
					}

					// An empty POI list leaves baidu_list holding the previous centre's POIs,
					// while the address and info window still update below.
					if (list != null && list.size() > 0)
					{
						if (baidu_list == null)
						{
							baidu_list = new ArrayList<PoiInfo>();
							baidu_list.addAll(list);
						} else
						{
							baidu_list.clear();
							baidu_list.addAll(list);
						}

						// The adapter is created once around the same baidu_list instance; later
						// results only mutate that list.
						if (addressBaiduAdapter == null)
						{
							addressBaiduAdapter = new AddressBaiduAdapter(
									MapActivity.this);
							addressBaiduAdapter
									.setdata(baidu_list);
							map_listview.setAdapter(addressBaiduAdapter);
						}
					}
					if (addressBaiduAdapter != null)
					{
						addressBaiduAdapter.notifyDataSetChanged();
					}
					// Joins city, street and street number with no separators; Java string
					// concatenation turns a null part into the text "null".
					mAddressName = ac.city + ac.street + ac.streetNumber;
					LogUtil.e(TAG, "address = " + mAddressName);

					LatLng latlng = result.getLocation();
					mLat = latlng.latitude;
					mLng = latlng.longitude;

					TextView tv = (TextView) mInfoWindowView.findViewById(R.id.address_cn_name);
					tv.setText(mAddressName);

					// The window is shown only for a non-empty address, but the text view is
					// updated either way.
					if (mAddressName != null
							&& !"".equals(mAddressName))
					{
						// The -90 y offset shifts the window above the anchor point so it does not
						// cover the location.
						mInfoWindow = new InfoWindow(mInfoWindowView,
								latlng, -90);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}

				}
			} catch (Exception e)
			{
				LogUtil.e(TAG, e.toString());
			}

		}
	}

}
