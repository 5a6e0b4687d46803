/*
 * Shows one bus line's stops and the live positions of its next buses for a chosen stop, along
 * with an ad banner, a favorite toggle and buttons that open the map, reverse-line,
 * alighting-reminder and error-report screens. Every network request is given the single handler
 * and a numeric code, and the handler's switch on that code is where each reply lands: 0 line
 * detail, 1 bus status, 4 reverse line, 6/7/8 favorites, 15 points, 18 ads. Loading happens in two
 * steps. First, the line-detail reply fills the stop list and picks the current stop. Then, if the
 * line reports GPS, it starts a loop in which message 2 requests bus status and reschedules itself
 * ten seconds later. The fields lineId, siteId and siteName hold the current line and stop, and
 * the detail, stop-tap and reverse replies all rewrite them, so each later request uses whatever
 * pair is current when it is built.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrera.baishan.R;

import com.baidu.mapapi.model.LatLng;
import com.dalretra.plambus.adapter.AdAdapter;
import com.dalretra.plambus.adapter.LineSiteAdapter;
import com.dalretra.plambus.bean.Adbean;
import com.dalretra.plambus.bean.BusCurrent;
import com.dalretra.plambus.bean.ComingBus;
import com.dalretra.plambus.bean.LineCurrent;
import com.dalretra.plambus.bean.LineDetail;
import com.dalretra.plambus.bean.LineDetail1;
import com.dalretra.plambus.bean.LineSite;
import com.dalretra.plambus.bean.Register;
import com.dalretra.plambus.bean.Registers;
import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.interfaces.ComingBusInterface;
import com.dalretra.plambus.interfaces.GetAdInterface;
import com.dalretra.plambus.interfaces.IsCollectionInterface;
import com.dalretra.plambus.interfaces.JifenInterface;
import com.dalretra.plambus.interfaces.LineDetailFanxiangInterface;
import com.dalretra.plambus.interfaces.LineDetailInterface;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.ToastHelper;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.view.MyLineaLayout;
import com.dalretra.plambus.viewflow.CircleFlowIndicator;
import com.dalretra.plambus.viewflow.ViewFlow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * Acts as the click listener for the toolbar buttons and the back button wired in findview;
 * onClick dispatches on the view id.
 */
public class LineDetailActivity extends Activity implements View.OnClickListener {
	/** 广告条广告容器 */
	private FrameLayout banner_layout;
	private ViewFlow viewFlow;

	private ListView line_detail_list;
	private AdAdapter headdapter;
	private RelativeLayout layout_1, layout_2, layout_3;
	private ImageView line_1, line_2;
	private TextView line_map_green_time1, line_map_green_time2,
			line_map_green_time3;
	private LinearLayout top_layout;
	private LinearLayout tap_layout1;
	private MyLineaLayout tap_layout;
	/**
	 * Index of the first visible row, recorded by onScroll only while that row is not row 0.
	 * Together with top, it lets a reload put the list back where the user left it.
	 */
	private int mPosition = -1;
	/**
	 * The last visibleItemCount reported by onScroll; the value 4 stands until the first scroll
	 * callback. The stop-tap case compares the tapped index against this value minus 2.
	 */
	private int visibleCount = 4;
	/**
	 * Height of the first visible child, recorded alongside mPosition in onScroll.
	 */
	private int viewHight = 0;
	private TextView no_gps;
	/**
	 * The isGps value from the last line-detail reply; a bus-status reply blanks all arrival times
	 * unless this is "1".
	 */
	private String isGPS = "";
	/**
	 * isFly allows the tap bar to hide on a downward scroll, and isFly1 allows it to reappear on
	 * an upward one. Each branch flips both flags, so the bar hides once and shows once per change
	 * of direction. The two bottomAnimation methods also write isFly.
	 */
	private boolean isFly = true;
	private boolean isFly1 = false;
	/**
	 * Both stay -1 until the list first comes to rest, and the reverse button sets them back to
	 * -1. While both are -1, a line-detail reply jumps to the selected stop; otherwise it restores
	 * mPosition and top.
	 */
	private int scrolledX = -1, scrolledY = -1;
	CircleFlowIndicator indic;
	/**
	 * Only the entries of the latest detail reply whose siteType is "1". Message 3 uses its arg1
	 * as an index into this list, and the adapter is given this list.
	 */
	private ArrayList<LineSite> listDate;
	private ImageView line_info_back;
	private TextView line_map;
	private long lineId;
	private long siteId;
	/**
	 * list and mList hold the latest successful bus-status reply and are passed to the adapter.
	 * list is emptied when a stop is tapped, so old bus positions are not kept for the new stop.
	 */
	private ArrayList<LineCurrent> list;
	private ArrayList<BusCurrent> mList;
	private TextView line_save;
	private TextView line_shuaxin;
	private TextView line_fanxiang;
	private TextView line_fenxiang;
	private TextView line_jiucuo;
	private TextView line_count;
	private TextView line_name;
	private TextView line_end_site;
	private TextView site_all;
	private TextView line_start;
	private TextView line_end;
	private TextView line_distance;
	private TextView line_site;
	private TextView time1, time3, time5;
	private TextView line_site_count1;
	private TextView line_site_count2;
	private TextView line_site_count3;
	private TextView line_chepai1;
	private TextView line_chepai2;
	private TextView line_chepai3;
	private TextView zhan1, zhan2, zhan3;
	private TextView fenzhong1, fenzhong2, fenzhong3;
	private String siteName;
	private String lineName;
	/**
	 * Pixel offset of the first visible child's top, paired with mPosition for
	 * setSelectionFromTop.
	 */
	private int top = 0;
	/**
	 * 1 when the server reports the current line and stop as a favorite, 0 otherwise. Tapping save
	 * sends a delete when this is 1 and an add when it is 0. It is reset to 0 whenever the stop or
	 * line changes, until isCollection answers.
	 */
	private int save = 0;
	private LineSiteAdapter adapter;
	/**
	 * First visible index seen at the previous scroll step, used to tell the scroll direction. A
	 * detail load or a stop tap resets it to the selected stop's index.
	 */
	private int lastVisibleItemPosition = 0;
	/**
	 * True only while the list is in touch-scroll or fling state. Programmatic setSelection calls
	 * leave it false, so they never hide or show the tap bar.
	 */
	private boolean scrollFlag = false;
	/**
	 * Index in listDate of the current stop, or -1 when no stop matched. It is passed to the map
	 * screen.
	 */
	private int position;

