/*
 * Lets the user pick a place on a Baidu map and returns it to the caller. The location client
 * starts in onResume and stops in onPause and onDestroy. Only the first fix centers the map, drops
 * a marker and reverse geocodes. After that, each time the camera stops moving,
 * MapStatusChangeListener reverse geocodes the map center. The reverse-geocode listener is the one
 * place that refills baidu_list, the list adapter and the stored center. A handler message 1 with
 * a list position in arg1 finishes the activity, returning that point's name and coordinates with
 * result code 305.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.talrera.baishan.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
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
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dalretra.plambus.adapter.AddressBaiduAdapter1;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.view.MyImageView1;
import com.dalretra.plambus.view.MyImageViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Serves as its own POI search listener; onCreate registers it with mPoiSearch.
 */
public class MapActivity1 extends FragmentActivity implements OnGetPoiSearchResultListener {
	private static final String TAG = "MapActivity1";
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * 搜索周边地址相关
	 */
	private PoiSearch mPoiSearch = null;
	private GeoCoder mGeoCoder = null;
	private GeoCoder nGeoCoder = null;
	/**
	 * Created with the activity so that initLocation can register this single instance once, even
	 * though onResume runs many times.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	/**
	 * Cleared by the first location callback, so later fixes, which arrive every 2 seconds, no
	 * longer move the map or rerun the lookup.
	 */
	private boolean mIsFirstLoc = true; // 是否首次定位
	private String city;
	/**
	 * These start from the lat and lng extras, or 0 when they are absent. The first fix overwrites
	 * them, and so does every successful reverse geocode.
	 */
	private double mLat = 0;
	private double mLng = 0;
	private ListView map_listview;
	private AddressBaiduAdapter1 addressBaiduAdapter;
	private UiSettings mUiSettings;
	private ImageView map_back;
	/**
	 * Last known map center, set when the camera stops and when a geocode or reverse-geocode
	 * result arrives.
	 */
	private LatLng ptCenter;
	/**
	 * Points of interest from the latest successful reverse geocode. The handler indexes it by
	 * msg.arg1, so it must be filled before a message 1 arrives.
	 */
	private ArrayList<PoiInfo> baidu_list;
	private int type = -1;
	private MyImageViewLayout myImageViewLayout;
	private String mAddressName;
	private MyImageView1 map_sign;
	private float y;
	private int load_Index = 0;
	private InfoWindow mInfoWindow;
	private int item_page = 0;
	/**
	 * Intent extra that chooses the pin image ("from", "to", "setting_home" or "setting_office")
	 * and is also handed to the adapter.
	 */
	private String action;
	private boolean isAnima = false;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Android requires requestWindowFeature before setContentView; calling it after content is
		// added throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map1);
		action = getIntent().getStringExtra("action");
		getPassedLatLng();
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		map_back = (ImageView) findViewById(R.id.map1_back);
		map_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

		myImageViewLayout = (MyImageViewLayout) findViewById(R.id.myImageViewLayout);
		map_sign = (MyImageView1) findViewById(R.id.map_sign);
		y = map_sign.getY();
		// Any other action value keeps the image set in the layout.
		if(action.equals("from")){
			map_sign.setImageResource(R.drawable.icon_st);
		}else if(action.equals("to")){
			map_sign.setImageResource(R.drawable.icon_en);	
		}else if(action.equals("setting_home")){
			map_sign.setImageResource(R.drawable.sign_map);
		}else if(action.equals("setting_office")){
			map_sign.setImageResource(R.drawable.sign_map);
		}
		mMapView = (MapView) findViewById(R.id.baidu_map);
		map_listview = (ListView) findViewById(R.id.map1_listview);

