/*
 * Shows the checked sites of one task on a Baidu map. onCreate centres the map on Utils.latlng at
 * zoom 16 and sends a GET request for the site list; the reply comes back through handler as
 * message 0, and initOverlay then draws two markers per site, a text label above the point and a
 * pin icon below it. The lifecycle methods forward pause, resume and destroy to the MapView and
 * report page start and end to the analytics agent.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.dalretra.plambus.bean.TaskSiteMap;
import com.dalretra.plambus.interfaces.TaskSiteMapInterface;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TaskMapActivity extends Activity {

	private BaiduMap mBaiduMap;

	private MapView mMapView;

	private InfoWindow mInfoWindow;

	private UiSettings mUiSettings;

	private int flag = 0;

	private int count = 0;

	private int distance = 0;

	private ArrayList<TaskSiteMap> mList;

	private int line_count = 0;

	private boolean isFirst = true;

	private ImageView dingwei_map_back;

	/**
	 * Built once when the activity is constructed and shared as the icon for every site's pin
	 * marker.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.task_map_dingwei);

	private int position;

	private int task_id;

	/**
	 * Handles the site list reply; request code 0 from setInitView is the only case acted on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Unchecked cast of the reply; an empty or null list only logs and leaves the map
				// as it was, with no markers drawn or cleared.
				mList = (ArrayList<TaskSiteMap>) msg.obj;
				Log.e("TaskMapActivity", "----xdy----mList:"
						+ (mList == null ? "null" : String.valueOf(mList.size())));
				if (mList != null && mList.size() > 0) {
					initOverlay();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeMessages(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_map);
		// A missing task_id extra falls back to 0 and is still sent in the request.
		task_id = getIntent().getIntExtra("task_id", 0);
		dingwei_map_back = (ImageView) findViewById(R.id.dingwei_map_back);
		mMapView = (MapView) findViewById(R.id.baidu_map);
		mBaiduMap = mMapView.getMap();
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

					/**
					 * 地图状态改变开始时的回调函数
					 * 
					 * @param status
					 *            地图状态改变开始时的地图状态
					 */
					public void onMapStatusChangeStart(MapStatus status) {
					}

					/**
					 * 地图状态改变结束时的回调函数
					 * 
					 * @param status
					 *            地图状态改变结束时的地图状态
					 */
					public void onMapStatusChangeFinish(MapStatus status) {

					}

					@Override
					public void onMapStatusChange(MapStatus status) {

					}

				});
		dingwei_map_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initBaiduMapConfig();
		setInitView();
	}

	private void setInitView() {
		TaskSiteMapInterface mapInterface = new TaskSiteMapInterface(
				TaskMapActivity.this, handler);
		// The query is the task id followed by whatever text ZPreferenceUtil.getStringParam
		// returns, appended as is; the reply is delivered to handler with what 0.
		mapInterface
				.sendGetRequest(
						0,
						"http://203.0.113.10:90/busInterface/client/lineTask/getIscheckedTaskLineList?taskId="
								+ task_id + ZPreferenceUtil.getStringParam(this),
						false);
	}

	
	 /** * 处理覆盖物 */ 
	@SuppressLint("InflateParams")
	public void	initOverlay() { mBaiduMap.clear();
			// The mBaiduMap.clear() call just before this loop removes markers from any earlier
			// reply, so a repeated response redraws rather than duplicates. Each site is then
			// drawn from its own view inflated from textview4 and converted to a bitmap.
			for (int i = 0; i < mList.size(); i++) {
				TextView view = (TextView) LayoutInflater.from(TaskMapActivity.this).inflate(
						R.layout.textview4, null);
				view.setText(mList.get(i).getSiteName());
				Bitmap bitmap = Utils.convertViewToBitmap(view);
				BitmapDescriptor bdE = BitmapDescriptorFactory.fromBitmap(bitmap);
				// Anchor (0.5, 1.0) puts the label's bottom centre on the site's coordinates, so
				// the name sits just above the point.
				OverlayOptions ooE = new MarkerOptions().position(new LatLng(mList.get(i)
						.getAmapLatitude(), mList.get(i).getAmapLongitude())).icon(bdE).zIndex(9).draggable(true)
						.anchor(0.5f, 1.0f); 
				mBaiduMap.addOverlay(ooE);
				// Anchor (0.5, 0.0) puts the pin's top centre on the same coordinates, so the icon
				// hangs just below the label.
				OverlayOptions ooF = new MarkerOptions()
				.position(new LatLng(mList.get(i)
						.getAmapLatitude(), mList.get(i).getAmapLongitude())).icon(bdA)
				.zIndex(9).draggable(true)
				.anchor(0.5f, 0.0f); 
				mBaiduMap.addOverlay(ooF);
			}
	}

	private void initBaiduMapConfig() {
		// Centring and zooming are applied as two separate status updates; tilting by the overlook
		// gesture is turned off.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
				Utils.latlng.latitude, Utils.latlng.longitude)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);
	}

	@Override
	protected void onPause() {
		// The MapView is paused before the activity's own pause and resumed before its resume,
		// keeping map rendering in step with the activity lifecycle.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("TaskMapActivity");
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("TaskMapActivity");
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed and its reference dropped before the activity finishes its own
		// teardown.
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
}
