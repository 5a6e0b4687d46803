/*
 * Shows one bus line on a map with its route, station markers and live bus markers, and lets the
 * user pick a station, switch to the reverse line, save the line as a favourite or open the
 * reminder and correction screens. onCreate reads the line and station from the Intent and
 * requests the line detail. The reply draws the route and, for lines with GPS, fetches the line
 * model into SQLite. That reply starts a polling loop in which message 0 requests the coming buses
 * and message 1 redraws them and posts 0 again after 3000 ms. Every network reply comes back
 * through the single handler under its request code. The shared flag remove_flag decides whether
 * late replies and worker threads may still draw markers.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrera.baishan.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.dalretra.plambus.bean.BusCurrent;
import com.dalretra.plambus.bean.ComingBus;
import com.dalretra.plambus.bean.CurrentBus;
import com.dalretra.plambus.bean.LineDetail;
import com.dalretra.plambus.bean.LineDetail1;
import com.dalretra.plambus.bean.LineMode;
import com.dalretra.plambus.bean.LineSite;
import com.dalretra.plambus.bean.MapBusCurrent;
import com.dalretra.plambus.bean.Register;
import com.dalretra.plambus.bean.Registers;
import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.interfaces.ComingBusInterface;
import com.dalretra.plambus.interfaces.GetBusLineModeInterface;
import com.dalretra.plambus.interfaces.IsCollectionInterface;
import com.dalretra.plambus.interfaces.JifenInterface;
import com.dalretra.plambus.interfaces.LineDetailFanxiangInterface;
import com.dalretra.plambus.interfaces.LineDetailInterface;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.service.ArriveService;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.SHDatabaseHelper;
import com.dalretra.plambus.utils.ToastHelper;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Map screen for a single line; it is its own click listener for the toolbar views wired in
 * findview.
 */