		map_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
		});

		mBaiduMap = mMapView.getMap();
		// Pressing the map slides the pin layout by 50. Releasing posts message 0, which slides it
		// back by -50 after 200 ms, so each press and release nets to zero.
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent arg0) {
                switch (arg0.getAction()) {
					case MotionEvent.ACTION_DOWN:
                        myImageViewLayout.smoothScrollBy(0, 50);
						break;
					case MotionEvent.ACTION_UP:
                        handler.sendEmptyMessageDelayed(0, 200);
						break;
					default:
						break;
				}
            }
        });

		// The adapter receives the handler, so it can post message 1 with a chosen list position.
		addressBaiduAdapter = new AddressBaiduAdapter1(MapActivity1.this, handler);
		addressBaiduAdapter.setAction(action);
		// The geocoder is created first because the status-change listener registered in
		// initBaiduMapConfig calls mGeoCoder.
		initGeoCoder();
		initBaiduMapConfig();
	}

	/**
	 * Zooms to level 15, routes camera changes to MapStatusChangeListener and turns off the tilt
	 * gesture.
	 */
	private void initBaiduMapConfig() {
		/**
		 *  初始化地图
		 */
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
		mBaiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener());

		/**
		 *  获取地图控制器
		 */
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);

		/**
		 *  隐藏缩放控件
		 */
		BaiduMapOptions mapOption = new BaiduMapOptions();
		mapOption.zoomControlsEnabled(false);
	}

	/**
	 * One geocoder serves both the first-fix lookup and every camera-stop lookup, and all its
	 * results go to UserOnGetGeoCoderResultListener.
	 */
	private void initGeoCoder() {
		/**
		 * 初始化搜索模块
		 */
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(new UserOnGetGeoCoderResultListener());
	}

	/**
	 * 设置当前位置
	 * @param latlng
	 */
	@SuppressWarnings("deprecation")
	private void setMapPosition(LatLng latlng){
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位数据
		MyLocationData locData = new MyLocationData.Builder().accuracy(100.0f).direction(100.0f).latitude(latlng.latitude).longitude(latlng.longitude).build();
		mBaiduMap.setMyLocationData(locData);
	}

	/**
	 * 获取传进来的经纬度
	 */
	private void getPassedLatLng(){
		// Missing extras default to 0.
		Intent intent = getIntent();
		mLat = intent.getDoubleExtra("lat", 0);
		mLng = intent.getDoubleExtra("lng", 0);
	}

	@Override
	protected void onPause() {
		pauseLocation();
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this); 
		MobclickAgent.onPageEnd(TAG);


	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		initLocation();
		super.onResume();
		MobclickAgent.onResume(this); 
		MobclickAgent.onPageStart(TAG);

	}

	@Override
	protected void onDestroy() {
		pauseLocation();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();

	}

	private long lastClick;

	/**
	 * Called from onPause and onDestroy. It relies on initLocation in onResume having created
	 * mLocClient.
	 */
	private void pauseLocation(){
		LogUtil.d(TAG, "pauseLocation");
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
	}

	//定位SDK监听函数
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Once onDestroy has set mMapView to null, late callbacks return here without touching
			// the map.
			if (location == null || mMapView == null)
				return;
			// Only the first fix gets past this check. It also stores the position in the static
			// Utils.latlng.
			if(mIsFirstLoc == true){
				mIsFirstLoc = false;
				mLat = location.getLatitude();
				mLng = location.getLongitude();
				Utils.latlng = new LatLng(mLat, mLng);
				LatLng latlng = new LatLng(mLat, mLng);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
				mBaiduMap.animateMapStatus(u);
				// clear drops earlier overlays, so this bdMe marker is the only one left on the
				// map.
				mBaiduMap.clear();
				OverlayOptions ooF = new MarkerOptions().position(new LatLng(mLat, mLng)).icon(bdMe).zIndex(9).draggable(true).title("1001");
				mBaiduMap.addOverlay(ooF);
				// Reverse geocoding the fix fills the address list before the user has moved the
				// map.
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 百度地理编码结果监听
	 */
	class UserOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener{

		/**
		 * Recenters the map on a forward-geocode result. The clear call also removes the location
		 * marker.
		 */
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			LogUtil.e(TAG, "onGetGeoCodeResult");
			mBaiduMap.clear();
			ptCenter = result.getLocation();
			LogUtil.e(TAG, "latitude = " + result.getLocation().latitude);
			LogUtil.e(TAG, "longitude = " + result.getLocation().longitude);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		}
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result){
			// Any exception while reading the result is only logged, leaving the previous list and
			// center in place.
			try {
				LogUtil.e(TAG, "onGetReverseGeoCodeResult");
				// On failure the user sees a toast and the current list stays.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					ToastUtil.ToastShort(MapActivity1.this, "抱歉，未能找到结果");
				} else {//更新地址列表
					ReverseGeoCodeResult.AddressComponent ac = result.getAddressDetail();
					city = ac.city;
					baidu_list = (ArrayList<PoiInfo>) result.getPoiList();

					addressBaiduAdapter.setdata(baidu_list);
					// Setting the adapter again redraws the list from the new data and scrolls it
					// back to the top.
					map_listview.setAdapter(addressBaiduAdapter);
					
					// The parts are joined without separators: city "A", street "B" and number
					// "12" give "AB12". The value is only logged.
					mAddressName = new StringBuilder().append(ac.city).append(ac.street).append(ac.streetNumber).toString();
					LogUtil.e(TAG, "address = " + mAddressName); 

					// The geocoded point becomes the stored center and the mLat/mLng pair.
					LatLng latlng = result.getLocation();
					ptCenter = latlng;
					mLat = latlng.latitude;
					mLng = latlng.longitude;
				}
			} catch (Exception e) {
				LogUtil.e(TAG, e.toString());
			}

		}
	}

	/**
	 * Runs on every onResume. The client is built and the listener registered only once, but the
	 * options are rebuilt and start is called each time. "bd09ll" asks for Baidu lat/lng
	 * coordinates, the ones the map uses, and a scan span of 2000 ms requests a fix every 2
	 * seconds.
	 */
	private void initLocation(){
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

	class OnScrollListener implements AbsListView.OnScrollListener {



		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				isLastRow = true;
				if (System.currentTimeMillis() - lastClick > 2000) {  
					lastClick = System.currentTimeMillis();  


				} 
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
				isLastRow = false;


			}

		}

	}

	boolean isLastRow = false;
	/**
	 * Hides any info window while the camera moves. When the camera stops, the center is reverse
	 * geocoded, which is how the list follows the user's panning and zooming.
	 */
	class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener
	{
		@Override
		public void onMapStatusChange(MapStatus status)
		{
			mBaiduMap.hideInfoWindow();
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus)
		{
			//地图变化完毕事件
			LogUtil.d(TAG, "nMapStatusChangeFinish");
			// The center of the visible bounds is the point under the fixed pin.
			LatLng sss = mapStatus.bound.getCenter();
			ptCenter = new LatLng(sss.latitude, sss.longitude);
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		}

		@Override
		public void onMapStatusChangeStart(MapStatus status)

		{
			//地图开始变化
			mBaiduMap.hideInfoWindow();
		}
	}

	/**
	 * Icon for the marker placed at the first location fix.
	 */
	BitmapDescriptor bdMe = BitmapDescriptorFactory.fromResource(R.drawable.my_lacation);

	/**
	 * Made on the thread that builds the activity, so messages are handled there. The delayed
	 * scroll for message 0 therefore runs on that thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				myImageViewLayout.smoothScrollBy(0, -50);
				break;
			// arg1 must be a valid index into the current baidu_list.
			case 1:
				int p = msg.arg1;
				LatLng latlng = baidu_list.get(p).location;
				Intent data = new Intent();
				// The point's name travels as the intent action, and its coordinates travel as the
				// lat and lng double extras.
				data.setAction(baidu_list.get(p).name);
				data.putExtra("lat", latlng.latitude);
				data.putExtra("lng", latlng.longitude);
				// Result code 305 is what the caller receives in onActivityResult along with this
				// intent.
				setResult(305, data);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		Log.e(TAG, "---xdy---- result:" + arg0.error);

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		Log.e(TAG, "---xdy---- result:" + result.error);
		// On success only the number of points is logged. RESULT_NOT_FOUND and other errors are
		// ignored.
		if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {   
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {   

				ArrayList<PoiInfo> list = (ArrayList<PoiInfo>) result.getAllPoi();

				Log.e(TAG, "---xdy---- list:" + list.size());
			}   
		}   
	}

	private void getBaiduPoi(){
		String title = "餐厅";
		Log.e(TAG, "---xdy---- mPoiSearch:" + mPoiSearch);
		Log.e(TAG, "---xdy---- ptCenter:" + ptCenter.latitude);
		Log.e(TAG, "---xdy---- ptCenter:" + ptCenter.longitude);
		if (mPoiSearch != null && ptCenter != null) {
			mPoiSearch.searchNearby(new PoiNearbySearchOption().location(ptCenter)   
			.keyword(title)   
			.radius(2000)   
			.pageNum(1));   
		}   
	} 

}
