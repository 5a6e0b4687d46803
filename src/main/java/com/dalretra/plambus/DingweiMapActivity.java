/*
 * Shows a map of bus stop groups read from the shared static list Utils.site_dingwi_list, with a
 * panel describing one selected station. Two fields choose that station: flag is the group index
 * and site_title is the station name within the group. setInitView fills the station header and
 * line list, setSameListData lists the group's other stations, and initOverlay redraws every map
 * marker; marker taps change flag or site_title and rerun all three. setInitView also starts a
 * handler loop that asks, one line at a time, how many buses are coming, storing each count in the
 * line list. poll_seq tags each loop so replies belonging to an earlier station are dropped.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.dalretra.plambus.adapter.DingweiLinesAdapter;
import com.dalretra.plambus.adapter.DingweiSameSiteAdapter;
import com.dalretra.plambus.bean.SearchHistory;
import com.dalretra.plambus.bean.SiteLine;
import com.dalretra.plambus.bean.Site_site;
import com.dalretra.plambus.interfaces.ComingBusLineCountInterface;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.view.Rotate3dAnimation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 
 * 站点定位
 * 
 */
public class DingweiMapActivity extends Activity {
	private TextView dingwei_title,dw_site_name,dw_site_distance;
	private ImageView dingwei_map_back;
	private ImageView handler_img, zuijin_icon;
	private LinearLayout iv;
	private SlidingDrawer sd;
	private String title="站点定位";
	private ListView gv, same_site_list;
	private TextView map_site;
	private ArrayList<SearchHistory> list;
	private Site_site site;
	private ScrollView gv1;
	private ArrayList<Marker> site_list;
	/**
	 * position comes from the "position" intent extra, and -2 selects single-marker mode. flag
	 * indexes Utils.site_dingwi_list. line_count is the index of the line currently being polled.
	 */
	private int position,flag=0,count=0,distance=0,line_count=0;
	/**
	 * Last zoom level seen; starts at 16 to match initBaiduMapConfig. initOverlay draws the
	 * unselected stations of the chosen group only while this exceeds 17.5.
	 */
	private float zoom=16;
	private DingweiLinesAdapter adapter;
	private ArrayList<SiteLine> line_list;
	private DingweiSameSiteAdapter same_adapter;
	private ArrayList<Site_site> dingwei_list;
	/**
	 * Name of the selected station inside group flag. "A" is the default, and tapping a group's
	 * center marker resets it to "A".
	 */
	private String site_title="A";
	/**
	 * Poll generation counter, bumped by each setInitView and by onDestroy. A reply is forwarded
	 * only if it still carries the current value.
	 */
	private int poll_seq=0;
	// 定位icon
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.click_icon);
	/**
	 * bdB marks the single point in position -2 mode, bdA is the pin over the selected station
	 * once isFirst is false, and bdMe marks Utils.latlng.
	 */
	BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.dingwei_bus_site_s);
	BitmapDescriptor bdC = BitmapDescriptorFactory.fromResource(R.drawable.others_icon);
	BitmapDescriptor bdMe = BitmapDescriptorFactory.fromResource(R.drawable.my_lacation); // 我的位置
	// 地图相关
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private UiSettings mUiSettings;
	private OverlayManager manager;
	// 弹出泡泡图层
	private InfoWindow mInfoWindow;
	private TextView iv_buttom_distance;
	private LinearLayout iv_buttom_layout;
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeMessages(2);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The no-title feature must be requested before setContentView on the next line; the
		// framework rejects it once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题栏
		this.setContentView(R.layout.dingwei_map);
		// "position", "title" and "count" come from the launching intent, each with a default when
		// the extra is absent.
		position=this.getIntent().getIntExtra("position",0);
		title=this.getIntent().getStringExtra("title");
		count=this.getIntent().getIntExtra("count",0);
		dingwei_title=(TextView) this.findViewById(R.id.dingwei_title);
		iv_buttom_layout=(LinearLayout) this.findViewById(R.id.iv_buttom_layout);
		iv_buttom_distance=(TextView) this.findViewById(R.id.iv_buttom_distance);
		dingwei_map_back=(ImageView) this.findViewById(R.id.dingwei_map_back);
		sd = (SlidingDrawer) this.findViewById(R.id.sd);
		gv = (ListView) this.findViewById(R.id.gv);
		gv1 = (ScrollView) this.findViewById(R.id.gv1);
		// Listens only to log when the scroll view reaches its top or bottom; it never consumes
		// touches.
		gv1.setOnTouchListener(new TouchListenerImpl());
		same_site_list=(ListView) this.findViewById(R.id.same_site_list);
		iv = (LinearLayout) this.findViewById(R.id.iv);
		handler_img = (ImageView) this.findViewById(R.id.handler_img);
		zuijin_icon = (ImageView) this.findViewById(R.id.zuijin_icon);
		dw_site_name=(TextView) this.findViewById(R.id.dw_site_name);
		dw_site_distance=(TextView) this.findViewById(R.id.dw_site_distance);
		// Both run before the map exists because they touch only panel views. They expect
		// Utils.site_dingwi_list to already hold an entry at index flag, which is 0 here.
		setInitView();
		setSameListData();
		sd.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
			}
		});
		sd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
			}
		});
		mMapView = (MapView) findViewById(R.id.baidu_map);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// Redraws only when the zoom actually changed, since initOverlay's output depends
				// on zoom and not on panning.
				if(zoom!=arg0.zoom){
					zoom=arg0.zoom;
					initOverlay();
				}
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
		
		dingwei_map_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DingweiMapActivity.this.finish();
			}
		});
		// Sets the initial center and zoom before any overlays are added.
		initBaiduMapConfig();
		// Centers on the "lat"/"lng" extras (each -1 if missing) and drops one bdB marker. Its
		// extra info has flag -1 but no "bus" key, so the click listener ignores it.
		if(position==-2){

			//初始化位置
			double lat=this.getIntent().getDoubleExtra("lat",-1);
			double lng=this.getIntent().getDoubleExtra("lng",-1);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
			OverlayOptions ooA = new MarkerOptions().position(new LatLng(lat, lng)).icon(bdB).zIndex(9).draggable(true);
			Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			Bundle bundle = new Bundle();
			bundle.putInt("flag", -1);
			mMarkerA.setExtraInfo(bundle);
		}
		else{
			initOverlay();
		}
		// Only markers with a "bus" key react. bus 2 is a station marker: its title is the station
		// name, and isFirst=false makes initOverlay draw the bdA pin. bus 0 is a group center
		// marker: its title is the group index as text, e.g. "3" makes flag 3. Either case
		// rebuilds the panel and overlays; returning true consumes the tap.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				if(marker.getExtraInfo()!=null){
					if(marker.getExtraInfo().containsKey("bus")){
						int bus=marker.getExtraInfo().getInt("bus");
						if(bus==2){
							site_title=marker.getTitle();
							isFirst=false;
						}else if(bus==0){
							site_title="A";
							flag=Integer.valueOf(marker.getTitle());
							isFirst=true;
						}
							mBaiduMap.hideInfoWindow();
							mBaiduMap.clear();
							setInitView();
							initOverlay();
							setSameListData();
					}
				}
					return true;
			}
		});
	}
	/**
	 * 初始化视图
	 */
	private void setInitView(){
		// Picks the last station whose name equals site_title. If none matches, site keeps its
		// earlier value, so only the group name below changes.
		ArrayList<Site_site> list=Utils.site_dingwi_list.get(flag).getSites();
		for(int i=0;i<list.size();i++){
			if(list.get(i).getSiteStationName().equals(site_title)){
				site=list.get(i);
			}
		}
		dw_site_name.setText(Utils.site_dingwi_list.get(flag).getSiteName());
		if(site!=null){
			String stationName=site.getSiteStationName();
			dw_site_distance.setText(stationName);
			// The zuijin_icon badge shows only for station names containing "A".
			if(stationName.contains("A")){
				zuijin_icon.setVisibility(View.VISIBLE);
			}else{
				zuijin_icon.setVisibility(View.GONE);
			}
			iv_buttom_distance.setText("距您"+site.getNearDistance()+"m");
			// lineNames is comma-separated. At most five line chips are shown, then a " ..."
			// label; e.g. seven names give five chips plus " ...".
			String[] lines=site.getLineNames().split(",");
			iv_buttom_layout.removeAllViews();
			if(lines.length>5){
				for(int i=0;i<5;i++){
					TextView line = (TextView) LayoutInflater.from(DingweiMapActivity.this).inflate(R.layout.textview1, null);
					line.setText(lines[i]);
					line.setTextSize(11);
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				    		LinearLayout.LayoutParams.WRAP_CONTENT);
				    layoutParams2.setMargins(10, 0, 0, 0);
				    line.setLayoutParams(layoutParams2);
					iv_buttom_layout.addView(line);
				}
				TextView othr_data = new TextView(DingweiMapActivity.this);
				othr_data.setText(" ...");
				othr_data.setTextColor(getResources().getColor(R.color.dark_green));
				iv_buttom_layout.addView(othr_data);
					
			}else{
				for(int i=0;i<lines.length;i++){
					TextView line = (TextView) LayoutInflater.from(DingweiMapActivity.this).inflate(R.layout.textview1, null);
					line.setText(lines[i]);
					line.setTextSize(11);
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				    		LinearLayout.LayoutParams.WRAP_CONTENT);
				    layoutParams2.setMargins(10, 0, 0, 0);
				    line.setLayoutParams(layoutParams2);
					iv_buttom_layout.addView(line);
					
				}
			}
			adapter = new DingweiLinesAdapter(DingweiMapActivity.this);
			line_list=site.getLines();
			adapter.setdata(line_list);
			// Sums each row's natural height, measured with unspecified specs, to size the
			// ListView explicitly inside the scroll view. Otherwise it would not expand to show
			// all rows.
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, gv);
				listItem.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = gv.getLayoutParams();
			params.height = totalHeight+ (gv.getDividerHeight() * (gv.getCount() - 1));

			// 设置间隔
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			gv.setLayoutParams(params);
			gv.setAdapter(adapter);
			line_count=0;
			poll_seq++;
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent intent = new Intent();
					intent.setClass(DingweiMapActivity.this, LineDetailActivity.class);
					// Opens the line detail for the tapped row. siteId is added only when the
					// station id is non-empty, and is parsed as a Long.
					intent.putExtra("lineId", line_list.get(arg2).getLineId());
					intent.putExtra("lineName", line_list.get(arg2).getLineName());
					if(!"".equals(site.getId()))
						intent.putExtra("siteId", Long.valueOf(site.getId()));
					intent.putExtra("siteName", Utils.site_dingwi_list.get(flag).getSiteName());
					startActivity(intent);
				}
			});
			// Removing first leaves exactly one pending poll message, so repeated selections do
			// not start parallel loops.
			handler.removeMessages(2);
			handler.sendEmptyMessage(2);
		}
	}
	/**
	 * Collects every station of group flag except the selected one and sizes same_site_list with
	 * the same measured-height approach as setInitView. dingwi_list is reused and cleared rather
	 * than reallocated.
	 */
	private void setSameListData(){

		same_adapter = new DingweiSameSiteAdapter(DingweiMapActivity.this);
		if(dingwei_list==null){
			dingwei_list=new ArrayList<Site_site>();
		}else{
			dingwei_list.clear();
		}
		ArrayList<Site_site> list=Utils.site_dingwi_list.get(flag).getSites();
		for(int i=0;i<list.size();i++){
			if(!list.get(i).getSiteStationName().equals(site_title)){
				dingwei_list.add(list.get(i));
			}
		}
		same_adapter.setdata(dingwei_list);
		int totalHeight = 0;
		for (int i = 0; i < same_adapter.getCount(); i++) {
			View listItem = same_adapter.getView(i, null, same_site_list);
			listItem.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = same_site_list.getLayoutParams();
		params.height = totalHeight+ (same_site_list.getDividerHeight() * (same_site_list.getCount() - 1));

		// 设置间隔
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		same_site_list.setLayoutParams(params);
		same_site_list.setAdapter(same_adapter);
		
	}
	@SuppressLint("InflateParams")
	public void initOverlay(){
		// Rebuilds the whole map from scratch in a fixed order. It draws a 721 radius circle
		// around Utils.latlng, then a label marker 0.0064966 latitude north of it. Next come group
		// and station markers, then the selected station and pin, and finally the user marker.
		mBaiduMap.clear();
		
		
		OverlayOptions polygonOption = new CircleOptions()
	      .center(Utils.latlng)
	      .radius(721)
	      .fillColor(0x0) //填充颜色
	      .stroke(new Stroke(2, 0xFF43B756)); //边框宽度和颜色
	      if(polygonOption!=null){
	    	  mBaiduMap.addOverlay(polygonOption);
	      }
	      TextView sites = (TextView) LayoutInflater.from(DingweiMapActivity.this).inflate(R.layout.textview3, null);
			Bitmap bitmap1 = Utils.convertViewToBitmap(sites);
			BitmapDescriptor bdE = BitmapDescriptorFactory.fromBitmap(bitmap1);
			double l=Utils.latlng.latitude +0.0064966;
			OverlayOptions ooE = new MarkerOptions().position(new LatLng(l,Utils.latlng.longitude)).icon(bdE).zIndex(9).draggable(true).anchor(0.5f, 0.5f).title("1001");
	      mBaiduMap.addOverlay(ooE);
		// Tracked markers from the previous draw are removed and the list emptied; the list is
		// created on the first call.
		if(site_list!=null&&site_list.size()>0){
			for(int i=0;i<site_list.size();i++){
				Marker mMarker = site_list.get(i);
				mMarker.remove();
			}
			
			site_list.clear();
		}else{
			site_list=new ArrayList<Marker>();	
		}
		
			// Every group gets a textview5 center marker labeled with its id. Its title is its
			// index as text and its extra info holds bus 0, which the click listener parses back
			// into flag.
			for(int i=0;i<Utils.site_dingwi_list.size();i++){
				if(flag==i){
					TextView site = (TextView) LayoutInflater.from(DingweiMapActivity.this).inflate(R.layout.textview5, null);
					site.setText(Utils.site_dingwi_list.get(i).getId());
					Bitmap bitmap = Utils.convertViewToBitmap(site);
					BitmapDescriptor bdD = BitmapDescriptorFactory.fromBitmap(bitmap);
					OverlayOptions	ooA = new MarkerOptions().position(new LatLng(Utils.site_dingwi_list.get(i).getAmapCenterLatitude(), Utils.site_dingwi_list.get(i).getAmapCenterLongtitude()))
								.icon(bdD).zIndex(9).draggable(true).title(""+i).anchor(0.166f, 0.5f);
						Marker mMarkerA =(Marker) (mBaiduMap.addOverlay(ooA));
						Bundle bundle = new Bundle();
						bundle.putInt("flag", i);
						bundle.putInt("bus", 0);
						mMarkerA.setExtraInfo(bundle);
						site_list.add(mMarkerA);
					ArrayList<Site_site> list = Utils.site_dingwi_list.get(i).getSites();
					for (int j = 0; j < list.size(); j++) {
						// In the selected group, every station except the chosen one is drawn only
						// above zoom 17.5. Each carries bus 2 and its station name as title.
						if(!list.get(j).getSiteStationName().equals(site_title)&&zoom>17.5){
							View v = LayoutInflater.from(DingweiMapActivity.this).inflate(R.layout.textview2, null);
							TextView site_icon = (TextView) v
									.findViewById(R.id.tab_text);
							site_icon.setText(list.get(j).getSiteStationName()+"站台");
							Bitmap stationBitmap = Utils.convertViewToBitmap(v);
							BitmapDescriptor bdD1 = BitmapDescriptorFactory
									.fromBitmap(stationBitmap);
							OverlayOptions ooB = new MarkerOptions()
									.position(
											new LatLng(list.get(j)
													.getAmapLatitude(),
													list.get(j)
															.getAmapLongitude()))
									.icon(bdD1).zIndex(9).draggable(true)
									.title(list.get(j).getSiteStationName()+"").anchor(0.166f, 0.5f);
							Marker mMarkerS=(Marker) (mBaiduMap.addOverlay(ooB));
							Bundle bundle1 = new Bundle();
							bundle1.putInt("flag1", j);
							bundle1.putInt("bus", 2);
							mMarkerS.setExtraInfo(bundle1);
							site_list.add(mMarkerS);
						}
					}
				}else{
					TextView site = (TextView) LayoutInflater.from(DingweiMapActivity.this).inflate(R.layout.textview5, null);
					site.setText(Utils.site_dingwi_list.get(i).getId());
					BitmapDescriptor bdD = BitmapDescriptorFactory.fromBitmap(Utils.convertViewToBitmap(site));
					OverlayOptions	ooA = new MarkerOptions().position(new LatLng(Utils.site_dingwi_list.get(i).getAmapCenterLatitude(), Utils.site_dingwi_list.get(i).getAmapCenterLongtitude()))
								.icon(bdD).zIndex(9).draggable(true).title(""+i).anchor(0.166f, 0.5f);
						Marker mMarkerA =(Marker) (mBaiduMap.addOverlay(ooA));
						Bundle bundle = new Bundle();
						bundle.putInt("flag", i);
						bundle.putInt("bus", 0);
						mMarkerA.setExtraInfo(bundle);
						site_list.add(mMarkerA);
				}
			}
			// A second pass draws the chosen station after all the others. When isFirst is false
			// it adds the bdA pin, anchored at bottom-center so the tip sits on the station.
			for(int i=0;i<Utils.site_dingwi_list.size();i++){
				if(flag==i){
					ArrayList<Site_site> list = Utils.site_dingwi_list.get(i).getSites();
					for (int j = 0; j < list.size(); j++) {
						if(list.get(j).getSiteStationName().equals(site_title)){
							View v = LayoutInflater.from(DingweiMapActivity.this).inflate(R.layout.textview2, null);
							TextView site_icon = (TextView) v
									.findViewById(R.id.tab_text);
							site_icon.setText(list.get(j).getSiteStationName()+"站台");
							Bitmap stationBitmap = Utils.convertViewToBitmap(v);
							BitmapDescriptor bdD1 = BitmapDescriptorFactory
									.fromBitmap(stationBitmap);
							OverlayOptions ooB = new MarkerOptions()
									.position(
											new LatLng(list.get(j)
													.getAmapLatitude(),
													list.get(j)
															.getAmapLongitude()))
									.icon(bdD1).zIndex(9).draggable(true)
									.title(list.get(j).getSiteStationName()+"").anchor(0.166f, 0.5f);
							Marker mMarkerS=(Marker) (mBaiduMap.addOverlay(ooB));
							Bundle bundle1 = new Bundle();
							bundle1.putInt("flag1", j);
							bundle1.putInt("bus", 2);
							mMarkerS.setExtraInfo(bundle1);
							site_list.add(mMarkerS);
							if(!isFirst){
								OverlayOptions ooA = new MarkerOptions().position(new LatLng(list.get(j).getAmapLatitude(),
										list.get(j).getAmapLongitude())).icon(bdA).zIndex(9)
										.draggable(true).title("bdA").anchor(0.5f, 1f);
							//添加点击泡泡
								 Marker marker = (Marker) (mBaiduMap.addOverlay(ooA));
							}
						}
					}
				}
			}
				 // The user-location marker is added last, after everything else has been drawn.
				 OverlayOptions	ooF = new MarkerOptions().position(new LatLng(Utils.latlng.latitude, Utils.latlng.longitude))
						.icon(bdMe).zIndex(9).draggable(true).title("1001");
			mBaiduMap.addOverlay(ooF);
	}
	/**
	 * True at start and after a group center tap, false after a station tap; it controls only the
	 * bdA pin.
	 */
	private boolean isFirst = true; // 第一次进入
	
	
	/**
	 * The MapView is paused along with the activity, and the analytics page session ends.
	 */
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("DingweiMapActivity");
	}

	protected void onResume() {
		// The MapView resumes first, then the analytics page session restarts.
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("DingweiMapActivity");
	}

	protected void onDestroy() {
		// After the MapView is destroyed, bumping poll_seq makes late coming-bus replies be
		// ignored, and the queued poll is removed.
		mMapView.onDestroy();
		mMapView = null;
		poll_seq++;
		handler.removeMessages(2);
		super.onDestroy();
	}

	/**
	 * On ACTION_MOVE it compares scrollY plus view height with the child's measured height to
	 * detect top and bottom, logging only. Returning false lets the ScrollView keep scrolling.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int scrollY = view.getScrollY();
				int height = view.getHeight();
				int scrollViewMeasuredHeight = gv1.getChildAt(0)
						.getMeasuredHeight();
				if (scrollY == 0) {
					System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
				}
				if ((scrollY + height) == scrollViewMeasuredHeight) {
					System.out.println("滑动到了底部 scrollY=" + scrollY);
					System.out.println("滑动到了底部 height=" + height);
					System.out.println("滑动到了底部 scrollViewMeasuredHeight="
							+ scrollViewMeasuredHeight);

				}
				break;
			}
			return false;
		}
	}

	/**
	 * Created in a field initializer, so it runs on the looper of the thread that builds the
	 * activity. Cases 2 and 3 form the polling loop.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 0:
				manager.zoomToSpan();
				isFirst=false;
				break;

			// Stores a search-history list when one is supplied.
			case 1:
				if (msg.obj != null) {
					list = (ArrayList<SearchHistory>) msg.obj;
				}
				break;
			// Replaces the shared group list with msg.obj after clearing the old one. If the new
			// list is non-empty, it selects group 0 and rebuilds the panel and map.
			case 5:
				if(msg.obj!=null){
					if(Utils.site_dingwi_list.size()>0){
						Utils.site_dingwi_list.clear();
					}
					Utils.site_dingwi_list=(ArrayList) msg.obj;
					if( Utils.site_dingwi_list.size()>0){
						flag=0;
						setInitView();
						initOverlay();
						setSameListData();
					}
				}
				break;
			// Requests the coming-bus count for line line_count. The one-off handler captures the
			// current poll_seq and forwards a copy of the reply only if the sequence is unchanged.
			// The copy is needed because the original message is recycled once its handleMessage
			// returns.
			case 2:
				if(line_count>=line_list.size()){
					line_count=0;	
				}
				if(line_list!=null&&line_list.size()>0){
					String url="http://203.0.113.10:90/busInterface/client/bus/getComingBus?lineId="+line_list.get(line_count).getLineId()+
							"&siteId="+line_list.get(line_count).getSiteId()+ZPreferenceUtil.getStringParam(DingweiMapActivity.this);
					final int seq=poll_seq;
					ComingBusLineCountInterface template=new ComingBusLineCountInterface(DingweiMapActivity.this, new Handler(){
						public void handleMessage(Message m){
							if(seq==poll_seq){
								handler.sendMessage(Message.obtain(m));
							}
						}
					});
					// The request runs in the background with no progress dialog, because it
					// repeats every cycle.
					template.disableProgressDialog();
					template.sendGetRequest(3, url,false);
				}
			break;
			case 3:
				if(msg.obj!=null){
					int count=(Integer) msg.obj;
					(line_list.get(line_count)).setCount(count);
					adapter.notifyDataSetChanged();
					line_count+=1;
					if(line_count<line_list.size()){
						
						handler.removeMessages(2);
						handler.sendEmptyMessage(2);
					}else{
						
						handler.removeMessages(2);
						line_count=0;
						handler.sendEmptyMessageDelayed(2, 10000);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 地图相关的初始化
	 */
	private void initBaiduMapConfig() {
		// 设置定位的原生
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
				Utils.latlng.latitude,Utils.latlng.longitude)));
		// Zoom 16 matches the zoom field's initial value, so the first status-change callback does
		// not redraw unless the level differs. Tilt (overlooking) gestures are turned off.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);
	}
	/**
	 * 申请一个图形旋转的动画
	 * 
	 * @param tv
	 *            需要执行动画的View
	 * @param start
	 *            开始角度
	 * @param end
	 *            结束角度
	 */
	private void applyRotation(View tv, float start, float end) {
		// Pivots on the view's center with depth 310, runs 500 ms with acceleration, and fillAfter
		// keeps the view at the end angle. The listener callbacks are empty.
		final float centerX = tv.getWidth() / 2.0f;
		final float centerY = tv.getHeight() / 2.0f;
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, false);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
		tv.startAnimation(rotation);
	}

}
