/*
 * Shows one route on a Baidu map, either a transit route or a walking route, and the static
 * Utils.step decides which: 0 means transit, any other value means walking. onCreate reads the
 * intent extras and takes the transit route from Utils.list and the walking route from
 * Utils.list_walk. It wires the buttons, then calls setInfo to fill the summary text and drawLine
 * to draw polylines and markers. The walk tab switches Utils.step to 1 and redraws, while the bus
 * tab resets it and closes with a result. The main_type field carries the previous step's type
 * across drawLine's loop so transfer markers can be chosen.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：
 *  主路线图Activity
 */
public class GenericLineMapActivity extends Activity{
	
	private static final String TAG = "GenericLineMapActivity";
	/**
	 * Selected transit route; set in onCreate and re-read in drawLine from Utils.list at index
	 * position.
	 */
	private TransitRouteLine transitRouteLine;
	
	private TextView map_site;
	private InfoWindow siteInfoWindow;
	
	private MapView mMapView = null;
	private BaiduMap mBaidumap = null;
	/**
	 * 班车路线
	 */
	private TransitRouteOverlay overlay;
	
	/**
	 * 班车站点信息
	 */
	private InfoWindow mInfoWindow;
	private ImageView generic_line_map_back;
	
	private ArrayList<ImageView> oval_list;
	
	/**
	 * Number of bus or subway legs drawn so far in the current drawLine pass; reset to 0 at its
	 * start.
	 */
	private int busline = 0;
	
	private TextView result_item_lu;
	private TextView result_item_time;
	private TextView result_item_time1;
	private TextView result_item_time2;
	
	private TextView result_item_info;
	
	private float zoom = 14;
	
	/**
	 * Index into Utils.list, taken from the "position" extra; it is also passed on to
	 * GenericLineActivity.
	 */
	private int position;
	
	private int t;
	
	private int step = -1;
	
	private ImageView tap_bus;
	private ImageView tap_walk;
	
	private ImageView icon;
	private RelativeLayout info_layout;
	
