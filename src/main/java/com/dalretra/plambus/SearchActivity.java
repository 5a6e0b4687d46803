/*
 * Runs the search screen. While the field is empty, it shows the stored search history, newest
 * entry first, with a footer that clears it. When the user stops typing for a second, the Handler
 * sends two HTTP requests, one for stations and one for lines, and fills two lists of up to three
 * rows each from the replies. Every text change also starts a city point-of-interest search, whose
 * rows fill a third list used to plan a route. State is shared across these paths: history_list is
 * used by the history click handler but is cleared on typing, and adapter is both the history
 * adapter and the station-results adapter.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.talrera.baishan.R;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.dalretra.plambus.adapter.SearchHistoryAdapter;
import com.dalretra.plambus.bean.SearchHistory;
import com.dalretra.plambus.interfaces.SearchLineAndSiteInterface;
import com.dalretra.plambus.utils.SHDatabaseHelper;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.view.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements TextWatcher so each edit drives the searches, and both search listener interfaces so
 * their replies come back to this class.
 */
public class SearchActivity extends Activity implements TextWatcher,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

	/**
	 * Serves both the history list (flag 1) and the station results (flag 0), so setting its data
	 * changes whichever list is showing.
	 */
	private SearchHistoryAdapter adapter;
	/**
	 * Backs the line results in search_list1.
	 */
	private SearchHistoryAdapter adapter1;
	/**
	 * Backs the point-of-interest rows in search_list2.
	 */
	private SearchHistoryAdapter adapter2;

	private LayoutInflater mLayoutInflater;

	/**
	 * search_history shows stored history; search_list, search_list1 and search_list2 show
	 * station, line and place results.
	 */
	private ListView search_history, search_list, search_list1, search_list2;
	private EditText search_edit;
	private ImageView search_detele;
	private TextView search_back;
	/**
	 * The more views open the full result screen for their block; the t views are the block
	 * headers.
	 */
	private TextView more1, more2, more3;
	private TextView t1, t2, t3;

	/**
	 * Loaded from the database for the history list, but also cleared on typing and refilled by
	 * suggestion results.
	 */
	private ArrayList<SearchHistory> history_list;
	/**
	 * Holds at most three place results that have coordinates; the place list's click handler
	 * reads it by position.
	 */
	private ArrayList<SearchHistory> history_list1;

	private SuggestionSearch mSuggestionSearch = null;
	private PoiSearch mPoiSearch = null;

	/**
	 * empty_layout is shown when there is no history; layout1 wraps the result blocks.
	 */
	private LinearLayout empty_layout, layout1;

	/**
	 * Footer row of the history list; tapping it opens the clear-history dialog.
	 */
	private View foot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏键盘
		// Must come before setContentView, or Android rejects the window feature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.search_layout);

		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		search_back = (TextView) findViewById(R.id.search_back);
		search_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SearchActivity.this.finish();
			}
		});

		// Both search objects report to this activity; only mPoiSearch is started from this class.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
		empty_layout.setVisibility(View.GONE);

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setVisibility(View.GONE);

		search_edit = (EditText) findViewById(R.id.search_edit);
		search_edit.setFocusable(true);
		search_edit.setFocusableInTouchMode(true);
		search_edit.requestFocus();

		search_detele = (ImageView) findViewById(R.id.search_detele);
		// Clearing the text fires afterTextChanged, which hides this icon and, one second later,
		// brings the history back.
		search_detele.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				search_edit.setText("");
			}
		});
		search_detele.setVisibility(View.GONE);

		// The keyboard is requested about one second later, after the window is laid out; the task
		// runs on the Timer's own thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) search_edit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(search_edit, 0);
			}

		}, 998);
		search_edit.addTextChangedListener(this);

		search_edit.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Consumes hardware Enter key events so they neither search nor add a newline; IME
				// actions arrive with a null event and fall through to false.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		search_history = (ListView) findViewById(R.id.search_history);
		search_list = (ListView) findViewById(R.id.search_list);
		search_list1 = (ListView) findViewById(R.id.search_list1);
		search_list2 = (ListView) findViewById(R.id.search_list2);
		more1 = (TextView) findViewById(R.id.more1);
		more2 = (TextView) findViewById(R.id.more2);
		more3 = (TextView) findViewById(R.id.more3);
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);

		// The three more buttons differ only in the action value (1, 2 or 3) passed with the
		// current text.
		more1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, SearchActivity1.class);
				intent.putExtra("action", 1);
				intent.putExtra("textkey", search_edit.getText().toString());
				startActivity(intent);
			}
		});

		more2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, SearchActivity1.class);
				intent.putExtra("action", 2);
				intent.putExtra("textkey", search_edit.getText().toString());
				startActivity(intent);
			}
		});

		more3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, SearchActivity1.class);
				intent.putExtra("action", 3);
				intent.putExtra("textkey", search_edit.getText().toString());
				startActivity(intent);
			}
		});

		search_list.setVisibility(View.GONE);

		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		foot = mLayoutInflater.inflate(R.layout.change_history_foot1, null);
		search_history.addFooterView(foot);

		adapter = new SearchHistoryAdapter(this);
		adapter1 = new SearchHistoryAdapter(this);
		adapter2 = new SearchHistoryAdapter(this);

		// SHDatabaseHelper.init is called before every getInstance use in this class.
		SHDatabaseHelper.init(this);
		history_list = SHDatabaseHelper.getInstance().findSearchHistoryList();
		if (history_list != null && history_list.size() > 0) {
			// Reversal shows the stored list in the opposite order, so the last stored entry
			// appears first.
			Collections.reverse(history_list);
			adapter.setFlag(1);
			adapter.setdata(history_list);
			search_history.setAdapter(adapter);
			empty_layout.setVisibility(View.GONE);

		} else {
			// With no history, the footer is removed so an empty list does not still offer a clear
			// button.
			search_history.removeFooterView(foot);
			empty_layout.setVisibility(View.VISIBLE);
		}

		search_history.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The footer's position equals history_list.size(), and history_list may have been
				// cleared by typing, so out-of-range positions are ignored.
				if (arg2 >= history_list.size()) {
					return;
				}
				SearchHistory searchHistory = history_list.get(arg2);
				// Type 1 opens a line, type 2 opens a station, and type 3 (place) rows do nothing
				// here.
				if (searchHistory.type == 1) {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this,
							LineDetailActivity.class);
					// Line detail gets siteId -1 and an empty siteName because no station was
					// chosen.
					intent.putExtra("lineId", Long.valueOf(searchHistory.id));
					intent.putExtra("lineName", searchHistory.search_name);
					intent.putExtra("siteId", -1);
					intent.putExtra("siteName", "");
					startActivity(intent);
				} else if (searchHistory.type == 2) {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, SiteInfoActivity.class);
					intent.putExtra("flag", "search");
					intent.putExtra("siteName", searchHistory.search_name);
					startActivity(intent);
				} else if (searchHistory.type == 3) {

				}
			}
		});

		// Footer taps go to dialog() rather than the item listener, which ignores the footer's
		// position.
		foot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog();
			}
		});
	}

	/**
	 * 弹出清空记录框
	 */
	protected void dialog() {

		// The display is read to size the dialog width below.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		final CustomDialog dialog = new CustomDialog(SearchActivity.this,
				R.layout.dialog_tixing, R.style.Theme_dialog);
		((TextView) dialog.findViewById(R.id.wheel_layout))
				.setText("确认清空该历史记录");
		TextView date_sure = (TextView) dialog.findViewById(R.id.date_sure);
		TextView date_cencel = (TextView) dialog.findViewById(R.id.date_cencel);

		date_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SHDatabaseHelper.init(SearchActivity.this);
				// Wipes the search_history table; the in-memory list and footer are only touched
				// if there was something shown.
				SHDatabaseHelper.getInstance().delete(
						"search_history", null, null);
				// Guarding on a non-empty list keeps the footer from being removed twice when
				// history was already empty.
				if (history_list != null && history_list.size() > 0) {
					search_history.removeFooterView(foot);
					history_list.clear();
					adapter.notifyDataSetChanged();
					empty_layout.setVisibility(View.VISIBLE);
				}
				dialog.dismiss();
			}
		});
		date_cencel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {

			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});
		// Centers the dialog with a y offset of 10; on a 1080 px wide display the width becomes
		// 1080 - 200 = 880.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y = 10;
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (d.getWidth()) - 200; // 设置宽度
		lp.alpha = 1f;
		dialogWindow.setAttributes(lp);
		dialog.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Pairs with onResume to report this page's start and end to the analytics agent.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SearchActivity");
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SearchActivity");
		// search_list is GONE whenever no results are showing, so history is reloaded only then;
		// this also runs right after onCreate, repeating its load.
		if (search_list.getVisibility() == View.GONE) {
			SHDatabaseHelper.init(this);
			history_list = SHDatabaseHelper.getInstance()
					.findSearchHistoryList();
			if (history_list != null && history_list.size() > 0) {
				adapter.setFlag(1);
				Collections.reverse(history_list);
				adapter.setdata(history_list);
				search_history.setAdapter(adapter);
			} else {
				search_history.removeFooterView(foot);
			}

		}
	}

	private int page = 1;

	/**
	 * The key is URL-encoded as UTF-8, which every Java runtime supports; on failure the raw key
	 * would be sent unchanged.
	 */
	private void getsearchSite(String key) {

		try {
			key = URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		// Each call makes a new request object bound to handler, with its progress dialog turned
		// off so typing is not interrupted.
		SearchLineAndSiteInterface searchLineAndSiteInterface = new SearchLineAndSiteInterface(
				this, handler);
		searchLineAndSiteInterface.disableProgressDialog();
		// Asks for at most three station rows (type=site, rownum=3) in the current area code; the
		// stored preference parameters are appended at the end.
		String url = "http://203.0.113.10:90/busInterface/clientv3/busV3/searchLineAndSiteV3_1?keywords=" + key
				+ "&areacode=" + Utils.AREACODE + "&type=site" + "&rownum=3"
				+ ZPreferenceUtil.getStringParam(this);
		// Request code 1 matches the handler's case 1, which shows station rows.
		searchLineAndSiteInterface.sendGetRequest(1, url,
				false);
	}

	/**
	 * Same as getsearchSite but with an empty type value and request code 2, which the handler's
	 * case 2 shows as line rows.
	 */
	private void getsearchLine(String key) {

		try {
			key = URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		SearchLineAndSiteInterface searchLineAndSiteInterface = new SearchLineAndSiteInterface(
				this, handler);
		searchLineAndSiteInterface.disableProgressDialog();
		String url = "http://203.0.113.10:90/busInterface/clientv3/busV3/searchLineAndSiteV3_1?keywords=" + key
				+ "&areacode=" + Utils.AREACODE + "&type=" + "&rownum=3"
				+ ZPreferenceUtil.getStringParam(this);
		searchLineAndSiteInterface.sendGetRequest(2, url,
				false);
	}

	/**
	 * Runs on the main thread; it receives the debounced typing signal (0) and the station (1) and
	 * line (2) replies.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Message 0 is only delivered one second after the last edit, because afterTextChanged
			// removes any pending one first.
			case 0:
				String text = search_edit.getText().toString();
				// Empty text returns to the history view, reloaded fresh from the database.
				if (("").equals(text)) {
					search_history.setVisibility(View.VISIBLE);
					search_list.setVisibility(View.GONE);
					layout1.setVisibility(View.GONE);

					SHDatabaseHelper.init(SearchActivity.this);
					history_list = SHDatabaseHelper.getInstance()
							.findSearchHistoryList();
					if (history_list != null && history_list.size() > 0) {
						Collections.reverse(history_list);
						adapter.setdata(history_list);
						adapter.setFlag(1);
						search_history.setAdapter(adapter);
						empty_layout.setVisibility(View.GONE);
					} else {
						search_history.removeFooterView(foot);
						search_history.setVisibility(View.GONE);
						empty_layout.setVisibility(View.VISIBLE);
					}
				} else {
					// Non-empty text hides history and shows the result blocks before both
					// requests are sent.
					search_history.setVisibility(View.GONE);
					empty_layout.setVisibility(View.GONE);
					layout1.setVisibility(View.VISIBLE);
					search_list.setVisibility(View.VISIBLE);
					page = 1;
					getsearchSite(text);
					getsearchLine(text);
				}

				break;
			case 1:

				// The text-length check matters because adapter also drives the history list: a
				// late station reply after the field was cleared would otherwise replace the
				// history rows.
				if (msg.obj != null && search_edit.getText().length() > 0) {
					final ArrayList<SearchHistory> mList = (ArrayList<SearchHistory>) msg.obj;

					// An empty list hides the block (below); a null list changes nothing.
					if (mList != null && mList.size() > 0) {
						empty_layout.setVisibility(View.GONE);
						adapter.setFlag(0);
						adapter.setdata(mList);
						adapter.setKey(search_edit.getText().toString());

						// Sizes the ListView to fit every row instead of scrolling inside itself.
						// measure(0, 0) uses an unspecified spec, so each row takes its natural
						// height. With three 120 px rows, a 2 px divider and a count of 3, the
						// height is 360 + 2 × 2 = 364.
						int totalHeight = 0;
						for (int i = 0; i < adapter.getCount(); i++) {
							/* listAdapter.getCount()返回数据项的数目 */
							View listItem = adapter.getView(i, null,
									search_list);
							listItem.setLayoutParams(new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
							listItem.measure(0, 0); // 计算子项View 的宽高
							totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
						}
						// The cast needs the list's layout params to be MarginLayoutParams, or it
						// throws ClassCastException.
						ViewGroup.LayoutParams params = search_list
								.getLayoutParams();
						params.height = totalHeight
								+ (search_list.getDividerHeight() * (search_list
										.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
						((MarginLayoutParams) params).setMargins(0, 0, 0, 0);
						search_list.setLayoutParams(params);
						search_list.setAdapter(adapter);
						// mList is captured per reply, so each listener reads the rows it was
						// built with; a tap saves that row to history before opening the station.
						search_list.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {

								SHDatabaseHelper.init(SearchActivity.this);
								SHDatabaseHelper.getInstance().addSearchHistory(
										mList.get(arg2));
								Intent intent = new Intent();
								intent.setClass(SearchActivity.this,
										SiteInfoActivity.class);
								intent.putExtra("flag", "search");
								intent.putExtra("siteName",
										mList.get(arg2).search_name);
								startActivity(intent);
							}
						});
						// The request asks for three rows, so fewer than three means everything is
						// shown and more is hidden; exactly three may have more.
						if (mList != null && mList.size() < 3) {
							more1.setVisibility(View.GONE);
							t1.setVisibility(View.VISIBLE);
							search_list.setVisibility(View.VISIBLE);
						} else {
							more1.setVisibility(View.VISIBLE);
							t1.setVisibility(View.VISIBLE);
							search_list.setVisibility(View.VISIBLE);
						}
					} else if (mList != null) {
						// No site matches: the block and the last search's rows go.
						more1.setVisibility(View.GONE);
						t1.setVisibility(View.GONE);
						search_list.setVisibility(View.GONE);
					}
				}
				break;

			case 2:

				// Unlike case 1, line replies are shown even if the field has since been emptied.
				if (msg.obj != null) {
					final ArrayList<SearchHistory> mList = (ArrayList<SearchHistory>) msg.obj;

					if (mList != null && mList.size() > 0) {
						empty_layout.setVisibility(View.GONE);
						adapter1.setFlag(0);
						adapter1.setdata(mList);
						adapter1.setKey(search_edit.getText().toString());

						int totalHeight = 0;
						for (int i = 0; i < adapter1.getCount(); i++) {
							/* listAdapter.getCount()返回数据项的数目 */
							View listItem = adapter1.getView(i, null,
									search_list1);
							listItem.setLayoutParams(new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
							listItem.measure(0, 0); // 计算子项View 的宽高
							totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
						}
						ViewGroup.LayoutParams params = search_list1
								.getLayoutParams();
						params.height = totalHeight
								+ (search_list1.getDividerHeight() * (search_list1
										.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
						((MarginLayoutParams) params).setMargins(0, 0, 0, 0);
						search_list1.setLayoutParams(params);
						search_list1.setAdapter(adapter1);
						// A tap stores the line in history, then opens line detail using the line
						// id parsed as a Long.
						search_list1
								.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {

										SHDatabaseHelper
												.init(SearchActivity.this);
										SHDatabaseHelper
												.getInstance()
												.addSearchHistory(
														mList.get(arg2));
										Intent intent = new Intent();
										intent.setClass(SearchActivity.this,
												LineDetailActivity.class);
										intent.putExtra("lineId", Long.valueOf(mList.get(arg2).id));
										intent.putExtra("lineName",
												mList.get(arg2).search_name);
										intent.putExtra("siteId", -1);
										intent.putExtra("siteName", "");
										startActivity(intent);
									}
								});

						// Uses the same three-row rule as the station block to decide whether
						// more2 appears.
						if (mList != null && mList.size() < 3) {
							more2.setVisibility(View.GONE);
							t2.setVisibility(View.VISIBLE);
							search_list1.setVisibility(View.VISIBLE);
						} else {
							more2.setVisibility(View.VISIBLE);
							t2.setVisibility(View.VISIBLE);
							search_list1.setVisibility(View.VISIBLE);
						}
					} else if (mList != null) {
						// No line matches: the block and the last search's rows go.
						more2.setVisibility(View.GONE);
						t2.setVisibility(View.GONE);
						search_list1.setVisibility(View.GONE);
					}
				}
				break;
			}
		}
	};

	@Override
	public void afterTextChanged(Editable arg0) {
		// Debounce: each edit cancels the pending message 0 and schedules a new one, so fast
		// typing sends one pair of requests.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 1000);
		// page is reset here and in the handler but is not read elsewhere in this class.
		if (arg0.length() > 0) {
			search_detele.setVisibility(View.VISIBLE);
			// history_list is shared with the history list's item click handler, so after clearing
			// it a tap on a stale history row is ignored until the list is reloaded.
			history_list.clear();
			page = 1;
		} else {
			search_detele.setVisibility(View.GONE);
		}
		// Unlike the HTTP requests, the place search runs on every edit, including when the text
		// becomes empty, and asks for the first page in Utils.CITY.
		mPoiSearch.searchInCity(new PoiCitySearchOption().city(Utils.CITY)
				.keyword(arg0.toString()).pageNum(0));
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Fills the shared history_list with suggestion rows of type 3, which the history click
	 * handler ignores.
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (null != res && res.getAllSuggestions() != null) {
			empty_layout.setVisibility(View.GONE);
			history_list.clear();

			for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
				SearchHistory search = new SearchHistory();
				search.type = 3;
				search.search_name = info.key;
				search.info = info.city + "-" + info.district;
				history_list.add(search);
				// Keeps at most three suggestions.
				if (history_list.size() >= 3)
					break;
			}
			if (null == adapter2) {
				adapter2 = new SearchHistoryAdapter(this);
			}
			adapter2.setdata(history_list);
			adapter2.setKey(search_edit.getText().toString());

			int totalHeight = 0;
			for (int i = 0; i < adapter2.getCount(); i++) {
				/* listAdapter.getCount()返回数据项的数目 */
				View listItem = adapter2.getView(i, null, search_list2);
				listItem.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = search_list2.getLayoutParams();
			params.height = totalHeight
					+ (search_list2.getDividerHeight() * (search_list2
							.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
			((MarginLayoutParams) params).setMargins(0, 0, 0, 0);
			search_list2.setLayoutParams(params);
			search_list2.setAdapter(adapter2);

			// The place block appears only when there are exactly three rows; with 2 rows, more3,
			// t3 and search_list2 are all hidden.
			if (history_list.size() < 3) {
				more3.setVisibility(View.GONE);
				t3.setVisibility(View.GONE);
				search_list2.setVisibility(View.GONE);
			} else {
				more3.setVisibility(View.VISIBLE);
				t3.setVisibility(View.VISIBLE);
				search_list2.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found reply leaves the previous place rows on screen.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		empty_layout.setVisibility(View.GONE);
		// Other error codes only hide empty_layout and keep the old rows.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (null != history_list1) {
					history_list1.clear();
				} else {
					history_list1 = new ArrayList<SearchHistory>();
				}

				// Rebuilds history_list1 in place, so the existing click listener sees the new
				// rows.
				List<PoiInfo> list_ = result.getAllPoi();

				for (int i = 0; i < list_.size(); i++) {
					// Places without a location are skipped, since routing needs coordinates.
					if (list_.get(i).location != null) {
						SearchHistory search = new SearchHistory();
						search.type = 3;
						search.search_name = list_.get(i).name;
						search.info = list_.get(i).address;
						search.lat = list_.get(i).location.latitude;
						search.lng = list_.get(i).location.longitude;
						history_list1.add(search);
					}
					// The size check runs after every index, so at most three located places are
					// kept even if some entries were skipped.
					if (history_list1.size() >= 3)
						break;
				}

				if (null == adapter2) {
					adapter2 = new SearchHistoryAdapter(this);
				}
				adapter2.setdata(history_list1);
				adapter2.setKey(search_edit.getText().toString());

				int totalHeight = 0;
				for (int i = 0; i < adapter2.getCount(); i++) {
					/* listAdapter.getCount()返回数据项的数目 */
					View listItem = adapter2.getView(i, null, search_list2);
					if (listItem != null) {
						listItem.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						listItem.measure(0, 0); // 计算子项View 的宽高
						totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
					}
				}
				ViewGroup.LayoutParams params = search_list2.getLayoutParams();
				params.height = totalHeight
						+ (search_list2.getDividerHeight() * (search_list2
								.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
				((MarginLayoutParams) params).setMargins(0, 0, 0, 0);
				search_list2.setLayoutParams(params);
				search_list2.setAdapter(adapter2);

				// Uses the same exactly-three rule as the suggestion block.
				if (history_list1.size() < 3) {
					more3.setVisibility(View.GONE);
					t3.setVisibility(View.GONE);
					search_list2.setVisibility(View.GONE);
				} else {
					more3.setVisibility(View.VISIBLE);
					t3.setVisibility(View.VISIBLE);
					search_list2.setVisibility(View.VISIBLE);
				}
				// Starts a route from the current location to the tapped place.
				search_list2.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The position check guards against a list rebuilt to fewer rows since it
						// was drawn.
						if (arg2 < history_list1.size()) {
							// Without a known current location the tap does nothing; the route
							// endpoints go through static Utils fields, so they are set before the
							// route screen starts.
							if (Utils.latlng != null) {
								Utils.destLat = history_list1.get(arg2).lat;
								Utils.destLng = history_list1.get(arg2).lng;
								Utils.fromLat = Utils.latlng.latitude;
								Utils.fromLng = Utils.latlng.longitude;
								Utils.from_address = "我的位置";
								Utils.to_address = history_list1.get(arg2).search_name; 
								Intent from = new Intent();
								from.setClass(SearchActivity.this, ChangeLineMainActivity.class);
								startActivity(from);
							}
						}
					}
				});
		}
	}

	/**
	 * Tracks when a list is scrolled to its end and, once scrolling stops, refreshes the history
	 * adapter after a delay.
	 */
	class OnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The last row is visible when the first visible index plus the visible count reaches
			// the total; for example 7 + 3 == 10.
			if ((firstVisibleItem + visibleItemCount == totalItemCount)
					&& totalItemCount > 0) {
				isLastRow = true;
				// lastClick is updated at most once every 2000 ms.
				if ((System.currentTimeMillis() - lastClick) > 2000) {
					lastClick = System.currentTimeMillis();
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only once per reach of the end: isLastRow is reset before the delayed task is
			// posted.
			if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				isLastRow = false;
				// postDelayed on handler runs the refresh on the main thread two seconds later.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The adapter is refreshed only while history_list holds fewer than
						// Utils.COUNT entries.
						if (history_list.size() < Utils.COUNT) {
							adapter.notifyDataSetChanged();
						}
					}
				}, 2000);
			}
		}
	}

	/**
	 * Time in milliseconds of the last end-of-list mark, written by onScroll.
	 */
	private long lastClick;
	/**
	 * Set when the last row becomes visible and cleared when the delayed refresh is scheduled.
	 */
	boolean isLastRow = false;
}
