/*
 * Drives the app's home screen. A radio group swaps one shared container between three inflated
 * pages: nearby stops with live arrival distances, a from/to trip planner, and a user page. A
 * fourth button only opens the reminder screen. Most network calls go through an interface object
 * that posts its parsed result to the single Handler under the request code it was sent with, so
 * each switch case finishes a request method written elsewhere in the class. Startup is driven by
 * location: the location client takes one fix, reverse geocoding sets the city, and that starts
 * the weather query and the nearby-stop request. The stop result chains into stop detail and then
 * into an arrival poll that repeats on message 4. Trip endpoints and coordinates live in static
 * Utils fields shared with the screens this fragment opens, while searchState, flag and the
 * pending handler messages are kept here.
 */
package com.dalretra.plambus.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrera.baishan.R;

import com.achep.header2actionbar.FadingActionBarHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dalretra.plambus.AriveNoticeActivity;
import com.dalretra.plambus.ChangeLineMainActivity;
import com.dalretra.plambus.DingweiMapActivity;
import com.dalretra.plambus.GenericLineMapActivity;
import com.dalretra.plambus.LoginActivity;
import com.dalretra.plambus.MapActivity;
import com.dalretra.plambus.MessageActivity;
import com.dalretra.plambus.NearLineActivity;
import com.dalretra.plambus.NoticeActivity;
import com.dalretra.plambus.OfflineMapManagerActivity;
import com.dalretra.plambus.SaveActivity;
import com.dalretra.plambus.SearchActivity;
import com.dalretra.plambus.SelectStationActivity;
import com.dalretra.plambus.SiteInfoActivity;
import com.dalretra.plambus.UserNameActivity;
import com.dalretra.plambus.WebViewActivity;
import com.dalretra.plambus.WebViewActivity1;
import com.dalretra.plambus.adapter.AdAdapter;
import com.dalretra.plambus.adapter.ChangeHistoryAdapter;
import com.dalretra.plambus.adapter.MyAdapter;
import com.dalretra.plambus.adapter.SiteMainAdapter;
import com.dalretra.plambus.bean.Adbean;
import com.dalretra.plambus.bean.App;
import com.dalretra.plambus.bean.ChangeHistory;
import com.dalretra.plambus.bean.Distance;
import com.dalretra.plambus.bean.LineDetail1;
import com.dalretra.plambus.bean.LineSave;
import com.dalretra.plambus.bean.Login;
import com.dalretra.plambus.bean.MainLine;
import com.dalretra.plambus.bean.NearbySite;
import com.dalretra.plambus.bean.NearbySiteMain;
import com.dalretra.plambus.bean.Notice;
import com.dalretra.plambus.bean.Register;
import com.dalretra.plambus.bean.SiteDetail;
import com.dalretra.plambus.bean.TaskCount;
import com.dalretra.plambus.bean.Update;
import com.dalretra.plambus.bean.User;
import com.dalretra.plambus.bean.UserContent;
import com.dalretra.plambus.flavienlaurent.AlphaForegroundColorSpan;
import com.dalretra.plambus.flavienlaurent.KenBurnsView;
import com.dalretra.plambus.interfaces.AddUserDeviceInfoInterface;
import com.dalretra.plambus.interfaces.AppInterface;
import com.dalretra.plambus.interfaces.ComingBusMainInterface;
import com.dalretra.plambus.interfaces.GetAdInterface;
import com.dalretra.plambus.interfaces.GetSaveInterface;
import com.dalretra.plambus.interfaces.JifenFlagInterface;
import com.dalretra.plambus.interfaces.JifenInterface;
import com.dalretra.plambus.interfaces.LineDetailFanxiangInterface;
import com.dalretra.plambus.interfaces.LoginInterface;
import com.dalretra.plambus.interfaces.NearbySiteInterface;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.interfaces.SearchNoReadArticleListInterface;
import com.dalretra.plambus.interfaces.SearchNoticeArticleListInterface;
import com.dalretra.plambus.interfaces.SiteDetailInterface;
import com.dalretra.plambus.interfaces.TaskCountInterface;
import com.dalretra.plambus.interfaces.TokenInterface;
import com.dalretra.plambus.interfaces.UpdateInterface;
import com.dalretra.plambus.interfaces.UserInterface;
import com.dalretra.plambus.library.HttpService;
import com.dalretra.plambus.refresh.PullToRefreshView;
import com.dalretra.plambus.utils.DownloadFile;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.SHDatabaseHelper;
import com.dalretra.plambus.utils.ToastHelper;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.UMShare;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.view.BitmapCache;
import com.dalretra.plambus.view.CircleImageView1;
import com.dalretra.plambus.view.CustomDialog;
import com.dalretra.plambus.view.DrawableCenterTextView;
import com.dalretra.plambus.view.GlistView;
import com.dalretra.plambus.view.GuideGallery;
import com.dalretra.plambus.view.IconTabPageIndicator;
import com.dalretra.plambus.view.MarqueeTextView;
import com.dalretra.plambus.view.VerticalScrollTextView;
import com.dalretra.plambus.viewflow.CircleFlowIndicator;
import com.dalretra.plambus.viewflow.ViewFlow;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainFragment extends Fragment implements OnCheckedChangeListener {
	private FragmentManager fragmentManager;
	private RequestQueue mQueue;
	private UserContent userContent;
	private RadioGroup group;
	private LinearLayout main_layout, top_right_weather;
	private ImageLoader imageLoader;
	private String TAG = MainFragment.class.getSimpleName();
	private Update mUpdate;
	private AlertDialog dialog;
	private CustomDialog dialog_version;
	private MarqueeTextView to_edit, from_edit;
	private TextView from_choose, to_choose;
	private ImageView tap_bus, tap_walk;
	private String cityName;
	private String provinceName;
	// 计算从a->b或者b->a
	private OnSearchListener onSearchTransitListener = null;
	/**
	 * Cleared by OnGestureListener when a drag on the nearby list moves more than 5 px. The item
	 * click that follows the drag is then swallowed and sets this back to true instead of opening
	 * a stop.
	 */
	private boolean mHandlerClick = true;
	// 百度API
	private GeoCoder mGeoCoder = null;
	private RoutePlanSearch mSearchRoutPlan = null;
	/**
	 * Created once by the first initLocation and reused afterwards. It is stopped again as soon as
	 * a fix arrives, so each initLocation yields roughly one location update.
	 */
	private LocationClient mLocClient;
	/**
	 * Reset to true by every initLocation. Only the first fix after that is turned into
	 * coordinates and a reverse geocode request.
	 */
	private boolean mIsFirstLoc = true;
	private MyLocationListenner myListener = new MyLocationListenner();
	private String npCityId = "";// citycode
	/**
	 * Double.MAX_VALUE marks a coordinate that is not known yet. validateLatLng rejects exactly
	 * this value, so a trip search waits until real coordinates are filled in.
	 */
	public double myLat = Double.MAX_VALUE, myLng = Double.MAX_VALUE;
	public double fromLat = Double.MAX_VALUE;
	public double destLat = Double.MAX_VALUE;
	public double fromLng = Double.MAX_VALUE, destLng = Double.MAX_VALUE;
	private RelativeLayout to_edit_view, from_edit_view, home, office, lixian_layout;
	private TextView home_setting, office_setting;
	private LinearLayout home_setting_s, office_setting_s;
	private ImageView right_switch_from_to, header_logo_small, header_logo, my_setting, my_share_, user_image_nologin,
			ima, ws2_iv_image1;
	private Button login;
	private ImageView from_icon;
	/**
	 * Set by handler case 14 once a silent version check returns. After that, getUpdate stops
	 * repeating the check on later nearby-stop results.
	 */
	private boolean verson = false;
	private View foot, mPlaceHolderView, radioView, my_header_layout;
	/**
	 * Icons for the from field (index 0), the to field (index 1) and the "my location" state
	 * (index 2). The exchange page overwrites index 2 with the from icon each time it is built.
	 */
	private int[] leftLocation = { R.drawable.huancheng_from, R.drawable.huancheng_to, R.drawable.huancheng_me };
	/**
	 * Flipped after every swap animation. When it is 1, callSearchTransit passes the destination
	 * as the walking start and the origin as the end.
	 */
	private int searchState = 0;// 0=从from到to,1=从to到from
	private String mAddressName;
	private ImageView to_icon;
	private ListView exchange_history_list, my_listview;
	private TextView startBtn, my_qiandao, verson_code, header_title_small, start_search, main_search, login_,
			my_name_, my_number_;
	private TextView tv_attr1, tv_attr11, tv_attr2, context_menu_city, context_change_city, keyun_red_img, myname,
			mypoints;
	private DrawableCenterTextView main_save, main_message, main_jifen;
	private ArrayList<ChangeHistory> changeHistorylist;
	private ChangeHistoryAdapter changeHistoryAdapter;
	private GlistView listview;
	private PullToRefreshView refresh_listview;
	private int line_count = 0;// 当前查询到站信息的线路下标
	private View mHeader;
	/**
	 * Selected page: 1 is the main page, 2 the trip planner, 3 the user page. It decides which
	 * view is re-added after a switch, which button is re-checked after the reminder button, and
	 * what onResume refreshes.
	 */
	private int flag = 1;
	/**
	 * Index into ce_list of the notice title now showing. Case 111 advances it and wraps to 0
	 * after the last title.
	 */
	private int notice_index = 0;
	private int notice_index_j = 1;
	private String weather_type = "";
	private ArrayList<Notice> notice_list;
	private ArrayList<String> ce_list;
	private MarqueeTextView main_notice_anim1;
	private MarqueeTextView main_notice_anim2;
	private int adPosition;
	private AdAdapter adapter;
	private CircleFlowIndicator indic;
	private ImageView change_loading, jifen_red, message_red, my_qiandao_, my_message_, update_loading;
	private RelativeLayout change_layout, main_top_layout, huiyuan_logo, update,
			keyun_layout, gouche_layout, help, pingjia, guanyu, main_notice_layout;
	private IconTabPageIndicator mIndicator;
	private VerticalScrollTextView main_notice_anim;
	private boolean isweb = false;
	private CircleImageView1 circleImageView;
	private LinearLayout main_top_imageview, noweb_text;
	private ImageView noweb_img;
	private TextView noweb_btn, my_notice, my_notice_number, my_save, my_share;
	/**
	 * Avatar bitmap currently shown. The old one is recycled before each replacement and again in
	 * onStop.
	 */
	private Bitmap bit;
	private ProgressDialog progressDialog;
	private GuideGallery heard_gallery;
	private int mHeaderHeight;
	private int mHeaderHeights;
	private int mMinHeaderTranslation;
	private ViewPager mViewPager;
	private KenBurnsView mHeaderPicture;
	private String szImei = "";
	private String m_szDevIDShort = "";
	private String m_szAndroidID = "";
	private String m_szWLANMAC = "";
	private String m_szBTMAC = "";
	private String m_szLongID = "";
	private String random_devide = "";
	/**
	 * Becomes true after the first nearby-stop request and on each pull-to-refresh (message 12).
	 */
	private boolean flash = false;
	private ArrayList<NearbySite> site_main_list;// 附近站点列表
	private ArrayList<MainLine> line_main_list;// 首个站点的线路列表
	private SiteMainAdapter siteMainAdapter;
	private LayoutInflater mLayoutInflater;
	private int position;
	/**
	 * Set to false when the nearby-stop reply carries a message other than "成功" (success).
	 * getSiteDetail then adds showAllFlag=1 and stop clicks pass "search" instead of "main".
	 */
	private boolean near_flag = true;// 附近站点是否查询成功
	private MKOfflineMap mOffline = null;// 离线地图管理类
	private ArrayList<LineSave> list = new ArrayList<LineSave>();// 获取本地所有的收藏数据
	private int collections = 0;// 收藏数量
	private int points = 0;// 积分数量
	private ViewFlow viewFlow;
	private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
	private SpannableString mSpannableString;
	private int mActionBarTitleColor;
	/**
	 * Starts at 150 and is only ever reassigned 70, 100 or 150. It is therefore never zero, and
	 * getActionBarHeight always recomputes it from the screen width.
	 */
	private int mActionBarHeight = 150;
	private int distance;
	private FadingActionBarHelper mFadingActionBarHelper;
	private AccelerateDecelerateInterpolator mSmoothInterpolator;
	private RectF mRect1 = new RectF();
	private RectF mRect2 = new RectF();
	private RectF mRect3 = new RectF();
	private int YY = 0;
	/**
	 * Offsets applied by interpolate to the name, number and login labels (Y gets deviation1
	 * added, X gets deviation2 subtracted). Both are reset to 0 whenever the user page is built.
	 */
	private float deviation1 = 0;
	private float deviation2 = 0;
	private TypedValue mTypedValue = new TypedValue();
	private float lastVisibleItemPosition = 0;// 标记上次滑动位置
	private MyAdapter myAdapter;

	/**
	 * Calls setWH first so Utils.W holds the screen width, then picks a bar height and a distance
	 * from width buckets. For example, width 720 gives 100 and 25, and width 1080 gives 150 and
	 * 35. The my page uses the result to compute mMinHeaderTranslation.
	 */
	public int getActionBarHeight() {
		setWH();
		int actionBarHeight = 0;
		if (mActionBarHeight != 0) {
			if (Utils.W <= 480) {
				mActionBarHeight = 70;
				distance = 20;
			} else if ((Utils.W > 480) && (Utils.W <= 720)) {
				mActionBarHeight = 100;
				distance = 25;
			} else {
				mActionBarHeight = 150;
				distance = 35;
			}
			actionBarHeight = mActionBarHeight;
		} else {
			actionBarHeight = mActionBarHeight;
		}
		return actionBarHeight;
	}

	/***
	 * 将x限制在[a, b]之间
	 * 
	 * @param x
	 *            值
	 * @param a
	 *            最小值
	 * @param b
	 *            最大值
	 */
	public static float clamp(float x, float a, float b) {
		// Applies the upper bound first, then the lower one. For example, clamp(1.4f, 0f, 1f)
		// gives 1, and clamp(-0.3f, 0f, 1f) gives 0.
		return Math.max(a, Math.min(x, b));
	}

	/**
	 * Moves and scales view A toward B's size and position in proportion to rate, and shifts C
	 * sideways; the name, number and login labels follow A. For example, if A is 200 px wide, B is
	 * 100 px wide and rate is 0.5, scaleX is 1 + (0.5 - 1) * 0.5 = 0.75. If A's centre x is 300
	 * and B's is 100, tX is (100 - 300) * 0.5 = -100.
	 */
	private void interpolate(View A, View B, View C, float rate) {
		// 获取各视图的位置，存储至mRect1/mRect2/mRect3
		getOnScreenRect(mRect1, A);
		getOnScreenRect(mRect2, B);
		getOnScreenRect(mRect3, C);
		// 缩放比例（0=initial, 1=final）
		final float scaleX = 1.0f
				+ ((mRect2.width() / mRect1.width()) - 1.0f) * rate;
		final float scaleY = 1.0f
				+ ((mRect2.height() / mRect1.height()) - 1.0f) * rate;
		// 移动比例 (0=initial, 1=final)
		final float tX = 0.5f * ((mRect2.left
				+ mRect2.right - mRect1.left - mRect1.right) * rate);
		final float tY = 0.5f * ((mRect2.top
				+ mRect2.bottom - mRect1.top - mRect1.bottom) * rate);
		// 移动比例 (0=initial, 1=final)
		final float tXX = 0.2f * ((mRect3.left + mRect3.right) * rate);
		final float tYY = 0.5f * ((mRect3.top + mRect3.bottom) * rate);
		// A zero or negative scale would flip or collapse the views, so no transform is applied at
		// all in that case.
		if (scaleX > 0 && scaleY > 0) {
			A.setTranslationX(tX);
			// The header layout's own Y translation is subtracted so the views stay put relative
			// to the screen while the header moves.
			A.setTranslationY(tY - my_header_layout.getTranslationY());
			A.setScaleX(scaleX);
			A.setScaleY(scaleY);
			C.setTranslationX(tXX);
			my_name_.setTranslationX(tX - deviation2);
			my_name_.setTranslationY(tY - my_header_layout.getTranslationY()
					+ deviation1);
			my_number_.setTranslationX(tX - deviation2);
			my_number_.setTranslationY(tY - my_header_layout.getTranslationY()
					+ deviation1);
			login_.setTranslationX(tX - deviation2);
			login_.setTranslationY(tY - my_header_layout.getTranslationY()
					+ deviation1);
		}
	}

	/**
	 * Shows the settings menu as a drop-down under the given view, offset 10 px down. Each item
	 * dismisses the popup before it starts its activity or request, so the popup is never left
	 * open behind a new screen.
	 */
	private void showPopupWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_window, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// A background drawable together with setOutsideTouchable lets a tap outside the popup
		// dismiss it. The interceptor below returns false so those touches still reach the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("popupwin", "onTouch : ");
				return false;
				// 这里如果返回true的话，touch事件将被拦截 // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		// 设置按钮的点击事件
		TextView help_text = (TextView) contentView
				.findViewById(R.id.help_text);
		help_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebViewActivity.class);
				intent.putExtra("title", "帮助");
				intent.putExtra(
						"url",
						"http://www.transit-portal.example:70/ebus/f/view-885fea2aabb241c0a65ce26d190dcc29-9f66241e649e4f19a4faed399f52fe8a.html");
				getActivity().startActivity(intent);
			}
		});
		TextView off_line_text = (TextView) contentView
				.findViewById(R.id.off_line_text);
		off_line_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(), OfflineMapManagerActivity.class);
				getActivity().startActivity(intent);
			}
		});
		TextView about_text = (TextView) contentView
				.findViewById(R.id.about_text);
		about_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebViewActivity.class);
				intent.putExtra("title", "关于我们");
				intent.putExtra(
						"url",
						"http://info.transit-portal.example/ebus/f/view-885fea2aabb241c0a65ce26d190dcc29-d8331f4a591a4ab38559fbda34e92172.html");
				getActivity().startActivity(intent);
			}
		});
		TextView good_text = (TextView) contentView
				.findViewById(R.id.good_text);
		good_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		TextView update_text = (TextView) contentView
				.findViewById(R.id.update_text);
		update_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				UpdateInterface updateInterface = new UpdateInterface(
						getActivity(), handler);
				// A manual check with request code 13. Handler case 13 shows the upgrade dialog
				// when the server version differs, and a toast otherwise.
				updateInterface
						.sendGetRequest(
								13,
								"http://203.0.113.10:90/busInterface/client/bus/getVesion?type="
										+ "1" + "&areaCode=" + Utils.AREACODE,
								false);
			}
		});
		TextView setting_text = (TextView) contentView
				.findViewById(R.id.setting_text);
		setting_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(view, 0, 10);
	}

	/**
	 * Fills the given rect with the view's layout bounds and returns that same rect, so no RectF
	 * is allocated per call. getLeft and getTop are relative to the parent, not to the screen.
	 */
	private RectF getOnScreenRect(RectF rect, View view) {
		rect.set(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		return rect;
	}

	private void setTitleAlpha(float alpha) {
		header_title_small.setAlpha(alpha);
	}

	private void setTitleAlphas(float alpha) {
		my_number_.setAlpha(alpha);
	}

	/**
	 * Fades the main page's top bar as the list scrolls, where alpha comes from the scroll
	 * listener in the range 0..1. Above 0.2 the bar counts as opaque: the temperature turns dark
	 * green, the right-hand weather block is hidden, and the ss_ icon set from imageResoId1 is
	 * used. At 0.2 or below, the white text and s_ icons return.
	 */
	private void setTitleAlphas1(float alpha) {
		// Capped at 0.95 so the bar never turns fully opaque, even at the end of the scroll.
		if (alpha > 0.95f) {
			alpha = 0.95f;
		}
		main_top_imageview.setAlpha(alpha);
		if (alpha > 0.2) {
			tv_attr1.setTextColor(getActivity().getResources().getColor(
					R.color.dark_green));
			top_right_weather.setAlpha(0f);
		} else {
			tv_attr1.setTextColor(getActivity().getResources().getColor(
					R.color.full_white));
			top_right_weather.setAlpha(0.7f);
		}
		if (alpha > 0.2) {
			// weather_type stays empty until the weather query returns, so the icons keep their
			// layout defaults until then.
			if (!"".equals(weather_type)) {
				ima.setImageResource(imageResoId1(weather_type));
				ws2_iv_image1.setImageResource(imageResoId1(weather_type));
			}
		} else {
			if (!"".equals(weather_type)) {
				ima.setImageResource(imageResoId(weather_type));
				ws2_iv_image1.setImageResource(imageResoId(weather_type));
			}
		}
	}

	/**
	 * Builds a device token, stores it in preferences and in ZPreferenceUtil.DEVICETOKEN, and
	 * returns it. onCreate only calls this when no "deviceToken" is stored yet.
	 */
	private String getDeviceId() {
		// A 15-character ID: "35" followed by 13 digits, each being the last digit of a build
		// string's length. For example, a MODEL of 12 characters contributes '2', and a BOARD of 7
		// characters contributes '7'.
		m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
				+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
				+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10); // 13 位
		if ("".equals(m_szDevIDShort)) {
			m_szAndroidID = android.provider.Settings.Secure.getString(
					getActivity().getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);

			if ("".equals(m_szAndroidID)) {
				TelephonyManager TelephonyMgr = (TelephonyManager) getActivity()
						.getSystemService(Context.TELEPHONY_SERVICE);
				szImei = TelephonyMgr.getDeviceId();

				if ("".equals(szImei)) {
					WifiManager wm = (WifiManager) getActivity()
							.getSystemService(Context.WIFI_SERVICE);
					m_szWLANMAC = wm.getConnectionInfo().getMacAddress();

					if ("".equals(m_szWLANMAC)) {
						BluetoothAdapter m_BluetoothAdapter = null; // Local
																	// Bluetooth
																	// adapter
						m_BluetoothAdapter = BluetoothAdapter
								.getDefaultAdapter();
						m_szBTMAC = m_BluetoothAdapter.getAddress();

						if ("".equals(m_szBTMAC)) {
							random_devide = "";
							for (int i = 0; i < 32; i++) {
								random_devide = random_devide + (int) (Math.random() * 10);
							}
						}
					}
				}
			}
		}
		// Sources that were never read keep their initial empty string, so they add nothing to the
		// concatenation.
		m_szLongID = szImei + m_szDevIDShort + m_szWLANMAC + m_szBTMAC + m_szAndroidID + random_devide;
		// Saved under "deviceToken" so later starts reuse it, and login() sends it to the token
		// endpoint.
		PublicUtils.addConfigInfo(getActivity(), "deviceToken", m_szLongID);
		ZPreferenceUtil.DEVICETOKEN = m_szLongID;
		return m_szLongID;
	}

	/**
	 * Fetches the user's profile with request code 17. Handler case 17 greys out the sign-in
	 * button when the server reports user.sign == 1.
	 */
	private void getUser() {
		UserInterface userInterface = new UserInterface(getActivity(), handler);
		userInterface.disableProgressDialog();
		userInterface.sendGetRequest(
				17,
				"http://203.0.113.10:90/busInterface/client/bus/searchUserInfo?userId="
						+ PublicUtils.getStringByKey(getActivity(), "userId")
						+ ZPreferenceUtil.getStringParam(getActivity()),
				false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the whole host window, not just this fragment's views.
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mQueue = Volley.newRequestQueue(getActivity());
		// The image loader shares the fragment's Volley queue, so avatar requests go through the
		// same queue.
		imageLoader = new ImageLoader(mQueue, new BitmapCache(getActivity(),
				0));
		// A stored token is reused as is. Only an empty value triggers getDeviceId.
		m_szLongID = PublicUtils.getStringByKey(getActivity(), "deviceToken");
		if ("".equals(m_szLongID)) {
			getDeviceId();
		} else {
			ZPreferenceUtil.DEVICETOKEN = m_szLongID;
		}

		// These three requests run as soon as the fragment is created, before any view exists.
		// Their handler cases (0/6, and 19) touch views only through null-guarded or later code
		// paths.
		login();
		addUserDeviceInfo();
		getApp();
		// 离线数据
		mOffline = new MKOfflineMap();
		mOffline.init(new MKOfflineMapListener() {
			@Override
			public void onGetOfflineMapState(int type, int state) {
				switch (type) {
				case 4:
					Log.d("OfflineDemo", String.format("new offlinemap ver"));
					break;
				case 6:
					Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
					break;
				default:
					break;
				}
			}
		});
		mOffline.importOfflineData();
	}

	/**
	 * Sends a token request (code 0) only when the "login" preference is true. Handler case 0 then
	 * performs the real login with request code 6.
	 */
	private void login() {
		if (PublicUtils.getBooleanByKey(getActivity(), "login")) {
			TokenInterface tokenInterface = new TokenInterface(getActivity(), handler);
			tokenInterface.disableProgressDialog();
			tokenInterface.sendGetRequest(0,
					"http://203.0.113.10:90/busInterface/client/bus/getRegisterToken?deviceToken=" + PublicUtils.getStringByKey(getActivity(), "deviceToken"), false);
		}
	}

	/**
	 * A silent version check with request code 14. It is skipped once verson is true or while a
	 * version dialog exists, so the call made after each nearby-stop result (case 1) has no effect
	 * after the first reply.
	 */
	private void getUpdate() {
		if (!verson && dialog_version == null) {
			UpdateInterface updateInterface = new UpdateInterface(getActivity(), handler);
			updateInterface.disableProgressDialog();
			updateInterface.sendGetRequest(14,
					"http://203.0.113.10:90/busInterface/client/bus/getVesion?type=" + "1" + "&areaCode=" + Utils.AREACODE, false);
		}
	}

	/**
	 * Inflates the container, sets up the first-run guide, selects the main page and starts the
	 * location client, the geocoder and the route planner. The progress dialog is shown only when
	 * a network is available; the main page or a network reply dismisses it later.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (Utils.isNetworkConnected(getActivity())) {
			Utils.proDialog(getActivity(), true);
		}
		View view = inflater.inflate(R.layout.fragment_main_layout, null);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		group = (RadioGroup) view.findViewById(R.id.top_group_btn);
		// The listener is attached before checkedContacts runs, so selecting the main button
		// programmatically builds the main page through onCheckedChanged.
		group.setOnCheckedChangeListener(this);
		fragmentManager = getActivity().getFragmentManager();
		main_layout = (LinearLayout) view.findViewById(R.id.main_layout);
		change_layout = (RelativeLayout) view.findViewById(R.id.change_layout);
		change_loading = (ImageView) view.findViewById(R.id.change_loading);
		startBtn = (TextView) view.findViewById(R.id.startBtn);
		// The guide overlay appears 3 s later (message 1111) on a first run or when the stored
		// version differs from the installed one. Tapping start hides it and records both values,
		// so it does not appear again until the next upgrade.
		if (!PublicUtils.getBooleanByKey(getActivity(), "isfirst") || !PublicUtils.getAppVersion(getActivity()).equals(PublicUtils.getStringByKey(getActivity(), "version"))) {
			handler.sendEmptyMessageDelayed(1111, 3000);
			startBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					change_layout.setVisibility(View.GONE);
					change_layout.setOnClickListener(null);
					PublicUtils.addConfigInfo(getActivity(), "isfirst", true);
					final AnimationDrawable animationDrawable = (AnimationDrawable) change_loading.getDrawable();
					PublicUtils.addConfigInfo(getActivity(), "version", PublicUtils.getAppVersion(getActivity()));
					animationDrawable.stop();
				}
			});
		}
		checkedContacts();
		initLocation();
		initGeoCoder();
		initSearchRoutPlan();
		return view;
	}

	/**
	 * Checks the main-page button, which runs onCheckedChanged through the group listener when the
	 * selection changes. It is used at creation, after the reminder button, and on refresh
	 * (message 12).
	 */
	public void checkedContacts() {
		if (null != group) {
			RadioButton tb = (RadioButton) group.findViewById(R.id.main_radio_btn);
			tb.setChecked(true);
		}
	}

	public void checkedGroup() {
		if (null != group) {
			RadioButton tb = (RadioButton) group.findViewById(R.id.exchange_radio_btn);
			tb.setChecked(true);
		}
	}

	public void checkedCollect() {
		if (null != group) {
			RadioButton tb = (RadioButton) group.findViewById(R.id.my_radio_btn);
			tb.setChecked(true);
		}
	}

	/**
	 * Drops the pending arrival poll (4) and notice ticker (111) messages so they cannot touch
	 * views after destruction. It also releases the route planner and stops location updates.
	 */
	@Override
	public void onDestroy() {
		handler.removeMessages(4);
		handler.removeMessages(111);
		if (mSearchRoutPlan != null) {
			mSearchRoutPlan.destroy();
		}
		if (mLocClient != null) {
			pauseLocation();
		}
		super.onDestroy();
	}

	/**
	 * Asks for stops near Utils.lng and Utils.lat, which reverse geocoding sets to the real
	 * position inside the served city and to "0" elsewhere. The reply comes back as handler case
	 * 1.
	 */
	private void getNearbySite() {
		NearbySiteInterface nearbySiteInterface = new NearbySiteInterface(getActivity(), handler);
		if (flash) {
			nearbySiteInterface.disableProgressDialog();
		}
		nearbySiteInterface.disableProgressDialog();
		nearbySiteInterface
				.sendGetRequest(
						1,
						"http://203.0.113.10:90/busInterface/client/bus/getNearbySite?longitude="
								+ Utils.lng + "&latitude=" + Utils.lat
								+ "&areacode=" + Utils.AREACODE
								+ ZPreferenceUtil.getStringParamNoLat(getActivity()),
						false);
		flash = true;
	}

	// 查询附近第一个站点的详情
	private void getSiteDetail() {
		String sitename = site_main_list.get(0).sitename;
		try {
			// The stop name is URL-encoded as UTF-8 because it is placed in the query string. If
			// encoding throws, the raw name is sent.
			sitename = URLEncoder.encode(sitename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		SiteDetailInterface siteDetailInterface = new SiteDetailInterface(getActivity(), handler);
		siteDetailInterface.setFlag();
		siteDetailInterface.disableProgressDialog();
		// The request ends up as handler case 2. When the nearby lookup was not successful,
		// showAllFlag=1 is added.
		if (near_flag) {
			siteDetailInterface
					.sendGetRequest(
							2,
							"http://203.0.113.10:90/busInterface/client/bus/getSiteDetail?areacode=" + Utils.AREACODE + "&siteName=" + sitename + ZPreferenceUtil.getStringParam(getActivity()),
							false);
		} else {
			siteDetailInterface
					.sendGetRequest(
							2,
							"http://203.0.113.10:90/busInterface/client/bus/getSiteDetail?areacode=" + Utils.AREACODE + "&showAllFlag=" + "1" + "&siteName=" + sitename + ZPreferenceUtil.getStringParam(getActivity()),
							false);
		}

	}

	/**
	 * For a logged-in user, flattens every locally saved line under each saved stop into list,
	 * marked type 1. Saved stops without lines are deleted. It then fetches the server's
	 * collection list (code 7), and handler case 7 uploads list when the two counts differ.
	 */
	private void SyncSave() {
		String userId = PublicUtils.getStringByKey(getActivity(), "userId");
		if (!"".equals(userId)) {
			SHDatabaseHelper.init(getActivity());
			list.clear();
			ArrayList<LineSave> site_list = SHDatabaseHelper.getInstance().findSiteSaveList();
			if (null != site_list && site_list.size() > 0) {
				for (int i = 0; i < site_list.size(); i++) {
					LineSave site = site_list.get(i);
					site.type = 0;
					ArrayList<LineSave> line = SHDatabaseHelper.getInstance().findLineSaveList(site.site_name);
					if (null != line && line.size() > 0) {
						for (int j = 0; j < line.size(); j++) {
							LineSave l = line.get(j);
							l.type = 1;
							list.add(l);
						}
					} else {
						// A stop with no saved lines is removed here, so it is neither uploaded
						// nor kept.
						SHDatabaseHelper.getInstance().deteleSiteSave(site.site_name);// 删站点
					}
				}
			}
			Log.e(TAG, "------------------dev-------------- 本地收藏list:" + list.size());
			GetSaveInterface getSaveInterface = new GetSaveInterface(getActivity(), handler);
			getSaveInterface.disableProgressDialog();
			getSaveInterface
					.sendGetRequest(
							7,
							"http://203.0.113.10:90/busInterface/client/bus/getCollectionList?userId="
									+ PublicUtils.getStringByKey(getActivity(), "userId") + ZPreferenceUtil.getStringParam(getActivity()), false);
		}
	}

	/**
	 * Requests the ad banner with request code 18. Handler case 18 fills the ViewFlow, and also
	 * handles a null or missing list.
	 */
	private void getAd() {
		GetAdInterface getadInterface = new GetAdInterface(getActivity(), handler);
		getadInterface.disableProgressDialog();
		getadInterface
				.sendGetRequest(
						18,
						"http://203.0.113.10:90/busInterface/client/bus/searchAdvert?type=" + "1" + "&areaId=" + Utils.AREACODE + "&channel=" + "0" + ZPreferenceUtil.getStringParam(getActivity()),
						false);
	}

	/**
	 * Shows the saved home name with an edit button. A tap on the home row starts a trip from the
	 * current position to the coordinates stored under "home_lat" and "home_lng".
	 */
	private void setHome() {
		home_setting.setText(ZPreferenceUtil.getStringByKey(getActivity(), "home_name"));
		home_setting_s.setVisibility(View.VISIBLE);
		home_setting_s.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent from = new Intent();
				from.setClass(getActivity(), SelectStationActivity.class);
				from.setAction("setting_home");
				startActivityForResult(from, 102);
			}
		});
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Home coordinates are stored as strings (written by onActivityResult for request
				// 102) and parsed back here.
				destLat = Double.valueOf(ZPreferenceUtil.getStringByKey(getActivity(), "home_lat"));
				destLng = Double.valueOf(ZPreferenceUtil.getStringByKey(getActivity(), "home_lng"));
				Utils.destLat = destLat;
				Utils.destLng = destLng;
				// The origin is Utils.latlng, which is filled in by the location fix or reverse
				// geocoding. A tap before the first fix has no position to read.
				Utils.fromLat = Utils.latlng.latitude;
				Utils.fromLng = Utils.latlng.longitude;
				// With Utils.step 0 (transit), the transfer screen opens and the trip is added to
				// history. With 1 (walking), a walking route search is started instead.
				if (Utils.step == 0) {// 换乘
					Utils.from_address = "我的位置";
					Utils.to_address = home_setting.getText().toString();
					Intent to = new Intent();
					to.setClass(getActivity(), ChangeLineMainActivity.class);
					getActivity().startActivity(to);
					SHDatabaseHelper.init(getActivity());
					SHDatabaseHelper.getInstance().addChangeHistory(getChangeHistory());
				} else {
					callSearchTransit();// 搜索步行
				}
			}
		});
	}

	/**
	 * Used while no home is saved. The edit button is hidden, and the placeholder text itself
	 * opens the picker with request 102.
	 */
	private void setHome_s() {
		home_setting_s.setVisibility(View.GONE);
		home_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent from = new Intent();
				from.setClass(getActivity(), SelectStationActivity.class);
				from.setAction("setting_home");
				startActivityForResult(from, 102);
			}
		});
	}

	/**
	 * Same as setHome, but for the office entry and request 103.
	 */
	private void setOffice() {
		office_setting.setText(ZPreferenceUtil.getStringByKey(getActivity(), "office_name"));
		office_setting_s.setVisibility(View.VISIBLE);
		office_setting_s.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent from = new Intent();
				from.setClass(getActivity(), SelectStationActivity.class);
				from.setAction("setting_office");
				startActivityForResult(from, 103);
			}
		});
		office.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				destLat = Double.valueOf(ZPreferenceUtil.getStringByKey(getActivity(), "office_lat"));
				destLng = Double.valueOf(ZPreferenceUtil.getStringByKey(getActivity(), "office_lng"));
				Utils.destLat = destLat;
				Utils.destLng = destLng;
				Utils.fromLat = Utils.latlng.latitude;
				Utils.fromLng = Utils.latlng.longitude;
				if (Utils.step == 0) {// 换乘
					Utils.from_address = "我的位置";
					Utils.to_address = office_setting.getText().toString();
					Intent to = new Intent();
					to.setClass(getActivity(), ChangeLineMainActivity.class);
					getActivity().startActivity(to);
					SHDatabaseHelper.init(getActivity());
					SHDatabaseHelper.getInstance().addChangeHistory(getChangeHistory());
				} else {
					callSearchTransit();// 搜索步行
				}
			}
		});
	}

	/**
	 * Office counterpart of setHome_s: the placeholder text opens the picker with request 103.
	 */
	private void setOffice_s() {
		office_setting_s.setVisibility(View.GONE);
		office_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent from = new Intent();
				from.setClass(getActivity(), SelectStationActivity.class);
				from.setAction("setting_office");
				startActivityForResult(from, 103);
			}
		});
	}

	/**
	 * Builds and shows the page for the checked button. The main page is built once and kept in
	 * radioView. The trip planner and user page are inflated anew on each switch, and their
	 * listeners and fields are reassigned each time.
	 */
	@SuppressLint("InflateParams")
	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// The reminder button never shows a page. It opens the running reminder when
		// "arrive_site_id" is set and the nearby-line list otherwise, then checks the button of
		// the previous page again (flag) so the selection returns there.
		if (arg1 == R.id.tixing_radio_btn) {
			if (PublicUtils.getLongByKey(getActivity(), "arrive_site_id") > 0) {
				Intent tixing = new Intent();
				tixing.putExtra("action", "main");
				tixing.setClass(getActivity(), AriveNoticeActivity.class);
				getActivity().startActivity(tixing);
			} else {
				Intent tixing = new Intent();
				tixing.setClass(getActivity(), NearLineActivity.class);
				getActivity().startActivity(tixing);
			}
			if (flag == 1) {
				checkedContacts();
			} else if (flag == 2) {
				checkedGroup();
			} else if (flag == 3) {
				checkedCollect();
			}
		} else {
			View contextView = null;
			// The old page is removed first because the cached radioView can only have one parent
			// when it is added back.
			main_layout.removeAllViews();
			switch (arg1) {
			case R.id.main_radio_btn:
				flag = 1;
				// Returning to the main page restarts the notice ticker from the first title, with
				// the next step in 3 s.
				if (null != main_notice_anim1 && null != main_notice_anim2 && null != ce_list && ce_list.size() > 0) {
					main_notice_anim1.setText("");
					main_notice_anim2.setText("");
					main_notice_anim1.setVisibility(View.VISIBLE);
					main_notice_anim1.setText(ce_list.get(0).toString());
					handler.removeMessages(111);
					handler.sendEmptyMessageDelayed(111, 3000);
				}

				// The main page is rebuilt only when nothing is cached or when the check finds the
				// temperature text empty. Otherwise the cached view and its loaded data are
				// reused.
				if (null == radioView || "".equals(tv_attr1.getText())) {
					contextView = mLayoutInflater.inflate(R.layout.main_layout, null);
					tv_attr1 = (TextView) contextView.findViewById(R.id.ws2_tv_attr1);
					tv_attr11 = (TextView) contextView.findViewById(R.id.ws2_tv_attr11);
					tv_attr2 = (TextView) contextView.findViewById(R.id.ws2_tv_attr2);

					top_right_weather = (LinearLayout) contextView.findViewById(R.id.top_right_weather1);
					main_top_imageview = (LinearLayout) contextView.findViewById(R.id.main_top_imageview);
					main_top_layout = (RelativeLayout) contextView.findViewById(R.id.main_top_layout);
					ima = (ImageView) contextView.findViewById(R.id.ws2_iv_image);
					ws2_iv_image1 = (ImageView) contextView.findViewById(R.id.ws2_iv_image1);
					main_search = (TextView) contextView.findViewById(R.id.main_search);
					main_search.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), SearchActivity.class);
							getActivity().startActivity(intent);
						}
					});
					noweb_img = (ImageView) contextView.findViewById(R.id.noweb_image);
					noweb_btn = (TextView) contextView.findViewById(R.id.noweb_btn);
					noweb_text = (LinearLayout) contextView.findViewById(R.id.noweb_text);
					noweb_text.setVisibility(View.GONE);
					noweb_img.setVisibility(View.GONE);
					listview = (GlistView) contextView.findViewById(R.id.expendlist);
					// The list forwards touches to this detector, and OnGestureListener uses them
					// to tell a drag from a tap.
					listview.setGestureDetector(new GestureDetector(new OnGestureListener()));
					refresh_listview = (PullToRefreshView) contextView.findViewById(R.id.pull_to_refresh);
					refresh_listview.setVerticalScrollBarEnabled(true);
					refresh_listview.setVisibility(View.GONE);
					// The placeholder header holds the ad banner, the notice ticker and the save,
					// message and points shortcuts. getScrollY1 also adds its height once the
					// header has scrolled away.
					mPlaceHolderView = mLayoutInflater.inflate(R.layout.view_header_placeholder, listview, false);
					LinearLayout layout = (LinearLayout) mPlaceHolderView.findViewById(R.id.view_head_reflash);
					main_notice_anim = (VerticalScrollTextView) mPlaceHolderView.findViewById(R.id.main_notice_anim);
					main_notice_anim1 = (MarqueeTextView) mPlaceHolderView.findViewById(R.id.main_notice_anim1);
					main_notice_anim2 = (MarqueeTextView) mPlaceHolderView.findViewById(R.id.main_notice_anim2);
					main_notice_layout = (RelativeLayout) mPlaceHolderView.findViewById(R.id.main_notice_layout);
					viewFlow = (ViewFlow) mPlaceHolderView.findViewById(R.id.viewflows);
					adapter = new AdAdapter(getActivity(), handler);
					indic = (CircleFlowIndicator) mPlaceHolderView.findViewById(R.id.mainviewflowindics);
					// Ads and notices are requested right away. Their results arrive as handler
					// cases 18 and 24.
					getAd();
					getNoticeList();
					indic.setFillColor(getResources().getColor(R.color.full_white));
					indic.setStrokeColor(getResources().getColor(R.color.full_trans_white),
							getResources().getColor(R.color.full_trans_white));
					listview.addHeaderView(mPlaceHolderView);
					// Without a network, the list and top bar are hidden and the no-network page
					// is shown. Its retry button re-requests ads, notices and nearby stops once
					// the network is back.
					if (!Utils.isNetworkConnected(getActivity())) {
						Utils.proDialog(getActivity(), false);
						main_top_layout.setVisibility(View.GONE);
						refresh_listview.setVisibility(View.GONE);
						noweb_text.setVisibility(View.VISIBLE);
						noweb_img.setVisibility(View.VISIBLE);
						noweb_btn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (Utils.isNetworkConnected(getActivity())) {
									Utils.proDialog(getActivity(), true);
									getAd();
									getNoticeList();
									getNearbySite();
								}
							}
						});
					}
					// If a position already exists, nearby stops are requested now. Otherwise the
					// reverse geocode callback requests them after the first fix.
					if (null != Utils.latlng) {
						isweb = false;
						getNearbySite();
					}
					// The list starts with empty stop and line lists. Handler cases 1 and 2 fill
					// them through the same siteMainAdapter.
					listview.setAdapter(buildDummyData());
					refresh_listview.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// The background task only checks connectivity and posts message 12
							// (reload) or 1112 (stop the spinner). Views are only touched on the
							// handler's thread.
							new AsyncTask<Void, Void, Void>() {

								@Override
								protected Void doInBackground(Void... params) {
									if (Utils.isNetworkConnected(getActivity())) {
										handler.sendEmptyMessage(12);
									} else {
										handler.sendEmptyMessage(1112);
									}
									return null;
								}

								@Override
								protected void onPostExecute(Void result) {
								}
							}.execute(null, null, null);
						}

						@Override
						public void onDelateRefresh() {
							main_top_imageview.setVisibility(View.GONE);
							main_top_layout.setVisibility(View.GONE);
						}

						@Override
						public void onPullRefresh() {
							main_top_imageview.setVisibility(View.VISIBLE);
							main_top_layout.setVisibility(View.VISIBLE);

						}
					});
					// 初始化alpha为0
					main_top_imageview.setAlpha(0);

					listview.setOnScrollListener(new OnScrollListener() {
						public void onScrollStateChanged(AbsListView view, int scrollState) {
						}

						public void onScroll(AbsListView view, int firstVisibleItem,
								int visibleItemCount, int totalItemCount) {

							// Alpha is the scroll distance divided by 300, limited to 1, with
							// values under 0.1 set to 0. For example, 150 px gives 0.5, 450 px
							// gives 1, and 20 px gives 0.067, which becomes 0.
							float scrollY = getScrollY1();
							float al = (float) (scrollY / 300.0f);

							if (al > 1) {
								al = 1;
							} else if (al < 0.1) {
								al = 0;
							}
							setTitleAlphas1(al);
						}
					});
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							// A click that ends a drag finds mHandlerClick false. It only re-arms
							// the flag and does not open a stop.
							if (mHandlerClick) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), SiteInfoActivity.class);
								if (near_flag) {
									intent.putExtra("flag", "main");
								} else {
									intent.putExtra("flag", "search");
								}
								// The id is used as the stop index. Only ids within site_main_list
								// add a siteName; any other click still opens the stop screen
								// without one.
								if (null != site_main_list && (arg3 >= 0 && arg3 < site_main_list.size())) {// 判断点击位置
									intent.putExtra("siteName", site_main_list.get((int) arg3).sitename);
								}
								getActivity().startActivity(intent);
							} else {
								mHandlerClick = true;
							}
						}
					});
					mHeaderPicture = (KenBurnsView) contextView.findViewById(R.id.header_picture);
					context_menu_city = (TextView) contextView.findViewById(R.id.context_menu_city);
					context_menu_city.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
						}
					});
					main_notice_layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), NoticeActivity.class);
							getActivity().startActivity(intent);
						}
					});
					main_save = (DrawableCenterTextView) mPlaceHolderView.findViewById(R.id.main_save);
					main_save.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The save, message and points shortcuts check Utils.LOGIN. Users who
							// are not logged in are sent to the login screen instead.
							if (Utils.LOGIN == 1) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), SaveActivity.class);
								getActivity().startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(), LoginActivity.class);
								getActivity().startActivity(intent);
							}
						}
					});
					main_message = (DrawableCenterTextView) mPlaceHolderView.findViewById(R.id.main_message);
					main_message.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (Utils.LOGIN == 1) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), MessageActivity.class);
								getActivity().startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(), LoginActivity.class);
								getActivity().startActivity(intent);
							}
						}
					});
					main_jifen = (DrawableCenterTextView) mPlaceHolderView.findViewById(R.id.main_jifen);
					main_jifen.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (Utils.LOGIN == 1) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), WebViewActivity1.class);
								getActivity().startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(), LoginActivity.class);
								getActivity().startActivity(intent);
							}
						}
					});
					message_red = (ImageView) mPlaceHolderView.findViewById(R.id.message_red);
					jifen_red = (ImageView) mPlaceHolderView.findViewById(R.id.jifen_red);
					// Refreshes the unread-message count (case 22) and the task count (case 23)
					// that drive the red badges on this header.
					searchNoReadArticleList();
					// Fetches weather for cityName. Before the first reverse geocode, cityName is
					// still null.
					QueryAsyncTask asyncTask = new QueryAsyncTask();
					asyncTask.execute("");
					// Cached so later switches back to the main page reuse this view and its
					// state.
					radioView = contextView;
				}
				break;
			case R.id.exchange_radio_btn:
				// Leaving the main page stops the notice ticker. Returning to it restarts the
				// ticker.
				handler.removeMessages(111);
				leftLocation[0] = R.drawable.huancheng_from;
				leftLocation[1] = R.drawable.huancheng_to;
				leftLocation[2] = R.drawable.huancheng_from;
				flag = 2;
				// Restarts location so "my location" reflects the current fix while planning a
				// trip.
				initLocation();
				contextView = mLayoutInflater.inflate(R.layout.change_layout, null);
				tap_bus = (ImageView) contextView.findViewById(R.id.tap_bus);
				tap_walk = (ImageView) contextView.findViewById(R.id.tap_walk);
				tap_bus.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						tap_bus.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.change_bus_top_pressed));
						tap_walk.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.change_walk_top_normal));
						// Utils.step is static, so the chosen mode (0 transit, 1 walking) also
						// applies to the home, office, history and picker flows.
						Utils.step = 0;
					}
				});
				tap_walk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						tap_bus.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.change_bus_top_normal));
						tap_walk.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.change_walk_top_pressed));
						Utils.step = 1;
					}
				});
				// Walking search from one point to the other. Its result comes back in the route
				// planner listener set up in initSearchRoutPlan.
				setOnSearchTransitListener(new OnSearchListener() {
					@Override
					public void onSearch(LatLng from, LatLng to) {
						LogUtil.e(TAG, "onSearch...");
						if (null != mSearchRoutPlan) {
							PlanNode stNode = PlanNode.withLocation(from);// 起点
							PlanNode enNode = PlanNode.withLocation(to);// 终点
							mSearchRoutPlan.walkingSearch(new WalkingRoutePlanOption()
									.from(stNode).to(enNode));
						}
					}
				});
				start_search = (TextView) contextView.findViewById(R.id.start_search);
				start_search.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A search starts only when both fields have text. Transit mode also
						// records the trip in history.
						if (from_edit != null && to_edit != null
								&& !"".equals(from_edit.getText().toString())
								&& !"".equals(to_edit.getText().toString())) {
							if (Utils.step == 0) {// 公交
								Utils.from_address = from_edit.getText().toString();
								Utils.to_address = to_edit.getText().toString();
								Intent from = new Intent();
								from.setClass(getActivity(), ChangeLineMainActivity.class);
								getActivity().startActivity(from);
								SHDatabaseHelper.init(getActivity());
								SHDatabaseHelper.getInstance().addChangeHistory(
										getChangeHistory());
							} else {
								callSearchTransit();
							}
						}
					}
				});
				home_setting_s = (LinearLayout) contextView.findViewById(R.id.home_setting_s);
				office_setting_s = (LinearLayout) contextView.findViewById(R.id.office_setting_s);
				home = (RelativeLayout) contextView.findViewById(R.id.home);
				office = (RelativeLayout) contextView.findViewById(R.id.office);
				home_setting = (TextView) contextView.findViewById(R.id.home_setting);
				office_setting = (TextView) contextView.findViewById(R.id.office_setting);
				// "点击设置" (tap to set) is the placeholder for an entry that has not been saved. The
				// next check compares against it to choose setHome or setHome_s.
				if ("".equals(ZPreferenceUtil.getStringByKey(getActivity(),
						"home_name"))) {
					home_setting.setText("点击设置");
				} else {
					home_setting.setText(ZPreferenceUtil.getStringByKey(
							getActivity(), "home_name"));
				}
				if ("".equals(ZPreferenceUtil.getStringByKey(getActivity(),
						"office_name"))) {
					office_setting.setText("点击设置");
				} else {
					office_setting.setText(ZPreferenceUtil.getStringByKey(
							getActivity(), "office_name"));
				}

				if (!home_setting.getText().toString().equals("点击设置")) {
					setHome();
				} else {
					setHome_s();
				}
				if (!office_setting.getText().toString().equals("点击设置")) {
					setOffice();
				} else {
					setOffice_s();
				}
				from_edit_view = (RelativeLayout) contextView.findViewById(R.id.from_edit_view);
				to_edit_view = (RelativeLayout) contextView.findViewById(R.id.to_edit_view);
				context_change_city = (TextView) contextView.findViewById(R.id.context_change_city);
				context_change_city.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
				from_choose = (TextView) contextView.findViewById(R.id.from_choose);
				to_choose = (TextView) contextView.findViewById(R.id.to_choose);
				from_choose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent from = new Intent();
						from.setClass(getActivity(), MapActivity.class);
						from.putExtra("type", 1);
						startActivityForResult(from, 500);
					}
				});
				to_choose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent from = new Intent();
						from.setClass(getActivity(), MapActivity.class);
						from.putExtra("type", 2);
						startActivityForResult(from, 501);
					}
				});
				from_icon = (ImageView) contextView.findViewById(R.id.from_icon);
				to_icon = (ImageView) contextView.findViewById(R.id.to_icon);
				from_edit = (MarqueeTextView) contextView.findViewById(R.id.from_edit);
				// Any mAddressName other than the empty string, including null before the first
				// reverse geocode, shows "我的位置" (my location) with the location icon.
				if (!"".equals(mAddressName)) {
					from_icon.setImageResource(leftLocation[2]);
					from_edit.setText("我的位置");
				} else {
					from_icon.setImageResource(leftLocation[0]);
				}
				from_edit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent from = new Intent();
						from.setClass(getActivity(), SelectStationActivity.class);
						from.setAction("from");
						startActivityForResult(from, 100);
					}
				});
				to_edit = (MarqueeTextView) contextView.findViewById(R.id.to_edit);
				to_edit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent to = new Intent();
						to.setClass(getActivity(), SelectStationActivity.class);
						to.setAction("to");
						startActivityForResult(to, 101);
					}
				});
				right_switch_from_to = (ImageView) contextView.findViewById(R.id.right_switch_from_to);
				right_switch_from_to.setOnClickListener(new SwtichDirectionBtnOnClickListener());
				exchange_history_list = (ListView) contextView.findViewById(R.id.exchange_history_list);
				// The footer clears all history through dialog(). It is removed when there is no
				// history.
				foot = mLayoutInflater.inflate(R.layout.change_history_foot, null);
				exchange_history_list.addFooterView(foot);// 增加页脚
				foot.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog();
					}
				});
				changeHistoryAdapter = new ChangeHistoryAdapter(getActivity());
				SHDatabaseHelper.init(getActivity());
				changeHistorylist = SHDatabaseHelper.getInstance().findChangeHistoryList();
				if (null == changeHistorylist) {
					changeHistorylist = new ArrayList<ChangeHistory>();
				}
				if (changeHistorylist.size() == 0) {
					exchange_history_list.removeFooterView(foot);
					exchange_history_list.setVisibility(View.GONE);
				} else {
					// The stored list is reversed, so the last stored trip is shown first.
					Collections.reverse(changeHistorylist);
				}
				changeHistoryAdapter.setdata(changeHistorylist);
				exchange_history_list.setAdapter(changeHistoryAdapter);
				exchange_history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// arg2 indexes changeHistorylist directly. This works because the list has
						// no header, only the footer after the last row.
						ChangeHistory c = changeHistorylist.get(arg2);
						from_edit.setText(c.start_station);
						to_edit.setText(c.end_station);
						Utils.from_address = from_edit.getText().toString();
						Utils.to_address = to_edit.getText().toString();
						Utils.fromLat = c.fromLat;
						Utils.fromLng = c.fromLng;
						Utils.destLat = c.destLat;
						Utils.destLng = c.destLng;
						if (Utils.step == 0) {
							Intent from = new Intent();
							from.setClass(getActivity(), ChangeLineMainActivity.class);
							getActivity().startActivity(from);
						} else {
							callSearchTransit();// 搜索步行
						}
					}
				});
				break;
			case R.id.my_radio_btn:
				handler.removeMessages(111);
				flag = 3;
				contextView = mLayoutInflater.inflate(R.layout.mylayout1, null);
				deviation1 = 0;
				deviation2 = 0;
				// The user page is built fresh on each switch. Its header views, adapter and
				// listeners are all reassigned here.
				my_listview = (ListView) contextView.findViewById(R.id.my_listview);
				my_header_layout = contextView.findViewById(R.id.my_header_layout);
				header_logo_small = (ImageView) contextView.findViewById(R.id.header_logo_small);
				huiyuan_logo = (RelativeLayout) contextView.findViewById(R.id.huiyuan_logo);
				huiyuan_logo.setVisibility(View.GONE);
				my_qiandao_ = (ImageView) contextView.findViewById(R.id.my_qiandao_);
				my_message_ = (ImageView) contextView.findViewById(R.id.my_message_);
				my_share_ = (ImageView) contextView.findViewById(R.id.my_share_);
				my_setting = (ImageView) contextView.findViewById(R.id.my_setting);

				header_logo = (ImageView) contextView.findViewById(R.id.header_logo);
				header_title_small = (TextView) contextView.findViewById(R.id.header_title_small);
				my_name_ = (TextView) contextView.findViewById(R.id.my_name_);
				my_number_ = (TextView) contextView.findViewById(R.id.my_number_);
				login_ = (TextView) contextView.findViewById(R.id.login_);
				my_notice_number = (TextView) contextView.findViewById(R.id.my_notice_number);
				mHeaderHeights = getResources().getDimensionPixelSize(R.dimen.header_height);
				mSmoothInterpolator = new AccelerateDecelerateInterpolator();
				mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
				// The lowest header translation is the action bar height minus the header height.
				// For example, a 300 px header on a 1080 px-wide screen gives -300 + 150 = -150.
				// run_scroll_up stops at this value.
				mMinHeaderTranslation = -mHeaderHeights + getActionBarHeight();
				mActionBarTitleColor = getResources().getColor(R.color.actionbar_title_color);
				mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(mActionBarTitleColor);
				mPlaceHolderView = getActivity().getLayoutInflater().inflate(R.layout.view_header_placeholder1, my_listview, false);
				my_listview.addHeaderView(mPlaceHolderView);

				myAdapter = new MyAdapter(getActivity(),handler);
				SHDatabaseHelper.init(getActivity());
				// Service entries come from the local app table, which handler case 19 replaces
				// whenever the server returns a non-empty list.
				ArrayList<App> ll = SHDatabaseHelper.getInstance().findAppList();
				App app = new App();
				app.setAppName("NFC充值");
				app.setLargeImage("nfc");
				app.setMidImage("nfc");
				app.setSmallImage("nfc");
				myAdapter.setAppList(ll);
				myAdapter.setNotice(userContent);
				setWH();
				my_listview.setAdapter(myAdapter);
				searchNoReadArticleList();
				my_setting.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showPopupWindow(my_qiandao_);
					}
				});
				my_message_.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (Utils.LOGIN == 1) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), MessageActivity.class);
							getActivity().startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(getActivity(), LoginActivity.class);
							getActivity().startActivity(intent);
						}
					}
				});
				// When the stored sign-in date equals today's formatted date, the button is shown
				// pressed and stops accepting clicks.
				if (Utils.LOGIN == 1) {
					if (PublicUtils.getStringByKey(getActivity(), "qiandao_time").equals(PublicUtils.getYearMonthDayFormat())) {
						my_qiandao_.setImageResource(R.drawable.my_qiandao_pressed);
						my_qiandao_.setClickable(false);
					}
				}

				my_qiandao_.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (Utils.LOGIN == 1) {// 判断是否登录
							// The date is checked again on click, so a second sign-in on the same
							// day sends nothing. Request 16 leads to handler case 16.
							if (!PublicUtils.getStringByKey(getActivity(), "qiandao_time").equals(PublicUtils.getYearMonthDayFormat())) {
								JifenInterface jifenInterface = new JifenInterface(getActivity(), handler);
								jifenInterface.disableProgressDialog();
								jifenInterface
										.sendGetRequest(
												16,
												"http://203.0.113.10:90/busInterface/client/bus/saveUserSign?userId="
														+ PublicUtils.getStringByKey(getActivity(), "userId") + ZPreferenceUtil.getStringParam(getActivity()), false);
							}

						} else {
							Intent intent = new Intent();
							intent.setClass(getActivity(), LoginActivity.class);
							getActivity().startActivity(intent);
						}
					}
				});
				my_share_.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						UMShare.share(getActivity(), handler);
					}
				});
				login_.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						getActivity().startActivity(intent);
					}
				});
				header_logo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						getActivity().startActivity(intent);
					}
				});
				circleImageView = (CircleImageView1) contextView.findViewById(R.id.user_image);
				circleImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), UserNameActivity.class);
						getActivity().startActivity(intent);
					}
				});
				// A logged-in user's header logo opens the profile screen, and loginResult fills
				// in name, number and avatar. Otherwise login() retries with the stored token, and
				// the page shows the logged-out state.
				if (Utils.LOGIN == 1) {
					header_logo.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), UserNameActivity.class);
							getActivity().startActivity(intent);
						}
					});
					loginResult();
				} else {
					login();
					my_qiandao_.setImageResource(R.drawable.my_qiandao);
					my_qiandao_.setClickable(true);
					circleImageView.setVisibility(View.GONE);
					header_logo.setVisibility(View.VISIBLE);
					login_.setVisibility(View.VISIBLE);
					my_name_.setVisibility(View.GONE);
					my_number_.setVisibility(View.GONE);
				}
				break;
			}
			// The main page reuses the cached radioView. The other pages add the view inflated
			// during this call.
			if (flag == 1) {
				main_layout.addView(radioView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			} else {
				main_layout.addView(contextView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
		}
	}

	/**
	 * Scrolls the list by y pixels by calling trackMotionScroll, which the list does not expose
	 * publicly, through reflection on the UI thread. -y is passed as both the total and the
	 * incremental delta.
	 */
	public void scrollVertical(final ListView listView,
			final Activity activity, final int y) {
		if (listView != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					invokeMethod(listView, "trackMotionScroll", new Object[] {
							-y, -y }, new Class[] { int.class, int.class });
				}
			});
		}
	}

	// 获取公告列表
	private void getNoticeList() {
		SearchNoticeArticleListInterface searchNoticeArticleListInterface = new SearchNoticeArticleListInterface(
				getActivity(), handler);
		searchNoticeArticleListInterface.disableProgressDialog();
		searchNoticeArticleListInterface
				.sendGetRequest(
						24,
						"http://203.0.113.10:90/busInterface/client/cms/article/searchArticleList?pageNo=1&pageSize=3&areaId="
								+ Utils.AREACODE
								+ "&msgType="
								+ "1"
								+ ZPreferenceUtil.getStringParam(getActivity()),
						false);
	}

	/**
	 * 通过反射调用对象的方法
	 * 
	 * @param object
	 *            方法的对象
	 * @param methodName
	 *            方法的名称
	 * @param params
	 *            方法的参数
	 * @param paramTypes
	 *            方法的参数类型
	 * @return 方法返回的结果
	 */
	public Object invokeMethod(Object object, String methodName, Object[] params, Class[] paramTypes) {
		// Returns null when the object is null, when no matching method exists, or when the call
		// throws. Exceptions are only printed.
		Object returnObj = null;
		if (object != null) {
			Class cls = object.getClass();
			Method method = null;
			// getDeclaredMethod only sees methods declared on that exact class, so the loop walks
			// up the superclasses until it finds the method or reaches Object.
			while (cls != Object.class) {
				try {
					method = cls.getDeclaredMethod(methodName, paramTypes);
				} catch (NoSuchMethodException e) {
					cls = cls.getSuperclass();
					continue;
				} catch (SecurityException e) {
					cls = cls.getSuperclass();
					continue;
				}
				break;
			}
			if (method != null) {
				// Needed because the method found may be private or package-private.
				method.setAccessible(true);
				try {
					returnObj = method.invoke(object, params);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return returnObj;
	}

	/**
	 * Requests the service app list with request code 19. Handler case 19 stores it in the local
	 * app table.
	 */
	private void getApp() {
		AppInterface appInterface = new AppInterface(getActivity(), handler);
		appInterface.disableProgressDialog();
		appInterface
				.sendGetRequest(
						19,
						"http://203.0.113.10:90/busInterface/client/bus/searchAppInfo?system_type=0"
								+ ZPreferenceUtil.getStringParam(getActivity()), false);
	}

	/**
	 * Reports the installed app version with request code 100.
	 */
	private void addUserDeviceInfo() {
		AddUserDeviceInfoInterface addUserDeviceInfoInterface = new AddUserDeviceInfoInterface(getActivity(), handler);
		addUserDeviceInfoInterface.disableProgressDialog();
		addUserDeviceInfoInterface
				.sendGetRequest(
						100,
						"http://203.0.113.10:90/busInterface/client/bus/addUserDeviceInfo?systemType=0&versionNo="
								+ PublicUtils.getAppVersion(getActivity()) + ZPreferenceUtil.getStringParam(getActivity()), false);
	}

	// 获取未读的公告、消息和任务数量
	private void searchNoReadArticleList() {
		// When a user is logged in, last-read times are stored under keys prefixed with the
		// userId, so each account tracks its own unread counts. Otherwise keys shared across
		// accounts are used. Two requests follow: code 22 for content and messages, and code 23
		// for tasks.
		String userid = PublicUtils.getStringByKey(getActivity(), "userId");
		String contentLastReadTime;
		String messageLastReadTime;
		String taskLastReadTime;
		if (!"".equals(userid)) {
			contentLastReadTime = PublicUtils.getStringByKey(getActivity(), userid + "notice");
			messageLastReadTime = PublicUtils.getStringByKey(getActivity(), userid + "message");
			taskLastReadTime = PublicUtils.getStringByKey(getActivity(), userid + "task");
		} else {
			contentLastReadTime = PublicUtils.getStringByKey(getActivity(), "lastReadTime");
			messageLastReadTime = PublicUtils.getStringByKey(getActivity(), "messageLastReadTime");
			taskLastReadTime = PublicUtils.getStringByKey(getActivity(), "taskLastReadTime");
		}
		SearchNoReadArticleListInterface searchNoReadArticleListInterface = new SearchNoReadArticleListInterface(
				getActivity(), handler);
		searchNoReadArticleListInterface.disableProgressDialog();
		searchNoReadArticleListInterface
				.sendGetRequest(
						22,
						"http://203.0.113.10:90/busInterface/client/userContent/searchUserContent?contentLastReadTime="
								+ contentLastReadTime + "&rownum=10000000&areaId=" + Utils.AREACODE
								+ "&messageLastReadTime=" + messageLastReadTime
								+ ZPreferenceUtil.getStringParam(getActivity()), false);
		TaskCountInterface taskCountInterface = new TaskCountInterface(getActivity(), handler);
		taskCountInterface.disableProgressDialog();
		taskCountInterface
				.sendGetRequest(
						23,
						"http://203.0.113.10:90/busInterface/client/lineTask/uploadUserLineTask?lastReadTime="
								+ taskLastReadTime + ZPreferenceUtil.getStringParam(getActivity()), false);
	}

	/**
	 * Receives every parsed network reply under its request code, plus internal timer messages: 4
	 * polls arrivals, 111 advances the notice ticker, 1111 shows the guide, and 12 and 1112 are
	 * pull-to-refresh outcomes. Its cases often send the next request, so the chains (0 to 6, 1 to
	 * 2 to 4 to 3, and 16 to 20 to 15) run through here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A token reply. A non-empty token triggers the full login (code 6) with the stored
			// device token, phone number and URI-encoded password. An empty token leaves the
			// header logo pointing at the login screen.
			case 0:
				if (msg.obj != null) {
					String token = (String) msg.obj;
					if ("".equals(token)) {
						header_logo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), LoginActivity.class);
								getActivity().startActivity(intent);
							}
						});
					} else {
						LoginInterface loginInterface = new LoginInterface(getActivity(), handler);
						loginInterface.disableProgressDialog();
						loginInterface
								.sendGetRequest(
										6,
										"http://203.0.113.10:90/busInterface/client/bus/userLogin?deviceToken=" + PublicUtils.getStringByKey(getActivity(), "deviceToken") + "&token=" + token + "&phoneNumber=" + PublicUtils.getStringByKey(getActivity(), "phoneNumber") + "&password=" + Uri.encode(PublicUtils.getStringByKey(getActivity(), "password")), false);
					}
				}
				break;
			// A nearby-stop reply. The page becomes visible, near_flag records whether the server
			// reported success, and a non-empty list is shown and leads to getSiteDetail. An empty
			// or null reply stops the refresh spinner. In every case the silent version check
			// (getUpdate) follows.
			case 1:
				NearbySiteMain main = (NearbySiteMain) msg.obj;
				if (null != main) {
					refresh_listview.setVisibility(View.VISIBLE);
					if (null != main.retMsg && !main.retMsg.equals("成功")) {// 如果非成功
						Toast.makeText(getActivity(), main.retMsg, Toast.LENGTH_SHORT).show();
						near_flag = false;
					} else {
						near_flag = true;
					}
					isweb = true;
					main_top_layout.setVisibility(View.VISIBLE);
					refresh_listview.setVisibility(View.VISIBLE);
					noweb_text.setVisibility(View.GONE);
					noweb_img.setVisibility(View.GONE);
					site_main_list = main.list;
					if (site_main_list != null && site_main_list.size() > 0) {
						siteMainAdapter.setNearFlag(near_flag);
						siteMainAdapter.setdata(site_main_list);
						siteMainAdapter.notifyDataSetChanged();
						// Any poll for the previous stop is cancelled before the new stop's lines
						// are loaded.
						handler.removeMessages(4);
						getSiteDetail();
					} else {
						refresh_listview.setRefreshing(false);
						main_top_imageview.setVisibility(View.VISIBLE);
						main_top_layout.setVisibility(View.VISIBLE);
					}
				} else {
					refresh_listview.setVisibility(View.VISIBLE);
					refresh_listview.setRefreshing(false);
					main_top_imageview.setVisibility(View.VISIBLE);
					main_top_layout.setVisibility(View.VISIBLE);
				}
				getUpdate();
				break;

			case 2:
				SiteDetail siteDetail = (SiteDetail) msg.obj;
				Utils.proDialog(getActivity(), false);
				if (null != siteDetail) {
					ArrayList<MainLine> l = siteDetail.lines;
					if (null == line_main_list) {
						line_main_list = new ArrayList<MainLine>();
					} else {
						line_main_list.clear();
					}
					if (null != l && l.size() > 0) {

						// For example, with 5 lines only the first 2 are copied. With 2 or fewer,
						// the server's list object is used directly.
						if (l.size() > 2) {
							for (int i = 0; i < 2; i++) {
								line_main_list.add(l.get(i));
							}
						} else {
							line_main_list = l;
						}
						siteMainAdapter.setItemDate(line_main_list);
						siteMainAdapter.notifyDataSetChanged();
						if (line_main_list.size() > 0) {
							line_count = 0;
							handler.removeMessages(4);
							handler.sendEmptyMessageDelayed(4, 300);
						}
					}
				}
				refresh_listview.setRefreshing(false);
				main_top_imageview.setVisibility(View.VISIBLE);
				main_top_layout.setVisibility(View.VISIBLE);
				break;

			// An arrival reply for the line at line_count. A non-empty distance1 stores both
			// distances; otherwise "-1" is stored as that line's distance1. Then line_count moves
			// to the next line.
			case 3:
				if (msg.obj != null) {
					Distance distance = (Distance) msg.obj;
					if (null != distance && line_main_list.size() > 0
							&& line_count < line_main_list.size()) {

						if (null != distance.distance1 && !"".equals(distance.distance1)) {
							line_main_list.get(line_count).setDistance1(distance.distance1);
							line_main_list.get(line_count).setDistance2(distance.distance2);
						} else {
							line_main_list.get(line_count).setDistance1("-1");
						}
					} else if (line_main_list.size() > 0 && line_count < line_main_list.size()) {
						line_main_list.get(line_count).setDistance1("-1");
					}
					siteMainAdapter.notifyDataSetChanged();
					line_count++;
					// For example, with two lines the first reply moves line_count to 1 and polls
					// again immediately. The second moves it to 2 and schedules the next round in
					// 10 s, where case 4 wraps it back to 0.
					if (line_count < line_main_list.size()) {
						handler.sendEmptyMessage(4);
					} else {
						handler.removeMessages(4);
						handler.sendEmptyMessageDelayed(4, 10000);
					}
				}
				break;
			// Polls the coming bus for the current line and stop (code 3). It is removed in
			// onPause, onStop and onDestroy, and restarted by onResume, case 2 and case 11.
			case 4:
				if (line_count >= line_main_list.size()) {
					line_count = 0;
				}
				if (null != line_main_list && line_main_list.size() > 0) {
					ComingBusMainInterface comingBusMainInterface = new ComingBusMainInterface(getActivity(), handler);
					comingBusMainInterface.disableProgressDialog();
					comingBusMainInterface
							.sendGetRequest(
									3,
									"http://203.0.113.10:90/busInterface/client/bus/getComingBus?lineId=" + line_main_list.get(line_count).getLineId() + "&siteId=" + line_main_list.get(line_count).getSiteId() + ZPreferenceUtil.getStringParam(getActivity()), false);
				}
				break;
			// Located stops. The list is stored in Utils for the map screen, which opens on the
			// first stop with the total count and that stop's name as title.
			case 5:// 定位
				if (msg.obj != null) {
					Utils.site_dingwi_list = (ArrayList) msg.obj;
					if (null != Utils.site_dingwi_list && Utils.site_dingwi_list.size() > 0) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), DingweiMapActivity.class);
						intent.putExtra("position", 0);
						intent.putExtra("count", Utils.site_dingwi_list.size());
						intent.putExtra("title", Utils.site_dingwi_list.get(0).getSiteName());
						getActivity().startActivity(intent);
					}
				}
				break;

			// A login reply. retCode 1 sets the global Utils.LOGIN and fills the user page if it
			// is showing. Any other reply or no reply keeps the header logo opening the login
			// screen.
			case 6:
				if (msg.obj != null) {
					Login login = (Login) msg.obj;
					if (login.retCode == 1) {
						Utils.LOGIN = 1;
						if (flag == 3) {
							loginResult();
						}
					} else {
						header_logo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), LoginActivity.class);
								getActivity().startActivity(intent);
							}
						});
					}
				} else {
					header_logo.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), LoginActivity.class);
							getActivity().startActivity(intent);
						}
					});
				}
				break;

			// Collection list from the server. When local saves exist and their count differs from
			// the server's, the local list is posted as JSON (code 222).
			case 7:
				if (msg.obj != null) {
					ArrayList<LineSave> save_list = (ArrayList<LineSave>) msg.obj;
					if (list.size() > 0 && list.size() != save_list.size()) {
						String json = Utils.changeListToJson(list);
						PasswordInterface passwordInterface = new PasswordInterface(getActivity(), handler);
						passwordInterface.disableProgressDialog();
						passwordInterface.putParam("user_id", PublicUtils.getStringByKey(getActivity(), "userId"));
						passwordInterface.putParam("collectionJson", json);
						passwordInterface.sendPostRequest(
								222,
								"http://203.0.113.10:90/busInterface/client/bus/batchAddCollection", "", false);
					}
				}
				// The local list is cleared after the comparison whether or not anything was
				// uploaded, so the next SyncSave starts empty.
				list.clear();
				break;
			// Requests the opposite direction of a header line. The sender puts the line's index
			// in arg1, and the index is kept in position for case 11.
			case 10:// 查询反向的
				position = msg.arg1;
				LineDetailFanxiangInterface lineDetailFanxiangInterface = new LineDetailFanxiangInterface(getActivity(), handler);
				lineDetailFanxiangInterface.disableProgressDialog();
				lineDetailFanxiangInterface
						.sendGetRequest(
								11,
								"http://203.0.113.10:90/busInterface/client/bus/getNegativeLine?lineId=" + line_main_list.get(position).getLineId() + "&siteId=" + line_main_list.get(position).getSiteId() + "&flag=1" + ZPreferenceUtil.getStringParam(getActivity()),
								false);

				break;
			case 11:
				if (msg.obj != null) {
					LineDetail1 lineDetail1 = (LineDetail1) msg.obj;
					if (lineDetail1.retCode == 1) {
						MainLine mainline = line_main_list.get(position);
						mainline.setLineId(lineDetail1.lineId);
						mainline.setLineName(lineDetail1.lineName);
						mainline.setSiteId(lineDetail1.siteId);
						mainline.setEndSite(lineDetail1.endSite);
						if (null != lineDetail1.isGps && !"".equals(lineDetail1.isGps)) {
							mainline.setIsGps(Integer.valueOf(lineDetail1.isGps));
						}
						mainline.setNextStation(lineDetail1.nextStation);
						line_count = 0;
						handler.removeMessages(4);
						handler.sendEmptyMessage(4);
					}
				}
				break;
			// Pull-to-refresh with a network available: restarts location and reselects the main
			// page.
			case 12:// 刷新
				flash = true;
				initLocation();
				checkedContacts();
				break;
			// Reply to the manual update check. retCode 1 with a different trimmed version shows
			// the upgrade dialog, while an equal version shows an already-latest toast. A failed
			// reply shows its message, and no reply shows a network error toast.
			case 13:
				if (msg.obj != null) {
					mUpdate = (Update) msg.obj;
					if (mUpdate.retCode == 1) {
						//如果版本不相等，提示更新
						if (!PublicUtils.getAppVersion(getActivity()).equals(mUpdate.versionNo.trim())) {
							dialog1();
						}else{
							Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), mUpdate.retMsg, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "数据异常，请检查网络", Toast.LENGTH_SHORT).show();
				}
				break;
			// Reply to the silent check. It only sets verson so getUpdate stops asking again.
			case 14:
				if (msg.obj != null) {
					verson = true;
					mUpdate = (Update) msg.obj;
					if (mUpdate.retCode == 1) {
						if (!PublicUtils.getAppVersion(getActivity()).equals(mUpdate.versionNo.trim())) {
						}
					}
				}
				break;
			// A points award. When retCode is 1, a toast shows the gain and the awarded amount is
			// added to the "jifen" preference. For a sign-in (ADD02) the unread counts are
			// refreshed as well.
			case 15:
				if (msg.obj != null) {
					Register register = (Register) msg.obj;
					if (null != register && register.retCode == 1) {
						if (Utils.JIFEN_NAME.equals("ADD02")) {
							searchNoReadArticleList();
						}
						ToastHelper
								.makeText(getActivity(), "+" + Utils.JIFEN + "积分", 2000)
								.setAnimation(R.style.PopToast).show();
						int j = PublicUtils.getIntByKey(getActivity(), "jifen");
						// For example, a stored jifen of 10 and an award of 5 stores 15.
						PublicUtils.addConfigInfo(getActivity(), "jifen", Utils.JIFEN + j);
					}
				}
				break;
			// A sign-in reply. On success, today's date is stored so the button stays disabled for
			// the rest of the day, the action is set to ADD02, and the points rule for it is
			// requested (code 20).
			case 16:
				if (msg.obj != null) {
					Register register = (Register) msg.obj;
					if (null != register && register.retCode == 1) {
						PublicUtils.addConfigInfo(getActivity(), "qiandao_time",
								PublicUtils.getYearMonthDayFormat());
						my_qiandao_.setImageResource(R.drawable.my_qiandao_pressed);
						my_qiandao_.setClickable(false);
						Utils.JIFEN_NAME = "ADD02";// 签到
						JifenFlagInterface jifenFlagInterface = new JifenFlagInterface(getActivity(), handler);
						jifenFlagInterface.disableProgressDialog();
						jifenFlagInterface
								.sendGetRequest(
										20,
										"http://203.0.113.10:90/busInterface/client/bus/getUserPointRule?flag="
												+ Utils.JIFEN_NAME + ZPreferenceUtil.getStringParam(getActivity()),
										false);
					}
				}
				break;
			// Profile reply. sign == 1 means the user has already signed in today, so the button
			// is shown pressed and disabled.
			case 17:
				if (msg.obj != null) {
					User user = (User) msg.obj;
					if (null != user && user.sign == 1) {
						my_qiandao_.setImageResource(R.drawable.my_qiandao_pressed);
						my_qiandao_.setClickable(false);
					}
				}
				break;
			// Ad reply. More than one ad turns on the indicator and auto-scrolling with a side
			// buffer the size of the list; a single ad hides the indicator. A null reply or null
			// list installs an empty list with side buffer 1, so the banner still gets an adapter.
			case 18:
				if (msg.obj != null) {
					refresh_listview.setVisibility(View.VISIBLE);
					ArrayList<Adbean> mList = (ArrayList<Adbean>) msg.obj;
					if (mList != null) {
						if (mList.size() > 1) {// 多于1个要开启自动播放
							indic.setVisibility(View.VISIBLE);
							viewFlow.setmSideBuffer(mList.size());
							viewFlow.startAutoFlowTimer();
							viewFlow.setSelection(3000);
							indic.setViewFlow(viewFlow);
							viewFlow.setFlowIndicator(indic);
						} else {
							indic.setVisibility(View.GONE);
						}
						adapter.setdata(mList);
						viewFlow.setAdapter(adapter);
					} else {
						indic.setVisibility(View.GONE);
						ArrayList<Adbean> mList1 = new ArrayList<Adbean>();
						viewFlow.setmSideBuffer(1);
						viewFlow.setSelection(3000);
						adapter.setdata(mList1);
						viewFlow.setAdapter(adapter);
					}
				} else {
					refresh_listview.setVisibility(View.VISIBLE);
					indic.setVisibility(View.GONE);
					ArrayList<Adbean> mList = new ArrayList<Adbean>();
					viewFlow.setmSideBuffer(1);
					viewFlow.setSelection(3000);
					adapter.setdata(mList);
					viewFlow.setAdapter(adapter);
				}
				break;
			// App list reply. The local app table is emptied and refilled with every entry, but
			// only when the list is non-empty, so a failed reply keeps the old table.
			case 19:
				if (msg.obj != null) {
					ArrayList<App> l = (ArrayList<App>) msg.obj;
					if (null != l && l.size() > 0) {
						SHDatabaseHelper.init(getActivity());
						SHDatabaseHelper.getInstance().delete("app", null, null);
						for (int i = 0; i < l.size(); i++) {
							if ("客运售票".equals(l.get(i).getAppName())) {
								LogUtil.e(TAG, "客运售票URL:" + l.get(i).getUrl());
							}
							SHDatabaseHelper.getInstance().addApp(l.get(i));
						}
					}
				}
				break;
			// The points value for the current action (Utils.JIFEN_NAME) is stored in Utils.JIFEN
			// and sent to the point-change endpoint as an addition. The reply comes back as case
			// 15.
			case 20:
				if (msg.obj != null) {
					Utils.JIFEN = (Integer) msg.obj;
					if (Utils.JIFEN_NAME.equals("ADD02")) {
						JifenInterface jifenInterface = new JifenInterface(getActivity(), handler);
						jifenInterface.disableProgressDialog();
						jifenInterface
								.sendGetRequest(
										15,
										"http://203.0.113.10:90/busInterface/client/bus/modifyUserPoint?userId="
												+ PublicUtils.getStringByKey(getActivity(), "userId") + "&pointMarks=add&point=" + Utils.JIFEN + "&flag=" + Utils.JIFEN_NAME + ZPreferenceUtil.getStringParam(getActivity()), false);
					} else {
						JifenInterface jifenInterface = new JifenInterface(getActivity(), handler);
						jifenInterface.disableProgressDialog();
						jifenInterface
								.sendGetRequest(
										15,
										"http://203.0.113.10:90/busInterface/client/bus/modifyUserPoint?userId="
												+ PublicUtils.getStringByKey(getActivity(), "userId") + "&pointMarks=add&point=" + Utils.JIFEN + "&flag=" + Utils.JIFEN_NAME + ZPreferenceUtil.getStringParam(getActivity()), false);
					}
				}
				break;
			// Unread content reply. Points and collection counts are saved to preferences, the
			// user page adapter gets the new data, and the message badges show the unread count or
			// hide at zero. The adapter is set again so the list redraws with the new header data.
			case 22:
				if (msg.obj != null) {
					userContent = (UserContent) msg.obj;
					if (null != userContent) {
						PublicUtils.addConfigInfo(getActivity(), "jifen", userContent.getPoints());
						PublicUtils.addConfigInfo(getActivity(), "save", userContent.getCollections());
						if (null != myAdapter) {
							myAdapter.setNotice(userContent);
						}
						userContent.getList();
						if (userContent.getMessages() > 0) {
							if (null != my_notice_number) {
								my_notice_number.setVisibility(View.VISIBLE);
								my_notice_number.setText(userContent.getMessages() + "");
							}
							if (null != message_red) {
								message_red.setVisibility(View.VISIBLE);
							}
						} else {
							if (null != my_notice_number) {
								my_notice_number.setVisibility(View.GONE);
							}
							if (null != message_red) {
								message_red.setVisibility(View.GONE);
							}
						}
					}
					setWH();
					if (null != my_listview && null != myAdapter) {
						my_listview.setAdapter(myAdapter);
					}
				}
				break;
			// Task count reply. A count above zero shows the red badge on the points shortcut.
			case 23:
				if (msg.obj != null) {
					TaskCount taskCount = (TaskCount) msg.obj;
					if (taskCount.retCode == 1) {
						if (taskCount.count > 0) {
							if (null != jifen_red) {
								jifen_red.setVisibility(View.VISIBLE);
							}
						} else {
							if (null != jifen_red) {
								jifen_red.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
			// Notice reply. The titles are copied into ce_list. A single title is shown without
			// animation; two or more start the 3 s ticker from index 0.
			case 24:
				if (msg.obj != null) {
					ArrayList<Notice> notice_list = (ArrayList<Notice>) msg.obj;
					if (null != notice_list && notice_list.size() > 0) {
						if (null == ce_list) {
							ce_list = new ArrayList<String>();
						} else {
							ce_list.clear();
						}
						for (int i = 0; i < notice_list.size(); i++) {
							ce_list.add(notice_list.get(i).title);
						}
						if (null != ce_list && ce_list.size() > 0) {
							if (ce_list.size() == 1) {
								main_notice_anim1.setText(ce_list.get(0));
							} else {
								notice_index = 0;// 这里应该为0,因为第一张给了名称显示，要留给第二个
								notice_index_j = 0;
								main_notice_anim1.setText(ce_list.get(0));
								main_notice_anim1.setVisibility(View.VISIBLE);
								main_notice_anim2.setVisibility(View.GONE);
								handler.sendEmptyMessageDelayed(111, 3000);
							}
						} else {
							main_notice_anim1.setText("");
						}
					}
				}
				break;
			case 110:
				if (null != myAdapter) {
					myAdapter.notifyDataSetChanged();
				}
				break;
			// One ticker step. The current title slides out. When the exit starts, notice_index
			// moves to the next title, wrapping after the last, and the second view slides that
			// title in. When the entry ends, the title is copied to the first view and the second
			// is hidden. The next step is queued 3 s later. For example, with 3 titles, index 2
			// wraps to 0.
			case 111:
				if (null != getActivity()) {
					final Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_text_enter);
					final Animation b = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_text_exit);
					if (null != a && null != b && null != ce_list) {
						a.setAnimationListener(new AnimationListener() {
							public void onAnimationStart(Animation arg0) {
								main_notice_anim2.setVisibility(View.VISIBLE);
							}

							public void onAnimationRepeat(Animation arg0) {
							}

							public void onAnimationEnd(Animation arg0) {
								main_notice_anim2.setVisibility(View.GONE);
								main_notice_anim1.setText(ce_list.get(notice_index).toString());
							}

						});
						b.setAnimationListener(new AnimationListener() {
							public void onAnimationStart(Animation arg0) {
								if (null != ce_list) {
									if (notice_index < ce_list.size() - 1) {
										notice_index++;
									} else {
										notice_index = 0;
									}
									main_notice_anim2.setText(ce_list.get(notice_index).toString());
									main_notice_anim1.setVisibility(View.VISIBLE);
									main_notice_anim2.setVisibility(View.GONE);
									main_notice_anim2.startAnimation(a);
								}
							}

							public void onAnimationRepeat(Animation arg0) {
							}

							public void onAnimationEnd(Animation arg0) {

							}
						});
						main_notice_anim1.startAnimation(b);
						// The message is removed before it is queued again, so there is never more
						// than one pending step.
						handler.removeMessages(111);
						handler.sendEmptyMessageDelayed(111, 3000);
					}
				}
				break;
			// Shows the first-run guide overlay and starts its frame animation. The empty click
			// listener swallows taps so they do not reach the page underneath.
			case 1111:
				change_layout.setVisibility(View.VISIBLE);
				change_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
				final AnimationDrawable animationDrawable1 = (AnimationDrawable) change_loading.getDrawable();
				animationDrawable1.start();
				break;
			// Pull-to-refresh without a network: only the spinner is stopped.
			case 1112:
				refresh_listview.setRefreshing(false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Scrolls the user list 10 px every 10 ms until the computed scroll equals
	 * mMinHeaderTranslation exactly. Each step re-posts itself through the handler.
	 */
	Runnable run_scroll_up = new Runnable() {
		@Override
		public void run() {
			if (getScrollY() == mMinHeaderTranslation) {
				handler.removeCallbacks(run_scroll_up);
			} else {
				my_listview.smoothScrollBy(10, 10);
				handler.postDelayed(run_scroll_up, 10);
			}
		}
	};

	/**
	 * Scrolls the user list back 10 px every 10 ms until the computed scroll is exactly 0.
	 */
	Runnable run_scroll_down = new Runnable() {
		@Override
		public void run() {
			if (getScrollY() == 0) {
				handler.removeCallbacks(run_scroll_down);
			} else {
				my_listview.smoothScrollBy(-10, 10);
				handler.postDelayed(run_scroll_down, 10);
			}
		}
	};

	/**
	 * Estimates the user list's scroll offset from its first visible child, assuming every row has
	 * that child's height, and adds the header's height once the header has left the screen. For
	 * example, first position 2, top -30, row height 100 and a 400 px header give 30 + 200 + 400 =
	 * 630. With no children it returns 0.
	 */
	public int getScrollY() {
		int i = 0;
		View c = my_listview.getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = my_listview.getFirstVisiblePosition();
			int top = c.getTop();
			int k = 0;
			if (firstVisiblePosition >= 1) {
				k = mPlaceHolderView.getHeight();
			}
			i = -top + c.getHeight() * firstVisiblePosition + k;
		}
		return i;
	}

	/**
	 * Same estimate for the main page's stop list. The scroll listener divides it by 300 to get
	 * the top bar's alpha.
	 */
	public int getScrollY1() {
		int i = 0;
		View c = listview.getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = listview.getFirstVisiblePosition();
			int top = c.getTop();
			int k = 0;
			if (firstVisiblePosition >= 1) {
				k = mPlaceHolderView.getHeight();
			}
			i = -top + c.getHeight() * firstVisiblePosition + k;
		}
		return i;
	}

	/**
	 * Creates fresh empty stop and line lists and a new adapter bound to them and to the handler.
	 * Cases 1 and 2 later fill this adapter.
	 */
	public SiteMainAdapter buildDummyData() {
		site_main_list = new ArrayList<NearbySite>();
		line_main_list = new ArrayList<MainLine>();
		siteMainAdapter = new SiteMainAdapter(getActivity(),handler);
		siteMainAdapter.setdata(site_main_list);
		siteMainAdapter.setItemDate(line_main_list);
		return siteMainAdapter;
	}

	/*************************************************
	 * LBS
	 **************************************************/
	private void initLocation() {
		mIsFirstLoc = true;
		if (mLocClient == null) {
			mLocClient = new LocationClient(getActivity());// 声明LocationClient类
			mLocClient.registerLocationListener(myListener);// 注册监听函数
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(2000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void pauseLocation() {
		LogUtil.e(TAG, "pauseLocation");
		mLocClient.stop();
	}

	/**
	 * Handles location fixes. The first fix after initLocation becomes the origin and
	 * Utils.latlng, and starts a reverse geocode whose result continues the startup chain.
	 */
	public class MyLocationListenner implements BDLocationListener {
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The client is stopped before anything else, so repeated fixes do not pile up geocode
			// requests.
			pauseLocation();
			if (location == null)
				return;
			if (mIsFirstLoc) {
				mIsFirstLoc = false;
				fromLat = myLat = location.getLatitude();
				fromLng = myLng = location.getLongitude();

				Utils.latlng = new LatLng(fromLat, fromLng);

				LogUtil.e(TAG, "反Geo搜索....");
				LatLng latlng = new LatLng(fromLat, fromLng);
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));

			}
		}
	}

	/**
	 * Creates the geocoder whose reverse result sets the city, starts weather and requests nearby
	 * stops.
	 */
	private void initGeoCoder() {
		LogUtil.e(TAG, "initGeoCoder()");
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(new UserOnGetGeoCoderResultListener());
	}

	class UserOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			LogUtil.e(TAG, "onGetGeoCodeResult");
			LatLng ptCenter = result.getLocation();
			LogUtil.e(TAG, "目标定位latitude：" + ptCenter.latitude);
			LogUtil.e(TAG, "目标定位longitude：" + ptCenter.longitude);
		}

		/**
		 * Turns the first fix into a city and address. It normalizes the city name, chooses the
		 * coordinates used for nearby stops, starts the weather query, requests nearby stops, and
		 * when an address exists records it as the trip origin. Any exception is only logged, and
		 * location is stopped again at the end.
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			try {
				LogUtil.e(TAG, "onGetReverseGeoCodeResult");
				// A missing or failed result only shows a toast. No weather query and no
				// nearby-stop request follow.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					ToastUtil.ToastShort(getActivity(), "抱歉，未能找到结果");
					return;
				}
				ReverseGeoCodeResult.AddressComponent ac = result.getAddressDetail();
				cityName = ac.city;
				Utils.CITY = ac.city;
				LatLng latlng = result.getLocation();
				Utils.latlng = latlng;
				LogUtil.e(TAG, "cityName = " + cityName);
				if (!(null == cityName || "".equals(cityName))) {
					// One trailing administrative suffix is removed. For example, "白山市" becomes
					// "白山".
					if (cityName.endsWith("市") || cityName.endsWith("县") || cityName.endsWith("区")) {
						cityName = cityName.substring(0, cityName.length() - 1);
					}
					if (cityName.contains("长春")) {
						cityName = "长春";
					}
					// Only inside the served city are the real coordinates used for nearby stops.
					// Elsewhere both become "0", and the nearby request is sent with zeros.
					if (cityName.contains("白山")) {
						cityName = "白山";
						Utils.lat = latlng.latitude + "";
						Utils.lng = latlng.longitude + "";
					} else {
						Utils.lat = 0 + "";
						Utils.lng = 0 + "";
					}
					if (null != progressDialog) {
						progressDialog.dismiss();
					}
					QueryAsyncTask asyncTask = new QueryAsyncTask();
					asyncTask.execute("");
				}
				// The address is city, street and number joined without separators.
				// getChangeHistory stores it in place of "我的位置" (my location).
				mAddressName = ac.city + ac.street + ac.streetNumber;
				LogUtil.e(TAG, "current address = " + mAddressName);
				LogUtil.e(TAG, "---dev--- fromLat:" + latlng.latitude);
				LogUtil.e(TAG, "---dev--- fromLng:" + latlng.longitude);
				isweb = false;
				getNearbySite();
				if (mAddressName == null || "".equals(mAddressName)) {
				} else {
					LogUtil.e(TAG, "---dev--- fromLat:" + latlng.latitude);
					LogUtil.e(TAG, "---dev--- fromLng:" + latlng.longitude);
					fromLat = latlng.latitude;
					fromLng = latlng.longitude;
					Utils.fromLat = latlng.latitude;
					Utils.fromLng = latlng.longitude;
					Utils.ADDRESS = mAddressName;
				}
			} catch (Exception e) {
				LogUtil.e(TAG, e.toString());
			}
			pauseLocation();
		}
	}

	/**
	 * Parses a comma-separated weather string after removing single quotes. "t1:" gives the low
	 * temperature and "t2:" appends "~high", so "t1:5" and "t2:12" become "5℃~12℃". The part after
	 * "s1:" is the weather text, which sets the label and the icon.
	 */
	private void todayParse(String weather) {
		weather = weather.replace("'", "");
		String[] tempArr = weather.split(",");
		String wd = "";
		String tq = "";
		if (tempArr.length > 0) {
			for (int i = 0; i < tempArr.length; i++) {
				if (tempArr[i].indexOf("t1:") != -1) {
					wd = tempArr[i].substring(3, tempArr[i].length())
							+ "℃";
				} else if (tempArr[i].indexOf("t2:") != -1) {
					wd += "~"
							+ tempArr[i].substring(3, tempArr[i].length())
							+ "℃";
				} else if (tempArr[i].indexOf("d1:") != -1) {
				} 
				else if (tempArr[i].indexOf("s1:") != -1) {
					// substring(4) skips the three characters of "s1:" plus one more character.
					tq = tempArr[i].substring(4, tempArr[i].length());
				}
			}
			tv_attr1.setText(wd);
			// Weather text of four or more characters uses 11sp instead of 15sp so it fits the
			// label.
			if (tq.length() >= 4) {
				tv_attr2.setTextSize(11f);
			} else {
				tv_attr2.setTextSize(15f);
			}
			tv_attr2.setText(tq);
			
			ima.setImageResource(imageResoId(tq));
		}

	}
	/**
	 * Maps weather text to an icon by substring tests, where the first matching branch wins and
	 * anything unmatched gets s_2. For example, "小雨" fails every earlier test and gets s_14.
	 */
	private int imageResoId(String weather) {
		int resoid = R.drawable.s_2;// 默认，多云，多云转晴
		if (weather.indexOf("多云") != -1 || weather.indexOf("晴") != -1) {
			resoid = R.drawable.s_1;
		} else if (weather.indexOf("多云") != -1
				&& weather.indexOf("阴") != -1) {
			resoid = R.drawable.s_2;
		} else if (weather.indexOf("阴") != -1
				&& weather.indexOf("雨") != -1) {
			resoid = R.drawable.s_3;
		} else if (weather.indexOf("晴") != -1
				&& weather.indexOf("雨") != -1) {
			resoid = R.drawable.s_3;
		} else if (weather.indexOf("晴") != -1
				&& weather.indexOf("雾") != -1) {
			resoid = R.drawable.s_12;
		} else if (weather.indexOf("晴") != -1) {
			resoid = R.drawable.s_13;
		} else if (weather.indexOf("多云") != -1) {
			resoid = R.drawable.s_2;
		} else if (weather.indexOf("阵雨") != -1) {
			resoid = R.drawable.s_3;
		} else if (weather.indexOf("小雨") != -1) {
			resoid = R.drawable.s_14;
		} else if (weather.indexOf("中雨") != -1) {
			resoid = R.drawable.s_4;
		} else if (weather.indexOf("大雨") != -1) {
			resoid = R.drawable.s_5;
		} else if (weather.indexOf("暴雨") != -1) {
			resoid = R.drawable.s_15;
		} else if (weather.indexOf("冰雹") != -1) {
			resoid = R.drawable.s_6;
		} else if (weather.indexOf("雷阵雨") != -1) {
			resoid = R.drawable.s_7;
		} else if (weather.indexOf("小雪") != -1) {
			resoid = R.drawable.s_8;
		} else if (weather.indexOf("中雪") != -1) {
			resoid = R.drawable.s_9;
		} else if (weather.indexOf("大雪") != -1) {
			resoid = R.drawable.s_10;
		} else if (weather.indexOf("暴雪") != -1) {
			resoid = R.drawable.s_16;
		} else if (weather.indexOf("扬沙") != -1) {
			resoid = R.drawable.s_11;
		} else if (weather.indexOf("沙尘") != -1) {
			resoid = R.drawable.s_11;
		} else if (weather.indexOf("雾") != -1) {
			resoid = R.drawable.s_12;
		} 
		return resoid;
	}
	/**
	 * Same matching rules as imageResoId, but returns the ss_ icons shown once the top bar is
	 * opaque.
	 */
	private int imageResoId1(String weather) {
		int resoid = R.drawable.ss_2;// 默认，多云，多云转晴
		if (weather.indexOf("多云") != -1 || weather.indexOf("晴") != -1) {
			resoid = R.drawable.ss_1;
		} else if (weather.indexOf("多云") != -1
				&& weather.indexOf("阴") != -1) {
			resoid = R.drawable.ss_2;
		} else if (weather.indexOf("阴") != -1
				&& weather.indexOf("雨") != -1) {
			resoid = R.drawable.ss_3;
		} else if (weather.indexOf("晴") != -1
				&& weather.indexOf("雨") != -1) {
			resoid = R.drawable.ss_3;
		} else if (weather.indexOf("晴") != -1
				&& weather.indexOf("雾") != -1) {
			resoid = R.drawable.ss_12;
		} else if (weather.indexOf("晴") != -1) {
			resoid = R.drawable.ss_13;
		} else if (weather.indexOf("多云") != -1) {
			resoid = R.drawable.ss_2;
		} else if (weather.indexOf("阵雨") != -1) {
			resoid = R.drawable.ss_3;
		} else if (weather.indexOf("小雨") != -1) {
			resoid = R.drawable.ss_14;
		} else if (weather.indexOf("中雨") != -1) {
			resoid = R.drawable.ss_4;
		} else if (weather.indexOf("大雨") != -1) {
			resoid = R.drawable.ss_5;
		} else if (weather.indexOf("暴雨") != -1) {
			resoid = R.drawable.ss_15;
		} else if (weather.indexOf("冰雹") != -1) {
			resoid = R.drawable.ss_6;
		} else if (weather.indexOf("雷阵雨") != -1) {
			resoid = R.drawable.ss_7;
		} else if (weather.indexOf("小雪") != -1) {
			resoid = R.drawable.ss_8;
		} else if (weather.indexOf("中雪") != -1) {
			resoid = R.drawable.ss_9;
		} else if (weather.indexOf("大雪") != -1) {
			resoid = R.drawable.ss_10;
		} else if (weather.indexOf("暴雪") != -1) {
			resoid = R.drawable.ss_16;
		} else if (weather.indexOf("扬沙") != -1) {
			resoid = R.drawable.ss_11;
		} else if (weather.indexOf("沙尘") != -1) {
			resoid = R.drawable.ss_11;
		} else if (weather.indexOf("雾") != -1) {
			resoid = R.drawable.ss_12;
		} 
		return resoid;
	}
	/**
	 * Confirmation dialog for clearing trip history. Confirming deletes the change_history table,
	 * empties the in-memory list and hides the list and footer.
	 */
	protected void dialog() {
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		final CustomDialog dialog = new CustomDialog(getActivity(),
				R.layout.dialog_tixing, R.style.Theme_dialog);
		TextView wheel_layout = (TextView) dialog
				.findViewById(R.id.wheel_layout);
		wheel_layout.setText("确认清空该历史记录");
		final TextView date_sure = (TextView) dialog
				.findViewById(R.id.date_sure);
		final TextView date_cencel = (TextView) dialog
				.findViewById(R.id.date_cencel);
		date_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SHDatabaseHelper.init(getActivity());
				SHDatabaseHelper.getInstance().delete("change_history", null, null);
				changeHistorylist.clear();
				changeHistoryAdapter.notifyDataSetChanged();
				exchange_history_list.setVisibility(View.GONE);
				foot.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
		date_cencel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y = 10;
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog is 200 px narrower than the display, so a 1080 px-wide screen gives 880 px.
		lp.width = d.getWidth() - 200; // 宽度
		lp.alpha = 1f; // 透明度
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Fetches weather for cityName off the main thread. The JSON is parsed on the main thread:
	 * data.wendu fills both temperature labels, and the first forecast's type sets weather_type
	 * and the icons. A missing or unparsable reply shows a no-weather toast, while a JSONException
	 * on a missing field is only printed.
	 */
	private class QueryAsyncTask extends AsyncTask {
		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				String weatherResult = (String) result;
				// 将結果更新到UI
				JSONObject jsonObj = null;
				try {
					jsonObj = new JSONObject(weatherResult);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsonObj != null) {
					try {
						jsonObj = jsonObj.getJSONObject("data");
						String wendu = jsonObj.getString("wendu");
						tv_attr1.setText(wendu + "℃");
						tv_attr11.setText(wendu + "℃");
						JSONArray list = jsonObj.getJSONArray("forecast");
						// Both null and JSONObject.NULL are rejected before reading the first
						// forecast.
						if (null != list && list != JSONObject.NULL
								&& list.length() > 0) {
							JSONObject sub = (JSONObject) list.get(0);
							weather_type = sub.getString("type");
							ima.setImageResource(imageResoId(weather_type));
							ws2_iv_image1.setImageResource(imageResoId(weather_type));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.ToastShort(getActivity(), "查无天气信息");
				}
			} else {
				ToastUtil.ToastShort(getActivity(), "查无天气信息");
			}
			super.onPostExecute(result);
		}

		@Override
		protected Object doInBackground(Object... params) {
			LogUtil.e(TAG, "getWeather = ");
			return HttpService.getWeather(getActivity(), cityName);
		}
	}

	/**
	 * Stops the arrival poll while the screen is not visible and ends the analytics page view.
	 */
	@Override
	public void onPause() {
		super.onPause();
		handler.removeMessages(4);
		MobclickAgent.onPageEnd("MainFragment"); // 统计页面
	}

	/**
	 * Stops the poll again and frees the avatar bitmap. onResume reloads the avatar on the user
	 * page.
	 */
	@Override
	public void onStop() {
		super.onStop();
		handler.removeMessages(4);
		if (bit != null) {
			bit.recycle();
		}
	}

	/**
	 * Refreshes whichever page is showing. The reminder button reads "正在运行" (running) while a
	 * reminder is set. The main page restarts the ticker and polls arrivals after 200 ms. The trip
	 * page reloads history from the database. The user page reloads counts, profile and avatar, or
	 * shows the logged-out state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFragment"); //统计页面
		if (PublicUtils.getLongByKey(getActivity(), "arrive_site_id") > 0) {
			if (null != group) {
				RadioButton tx = (RadioButton) group.findViewById(R.id.tixing_radio_btn);
				tx.setText("正在运行");
			}
		} else {
			if (null != group) {
				RadioButton tx = (RadioButton) group.findViewById(R.id.tixing_radio_btn);
				tx.setText("下车提醒");
			}
		}
		if (flag == 1) {
			if (null != main_notice_anim1 && null != main_notice_anim2 && null != ce_list && ce_list.size() > 0) {
				main_notice_anim1.setText("");
				main_notice_anim2.setText("");
				main_notice_anim1.setVisibility(View.VISIBLE);
				main_notice_anim1.setText(ce_list.get(0).toString());
				handler.removeMessages(111);
				handler.sendEmptyMessageDelayed(111, 3000);
			}
			handler.removeMessages(4);
			// Rescheduled here because onPause removed message 4.
			handler.sendEmptyMessageDelayed(4, 200);
		}

		if (flag == 2) {
			if (null != changeHistorylist && changeHistorylist.size() > 0) {
				changeHistorylist.clear();
			}
			SHDatabaseHelper.init(getActivity());
			changeHistorylist = SHDatabaseHelper.getInstance().findChangeHistoryList();
			if (null == changeHistorylist) {
				changeHistorylist = new ArrayList<ChangeHistory>();
			}
			// With no history the footer is removed and the list is hidden, as on first build.
			if (changeHistorylist.size() == 0 && null != exchange_history_list) {
				exchange_history_list.removeFooterView(foot);
				exchange_history_list.setVisibility(View.GONE);
			}
			if (null != changeHistoryAdapter) {
				changeHistoryAdapter.setdata(changeHistorylist);
				changeHistoryAdapter.notifyDataSetChanged();
			}
		}
		if (flag == 3) {
			searchNoReadArticleList();// 获取消息
			if (Utils.LOGIN == 1) {
				setWH();
				getUser();
				huiyuan_logo.setVisibility(View.GONE);
				my_listview.setAdapter(myAdapter);

				my_name_.setVisibility(View.VISIBLE);
				my_number_.setVisibility(View.VISIBLE);
				login_.setVisibility(View.GONE);
				if (null != my_name_) {
					my_name_.setText(PublicUtils.getStringByKey(getActivity(), "nickName"));
				}
				if (null != my_number_) {
					my_number_.setText(PublicUtils.getStringByKey(getActivity(), "phoneNumber"));
				}

				final String head_url = PublicUtils.getStringByKey(getActivity(), "avatarUrl");
				if (bit != null) {
					bit.recycle();
				}
				// A cached avatar on disk wins over downloading from avatarUrl.
				bit = Utils.getDiskBitmap(Utils.getRootFilePath() + "shmapbushead.jpg");
				if (null != bit) {
					circleImageView.setVisibility(View.VISIBLE);
					header_logo.setVisibility(View.GONE);
					if (Utils.W <= 480) {
						circleImageView.setImageBitmap(Utils.resizeImage(bit, 76, 76));
					} else if ((Utils.W > 480) && (Utils.W <= 720)) {
						circleImageView.setImageBitmap(Utils.resizeImage(bit, 114, 114));
					} else {
						circleImageView.setImageBitmap(Utils.resizeImage(bit, 169, 169));
					}
				} else {
					if (!TextUtils.isEmpty(head_url) && head_url.startsWith("http://")) {
						circleImageView.setVisibility(View.VISIBLE);
						header_logo.setVisibility(View.GONE);
						ImageRequest irequest = new ImageRequest(head_url, new com.android.volley.Response.Listener<Bitmap>() {
							@SuppressLint("NewApi")
							public void onResponse(Bitmap bitmap) {
								if (bit != null) {
									bit.recycle();
								}
								bit = bitmap;
								if (Utils.W <= 480) {
									circleImageView.setImageBitmap(Utils.resizeImage(bit, 76, 76));
								} else if ((Utils.W > 480) && (Utils.W <= 720)) {
									circleImageView.setImageBitmap(Utils.resizeImage(bit, 114, 114));
								} else {
									circleImageView.setImageBitmap(Utils.resizeImage(bit, 169, 169));
								}
							}
						}, 0, 0, Config.ARGB_8888, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								header_logo.setImageResource(R.drawable.head_img);
								header_logo.setVisibility(View.VISIBLE);
								circleImageView.setVisibility(View.GONE);
							}
						});
						mQueue.add(irequest);
					} else {
						circleImageView.setVisibility(View.GONE);
						header_logo.setVisibility(View.VISIBLE);
						header_logo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), UserNameActivity.class);
								getActivity().startActivity(intent);
							}
						});
					}
				}
			} else {
				login();
				setWH();
				my_qiandao_.setImageResource(R.drawable.my_qiandao);
				my_qiandao_.setClickable(true);
				huiyuan_logo.setVisibility(View.GONE);
				circleImageView.setVisibility(View.GONE);
				header_logo.setVisibility(View.VISIBLE);
				login_.setVisibility(View.VISIBLE);
				my_name_.setVisibility(View.GONE);
				my_number_.setVisibility(View.GONE);
				my_listview.setAdapter(myAdapter);
			}
		}
	}

	/**
	 * Stores the screen size in Utils.W and Utils.H once. Later calls return immediately while W
	 * is non-zero.
	 */
	private void setWH() {
		if (Utils.W == 0) {
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
			Utils.W = mDisplayMetrics.widthPixels;// 得到宽度
			Utils.H = mDisplayMetrics.heightPixels; // 得到高度
		}
	}

	/**
	 * Fills the user page for a logged-in user: profile request, unread counts, name and phone,
	 * and avatar. The avatar comes from the disk cache, else from avatarUrl through Volley, else
	 * the default logo is shown.
	 */
	private void loginResult() {
		getUser();
		searchNoReadArticleList();// 获取消息
		my_name_.setVisibility(View.VISIBLE);
		my_number_.setVisibility(View.VISIBLE);
		login_.setVisibility(View.GONE);

		my_name_.setText(PublicUtils.getStringByKey(getActivity(), "nickName"));
		my_number_.setText(PublicUtils.getStringByKey(getActivity(), "phoneNumber"));

		final String head_url = PublicUtils.getStringByKey(getActivity(), "avatarUrl");
		if (bit != null) {
			bit.recycle();
		}
		setWH();
		bit = Utils.getDiskBitmap(Utils.getRootFilePath() + "shmapbushead.jpg");
		if (null != bit) {
			circleImageView.setVisibility(View.VISIBLE);
			header_logo.setVisibility(View.GONE);
			// The avatar side depends on screen width: 76 px up to 480, 114 px up to 720, and 169
			// px above that.
			if (Utils.W <= 480) {
				circleImageView.setImageBitmap(Utils.resizeImage(bit, 76, 76));
			} else if ((Utils.W > 480) && (Utils.W <= 720)) {
				circleImageView.setImageBitmap(Utils.resizeImage(bit, 114, 114));
			} else {
				circleImageView.setImageBitmap(Utils.resizeImage(bit, 169, 169));
			}
		} else {
			if (!TextUtils.isEmpty(head_url) && head_url.startsWith("http")) {
				circleImageView.setVisibility(View.VISIBLE);
				header_logo.setVisibility(View.GONE);
				ImageRequest irequest = new ImageRequest(head_url, new com.android.volley.Response.Listener<Bitmap>() {
					@SuppressLint("NewApi")
					public void onResponse(Bitmap bitmap) {
						// The downloaded avatar is saved to disk so the next load uses the cached
						// file instead of the network.
						Utils.saveImage("shmapbushead.jpg", bitmap);
						if (bit != null) {
							bit.recycle();
						}
						bit = bitmap;
						if (Utils.W <= 480) {
							circleImageView.setImageBitmap(Utils.resizeImage(bit, 76, 76));
						} else if ((Utils.W > 480) && (Utils.W <= 720)) {
							circleImageView.setImageBitmap(Utils.resizeImage(bit, 114, 114));
						} else {
							circleImageView.setImageBitmap(Utils.resizeImage(bit, 169, 169));
						}
					}
				}, 0, 0, Config.ARGB_8888, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						header_logo.setImageResource(R.drawable.head_img);
						// If the download fails, the default head image replaces the circular
						// avatar.
						header_logo.setVisibility(View.VISIBLE);
						circleImageView.setVisibility(View.GONE);
					}
				});
				mQueue.add(irequest);
			} else {
				circleImageView.setVisibility(View.GONE);
				header_logo.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Upgrade prompt. Any previous dialog is dismissed first so only one is shown. Confirming
	 * downloads the file at the trimmed mUpdate.url, which was set by handler case 13.
	 */
	protected void dialog1() {
		if (dialog != null) {
			dialog.dismiss();
		}
		Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("发现新版本，确认升级");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				DownloadFile down = new DownloadFile(getActivity(), mUpdate.url.trim(),false);
				down.startTask();
				arg0.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Detailed version dialog that shows mUpdate's version, size and notes. It replaces any
	 * earlier one and downloads mUpdate.url on confirm.
	 */
	protected void dialog2() {
		if (null != getActivity()) {
			if (dialog_version != null) {
				dialog_version.dismiss();
			}
			dialog_version = new CustomDialog(getActivity(), R.layout.dialog_verson, R.style.Theme_dialog);
			TextView no_update = (TextView) dialog_version.findViewById(R.id.no_update);
			TextView yes_update = (TextView) dialog_version.findViewById(R.id.yes_update);
			TextView dialog_verson_name = (TextView) dialog_version.findViewById(R.id.dialog_verson_name);
			TextView dialog_verson_size = (TextView) dialog_version.findViewById(R.id.dialog_verson_size);
			TextView dialog_verson_content = (TextView) dialog_version.findViewById(R.id.dialog_verson_content);
			dialog_verson_content.setMovementMethod(ScrollingMovementMethod.getInstance());
			no_update.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog_version.dismiss();
				}
			});
			yes_update.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DownloadFile down = new DownloadFile(getActivity(), mUpdate.url.trim(),false);
					down.startTask();
					dialog_version.dismiss();
				}
			});
			dialog_verson_name.setText("最新版本：" + mUpdate.versionNo);
			dialog_verson_size.setText("新版本大小：" + mUpdate.psize);
			dialog_verson_content.setText("" + mUpdate.content);
			dialog_version.show();
		}

	}

	/**
	 * Swap button for the trip fields. The button turns 180°, the from row slides down and the to
	 * row slides up by half the parent's height, and when the slide ends the contents are
	 * exchanged.
	 */
	class SwtichDirectionBtnOnClickListener implements OnClickListener {
		private static final long ANIM_DURATION = 400;
		TopDownOnAnimCompleteListener listener = new TopDownOnAnimCompleteListener();
		RotateAnimation ra = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		TranslateAnimation topDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0.5f);

		TranslateAnimation downTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, -0.5f);

		public void onClick(View v) {
			 startAnimSet(v);
		}

		public void startAnimSet(View v) {
			ra.setDuration(ANIM_DURATION);
			v.startAnimation(ra);

			topDown.setDuration(ANIM_DURATION);
			topDown.setAnimationListener(listener);
			// fillAfter holds both rows in their moved positions until onAnimationEnd swaps the
			// data and clears the animations. The rows then snap back with their contents
			// exchanged, which looks like they traded places.
			topDown.setFillAfter(true);

			downTop.setDuration(ANIM_DURATION);
			downTop.setFillAfter(true);

			to_edit_view.startAnimation(downTop);
			from_edit_view.startAnimation(topDown);
		}

		/**
		 * Only topDown carries this listener, so the swap runs exactly once per tap even though
		 * two rows animate.
		 */
		class TopDownOnAnimCompleteListener implements AnimationListener {

			private void swapData(MarqueeTextView a, MarqueeTextView b) {
				String temp = a.getText().toString().trim();
				a.setText(b.getText().toString().trim());
				b.setText(temp);
				String hint = a.getHint().toString();
				a.setHint(b.getHint());
				b.setHint(hint);
				// After the hint swap, each field gets its own hint back: the first field keeps
				// "输入起点" (enter start) and the second keeps "输入终点" (enter destination).
				if ("输入终点".equals(a.getHint().toString())) {
					a.setHint("输入起点");
				}
				if ("输入起点".equals(b.getHint().toString())) {
					b.setHint("输入终点");
				}
				from_icon.setImageResource(leftLocation[0]);
				to_icon.setImageResource(leftLocation[1]);
				// The shared origin and destination coordinates are swapped together with the
				// texts, so the next search follows the new field order.
				double l = Utils.fromLat;
				double ll = Utils.fromLng;
				double n = Utils.destLat;
				double nn = Utils.destLng;
				Utils.fromLat = n;
				Utils.fromLng = nn;
				Utils.destLat = l;
				Utils.destLng = ll;
			}

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				if (searchState == 0)
					searchState = 1;
				else
					searchState = 0;
				swapData(from_edit, to_edit);
				// Clearing the held animations returns both rows to their layout positions.
				to_edit_view.clearAnimation();
				from_edit_view.clearAnimation();
			}

			public void onAnimationRepeat(Animation animation) {
			}
		}
	}

	/**
	 * Callback that receives the two endpoints of a walking search. The trip page installs it to
	 * run the route planner.
	 */
	public static interface OnSearchListener {
		public void onSearch(LatLng from, LatLng to);
	}

	/**
	 * Sets up the route planner for walking routes only. A successful result replaces
	 * Utils.list_walk and, in walking mode, opens the route map on the first route with request
	 * 222. An ambiguous address only shows a toast.
	 */
	private void initSearchRoutPlan() {
		mSearchRoutPlan = RoutePlanSearch.newInstance();
		mSearchRoutPlan.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
				LogUtil.e(TAG, "onSearch...onGetWalkingRouteResult");
				if (arg0 == null
						|| arg0.error != SearchResult.ERRORNO.NO_ERROR) {
					ToastUtil.ToastShort(getActivity(), "抱歉，未找到结果");
					// A null result only shows the toast and returns. A non-null error result goes
					// on to the checks below.
					if (arg0 == null) {
						return;
					}
				}
				if (arg0.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					arg0.getSuggestAddrInfo();
					ToastUtil.ToastShort(getActivity(), "抱歉，位置信息模糊");
				} else if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {
					if (null != Utils.list_walk) {
						Utils.list_walk.clear();
					}
					Utils.list_walk = arg0.getRouteLines();
					if (Utils.step == 1) {
						Log.e(TAG, "---dev----step:" + Utils.step);
						Intent intent = new Intent();
						intent.setClass(getActivity(), GenericLineMapActivity.class);
						intent.putExtra("position", 0);
						intent.putExtra("step", 1);
						getActivity().startActivityForResult(intent, 222);
					}
				}
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
			}
		});
	}

	private void setOnSearchTransitListener(OnSearchListener listener) {
		onSearchTransitListener = listener;
	}

	/**
	 * Runs a walking search only when a listener is installed and all four shared coordinates are
	 * known (not Double.MAX_VALUE). searchState 1 reverses the endpoints.
	 */
	private void callSearchTransit() {
		if (null != onSearchTransitListener
				&& validateLatLng(Utils.fromLat)// 有效值
				&& validateLatLng(Utils.fromLng)
				&& validateLatLng(Utils.destLat)
				&& validateLatLng(Utils.destLng)) {
			if (searchState == 0) {
				onSearchTransitListener.onSearch(
						new LatLng(Utils.fromLat, Utils.fromLng), 
						new LatLng(Utils.destLat, Utils.destLng));
			} else {
				onSearchTransitListener.onSearch(
						new LatLng(Utils.destLat, Utils.destLng), 
						new LatLng(Utils.fromLat, Utils.fromLng));
			}
		}
	}

	/**
	 * Only the exact unset marker Double.MAX_VALUE is rejected. Zero and any real coordinate pass.
	 */
	private boolean validateLatLng(double xory) {
		return !(xory == Double.MAX_VALUE);
	}

	/**
	 * Builds a history entry from the shared addresses and coordinates. "我的位置" (my location) is
	 * replaced by the reverse-geocoded address so the entry can be read later.
	 */
	private ChangeHistory getChangeHistory() {
		ChangeHistory history = new ChangeHistory();
		if (Utils.from_address.toString().equals("我的位置")) {
			history.start_station = mAddressName;
		} else {
			history.start_station = Utils.from_address.toString();
		}
		if (Utils.to_address.toString().equals("我的位置")) {
			history.end_station = mAddressName;
		} else {
			history.end_station = Utils.to_address.toString();
		}
		history.fromLat = Utils.fromLat;
		history.fromLng = Utils.fromLng;
		history.destLat = Utils.destLat;
		history.destLng = Utils.destLng;
		return history;
	}

	/**
	 * Handles the pickers and map screens launched from the trip page, matched by request code and
	 * result code together. 100/101 pick from a station list, 500/501 pick on the map, 20/21 fall
	 * back to the current address, 102/103 save home or office, and 222 returns from the walking
	 * map. Once both fields are filled, a search starts right away. Nothing is handled when data
	 * is null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			Log.e(TAG, "---dev----requestCode:" + requestCode);
			Log.e(TAG, "---dev----resultCode:" + resultCode);
			if (requestCode == 100 && resultCode == 200) {

				if ("我的位置".equals(data.getAction())) {
					from_edit.setText("我的位置");
					from_icon.setImageResource(leftLocation[2]);
				} else {
					from_edit.setText(data.getAction());
					from_icon.setImageResource(leftLocation[0]);
				}
				// Extras that are missing default to 0, which passes validateLatLng and is used as
				// a real coordinate.
				fromLat = data.getDoubleExtra("fromLat", 0);
				fromLng = data.getDoubleExtra("fromLng", 0);
				Utils.fromLat = fromLat;
				Utils.fromLng = fromLng;

				if (from_edit != null && to_edit != null
						&& !"".equals(from_edit.getText().toString())
						&& !"".equals(to_edit.getText().toString())) {
					start_search.setTextColor(getActivity().getResources().getColor(R.color.full_white));
					if (Utils.step == 0) {// 公交
						Utils.from_address = from_edit.getText().toString();
						Utils.to_address = to_edit.getText().toString();
						Intent from = new Intent();
						from.setClass(getActivity(), ChangeLineMainActivity.class);
						getActivity().startActivity(from);
						SHDatabaseHelper.init(getActivity());
						SHDatabaseHelper.getInstance().addChangeHistory(getChangeHistory());
					} else {
						callSearchTransit();
					}
				}
			} else if (requestCode == 101 && resultCode == 201) {
				if ("我的位置".equals(data.getAction())) {
					to_edit.setText("我的位置");
					to_icon.setImageResource(leftLocation[2]);
				} else {
					to_edit.setText(data.getAction());
					to_icon.setImageResource(leftLocation[1]);
				}
				destLat = data.getDoubleExtra("destLat", 0);
				destLng = data.getDoubleExtra("destLng", 0);
				Utils.destLat = destLat;
				Utils.destLng = destLng;
				if (from_edit != null && to_edit != null
						&& !"".equals(from_edit.getText().toString())
						&& !"".equals(to_edit.getText().toString())) {
					start_search.setTextColor(getActivity().getResources().getColor(R.color.full_white));
					if (Utils.step == 0) {// 公交
						Utils.from_address = from_edit.getText().toString();
						Utils.to_address = to_edit.getText().toString();
						Intent from = new Intent();
						from.setClass(getActivity(), ChangeLineMainActivity.class);
						getActivity().startActivity(from);
						SHDatabaseHelper.init(getActivity());
						SHDatabaseHelper.getInstance().addChangeHistory(getChangeHistory());
					} else {
						callSearchTransit();// 搜索步行
					}
				}
			} else if (requestCode == 500 && resultCode == 600) {
				if ("我的位置".equals(data.getAction())) {
					from_edit.setText("我的位置");
					from_icon.setImageResource(leftLocation[2]);
				} else {
					from_edit.setText(data.getAction());
					from_icon.setImageResource(leftLocation[0]);
				}
				if (from_edit != null && to_edit != null
						&& !"".equals(from_edit.getText().toString())
						&& !"".equals(to_edit.getText().toString())) {
					start_search.setTextColor(getActivity().getResources().getColor(R.color.full_white));
					if (Utils.step == 0) {// 公交
						Utils.from_address = from_edit.getText().toString();
						Utils.to_address = to_edit.getText().toString();
						Intent from = new Intent();
						from.setClass(getActivity(), ChangeLineMainActivity.class);
						getActivity().startActivity(from);
						SHDatabaseHelper.init(getActivity());
						SHDatabaseHelper.getInstance().addChangeHistory(getChangeHistory());
					} else {
						callSearchTransit();// 搜索步行
					}
				}
			} else if (requestCode == 501 && resultCode == 601) {
				if ("我的位置".equals(data.getAction())) {
					to_edit.setText("我的位置");
					to_icon.setImageResource(leftLocation[2]);
				} else {
					to_edit.setText(data.getAction());
					to_icon.setImageResource(leftLocation[1]);
				}
				if (from_edit != null && to_edit != null
						&& !"".equals(from_edit.getText().toString())
						&& !"".equals(to_edit.getText().toString())) {
					start_search.setTextColor(getActivity().getResources().getColor(R.color.full_white));
					if (Utils.step == 0) {// 公交
						Utils.from_address = from_edit.getText().toString();
						Utils.to_address = to_edit.getText().toString();
						Intent from = new Intent();
						from.setClass(getActivity(), ChangeLineMainActivity.class);
						getActivity().startActivity(from);
						SHDatabaseHelper.init(getActivity());
						SHDatabaseHelper.getInstance().addChangeHistory(getChangeHistory());
					} else {
						callSearchTransit();// 搜索步行
					}
				}
			} else if (requestCode == 100 && resultCode == 20) {
				if (data.getAction() != null && !"".equals(data.getAction())) {
					if ("我的位置".equals(data.getAction())) {
						from_edit.setText("我的位置");
						from_icon.setImageResource(leftLocation[2]);
					} else {
						from_edit.setText(data.getAction());
						from_icon.setImageResource(leftLocation[0]);
					}
				} else {
					from_edit.setText(Utils.ADDRESS);
				}
				if (from_edit != null && to_edit != null
						&& !"".equals(from_edit.getText().toString())
						&& !"".equals(to_edit.getText().toString())) {
					start_search.setTextColor(getActivity().getResources().getColor(R.color.full_white));
					if (Utils.step == 0) {// 公交
						Utils.from_address = from_edit.getText().toString();
						Utils.to_address = to_edit.getText().toString();
						Intent from = new Intent();
						from.setClass(getActivity(), ChangeLineMainActivity.class);
						getActivity().startActivity(from);
						SHDatabaseHelper.init(getActivity());
						SHDatabaseHelper.getInstance().addChangeHistory(getChangeHistory());
					} else {
						callSearchTransit();// 搜索步行
					}
				}
			} else if (requestCode == 101 && resultCode == 21) {
				if (data.getAction() != null && !"".equals(data.getAction())) {
					if ("我的位置".equals(data.getAction())) {
						to_edit.setText("我的位置");
						to_icon.setImageResource(leftLocation[2]);
					} else {
						to_edit.setText(data.getAction());
						to_icon.setImageResource(leftLocation[1]);
					}
				} else {
					to_edit.setText(Utils.ADDRESS);
				}
				if (from_edit != null && to_edit != null
						&& !"".equals(from_edit.getText().toString())
						&& !"".equals(to_edit.getText().toString())) {
					start_search.setTextColor(getActivity().getResources().getColor(R.color.full_white));
					if (Utils.step == 0) {// 公交
						Utils.from_address = from_edit.getText().toString();
						Utils.to_address = to_edit.getText().toString();
						Intent from = new Intent();
						from.setClass(getActivity(), ChangeLineMainActivity.class);
						getActivity().startActivity(from);
						SHDatabaseHelper.init(getActivity());
						SHDatabaseHelper.getInstance().addChangeHistory(getChangeHistory());
					} else {
						callSearchTransit();// 搜索步行
					}
				}
			} else if (requestCode == 102 && resultCode == 102) {
				ZPreferenceUtil.addConfigInfo(getActivity(), "home_name", data.getAction());
				ZPreferenceUtil.addConfigInfo(getActivity(), "home_lat", String.valueOf(data.getDoubleExtra("lat", 0)));
				ZPreferenceUtil.addConfigInfo(getActivity(), "home_lng", String.valueOf(data.getDoubleExtra("lng", 0)));
				setHome();
				home_setting.setOnClickListener(null);
			} else if (requestCode == 103 && resultCode == 103) {
				ZPreferenceUtil.addConfigInfo(getActivity(), "office_name", data.getAction());
				ZPreferenceUtil.addConfigInfo(getActivity(), "office_lat", String.valueOf(data.getDoubleExtra("lat", 0)));
				ZPreferenceUtil.addConfigInfo(getActivity(), "office_lng", String.valueOf(data.getDoubleExtra("lng", 0)));
				setOffice();
				office_setting.setOnClickListener(null);
			}  else if (requestCode == 222 && resultCode == 222) {
				if (Utils.step == 0) {// 公交
					tap_bus.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.change_bus_top_pressed));
					tap_walk.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.change_walk_top_normal));
					if (from_edit != null && to_edit != null
							&& !"".equals(from_edit.getText().toString())
							&& !"".equals(to_edit.getText().toString())) {
						start_search.setTextColor(getActivity().getResources().getColor(R.color.full_white));
						if (Utils.step == 0) {// 公交
							Utils.from_address = from_edit.getText().toString();
							Utils.to_address = to_edit.getText().toString();
							Intent from = new Intent();
							from.setClass(getActivity(), ChangeLineMainActivity.class);
							getActivity().startActivity(from);
							SHDatabaseHelper.init(getActivity());
							SHDatabaseHelper.getInstance().addChangeHistory(getChangeHistory());
						}
					}
				} else if (Utils.step == 1) {
					tap_bus.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.change_bus_top_normal));
					tap_walk.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.change_walk_top_pressed));
				}
			} 
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Turns drags on the nearby list into a flag instead of consuming them. A move of more than 5
	 * px on either axis marks the gesture as a drag. For example, an 8 px vertical move cancels
	 * the next item click. Both callbacks return false, so the list still scrolls normally.
	 */
	class OnGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (e2.getAction() == MotionEvent.ACTION_MOVE) {
				if (Math.abs(distanceX) > 5 || Math.abs(distanceY) > 5) {
					mHandlerClick = false;
				}
			}
			return false;
		}
	}
}
