/*
 * Runs a background arrival alarm for a bus ride. A "start" intent loads the line's points and the
 * chosen get-off stop, holds a partial wake lock and starts Baidu location updates, and a handler
 * also asks for a fresh fix every 3 seconds. Each fix is matched to the nearest point, either in
 * the shared Utils.modleList (GPS mode) or in the stop list, to work out the stops and metres left
 * to the target. These are broadcast as "arrive_notice_action". Fields such as befour_site_count,
 * flag and dis carry state between fixes, and a "stop" intent undoes the setup and clears the
 * saved config.
 */
package com.dalretra.plambus.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.dalretra.plambus.bean.LineMode;
import com.dalretra.plambus.bean.LineSite;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

public class ArriveService extends Service {
	/**
	 * Only the points whose siteType is "1", kept in received order; in GPS mode their indexes
	 * give the stop count.
	 */
	private ArrayList<LineSite> listDate;
	/**
	 * Every point of the line as received in the "start" intent, including those whose siteType is
	 * not "1"; its bsDistance values are summed for route distance.
	 */
	private ArrayList<LineSite> listDate_all;
	private ArrayList<LineMode> modleList;
	private LocationClient mLocClient;
	private GeoCoder mGeoCoder = null;
	private MyLocationListenner baidulocationListener = new MyLocationListenner();
	// 下车站点报警的当前点与目标站点的站的数量
	private int site_count;
	// 下车站点报警的当前点与目标站点的距离
	private int distance;
	private double amapLatitude = 0; // 下车站的纬度
	private double amapLongitude = 0;// 下车站的经度
	private long siteId = 0;// 下车站的id
	private BDLocation mBDLocation;
	private boolean isGps;
	/**
	 * Stop count from the last fix. -1 means unknown, while 0 (GPS) or 1 (non-GPS) lets the next
	 * fix skip the search and use straight-line distance to the target.
	 */
	private int befour_site_count = -1;
	/**
	 * Set to false by a "flag" intent, which StaticBroadcastReceiver sends after an alert, to stop
	 * further arrival broadcasts.
	 */
	private boolean flag = true;
	/**
	 * In non-GPS mode it is true only when the target is found while walking forward from the
	 * nearest point, and it gates the final broadcast.
	 */
	private boolean flag1 = true;
	/**
	 * Straight-line metres from the last fix to the nearest model point or stop, written as a side
	 * effect of getModle and getPoint.
	 */
	private double dis = 0;
	private PowerManager.WakeLock wakeLock = null;// 保持CPU运行的唤醒锁

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			String action = intent.getAction();
			if ("start".equals(action)) {
				// Reset so that the first fix recomputes the count instead of taking a near-target
				// shortcut.
				befour_site_count = -1;
				acquireWakeLock();
				// Removing first keeps at most one polling message pending even if "start" arrives
				// twice.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 3000);
				listDate_all = (ArrayList<LineSite>) intent
						.getSerializableExtra("list");
				siteId = intent.getLongExtra("siteId", 0);
				if (listDate == null) {
					listDate = new ArrayList<LineSite>();
				} else {
					listDate.clear();
				}
				// Also finds the target's coordinates. If siteId matches no "1"-type point they
				// keep their earlier values (0 on first start), which disables the straight-line
				// branches.
				if (listDate_all != null && listDate_all.size() > 0) {
					for (int i = 0; i < listDate_all.size(); i++) {
						if (listDate_all.get(i) != null
								&& "1".equals(listDate_all.get(i).siteType)) {
							listDate.add(listDate_all.get(i));
							if (listDate_all.get(i).siteId == siteId) {
								amapLatitude = listDate_all.get(i).amapLatitude;
								amapLongitude = listDate_all.get(i).amapLongitude;
							}
						}
					}
				}
				// Defaults to GPS mode when the extra is absent.
				isGps = intent.getBooleanExtra("isGps", true);
				modleList = Utils.modleList;
				initLocation();
			} else if ("stop".equals(action)) {
				befour_site_count = -1;
				amapLatitude = 0;
				amapLongitude = 0;
				releaseWakeLock();
				handler.removeMessages(0);
				Utils.deleteFile("log.txt");
				if (mLocClient != null) {
					mLocClient.stop();
				}
				// Clears the saved arrival stop and line in config.
				PublicUtils.addConfigInfo(this, "arrive_site_id", 0l);
				PublicUtils.addConfigInfo(this, "arrive_line_id", 0l);
				PublicUtils.addConfigInfo(this, "arrive_line_name", "");
				Intent intent1 = new Intent();
				intent1.setAction("arrive_notice_action_stop");
				sendBroadcast(intent1);
			} else if ("flag".equals(action)) {
				flag = intent.getBooleanExtra("flags", true);
			} else if ("befour".equals(action)) {
				// Forces the next fix to recompute the stop count.
				befour_site_count = -1;
			}
		}
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || "4.9E-324".equals(String.valueOf(location.getLatitude())) 
					|| location.getLatitude() == 0 || location.getLongitude() == 0) {
				return;
			}
			// GPS mode: the position along the line comes from the nearest modleList entry, which
			// names the next stop.
			if (isGps) {
				flag1 = true;
				// Once an earlier fix counted zero stops left, only the straight-line distance to
				// the target is broadcast, with no search.
				if (befour_site_count == 0 && flag && amapLatitude != 0
						&& amapLongitude != 0) {
					distance = (int) getDistance(new LatLng(location.getLatitude(),
							location.getLongitude()), new LatLng(amapLatitude,
							amapLongitude));
					site_count = 0;
					Intent intent1 = new Intent();
					intent1.putExtra("site_count", site_count);
					intent1.putExtra("distance", distance);
					intent1.setAction("arrive_notice_action");
					sendBroadcast(intent1);
					return;
				}
				if (modleList != null && modleList.size() > 0) {
					if (location.getLatitude() == -1 || location.getLongitude() == -1) {

					} else {
						LineMode modle = getModle(location.getLongitude(),
								location.getLatitude());
						long nextId = modle.getNextSite();
						int nextIndex = -1;
						int targetIndex = -1;
						if (listDate != null && listDate.size() > 0) {
							// Later matches overwrite earlier ones, so duplicate ids resolve to
							// the last index.
							for (int i = 0; i < listDate.size(); i++) {
								if (listDate.get(i).siteId == nextId) {
									nextIndex = i;
								}
								if (listDate.get(i).siteId == siteId) {
									targetIndex = i;
								}
							}
							if (nextIndex == -1 || targetIndex == -1) {

							} else {
								// Example: next stop at index 3 and target at index 6 gives 3
								// stops left; a negative value means the target is already behind.
								site_count = targetIndex - nextIndex;
								befour_site_count = site_count;
								if (site_count > 0) {
									distance = 0;
									// Starts from modle.getBsDistance() plus dis, the fix's metres
									// to the model point, and the loop below adds bsDistance
									// values of later points.
									distance = modle.getBsDistance()
											+ (int) dis;
									// Shadows the field flag; this local only marks whether the
									// walk is between the next stop and the target.
									boolean flag = false;
									// 累加下一站到下车站之间各段的距离
									for (int j = 0; j < listDate_all.size()
											&& (listDate_all.get(j).siteId != nextId
											|| listDate_all.get(j).siteId != siteId); j++) {
										if (listDate_all.get(j).siteId == nextId) {
											flag = true;
										}
										if (listDate_all.get(j).siteId == siteId) {
											flag = false;
										}
										if (flag) {
											if ((j + 1) < listDate_all.size()) {
												distance = distance
														+ listDate_all
																.get(j + 1).bsDistance;
											}
										}
									}
								} else if (site_count == 0 && amapLatitude != 0
										&& amapLongitude != 0) {
									distance = (int) getDistance(new LatLng(
											location.getLatitude(), location
													.getLongitude()),
											new LatLng(amapLatitude,
													amapLongitude));
								} else if (site_count < 0) {
									// Past the target: reported as zero stops and zero metres.
									site_count = 0;
									distance = 0;
								}
							}
						}
					}
				}
			} else {
				// Non-GPS mode: with one stop left from the previous fix, only straight-line
				// distance is checked. Within 300 m it reports 0 stops, which triggers the
				// receiver's alert.
				if (befour_site_count == 1 && flag && amapLatitude != 0
						&& amapLongitude != 0) {
					distance = (int) getDistance(new LatLng(location.getLatitude(),
							location.getLongitude()), new LatLng(amapLatitude,
							amapLongitude));
					site_count = 1;
					if (distance <= 300) {
						Intent intent = new Intent();
						intent.putExtra("site_count", 0);
						intent.putExtra("distance", distance);
						intent.setAction("arrive_notice_action");
						sendBroadcast(intent);
						return;
					} else {
						Intent intent = new Intent();
						intent.putExtra("site_count", 1);
						intent.putExtra("distance", distance);
						intent.setAction("arrive_notice_action");
						sendBroadcast(intent);
						return;
					}
				}
				// Walks from the nearest point to the target, counting "1"-type points and adding
				// each next point's bsDistance to dis. Example: nearest at index 2 and target at
				// 5, with types 1, 1, 0 at indexes 2 to 4, gives count 2.
				if (listDate_all != null && listDate_all.size() > 0) {
					LineSite lineSite = getPoint(location.getLongitude(),
							location.getLatitude());
					distance = (int) dis;
					int count = 0;
					boolean flag2 = false;
					// Stays false unless the target comes at or after the nearest point, so a
					// target that is behind or missing suppresses the final broadcast.
					flag1 = false;
					if (lineSite.siteId == siteId) {

					}
					for (int i = 0; i < listDate_all.size(); i++) {
						if (listDate_all.get(i).siteId == lineSite.siteId) {
							flag2 = true;
						}
						if (flag2 && listDate_all.get(i).siteId == siteId) {
							flag2 = false;
							flag1 = true;
						}
						if (flag2) {
							if ("1".equals(listDate_all.get(i).siteType)) {
								count = count + 1;
							}
							if ((i + 1) < listDate_all.size()) {
								distance = distance
										+ listDate_all.get(i + 1).bsDistance;
							}

						}
					}
					site_count = count;
					befour_site_count = site_count;
					// With one stop left, the summed route distance is replaced by the
					// straight-line distance to the target.
					if (site_count == 1 && amapLatitude != 0
							&& amapLongitude != 0) {
						distance = (int) getDistance(new LatLng(
								location.getLatitude(), location.getLongitude()),
								new LatLng(amapLatitude, amapLongitude));
					}
					// The broadcast distance is fixed at 300, which still passes the receiver's 0
					// to 300 test.
					if (site_count == 1 && flag && distance <= 300) {
						Intent intent = new Intent();
						intent.putExtra("site_count", 0);
						intent.putExtra("distance", 300);
						intent.setAction("arrive_notice_action");
						sendBroadcast(intent);
						return;
					}
				}
			}
			// Reached when no branch returned early. site_count may still hold an earlier fix's
			// value if this fix found no index match.
			if (site_count >= 0 && flag && flag1) {
				Intent intent1 = new Intent();
				intent1.putExtra("site_count", site_count);
				intent1.putExtra("distance", distance);
				intent1.setAction("arrive_notice_action");
				sendBroadcast(intent1);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * Spherical law of cosines with an Earth radius of 6371 km, returned in metres. Example:
	 * points 0.01° of latitude apart give about 1112 m.
	 */
	public double getDistance(LatLng start, LatLng end) {
		double lat1 = (Math.PI / 180) * start.latitude;
		double lat2 = (Math.PI / 180) * end.latitude;
		double lon1 = (Math.PI / 180) * start.longitude;
		double lon2 = (Math.PI / 180) * end.longitude;
		double R = 6371;
		double d = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1)
				* Math.cos(lat2) * Math.cos(lon2 - lon1))
				* R;
		return d * 1000;
	}

	/**
	 * Linear scan for the modleList entry nearest to (lat, lon), with ties keeping the first; it
	 * also stores that minimum in dis and returns null on an empty list.
	 */
	public LineMode getModle(Double lon, Double lat) {
		Double distance = null;
		LineMode modle = null;
		for (int i = 0; i < modleList.size(); i++) {
			Double longitude = modleList.get(i).getAmapLongitude();
			Double latitude = modleList.get(i).getAmapLatitude();
			double distanceD = getDistance(new LatLng(lat, lon), new LatLng(
					latitude, longitude));
			if (distance == null) {
				distance = distanceD;
				dis = distance;
				modle = modleList.get(i);
			} else if (distanceD < distance) {
				distance = distanceD;
				dis = distance;
				modle = modleList.get(i);
			}
		}
		return modle;
	}

	/**
	 * The same nearest-point scan over listDate_all, updating dis; it returns null if the list is
	 * empty, so callers check the size first.
	 */
	public LineSite getPoint(Double lon, Double lat) {
		Double distance = null;
		LineSite modle = null;
		for (int i = 0; i < listDate_all.size(); i++) {
			Double longitude = listDate_all.get(i).amapLongitude;
			Double latitude = listDate_all.get(i).amapLatitude;
			double distanceD = getDistance(new LatLng(lat, lon), new LatLng(
					latitude, longitude));
			if (distance == null) {
				distance = distanceD;
				modle = listDate_all.get(i);
				dis = distance;
			} else if (distanceD < distance) {
				distance = distanceD;
				modle = listDate_all.get(i);
				dis = distance;
			}
		}
		return modle;
	}

	/**
	 * The listener is registered only once, and later starts just reapply the options. Fixes
	 * arrive every 2000 ms in bd09ll coordinates, alongside the handler's requests every 3 s.
	 */
	private void initLocation() {
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(baidulocationListener);
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(2000);
		option.setProdName("dalretra");
		mLocClient.setLocOption(option);
		mLocClient.start();
		if (mLocClient != null) {
			mLocClient.requestLocation();
		}
	}

	/**
	 * Each message requests a fix and reschedules itself 3 s later, until a "stop" intent or
	 * onDestroy removes it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mLocClient != null) {
					mLocClient.requestLocation();
				}
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 3000);
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
		if (mLocClient != null) {
			mLocClient.stop();
		}
		releaseWakeLock();
	}

	private void acquireWakeLock() {
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			// A partial lock keeps the CPU running with the screen off so that fixes keep
			// arriving.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, this.getClass()
					.getCanonicalName());
			if (null != wakeLock) {
				wakeLock.acquire();
			}
		}
	}

	/**
	 * Nulling the field lets a later acquireWakeLock create a new lock.
	 */
	private void releaseWakeLock() {
		if (null != wakeLock && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
