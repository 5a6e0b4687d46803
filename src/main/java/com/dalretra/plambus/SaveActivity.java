/*
 * Shows the user's saved line-and-stop pairs grouped under stop headers and keeps their bus
 * arrival times refreshed. Network replies and internal steps all go through one Handler as
 * numbered messages (listed above it), so every step below runs on the main thread, one at a time.
 * Each onResume runs a chain: load the collection list (5), fetch each saved line's detail in turn
 * (6 and 7), build the grouped rows, then start arrival polling (0 and 1) and ask for each stop's
 * line names (3). Polling walks the rows with count, one request at a time, and rests 10 seconds
 * after each full pass; onPause stops it. A delete goes from the adapter (4) to the server reply
 * (2), which removes the row and tidies the headers.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.SaveAdapter;
import com.dalretra.plambus.bean.BusCurrent;
import com.dalretra.plambus.bean.ComingBus;
import com.dalretra.plambus.bean.LineDetail;
import com.dalretra.plambus.bean.LineSave;
import com.dalretra.plambus.bean.LineSite;
import com.dalretra.plambus.bean.SiteDetail;
import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.interfaces.ComingBusInterface;
import com.dalretra.plambus.interfaces.GetSaveInterface;
import com.dalretra.plambus.interfaces.LineDetailInterface;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.interfaces.SiteDetailInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;

public class SaveActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView save_list;// 收藏布局
	private RelativeLayout no_date;// 提示收藏没有内容布局
	private ImageView save_back;// 返回按钮
	private ImageView line;
	/**
	 * Raw server entries from the last collection reply; case 7 fills them in place, and case 6
	 * then adds the same objects to mList as type 1 rows.
	 */
	private ArrayList<LineSave> list;// 接收收藏的数据
	/**
	 * Display rows: type 0 is a stop header, type 1 is a saved line at that stop. The adapter
	 * shows this same list object, so edits appear only after notifyDataSetChanged.
	 */
	private ArrayList<LineSave> mList;// 所要显示的数据集合
	private SaveAdapter adapter;

	private ArrayList<String> site_list;

	private int size = -1; // 读取缓存集合的大小

	/**
	 * Index of the mList row the arrival poll is on; only cases 0 and 1 move it.
	 */
	private int count = 0;
	/**
	 * Index into list for the line-detail chain; -1 means no chain is running, and case 7 checks
	 * it before writing into list.
	 */
	private int count_s = -1;

	private static Timer timer = new Timer();
	/**
	 * Stop of the arrival request in flight; case 1 uses it with the reply's line id to find the
	 * row to update.
	 */
	private long siteid = 0;
	/**
	 * Row chosen for deletion by case 4; case 2 removes this index when the server reports
	 * success.
	 */
	private int position = 0;
	/**
	 * Set in onPause; case 0 checks it because a late arrival reply in case 1 can still queue a
	 * new poll after removeMessages.
	 */
	private boolean paused = false;
	/**
	 * True from sending an arrival request until case 1 runs; case 6 uses it so it does not start
	 * a second poll chain beside the pending one.
	 */
	private boolean requesting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.save);

		no_date = (RelativeLayout) findViewById(R.id.no_date);

		line = (ImageView) findViewById(R.id.line);

		save_list = (ListView) findViewById(R.id.save_list);
		save_list.setOnItemClickListener(this);

		mList = new ArrayList<LineSave>();

		save_back = (ImageView) findViewById(R.id.save_back);
		save_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		list = new ArrayList<LineSave>();
		// The adapter gets the handler; case 4 reads the row index to delete from arg1.
		adapter = new SaveAdapter(this, handler);
		adapter.setdata(mList);
		save_list.setAdapter(adapter);
		// This progress dialog stays up until case 5 finds nothing to show or case 6 finishes
		// building the rows.
		Utils.proDialog(SaveActivity.this, true);
	}

	// 0: poll arrivals, 1: arrival result, 2: delete result, 3: site detail,
	// 4: delete request, 5: collection list, 6: next line detail, 7: line detail, 8: open map
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (paused) {
					break;
				}
				// Only type 1 rows are polled, and count is not advanced here; the reply in case 1
				// advances it. Example with rows [header, A, B]: count 0 is a header so it steps
				// to 1; A is requested; its reply moves count to 2; B is requested; its reply
				// moves count to 3; here 3 is out of range, so count++ gives 4, which resets to 0
				// with a 10 second wait.
				if (count < mList.size()
						&& mList.get(count).type == 1) {
					siteid = mList.get(count).siteId;
					ComingBusInterface comingBusMainInterface = new ComingBusInterface(
							SaveActivity.this, handler);
					comingBusMainInterface.disableProgressDialog();
					requesting = true;
					comingBusMainInterface.sendGetRequest(
							1,
							"http://203.0.113.10:90/busInterface/client/bus/getComingBus?lineId="
									+ mList.get(count).lineId
									+ "&siteId="
									+ mList.get(count).siteId
									+ ZPreferenceUtil.getStringParam(SaveActivity.this),
							false);
				} else {
					count++;
					if (count >= mList.size()) {
						count = 0;
						handler.removeMessages(0);
						// Removing pending polls first keeps at most one poll message queued.
						handler.sendEmptyMessageDelayed(0, 10000);
					} else {
						handler.sendEmptyMessage(0);
					}

				}
				break;
			case 1:
				requesting = false;
				if (msg.obj != null) {
					ComingBus bus = (ComingBus) msg.obj;
					ArrayList<BusCurrent> mLists = bus.mList;
					// Collects up to three upcoming buses that are still stops away (countApart >
					// 0): a bus one stop away with isArrived "1" counts as arrived, and any other
					// bus shows its arrivedTime.
					ArrayList<String> distanceList = new ArrayList<String>();
					for (int i = 0; i < mLists.size(); i++) {
						if (distanceList.size() < 3) {
							if (mLists.get(i).countApart > 0) {
								if (mLists.get(i).countApart == 1
										&& (mLists.get(i).isArrived)
												.equals("1")) {
									distanceList.add("已到站");
								} else {
									distanceList.add(mLists.get(i).arrivedTime);
								}
							}
						}
					}
					// only the first bus entry is matched against the list
					int i = 0;
					// The reply row is found by the first bus's lineId together with the stop that
					// was requested, so a reply whose bus list is empty updates no row.
					if (i < mLists.size()) {
						for (int j = 0; j < mList.size(); j++) {
							if (mList.get(j).lineId == mLists.get(i).lineId
									&& mList.get(j).siteId == siteid) {
								// Example: entries ["5", "已到站", "12"] give distance1 "5" and
								// distance2 "已到站；12分"; with two entries ["5", "7"] distance2 is
								// "7分". distance1 never gets the "分" suffix.
								if (distanceList.size() == 3) {
									mList.get(j).distance1 = distanceList
											.get(0);
									if (distanceList.get(1).equals("已到站")
											&& distanceList.get(2).equals(
													"已到站")) {
										mList.get(j).distance2 = "已到站";
									} else if (distanceList.get(1).equals("已到站")
											&& !distanceList.get(2).equals(
													"已到站")) {
										mList.get(j).distance2 = "已到站；"
												+ distanceList.get(2) + "分";
									} else if (!distanceList.get(1).equals(
											"已到站")
											&& distanceList.get(2).equals("已到站")) {
										mList.get(j).distance2 = distanceList
												.get(1) + "分；" + "已到站";
									} else {
										mList.get(j).distance2 = distanceList
												.get(1) + "分；"
												+ distanceList.get(2) + "分";
									}
								} else if (distanceList.size() == 2) {
									mList.get(j).distance1 = distanceList
											.get(0);
									if (distanceList.get(1).equals("已到站")) {
										mList.get(j).distance2 = "已到站";
									} else {
										mList.get(j).distance2 = distanceList
												.get(1) + "分";
									}
								} else if (distanceList.size() == 1) {
									mList.get(j).distance1 = distanceList
											.get(0);
									mList.get(j).distance2 = "";
								}
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
					// The next poll is sent for every arrival list, empty or not, and whether or
					// not a row matches.
					if (count >= mList.size()) {
						count = 0;
						handler.removeMessages(0);
						handler.sendEmptyMessageDelayed(0, 10000);
					} else {
						count++;
						handler.sendEmptyMessage(0);
					}
				}
				break;
			case 2:
				if (msg.obj != null) {
					UpdatePassword bean = (UpdatePassword) msg.obj;
					if (bean.retCode == 1) {
						// Removing a row can leave two headers in a row or a header at the end.
						// Example: [H1, A, H2, B] minus A gives [H1, H2, B], and the loop drops H1
						// to leave [H2, B]. Minus B instead, it gives [H1, A, H2], and the check
						// below drops the trailing H2.
						mList.remove(position);
						for (int j = 0; j < mList.size(); j++) {
							if ((mList.get(j)).type == 0) {
								if ((j + 1) < mList.size()
										&& (mList.get(j + 1)).type == 0) {
									mList.remove(j);
								}
							}
						}
						if ((mList.get(mList.size() - 1)).type == 0) {
							mList.remove(mList.size() - 1);
						}
						adapter.notifyDataSetChanged();
					}
				}

				break;
			case 3:
				if (msg.obj != null) {
					SiteDetail site = (SiteDetail) msg.obj;
					// Stop details are matched to headers by name, so every header with that name
					// gets the same lines text.
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).type == 0
								&& mList.get(i).site_name
										.equals(site.siteName)) {
							mList.get(i).lines = site.linesName;
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case 4:
				position = msg.arg1;
				// A delete goes to the server only when logged in and the index is still in range;
				// otherwise the login screen opens.
				if (Utils.LOGIN == 1 && position < mList.size()) {
					PasswordInterface interface3 = new PasswordInterface(
							SaveActivity.this, handler);
					interface3.disableProgressDialog();
					interface3
							.sendGetRequest(
									2,
									"http://203.0.113.10:90/busInterface/client/bus/deleteCollection?siteId="
											+ mList.get(position).siteId
											+ "&userId="
											+ PublicUtils
													.getStringByKey(
															SaveActivity.this,
															"userId")
											+ "&lineId="
											+ mList.get(position).lineId
											+ ZPreferenceUtil
													.getStringParam(SaveActivity.this),
									false);
				} else {
					Intent intent = new Intent();
					intent.setClass(SaveActivity.this, LoginActivity.class);
					startActivity(intent);
				}

				break;
			case 5:
				if (msg.obj != null) {
					// Resetting count_s makes case 6 start its line-detail chain at index 0.
					count_s = -1;
					list = (ArrayList<LineSave>) msg.obj;
					if (list != null) {
						// An unchanged count is treated as no change and the current rows are
						// kept; size is reset in onResume, so every reload there is redrawn.
						if (size == list.size()) {
							Utils.proDialog(SaveActivity.this, false);
							break;
						} else {
							size = list.size();
							if (mList != null) {
								mList.clear();
							}
						}

					}

					if (list != null && list.size() > 0) {
						no_date.setVisibility(View.GONE);
						line.setVisibility(View.VISIBLE);
						save_list.setVisibility(View.VISIBLE);
						handler.sendEmptyMessage(6);
					} else {
						Utils.proDialog(SaveActivity.this, false);
						no_date.setVisibility(View.VISIBLE);
						line.setVisibility(View.GONE);
						save_list.setVisibility(View.GONE);
						break;
					}

				} else {
					Utils.proDialog(SaveActivity.this, false);
					no_date.setVisibility(View.VISIBLE);
					line.setVisibility(View.GONE);
					save_list.setVisibility(View.GONE);
					break;
				}
				break;
			case 6:
				// Each pass requests detail for one saved entry; case 7 sends 6 again, so the
				// requests run one after another until count_s passes the end.
				count_s++;
				if (count_s < list.size()) {
					LineDetailInterface lineDetailInterface = new LineDetailInterface(
							SaveActivity.this, handler);
					lineDetailInterface.disableProgressDialog();
					lineDetailInterface
							.sendGetRequest(
									7,
									"http://203.0.113.10:90/busInterface/client/bus/getLineDetail?lineId="
											+ list.get(count_s).lineId
											+ ZPreferenceUtil
													.getStringParam(SaveActivity.this),
									false);
				} else {
					count_s = -1;
					if (site_list != null) {
						site_list.clear();
					} else {
						site_list = new ArrayList<String>();
					}
					if (list.size() == 0) {
						adapter.notifyDataSetChanged();
					}
					// Groups the saved entries by stop name, in order of first appearance.
					// Example: [A at X, B at Y, C at X] becomes [header X, A, C, header Y, B]. The
					// names used are those case 7 set from each line's stop alias.
					for (int i = 0; i < list.size(); i++) {
						if (!site_list.contains(list.get(i).site_name)) {
							site_list.add(list.get(i).site_name);
							LineSave bean = new LineSave();
							bean.site_name = list.get(i).site_name;
							bean.siteId = list.get(i).siteId;
							bean.type = 0;
							mList.add(bean);
							adapter.notifyDataSetChanged();

							for (int j = 0; j < list.size(); j++) {
								if (bean.site_name
										.equals(list.get(j).site_name)) {
									list.get(j).type = 1;
									mList.add(list.get(j));
									adapter.notifyDataSetChanged();
								}
							}
						}

					}
					// Polling restarts from whatever count holds; the display list was just
					// rebuilt. A pending arrival reply continues the existing chain instead.
					handler.removeMessages(0);
					if (!requesting) {
						handler.sendEmptyMessage(0);
					}
					Utils.proDialog(SaveActivity.this, false);
					// site_list serves only as a seen-set while grouping, so it is emptied once
					// the rows are built.
					if (site_list != null && site_list.size() > 0) {
						site_list.clear();
					}
					// One stop-detail request is sent per header row; the replies fill each
					// header's lines in case 3.
					if (mList.size() > 0) {
						for (int m = 0; m < mList.size(); m++) {
							if (mList.get(m).type == 0) {
								getSiteDetail(mList.get(m).site_name);
							}

						}
					}
				}
				break;
			case 7:
				if (msg.obj != null) {
					LineDetail listData = (LineDetail) msg.obj;
					ArrayList<LineSite> listDate = new ArrayList<LineSite>();
					// Only stops whose siteType is "1" are kept; the next station and coordinates
					// are read from this filtered list.
					for (int i = 0; i < listData.list.size(); i++) {
						if (listData.list.get(i) != null
								&& "1".equals((listData.list.get(i).siteType))) {
							listDate.add(listData.list.get(i));
						}
					}
					for (int i = 0; i < listDate.size(); i++) {
						if (count_s != -1
								&& listDate.get(i).siteId == list
										.get(count_s).siteId) {

							// The next station is the following kept stop; for the last stop the
							// entry falls back to its own alias. Example: kept stops [S1, S2, S3]
							// with the saved stop S2 give S3, and with S3 they give S3.
							if ((i + 1) < listDate.size()) {
								list.get(count_s).nextStation = listDate
										.get(i + 1).siteAlias;

							} else if (i < listDate.size()) {
								list.get(count_s).nextStation = listDate.get(i).siteAlias;

							} else {
								list.get(count_s).nextStation = "未知";
							}
							list.get(count_s).lat = String.valueOf(listDate
									.get(i).amapLatitude);
							list.get(count_s).lng = String
									.valueOf(listDate.get(i).amapLongitude);
							list.get(count_s).endStation = listData.endSite;
							list.get(count_s).line_name = listData.lineName;
							list.get(count_s).site_name = listDate.get(i).siteAlias;
							list.get(count_s).isGps = Integer
									.valueOf(listData.isGps);
							adapter.notifyDataSetChanged();

							if (listDate != null && listDate.size() > 0) {
								listDate.clear();
							}
							break;

						}

					}
				}
				// Continues the chain for every reply, whether or not the saved stop was found.
				if (count_s != -1) {
					handler.sendEmptyMessage(6);
				}
				break;
			case 8:
				if (msg.obj != null) {
					// The stop list is passed through the static Utils.site_dingwi_list; the
					// intent carries only its size and a starting index of 0.
					Utils.site_dingwi_list = (ArrayList) msg.obj;
					Intent intent = new Intent();
					intent.setClass(SaveActivity.this, DingweiMapActivity.class);
					intent.putExtra("count", Utils.site_dingwi_list.size());
					intent.putExtra("position", 0);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Looks up a stop by name within Utils.AREACODE and replies as message 3.
	 */
	private void getSiteDetail(String siteName) {
		String sitename = "";
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run.
			sitename = URLEncoder.encode(siteName, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		SiteDetailInterface interface1 = new SiteDetailInterface(this, handler);
		interface1.disableProgressDialog();
		interface1.sendGetRequest(
				3,
				"http://203.0.113.10:90/busInterface/client/bus/getSiteDetail?areacode="
						+ Utils.AREACODE + "&showAllFlag=1&siteName="
						+ sitename + ZPreferenceUtil.getStringParam(this),
				false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Header rows (type 0) do nothing when tapped; line rows open that line's detail at the
		// saved stop.
		if (mList.get(arg2).type == 1) {
			Intent intent = new Intent();
			intent.setClass(this, LineDetailActivity.class);
			intent.putExtra("lineId", mList.get(arg2).lineId);
			intent.putExtra("lineName", mList.get(arg2).line_name);
			intent.putExtra("siteId", mList.get(arg2).siteId);
			intent.putExtra("siteName", mList.get(arg2).site_name);

			startActivity(intent);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing stops the arrival polling; rows already on screen stay as they are.
		paused = true;
		handler.removeMessages(0);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SaveActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Setting size to -1 makes the reload from getDataBaseSave always rebuild the rows.
		size = -1;
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SaveActivity");
		getDataBaseSave();
	}

	private void getDataBaseSave() {
		// Clearing count_s here as well keeps case 7 from writing into list while the new
		// collection is still loading.
		count_s = -1;
		GetSaveInterface interface2 = new GetSaveInterface(SaveActivity.this,
				handler);
		interface2.disableProgressDialog();
		interface2
				.sendGetRequest(
						5,
						"http://203.0.113.10:90/busInterface/client/bus/getCollectionList?userId="
								+ PublicUtils.getStringByKey(SaveActivity.this,
										"userId")
								+ ZPreferenceUtil
										.getStringParam(SaveActivity.this),
						false);
	}
}
