/*
 * Shows one bus stop, named by the launching intent, with the lines that serve it, the arrival
 * distances for each line, and an advert banner. Every network request posts its result back to
 * the single handler field under a message code. The stop detail arrives as 0; it triggers the
 * advert request (18) and the arrival polling, where message 4 sends a request and its reply comes
 * back as 3. Polling walks the line list one request at a time, then waits ten seconds and starts
 * over, and the destroyed, coming_pending and coming_restart flags keep one chain running. A row
 * tap reported by the line adapter (10) fetches the opposite-direction line (11), and the locate
 * button fetches stop positions (5) before opening the map.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.AdAdapter;
import com.dalretra.plambus.adapter.LineMainAdapter1;
import com.dalretra.plambus.bean.Adbean;
import com.dalretra.plambus.bean.Distance;
import com.dalretra.plambus.bean.LineDetail1;
import com.dalretra.plambus.bean.MainLine;
import com.dalretra.plambus.bean.SiteDetail;
import com.dalretra.plambus.interfaces.ComingBusMainInterface;
import com.dalretra.plambus.interfaces.GetAdInterface;
import com.dalretra.plambus.interfaces.LineDetailFanxiangInterface;
import com.dalretra.plambus.interfaces.PositionListInterface;
import com.dalretra.plambus.interfaces.SiteDetailInterface;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.viewflow.CircleFlowIndicator;
import com.dalretra.plambus.viewflow.ViewFlow;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SiteInfoActivity extends Activity {
	private ImageView site_info_back;
	private TextView title_info;

	private ImageView site_daohang;
	private TextView site_dingwei;

	private ListView site_item_listview;

	private final String TAG = "SiteInfoActivity";
	/**
	 * Comma-separated site ids of all listed lines, joined when the detail arrives and sent with
	 * the advert request; it starts empty so the first append needs no separator check.
	 */
	private String siteId = "";

	private FrameLayout banner_layout;
	private ViewFlow viewFlow;
	CircleFlowIndicator indic;
	private AdAdapter headdapter;

	private LineMainAdapter1 adapter;
	private ArrayList<MainLine> line_main_list;

	private TextView site_sitename;
	private TextView site_address;
	private TextView site_lines;

	/**
	 * Intent extra: "main" selects the request form without showAllFlag=1, and any other value
	 * adds it; the launching intent must supply it because it is compared with equals and never
	 * null-checked.
	 */
	private String flag = "";
	private boolean near_flag = true;
	/**
	 * Last stop detail received; it stays null until the case-0 reply, and the locate button does
	 * nothing while it is null.
	 */
	private SiteDetail siteDetail;
	private String siteName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.site_info);
		banner_layout = (FrameLayout) findViewById(R.id.banner_layout);
		// Hidden until an advert reply with at least one entry arrives under message 18.
		banner_layout.setVisibility(View.GONE);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		headdapter = new AdAdapter(SiteInfoActivity.this, handler);
		viewFlow.setSelection(3000);

		siteName = getIntent().getStringExtra("siteName");
		flag = getIntent().getStringExtra("flag");
		near_flag = getIntent().getBooleanExtra("near_flag", true);

		site_info_back = (ImageView) findViewById(R.id.site_info_back);
		site_info_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		site_daohang = (ImageView) findViewById(R.id.site_daohang);
		site_daohang.setVisibility(View.GONE);
		site_daohang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SiteInfoActivity.this, RunMapActivity.class);
				startActivity(intent);
			}
		});

		title_info = (TextView) findViewById(R.id.title_info);
		title_info.setText(siteName);

		site_dingwei = (TextView) findViewById(R.id.site_dingwei);
		site_dingwei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The list is emptied before the request so the case-5 reply fills it fresh; the
				// intent built there carries only an index, a count and a title, not the positions
				// themselves.
				if (Utils.site_dingwi_list.size() > 0) {
					Utils.site_dingwi_list.clear();
				}

				if (siteDetail != null) {
					String sitename = siteDetail.siteName;
					try {
						// The name goes into a query string, so it is percent-encoded; if encoding
						// fails, the raw name is sent.
						sitename = URLEncoder.encode(sitename, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					PositionListInterface dInterface = new PositionListInterface(
							SiteInfoActivity.this, handler);
					// Both branches send the same request except that callers other than "main"
					// add showAllFlag=1; the reply comes back as message 5.
					if (flag.equals("main")) {
						dInterface
								.sendGetRequest(
										5,
										"http://203.0.113.10:90/busInterface/client/bus/"
												+ "getPositionList?areacode="
												+ Utils.AREACODE
												+ "&siteName="
												+ sitename
												+ ZPreferenceUtil
														.getStringParam(SiteInfoActivity.this),
										false);
					} else {
						dInterface
								.sendGetRequest(
										5,
										"http://203.0.113.10:90/busInterface/client/bus/"
												+ "getPositionList?areacode="
												+ Utils.AREACODE
												+ "&showAllFlag=1&siteName="
												+ sitename
												+ ZPreferenceUtil
														.getStringParam(SiteInfoActivity.this),
										false);
					}
				}
			}
		});

		site_item_listview = (ListView) findViewById(R.id.site_item_listview);

		site_sitename = (TextView) findViewById(R.id.site_sitename);
		site_address = (TextView) findViewById(R.id.site_address);
		site_lines = (TextView) findViewById(R.id.site_lines);

		site_item_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

					}
				});

		// Starts the message chain; everything else on screen is filled in from the case-0 reply.
		getSiteDetail();

	}

	/**
	 * Requests the detail for siteName, with the reply posted as message 0; when the intent gave
	 * no name nothing is sent, so the list stays empty and the banner stays hidden.
	 */
	private void getSiteDetail() {
		String sitename = "";
		if (siteName != null) {
			try {
				sitename = URLEncoder.encode(siteName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			SiteDetailInterface seriaMainInterface = new SiteDetailInterface(
					SiteInfoActivity.this, handler);

			if (flag.equals("main")) {
				seriaMainInterface.sendGetRequest(0, "http://203.0.113.10:90/busInterface/client/bus/"
						+ "getSiteDetail?areacode=" + Utils.AREACODE
						+ "&siteName=" + sitename
						+ ZPreferenceUtil.getStringParam(SiteInfoActivity.this),
						false);
			} else {
				seriaMainInterface
						.sendGetRequest(
								0,
								"http://203.0.113.10:90/busInterface/client/bus/"
										+ "getSiteDetail?areacode="
										+ Utils.AREACODE
										+ "&showAllFlag=1&siteName="
										+ sitename
										+ ZPreferenceUtil
												.getStringParam(SiteInfoActivity.this),
								false);
			}
		}
	}

	/**
	 * Index into line_main_list of the line whose arrival request is current; it is reset to 0 at
	 * each new walk.
	 */
	private int line_count;
	/**
	 * Set in onDestroy so that a reply arriving after teardown cannot keep the polling chain alive
	 * through a fresh message 4.
	 */
	private boolean destroyed;
	/**
	 * True while an arrival request is out and its case-3 reply has not yet been handled.
	 */
	private boolean coming_pending;
	/**
	 * Set by case 11 while a request is in flight; the next case-3 reply is then discarded and the
	 * walk restarts at index 0.
	 */
	private boolean coming_restart;

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Drops queued polls, including the pending 10-second restart; replies that arrive later
		// are stopped by the destroyed check in case 4.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Created on the main thread, so every case runs there and the flags and the list are never
	 * touched concurrently.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					siteDetail = (SiteDetail) msg.obj;
					if(siteDetail !=null){
					line_main_list = siteDetail.lines;
					if (null != line_main_list && line_main_list.size() > 0) {
						for (int i = 0; i < line_main_list.size(); i++) {
							// Example: lines with site ids 12 and 34 give "12,34,", and the
							// substring below trims the trailing comma to give "12,34".
							siteId += line_main_list.get(i).getSiteId() + ",";
						}
						siteId = siteId.substring(0, siteId.length() - 1);
						// The advert request needs siteId, so it is sent only after the ids are
						// joined and only for a stop with at least one line.
						getAd();

						 adapter = new LineMainAdapter1(SiteInfoActivity.this,
						 handler);
						adapter.setdata(line_main_list);
						site_item_listview.setAdapter(adapter);

					}

					site_sitename.setText(siteDetail.siteName);
					site_address.setText("");
							// Null, empty and the literal text "null" are treated alike, and in
							// those cases only the label is shown.
							if (null != siteDetail.linesName
									&& !"".equals(siteDetail.linesName)
									&& !"null".equals(siteDetail.linesName)) {
								site_lines
										.setText("\u9014\u5f84\u7ebf\u8def  " + siteDetail.linesName);
							} else {
								site_lines.setText("\u9014\u5f84\u7ebf\u8def  ");
							}
							if (null != line_main_list
									&& line_main_list.size() > 0) {
								// Begins the arrival walk at the first line; it is skipped for a
								// stop with no lines, since case 4 indexes the list directly.
								line_count = 0;
								handler.sendEmptyMessage(4);
							}
					
				}
				}
				break;

			case 10:
				// arg1 is the row index supplied by the adapter; it is saved in position because
				// the case-11 reply carries no index.
				position = msg.arg1;
				LineDetailFanxiangInterface seriaMainInterface1 = new LineDetailFanxiangInterface(
						SiteInfoActivity.this, handler);
				seriaMainInterface1.disableProgressDialog();

				seriaMainInterface1.sendGetRequest(11, "http://203.0.113.10:90/busInterface/client/bus/"
						+ "getNegativeLine?lineId="
						+ line_main_list.get(position).getLineId() + "&siteId="
						+ line_main_list.get(position).getSiteId(), false);

				adapter.notifyDataSetChanged();
				break;

			case 4:
				// A reply that lands after onDestroy can still post message 4, so this check ends
				// the chain.
				if (destroyed) {
					break;
				}
				coming_pending = true;
				ComingBusMainInterface comingBusMainInterface = new ComingBusMainInterface(
						SiteInfoActivity.this, handler);
				comingBusMainInterface.disableProgressDialog();
				comingBusMainInterface
						.sendGetRequest(
								3,
								"http://203.0.113.10:90/busInterface/client/bus/"
										+ "getComingBus?lineId="
										+ line_main_list.get(line_count)
												.getLineId()
										+ "&siteId="
										+ line_main_list.get(line_count)
												.getSiteId()
										+ ZPreferenceUtil
												.getStringParam(SiteInfoActivity.this),
								false);
				break;
			case 3:
				coming_pending = false;
				// The walk was superseded by a changed row, so this reply's data is not applied
				// and polling restarts at the first line.
				if (coming_restart) {
					coming_restart = false;
					line_count = 0;
					handler.sendEmptyMessage(4);
					break;
				}
				// A null reply leaves the row's old distances in place but still advances, so one
				// failed line does not stall the walk.
				Distance distance = (Distance) msg.obj;
				if (distance != null) {
					line_main_list.get(line_count).setDistance1(
							distance.distance1);
					line_main_list.get(line_count).setDistance2(
							distance.distance2);
					adapter.notifyDataSetChanged();
				}
				// Example with three lines: the replies for indexes 0 and 1 each send the next 4
				// at once; after index 2, line_count becomes 3, equals the size, resets to 0, and
				// the walk resumes after 10000 ms.
				line_count++;
				if (line_count < line_main_list.size()) {
					handler.sendEmptyMessage(4);
				} else {
					line_count = 0;
					handler.sendEmptyMessageDelayed(4, 10000);
				}
				break;
			case 11:
				// retCode 1 marks a usable reverse line; any other code, or no reply, leaves the
				// row unchanged.
				if (msg.obj != null && ((LineDetail1) msg.obj).retCode == 1) {
					LineDetail1 bean = (LineDetail1) msg.obj;
					// Overwrites the tapped row in place with the opposite direction's ids, so
					// later arrival polls for this row ask about the new line.
					MainLine mainline = line_main_list.get(position);
					mainline.setLineId(bean.lineId);
					mainline.setLineName(bean.lineName);
					mainline.setSiteId(bean.siteId);
					mainline.setEndSite(bean.endSite);
					// isGps arrives as text, and Integer.valueOf throws if it is not numeric.
					mainline.setIsGps(Integer.valueOf(bean.isGps));
					mainline.setNextStation(bean.nextStation);

					adapter.notifyDataSetChanged();

					// The changed row needs fresh arrival data at once. Removing pending message 4
					// drops a queued 10-second restart so two polling chains do not run together;
					// a case-3 reply still in flight is discarded and restarts the walk instead.
					if (coming_pending) {
						coming_restart = true;
					} else {
						line_count = 0;
						handler.removeMessages(4);
						handler.sendEmptyMessage(4);
					}
				}
				break;
			case 5:
				if (msg.obj != null) {
					// The reply is kept in the shared static list; the map opens at index 0 and is
					// told how many positions exist and the first stop's name.
					Utils.site_dingwi_list = (ArrayList) msg.obj;
					if (Utils.site_dingwi_list != null
							&& Utils.site_dingwi_list.size() > 0) {

						Intent intent = new Intent();
						intent.setClass(SiteInfoActivity.this,
								DingweiMapActivity.class);
						intent.putExtra("position", 0);
						intent.putExtra("count", Utils.site_dingwi_list.size());
						intent.putExtra("title",
								Utils.site_dingwi_list.get(0).getSiteName());
						startActivity(intent);
					}
				}
				break;
			case 18:
				// Indicator colours are set on every advert reply, before the list size is
				// checked.
				indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
				indic.setFillColor(getResources().getColor(R.color.dark_green));
				indic.setStrokeColor(
						getResources().getColor(R.color.full_trans_white),
						getResources().getColor(R.color.gray));

				if (msg.obj != null) {
					ArrayList<Adbean> mList = (ArrayList<Adbean>) msg.obj;

					// 有广告时显示广告栏，多于一条时自动轮播
					if (null != mList && mList.size() > 0) {
						banner_layout.setVisibility(View.VISIBLE);

						// With two or more adverts, the flow buffers one side view per advert,
						// auto-advances and is linked to the indicator in both directions; a
						// single advert shows with no indicator and no timer.
						if (mList.size() > 1) {
							indic.setVisibility(View.VISIBLE);
							viewFlow.setmSideBuffer(mList.size());
							viewFlow.startAutoFlowTimer();
							indic.setViewFlow(viewFlow);
							viewFlow.setFlowIndicator(indic);
						} else {
							indic.setVisibility(View.GONE);
						}
						headdapter.setdata(mList);
						viewFlow.setAdapter(headdapter);
					} else {
						// An empty list, like a null reply below, still installs an empty adapter
						// with a side buffer of 1, so the flow always has an adapter while the
						// banner is hidden.
						banner_layout.setVisibility(View.GONE);
						mList = new ArrayList<Adbean>();
						viewFlow.setmSideBuffer(1);
						headdapter.setdata(mList);
						viewFlow.setAdapter(headdapter);
					}
				} else {
					banner_layout.setVisibility(View.GONE);
					ArrayList<Adbean> mList = new ArrayList<Adbean>();
					viewFlow.setmSideBuffer(1);
					headdapter.setdata(mList);
					viewFlow.setAdapter(headdapter);

				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reports page start and end under this screen's name for analytics, paired with the calls
		// in onPause.
		MobclickAgent.onResume(SiteInfoActivity.this);
		MobclickAgent.onPageStart("SiteInfoActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(SiteInfoActivity.this);
		MobclickAgent.onPageEnd("SiteInfoActivity");
	}

	/**
	 * Requests type-3 adverts for the joined siteId and the area without a progress dialog; the
	 * reply comes back as message 18.
	 */
	private void getAd() {
		GetAdInterface adInterface = new GetAdInterface(SiteInfoActivity.this,
				handler);
		adInterface.disableProgressDialog();
		adInterface.sendGetRequest(18, "http://203.0.113.10:90/busInterface/client/bus/" + "searchAdvert?type=3&siteId="
				+ siteId + "&areaId=" + Utils.AREACODE
				+ ZPreferenceUtil.getStringParam(SiteInfoActivity.this), false);
	}

	/**
	 * Row index of the latest reverse-line request, set in case 10 and read when the case-11 reply
	 * arrives.
	 */
	private int position;

}