	/**
	 * The current stop's coordinates as strings, plus the alias of the stop after it (or the stop
	 * itself at the end of the line). These are only forwarded to the map screen.
	 */
	private String lat;
	private String lng;
	private String nextStation;

	/**
	 * End stop name from the last detail reply, forwarded to the map screen.
	 */
	private String endSite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is shown, and keeps the soft keyboard hidden.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.line_detail);
		// Missing ids default to -1. A siteId of -1 makes the detail reply skip matching the stop
		// by id and fall back to location or the last stop.
		lineId = this.getIntent().getLongExtra("lineId", -1);
		siteId = this.getIntent().getLongExtra("siteId", -1);
		siteName = this.getIntent().getStringExtra("siteName");
		lineName = this.getIntent().getStringExtra("lineName");
		// The views are bound before any request is sent, because the handler's reply cases write
		// straight into them.
		findview();
		getAd();
		/** 获取线路详情分两步，第一步获取线路详情，第二步获取公交车运行状态 */
		getLineDetail();
		// Logged-out users get a login hint. Logged-in users ask the server whether this line and
		// stop is a favorite; the reply arrives as code 8.
		if (Utils.LOGIN != 1) {
			ToastUtil.ToastShort(this, "亲，登陆后可在线收藏哦！");
		} else {
			isCollection();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result to the share library so its flows can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void getLineDetail() {
		// Requests the detail of lineId with reply code 0. That case rebuilds the stop list and
		// may start the bus-status loop. ZPreferenceUtil.getStringParam is appended to this and
		// most other request URLs.
		LineDetailInterface lineDetailInterface = new LineDetailInterface(this,
				handler);
		/** 获取线路详情的接口 参数 lineId 根据线路ID获取对应的站点信息 */
		lineDetailInterface
				.sendGetRequest(
						0,
						"http://203.0.113.10:90/busInterface/client/bus/getLineDetail?lineId="
								+ lineId + ZPreferenceUtil.getStringParam(this),
						false);
	}

	private void findview() {
		Log.e("", "");
		banner_layout = (FrameLayout) findViewById(R.id.banner_layout);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		// The ad adapter gets the same handler as the network calls.
		headdapter = new AdAdapter(this, handler);
		viewFlow.setSelection(3000);
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
		line_1 = (ImageView) findViewById(R.id.line_1);
		line_2 = (ImageView) findViewById(R.id.line_2);
		no_gps = (TextView) findViewById(R.id.no_gps);

		top_layout = (LinearLayout) findViewById(R.id.top_layout);
		tap_layout1 = (LinearLayout) findViewById(R.id.tap_layout1);
		tap_layout = (MyLineaLayout) findViewById(R.id.tap_layout);
		tap_layout.setHandler(handler);

		line_info_back = (ImageView) findViewById(R.id.line_info_back);
		line_info_back.setOnClickListener(this);
		
		time1 = (TextView) findViewById(R.id.time1);
		time3 = (TextView) findViewById(R.id.time3);
		time5 = (TextView) findViewById(R.id.time5);
		line_map = (TextView) findViewById(R.id.line_map);
		line_map.setOnClickListener(this);

		line_name = (TextView) findViewById(R.id.line_name);

		line_fanxiang = (TextView) findViewById(R.id.line_fanxiang);
		line_fanxiang.setOnClickListener(this);

		line_save = (TextView) findViewById(R.id.line_save);
		line_save.setOnClickListener(this);

		line_shuaxin = (TextView) findViewById(R.id.line_shuaxin);
		line_shuaxin.setOnClickListener(this);

		line_fenxiang = (TextView) findViewById(R.id.line_fenxiang);
		line_fenxiang.setOnClickListener(this);

		line_jiucuo = (TextView) findViewById(R.id.line_jiucuo);
		line_jiucuo.setOnClickListener(this);
		// Labels the alighting button by whether the stored arrive_line_id equals this line. The
		// same check is repeated in onResume and in cases 0 and 4, because lineId can change in
		// each of those places.
		if (line_fenxiang != null) {
			if (PublicUtils.getLongByKey(LineDetailActivity.this,
					"arrive_line_id") == lineId) {
				line_fenxiang.setText("正在运行");
			} else {
				line_fenxiang.setText("下车提醒");
			}
		}

		line_end_site = (TextView) findViewById(R.id.line_end_site);

		line_start = (TextView) findViewById(R.id.line_start);
		line_end = (TextView) findViewById(R.id.line_end);

		site_all = (TextView) findViewById(R.id.site_all);

		line_distance = (TextView) findViewById(R.id.line_distance);

		line_site = (TextView) findViewById(R.id.line_site);
		// Shows the stop name from the intent right away, before the detail reply arrives.
		if (siteName != null && !"".equals(siteName)) {
			line_site.setText(siteName);
		}
		line_map_green_time1 = (TextView) findViewById(R.id.line_map_green_time1);
		line_map_green_time2 = (TextView) findViewById(R.id.line_map_green_time2);
		line_map_green_time3 = (TextView) findViewById(R.id.line_map_green_time3);
		line_count = (TextView) findViewById(R.id.line_count);

		line_detail_list = (ListView) findViewById(R.id.line_detail_list);
		line_detail_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Coming to rest clears scrollFlag and records the offsets, which ends the both -1
				// state. If the list is back at row 0, it also shows top_layout again.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					scrolledX = line_detail_list.getScrollX();
					scrolledY = line_detail_list.getScrollY();
					if (line_detail_list.getFirstVisiblePosition() == 0) {
						top_layout.setVisibility(View.VISIBLE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					scrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Runs for every scroll step, including those caused by setSelection.
				visibleCount = visibleItemCount;

				// Saves the first row's index and its top offset so a refresh can restore them. At
				// row 0 the older saved values are kept.
				if (firstVisibleItem != 0) {
					mPosition = firstVisibleItem;

					View c = line_detail_list.getChildAt(0);

					top = (c == null) ? 0 : (int) c.getTop();
					viewHight = c.getHeight();

				}
				// Direction is only judged during user scrolling. If the index has not changed,
				// the method returns early without updating lastVisibleItemPosition.
				if (scrollFlag) {
					if (firstVisibleItem > lastVisibleItemPosition) {
						getScrollY();
						// Hides the bar by sliding it up by its own height; message 101, sent 100
						// ms later, then sets it GONE. The flags swap so further downward steps do
						// nothing until an upward one.
						if (isFly && tap_layout.getVisibility() == View.VISIBLE) {
							tap_layout.smoothScrollBy(0,
									-tap_layout.getHeight());
							isFly = false;
							isFly1 = true;
							handler.sendEmptyMessageDelayed(101, 100);

						}

						// 如果 上一次显示位置大于 当前位置
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						getScrollY();
						// Shows the bar again only after a hide (isFly1) and while it is GONE. It
						// slides the bar back down and makes the bar and each of its buttons
						// visible.
						if (isFly1 && tap_layout.getVisibility() == View.GONE) {

							tap_layout.smoothScrollBy(0,
									tap_layout.getHeight());
							tap_layout.clearAnimation();
							tap_layout.setVisibility(View.VISIBLE);
							tap_layout1.setVisibility(View.VISIBLE);
							line_save.setVisibility(View.VISIBLE);
							line_fanxiang.setVisibility(View.VISIBLE);
							line_shuaxin.setVisibility(View.VISIBLE);
							line_fenxiang.setVisibility(View.VISIBLE);
							line_jiucuo.setVisibility(View.VISIBLE);
							isFly1 = false;
							isFly = true;
						}

					} else {
						return;
					}

					// Reached only when the first visible index actually changed.
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});

		line_site_count1 = (TextView) findViewById(R.id.line_site_count1);
		line_site_count2 = (TextView) findViewById(R.id.line_site_count2);
		line_site_count3 = (TextView) findViewById(R.id.line_site_count3);
		line_chepai1 = (TextView) findViewById(R.id.line_chepai1);
		line_chepai2 = (TextView) findViewById(R.id.line_chepai2);
		line_chepai3 = (TextView) findViewById(R.id.line_chepai3);

		zhan1 = (TextView) findViewById(R.id.zhan1);
		zhan2 = (TextView) findViewById(R.id.zhan2);
		zhan3 = (TextView) findViewById(R.id.zhan3);

		fenzhong1 = (TextView) findViewById(R.id.fenzhong1);
		fenzhong2 = (TextView) findViewById(R.id.fenzhong2);
		fenzhong3 = (TextView) findViewById(R.id.fenzhong3);

	}

	/**
	 * 滚动的高度
	 */
	public int getScrollY() {
		// Estimates the pixels scrolled by assuming every row is as tall as the first visible
		// child. For example, first visible index 5, row height 120 and child top -30 give 30 +
		// 600 = 630. It returns 0 when the list has no children.
		View c = line_detail_list.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = line_detail_list.getFirstVisiblePosition();
		int top = c.getTop();
		return -top + firstVisiblePosition * c.getHeight();
	}

	private void bottomAnimationV() {
		// Plays the enter animation on top_layout and makes it visible when the animation ends.
		// isFly is true while it runs and false afterward.
		isFly = true;
		Animation am = AnimationUtils.loadAnimation(this, R.anim.anim_text_enter);
		top_layout.setAnimation(am);
		am.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isFly = false;
				top_layout.setVisibility(View.VISIBLE);
			}
		});
		am.start();
	}

	private void bottomAnimationG() {
		// Same pattern with the exit animation, ending with top_layout GONE.
		isFly = true;
		Animation am = AnimationUtils.loadAnimation(this, R.anim.anim_text_exit);
		top_layout.setAnimation(am);
		am.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isFly = false;
				top_layout.setVisibility(View.GONE);
			}
		});
		am.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the bus-status loop while the screen is not in front. onStop and onDestroy remove
		// message 2 again in case one was queued after this point.
		handler.removeMessages(2);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("LineDetailActivity");
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeMessages(2);
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(2);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the loop one second after every resume, whether or not the line has GPS. It
		// also re-checks the favorite, so login or favorite changes made on other screens show
		// here.
		handler.sendEmptyMessageDelayed(2, 1000);
		if (Utils.LOGIN == 1) {
			isCollection();
		}
		if (line_fenxiang != null) {
			if (PublicUtils.getLongByKey(LineDetailActivity.this,
					"arrive_line_id") == lineId) {
				line_fenxiang.setText("正在运行");
			} else {
				line_fenxiang.setText("下车提醒");
			}
		}
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("LineDetailActivity");
	}

	/**
	 * Created at field initialization on the main thread, so every reply and timer message is
	 * handled on that thread. msg.what is the code each request or timer was sent with.
	 */
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// msg.obj carries the points amount. It is stored in Utils.JIFEN and reported to the
			// server with reply code 15, using Utils.JIFEN_NAME as the flag.
			case 20:
				if(null != msg.obj){
					Utils.JIFEN = (Integer)msg.obj;
					// 用户积分
					JifenInterface jifenInterface = new JifenInterface(LineDetailActivity.this,handler);
					jifenInterface.disableProgressDialog();
					jifenInterface.sendGetRequest(15, "http://203.0.113.10:90/busInterface/client/bus/modifyUserPoint?userId="+ PublicUtils.getStringByKey(LineDetailActivity.this, "userId")+"&pointMarks=add&point="+Utils.JIFEN+"&flag="+Utils.JIFEN_NAME+ZPreferenceUtil.getStringParam(LineDetailActivity.this) , false);				
				}
				break;
			case 15:

				if (msg.obj != null) {
					Register register = (Register) msg.obj;
					if (register != null) {
						// When retCode is 1, shows a "+N积分" toast and adds N to the locally stored
						// "jifen". For example, a stored 40 with JIFEN 5 becomes 45.
						if (register.retCode == 1) {
							ToastHelper
									.makeText(LineDetailActivity.this,
											"+" + Utils.JIFEN + "积分",
											2000).setAnimation(R.style.PopToast)
									.show();
							int j = PublicUtils.getIntByKey(LineDetailActivity.this, "jifen");
							PublicUtils.addConfigInfo(LineDetailActivity.this, "jifen", Utils.JIFEN+j);
						}

					}
				}
				break;

			case 0:
				if (msg.obj != null) {
					LineDetail lineDetail = (LineDetail) msg.obj;
					if (lineDetail != null) {
						line_name.setText(lineDetail.lineName);
						endSite = lineDetail.endSite;
						// An empty lineId stops here, after the name and end stop are set, leaving
						// the list and polling unchanged.
						if (lineDetail.lineId == null
								|| "".equals(lineDetail.lineId)) {
							break;
						}
						// The server's lineId replaces the current one, which matters after a
						// reverse-line switch.
						lineId = Long.valueOf(lineDetail.lineId);

						if (line_fenxiang != null) {
							if (PublicUtils
									.getLongByKey(LineDetailActivity.this,
											"arrive_line_id") == lineId) {
								line_fenxiang.setText("正在运行");
							} else {
								line_fenxiang.setText("下车提醒");
							}
						}

						site_all.setText(lineDetail.startSite + " - "
								+ lineDetail.endSite);
						line_start.setText(lineDetail.winterBeginTime);
						line_end.setText(lineDetail.winterEndTime);
						// Appends "元" only when the price lacks it: "2" becomes "全程…票价：2元", and
						// "2元" is shown as is.
						if (lineDetail.linePrice.contains("元")) {
							line_distance.setText("全程" + lineDetail.distance
									+ "公里  票价：" + lineDetail.linePrice);
						} else {
							line_distance.setText("全程" + lineDetail.distance
									+ "公里  票价：" + lineDetail.linePrice + "元");
						}
						int p = -1;
						if (lineDetail.list != null
								&& lineDetail.list.size() > 0) {
							// The static Utils.lstDate is replaced by this reply's full list,
							// including entries that are not of type "1". The previous list is
							// emptied first.
							if (Utils.lstDate != null
									&& Utils.lstDate.size() > 0) {
								Utils.lstDate.clear();
								Utils.lstDate = null;
							}
							Utils.lstDate = lineDetail.list;
							if (listDate == null) {
								listDate = new ArrayList<LineSite>();
							} else {
								listDate.clear();
							}
							// Keeps only non-null stops whose siteType is "1", in server order.
							for (int i = 0; i < Utils.lstDate.size(); i++) {
								if (Utils.lstDate.get(i) != null) {
									if ("1".equals(Utils.lstDate.get(i).siteType)) {
										listDate.add(Utils.lstDate.get(i));
									}
								}

							}
							// 从外部传进来的站点ID
							if (siteName != null && !"".equals(siteName)
									&& siteId != -1) {
								// If the id appears more than once, the later index wins.
								// nextStation is the following stop, or the same stop at the end
								// of the line.
								for (int i = 0; i < listDate.size(); i++) {
									if (siteId == listDate.get(i).siteId) {
										p = i;
										if (i + 1 < listDate.size()) {
											nextStation = listDate.get(i + 1).siteAlias;
										} else {
											nextStation = listDate.get(i).siteAlias;
										}
									}
								}
							} else if (Utils.latlng != null) { // 没有传进来的站点ID，先拿到定位信息
								// The first stop seeds the minimum, and a strict less-than keeps
								// the earliest stop on a tie. For example, distances 800, 300, 300
								// select index 1 and make it siteId, siteName and nextStation.
								double zuijin_distance = 0.0;
								Double min = null;
								for (int i = 0; i < listDate.size(); i++) {
									zuijin_distance = getDistance(
											new LatLng(Utils.latlng.latitude,
													Utils.latlng.longitude),
											new LatLng(listDate.get(i).amapLatitude,
													listDate.get(i).amapLongitude));
									if (i == 0) {
										min = zuijin_distance;
										siteId = listDate.get(i).siteId;
										siteName = listDate.get(i).siteAlias;
										nextStation = siteName;
										lat = String.valueOf(listDate.get(i).amapLatitude);
										lng = String.valueOf(listDate.get(i).amapLongitude);
										p = i;
									} else {
										// 取最近距离
										if (zuijin_distance < min) {
											min = zuijin_distance;
											siteId = listDate.get(i).siteId;
											siteName = listDate.get(i).siteAlias;
											nextStation = siteName;
											lat = String
													.valueOf(listDate.get(i).amapLatitude);
											lng = String
													.valueOf(listDate.get(i).amapLongitude);
											p = i;
										}
									}
								}
								line_site.setText(siteName);
							}
							// 没有拿到定位信息以及没有从外面传进来的站点信息。
							else {

								// 取线路的最后一站
								siteName = listDate.get(listDate.size() - 1).siteAlias;
								lat = String.valueOf(listDate.get(listDate
										.size() - 1).amapLatitude);
								lng = String.valueOf(listDate.get(listDate
										.size() - 1).amapLongitude);
								nextStation = siteName;
								siteId = listDate.get(listDate.size() - 1).siteId;
								line_site.setText(siteName);
								p = listDate.size() - 1;
							}

							line_site.setText(siteName);
							// The coordinates are taken from the stop whose alias equals siteName;
							// if several match, the last one wins.
							for (int i = 0; i < listDate.size(); i++) {
								if (listDate.get(i).siteAlias.equals(siteName)) {
									lat = String.valueOf(listDate.get(i).amapLatitude);
									lng = String.valueOf(listDate.get(i).amapLongitude);
								}
							}
							// A new adapter is built for each reply and given the stop list and
							// the selected index p.
							adapter = new LineSiteAdapter(LineDetailActivity.this,
									handler);
							adapter.setdata(listDate);
							position = p;
							lastVisibleItemPosition = position;
							adapter.setP(p);
							line_detail_list.setAdapter(adapter);
							// On a first load or after a reverse, the jump is posted so it runs
							// after this message is done, and it selects position - 1 so the
							// chosen stop sits one row below the top (for example, p = 7 selects
							// row 6). Otherwise the saved mPosition and top are restored.
							if (scrolledX == -1 && scrolledY == -1) {
								line_detail_list.post(new Runnable() {
									public void run() {
										line_detail_list.setSelection(position -1);
									};
								});
								
							} else {
								line_detail_list.setSelectionFromTop(mPosition, top);

							}
						}
						// With GPS, any pending message 2 is removed before sending one now, so
						// only one polling chain runs and the three bus slots show. Without GPS,
						// the no-GPS notice replaces them.
						isGPS = lineDetail.isGps;
						if (lineDetail.isGps.equals("1")) {
							handler.removeMessages(2);
							handler.sendEmptyMessage(2);
							no_gps.setVisibility(View.GONE);
							layout_1.setVisibility(View.VISIBLE);
							layout_2.setVisibility(View.VISIBLE);
							layout_3.setVisibility(View.VISIBLE);
							line_1.setVisibility(View.VISIBLE);
							line_2.setVisibility(View.VISIBLE);
						} else {
							no_gps.setVisibility(View.VISIBLE);
							layout_1.setVisibility(View.GONE);
							layout_2.setVisibility(View.GONE);
							layout_3.setVisibility(View.GONE);
							line_1.setVisibility(View.GONE);
							line_2.setVisibility(View.GONE);
						}
					}

				}
				break;
			case 1:
				/** 获取公交车运行状态 */
				if (msg.obj != null) {
					ComingBus comingBus = (ComingBus) msg.obj;
					if (comingBus != null) {
						// Only the exact text "成功" counts as success. Any other non-empty message
						// sets the count to 0 and is shown as a toast, and every non-success reply
						// stops the loop by removing message 2.
						if ("成功".equals(comingBus.msg)) {
							if (list != null && list.size() > 0) {
								list.clear();
							}
							list = comingBus.list;

							if (mList != null && mList.size() > 0) {
								mList.clear();
							}
							mList = comingBus.mList;
							line_count.setText(String.valueOf(comingBus.total));

							ArrayList<BusCurrent> lineDataHO1 = new ArrayList<BusCurrent>();
							// Keeps the buses whose countApart is at least 0, in reply order;
							// these fill up to three slots.
							for (int i = 0; i < mList.size(); i++) {
								if (mList.get(i).countApart >= 0) {
									lineDataHO1.add(mList.get(i));
								}
							}
							// With three or more buses, slots 1 to 3 show the first three plates
							// and arrival times; their stop counts are written but stay GONE. With
							// fewer buses, each empty slot shows the wait_bus image and "等待发车".
							// For example, two buses fill slots 1 and 2 and leave slot 3 waiting.
							if (lineDataHO1.size() >= 3) {
								line_site_count1.setText(String
										.valueOf(lineDataHO1.get(0).countApart));
								line_site_count2.setText(String
										.valueOf(lineDataHO1.get(1).countApart));
								line_site_count3.setText(String
										.valueOf(lineDataHO1.get(2).countApart));
								line_site_count1.setVisibility(View.GONE);
								line_site_count2.setVisibility(View.GONE);
								line_site_count3.setVisibility(View.GONE);
								line_site_count1.setBackground(null);
								line_site_count2.setBackground(null);
								line_site_count3.setBackground(null);
								line_chepai1.setText(lineDataHO1.get(0).carNo);
								line_chepai2.setText(lineDataHO1.get(1).carNo);
								line_chepai3.setText(lineDataHO1.get(2).carNo);
								fenzhong1.setVisibility(View.VISIBLE);
								fenzhong2.setVisibility(View.VISIBLE);
								fenzhong3.setVisibility(View.VISIBLE);

								String t1 = lineDataHO1.get(0).arrivedTime;
								time1.setVisibility(View.VISIBLE);
								time1.setText(t1);

								String t2 = lineDataHO1.get(1).arrivedTime;
								time3.setVisibility(View.VISIBLE);
								time3.setText(t2);

								String t3 = lineDataHO1.get(2).arrivedTime;
								time5.setVisibility(View.VISIBLE);
								time5.setText(t3);

								zhan1.setVisibility(View.GONE);
								zhan1.setText("站");
								fenzhong1.setVisibility(View.VISIBLE);

								zhan2.setVisibility(View.GONE);
								zhan2.setText("站");
								fenzhong2.setVisibility(View.VISIBLE);

								zhan3.setVisibility(View.GONE);
								zhan3.setText("站");
								fenzhong3.setVisibility(View.VISIBLE);

							} else if (lineDataHO1.size() == 2) {
								line_site_count1.setText(String
										.valueOf(lineDataHO1.get(0).countApart));
								line_site_count2.setText(String
										.valueOf(lineDataHO1.get(1).countApart));
								line_site_count1.setVisibility(View.GONE);
								line_site_count2.setVisibility(View.GONE);
								line_site_count3.setVisibility(View.VISIBLE);

								line_site_count3.setText("");
								line_site_count1.setBackground(null);
								line_site_count2.setBackground(null);
								line_site_count3.setBackgroundResource(R.drawable.wait_bus);
								line_chepai1.setText(lineDataHO1.get(0).carNo);
								line_chepai2.setText(lineDataHO1.get(1).carNo);
								line_chepai3.setText("等待发车");

								time1.setVisibility(View.VISIBLE);
								time3.setVisibility(View.VISIBLE);

								String t1 = lineDataHO1.get(0).arrivedTime;
								time1.setVisibility(View.VISIBLE);
								time1.setText(t1);

								String t2 = lineDataHO1.get(1).arrivedTime;
								time3.setVisibility(View.VISIBLE);
								time3.setText(t2);

								time5.setVisibility(View.INVISIBLE);
								time5.setText("");

								zhan1.setVisibility(View.GONE);
								zhan1.setText("站");
								fenzhong1.setVisibility(View.VISIBLE);

								zhan2.setVisibility(View.GONE);
								zhan2.setText("站");
								fenzhong2.setVisibility(View.VISIBLE);

								zhan3.setVisibility(View.GONE);
								fenzhong3.setVisibility(View.GONE);

							} else if (lineDataHO1.size() == 1) {
								line_site_count1.setText(String
										.valueOf(lineDataHO1.get(0).countApart));
								line_site_count1.setVisibility(View.GONE);
								line_site_count2.setVisibility(View.VISIBLE);
								line_site_count3.setVisibility(View.VISIBLE);
								line_site_count2.setText("");
								line_site_count3.setText("");
								line_site_count1.setBackground(null);
								line_site_count3
										.setBackgroundResource(R.drawable.wait_bus);
								line_site_count2
										.setBackgroundResource(R.drawable.wait_bus);
								line_chepai1.setText(lineDataHO1.get(0).carNo);
								line_chepai2.setText("等待发车");
								line_chepai3.setText("等待发车");
								String t1 = lineDataHO1.get(0).arrivedTime;
								time1.setVisibility(View.VISIBLE);
								time1.setText(t1);
								time3.setVisibility(View.INVISIBLE);
								time5.setVisibility(View.INVISIBLE);
								time3.setText("");
								time5.setText("");
								zhan1.setVisibility(View.GONE);
								zhan1.setText("站");
								fenzhong1.setVisibility(View.VISIBLE);

								zhan3.setVisibility(View.GONE);
								fenzhong3.setVisibility(View.GONE);
								zhan2.setVisibility(View.GONE);
								fenzhong2.setVisibility(View.GONE);

							} else if (lineDataHO1.size() == 0) {
								line_site_count1.setVisibility(View.VISIBLE);
								line_site_count2.setVisibility(View.VISIBLE);
								line_site_count3.setVisibility(View.VISIBLE);
								line_site_count1.setText("");
								line_site_count2.setText("");
								line_site_count3.setText("");
								line_site_count3
										.setBackgroundResource(R.drawable.wait_bus);
								line_site_count2
										.setBackgroundResource(R.drawable.wait_bus);
								line_site_count1
										.setBackgroundResource(R.drawable.wait_bus);
								line_chepai1.setText("等待发车");
								line_chepai2.setText("等待发车");
								line_chepai3.setText("等待发车");
								time1.setVisibility(View.INVISIBLE);
								time3.setVisibility(View.INVISIBLE);
								time5.setVisibility(View.INVISIBLE);
								time1.setText("");
								time3.setText("");
								time5.setText("");

								zhan3.setVisibility(View.GONE);
								fenzhong3.setVisibility(View.GONE);
								zhan2.setVisibility(View.GONE);
								fenzhong2.setVisibility(View.GONE);
								zhan1.setVisibility(View.GONE);
								fenzhong1.setVisibility(View.GONE);

							}
							// When the first bus's isArrived reads 1 and its countApart is 1, the
							// green label replaces its time, count and unit labels. Slots 2 and 3
							// below use the same test on buses 2 and 3.
							if (lineDataHO1.size() >= 1
									&& Integer
											.valueOf(lineDataHO1.get(0).isArrived) == 1
									&& lineDataHO1.get(0).countApart == 1) {
								time1.setText("");
								time1.setVisibility(View.INVISIBLE);
								line_map_green_time1
										.setVisibility(View.VISIBLE);
								line_site_count1.setVisibility(View.GONE);
								zhan1.setVisibility(View.GONE);
								fenzhong1.setVisibility(View.GONE);
							} else {
								line_map_green_time1
										.setVisibility(View.GONE);

							}

							if (lineDataHO1.size() >= 2
									&& Integer
											.valueOf(lineDataHO1.get(1).isArrived) == 1
									&& lineDataHO1.get(1).countApart == 1) {
								time3.setText("");
								time3.setVisibility(View.INVISIBLE);
								line_map_green_time2
										.setVisibility(View.VISIBLE);
								line_site_count2.setVisibility(View.GONE);
								zhan2.setVisibility(View.GONE);
								fenzhong2.setVisibility(View.GONE);

							} else {
								line_map_green_time2
										.setVisibility(View.GONE);
							}

							if (lineDataHO1.size() >= 3
									&& Integer
											.valueOf(lineDataHO1.get(2).isArrived) == 1
									&& lineDataHO1.get(2).countApart == 1) {
								time5.setText("");
								time5.setVisibility(View.INVISIBLE);
								line_map_green_time3
										.setVisibility(View.VISIBLE);
								line_site_count3.setVisibility(View.GONE);
								zhan3.setVisibility(View.GONE);
								fenzhong3.setVisibility(View.GONE);
							} else {
								line_map_green_time3
										.setVisibility(View.GONE);
							}

							// Without GPS, all three arrival times are blanked, even after the
							// slot logic above.
							if (!isGPS.equals("1")) {
								time1.setText("");
								time3.setText("");
								time5.setText("");
								time1.setVisibility(View.INVISIBLE);
								time3.setVisibility(View.INVISIBLE);
								time5.setVisibility(View.INVISIBLE);
							}

							// The adapter exists only after a detail reply that contained stops.
							// Null lists are replaced with empty ones before being passed in, so
							// the adapter is not handed null here.
							if (adapter != null) {
								if (list != null && list.size() > 0) {
									adapter.setLinedata(list);
								} else {
									list = new ArrayList<LineCurrent>();
									adapter.setLinedata(list);
								}
								if (mList != null && mList.size() > 0) {
									adapter.setSitedata(mList);
								} else {
									mList = new ArrayList<BusCurrent>();
									adapter.setSitedata(mList);
								}

								adapter.notifyDataSetChanged();
							}
						} else {
							if (comingBus.msg != null
									&& !"".equals(comingBus.msg)) {
								line_count.setText("0");
								Toast.makeText(LineDetailActivity.this,
										comingBus.msg, Toast.LENGTH_SHORT)
										.show();
							}
							handler.removeMessages(2);
						}

					}
				}
				break;
			// Requests bus status without a progress dialog, then queues itself again in 10 s. The
			// loop runs until message 2 is removed: on pause, stop, destroy, opening the map,
			// refresh, a failed reply or a stop tap.
			case 2:
				// 第二步获取公交车运行状态

				ComingBusInterface comingBusMainInterface = new ComingBusInterface(
						LineDetailActivity.this, handler);
				/** 用于获取公交车运动状态的接口 */
				comingBusMainInterface.disableProgressDialog();
				comingBusMainInterface
						.sendGetRequest(
								1,
								"http://203.0.113.10:90/busInterface/client/bus/getComingBus?lineId="
										+ lineId + "&siteId=" + siteId
										+ ZPreferenceUtil.getStringParam(LineDetailActivity.this),
								false);
				// 获取公交车运行状态，不停动态监听
				handler.sendEmptyMessageDelayed(2, 10000);

				break;
			case 3:
				/** 点击列表中的站点时切换当前站点 */
				LineSite lineSite = (LineSite) msg.obj;
				int po = msg.arg1;
				position = po;
				lastVisibleItemPosition = position;
				siteId = lineSite.siteId;
				siteName = lineSite.siteAlias;
				// Clears the favorite state before asking the server about the newly tapped stop.
				save = 0;
				if (Utils.LOGIN == 1) {
					isCollection();
				}
				// nextStation is the following stop, or the tapped stop itself at the end of the
				// line.
				if (po + 1 < listDate.size()) {
					nextStation = listDate.get(po + 1).siteAlias;
				} else {
					nextStation = listDate.get(po).siteAlias;
				}

				line_site.setText(lineSite.siteAlias);
				if (list != null && list.size() > 0) {
					list.clear();
				}

				if (position > visibleCount - 2) {

					line_detail_list.post(new Runnable() {
						@Override
						public void run() {
						}
					});
				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
						}
					});
				}

				adapter.notifyDataSetChanged();
				// 切换站点后重新请求一次接口
				handler.removeMessages(2);
				handler.sendEmptyMessage(5);
				for (int i = 0; i < listDate.size(); i++) {
					if (listDate.get(i).siteAlias.equals(siteName)) {
						lat = String.valueOf(listDate.get(i).amapLatitude);
						lng = String.valueOf(listDate.get(i).amapLongitude);
					}
				}
				break;
			case 4:
				if (msg.obj != null) {
					LineDetail1 lineDetail1 = (LineDetail1) msg.obj;
					if (lineDetail1 == null) {
						Toast.makeText(LineDetailActivity.this, "无反向线路",
								Toast.LENGTH_SHORT).show();
					} else {
						// A lineId of 0 or less in the reply means no reverse line exists.
						if (lineDetail1 != null && lineDetail1.lineId <= 0) {
							Toast.makeText(LineDetailActivity.this, "无反向线路",
									Toast.LENGTH_SHORT).show();
						} else {
							// Switches to the reverse line and its stop, resets the favorite
							// state, and re-queries it.
							lineId = lineDetail1.lineId;
							siteId = lineDetail1.siteId;
							if (line_fenxiang != null) {
								if (PublicUtils.getLongByKey(
										LineDetailActivity.this,
										"arrive_line_id") == lineId) {
									line_fenxiang.setText("正在运行");
								} else {
									line_fenxiang.setText("下车提醒");
								}
							}
							save = 0;
							if (Utils.LOGIN == 1) {
								isCollection();
							}
							siteName = lineDetail1.siteAlias;

							for (int i = 0; i < listDate.size(); i++) {
								if (listDate.get(i).siteAlias.equals(siteName)) {
									lat = String.valueOf(listDate.get(i).amapLatitude);
									lng = String.valueOf(listDate.get(i).amapLongitude);
								}
							}

							// Reloads the detail. Because siteName is now set and siteId comes
							// from the reverse reply, case 0 will pick the current stop by
							// matching that id.
							if (lineId > 0) {
								getLineDetail();
							}
						}
					}

				}
				break;
			case 18:
				// Styles the page indicator every time the ad reply arrives.
				indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
				indic.setFillColor(getResources().getColor(R.color.dark_green));
				indic.setStrokeColor(getResources().getColor(
						R.color.full_trans_white), getResources().getColor(
						R.color.gray));
				if (msg.obj != null) {
					// This local mList is the ad list and hides the bus-status field of the same
					// name inside this case.
					ArrayList<Adbean> mList = (ArrayList<Adbean>) msg.obj;
					if (mList != null && mList.size() > 0) {
						banner_layout.setVisibility(View.VISIBLE);
						// With several ads, the banner gets a side buffer equal to the ad count,
						// an auto-advance timer and the indicator. A single ad hides the
						// indicator, and no ads or a null reply hide the whole banner.
						if (mList.size() > 1) {
							viewFlow.setmSideBuffer(mList.size());
							viewFlow.startAutoFlowTimer();
							indic.setViewFlow(viewFlow);
							viewFlow.setFlowIndicator(indic);
							headdapter.setdata(mList);
							viewFlow.setAdapter(headdapter);
						} else {
							indic.setVisibility(View.GONE);
							headdapter.setdata(mList);
							viewFlow.setAdapter(headdapter);
						}
					} else {
						banner_layout.setVisibility(View.GONE);
					}
				} else {
					banner_layout.setVisibility(View.GONE);

				}
				break;
			case 5:

				// Same bus-status request as message 2 but without disabling the progress dialog;
				// it then restarts the 10 s loop.
				ComingBusInterface comingBusMainInterfaces = new ComingBusInterface(
						LineDetailActivity.this, handler);
				comingBusMainInterfaces
						.sendGetRequest(
								1,
								"http://203.0.113.10:90/busInterface/client/bus/getComingBus?lineId="
										+ lineId + "&siteId=" + siteId
										+ ZPreferenceUtil.getStringParam(LineDetailActivity.this),
								false);
				handler.sendEmptyMessageDelayed(2, 10000);
				break;
			case 6:
				if (msg.obj != null) {
					UpdatePassword updatePassword = (UpdatePassword) msg.obj;
					// A successful add marks the stop as a favorite and switches to the filled
					// icon. setBounds is needed because setCompoundDrawables draws nothing without
					// bounds.
					if (updatePassword.retCode == 1) {
						save = 1;
						Drawable img_on = getResources().getDrawable(
								R.drawable.map_save_s);
						img_on.setBounds(0, 0, img_on.getMinimumWidth(),
								img_on.getMinimumHeight());
						line_save.setCompoundDrawables(null, img_on, null, null);
					} else {
						Toast.makeText(LineDetailActivity.this,
								updatePassword.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 7:
				if (msg.obj != null) {
					UpdatePassword updatePassword = (UpdatePassword) msg.obj;
					// A successful delete clears the favorite flag and restores the empty icon;
					// any failure shows the server's retMsg.
					if (updatePassword.retCode == 1) {
						save = 0;
						Drawable img_on = getResources().getDrawable(
								R.drawable.map_save_);
						img_on.setBounds(0, 0, img_on.getMinimumWidth(),
								img_on.getMinimumHeight());
						line_save.setCompoundDrawables(null, img_on, null, null);
					} else {
						Toast.makeText(LineDetailActivity.this,
								updatePassword.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 8:
				if (msg.obj != null) {
					Registers register = (Registers) msg.obj;
					if (register != null) {
						// The state is read from the exact server text; any other retMsg leaves
						// save and the icon unchanged.
						if (register.getRetMsg().equals("此条已收藏")) {
							save = 1;
							Drawable img_on = getResources().getDrawable(
									R.drawable.map_save_s);
							img_on.setBounds(0, 0, img_on.getMinimumWidth(),
									img_on.getMinimumHeight());
							line_save.setCompoundDrawables(null, img_on, null,
									null);
						} else if (register.getRetMsg().equals("此条未收藏")) {
							save = 0;
							Drawable img_on = getResources().getDrawable(
									R.drawable.map_save_);
							img_on.setBounds(0, 0, img_on.getMinimumWidth(),
									img_on.getMinimumHeight());
							line_save.setCompoundDrawables(null, img_on, null,
									null);
						}
					}
				}
				break;
			case 101:
				// Ends the hide slide started in onScroll by removing the tap bar from layout.
				tap_layout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	private void isCollection() {

		// 线路是否收藏
		IsCollectionInterface isCollectionInterface = new IsCollectionInterface(
				LineDetailActivity.this, handler);
		isCollectionInterface.disableProgressDialog();
		// Asks whether the current lineId and siteId pair is a favorite; the reply is code 8.
		isCollectionInterface.sendGetRequest(8,
				"http://203.0.113.10:90/busInterface/client/bus/isCollection?lineId="
						+ lineId + "&siteId=" + siteId
						+ ZPreferenceUtil.getStringParam(this), false);

	}

	private void getAd() {
		/** 广告条 */
		GetAdInterface getadInterface = new GetAdInterface(this, handler);
		getadInterface.disableProgressDialog();
		// Requests type-2 ads for lineId and Utils.AREACODE with reply code 18. In this class it
		// is only called from onCreate, so the banner keeps the ads of the line the screen was
		// opened with.
		getadInterface
				.sendGetRequest(
						18,
						"http://203.0.113.10:90/busInterface/client/bus/searchAdvert?type=2&lineId="
								+ lineId + "&areaId=" + Utils.AREACODE
								+ ZPreferenceUtil.getStringParam(LineDetailActivity.this), false);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		Intent intents = null;
		switch (v.getId()) {
			
		case R.id.line_info_back:
			finish();
			break;	
			
		case R.id.line_map:
			// Passes the current line, stop, position, coordinates and next stop to the map
			// screen. It removes message 2 so polling pauses while the map is in front; onResume
			// re-arms it.
			intent = new Intent();
			/** 地图列表 lineId 线路id，siteId 当前站点Id */
			intent.putExtra("lineId", lineId);
			intent.putExtra("lineName", lineName);
			intent.putExtra("siteId", siteId);
			intent.putExtra("siteName", siteName);
			intent.putExtra("endSite", endSite);
			intent.putExtra("position", position);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("nextStation", nextStation);

			intent.setClass(LineDetailActivity.this, LineDetailMapActivity.class);
			startActivity(intent);
			handler.removeMessages(2);
			break;
		case R.id.line_save:
			// Logged-in users toggle the favorite, with delete reply code 7 or add reply code 6
			// chosen by save; everyone else is sent to the login screen.
			if (Utils.LOGIN == 1) {
				if (save == 1) {
					PasswordInterface passwordInterface = new PasswordInterface(
							LineDetailActivity.this, handler);
					passwordInterface.disableProgressDialog();
					passwordInterface
							.sendGetRequest(
									7,
									"http://203.0.113.10:90/busInterface/client/bus/deleteCollection?siteId="
											+ siteId
											+ "&userId="
											+ PublicUtils
													.getStringByKey(
															this,
															"userId")
											+ "&lineId=" + lineId + ZPreferenceUtil.getStringParam(this),
									false);
				} else {
					PasswordInterface passwordInterface = new PasswordInterface(
							LineDetailActivity.this, handler);
					passwordInterface.disableProgressDialog();
					// 添加到收藏
					passwordInterface
							.sendGetRequest(
									6,
									"http://203.0.113.10:90/busInterface/client/bus/addCollection?siteId="
											+ siteId
											+ "&userId="
											+ PublicUtils
													.getStringByKey(
															LineDetailActivity.this,
															"userId")
											+ "&lineId=" + lineId + ZPreferenceUtil.getStringParam(this),
									false);
				}
			} else {
				intents = new Intent();
				intents.setClass(LineDetailActivity.this, LoginActivity.class);
				startActivity(intents);
			}
			break;
		case R.id.line_fanxiang:
			// Resetting both offsets to -1 makes the next detail reply jump to the reverse line's
			// selected stop instead of restoring the old scroll position.
			scrolledX = -1;
			scrolledY = -1;
			/** 反向 lineId 线路id，siteId 当前站点Id */
			LineDetailFanxiangInterface lineDetailFanxiangInterface = new LineDetailFanxiangInterface(
					LineDetailActivity.this, handler);
			lineDetailFanxiangInterface.sendGetRequest(
					4,
					"http://203.0.113.10:90/busInterface/client/bus/getNegativeLine?lineId="
							+ lineId + "&siteId=" + siteId, false);
			break;
		case R.id.line_shuaxin:
			// 第一步获取线路详情，加载当前站点信息

			handler.removeMessages(2);
			getLineDetail();
			break;
		case R.id.line_fenxiang:
			// The action depends on the stored arrive_line_id: "main" when it is this line,
			// "main1" when it is another non-zero line, and "line" (with this line's id and name)
			// when it is 0.
			if (PublicUtils.getLongByKey(LineDetailActivity.this,
					"arrive_line_id") == lineId) {
				intents = new Intent();
				intents.putExtra("action", "main");
				intents.setClass(LineDetailActivity.this, AriveNoticeActivity.class);
				startActivity(intents);
			} else if (PublicUtils.getLongByKey(LineDetailActivity.this,
					"arrive_line_id") != 0) {
				intents = new Intent();
				intents.putExtra("action", "main1");
				intents.putExtra("lineId", lineId);
				intents.putExtra("lineName", lineName);
				intents.setClass(LineDetailActivity.this, AriveNoticeActivity.class);
				startActivity(intents);
			} else {
				intents = new Intent();
				intents.putExtra("lineId", lineId);
				intents.putExtra("lineName", lineName);
				intents.putExtra("action", "line");
				intents.setClass(LineDetailActivity.this, AriveNoticeActivity.class);
				startActivity(intents);
			}
			break;
		case R.id.line_jiucuo:
			Intent jiucuo = new Intent();
			// The ids are passed as strings, unlike the map screen's extras, which are longs.
			jiucuo.putExtra("lineId", String.valueOf(lineId));
			jiucuo.putExtra("siteId", String.valueOf(siteId));
			jiucuo.putExtra("siteName", siteName);
			jiucuo.putExtra("lineName", lineName);
			jiucuo.setClass(LineDetailActivity.this, RecoveryActivity.class);
			startActivity(jiucuo);
			break;
		default:
			break;
		}
	}

	/**
	 * 计算两点之间直线距离
	 * 
	 * @param start
	 *            起点经纬度
	 * @param end
	 *            终点经纬度
	 * @return 距离（米）
	 */
	public double getDistance(LatLng start, LatLng end) {
		// Uses the spherical law of cosines on a sphere of radius 6371 km. The factor
		// 0.017453292519943295 is π/180, which turns degrees into radians, and the result in km is
		// multiplied by 1000 to give metres. For example, points 1° of latitude apart on one
		// meridian give acos(cos 0.01745) = 0.01745, so 6371 × 0.01745 ≈ 111.19 km, or about
		// 111195 m; identical points give 0.
		double R = 6371d;
		double fDis = R * Math.acos(
				Math.sin(start.latitude * 0.017453292519943295d) * Math.sin(end.latitude * 0.017453292519943295d)
				+ Math.cos(start.latitude * 0.017453292519943295d) * Math.cos(end.latitude * 0.017453292519943295d)
				* Math.cos(end.longitude * 0.017453292519943295d - start.longitude * 0.017453292519943295d)	
		);
		return fDis * 1000;// 转换为米
	}
}