public class LineDetailMapActivity extends Activity implements
		View.OnClickListener {

	MapView mMapView;

	BaiduMap mBaiduMap;

	private UiSettings mUiSettings;

	/**
	 * Icon for the first station marker in setSitePoint; bdC below is used for the last station.
	 */
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_st);
	BitmapDescriptor bdC = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_en);

	/**
	 * Both ids come from the Intent with -1 as default; a reverse-line reply replaces both, and a
	 * station tap replaces siteId.
	 */
	private long lineId;
	private long siteId;
	private String siteName;
	private String lineName;
	private String endSite;
	private String nextStation;
	/**
	 * Index into listDate of the selected station; -1 means none, and addLineMap turns -1 into 0
	 * so the camera and label always have a station.
	 */
	private int mPosition = -1;
	private String lat;
	private String lng;

	private Resources mResources;

	private ImageView line_info_map_back;
	private TextView line_map_name;
	private TextView line_map_fanxiang;
	private TextView line_map_list_ic;
	private TextView line_map_save;
	private TextView line_map_jiucuo;
	private TextView line_map_shuaxin;
	private TextView line_map_fenxiang;

	private View map_bus_dialog;
	private TextView map_carNO;
	private TextView map_count;
	private TextView map_time;
	private TextView map_fenzhong;
	private TextView map_zhan;

	private TextView line_green_time3;
	private TextView line_green_time2;
	private TextView line_green_time1;
	private TextView time1;
	private TextView time3;
	private TextView time5;
	private TextView line_map_site_count1;
	private TextView line_map_site_count2;
	private TextView line_map_site_count3;
	private TextView line_map_chepai1;
	private TextView line_map_chepai2;
	private TextView line_map_chepai3;

	private TextView map_zhan1;
	private TextView map_zhan2;
	private TextView map_zhan3;
	private TextView map_fenzhong1;
	private TextView map_fenzhong2;
	private TextView map_fenzhong3;

	private RelativeLayout map_layout_1, map_layout_2, map_layout_3;
	private ImageView map_line_1, map_line_2;
	private TextView map_no_gps;

	/**
	 * Stations only: the entries of Utils.lstDate whose siteType is "1". The "flag" extra on
	 * station markers indexes this list.
	 */
	private ArrayList<LineSite> listDate;
	private InfoWindow mInfoWindow;
	/**
	 * Latest coming-bus list from message 1; Move_bus and message 88 look a car up here by carNo
	 * to copy its details, and bus_move treats a car missing from it as gone.
	 */
	private ArrayList<BusCurrent> mList;
	private ArrayList<LineMode> modleList;
	private String carNo;
	/**
	 * Car number of the bus whose info window the user opened; redraws reopen the window only for
	 * this car.
	 */
	private String tureCarNo;
	private ArrayList<Marker> list;

	/**
	 * Icon used for every bus marker, rotated by the heading computed for each position.
	 */
	BitmapDescriptor buS = BitmapDescriptorFactory
			.fromResource(R.drawable.map_bus5);
	BitmapDescriptor buS_1 = BitmapDescriptorFactory
			.fromResource(R.drawable.map_bus_blue);
	BitmapDescriptor buS_2 = BitmapDescriptorFactory
			.fromResource(R.drawable.map_bus_blue);
	BitmapDescriptor siteA = BitmapDescriptorFactory
			.fromResource(R.drawable.map_site_pic);
	/**
	 * Station markers plus the selected-station label marker; setSitePoint removes these before
	 * drawing new ones.
	 */
	private ArrayList<Marker> site_list;

	/**
	 * 1 when the current line and station are saved as a favourite, 0 otherwise; the save button
	 * sends a delete request for 1 and an add request for 0.
	 */
	private int save = 0;

	/**
	 * Per car number, a queue of track segments that bus_move animates one at a time from the
	 * head.
	 */
	private HashMap<String, ArrayList<MapBusCurrent>> map = new HashMap<String, ArrayList<MapBusCurrent>>();
	/**
	 * Car number to the last positive modelId seen for that car.
	 */
	private HashMap<String, Integer> latMap = new HashMap<String, Integer>();
	// 记录所有添加的marker
	private HashMap<String, Marker> marker_map = new HashMap<String, Marker>();
	private HashMap<String, Boolean> flag_map = new HashMap<String, Boolean>();
	// 記錄上一次旋转的方向角
	private HashMap<String, Float> angle_map = new HashMap<String, Float>();

	private InfoWindow siteInfoWindow;
	private Marker marker_site;
	private boolean marker_site_;
	/**
	 * True while markers for the current line may be drawn. Message 4 and onDestroy set it false
	 * so late coming-bus replies and running animation threads stop; the line-detail reply sets it
	 * true again.
	 */
	private boolean remove_flag = true;
	private Marker marker_bus;
	/**
	 * True while a bus info window is open; while set, each redraw of the car named by tureCarNo
	 * rebuilds its window with fresh numbers.
	 */
	private boolean marker_bus_;

	/**
	 * 接收消息处理消息
	 */
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	Handler handler = new Handler() {
		// Dispatches on msg.what. Codes 1, 2, 4, 5, 6, 7, 8, 15 and 20 carry replies to requests
		// sent with the same code; 0 is the poll tick and 88 to 91 are internal map updates posted
		// on this handler.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Poll tick: asks for the buses coming to siteId on lineId, answered as message 1. The
			// progress dialog is off because this repeats every few seconds.
			case 0: {
				ComingBusInterface comingBusMainInterface = new ComingBusInterface(
						LineDetailMapActivity.this, handler);
				comingBusMainInterface.disableProgressDialog();
				comingBusMainInterface.sendGetRequest(1,
						"http://203.0.113.10:90/busInterface/client/bus/getComingBus?lineId="
								+ lineId + "&siteId=" + siteId
								+ ZPreferenceUtil.getStringParam(LineDetailMapActivity.this),
						false);
				break;
			}
			// Line-detail reply; an empty or missing stop list leaves the map as it was.
			case 2:
				if (msg.obj != null) {
					LineDetail lineDetail = (LineDetail) msg.obj;
					if (lineDetail != null && lineDetail.list != null
							&& lineDetail.list.size() > 0) {
						// Utils.lstDate is a static list; it is emptied before being replaced, so
						// any other holder of that same list object sees it empty afterwards.
						if (Utils.lstDate != null && Utils.lstDate.size() > 0) {
							Utils.lstDate.clear();
							Utils.lstDate = null;
						}
						Utils.lstDate = lineDetail.list;
						// Re-enables drawing that a reverse-line switch turned off, before any bus
						// markers for the new line can arrive.
						remove_flag = true;
						addLineMap();
						// With isGps "1" the model is fetched, whose reply starts polling, and the
						// three bus slots are shown. Any other value shows the no-GPS text
						// instead, and polling is not started from here.
						if (lineDetail.isGps.equals("1")) {
							getBodelList();
							map_no_gps.setVisibility(View.GONE);
							map_layout_1.setVisibility(View.VISIBLE);
							map_layout_2.setVisibility(View.VISIBLE);
							map_layout_3.setVisibility(View.VISIBLE);
							map_line_1.setVisibility(View.VISIBLE);
							map_line_2.setVisibility(View.VISIBLE);
						} else {
							map_no_gps.setVisibility(View.VISIBLE);
							map_layout_1.setVisibility(View.GONE);
							map_layout_2.setVisibility(View.GONE);
							map_layout_3.setVisibility(View.GONE);
							map_line_1.setVisibility(View.GONE);
							map_line_2.setVisibility(View.GONE);
						}

					}
				}
				break;
			// Coming-bus reply: redraws all bus markers, refreshes the open info window and fills
			// the three slots at the bottom.
			case 1:
				if (msg.obj != null) {
					// Replies for a line the screen has left are dropped; this break also skips
					// the 3000 ms reschedule, so polling waits for the next line-detail chain to
					// restart it.
					if (!remove_flag) {
						break;
					}
					ComingBus comingBus = (ComingBus) msg.obj;
					mList = comingBus.mList;
					// Each previously drawn bus marker is removed first, so a bus missing from the
					// new list no longer shows.
					Collection<String> values = marker_map.keySet();
					for (String key : values) {
						Marker m = marker_map.get(key);
						if (m != null) {
							m.remove();
						}
					}
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							Marker m = list.get(i);
							if (m != null) {
								m.remove();
							}
						}
						list.clear();
					}
					// Keeps buses with countApart >= 0, in server order; a negative count is shown
					// as "passed" in the info window, so these are the buses still coming. Only
					// the first three fill the slots.
					ArrayList<BusCurrent> l = new ArrayList<BusCurrent>();
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).countApart >= 0) {
							l.add(mList.get(i));
						}
					}
					// If the bus the user is watching is not in the new list, its info window is
					// hidden.
					boolean window = false;
					for (int j = 0; j < mList.size(); j++) {
						if (mList.get(j).carNo.equals(tureCarNo)) {
							window = true;
							break;
						}
					}
					if (!window) {
						mBaiduMap.hideInfoWindow();
					}
					for (int i = 0; i < mList.size(); i++) {
						Marker m = marker_map.get(mList.get(i).carNo);
						if (m != null && remove_flag) {
							m.remove();
						}
						// Reads the model point stored for this bus's modelId from the SQLite
						// table filled by message 5. The bearing from the bus to that point
						// rotates the icon; with no model point the icon is not rotated.
						SHDatabaseHelper.init(LineDetailMapActivity.this);
						LineMode model = SHDatabaseHelper.getInstance().getNextM(
								mList.get(i).modelId);
						Log.e("handler", "model:" + model);
						if (model != null) {
							Log.e("handler", "modelseq:" + model.getSeq());
							Log.e("handler", "amapLongitude:"
									+ mList.get(i).amapLongitude);
						}
						Log.e("handler",
								"amapLatitude:" + mList.get(i).amapLatitude);
						if (model != null) {
							Log.e("handler",
									"amapLongitude_:" + model.getAmapLongitude());
							Log.e("handler",
									"amapLatitude:_" + model.getAmapLatitude());
						}
						float angle = model != null ? (float) getAngle(mList.get(i).amapLatitude, mList.get(i).amapLongitude, model.getAmapLatitude(),model.getAmapLongitude()) : 0.0f;
						Log.e("handler", "angle:" + angle);
						OverlayOptions ooA = new MarkerOptions().position(
								new LatLng(mList.get(i).amapLatitude,
										mList.get(i).amapLongitude)).icon(buS)
								.zIndex(9).draggable(true).anchor(0.5f, 0.5f)
								.rotate(angle);
						Marker mMarkerA = null;

						// Extras read by the marker click listener: "bus" 1 marks a bus marker and
						// "flag" is the bus's index in mList.
						if (mBaiduMap != null && ooA != null && remove_flag) {
							mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
							Bundle bundle = new Bundle();
							bundle.putInt("flag", i);
							bundle.putInt("bus", 1);
							bundle.putString("car_no", mList.get(i).carNo);
							bundle.putInt("countApart",
									mList.get(i).countApart);
							bundle.putString("isArrived",
									mList.get(i).isArrived);
							bundle.putString("tureCarNo",
									mList.get(i).tureCarNo);
							bundle.putString("arrivedTime",
									mList.get(i).arrivedTime);
							mMarkerA.setExtraInfo(bundle);
							marker_map.put(mList.get(i).carNo, mMarkerA);
						}
						if (mList.get(i).modelId > 0) {
							latMap.put(mList.get(i).carNo,
									mList.get(i).modelId);
						}

						// Rebuilds the watched bus's window. Example: countApart 1 with isArrived
						// "1" shows the red arrived text; countApart -2 shows the red passed text;
						// countApart 3 with isArrived "0" shows the count 3 and the arrival time.
						if (marker_bus_) {
							if (mMarkerA != null && remove_flag) {
								if (mList.get(i).carNo.equals(tureCarNo)) {
									// 显示infowindow
									map_bus_dialog = LayoutInflater.from(
											LineDetailMapActivity.this)
											.inflate(R.layout.map_bus, null);
									map_fenzhong = (TextView) map_bus_dialog
											.findViewById(R.id.map_fenzhong);
									map_carNO = (TextView) map_bus_dialog
											.findViewById(R.id.map_carNO);
									map_count = (TextView) map_bus_dialog
											.findViewById(R.id.map_count_bus);
									map_time = (TextView) map_bus_dialog
											.findViewById(R.id.map_time);
									map_zhan = (TextView) map_bus_dialog
											.findViewById(R.id.map_zhan);
									carNo = mList.get(i).carNo;

									tureCarNo = mList.get(i).carNo;
									map_carNO.setText(carNo);
									map_count.setText(mList.get(i).countApart
											+ "");
									map_time.setText(mList.get(i).arrivedTime);
									if (mMarkerA != null
											&& mMarkerA.getExtraInfo()
													.getInt("countApart") == 1
											&& mMarkerA
													.getExtraInfo()
													.getString("isArrived")
													.equals("1")) {
										map_fenzhong.setVisibility(View.GONE);
										map_count.setVisibility(View.GONE);
										map_time.setVisibility(View.GONE);
										map_zhan.setTextColor(getResources()
												.getColor(R.color.red3));
										map_zhan.setText("已到站");
									} else if (mMarkerA != null
											&& mMarkerA.getExtraInfo().getInt(
													"countApart") < 0) {
										map_fenzhong.setVisibility(View.GONE);
										map_count.setVisibility(View.GONE);
										map_time.setVisibility(View.GONE);
										map_zhan.setTextColor(getResources()
												.getColor(R.color.red3));
										map_zhan.setText("已过站");
									} else {
										map_fenzhong
												.setVisibility(View.VISIBLE);
										map_count.setVisibility(View.VISIBLE);
										map_time.setVisibility(View.VISIBLE);
										map_zhan.setVisibility(View.VISIBLE);
										map_zhan.setTextColor(getResources()
												.getColor(R.color.text_main_black));
									}
									// A return here leaves handleMessage itself, so the slot
									// update and the 3000 ms reschedule below do not run for this
									// tick.
									if (mMarkerA == null) {
										return;
									}
									LatLng ll = mMarkerA.getPosition();
									if (ll == null) {
										return;
									}
									if (map_bus_dialog == null || !remove_flag) {
										return;
									}
									mInfoWindow = new InfoWindow(
											BitmapDescriptorFactory
													.fromView(map_bus_dialog),
											ll, -30, null);
									// 显示InfoWindow
									if (mBaiduMap == null || mInfoWindow == null) {
										return;
									}
									mBaiduMap.showInfoWindow(mInfoWindow);
								}
							}
						}
					}
					// Three or more buses fill all slots with car number and arrival time; the
					// count text is written but its view stays hidden. Example: with two buses,
					// slots one and two show cars and slot three shows the waiting text on the
					// wait_bus background.
					if (l.size() >= 3) {
						line_map_site_count1.setText(String.valueOf(l.get(0).countApart));
						line_map_site_count2.setText(String.valueOf(l.get(1).countApart));
						line_map_site_count3.setText(String.valueOf(l.get(2).countApart));

						line_map_site_count1.setVisibility(View.GONE);
						line_map_site_count2.setVisibility(View.GONE);
						line_map_site_count3.setVisibility(View.GONE);

						line_map_site_count1.setBackground(null);
						line_map_site_count2.setBackground(null);
						line_map_site_count3.setBackground(null);

						line_map_chepai1.setText(l.get(0).carNo);

						line_map_chepai2.setText(l.get(1).carNo);

						line_map_chepai3.setText(l.get(2).carNo);

						String t1 = l.get(0).arrivedTime;
						time1.setVisibility(View.VISIBLE);
						time1.setText(t1);
						String t2 = l.get(1).arrivedTime;
						time3.setVisibility(View.VISIBLE);
						time3.setText(t2);
						String t3 = l.get(2).arrivedTime;
						time5.setVisibility(View.VISIBLE);
						time5.setText(t3);
						map_zhan1.setText("站");
						map_zhan2.setText("站");
						map_zhan3.setText("站");
						map_zhan1.setVisibility(View.GONE);
						map_fenzhong1.setVisibility(View.VISIBLE);
						map_zhan2.setVisibility(View.GONE);
						map_fenzhong2.setVisibility(View.VISIBLE);
						map_zhan3.setVisibility(View.GONE);
						map_fenzhong3.setVisibility(View.VISIBLE);

					} else if (l.size() == 2) {
						line_map_site_count1.setText(String.valueOf(l.get(0).countApart));
						line_map_site_count2.setText(String.valueOf(l.get(1).countApart));

						line_map_site_count1.setVisibility(View.GONE);
						line_map_site_count2.setVisibility(View.GONE);
						line_map_site_count3.setVisibility(View.VISIBLE);

						line_map_site_count3.setText("");

						line_map_site_count1.setBackground(null);
						line_map_site_count2.setBackground(null);
						line_map_site_count3
								.setBackgroundResource(R.drawable.wait_bus);

						line_map_chepai1.setText(l.get(0).carNo);
						line_map_chepai2.setText(l.get(1).carNo);
						line_map_chepai3.setText("等待发车");

						String t1 = l.get(0).arrivedTime;
						time1.setVisibility(View.VISIBLE);
						time1.setText(t1);
						String t2 = l.get(1).arrivedTime;
						time3.setVisibility(View.VISIBLE);
						time3.setText(t2);
						time5.setVisibility(View.GONE);
						map_zhan1.setText("站");
						map_zhan2.setText("站");
						map_zhan1.setVisibility(View.GONE);
						map_fenzhong1.setVisibility(View.VISIBLE);
						map_zhan2.setVisibility(View.GONE);
						map_fenzhong2.setVisibility(View.VISIBLE);
						map_zhan3.setVisibility(View.GONE);
						map_fenzhong3.setVisibility(View.GONE);
					} else if (l.size() == 1) {
						line_map_site_count1.setText(String.valueOf(l.get(0).countApart));

						line_map_site_count1.setVisibility(View.GONE);
						line_map_site_count2.setVisibility(View.VISIBLE);
						line_map_site_count3.setVisibility(View.VISIBLE);

						line_map_site_count2.setText("");
						line_map_site_count3.setText("");

						line_map_site_count1.setBackground(null);
						line_map_site_count3
								.setBackgroundResource(R.drawable.wait_bus);
						line_map_site_count2
								.setBackgroundResource(R.drawable.wait_bus);

						line_map_chepai1.setText(l.get(0).carNo);
						line_map_chepai2.setText("等待发车");
						line_map_chepai3.setText("等待发车");

						String t1 = l.get(0).arrivedTime;
						time1.setVisibility(View.VISIBLE);
						time1.setText(t1);
						time3.setVisibility(View.GONE);
						time5.setVisibility(View.GONE);
						map_zhan1.setText("站");
						map_zhan1.setVisibility(View.GONE);
						map_fenzhong1.setVisibility(View.VISIBLE);
						map_zhan3.setVisibility(View.GONE);
						map_fenzhong3.setVisibility(View.GONE);
						map_zhan2.setVisibility(View.GONE);
						map_fenzhong2.setVisibility(View.GONE);
					} else if (l.size() == 0) {
						line_map_site_count1.setVisibility(View.VISIBLE);
						line_map_site_count2.setVisibility(View.VISIBLE);
						line_map_site_count3.setVisibility(View.VISIBLE);
						line_map_site_count1.setText("");
						line_map_site_count2.setText("");
						line_map_site_count3.setText("");

						line_map_site_count3
								.setBackgroundResource(R.drawable.wait_bus);
						line_map_site_count2
								.setBackgroundResource(R.drawable.wait_bus);
						line_map_site_count1
								.setBackgroundResource(R.drawable.wait_bus);

						line_map_chepai1.setText("等待发车");
						line_map_chepai2.setText("等待发车");
						line_map_chepai3.setText("等待发车");

						time1.setVisibility(View.GONE);
						time3.setVisibility(View.GONE);
						time5.setVisibility(View.GONE);
						map_zhan3.setVisibility(View.GONE);
						map_fenzhong3.setVisibility(View.GONE);
						map_zhan2.setVisibility(View.GONE);
						map_fenzhong2.setVisibility(View.GONE);
						map_zhan1.setVisibility(View.GONE);
						map_fenzhong1.setVisibility(View.GONE);
					}
					// A slot whose bus has isArrived 1 and countApart 1 swaps its time for the
					// green arrived view; every other slot hides that view so it does not linger
					// from an earlier tick.
					if (l.size() >= 1 && Integer.valueOf(l.get(0).isArrived) == 1
							&& l.get(0).countApart == 1) {
						time1.setVisibility(View.GONE);
						line_green_time1.setVisibility(View.VISIBLE);
						line_map_site_count1.setVisibility(View.GONE);
						map_zhan1.setVisibility(View.GONE);
						map_fenzhong1.setVisibility(View.GONE);
					} else {
						line_green_time1.setVisibility(View.GONE);
					}
					if (l.size() >= 2 && Integer.valueOf(l.get(1).isArrived) == 1
							&& l.get(1).countApart == 1) {
						time3.setVisibility(View.GONE);
						line_green_time2.setVisibility(View.VISIBLE);
						line_map_site_count2.setVisibility(View.GONE);
						map_zhan2.setVisibility(View.GONE);
						map_fenzhong2.setVisibility(View.GONE);
					} else {
						line_green_time2.setVisibility(View.GONE);
					}
					if (l.size() >= 3 && Integer.valueOf(l.get(2).isArrived) == 1
							&& l.get(2).countApart == 1) {
						time5.setVisibility(View.GONE);
						line_green_time3.setVisibility(View.VISIBLE);
						line_map_site_count3.setVisibility(View.GONE);
						map_zhan3.setVisibility(View.GONE);
						map_fenzhong3.setVisibility(View.GONE);
					} else {
						line_green_time3.setVisibility(View.GONE);
					}
				}
				// Keeps the loop going: tick 0 sends a request, its reply lands here, and the next
				// tick comes 3000 ms later. onStop and message 4 cancel the pending tick.
				handler.sendEmptyMessageDelayed(0, 3000);
				break;
			// Reverse-line reply; a missing object or lineId <= 0 means there is no reverse line
			// and only a toast is shown.
			case 4:
				if (msg.obj != null) {
					LineDetail1 lineDetail1 = (LineDetail1) msg.obj;
					if (lineDetail1 == null) {
						Toast.makeText(LineDetailMapActivity.this, "无反向线路",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (lineDetail1 != null && lineDetail1.lineId <= 0) {
						Toast.makeText(LineDetailMapActivity.this, "无反向线路",
								Toast.LENGTH_SHORT).show();
						return;
					}
					lineId = lineDetail1.lineId;
					siteId = lineDetail1.siteId;
					siteName = lineDetail1.siteName;
					// The new line starts as not saved until the isCollection reply says
					// otherwise.
					save = 0;
					if (line_map_fenxiang != null) {
						if (PublicUtils.getLongByKey(LineDetailMapActivity.this,
								"arrive_line_id") == lineId) {
							line_map_fenxiang.setText("正在运行");
						} else {
							line_map_fenxiang.setText("下车提醒");
						}
					}

					if (Utils.LOGIN == 1) {
						isCollection();
					}
					// Turned off before the state is cleared so running animation threads and late
					// coming-bus replies stop drawing onto the old line; message 2 turns it back
					// on.
					remove_flag = false;
					// 清除消息
					handler.removeMessages(89);
					handler.removeMessages(88);
					handler.removeMessages(0);
					// 清楚所有数据
					Collection<String> values = map.keySet();
					for (String key : values) {
						ArrayList<MapBusCurrent> l = map.get(key);
						l.clear();
					}
					map.clear();
					latMap.clear();
					// 清除角度
					angle_map.clear();
					marker_bus_ = false;
					// The old line's model table is deleted so heading lookups do not use it
					// before message 5 stores the new one.
					SHDatabaseHelper.init(LineDetailMapActivity.this);
					// 删除所有数据
					SHDatabaseHelper.getInstance().delete(
							"modle", null, null);
					// Restarts the whole chain (detail, model, polling) for the reverse line.
					getLineDetail();
				}
				break;
			// Add-favourite reply: retCode 1 marks the line saved and swaps in the filled icon;
			// any other code shows the server's retMsg.
			case 6:
				if (msg.obj != null) {
					UpdatePassword updatePassword = (UpdatePassword) msg.obj;
					if (updatePassword.retCode == 1) {

						save = 1;
						Drawable leftdrawable = getResources().getDrawable(
								R.drawable.map_save_s);
						// setCompoundDrawables draws a drawable using its bounds, so the bounds
						// are set to its intrinsic minimum size first.
						leftdrawable.setBounds(0, 0,
								leftdrawable.getMinimumWidth(),
								leftdrawable.getMinimumHeight());
						line_map_save.setCompoundDrawables(null, leftdrawable,
								null, null);
					} else {
						Toast.makeText(LineDetailMapActivity.this,
								updatePassword.retMsg, Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			// Remove-favourite reply: retCode 1 marks the line unsaved and restores the outline
			// icon.
			case 7:
				if (msg.obj != null) {
					UpdatePassword updatePassword = (UpdatePassword) msg.obj;
					if (updatePassword.retCode == 1) {

						save = 0;
						Drawable leftdrawable = getResources().getDrawable(
								R.drawable.map_save_);
						leftdrawable.setBounds(0, 0,
								leftdrawable.getMinimumWidth(),
								leftdrawable.getMinimumHeight());
						line_map_save.setCompoundDrawables(null, leftdrawable,
								null, null);
					} else {
						Toast.makeText(LineDetailMapActivity.this,
								updatePassword.retMsg, Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			// Favourite-status reply, recognised only by its exact retMsg text; any other message
			// leaves save and the icon unchanged.
			case 8:
				if (msg.obj != null) {
					Registers register = (Registers) msg.obj;
					if (register != null
							&& register.getRetMsg().equals("此条已收藏")) {
						save = 1;
						Drawable leftdrawable = getResources().getDrawable(
								R.drawable.map_save_s);
						leftdrawable.setBounds(0, 0,
								leftdrawable.getMinimumWidth(),
								leftdrawable.getMinimumHeight());
						line_map_save.setCompoundDrawables(null, leftdrawable,
								null, null);
					} else if (register != null
							&& register.getRetMsg().equals("此条未收藏")) {
						save = 0;
						Drawable leftdrawable = getResources().getDrawable(
								R.drawable.map_save_);
						leftdrawable.setBounds(0, 0,
								leftdrawable.getMinimumWidth(),
								leftdrawable.getMinimumHeight());
						line_map_save.setCompoundDrawables(null, leftdrawable,
								null, null);
					}
				}
				break;
			// Line-model reply: replaces the stored model rows, then starts polling at once. The
			// tick is posted even when the reply carries nothing, and the old pending tick is
			// removed first so only one stays queued.
			case 5:
				{
					if (msg.obj != null) {
						modleList = (ArrayList<LineMode>) msg.obj;
						if (modleList != null) {
							Log.e("222", "----xdy-----modleList:" + modleList.size());
							SHDatabaseHelper.init(LineDetailMapActivity.this);
							SHDatabaseHelper.getInstance().delete(
									"modle", null, null);
							SHDatabaseHelper.getInstance()
							.addModleLine(modleList);
						}
					}
					handler.removeMessages(0);
					handler.sendEmptyMessage(0);
					break;
				}
			// One animation step from a bus_move thread; Move_bus redraws the marker at the step
			// position and the same marker replacement then runs here for the step.
			case 88:
				CurrentBus bus = (CurrentBus) msg.obj;
				Move_bus(bus);
				OverlayOptions ooAA = new MarkerOptions().position(
						new LatLng(bus.getAmapLatitude(), bus
								.getAmapLongitude())).icon(buS).zIndex(9)
						.draggable(true).anchor(0.5f, 0.5f)
						.rotate(bus.getAngle());
				// car ends as the last index whose carNo matches; -1 means the bus left mList, so
				// after its old marker is removed nothing is redrawn.
				int car = -1;
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).carNo.equals(bus.getCarNo())) {
						car = i;
					}
				}
				Marker mMarkerAA = null;
				if (mBaiduMap != null && remove_flag) {
					Marker mm = marker_map.get(bus.getCarNo());
					if (mm != null && remove_flag) {
						mm.remove();
					}
					if (car == -1) {
						break;
					}
					mMarkerAA = (Marker) mBaiduMap.addOverlay(ooAA);
					Bundle bundle = new Bundle();
					bundle.putInt("bus", 1);
					bundle.putString("car_no", mList.get(car).carNo);
					bundle.putInt("countApart", mList.get(car).countApart);
					bundle.putString("isArrived", mList.get(car).isArrived);
					bundle.putString("tureCarNo", mList.get(car).tureCarNo);
					bundle.putString("arrivedTime", mList.get(car).arrivedTime);
					mMarkerAA.setExtraInfo(bundle);
					marker_map.put(bus.getCarNo(), mMarkerAA);
				}
				if (marker_bus_) {
					if (mMarkerAA != null && remove_flag && bus != null
							&& bus.getCarNo() != null) {
						if (bus.getCarNo().equals(tureCarNo)) {
							// 显示infowindow
							map_bus_dialog = LayoutInflater.from(
									LineDetailMapActivity.this).inflate(
									R.layout.map_bus, null);
							map_fenzhong = (TextView) map_bus_dialog
									.findViewById(R.id.map_fenzhong);
							map_carNO = (TextView) map_bus_dialog
									.findViewById(R.id.map_carNO);
							map_count = (TextView) map_bus_dialog
									.findViewById(R.id.map_count_bus);
							map_time = (TextView) map_bus_dialog
									.findViewById(R.id.map_time);
							map_zhan = (TextView) map_bus_dialog
									.findViewById(R.id.map_zhan);
							carNo = mMarkerAA.getExtraInfo().getString(
									"car_no");
							tureCarNo = mMarkerAA.getExtraInfo().getString(
									"tureCarNo");
							map_carNO.setText(carNo);
							map_count.setText(mMarkerAA.getExtraInfo().getInt(
									"countApart")
									+ "");
							map_time.setText(mMarkerAA.getExtraInfo().getString(
									"arrivedTime"));
							if (mMarkerAA != null
									&& mMarkerAA.getExtraInfo().getInt(
											"countApart") == 1
									&& mMarkerAA.getExtraInfo()
											.getString("isArrived").equals("1")) {
								map_fenzhong.setVisibility(View.GONE);
								map_count.setVisibility(View.GONE);
								map_time.setVisibility(View.GONE);
								map_zhan.setTextColor(getResources().getColor(
										R.color.red3));
								map_zhan.setText("已到站");
							} else if (mMarkerAA != null
									&& mMarkerAA.getExtraInfo().getInt(
											"countApart") < 0) {
								map_fenzhong.setVisibility(View.GONE);
								map_count.setVisibility(View.GONE);
								map_time.setVisibility(View.GONE);
								map_zhan.setTextColor(getResources().getColor(
										R.color.red3));
								map_zhan.setText("已过站");
							} else {
								map_fenzhong.setVisibility(View.VISIBLE);
								map_count.setVisibility(View.VISIBLE);
								map_time.setVisibility(View.VISIBLE);
								map_zhan.setVisibility(View.VISIBLE);
								map_zhan.setTextColor(getResources().getColor(
										R.color.text_main_black));
							}
							if (marker_map == null) {
								return;
							}
							if (bus == null) {
								return;
							}
							if (bus.getCarNo() == null) {
								return;
							}
							Marker mMarkerA = marker_map.get(bus.getCarNo());
							if (mMarkerA == null) {
								return;
							}
							LatLng ll = mMarkerA.getPosition();
							if (ll == null) {
								return;
							}
							if (map_bus_dialog == null || !remove_flag) {
								return;
							}
							mInfoWindow = new InfoWindow(
									BitmapDescriptorFactory
											.fromView(map_bus_dialog), ll, -30,
									null);
							// 显示InfoWindow
							if (mBaiduMap == null || mInfoWindow == null) {
								return;
							}
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					}
				}
				break;
			// Runs bus_move for the car number carried in obj; an empty or null key is ignored.
			case 89:
				String bus_key = (String) msg.obj;
				if (bus_key == null || "".equals(bus_key)) {
					break;
				}
				bus_move(bus_key);
				break;
			// Removes the marker passed as obj, if any.
			case 90:
				Marker ma = (Marker) msg.obj;
				if (ma != null) {
					ma.remove();
				}
				break;
			case 91:
				if (mBaiduMap != null) {
					mBaiduMap.hideInfoWindow();
				}
				break;
			// Points-added reply: shows the "+N" toast and adds Utils.JIFEN to the stored "jifen"
			// total, for example 40 stored plus 5 gives 45.
			case 15:
				if (msg.obj != null) {
					Register register = (Register) msg.obj;
					if (register != null && register.retCode == 1) {
						ToastHelper.makeText(LineDetailMapActivity.this,
								"+" + Utils.JIFEN + "积分", 2000)
								.setAnimation(R.style.PopToast).show();
						int j = PublicUtils
								.getIntByKey(LineDetailMapActivity.this,
										"jifen");
						PublicUtils.addConfigInfo(LineDetailMapActivity.this,
								"jifen", Utils.JIFEN + j);
					}
				}
				break;
			// obj holds the number of points to add; it is stored in Utils.JIFEN, which message 15
			// reads back when the modifyUserPoint reply arrives.
			case 20:
				if (msg.obj != null) {
					Utils.JIFEN = (Integer) msg.obj;
					JifenInterface jifenInterface = new JifenInterface(
							LineDetailMapActivity.this, handler);
					jifenInterface.disableProgressDialog();
					jifenInterface
							.sendGetRequest(
									15,
									"http://203.0.113.10:90/busInterface/client/bus/"
											+ "modifyUserPoint?userId="
											+ PublicUtils.getStringByKey(
													LineDetailMapActivity.this,
													"userId")
											+ "&pointMarks=add&point="
											+ Utils.JIFEN
											+ "&flag="
											+ Utils.JIFEN_NAME
											+ ZPreferenceUtil
													.getStringParam(LineDetailMapActivity.this),
									false);
				}
				break;
			}
		}
	};

	/**
	 * Lets the animation thread in bus_move post its steps to this activity's handler.
	 */
	private Handler getHandler() {
		return handler;
	}

	private boolean isPointHave(ArrayList<BusCurrent> l, BusCurrent busCurrent) {
		boolean flag = false;
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i).amapLatitude == busCurrent.amapLatitude
					&& l.get(i).amapLongitude == busCurrent.amapLongitude) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Initial great-circle bearing from a to b in degrees, 0 for north and 90 for east, in the
	 * range -180 to 180. Example: a at (0, 0) and b at (0, 1) give y = sin(1°), x = 0, so atan2
	 * gives 90, due east; equal points give 0.
	 */
	private double getAngle(double lat_a, double lng_a, double lat_b, double lng_b) {
		lat_a = Math.toRadians(lat_a);
		lat_b = Math.toRadians(lat_b);
		double dLng = Math.toRadians(lng_b - lng_a);
		double y = Math.sin(dLng) * Math.cos(lat_b);
		double x = Math.cos(lat_a) * Math.sin(lat_b) - Math.sin(lat_a) * Math.cos(lat_b) * Math.cos(dLng);
		double brng =  Math.atan2(y, x);
		
		return Math.toDegrees(brng);
	}
	private double getAngle1(double lat_a, double lng_a, double lat_b, double lng_b) {
		double y = Math.sin(lng_b-lng_a) * Math.cos(lat_b);
		double x = Math.cos(lat_a) * Math.sin(lat_b) - Math.sin(lat_a) * Math.cos(lat_b) * Math.cos(lng_b-lng_a);
		double brng =  Math.atan2(y, x);
		return Math.toDegrees(brng);
	}
	//计算两点连线的斜率
		private double getSlope(LatLng fromPoint, LatLng toPoint) {
			if (toPoint.longitude == fromPoint.longitude) {
				return Double.MAX_VALUE;
			} else {
				return (toPoint.latitude - fromPoint.latitude)
						/ (toPoint.longitude - fromPoint.longitude);
			}
		}

	/**
	 * Animates the head segment of the car's queue. If the car has left mList its marker is
	 * removed, and if it was the watched car its window is hidden. With no segment queued it
	 * checks again after 500 ms, so each key keeps polling itself until message 89 is removed.
	 */
	private void bus_move(final String bus_key) {
		boolean b = false;
		for (int j = 0; j < mList.size(); j++) {
			if (bus_key.equals(mList.get(j).carNo)) {
				b = true;
			}
		}
		// 公交已不在列表中时移除其marker
		if (!b && marker_map.get(bus_key) != null) {
			// 移除此公交
			Marker mmm = marker_map.get(bus_key);
			if (mmm != null && remove_flag) {
				mmm.remove();
			}
			// 如果已移除的公交刚好是点击公交，就移除infowindow
			if (bus_key.equals(tureCarNo)) {
				if (remove_flag) {
					if (mBaiduMap != null) {
						mBaiduMap.hideInfoWindow();
					}
				}
			}
			Message ms = new Message();
			ms.what = 89;
			ms.obj = bus_key;
			handler.sendMessageDelayed(ms, 500);
			return;
		}
		final ArrayList<MapBusCurrent> ll = map.get(bus_key);
		if (ll == null) {
			Message ms = new Message();
			ms.what = 89;
			ms.obj = bus_key;
			handler.sendMessageDelayed(ms, 500);
			return;
		}
		if (ll.size() <= 0) {
			Message ms = new Message();
			ms.what = 89;
			ms.obj = bus_key;
			handler.sendMessageDelayed(ms, 500);
			return;
		}
		// Only the head segment is animated; the thread removes it when done and posts 89 so the
		// next segment follows.
		final MapBusCurrent mapBusCurrent = ll.get(0);
		if (mapBusCurrent == null) {
			Message ms = new Message();
			ms.what = 89;
			ms.obj = bus_key;
			handler.sendMessageDelayed(ms, 500);
			return;
		}
		// Walks the segment's points off the main thread, posting one message 88 per step and
		// sleeping 100 ms between them; the map is changed only in the handler.
		new Thread() {
			@Override
			public void run() {
				super.run();
				Handler h = getHandler();
				ArrayList<BusCurrent> list = mapBusCurrent.getList();

				for (int i = 0; i < list.size(); i++) {
					// 如果已经不在当前页面,跳出线程
					if (!remove_flag) {
						return;
					}

					// The last point has no successor to take a bearing toward, so an n-point
					// segment yields at most n - 1 steps.
					if (i + 1 >= list.size()) {
						continue;
					}
					// 记录角度
					float angle = 0.0f;
					angle = (float) getAngle(list.get(i).amapLatitude,
							list.get(i).amapLongitude,
							list.get(i + 1).amapLatitude,
							list.get(i + 1).amapLongitude);
					// Smooths rotation: a new bearing within 20 degrees of the last one, or more
					// than 340 away across the ±180 wrap, keeps the old angle. Example: last 45
					// and new 52 keep 45; new 80 stores 80; last 175 and new -178 keep 175. A
					// bearing of 0 falls back to the stored angle.
					if (angle < 180 && angle > -180 && angle != Double.NaN
							&& angle != 0.0f) {
						if (list.get(i).carNo != null) {
							if (angle_map.get(list.get(i).carNo) != null) {
								if (Math.abs(angle_map.get(list.get(i).carNo)
										- angle) < 20
										|| Math.abs(angle_map.get(
												list.get(i).carNo)
												- angle) > 340) {
									angle = angle_map.get(list.get(i).carNo);
								}
							}
						}
						angle_map.put(list.get(i).carNo, angle);

					} else if (angle_map.get(list.get(i).carNo) != null
							&& angle_map.get(list.get(i).carNo) < 180
							&& angle_map.get(list.get(i).carNo) > -180) {
						angle = angle_map.get(list.get(i).carNo);
					}

					// A step is posted only when both latitude and longitude differ from the
					// previous point, and never for index 0. Example: with three points only index
					// 1 can post, because index 2 is skipped as the last.
					if (i - 1 >= 0) {
						if (list.get(i).amapLatitude != list.get(i - 1).amapLatitude
								&& list.get(i).amapLongitude != list.get(i - 1).amapLongitude) {
							Message message = new Message();
							message.what = 88;
							CurrentBus bus = new CurrentBus();
							bus.setAmapLatitude(list.get(i).amapLatitude);
							bus.setAmapLongitude(list.get(i).amapLongitude);
							bus.setCarNo(list.get(i).carNo);
							bus.setAngle(angle);
							message.obj = bus;
							h.sendMessage(message);
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 这个线程结束，取下一个经纬度
				if (ll != null && ll.size() > 0) {
					ll.remove(0);
				}
				Message ms = new Message();
				ms.what = 89;
				ms.obj = bus_key;
				handler.sendMessageDelayed(ms, 500);
			};
		}.start();

	}

	/**
	 * Replaces the car's marker with one rotated to the step's heading and copies the car's
	 * details from mList into its extras. "flag" is not set here, so the click listener reads 0
	 * for it.
	 */
	private void Move_bus(CurrentBus bus) {
		OverlayOptions ooAA = new MarkerOptions().position(
				new LatLng(bus.getAmapLatitude(), bus.getAmapLongitude()))
				.icon(buS).zIndex(9).draggable(true).anchor(0.5f, 0.5f)
				.rotate(bus.getAngle());

		int car = -1;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).carNo.equals(bus.getCarNo())) {
				car = i;
			}
		}
		Marker mMarkerAA = null;
		if (mBaiduMap != null && remove_flag) {
			Marker mm = marker_map.get(bus.getCarNo());
			if (mm != null && remove_flag) {
				mm.remove();
			}
			// A car missing from mList keeps its old marker removed and gets no new one.
			if (car == -1) {
				return;
			}
			mMarkerAA = (Marker) mBaiduMap.addOverlay(ooAA);
			Bundle bundle = new Bundle();
			bundle.putInt("bus", 1);
			bundle.putString("car_no", mList.get(car).carNo);
			bundle.putInt("countApart", mList.get(car).countApart);
			bundle.putString("isArrived", mList.get(car).isArrived);
			bundle.putString("tureCarNo", mList.get(car).tureCarNo);
			bundle.putString("arrivedTime", mList.get(car).arrivedTime);
			mMarkerAA.setExtraInfo(bundle);
			marker_map.put(bus.getCarNo(), mMarkerAA);
		}
		if (marker_bus_) {
			if (mMarkerAA != null && remove_flag && bus != null
					&& bus.getCarNo() != null) {
				if (bus.getCarNo().equals(tureCarNo)) {
					// 显示infowindow
					map_bus_dialog = LayoutInflater.from(
							LineDetailMapActivity.this).inflate(
							R.layout.map_bus, null);
					map_fenzhong = (TextView) map_bus_dialog
							.findViewById(R.id.map_fenzhong);
					map_carNO = (TextView) map_bus_dialog
							.findViewById(R.id.map_carNO);
					map_count = (TextView) map_bus_dialog
							.findViewById(R.id.map_count_bus);
					map_time = (TextView) map_bus_dialog
							.findViewById(R.id.map_time);
					map_zhan = (TextView) map_bus_dialog
							.findViewById(R.id.map_zhan);
					carNo = mMarkerAA.getExtraInfo().getString("car_no");
					tureCarNo = mMarkerAA.getExtraInfo()
							.getString("tureCarNo");
					map_carNO.setText(carNo);
					map_count.setText(mMarkerAA.getExtraInfo().getInt(
							"countApart")
							+ "");
					map_time.setText(mMarkerAA.getExtraInfo().getString(
							"arrivedTime"));
					if (mMarkerAA != null
							&& mMarkerAA.getExtraInfo().getInt("countApart") == 1
							&& mMarkerAA.getExtraInfo().getString("isArrived")
									.equals("1")) {
						map_fenzhong.setVisibility(View.GONE);
						map_count.setVisibility(View.GONE);
						map_time.setVisibility(View.GONE);
						map_zhan.setTextColor(getResources().getColor(
								R.color.red3));
						map_zhan.setText("已到站");
					} else if (mMarkerAA != null
							&& mMarkerAA.getExtraInfo().getInt("countApart") < 0) {
						map_fenzhong.setVisibility(View.GONE);
						map_count.setVisibility(View.GONE);
						map_time.setVisibility(View.GONE);
						map_zhan.setTextColor(getResources().getColor(
								R.color.red3));
						map_zhan.setText("已过站");
					} else {
						map_fenzhong.setVisibility(View.VISIBLE);
						map_count.setVisibility(View.VISIBLE);
						map_time.setVisibility(View.VISIBLE);
						map_zhan.setVisibility(View.VISIBLE);
						map_zhan.setTextColor(getResources().getColor(
								R.color.text_main_black));
					}

					// The window is anchored at the step's position, so it follows the moving bus.
					LatLng ll = new LatLng(bus.getAmapLatitude(), bus
							.getAmapLongitude());
					if (map_bus_dialog == null || !remove_flag) {
						return;
					}
					mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(map_bus_dialog),
							ll, -30, null);
					// 显示InfoWindow
					if (mBaiduMap == null || mInfoWindow == null) {
						return;
					}
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
			}
		}
	}

	/**
	 * Forwards the result to the share SDK, which needs it to finish share and login flows started
	 * from this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** attention to this below,must add this **/
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Keeps the screen on while the map is shown. requestWindowFeature must run before
	 * setContentView, and findview must run before getLineDetail because the reply updates those
	 * views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.line_detail_map);
		// 找到地图控件
		mMapView = (MapView) findViewById(R.id.baidu_map);
		// 获得地图对象
		mBaiduMap = mMapView.getMap();

		mResources = getResources();
		// -1 marks a missing line or station id; the later requests send these values unchanged.
		lineId = getIntent().getLongExtra("lineId", -1);
		siteId = getIntent().getLongExtra("siteId", -1);
		siteName = getIntent().getStringExtra("siteName");
		lineName = getIntent().getStringExtra("lineName");
		endSite = getIntent().getStringExtra("endSite");
		nextStation = getIntent().getStringExtra("nextStation");
		mPosition = getIntent().getIntExtra("position", -1);
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		list = new ArrayList<Marker>();
		site_list = new ArrayList<Marker>();
		findview();
		initBaiduMapConfig();
		getLineDetail();

		if (Utils.LOGIN == 1) {
			isCollection();
		}

	}

	/**
	 * Requests the stops of lineId with code 2; unlike the poll, this request keeps its progress
	 * dialog.
	 */
	private void getLineDetail() {
		LineDetailInterface lineDetailInterface = new LineDetailInterface(this,
				handler);
		lineDetailInterface.sendGetRequest(
				2,
				"http://203.0.113.10:90/busInterface/client/bus/" + "getLineDetail?lineId=" + lineId
						+ ZPreferenceUtil.getStringParam(this), false);
	}

	/**
	 * Asks whether this line and station are saved; answered as message 8.
	 */
	private void isCollection() {
		IsCollectionInterface isCollectionInterface = new IsCollectionInterface(
				this, handler);
		isCollectionInterface.disableProgressDialog();
		isCollectionInterface.sendGetRequest(
				8, "http://203.0.113.10:90/busInterface/client/bus/"
						+ "isCollection?lineId=" + lineId + "&siteId="
						+ siteId + ZPreferenceUtil.getStringParam(this), false);
	}

	/**
	 * Drops the pending poll tick while hidden; onResume posts a new one once a bus list exists.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeMessages(0);
	}

	/**
	 * Binds views and listeners. The list icon closes the screen just as the back arrow does.
	 */
	private void findview() {
		map_layout_1 = (RelativeLayout) findViewById(R.id.map_layout_1);
		map_layout_2 = (RelativeLayout) findViewById(R.id.map_layout_2);
		map_layout_3 = (RelativeLayout) findViewById(R.id.map_layout_3);
		map_line_1 = (ImageView) findViewById(R.id.map_line_1);
		map_line_2 = (ImageView) findViewById(R.id.map_line_2);
		map_no_gps = (TextView) findViewById(R.id.map_no_gps);
		line_info_map_back = (ImageView) findViewById(R.id.line_info_map_back);
		line_info_map_back.setOnClickListener(this);
		line_map_name = (TextView) findViewById(R.id.line_map_name);
		line_map_name.setText(lineName);
		line_map_fanxiang = (TextView) findViewById(R.id.line_map_fanxiang);
		line_map_save = (TextView) findViewById(R.id.line_map_save);
		line_map_jiucuo = (TextView) findViewById(R.id.line_map_jiucuo);
		line_map_shuaxin = (TextView) findViewById(R.id.line_map_shuaxin);
		line_map_fenxiang = (TextView) findViewById(R.id.line_map_fenxiang);
		line_map_list_ic = (TextView) findViewById(R.id.line_map_list_ic);
		line_map_list_ic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LineDetailMapActivity.this.finish();
			}
		});
		line_map_fanxiang.setOnClickListener(this);
		line_map_jiucuo.setOnClickListener(this);
		line_map_save.setOnClickListener(this);
		line_map_shuaxin.setOnClickListener(this);
		line_map_fenxiang.setOnClickListener(this);
		// The reminder button reads "running" when the stored reminder line is this line and
		// "alighting reminder" otherwise.
		if (PublicUtils.getLongByKey(this, "arrive_line_id") == lineId) {
			line_map_fenxiang.setText("正在运行");
		} else {
			line_map_fenxiang.setText("下车提醒");
		}

		line_green_time3 = (TextView) findViewById(R.id.line_green_time3);
		line_green_time2 = (TextView) findViewById(R.id.line_green_time2);
		line_green_time1 = (TextView) findViewById(R.id.line_green_time1);

		time1 = (TextView) findViewById(R.id.time1);
		time3 = (TextView) findViewById(R.id.time3);
		time5 = (TextView) findViewById(R.id.time5);
		line_map_site_count1 = (TextView) findViewById(R.id.line_map_site_count1);
		line_map_site_count2 = (TextView) findViewById(R.id.line_map_site_count2);
		line_map_site_count3 = (TextView) findViewById(R.id.line_map_site_count3);

		line_map_chepai1 = (TextView) findViewById(R.id.line_map_chepai1);
		line_map_chepai2 = (TextView) findViewById(R.id.line_map_chepai2);
		line_map_chepai3 = (TextView) findViewById(R.id.line_map_chepai3);

		map_zhan1 = (TextView) findViewById(R.id.map_zhan1);
		map_zhan2 = (TextView) findViewById(R.id.map_zhan2);
		map_zhan3 = (TextView) findViewById(R.id.map_zhan3);
		map_fenzhong1 = (TextView) findViewById(R.id.map_fenzhong1);
		map_fenzhong2 = (TextView) findViewById(R.id.map_fenzhong2);
		map_fenzhong3 = (TextView) findViewById(R.id.map_fenzhong3);
	}

	/**
	 * Clears every overlay, draws the route through all points of Utils.lstDate, keeps the
	 * stations in listDate, centres on the selected station, draws the station markers and
	 * installs the marker click listener.
	 */
	private void addLineMap() {
		mBaiduMap.clear();
		int i;
		List<LatLng> points = new ArrayList<LatLng>();
		for (i = 0; i < Utils.lstDate.size(); i++) {
			points.add(new LatLng(Utils.lstDate.get(i).amapLatitude,
					Utils.lstDate.get(i).amapLongitude));
		}
		// The polyline uses every point, not only stations, so the drawn route follows the shape
		// points between stops.
		OverlayOptions ooPolyline = new PolylineOptions().width(10)
				.color(0xff43b756).points(points);
		mBaiduMap.addOverlay(ooPolyline);
		listDate = new ArrayList<LineSite>();

		for (i = 0; i < Utils.lstDate.size(); i++) {
			if (Utils.lstDate.get(i) != null
					&& "1".equals(Utils.lstDate.get(i).siteType)) {
				listDate.add(Utils.lstDate.get(i));
			}
		}
		// Selects the first station whose name equals siteName. Without a match mPosition keeps
		// its earlier value, and only -1 becomes 0.
		for (i = 0; i < listDate.size(); i++) {
			if (siteName.equals(listDate.get(i).siteName)) {
				mPosition = i;
				break;
			}
		}
		if (mPosition == -1) {
			mPosition = 0;
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
				listDate.get(mPosition).amapLatitude, listDate.get(mPosition).amapLongitude)));
		setSitePoint();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Station markers carry "bus" 0 and bus markers "bus" 1; "flag" is the index in
				// listDate or in mList.
				int flag = marker.getExtraInfo().getInt("flag");
				int bus = marker.getExtraInfo().getInt("bus");
				if (bus == 0) {
					// Taps on the first and last stations are ignored. Any other tap selects that
					// station, polls for it at once, redraws the station label and rechecks the
					// favourite state for the new station.
					if (flag != 0 && flag != listDate.size() - 1) {
						siteId = listDate.get(flag).siteId;
						siteName = listDate.get(flag).siteName;
						siteId = listDate.get(flag).siteId;
						handler.removeMessages(0);
						handler.sendEmptyMessage(0);
						mPosition = flag;

						setSitePoint();
						save = 0;
						if (Utils.LOGIN == 1) {
							isCollection();
						}
					}
				} else if (bus == 1) {
					// Bus tap: builds the info window from the marker's extras and records the car
					// as the watched one, so later redraws keep the window updated.
					map_bus_dialog = LayoutInflater.from(
							LineDetailMapActivity.this).inflate(R.layout.map_bus,
							null);
					map_carNO = (TextView) map_bus_dialog
							.findViewById(R.id.map_carNO);
					map_count = (TextView) map_bus_dialog
							.findViewById(R.id.map_count_bus);
					map_time = (TextView) map_bus_dialog
							.findViewById(R.id.map_time);
					map_fenzhong = (TextView) map_bus_dialog
							.findViewById(R.id.map_fenzhong);
					map_zhan = (TextView) map_bus_dialog
							.findViewById(R.id.map_zhan);
					carNo = marker.getExtraInfo().getString("car_no");
					tureCarNo = marker.getExtraInfo().getString("tureCarNo");
					map_carNO.setText(carNo);
					map_count.setText(marker.getExtraInfo().getInt("countApart")
							+ "");
					map_time.setText(marker.getExtraInfo().getString(
							"arrivedTime"));
					// flag was the bus's index in mList when the marker was drawn; the size check
					// guards a list that has since shrunk.
					if (flag < mList.size() && mList.get(flag).countApart < 0) {
						map_fenzhong.setVisibility(View.GONE);
					} else {
						map_fenzhong.setVisibility(View.VISIBLE);
					}
					if (marker.getExtraInfo().getInt("countApart") == 1
							&& marker.getExtraInfo().getString("isArrived")
									.equals("1")) {
						map_fenzhong.setVisibility(View.GONE);
						map_count.setVisibility(View.GONE);
						map_time.setVisibility(View.GONE);
						map_zhan.setTextColor(getResources().getColor(
								R.color.red3));
						map_zhan.setText("已到站");
					} else if (marker.getExtraInfo().getInt("countApart") < 0) {
						map_fenzhong.setVisibility(View.GONE);
						map_count.setVisibility(View.GONE);
						map_time.setVisibility(View.GONE);
						map_zhan.setTextColor(getResources().getColor(
								R.color.red3));
						map_zhan.setText("已过站");
					} else {
						map_fenzhong.setVisibility(View.VISIBLE);
						map_count.setVisibility(View.VISIBLE);
						map_time.setVisibility(View.VISIBLE);
						map_zhan.setTextColor(getResources().getColor(
								R.color.text_main_black));
						map_zhan.setText("站");
					}
					InfoWindow.OnInfoWindowClickListener listener = null;
					// Tapping the window closes it and clears marker_bus_ so redraws stop
					// reopening it.
					listener = new InfoWindow.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							LatLng ll = marker.getPosition();
							LatLng llInfo = new LatLng(ll.latitude + 0.005,
									ll.longitude + 0.005);
							mBaiduMap.hideInfoWindow();
							marker_bus_ = false;
						}
					};

					LatLng ll = marker.getPosition();
					marker_bus = marker;
					marker_bus_ = true;
					// 为了显示在mMarker的上方，需要在y轴上，加上mMarker图标高度的一半
					mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(map_bus_dialog),
							ll, -30, listener);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				return true;
			}
		});

	}

	/**
	 * Removes the previous station markers, then adds the start icon at index 0, the end icon at
	 * the last index and the plain icon elsewhere, each tagged with its index and "bus" 0.
	 */
	private void setSitePoint() {
		int i;
		if (site_list.size() > 0) {
			for (i = 0; i < site_list.size(); i++) {
				Marker mMarker = site_list.get(i);
				mMarker.remove();
			}
		}
		for (i = 0; i < listDate.size(); i++) {
			if (i == 0) {
				OverlayOptions ooA = new MarkerOptions().position(
						new LatLng(listDate.get(i).amapLatitude,
								listDate.get(i).amapLongitude)).icon(bdB)
						.zIndex(9).draggable(true).anchor(0.5f, 0.5f);
				if (mBaiduMap != null) {
					Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
					Bundle bundle = new Bundle();
					bundle.putInt("flag", i);
					bundle.putInt("bus", 0);
					mMarkerA.setExtraInfo(bundle);
					site_list.add(mMarkerA);
				}
			} else if (i == listDate.size() - 1) {
				OverlayOptions ooA = new MarkerOptions().position(
						new LatLng(listDate.get(i).amapLatitude,
								listDate.get(i).amapLongitude)).icon(bdC)
						.zIndex(9).draggable(true).anchor(0.5f, 0.5f);
				if (mBaiduMap != null) {
					Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
					Bundle bundle = new Bundle();
					bundle.putInt("flag", i);
					bundle.putInt("bus", 0);
					mMarkerA.setExtraInfo(bundle);
					site_list.add(mMarkerA);
				}
			} else {
				int i1 = i + 1;
				OverlayOptions ooA = new MarkerOptions().position(
						new LatLng(listDate.get(i).amapLatitude,
								listDate.get(i).amapLongitude)).icon(siteA)
						.zIndex(9).draggable(true).anchor(0.5f, 0.5f);
				if (ooA == null || mBaiduMap == null) {
					continue;
				}
				Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
				Bundle bundle = new Bundle();
				bundle.putInt("flag", i);
				bundle.putInt("bus", 0);
				mMarkerA.setExtraInfo(bundle);
				site_list.add(mMarkerA);
			}
		}

		// Adds a label marker showing the selected station's name as a bitmap; anchor (0.23, 1)
		// puts the label's bottom edge on the station.
		if (mPosition != -1 && mPosition < listDate.size()) {
			TextView text1 = (TextView) LayoutInflater.from(this).inflate(
					R.layout.maptext, null);
			text1.setText(listDate.get(mPosition).siteName);
			Bitmap bitmap = Utils.convertViewToBitmap(text1);
			BitmapDescriptor bdD = BitmapDescriptorFactory.fromBitmap(bitmap);
			OverlayOptions ooA = new MarkerOptions().position(
					new LatLng(listDate.get(mPosition).amapLatitude, listDate.get(
							mPosition).amapLongitude))
					.icon(bdD)
					.zIndex(9)
					.draggable(true)
					.title(mPosition + "")
					.anchor(0.23f, 1f);
			Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			Bundle bundle = new Bundle();
			bundle.putInt("flag", mPosition);
			bundle.putInt("bus", 0);
			mMarkerA.setExtraInfo(bundle);
			site_list.add(mMarkerA);
		}

	}

	/**
	 * Looks up a resource id by name and type in this app's package; getIdentifier returns 0 when
	 * none exists.
	 */
	public int getResId(String name, String defType) {
		String packageName = this.getApplicationInfo().packageName;
		return mResources.getIdentifier(name, defType, packageName);
	}

	/**
	 * Starts at zoom level 15 and turns off the tilt gesture.
	 */
	private void initBaiduMapConfig() {
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		mUiSettings = mBaiduMap.getUiSettings();
		// 禁止倾斜
		mUiSettings.setOverlookingGesturesEnabled(false);
	}

	/**
	 * 在地图Activity的生命周期中必须有MapView的生命周期 MapView的onResume方法调用
	 */
	@Override
	protected void onResume() {
		// MapView must get onResume alongside the activity. Polling restarts only after a first
		// bus list has arrived, and the reminder label is read again from the stored value.
		mMapView.onResume();
		super.onResume();
		if (Utils.LOGIN == 1) {
			isCollection();
		}
		if (mList != null) {
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
		}

		if (line_map_fanxiang != null) {
			if (PublicUtils.getLongByKey(this, "arrive_line_id") == lineId) {
				line_map_fenxiang.setText("正在运行");
			} else {
				line_map_fenxiang.setText("下车提醒");
			}
		}
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("LineDetailMapActivity");
	}

	@Override
	protected void onPause() {
		// Pauses the map view and closes the analytics page.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("LineDetailMapActivity");
	}

	@Override
	protected void onDestroy() {
		// Cleared first so running animation threads stop at their next point and late replies
		// draw nothing; pending ticks and animation messages are then dropped.
		remove_flag = false;
		if (marker_map != null) {
			marker_map.clear();
		}
		// 清除消息
		handler.removeMessages(88);
		handler.removeMessages(0);
		remove_flag = false;
		handler.removeMessages(89);
		handler.removeMessages(88);
		handler.removeMessages(89);
		handler.removeMessages(0);
		if (map != null) {
			map.clear();
		}
		if (latMap != null) {
			latMap.clear();
		}
		// 清除角度
		if (angle_map != null) {
			angle_map.clear();
		}

		marker_bus_ = false;
		if (mList != null) {
			mList.clear();
		}
		// The map view is destroyed before super.onDestroy, as the map's lifecycle requires.
		if (mMapView != null) {
			// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * Toolbar clicks. Saving needs a login, otherwise the login screen opens; when logged in, save
	 * picks between the delete request, code 7, and the add request, code 6.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.line_info_map_back:
			finish();
			break;
		case R.id.line_map_save:
			if (Utils.LOGIN == 1) {
				if (save == 1) {
					PasswordInterface passwordInterface = new PasswordInterface(
							LineDetailMapActivity.this, handler);
					passwordInterface.disableProgressDialog();
					passwordInterface
							.sendGetRequest(
									7,
									"http://203.0.113.10:90/busInterface/client/bus/"
											+ "deleteCollection?siteId="
											+ siteId
											+ "&userId="
											+ PublicUtils
													.getStringByKey(
															LineDetailMapActivity.this,
															"userId")
											+ "&lineId="
											+ lineId
											+ ZPreferenceUtil
													.getStringParam(LineDetailMapActivity.this),
									false);
				} else {
					PasswordInterface passwordInterface = new PasswordInterface(
							LineDetailMapActivity.this, handler);
					passwordInterface.disableProgressDialog();
					passwordInterface
							.sendGetRequest(
									6,
									"http://203.0.113.10:90/busInterface/client/bus/"
											+ "addCollection?siteId="
											+ siteId
											+ "&userId="
											+ PublicUtils.getStringByKey(
													LineDetailMapActivity.this,
													"userId")
											+ "&lineId="
											+ lineId
											+ ZPreferenceUtil.getStringParam(LineDetailMapActivity.this),
									false);
				}
			} else {
				Intent intents = new Intent();
				intents.setClass(LineDetailMapActivity.this, LoginActivity.class);
				startActivity(intents);
			}
			break;
		// Asks for the line running the other way from this station; the reply is handled as
		// message 4.
		case R.id.line_map_fanxiang:
			LineDetailFanxiangInterface lineDetailFanxiangInterface = new LineDetailFanxiangInterface(
					LineDetailMapActivity.this, handler);
			lineDetailFanxiangInterface.sendGetRequest(
					4,
					"http://203.0.113.10:90/busInterface/client/bus/" + "getNegativeLine?lineId=" + lineId
							+ "&siteId=" + siteId, false);
			break;
		// Manual refresh, handled as message 1 like a poll; this request shows its progress
		// dialog.
		case R.id.line_map_shuaxin:
			ComingBusInterface comingBusMainInterface = new ComingBusInterface(
					LineDetailMapActivity.this, handler);
			comingBusMainInterface.sendGetRequest(
					1, "http://203.0.113.10:90/busInterface/client/bus/"
							+ "getComingBus?lineId=" + lineId + "&siteId="
							+ siteId, false);
			break;
		// Opens the reminder screen with action "main" when the stored reminder line is this line,
		// "main1" when another line is stored, and "line" when the stored id is 0.
		case R.id.line_map_fenxiang:
			if (PublicUtils.getLongByKey(this, "arrive_line_id") == lineId) {
				Intent tixing = new Intent();
				tixing.putExtra("action", "main");
				tixing.setClass(LineDetailMapActivity.this, AriveNoticeActivity.class);
				startActivity(tixing);
			} else {
				if (PublicUtils.getLongByKey(this, "arrive_line_id") != 0) {
					Intent tixing = new Intent();
					tixing.putExtra("action", "main1");
					tixing.putExtra("lineId", lineId);
					tixing.putExtra("lineName", lineName);

					tixing.setClass(LineDetailMapActivity.this, AriveNoticeActivity.class);
					startActivity(tixing);

				} else {
					Intent tixing = new Intent();
					tixing.putExtra("lineId", lineId);
					tixing.putExtra("lineName", lineName);
					tixing.putExtra("action", "line");
					tixing.setClass(LineDetailMapActivity.this, AriveNoticeActivity.class);
					startActivity(tixing);
				}
			}
			break;
		// Opens the correction screen, passing the ids as strings together with the station and
		// line names.
		case R.id.line_map_jiucuo:
			Intent jiucuo = new Intent();
			jiucuo.putExtra("lineId", lineId + "");
			jiucuo.putExtra("siteId", siteId + "");
			jiucuo.putExtra("siteName", siteName);
			jiucuo.putExtra("lineName", lineName);
			jiucuo.setClass(LineDetailMapActivity.this, RecoveryActivity.class);
			startActivity(jiucuo);
			break;
		}
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				LineDetailMapActivity.this);
		builder.setMessage("确认取消当前提醒？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(LineDetailMapActivity.this,
								ArriveService.class);
						intent.setAction("stop");
						startService(intent);
						Intent tixing = new Intent();
						tixing.putExtra("lineId", lineId);
						tixing.putExtra("lineName", lineName);
						tixing.putExtra("action", "line");
						tixing.setClass(LineDetailMapActivity.this, AriveNoticeActivity.class);
						startActivity(tixing);

					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	/**
	 * Requests the line model with code 5; its reply stores the model and starts polling.
	 */
	private void getBodelList() {
		// 线路模型
		GetBusLineModeInterface getBusLineModeInterface = new GetBusLineModeInterface(
				this, handler);
		getBusLineModeInterface.disableProgressDialog();
		getBusLineModeInterface.sendGetRequest(5,
				"http://203.0.113.10:90/busInterface/clientv3/busV3/" + "getBusLineModel?lineId="
						+ lineId + ZPreferenceUtil.getStringParam(this), false);
	}

}
