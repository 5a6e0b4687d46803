/*
 * A map screen for picking a place and returning it to the calling screen. The location client
 * centers the map once, on its first fix, and reverse-geocodes that point. After that, each
 * finished pan reverse-geocodes the new center when the first tab is selected, or runs a nearby
 * POI search when another tab is. The results fill the tab pages. Typing in the search box
 * switches to a list of city-wide keyword results, paged in as the list is scrolled. Tapping an
 * entry finishes the screen with the place name as the intent action and a result code picked by
 * the "type" extra.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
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
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dalretra.plambus.adapter.AddressBaiduAdapter1;
import com.dalretra.plambus.slidingtablayout.PagerItem4;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.view.MyImageView1;
import com.dalretra.plambus.view.MyImageViewLayout;
import com.dalretra.plambus.view.OnChangeTab;
import com.dalretra.plambus.view.SlidingTabLayout;
import com.dalretra.plambus.view.SlidingTabLayout.TabItemName;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives POI search results, tab changes from SlidingTabLayout and edits of the search box.
 * Fields such as load_Index, ptCenter and baidu_list are shared between these callbacks.
 */
public class MapActivity2 extends FragmentActivity implements
		OnGetPoiSearchResultListener, OnChangeTab, TextWatcher {
	private MapView mMapView;
	private static final String TAG = "MapActivity1";
	private UiSettings mUiSettings;
	private LocationClient mLocClient;
	private BaiduMap mBaiduMap;
	private GeoCoder mGeoCoder = null;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Only the first location fix moves the map and starts a reverse-geocode; later fixes just
	 * update the location dot.
	 */
	private boolean mIsFirstLoc = true;
	/**
	 * Starts from the intent extras, with 0 when they are absent. It is overwritten by the first
	 * fix and by each reverse-geocode result.
	 */
	private double mLat = 0;
	private double mLng = 0;
	/**
	 * Comes from the "type" extra. Values 1 to 6 choose how a tapped list entry is returned; any
	 * other value makes a tap do nothing.
	 */
	private int type = -1;
	private String mAddressName;
	private MyImageView1 map_sign;
	private float y;
	private EditText map1_search;
	private ListView map_listview;
	private TextView search_cencle;
	/**
	 * Backs the keyword-result list and is indexed by position when an entry is tapped. Once
	 * created it is only cleared and appended to, never replaced.
	 */
	private ArrayList<PoiInfo> baidu_list;
	private AddressBaiduAdapter1 addressBaiduAdapter;
	private ImageView map_back;
	private RelativeLayout map_layout;
	private RelativeLayout viewpage_layout;
	private ViewPagerAdapter viewPagerAdapter;
	private ViewPager mViewPager;
	private List<PagerItem4> mTab = new ArrayList<PagerItem4>();
	private SlidingTabLayout mTabLayout;
	private ImageView map_detele;
	private PagerItem4 item1;
	private PagerItem4 item2;
	private PagerItem4 item3;
	private PagerItem4 item4;
	private GeoCoder nGeoCoder = null;
	private PoiSearch mPoiSearch = null;
	/**
	 * Page number for the next city keyword request. It is reset to 0 by a new keyword, a tab
	 * change, a finished pan, a reverse-geocode result and any POI result that arrives while the
	 * list is hidden.
	 */
	private int load_Index = 0;
	private long lastClick;
	/**
	 * Current map center, set when a pan finishes and by geocode results. Nearby searches and
	 * tab-change reverse-geocodes run from it, and nothing is requested while it is still null.
	 */
	private LatLng ptCenter;
	private String city;
	private int item_page = 0;
	private InfoWindow mInfoWindow;
	private View mInfoWindowView;
	/**
	 * True while slideview's animation runs. During that time, map touches leave myImageViewLayout
	 * where it is.
	 */
	private boolean isAnima = false;

	/**
	 * Message 0 scrolls the layout back by 50 px. It is posted 200 ms after a map touch is
	 * released, which undoes the +50 px scroll made on touch down.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				myImageViewLayout.smoothScrollBy(0, -50);
				break;

			default:
				break;
			}
		};
	};
	private MyImageViewLayout myImageViewLayout;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Android requires window features to be requested before setContentView, or the call
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map1);
		// Read before the pager items are built, because each PagerItem4 is constructed with it.
		type = getIntent().getIntExtra("type", -1);
		getPassedLatLng();
		mPoiSearch = PoiSearch.newInstance();
		// Both the city keyword search and the nearby search report here. onGetPoiResult tells
		// them apart by whether the result list is visible.
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		mViewPager=(ViewPager) findViewById(R.id.id_view_pager);
		
		mTabLayout = (SlidingTabLayout) findViewById(R.id.id_tab);
		mTabLayout.setOnChangeTab(this);

		// Tab position 0 to 3 maps to item1 to item4 in onGetPoiResult's switch. Reverse-geocode
		// results always go to item1.
		item1 = new PagerItem4("全部", "FirstPager", type);
		item2 = new PagerItem4("写字楼", "SecondPager", type);
		item3 = new PagerItem4("小区", "ThirdPager", type);
		item4 = new PagerItem4("学校", "FourthPager", type);
		
		mTab.add(item1);
		mTab.add(item2);
		mTab.add(item3);
		mTab.add(item4);
		// The adapter reads mTab for its count and titles, so the tabs must be added before it is
		// attached.
		viewPagerAdapter=new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(viewPagerAdapter);
		mTabLayout.setViewPager(mViewPager);
		search_cencle = (TextView) findViewById(R.id.search_cencle);
		map1_search = (EditText) findViewById(R.id.map1_search);
		map_detele = (ImageView) findViewById(R.id.map_detele);
		map_layout = (RelativeLayout) findViewById(R.id.map_layout);
		viewpage_layout = (RelativeLayout) findViewById(R.id.viewpage_layout);
		myImageViewLayout = (MyImageViewLayout) findViewById(R.id.myImageViewLayout);
		// Cancel returns to map mode, empties the box, drops focus and hides the keyboard.
		search_cencle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				map_listview.setVisibility(View.GONE);
				map_layout.setVisibility(View.VISIBLE);
				viewpage_layout.setVisibility(View.VISIBLE);
				// Emptying the box runs onTextChanged with "", which only hides the clear button
				// and sends no request.
				map1_search.setText("");
				map_layout.setAlpha(1f);
				viewpage_layout.setAlpha(1f);
				map1_search.clearFocus();
				// peekDecorView gives null before the window's decor exists, so the keyboard is
				// hidden only when there is a window token to use.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);

				}
			}
		});
		map_detele.setVisibility(View.GONE);
		map_detele.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map1_search.setText("");

			}
		});
		map1_search.addTextChangedListener(this);
		// Focus in the box switches to list mode by hiding the map and the tab pages; losing focus
		// switches back.
		map1_search.setOnFocusChangeListener(new OnFocusChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					map_listview.setVisibility(View.VISIBLE);
					map_layout.setVisibility(View.GONE);
					viewpage_layout.setVisibility(View.GONE);
				} else {
					map_listview.setVisibility(View.GONE);
					map_layout.setVisibility(View.VISIBLE);
					viewpage_layout.setVisibility(View.VISIBLE);
				}

			}
		});
		map_sign = (MyImageView1) findViewById(R.id.map_sign);
		y = map_sign.getY();
		map_back = (ImageView) findViewById(R.id.map1_back);
		map_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.baidu_map);
		map_listview = (ListView) findViewById(R.id.map1_listview);
		map_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the caller's type decides where the picked place is returned
				if (type == 1) {
					// Types 1 and 2 store the coordinates in static Utils fields and return only
					// the name, with codes 600 and 601.
					LatLng latlng = baidu_list.get(position).location;
					Utils.fromLat = latlng.latitude;
					Utils.fromLng = latlng.longitude;
					Intent data = new Intent();
					data.setAction(baidu_list.get(position).name);
					setResult(600, data);
					finish();
				} else if (type == 2) {
					LatLng latlng = baidu_list.get(position).location;
					Utils.destLat = latlng.latitude;
					Utils.destLng = latlng.longitude;
					Intent data = new Intent();
					data.setAction(baidu_list.get(position).name);
					setResult(601, data);
					finish();
				} else if (type == 3) {
					// Types 3 to 6 put the coordinates in "lat"/"lng" extras, with codes 305 to
					// 308.
					LatLng latlng = baidu_list.get(position).location;
					Intent data = new Intent();
					data.putExtra("lat", latlng.latitude);
					data.putExtra("lng", latlng.longitude);
					data.setAction(baidu_list.get(position).name);
					setResult(305, data);
					finish();
				} else if (type == 4) {
					LatLng latlng = baidu_list.get(position).location;
					Intent data = new Intent();
					data.putExtra("lat", latlng.latitude);
					data.putExtra("lng", latlng.longitude);
					data.setAction(baidu_list.get(position).name);
					setResult(306, data);
					finish();
				} else if (type == 5) {
					LatLng latlng = baidu_list.get(position).location;
					Intent data = new Intent();
					data.putExtra("lat", latlng.latitude);
					data.putExtra("lng", latlng.longitude);
					data.setAction(baidu_list.get(position).name);
					setResult(307, data);
					finish();
				} else if (type == 6) {
					LatLng latlng = baidu_list.get(position).location;
					Intent data = new Intent();
					data.putExtra("lat", latlng.latitude);
					data.putExtra("lng", latlng.longitude);
					data.setAction(baidu_list.get(position).name);
					setResult(308, data);
					finish();
				}

			}
		});
		mBaiduMap = mMapView.getMap();
		// A press scrolls the overlay layout by 50 px and a release schedules the reverse scroll.
		// Both steps are skipped while isAnima is set.
		mBaiduMap.setOnMapTouchListener(new OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_OUTSIDE:
					break;
				case MotionEvent.ACTION_DOWN:
					if(!isAnima)
					myImageViewLayout.smoothScrollBy(0, 50);

					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					if(!isAnima)
					handler.sendEmptyMessageDelayed(0, 200);
					break;
				}
			}

		});
		// The info-window view is inflated once, and tapping it hides the map's info window.
		mInfoWindowView = LayoutInflater.from(this).inflate(
				R.layout.info_window_layout, null);
		mInfoWindowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mBaiduMap.hideInfoWindow();
			}
		});
		// The geocoder has to exist before location updates begin in onResume, because the first
		// fix calls mGeoCoder.reverseGeoCode.
		initGeoCoder();
		initBaiduMapConfig();

		
}

	/**
	 * Moves map_sign vertically from startY to endY over 300 ms with an overshoot. isAnima stays
	 * set until onAnimationEnd runs.
	 */
	public void slideview(float startY, float endY) {
		isAnima=true;
		TranslateAnimation  animation = new TranslateAnimation(0, 0, startY, endY);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(300);
		animation.setStartOffset(0);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// A TranslateAnimation moves only the drawing, so getTop still gives the old
				// layout top. The new margin top is that value minus 25; for example, a top of 300
				// becomes 275.
				int left = map_sign.getLeft();
				int top = map_sign.getTop() - 25;
				int width = map_sign.getWidth();
				int height = map_sign.getHeight();

				LayoutParams params = new RelativeLayout.LayoutParams(
						map_sign.getLayoutParams());
				params.setMargins(left, top, left + width, top + height);
				// The animation is cleared before the new layout params are applied.
				map_sign.clearAnimation();
				map_sign.setLayoutParams(params);
				isAnima=false;

			}

		});
		map_sign.startAnimation(animation);
	}


	/**
	 * Sets zoom level 15, registers the pan handler and turns off overlooking (tilt) gestures.
	 */
	private void initBaiduMapConfig() {
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
		mBaiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener());
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);
		BaiduMapOptions mapOption = new BaiduMapOptions();
		mapOption.zoomControlsEnabled(false);
	}

	private void initGeoCoder() {
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(new UserOnGetGeoCoderResultListener());
	}

	/**
	 * Shows the location dot at the given point, with a fixed accuracy and direction of 100.
	 */
	private void setMapPosition(LatLng latlng) {
		mBaiduMap.setMyLocationEnabled(true);
		MyLocationData locData = new MyLocationData.Builder().accuracy(100)
				.direction(100).latitude(latlng.latitude)
				.longitude(latlng.longitude).build();
		mBaiduMap.setMyLocationData(locData);
	}

	/**
	 * Missing extras default to 0.
	 */
	private void getPassedLatLng() {
		Intent intent = getIntent();
		mLat = intent.getDoubleExtra("lat", 0);
		mLng = intent.getDoubleExtra("lng", 0);
	}

	/**
	 * Location updates stop before the map view pauses. mLocClient already exists here because
	 * onResume created it.
	 */
	protected void onPause() {
		pauseLocation();
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("MapActivity");
	}

	/**
	 * Each resume restarts location updates with a fresh option set. The client and its listener
	 * are created only once.
	 */
	protected void onResume() {
		mMapView.onResume();
		initLocation();
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MapActivity");
	}

	/**
	 * Clearing mMapView makes any fix that arrives after this point be ignored by the location
	 * listener.
	 */
	protected void onDestroy() {
		pauseLocation();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	private void pauseLocation() {
		LogUtil.d(TAG, "pauseLocation");
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
	}

	/**
	 * Uses GPS, bd09ll coordinates and a 2000 ms scan span, so a fix comes about every two seconds
	 * while resumed.
	 */
	private void initLocation() {
		LogUtil.e(TAG, "initLocation");
		mBaiduMap.setMyLocationEnabled(true);
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(2000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Drops empty fixes and fixes that arrive after onDestroy.
			if (location == null || mMapView == null) {
				return;
			}

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			if (mIsFirstLoc) {
				mIsFirstLoc = false;
				mLat = location.getLatitude();
				mLng = location.getLongitude();
				LatLng latlng = new LatLng(mLat, mLng);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
				mBaiduMap.animateMapStatus(u);
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latlng));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A missing result or RESULT_NOT_FOUND is ignored. Any other error code also changes
		// nothing, since only NO_ERROR is handled below.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			ArrayList<PoiInfo> list = (ArrayList<PoiInfo>) result.getAllPoi();
			// A visible list means these are city keyword results; otherwise they come from the
			// nearby search for the tabs.
			if (map_listview.getVisibility() == View.VISIBLE) {

				// load_Index 0 marks the first page of a new keyword, which replaces the list;
				// later pages are appended.
				if (baidu_list == null) {
					baidu_list = new ArrayList<PoiInfo>();
					baidu_list.addAll(list);
				} else if (load_Index == 0) {
					baidu_list.clear();
					baidu_list.addAll(list);
				} else {
					baidu_list.addAll(list);
				}

				// The adapter and scroll listener are set up on the first keyword result only;
				// later results just trigger a notify.
				if (addressBaiduAdapter == null) {
					addressBaiduAdapter = new AddressBaiduAdapter1(this, null);
					addressBaiduAdapter.setdata(baidu_list);
					map_listview.setAdapter(addressBaiduAdapter);
					map_listview.setOnScrollListener(new OnScrollListener());
				}
				// after the first page, request the next one right away
				if (load_Index == 0) {
					// Trace: page 0 arrives, so the index goes 0→1 and page 1 is requested. Page 1
					// arrives and the index goes 1→2. Page 2 is requested only when the list is
					// scrolled to its end.
					load_Index++;
					mPoiSearch.searchInCity(new PoiCitySearchOption()
							.city(Utils.CITY)
							.keyword(map1_search.getText().toString())
							.pageNum(load_Index));

				} else
					load_Index++;

				addressBaiduAdapter.notifyDataSetChanged();

			} else {
				// In map mode the results go to the selected tab's item. An empty list leaves that
				// tab's data unchanged.
				load_Index = 0;
				if (list != null && list.size() > 0) {
					switch (mTabLayout.getmSelectedPosition()) {
					case 0:
						item1.setDate(list);
						break;
					case 1:
						item2.setDate(list);
						break;
					case 2:
						item3.setDate(list);
						break;
					case 3:
						item4.setDate(list);
						break;

					default:
						break;
					}
				}

				viewPagerAdapter.getItem(mTabLayout.getmSelectedPosition());
				viewPagerAdapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * Handles both forward and reverse geocode results.
	 */
	class UserOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// Clears the map's overlays and recenters the map on the geocoded point, which also
			// becomes ptCenter.
			LogUtil.e(TAG, "onGetGeoCodeResult");
			mBaiduMap.clear();
			ptCenter = result.getLocation();
			LogUtil.e(TAG, "latitude = " + result.getLocation().latitude);
			LogUtil.e(TAG, "longitude = " + result.getLocation().longitude);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(result.getLocation()));
		}


		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Any exception thrown while handling the result is caught and logged.
			try {
				LogUtil.e(TAG, "onGetReverseGeoCodeResult");
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					ToastUtil
					.ToastShort(MapActivity2.this, "抱歉，未能找到结果");
					return;
				}
				com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent ac = result
						.getAddressDetail();

				// The address detail's city is stored in the city field.
				city = ac.city;

				ArrayList<PoiInfo> list = (ArrayList<PoiInfo>) result
						.getPoiList();
				// Nearby places from the reverse-geocode go to the first tab only.
				load_Index = 0;
				if (list != null && list.size() > 0) {
					item1.setDate(list);
				}
				
				viewPagerAdapter
						.getItem(mTabLayout.getmSelectedPosition());
				viewPagerAdapter.notifyDataSetChanged();

				for (int i = 0; i < list.size(); i++) {
				}

				// Example: a city, street and number are joined with no separators.
				mAddressName = ac.city + ac.street + ac.streetNumber;

				LogUtil.e(TAG, "address = " + mAddressName);
				// The geocoded point becomes the map center and the current coordinates.
				LatLng latlng = result.getLocation();
				ptCenter = latlng;
				mLat = latlng.latitude;
				mLng = latlng.longitude;
			} catch (Exception e) {
				LogUtil.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Any map movement hides the info window.
	 */
	class MapStatusChangeListener implements OnMapStatusChangeListener {

		@Override
		public void onMapStatusChange(MapStatus arg0) {
			mBaiduMap.hideInfoWindow();
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			LogUtil.d(TAG, "nMapStatusChangeFinish");

			// The center of the visible bounds becomes ptCenter. The first tab is refreshed by
			// reverse-geocoding it; the other tabs by a nearby search.
			LatLng sss = mapStatus.bound.getCenter();
			LogUtil.e(TAG, "pos = " + sss.toString());
			ptCenter = new LatLng(sss.latitude, sss.longitude);
			load_Index = 0;
			if(mTabLayout.getmSelectedPosition()==0&&ptCenter!=null)
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));
			 else
				getBaiduPoi();

		}

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
			mBaiduMap.hideInfoWindow();
		}

	}

	/**
	 * Searches within 2000 m of ptCenter with an empty keyword, always requesting page 1. It does
	 * nothing until a center is known.
	 */
	private void getBaiduPoi() {
		String title = "";
		if (mPoiSearch != null && ptCenter != null) {
			mPoiSearch.searchNearby(new PoiNearbySearchOption()
					.location(ptCenter).keyword(title).radius(2000)
					.pageNum(1));
			
		}

	}

	class OnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: 10 + 8 visible = 18 total means the last row is on screen.
			if ((firstVisibleItem + visibleItemCount == totalItemCount)
					&& totalItemCount > 0) {
				isLastRow = true;
				if (System.currentTimeMillis() - lastClick > 2000)
				{
					lastClick = System.currentTimeMillis();

				}
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// State 0 is idle, so the next page is requested only once scrolling stops at the
			// bottom, using the page number set by the previous result.
			if (isLastRow && scrollState == 0) {
				isLastRow = false;
				mPoiSearch
						.searchInCity(new PoiCitySearchOption()
								.city(Utils.CITY)
								.keyword(map1_search.getText().toString())
								.pageNum(load_Index));
			}

		}

	}

	/**
	 * Set in onScroll when the last row is visible, and cleared when a page request is sent.
	 */
	boolean isLastRow = false;

	/**
	 * Called by SlidingTabLayout when the tab changes. It reads the selected position from the tab
	 * layout rather than pos, and refreshes the same way a finished pan does.
	 */
	public void getChange(int pos) {
		load_Index = 0;
		if(mTabLayout.getmSelectedPosition()==0&&mGeoCoder!=null&&ptCenter!=null)
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(ptCenter));
		else
		getBaiduPoi();
	}
   
	

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// An empty box hides the clear button and sends no request. Every non-empty edit restarts
		// the city search at page 0, on a new search object: the released one no longer answers,
		// so no page of an earlier keyword comes in.
		if ("".equals(arg0.toString())) {
			map_detele.setVisibility(View.GONE);
		} else {
			map_detele.setVisibility(View.VISIBLE);
			load_Index = 0;
			mPoiSearch.destroy();
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(this);
			// The search is limited to Utils.CITY, and its results are handled by onGetPoiResult.
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(Utils.CITY)
					.keyword(map1_search.getText().toString()).pageNum(load_Index));
		}

	}

	/**
	 * Serves one fragment per PagerItem4 in mTab and uses each item's title as its tab name.
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter implements TabItemName {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Item ids equal positions, so FragmentPagerAdapter tags each fragment by its tab index.
		 */
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Fragment getItem(int position) {

			return mTab.get(position).createFragment();
		}


		@Override
		public int getCount() {
			return mTab.size();
		}

		@Override
		public String getTabName(int position) {
			return mTab.get(position).getTitle();
		}

	}

}