	/**
	 * Walking route; always the first entry of Utils.list_walk when that list has any entries.
	 */
	private WalkingRouteLine walkingRouteLine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.genericlinemap);
		// Passed back out unchanged as the "title" extra when the detail activity is opened.
		t = this.getIntent().getIntExtra("title", -1);
		position = this.getIntent().getIntExtra("position",-1);
		step = this.getIntent().getIntExtra("step", -1);
		if(Utils.list!=null&&Utils.list.size()>0){
			// The index is taken straight from the "position" extra, whose default is -1.
			transitRouteLine = Utils.list.get(position);
		}
		if(Utils.list_walk!=null&&Utils.list_walk.size()>0){
			walkingRouteLine = Utils.list_walk.get(0);
		}
		tap_bus = (ImageView)findViewById(R.id.tap_bus);
		tap_walk = (ImageView)findViewById(R.id.tap_walk);
		icon = (ImageView)findViewById(R.id.icon);
		info_layout = (RelativeLayout) findViewById(R.id.info_layout);
		
		tap_bus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only while the walking view is shown. Utils.step is reset to 0 before
				// finishing because it is static and shared. The caller then gets result code 222
				// and transit mode.
				if(Utils.step==1){
					Utils.step = 0;
					GenericLineMapActivity.this.setResult(222);
					GenericLineMapActivity.this.finish();
				}
			}
		});
		tap_walk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Utils.step must be set before setInfo and drawLine, since both branch on it.
				Utils.step = 1;
				setInfo();
				drawLine();
			}
		});
		
        mMapView=(MapView)findViewById(R.id.baidu_map);
        mBaidumap=mMapView.getMap();
        mBaidumap.getUiSettings().setOverlookingGesturesEnabled(false);
        
        // Starting zoom level; drawLine later moves the center to the route start but keeps this
        // zoom.
        mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        mBaidumap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
				
			}
		});
        
        BaiduMapOptions mapOption = new BaiduMapOptions();
		mapOption.zoomControlsEnabled(false);//不显示缩放按钮
        
        generic_line_map_back = (ImageView)findViewById(R.id.generic_line_map_back);
		generic_line_map_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		result_item_info = (TextView)findViewById(R.id.result_item_info);
		result_item_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the detail screen for the same route by forwarding the same title and
				// position extras.
				intent.putExtra("title", t);
				intent.putExtra("position", position);
				intent.setClass(GenericLineMapActivity.this, GenericLineActivity.class);
				startActivity(intent);
			}
		});
        
        result_item_lu = (TextView)findViewById(R.id.result_item_lu);
        result_item_time = (TextView)findViewById(R.id.result_item_time);
        result_item_time1 = (TextView)findViewById(R.id.result_item_time1);
        result_item_time2 = (TextView)findViewById(R.id.result_item_time2);
        // Both calls read the current Utils.step, so the first screen shows whichever mode was
        // active before this activity started.
        setInfo();
		drawLine();
	}
	/**
	 * Fills the summary views. The transit branch runs only when Utils.step is 0 and a transit
	 * route exists. Every other case takes the walking branch, which writes nothing when
	 * walkingRouteLine is null. Distances arrive in meters and are shown in km with one decimal,
	 * e.g. 12340 → 12.34 → "12.3公里".
	 */
	private void setInfo() {
		if(Utils.step==0&&transitRouteLine!=null){
			List<TransitStep> ts = transitRouteLine.getAllStep();
			if(ts!=null){
				/**
				 * 各分路名称列表
				 */
				List<String> ls = new ArrayList<String>();
				/**
				 * 路线站点数目
				 */
				List<Integer> li = new ArrayList<Integer>();
				for (int i = 0;i < ts.size();i++) {
					// Walking steps carry no vehicle info, so they add nothing to the title or the
					// stop count.
					if(ts.get(i).getStepType() != TransitRouteStepType.WAKLING){
						ls.add(ts.get(i).getVehicleInfo().getTitle());
						li.add(ts.get(i).getVehicleInfo().getPassStationNum());
					}
				}
				
				StringBuffer title = new StringBuffer();
				int site = 0;
				for (int j = 0;j <ls.size();j++) {
					if(j>0){
						// Legs are joined in route order, e.g. "1路 ⇀ 5路" for two vehicle legs.
						title.append(" ⇀ ");
					}
					title.append(ls.get(j));
					// Summed over every pass, so the stop count shown is the total of all
					// vehicle legs, e.g. legs of 5 and 3 stops show "8站". With no vehicle legs
					// it stays 0 and the title is empty.
					site += li.get(j);
				}
				result_item_lu.setText(title);
		
				DecimalFormat df = new DecimalFormat("0.0");
				double x = (double)transitRouteLine.getDistance()/1000.00;
				String result = df.format(x);
				result_item_time.setText(cal(transitRouteLine.getDuration()));
				result_item_time1.setText(site+"站 ");
				result_item_time2.setText(result+"公里");
				// The icon shows only in transit mode; the walking branch hides it.
				icon.setVisibility(View.VISIBLE);
			}
		}else{
			if(walkingRouteLine!=null){
				// The walking title comes from the addresses held in Utils, not from the route
				// object.
				String title = Utils.from_address+" ⇀  "+Utils.to_address;
				result_item_lu.setText(title);
				DecimalFormat df = new DecimalFormat("0.0");
				double x = (double)walkingRouteLine.getDistance()/1000.00;
				String result = df.format(x);
				result_item_time.setText(cal(walkingRouteLine.getDuration()));
				// Cleared so that a stop count left from transit mode does not remain.
				result_item_time1.setText("");
				result_item_time2.setText(result+"公里");
				icon.setVisibility(View.GONE);
			}
			
		}
	
	}

	/**
	 * 计算时间为小时分钟
	 */
	private String cal(int time) {
		// Converts a duration in seconds to "N分钟" or "H小时M分钟". second is computed but never put
		// into the returned text, so leftover seconds are dropped: 150 → "2分钟".
		int hour = 0;
		int minu = 0;
		int second = 0;
		int temp = 0;
		// Exactly 3600 takes the else branch and gives "60分钟". 3725 gives hour 1 and remainder
		// 125, so the result is "1小时2分钟".
		if (time > 3600) {
			hour = time / 3600;
			temp = time % 3600;
			if(temp!=0){
				// A remainder of 60 or less leaves minu at 0, so 3660 → "1小时0分钟".
				if(temp>60){
					minu = temp/60;
					if(temp%60!=0){
						second = temp%60;
					}
				}
			}
		} else {
			minu = time / 60;
			if(time%60!=0){
				second = time%60;
			}
		}
		if (hour == 0) {
			return minu + "分钟";
		} else {
			return hour + "小时" + minu + "分钟";
		}
	}
	
	/**
	 * Clears every overlay and redraws for the current Utils.step. In transit mode, each step gets
	 * a polyline: blue for bus and subway, green for walking. A transfer marker goes at the first
	 * waypoint of a step, chosen from the type of the step before it.
	 */
	private void drawLine() {
		mBaidumap.clear();
		busline = 0;
		if(Utils.step==0){
			info_layout.setVisibility(View.VISIBLE);
			tap_bus.setImageDrawable(getResources().getDrawable(R.drawable.change_bus_top_pressed));
			tap_walk.setImageDrawable(getResources().getDrawable(R.drawable.change_walk_top_normal));
			
			// Unlike onCreate, this re-read checks that position is within the list.
			if(Utils.list!=null&&Utils.list.size()>0&&position<Utils.list.size()){
				transitRouteLine = Utils.list.get(position);
			}
			// A missing transit route closes the screen instead of showing an empty map.
			if (transitRouteLine == null) {
				finish();
			} else {
				List<TransitStep> list = transitRouteLine.getAllStep();
				if (list != null) {
					for (int i = 0;i < list.size(); i++) {
						TransitStep step = list.get(i);
						/**
						 * 路段类型
						 */
						TransitRouteStepType type = step.getStepType();
						OverlayOptions ooPolyline = null;
						ArrayList<LatLng> lat_list = (ArrayList<LatLng>) step.getWayPoints();
						switch (type) {
						//公交路线
						case BUSLINE:
							// Blue line for a bus leg; the subway case uses the same color but
							// also sets zIndex 9.
							ooPolyline = new PolylineOptions().width(10).color(0xFF149DFD).points(lat_list);
							mBaidumap.addOverlay(ooPolyline);
							//是否为换乘点
							if(busline>=1){
								if(main_type!=null){
									if(main_type==TransitRouteStepType.WAKLING){
										OverlayOptions ooD = new MarkerOptions()
										.position(new LatLng(lat_list.get(0).latitude,lat_list.get(0).longitude)).icon(bdD).zIndex(9)
										.draggable(true).anchor(0.5f, 0.5f);
										mBaidumap.addOverlay(ooD);
									}else if(main_type==TransitRouteStepType.BUSLINE||main_type==TransitRouteStepType.SUBWAY){
										OverlayOptions ooC = new MarkerOptions()
										.position(new LatLng(lat_list.get(0).latitude,lat_list.get(0).longitude)).icon(bdC).zIndex(9)
										.draggable(true).anchor(0.5f, 0.5f);
										mBaidumap.addOverlay(ooC);
									}
								}
							}else{
								if(main_type!=null){
									if(main_type==TransitRouteStepType.WAKLING){
										OverlayOptions ooD = new MarkerOptions()
										.position(new LatLng(lat_list.get(0).latitude,lat_list.get(0).longitude)).icon(bdD).zIndex(9)
										.draggable(true).anchor(0.5f, 0.5f);
										mBaidumap.addOverlay(ooD);
									}else if(main_type==TransitRouteStepType.BUSLINE||main_type==TransitRouteStepType.SUBWAY){
										OverlayOptions ooC = new MarkerOptions()
										.position(new LatLng(lat_list.get(0).latitude,lat_list.get(0).longitude)).icon(bdC).zIndex(9)
										.draggable(true).anchor(0.5f, 0.5f);
										mBaidumap.addOverlay(ooC);
									}
								}
							}
							// Counted after the markers, so the walking case below sees how many
							// vehicle legs came before it.
							busline++;
							break;
						//地铁路线
						case SUBWAY:
							ooPolyline = new PolylineOptions().zIndex(9).width(10).color(0xFF149DFD).points(lat_list);
							mBaidumap.addOverlay(ooPolyline);
							if(busline>=1){
								if(main_type!=null){
									if(main_type==TransitRouteStepType.WAKLING){
										OverlayOptions ooD = new MarkerOptions()
										.position(new LatLng(lat_list.get(0).latitude,lat_list.get(0).longitude)).icon(bdD).zIndex(9)
										.draggable(true).anchor(0.5f, 0.5f);
										mBaidumap.addOverlay(ooD);
									}else if(main_type==TransitRouteStepType.BUSLINE||main_type==TransitRouteStepType.SUBWAY){
										OverlayOptions ooC = new MarkerOptions()
										.position(new LatLng(lat_list.get(0).latitude,lat_list.get(0).longitude)).icon(bdC).zIndex(9)
										.draggable(true).anchor(0.5f, 0.5f);
										mBaidumap.addOverlay(ooC);
									}
								}
							}else{
								if(main_type!=null){
									if(main_type==TransitRouteStepType.WAKLING){
										OverlayOptions ooD = new MarkerOptions()
										.position(new LatLng(lat_list.get(0).latitude,lat_list.get(0).longitude)).icon(bdD).zIndex(9)
										.draggable(true).anchor(0.5f, 0.5f);
										mBaidumap.addOverlay(ooD);
									}else if(main_type==TransitRouteStepType.BUSLINE||main_type==TransitRouteStepType.SUBWAY){
										OverlayOptions ooC = new MarkerOptions()
										.position(new LatLng(lat_list.get(0).latitude,lat_list.get(0).longitude)).icon(bdC).zIndex(9)
										.draggable(true).anchor(0.5f, 0.5f);
										mBaidumap.addOverlay(ooC);
									}
								}
							}
							busline++;
							
							break;
						//步行路线
						case WAKLING:
							ooPolyline = new PolylineOptions().width(10).color(0xFF43B756).points(lat_list);
							mBaidumap.addOverlay(ooPolyline);
							// A walking step gets the bdE marker only if a vehicle leg was already
							// drawn and the step just before was a bus or subway. A walk that
							// opens the route gets no transfer marker.
							if(main_type!=null){
								if (busline >= 1) {
									if(main_type==TransitRouteStepType.BUSLINE||main_type==TransitRouteStepType.SUBWAY){
										OverlayOptions ooE = new MarkerOptions()
										.position(new LatLng(lat_list.get(0).latitude,lat_list.get(0).longitude)).icon(bdE).zIndex(9)
										.draggable(true).anchor(0.5f, 0.5f);
										mBaidumap.addOverlay(ooE);
									}
								}
							}
							break;

						default:
							break;
						}
						
						// 标记路线起点
						if (i == 0) {
							mBaidumap.setMapStatus(MapStatusUpdateFactory
									.newLatLng(new LatLng(lat_list.get(0).latitude, lat_list.get(0).longitude)));
							OverlayOptions ooA = new MarkerOptions()
									.position(new LatLng(lat_list.get(0).latitude,lat_list.get(0).longitude)).icon(bdA).zIndex(9)
									.draggable(true).anchor(0.5f, 1.0f);
							mBaidumap.addOverlay(ooA);
						}
						// 标记路线终点
						if (i == list.size() - 1) {
							OverlayOptions ooB = new MarkerOptions()
									.position(new LatLng(lat_list.get(lat_list.size()-1).latitude,lat_list.get(lat_list.size()-1).longitude)).icon(bdB).zIndex(9)
									.draggable(true).anchor(0.5f, 1.0f);
							mBaidumap.addOverlay(ooB);
						}
						
						// Updated last so the next iteration sees this step as the previous one;
						// the field is not reset between drawLine calls.
						main_type = type;
					}
				}
			}
		}else{
			if(Utils.list_walk!=null&&Utils.list_walk.size()>0){
				walkingRouteLine = Utils.list_walk.get(0);
			}
			// The link to the transit detail screen is hidden in walking mode.
			result_item_info.setVisibility(View.GONE);
			tap_bus.setImageDrawable(getResources().getDrawable(R.drawable.change_bus_top_normal));
			tap_walk.setImageDrawable(getResources().getDrawable(R.drawable.change_walk_top_pressed));
			ArrayList<LatLng> walk_lat_list = new ArrayList<LatLng>();
			// walkingRouteLine may still be null here if Utils.list_walk was empty in both places
			// it is read; nothing is drawn then.
			if(walkingRouteLine==null){
				return;
			}
			ArrayList<WalkingStep> ws_list = (ArrayList<WalkingStep>) walkingRouteLine.getAllStep();
			// The waypoints of all walking steps are joined in order into one list, so the walk is
			// drawn as a single polyline.
			for(int j=0;j<ws_list.size();j++){
				WalkingStep ws = ws_list.get(j);
				ArrayList<LatLng> lat_list = (ArrayList<LatLng>)ws.getWayPoints();
				walk_lat_list.addAll(walk_lat_list.size(), lat_list);
			}
			
			// A polyline and pins are drawn only when more than 2 points were gathered. These pins
			// use a centered anchor (0.5, 0.5), unlike the bottom anchor in transit mode.
			if(walk_lat_list.size()>2){
				OverlayOptions ooPolyline1 = new PolylineOptions().width(10).color(0xFF43B756).points(walk_lat_list);
				mBaidumap.addOverlay(ooPolyline1);
				mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(walk_lat_list.get(0).latitude, walk_lat_list.get(0).longitude)));
				
				OverlayOptions ooA = new MarkerOptions()
				.position(new LatLng(walk_lat_list.get(0).latitude,walk_lat_list.get(0).longitude)).icon(bdA).zIndex(9)
				.draggable(true).anchor(0.5f, 0.5f);
				mBaidumap.addOverlay(ooA);
				
				OverlayOptions ooB = new MarkerOptions()
				.position(new LatLng(walk_lat_list.get(walk_lat_list.size()-1).latitude,walk_lat_list.get(walk_lat_list.size()-1).longitude)).icon(bdB).zIndex(9)
				.draggable(true).anchor(0.5f, 0.5f);
				mBaidumap.addOverlay(ooB);
			}
		}
	}
	
	/**
	 * Marker images built as instance fields, so they exist before onCreate runs. bdA is the start
	 * pin and bdB the end pin. bdC marks a bus-to-bus transfer, bdD a walk-to-vehicle transfer and
	 * bdE a vehicle-to-walk transfer.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
	BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
	BitmapDescriptor bdC = BitmapDescriptorFactory.fromResource(R.drawable.change_bus_bus);
	BitmapDescriptor bdD = BitmapDescriptorFactory.fromResource(R.drawable.change_walk_bus);
	BitmapDescriptor bdE = BitmapDescriptorFactory.fromResource(R.drawable.change_bus_walk);
	BitmapDescriptor bdF = BitmapDescriptorFactory.fromResource(R.drawable.map_wen);
	BitmapDescriptor bdG = BitmapDescriptorFactory.fromResource(R.drawable.map_wen1);
	
	
	/**
	 * Type of the step handled just before the current one in drawLine's loop; null until the
	 * first step is done.
	 */
	private TransitRouteLine.TransitStep.TransitRouteStepType main_type;
	/**
	 * Every method here only calls the WalkingRouteOverlay implementation.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay{

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		
		public int getLineColor() {
			return super.getLineColor();
		}
		
		@Override
		public void setData(WalkingRouteLine line) {
			super.setData(line);
		}

		@Override
		public boolean onRouteNodeClick(int arg0) {
			return super.onRouteNodeClick(arg0);
		}
		
		@Override
		public BitmapDescriptor getStartMarker() {
			return super.getStartMarker();
		}
		
		@Override
		public BitmapDescriptor getTerminalMarker() {
			return super.getTerminalMarker();
		}

	}
	
	/**
	 * 自定义公交路线
	 * 
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// A new descriptor is built from the drawable on each call.
			return BitmapDescriptorFactory
					.fromResource(R.drawable.realtime_start);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.realtime_end);
		}

		public int getLineColor() {
			return super.getLineColor();
		}

		@Override
		public boolean onRouteNodeClick(int arg0) {
			// arg0 is used as an index into transitRouteLine's step list.
			List<TransitStep> list = transitRouteLine.getAllStep();
			TransitStep step = list.get(arg0);
			TransitRouteStepType type = step.getStepType();
			switch (type) {
			//公交路线
				case BUSLINE:
				//地铁路线
				case SUBWAY:
				//步行路线
				case WAKLING:
					// The popup text is the step's instructions, drawn from an inflated TextView.
					map_site = (TextView) LayoutInflater.from(GenericLineMapActivity.this).inflate(R.layout.maptext,null);
					map_site.setTextColor(Color.BLACK);
					map_site.setText(step.getInstructions()+"");
					LatLng ll = step.getWayPoints().get(0);
					OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							mBaidumap.hideInfoWindow();
						}
					};
					// The window sits at the step's first waypoint, with a y offset of -47.
					// Tapping the window hides it.
					siteInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(map_site), ll, -47, listener);
					mBaidumap.showInfoWindow(siteInfoWindow);
					break;
				default:
					// Reached only for step types other than BUSLINE, SUBWAY and WAKLING.
					ToastUtil.ToastShort(GenericLineMapActivity.this,"未知路段类型");
					break;
			}
			// Returns true in every case, so the click always counts as handled.
			return true;
		}

	}
	
	@Override
	protected void onPause() {
		// Pause, resume and destroy are forwarded to the MapView so the map follows the activity
		// lifecycle.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
		// Page tracking for analytics; the same name string is used in onResume to start the page.
		MobclickAgent.onPageEnd("GenericLineMapActivity");
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("GenericLineMapActivity");
	}
	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
