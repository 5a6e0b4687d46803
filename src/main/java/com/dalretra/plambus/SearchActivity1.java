/*
 * Runs a search screen whose mode comes from the "action" extra: 1 and 2 query the bus server for
 * sites or lines, and 3 searches places in Utils.CITY through the Baidu PoiSearch. Each text
 * change fires a new query. Server replies reach the shared handler through a per-request wrapper
 * from latestOnly, while Baidu replies arrive in onGetPoiResult and onGetSuggestionResult. Every
 * path rebuilds history_list, the shared result list, and rebinds it to the list view through the
 * adapter. Tapping a row opens a line, site or route-planning screen chosen by the entry's type.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.dalretra.plambus.adapter.SearchHistoryAdapter;
import com.dalretra.plambus.bean.SearchHistory;
import com.dalretra.plambus.interfaces.SearchLineAndSiteInterface;
import com.dalretra.plambus.utils.SHDatabaseHelper;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity1 extends Activity implements TextWatcher, OnItemClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
	private EditText search_edit;
	private TextView search_back;
	private ImageView search_detele;
	private LayoutInflater mLayoutInflater;
	private ListView search_list;
	private View footer;
	private TextView more_date;
	/**
	 * Search mode from the launching intent; 0 when absent, which matches none of the branches, so
	 * no query is sent.
	 */
	private int action;
	private SuggestionSearch mSuggestionSearch = null;
	private PoiSearch mPoiSearch = null;
	private SearchHistoryAdapter adapter;
	private int page = 1;
	private String textkey;
	/**
	 * Rows currently shown; null until the first result arrives. Each result path replaces it or
	 * clears it in place, and clicks read it by position.
	 */
	private ArrayList<SearchHistory> history_list;
	
	/**
	 * Time of the last accepted bottom-reach in the scroll listener, updated at most once per 2000
	 * ms.
	 */
	private long lastClick;
	
	/**
	 * Counter bumped by each latestOnly call; only the handler created by the newest call forwards
	 * its reply.
	 */
	private int searchSeq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	  
		// Keeps the keyboard hidden when the window first opens; the timer below shows it later.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	  
		// requestWindowFeature has to precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_layout1);
		action = getIntent().getIntExtra("action", 0);
		 textkey = getIntent().getStringExtra("textkey");
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		search_back = (TextView) findViewById(R.id.search_back);
		search_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_edit.setFocusable(true);
		search_edit.setFocusableInTouchMode(true);
		search_edit.requestFocus();
		
		// Runs before the text watcher is attached, so prefilling does not fire afterTextChanged;
		// the first query is sent by the action branches at the end of onCreate instead.
		if(textkey != null && !"".equals(textkey)){
			search_edit.setText(textkey);
			
		}
		
		search_detele = (ImageView) findViewById(R.id.search_detele);
		search_detele.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing the field triggers afterTextChanged, which hides this button and sends
				// a query with an empty keyword.
				search_edit.setText("");
			}
		});
		search_detele.setVisibility(View.GONE);
		
		// show the soft keyboard once the layout has settled
		Timer timer = new Timer();  
        // The task runs on the Timer's own thread after 998 ms, once the activity's window is
        // expected to be up.
        timer.schedule(new TimerTask() {  
            public void run() {  
                InputMethodManager inputManager =  
                    (InputMethodManager)search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
                inputManager.showSoftInput(search_edit, 0);  
            }  
        },998);
        
        search_edit.addTextChangedListener(this);
		search_edit.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent event) {
				// consume the enter key
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
					return true;
	            }
				// Returning false for other actions, including IME action events where event is
				// null, leaves them to the default handling.
				return false;
			}
		});
		search_list = (ListView) findViewById(R.id.search_list);
		search_list.setOnItemClickListener(this);
		
		// The footer row is inflated here and is only removed by the scroll listener below.
		footer = mLayoutInflater.inflate(R.layout.change_history_foot3, null);
		more_date = (TextView) footer.findViewById(R.id.more_date);
		
		adapter = new SearchHistoryAdapter(this);
		
		// Mirrors afterTextChanged: the same mode switch sends the first query for a prefilled
		// keyword and sets a mode-specific hint.
		if(action == 1){
			search_edit.setHint("请输入站点名");
			if(textkey != null && !"".equals(textkey)){
				getsearchSite(textkey);
			}
		}else if(action == 2){
			search_edit.setHint("请输入线路名");
			if(textkey != null && !"".equals(textkey)){
				getsearchLine(textkey);
			}
		}else if(action == 3){
			search_edit.setHint("请输入");
			if(textkey != null && !"".equals(textkey)){
				mPoiSearch.searchInCity((new PoiCitySearchOption()).city(Utils.CITY).keyword(textkey).pageNum(0));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SearchActivity");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SearchActivity");
	}
	
	/**
	 * Created with the activity on the main thread, so its work runs on the UI thread. Site and
	 * line replies reach it through the wrappers from latestOnly, which call handleMessage
	 * directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Case 1 expects obj to be an ArrayList of SearchHistory. It replaces history_list by
			// reference and rebinds the adapter, passing the current text through setKey.
			case 1:
				if (msg.obj != null) {
					history_list = (ArrayList<SearchHistory>) msg.obj;
					adapter.setFlag(0);
					adapter.setdata(history_list);
					adapter.setKey(search_edit.getText().toString());
					search_list.setAdapter(adapter);
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Set by the scroll listener when the last row is visible, and reset once the idle-state
	 * handling has run.
	 */
	boolean isLastRow = false;
	
	private void getsearchSite(String a) {
		try {
			// Percent-encodes the keyword for the query string, so "a b" becomes "a+b". UTF-8 is
			// always supported, so the catch would keep the raw text only in theory.
			a = URLEncoder.encode(a, "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		SearchLineAndSiteInterface ssi = new SearchLineAndSiteInterface(this, latestOnly());
		// The query string is keywords, the areacode from Utils, and type=site with the preference
		// string appended straight after it.
		ssi.sendGetRequest(1, "http://203.0.113.10:90/busInterface/clientv3/busV3/searchLineAndSiteV3_1" + "?keywords=" + a + "&areacode="
				+ Utils.AREACODE + "&type=" + "site"+ ZPreferenceUtil.getStringParam(this), false);
	}

	private void getsearchLine(String a) {
		try {
			a = URLEncoder.encode(a, "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		SearchLineAndSiteInterface ssi = new SearchLineAndSiteInterface(this, latestOnly());
		// Same endpoint as getsearchSite, but type= is followed directly by the preference string.
		ssi.sendGetRequest(1, "http://203.0.113.10:90/busInterface/clientv3/busV3/searchLineAndSiteV3_1"  + "?keywords=" + a + "&areacode="
				+ Utils.AREACODE + "&type=" + ZPreferenceUtil.getStringParam(this), false);
	}

	/**
	 * Gives each request its own Handler that remembers the sequence number at creation. Typing
	 * "a" then "ab" makes seq 1 and 2; if the reply for "a" arrives after "ab" was sent, 1 !=
	 * searchSeq 2 and the reply is dropped. The counter and the check both run on the main thread,
	 * so no locking is needed.
	 */
	private Handler latestOnly() {
		final int seq = ++searchSeq;
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (seq == searchSeq) {
					handler.handleMessage(msg);
				}
			}
		};
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Any non-empty text empties the shown results before the new query; an empty field keeps
		// them but still sends a query.
		if (arg0.length() > 0) {
			search_detele.setVisibility(View.VISIBLE);
			if (history_list != null) {
				history_list.clear();
			}
		} else {
			search_detele.setVisibility(View.GONE);
		}
		// Every edit, including clearing the field, starts a new request. Responses can arrive out
		// of order; for site and line searches only the latest request's response replaces the list.
		if (action == 1) {
			getsearchSite(arg0.toString());
		} else if(action == 2){
			getsearchLine(arg0.toString());
		}else if(action == 3){
			// POI queries bypass latestOnly, so the last reply to arrive wins; pageNum(0) asks for
			// the first page.
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(Utils.CITY).keyword(arg0.toString()).pageNum(0));
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions past the data, such as a footer row, are ignored.
		if(arg2 < history_list.size()){
			SearchHistory search = history_list.get(arg2);
			if(search.type == 1){
				// init is called before getInstance on each click, then the tapped entry is saved
				// to the local history.
				SHDatabaseHelper.init(this);//添加到最近浏览记录
				SHDatabaseHelper.getInstance().addSearchHistory(search);
				Intent intent = new Intent();
				intent.setClass(this, LineDetailActivity.class);
				// Type 1 rows open LineDetailActivity with the entry id as lineId, siteId -1 and
				// an empty siteName.
				intent.putExtra("lineId", Long.valueOf(search.id));
				intent.putExtra("lineName", search.search_name);
				intent.putExtra("siteId", -1);
				intent.putExtra("siteName", "");
				startActivity(intent);
			}else if(search.type == 2){
				SHDatabaseHelper.init(this);
				SHDatabaseHelper.getInstance().addSearchHistory(search);
				Intent intent = new Intent();
				intent.setClass(this, SiteInfoActivity.class);
				intent.putExtra("flag", "search");
				intent.putExtra("siteName", search.search_name);
				startActivity(intent);
			}else if(search.type == 3){
				// Type 3 rows plan a route from the current position in Utils.latlng to the tapped
				// place, passing both ends through static Utils fields rather than intent extras.
				Utils.destLat = history_list.get(arg2).lat;
				Utils.destLng = history_list.get(arg2).lng;
				Utils.fromLat = Utils.latlng.latitude;
				Utils.fromLng = Utils.latlng.longitude;
				Utils.from_address = "我的位置";
				Utils.to_address = history_list.get(arg2).search_name;
				Intent intent = new Intent();
				intent.setClass(this, ChangeLineMainActivity.class);
				startActivity(intent);
			}
		}
	}

	class OnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// True when the last adapter row is on screen; totalItemCount > 0 rules out the empty
			// list, where 0 + 0 == 0.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				isLastRow = true;
				if (System.currentTimeMillis() - lastClick > 2000) {
					lastClick = System.currentTimeMillis();
				}
			}
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				isLastRow = false;
				// After a 2000 ms delay, the footer is dropped once history_list holds at least
				// Utils.COUNT rows; otherwise the adapter is just refreshed.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (history_list.size() >= Utils.COUNT) {
							search_list.removeFooterView(footer);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}, 2000);
			}
		}
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or RESULT_NOT_FOUND leaves the current list on screen; other errors skip
		// the NO_ERROR branch with the same effect.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if(history_list == null){
				history_list = new ArrayList<SearchHistory>();
			}else {
				history_list.clear();
			}
			List<PoiInfo> list_ = result.getAllPoi();
			// POIs without a location are skipped, since onItemClick reads lat and lng from type 3
			// rows for route planning.
			for(int i = 0;i<list_.size();i++){
				if(list_.get(i).location != null){
					SearchHistory search = new SearchHistory();
					search.type = 3;
					search.search_name = list_.get(i).name;
					search.info = list_.get(i).address;
					search.lat = list_.get(i).location.latitude;
					search.lng = list_.get(i).location.longitude;
					history_list.add(search);
				}
			}
			if(adapter == null){
				adapter = new SearchHistoryAdapter(this);
			}
			adapter.setdata(history_list);
			adapter.setKey(search_edit.getText().toString());
			search_list.setAdapter(adapter);
			return;
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// Suggestions build type 3 rows like POIs, but with the city and district as info and no
		// lat or lng set.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
			if(history_list == null){
				history_list = new ArrayList<SearchHistory>();
			}else {
				history_list.clear();
			}
			List<SuggestionInfo> list2 = res.getAllSuggestions();
			for(SuggestionInfo sInfo:list2){
				SearchHistory search = new SearchHistory();
				search.type = 3;
				search.search_name = sInfo.key;
				search.info = sInfo.city+"-"+sInfo.district;
				history_list.add(search);
			}
			if(adapter == null){
				adapter = new SearchHistoryAdapter(this);
			}
			adapter.setdata(history_list);
			adapter.setKey(search_edit.getText().toString());
			search_list.setAdapter(adapter);
	}
}
