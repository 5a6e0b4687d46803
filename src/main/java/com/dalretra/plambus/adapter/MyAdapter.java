/*
 * Builds a fixed three-row list page from two inputs: user counts and notices, and a list of app
 * shortcuts. Row 0 shows points, saved-item and coupon counts, or login prompts when signed out.
 * Row 1 shows notice titles in an animated ticker, driven by the inner handler h on message 111
 * every 3000 ms. Row 2 lays out up to nine shortcut cells, with icons from a disk bitmap or from
 * Volley's ImageLoader. Taps on those cells come back to onClick, which routes by the entry's
 * title and URL, gated on login state and app version code.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dalretra.plambus.JifenActivity;
import com.dalretra.plambus.JifenTaskActivity;
import com.dalretra.plambus.KaquanActivity;
import com.dalretra.plambus.LifePayCostMainActivity;
import com.dalretra.plambus.LoginActivity;
import com.dalretra.plambus.NoticeActivity;
import com.dalretra.plambus.PhoneCostMainActivity;
import com.dalretra.plambus.SaveActivity;
import com.dalretra.plambus.WebViewActivity;
import com.dalretra.plambus.WebViewActivity1;
import com.dalretra.plambus.bean.App;
import com.dalretra.plambus.bean.Notice;
import com.dalretra.plambus.bean.UserContent;
import com.dalretra.plambus.nfc.NfcMainActicity;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.SHDatabaseHelper;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.view.BitmapCache;
import com.dalretra.plambus.view.MarqueeTextView;
import com.dalretra.plambus.view.UpMarqueeTextView;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Used to inflate rows, read stored preferences, build the Volley queue and start every target
	 * activity.
	 */
	private Context context;
	/**
	 * Supplied by the caller; setAppList and setNotice post message 110 to it. It must be non-null
	 * before either setter is called.
	 */
	private Handler mHandler;

	/**
	 * One request queue per adapter, created in the constructor and shared by every icon request
	 * through imageLoader.
	 */
	private RequestQueue mQueue;

	/**
	 * Memory cache handed to imageLoader. ImageLoader checks it before it queues a network request
	 * on mQueue.
	 */
	private BitmapCache bitmapCache;

	private ImageLoader imageLoader;

	/**
	 * Shortcut entries for row 2. Entry i fills cell i+1 in getView, and onClick maps layout(i+1)
	 * back to entry i. It stays null until setAppList is called.
	 */
	private ArrayList<App> app_list;

	/**
	 * Null until setNotice; rows 0 and 1 check for null before reading counts or notices.
	 */
	private UserContent userContent;

	/**
	 * Fields, not locals, so they hold the entry picked by the latest onClick. Title starts empty
	 * rather than null, so the title.equals calls in onClick never run on null.
	 */
	private String intent_url = "";
	private String title = "";

	/**
	 * The two ticker lines. anim1 holds the title on screen and anim2 slides the next one in. Both
	 * are rebound to the newest row 1 on each bind, and handler h reads them.
	 */
	MarqueeTextView main_notice_anim1;
	MarqueeTextView main_notice_anim2;

	/**
	 * Notice titles copied from userContent's list on each row 1 bind. Handler h indexes into it
	 * with notice_index.
	 */
	ArrayList<String> ce_list;

	private ArrayList<String> sen_list;
	private int index = 0;
	/**
	 * Index in ce_list of the title being shown. Each bind with two or more titles resets it to 0,
	 * and it wraps to 0 after the last title.
	 */
	private int notice_index = 0;
	private int notice_index_j = 1;

	UpMarqueeTextView notice_marquee1;

	/**
	 * Builds the Volley queue, cache and loader once, so every later bind of row 2 reuses the same
	 * loader.
	 */
	public MyAdapter(Context mContext, Handler handler) {
		this.context = mContext;

		this.mHandler = handler;
		this.mQueue = Volley.newRequestQueue(this.context);
		bitmapCache = new BitmapCache(context, 1);
		imageLoader = new ImageLoader(mQueue, bitmapCache);
		sen_list = new ArrayList<String>();
	}

	// 传递首页列表数据
	public void setAppList(ArrayList<App> app) {
		// Stores the list reference as given, then posts message 110. Row 2 reads the new list the
		// next time getView runs.
		this.app_list = app;
		mHandler.sendEmptyMessage(110);
	}

	// 传递用户数据
	public void setNotice(UserContent content) {
		// Same pattern as setAppList: store the reference, post 110, and rows 0 and 1 pick up the
		// counts and notices on their next bind.
		this.userContent = content;
		mHandler.sendEmptyMessage(110);
	}

	/**
	 * The count is always 3, whatever data is present. Positions 0, 1 and 2 each inflate their own
	 * layout in getView, and any other position would get null back.
	 */
	@Override
	public int getCount() {

		return 3;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are inflated and filled on every call, so a change to LOGIN, userContent or
		// app_list shows on the next refresh.
		convertView = null;
		if (convertView == null) {
			// Row 0: three tappable areas for points, coupons and saved items. What they show and
			// where they lead depends only on Utils.LOGIN.
			if (position == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_layout_one, null);
				RelativeLayout jifen_layouts = (RelativeLayout) convertView
						.findViewById(R.id.jifen_layouts);
				RelativeLayout kaquan_layouts = (RelativeLayout) convertView
						.findViewById(R.id.kaquan_layouts);
				RelativeLayout save_layouts = (RelativeLayout) convertView
						.findViewById(R.id.save_layouts);
				LinearLayout jifen_layout = (LinearLayout) convertView
						.findViewById(R.id.jifen_layout);
				LinearLayout kaquan_layout = (LinearLayout) convertView
						.findViewById(R.id.kaquan_layout);
				LinearLayout save_layout = (LinearLayout) convertView
						.findViewById(R.id.save_layout);
				final TextView kaquan_num = (TextView) convertView
						.findViewById(R.id.kaquan_num);
				final TextView jifen_num = (TextView) convertView
						.findViewById(R.id.jifen_num);
				final TextView save_num = (TextView) convertView
						.findViewById(R.id.save_num);
				TextView kaquan_1 = (TextView) convertView.findViewById(R.id.kaquan_1);
				TextView jifen_1 = (TextView) convertView.findViewById(R.id.jifen_1);
				TextView save_1 = (TextView) convertView.findViewById(R.id.save_1);
				// When Utils.LOGIN is 1, the counts are shown and each area opens its own screen.
				// Any other value hides the counts and their labels and sends all three taps to
				// LoginActivity.
				if (Utils.LOGIN == 1) {
					jifen_layout.setBackgroundResource(R.color.transparent);
					kaquan_layout.setBackgroundResource(R.color.transparent);
					save_layout.setBackgroundResource(R.color.transparent);
					kaquan_num.setVisibility(View.VISIBLE);
					jifen_num.setVisibility(View.VISIBLE);
					save_num.setVisibility(View.VISIBLE);
					kaquan_1.setVisibility(View.VISIBLE);
					jifen_1.setVisibility(View.VISIBLE);
					save_1.setVisibility(View.VISIBLE);
					// Points and saved counts first come from stored preference keys "jifen" and
					// "save", so something shows before setNotice. When userContent is present it
					// overwrites them. The coupon count is only ever set from userContent.
					jifen_num.setText(PublicUtils.getIntByKeys(context,
							"jifen")
							+ "");

					save_num.setText(PublicUtils.getIntByKeys(context,
							"save")
							+ "");
					if (userContent != null) {

						jifen_num.setText(userContent.getPoints() + "");

						save_num.setText(userContent.getCollections() + "");

						kaquan_num.setText(userContent.getCoupons() + "");

					}


					save_layouts.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context,
									SaveActivity.class);
							context.startActivity(intent);

						}
					});
					jifen_layouts.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent();
							intent.setClass(context,
									JifenActivity.class);
							// Passes the points text as it is on screen, so the target gets the
							// userContent value when one was set and the stored value otherwise.
							intent.putExtra("jifen", jifen_num.getText()
									.toString());
							context.startActivity(intent);

						}
					});
					kaquan_layouts.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context,
									KaquanActivity.class);
							context.startActivity(intent);
						}
					});

				} else {
					// Signed-out branch: background images replace the transparent ones, the
					// counts and labels are hidden (GONE), and every area leads to login.
					jifen_layout.setBackgroundResource(R.drawable.kaquan_my);
					kaquan_layout.setBackgroundResource(R.drawable.jifen_my);
					save_layout.setBackgroundResource(R.drawable.save_my);
					kaquan_num.setVisibility(View.GONE);
					jifen_num.setVisibility(View.GONE);
					save_num.setVisibility(View.GONE);
					kaquan_1.setVisibility(View.GONE);
					jifen_1.setVisibility(View.GONE);
					save_1.setVisibility(View.GONE);
					save_layouts.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context,
									LoginActivity.class);
							context.startActivity(intent);

						}
					});
					jifen_layouts.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent();
							intent.setClass(context,
									LoginActivity.class);
							context.startActivity(intent);

						}
					});
					kaquan_layouts.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context,
									LoginActivity.class);
							context.startActivity(intent);
						}
					});
				}

			} else if (position == 1) {
				// Row 1: links to the notice list and the task screen, plus the notice ticker and
				// a marker image.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_layout_two, null);
				MarqueeTextView notice_marquee = (MarqueeTextView) convertView
						.findViewById(R.id.notice_marquee);

				// Assigned on every bind, so the fields point at the views of the row just
				// inflated and not at an earlier one.
				notice_marquee1 = (UpMarqueeTextView) convertView
						.findViewById(R.id.notice_marquee1);

				main_notice_anim2 = (MarqueeTextView) convertView
						.findViewById(R.id.main_notice_anim2);

				main_notice_anim1 = (MarqueeTextView) convertView
						.findViewById(R.id.main_notice_anim1);

				ImageView notice_red = (ImageView) convertView
						.findViewById(R.id.notice_red);
				RelativeLayout huodong_layout = (RelativeLayout) convertView
						.findViewById(R.id.huodong_layout);
				RelativeLayout notice_layout = (RelativeLayout) convertView
						.findViewById(R.id.notice_layout);
				RelativeLayout task_layout = (RelativeLayout) convertView
						.findViewById(R.id.task_layout);

				notice_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context,
								NoticeActivity.class);
						context.startActivity(intent);

					}
				});

				huodong_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

				task_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, JifenTaskActivity.class);
						context.startActivity(intent);
					}
				});
				// The notice block runs only when userContent and its list are both non-null and
				// non-empty. Otherwise the ticker text and notice_red keep whatever the layout
				// defines.
				if (userContent != null) {
					ArrayList<Notice> list = userContent.getList();
					if (list != null && list.size() > 0) {
						// Cleared rather than reallocated after the first bind, so the handler
						// keeps its reference and titles from an older bind don't pile up.
						if (ce_list == null) {
							ce_list = new ArrayList<String>();
						} else {
							ce_list.clear();
						}
						for (int i = 0; i < list.size(); i++) {
							ce_list.add(list.get(i).title);
						}
						if (ce_list != null && ce_list.size() > 0) {

							// One title is shown statically and no ticker message is scheduled.
							// With two or more, the first title shows at once and message 111
							// starts the cycle after 3000 ms.
							if (ce_list.size() == 1) {
								main_notice_anim1.setText(ce_list.get(0));
							} else {
								notice_index = 0;
								notice_index_j = 0;
								main_notice_anim1.setText(ce_list.get(0));
								main_notice_anim1.setVisibility(View.VISIBLE);
								main_notice_anim2.setVisibility(View.GONE);
								// Each such bind posts another 111. When one fires, h removes any
								// still pending before it re-posts, so the extra messages merge
								// into a single chain.
								h.sendEmptyMessageDelayed(111, 3000);
							}

							// The red marker shows whenever at least one notice title was loaded.
							notice_red.setImageResource(R.drawable.shape_red_oval);
						} else {
							main_notice_anim1.setText("");
							notice_red.setImageResource(R.drawable.right_jiantou);
						}
					}
				}

			} else if (position == 2) {
				// Row 2: a 3x3 grid of shortcut cells, laid out as three rows of three, filled
				// from app_list in order.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_layout_three, null);
				TextView text1 = (TextView) convertView.findViewById(R.id.text1);
				TextView text2 = (TextView) convertView.findViewById(R.id.text2);
				TextView text3 = (TextView) convertView.findViewById(R.id.text3);
				TextView text4 = (TextView) convertView.findViewById(R.id.text4);
				TextView text5 = (TextView) convertView.findViewById(R.id.text5);
				TextView text6 = (TextView) convertView.findViewById(R.id.text6);
				TextView text7 = (TextView) convertView.findViewById(R.id.text7);
				TextView text8 = (TextView) convertView.findViewById(R.id.text8);
				TextView text9 = (TextView) convertView.findViewById(R.id.text9);
				ImageView image1 = (ImageView) convertView.findViewById(R.id.image1);
				ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
				ImageView image3 = (ImageView) convertView.findViewById(R.id.image3);
				ImageView image4 = (ImageView) convertView.findViewById(R.id.image4);
				ImageView image5 = (ImageView) convertView.findViewById(R.id.image5);
				ImageView image6 = (ImageView) convertView.findViewById(R.id.image6);
				ImageView image7 = (ImageView) convertView.findViewById(R.id.image7);
				ImageView image8 = (ImageView) convertView.findViewById(R.id.image8);
				ImageView image9 = (ImageView) convertView.findViewById(R.id.image9);

				LinearLayout layout1 = (LinearLayout) convertView
						.findViewById(R.id.layout1);
				LinearLayout layout2 = (LinearLayout) convertView
						.findViewById(R.id.layout2);
				LinearLayout layout3 = (LinearLayout) convertView
						.findViewById(R.id.layout3);
				LinearLayout layout4 = (LinearLayout) convertView
						.findViewById(R.id.layout4);
				LinearLayout layout5 = (LinearLayout) convertView
						.findViewById(R.id.layout5);
				LinearLayout layout6 = (LinearLayout) convertView
						.findViewById(R.id.layout6);
				LinearLayout layout7 = (LinearLayout) convertView
						.findViewById(R.id.layout7);
				LinearLayout layout8 = (LinearLayout) convertView
						.findViewById(R.id.layout8);
				LinearLayout layout9 = (LinearLayout) convertView
						.findViewById(R.id.layout9);

				LinearLayout first_layout = (LinearLayout) convertView
						.findViewById(R.id.first_layout);
				LinearLayout second_layout = (LinearLayout) convertView
						.findViewById(R.id.second_layout);
				LinearLayout three_layout = (LinearLayout) convertView
						.findViewById(R.id.three_layout);
				
				// Shows one grid row per started group of three entries. Example: 5 entries show
				// the first and second rows; 7 or 8 show all three. If app_list is null, the
				// layout's own visibility is left as it is.
				if (app_list != null) {
					if (app_list.size() == 0) {
						first_layout.setVisibility(View.GONE);
						second_layout.setVisibility(View.GONE);
						three_layout.setVisibility(View.GONE);
					} else if (app_list.size() <= 3) {
						first_layout.setVisibility(View.VISIBLE);
						second_layout.setVisibility(View.GONE);
						three_layout.setVisibility(View.GONE);
					} else if (app_list.size() <= 6) {
						first_layout.setVisibility(View.VISIBLE);
						second_layout.setVisibility(View.VISIBLE);
						three_layout.setVisibility(View.GONE);
					} else {
						first_layout.setVisibility(View.VISIBLE);
						second_layout.setVisibility(View.VISIBLE);
						three_layout.setVisibility(View.VISIBLE);
						// Only reached with 7 or more entries. With 7 or 8, cell 9 becomes
						// INVISIBLE, so it keeps its space in the third row. With 9 or more it is
						// shown.
						if(app_list.size()>8){
							layout9.setVisibility(View.VISIBLE);
						}else{
							layout9.setVisibility(View.INVISIBLE);
						}
					}
				}
				SHDatabaseHelper.init(context);
				if (app_list != null && app_list.size() > 0) {
					// Only indices 0 to 8 are bound to cells 1 to 9. Entries past the ninth get
					// no cell here.
					for (int i = 0; i < app_list.size(); i++) {

						// The icon URL depends on screen width Utils.W: 480 or less uses
						// getSmallImage, 481 to 720 uses getMidImage, anything wider uses
						// getLargeImage. For example, W = 1080 picks the large image.
						String url = "";
						ImageLoader.ImageListener listener = null;
						// 按屏幕宽度选择图标尺寸
						if (Utils.W <= 480) {
							url = app_list.get(i).getSmallImage();
						} else if (Utils.W > 480 && Utils.W <= 720) {
							url = app_list.get(i).getMidImage();
						} else {
							url = app_list.get(i).getLargeImage();
						}
						// Each cell follows the same steps. The URL is the key for a stored path,
						// which goes to Utils.getDiskBitmap. A bitmap found on disk is set
						// directly. If none is found, a Volley listener shows app_def while
						// loading and on error. After that the name and click listener are set.
						if (i == 0) {
							Bitmap bitmap = Utils.getDiskBitmap(
									PublicUtils.getStringByKey(context, url));
							if (bitmap != null) {
								image1.setImageBitmap(bitmap);
							} else {
								listener = ImageLoader.getImageListener(image1,
										R.drawable.app_def, R.drawable.app_def);

							}
							text1.setText(app_list.get(i).getAppName());
							layout1.setOnClickListener(this);

							// This runs after the disk and network choice and clears the listener.
							// An entry whose URL is "nfc" therefore always shows the ic drawable
							// and never starts a request.
							if("nfc".equals(url)){
								listener = null;
								image1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic));
							}

						} else if (i == 1) {
							Bitmap bitmap = Utils.getDiskBitmap(
									PublicUtils.getStringByKey(context, url));
							if (bitmap != null) {
								image2.setImageBitmap(bitmap);
							} else {
								listener = ImageLoader.getImageListener(image2,
										R.drawable.app_def, R.drawable.app_def);

							}
							text2.setText(app_list.get(i).getAppName());
							layout2.setOnClickListener(this);
							if("nfc".equals(url)){
								listener = null;
								image2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic));
							}
						} else if (i == 2) {
							Bitmap bitmap = Utils.getDiskBitmap(
									PublicUtils.getStringByKey(context, url));
							if (bitmap != null) {
								image3.setImageBitmap(bitmap);
							} else {
								listener = ImageLoader.getImageListener(image3,
										R.drawable.app_def, R.drawable.app_def);

							}
							text3.setText(app_list.get(i).getAppName());
							layout3.setOnClickListener(this);
							if("nfc".equals(url)){
								listener = null;
								image3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic));
							}
						} else if (i == 3) {
							Bitmap bitmap = Utils.getDiskBitmap(
									PublicUtils.getStringByKey(context, url));
							if (bitmap != null) {
								image4.setImageBitmap(bitmap);
							} else {
								listener = ImageLoader.getImageListener(image4,
										R.drawable.app_def, R.drawable.app_def);

							}
							text4.setText(app_list.get(i).getAppName());
							layout4.setOnClickListener(this);
							if("nfc".equals(url)){
								listener = null;
								image4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic));
							}
						} else if (i == 4) {
							Bitmap bitmap = Utils.getDiskBitmap(
									PublicUtils.getStringByKey(context, url));
							if (bitmap != null) {
								image5.setImageBitmap(bitmap);
							} else {
								listener = ImageLoader.getImageListener(image5,
										R.drawable.app_def, R.drawable.app_def);

							}
							text5.setText(app_list.get(i).getAppName());
							layout5.setOnClickListener(this);
							if("nfc".equals(url)){
								listener = null;
								image5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic));
							}
						} else if (i == 5) {
							Bitmap bitmap = Utils.getDiskBitmap(
									PublicUtils.getStringByKey(context, url));
							if (bitmap != null) {
								image6.setImageBitmap(bitmap);
							} else {
								listener = ImageLoader.getImageListener(image6,
										R.drawable.app_def, R.drawable.app_def);

							}
							text6.setText(app_list.get(i).getAppName());
							layout6.setOnClickListener(this);
							if("nfc".equals(url)){
								listener = null;
								image6.setImageDrawable(context.getResources().getDrawable(R.drawable.ic));
							}
						} else if (i == 6) {
							Bitmap bitmap = Utils.getDiskBitmap(
									PublicUtils.getStringByKey(context, url));
							if (bitmap != null) {
								image7.setImageBitmap(bitmap);
							} else {
								listener = ImageLoader.getImageListener(image7,
										R.drawable.app_def, R.drawable.app_def);

							}
							text7.setText(app_list.get(i).getAppName());
							layout7.setOnClickListener(this);
							if("nfc".equals(url)){
								listener = null;
								image7.setImageDrawable(context.getResources().getDrawable(R.drawable.ic));
							}
						} else if (i == 7) {
							Bitmap bitmap = Utils.getDiskBitmap(
									PublicUtils.getStringByKey(context, url));
							if (bitmap != null) {
								image8.setImageBitmap(bitmap);
							} else {
								listener = ImageLoader.getImageListener(image8,
										R.drawable.app_def, R.drawable.app_def);

							}
							text8.setText(app_list.get(i).getAppName());
							layout8.setOnClickListener(this);
							if("nfc".equals(url)){
								listener = null;
								image8.setImageDrawable(context.getResources().getDrawable(R.drawable.ic));
							}
						} else if (i == 8) {
							Bitmap bitmap = Utils.getDiskBitmap(
									PublicUtils.getStringByKey(context, url));
							if (bitmap != null) {
								image9.setImageBitmap(bitmap);
							} else {
								listener = ImageLoader.getImageListener(image9,
										R.drawable.app_def, R.drawable.app_def);

							}
							text9.setText(app_list.get(i).getAppName());
							layout9.setOnClickListener(this);
							if("nfc".equals(url)){
								listener = null;
								image9.setImageDrawable(context.getResources().getDrawable(R.drawable.ic));
							}
						}
						// A request is queued only for a cell that had no disk bitmap and no "nfc"
						// URL. The chosen URL serves as both the request address and the cache
						// key.
						if (listener != null) {
							imageLoader.get(url, listener);
						}

					}
				}

			}

		}
		return convertView;
	}

	/**
	 * Only the nine grid cells in row 2 use this listener. Each layoutN id maps to entry N-1, and
	 * then the entry's title and URL pick what opens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			intent_url = app_list.get(0).getUrl();
			title = app_list.get(0).getAppName();
			break;
		case R.id.layout2:
			intent_url = app_list.get(1).getUrl();
			title = app_list.get(1).getAppName();
			break;
		case R.id.layout3:
			intent_url = app_list.get(2).getUrl();
			title = app_list.get(2).getAppName();
			break;
		case R.id.layout4:
			intent_url = app_list.get(3).getUrl();
			title = app_list.get(3).getAppName();
			break;
		case R.id.layout5:
			intent_url = app_list.get(4).getUrl();
			title = app_list.get(4).getAppName();
			break;
		case R.id.layout6:
			intent_url = app_list.get(5).getUrl();
			title = app_list.get(5).getAppName();
			break;
		case R.id.layout7:
			intent_url = app_list.get(6).getUrl();
			title = app_list.get(6).getAppName();
			break;
		case R.id.layout8:
			intent_url = app_list.get(7).getUrl();
			title = app_list.get(7).getAppName();
			break;
		case R.id.layout9:
			intent_url = app_list.get(8).getUrl();
			title = app_list.get(8).getAppName();
			break;
		}

	// Three titles are gated on the app version code: NFC needs at least 25, 生活缴费 at least 20,
	// 手机充值 at least 21. Below the limit an upgrade toast shows. At or above it, a signed-in user
	// gets the feature screen and anyone else gets LoginActivity. Example: version 22, signed in,
	// tapping 手机充值 opens PhoneCostMainActivity, but tapping NFC only shows the toast.
	if(title.equals("NFC充值")){
		if(Utils.getAppVersionCode(context) >= 25){
			if (Utils.LOGIN == 1) {
				Intent intent = new Intent();
				intent.setClass(context, NfcMainActicity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
		}else{
			ToastUtil.ToastShort(context , "请升级最新版本");
		}

		}
	// This check follows the NFC check above and starts the chain below, so one tap opens at
	// most one screen.
	else if(title.equals("生活缴费")){
		if(Utils.getAppVersionCode(context) >= 20 ){
			if (Utils.LOGIN == 1) {
				Intent intent = new Intent();
				intent.setClass(context, LifePayCostMainActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
		}else{
			ToastUtil.ToastShort(context , "请升级最新版本");
		}

		}


		else if(title.equals("手机充值")){
		if(Utils.getAppVersionCode(context) >= 21){
			if (Utils.LOGIN == 1) {
				Intent intent = new Intent();
				intent.setClass(context, PhoneCostMainActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
		}else{
			ToastUtil.ToastShort(context , "请升级最新版本");
		}

		}else if (intent_url != null && !"".equals(intent_url)
				&& intent_url.startsWith("http") && title.equals("客运售票")) {
			// This has to come before the general http branch, or that branch would catch it. It
			// opens WebViewActivity1 with no extras when signed in. If this title has a non-http
			// URL, neither branch matches and nothing opens.
			if (Utils.LOGIN == 1) {
				Intent intent = new Intent();
				intent.setClass(context, WebViewActivity1.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
		} else if (intent_url != null && !"".equals(intent_url)
				&& intent_url.startsWith("http")) {
			// Any other http URL opens the in-app web view with the title and URL as extras. Only
			// 吉山吉品 requires login first. An entry whose URL is empty or not http, and whose title
			// matches none of the cases above, opens nothing.
			if(title.equals("吉山吉品")){
				if (Utils.LOGIN == 1) {
					Intent intent = new Intent();
					intent.setClass(context, WebViewActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("url", intent_url);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}else{
				Intent intent = new Intent();
				intent.setClass(context, WebViewActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("url", intent_url);
				context.startActivity(intent);
			}
		}
	}

	// 公告轮播：每 3 秒切换到下一条公告
	Handler h = new Handler() {
		// Created with the no-argument Handler constructor, so it runs on the Looper of the thread
		// that builds the adapter. The views it animates must belong to that thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// One ticker step: anim1 plays the exit animation while anim2 plays the enter
			// animation with the next title, and then anim1 takes over that title.
			case 111:

				final Animation an = AnimationUtils.loadAnimation(context,
						R.anim.anim_text_enter);
				final Animation an2 = AnimationUtils.loadAnimation(context,
						R.anim.anim_text_exit);
				if (an != null && an2 != null) {
					an.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

							main_notice_anim2.setVisibility(View.VISIBLE);

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							main_notice_anim2.setVisibility(View.GONE);
							main_notice_anim1.setText(ce_list.get(notice_index)
									.toString());
						}
					});
					an2.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							// The index moves forward with wrap-around before the next title is
							// read. With 3 titles it runs 0, 1, 2, 0.
							if (notice_index < ce_list.size() - 1) {
								notice_index = notice_index + 1;
							} else {
								notice_index = 0;
							}
							main_notice_anim2.setText(ce_list.get(notice_index)
									.toString());
							main_notice_anim1.setVisibility(View.VISIBLE);
							main_notice_anim2.setVisibility(View.GONE);
							main_notice_anim2.startAnimation(an);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});

					// The exit animation starting here is what triggers the index advance and the
					// enter animation, through the listeners above.
					main_notice_anim1.startAnimation(an2);
					// Pending 111 messages are dropped first, so at most one stays queued. A new
					// one is posted only while anim1 is attached to a window, so the ticker stops
					// once that row is detached.
					h.removeMessages(111);
					if (main_notice_anim1.getWindowToken() != null) {
						h.sendEmptyMessageDelayed(111, 3000);
					}

				}

				break;

			}

		}

	};

}
