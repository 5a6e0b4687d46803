/*
 * Lets the user pick a place and hands it back to the calling screen as the activity result. The
 * caller's intent action ("from", "to", "setting_home" or "setting_office") decides the result
 * code and whether coordinates go into static fields on Utils or into extras. There are four
 * sources for the place: the current location, a saved history entry, a keyword POI search in
 * Utils.CITY that pages in more results as the list is scrolled, and a map screen started for a
 * result. A place picked from the search list or from the map is also saved to the address history
 * database.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrera.baishan.R;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dalretra.plambus.adapter.AddressBaiduAdapter;
import com.dalretra.plambus.adapter.AddressHistoryAdapter;
import com.dalretra.plambus.bean.AddressHistory;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.SHDatabaseHelper;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.view.CustomDialog;
import com.dalretra.plambus.view.DrawableCenterTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the back and map buttons, the text watcher that starts
 * searches, the item listener for the history list and the POI result listener. Search state lives
 * in load_Index, baidu_list and mPoiSearch, which are declared lower down.
 */
public class SelectStationActivity extends Activity implements View.OnClickListener,TextWatcher,AdapterView.OnItemClickListener, OnGetPoiSearchResultListener {

	private static String TAG = "SelectStationActivity";
	private ImageView select_back,loading_img;
	private ListView address_history,search_listview;
	private View foot,footer;
	private EditText select_search;
	
	private DrawableCenterTextView map_choose_address;
	
	private AddressHistoryAdapter addressHistoryAdapter;
	private AddressBaiduAdapter addressBaiduAdapter;
	
	/**
	 * History rows as shown, in the reverse of the order the database helper returns them; a row
	 * position indexes straight into this list.
	 */
	private ArrayList<AddressHistory> address_list;
	/**
	 * Search results collected across pages, holding only POIs that have a location; the search
	 * list's adapter is bound to this same list object.
	 */
	private ArrayList<PoiInfo> baidu_list;
	
	/**
	 * Its listener writes city, mLat and mLng, but the only geocode request in this class is the
	 * reverse lookup fired from inside that listener.
	 */
	private GeoCoder mGeoCoder = null;
	private String city;
	private double mLat = 0.0;
	private double mLng = 0.0;
	/**
	 * Holds the caller's intent action; every selection path branches on it, and any other value
	 * finishes the activity without setting a result.
	 */
	private String action = "";
	
	private LayoutInflater mLayoutInflater;
	/**
	 * Written only by the scroll listener, when the list reaches its last row and more than 2000
	 * ms have passed since the previous write.
	 */
	private long lastClick;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard starts hidden; the timer below shows it after a delay of 998 ms.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.select_station);
		action = getIntent().getAction();
		
		// The listener is registered at once because the first onTextChanged destroys this
		// instance and creates a fresh one.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		
		mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		map_choose_address = (DrawableCenterTextView) findViewById(R.id.map_choose_address);
		map_choose_address.setOnClickListener(this);
		
		select_back = (ImageView)findViewById(R.id.select_back);
		select_back.setOnClickListener(this);
		
		select_search = (EditText)findViewById(R.id.select_search);
		select_search.setFocusable(true);
		select_search.setFocusableInTouchMode(true);
		select_search.requestFocus();
		
		Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager)
						select_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.showSoftInput(select_search,0);
			}
		}
		, 998);
		
		select_search.addTextChangedListener(this);
		// Enter key events return true, so they are consumed and start nothing; searching is
		// driven only by text changes.
		select_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {//回车键已处理，不再交给系统
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
		
		select_mystation = (DrawableCenterTextView)findViewById(R.id.select_mystation);
		
		select_mystation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The current location comes from Utils.latlng. For "from" and "to" it is copied
				// into static fields on Utils with codes 20 and 21; the setting actions send it as
				// "lat"/"lng" extras with codes 102 and 103.
				Intent data = new Intent();
				data.setAction("我的位置");
				if ("from".equals(action)) {
					Utils.fromLat = Utils.latlng.latitude;
					Utils.fromLng = Utils.latlng.longitude;
					setResult(20, data);
				}else if ("to".equals(action)) {
					Utils.destLat = Utils.latlng.latitude;
					Utils.destLng = Utils.latlng.longitude;
					setResult(21, data);
				}else if ("setting_home".equals(action)) {
					data.setAction(Utils.ADDRESS);
					data.putExtra("lat", Utils.latlng.latitude);
					data.putExtra("lng", Utils.latlng.longitude);
					setResult(102, data);
				}else if ("setting_office".equals(action)) {
					data.setAction(Utils.ADDRESS);
					data.putExtra("lat", Utils.latlng.latitude);
					data.putExtra("lng", Utils.latlng.longitude);
					setResult(103, data);
				}
				SelectStationActivity.this.finish();
				
			}
		});
		
		search_listview = (ListView)findViewById(R.id.search_listview);
		search_listview.setVisibility(View.GONE);
		
		// The footer holds an animated loading image. It stays attached to the list, and
		// onGetPoiResult shows or hides it depending on the size of each page.
		footer = mLayoutInflater.inflate(R.layout.progress_foot_layout, null);
		loading_img = (ImageView) footer.findViewById(R.id.loading_img);

		AnimationDrawable animationDrawable = (AnimationDrawable) loading_img.getDrawable();
		if (animationDrawable != null)
			animationDrawable.start();
		
		search_listview.addFooterView(footer);
		
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				LogUtil.e(TAG, "---qzm---"+" action:"+action);
				// When the footer row is tapped, arg2 equals baidu_list.size(), so this check
				// makes that tap do nothing.
				if (baidu_list == null || arg2 >= baidu_list.size()) {
					return;
				}
				PoiInfo info = baidu_list.get(arg2);
				AddressHistory address = new AddressHistory();
				address.address = info.name;
				address.addressLat = info.location.latitude;
				address.addressLng = info.location.longitude;
				// The chosen POI is saved to history before the result is set. Here "from" and
				// "to" use codes 200 and 201 and carry the coordinates as extras instead of
				// writing them into Utils.
				SHDatabaseHelper.init(SelectStationActivity.this);
				SHDatabaseHelper.getInstance().addAddressHistory(address);
				
				Intent data = new Intent();
				data.setAction(info.name);
				if ("from".equals(action)) {
					data.putExtra("fromLat", info.location.latitude);
					data.putExtra("fromLng", info.location.longitude);
					setResult(200, data);
				}else if ("to".equals(action)) {
					data.putExtra("destLat", info.location.latitude);
					data.putExtra("destLng", info.location.longitude);
					setResult(201, data);
				}else if ("setting_home".equals(action)) {
					data.putExtra("lat", info.location.latitude);
					data.putExtra("lng", info.location.longitude);
					setResult(102, data);
				}else if ("setting_office".equals(action)) {
					data.putExtra("lat", info.location.latitude);
					data.putExtra("lng", info.location.longitude);
					setResult(103, data);
				}
				SelectStationActivity.this.finish();
			}
		});
		
		address_history = (ListView)findViewById(R.id.address_history);
		// The history footer opens the confirm-to-clear dialog. It is removed when the history is
		// empty, so it never shows under an empty list.
		foot = mLayoutInflater.inflate(R.layout.change_history_foot, null);
		address_history.addFooterView(foot);
		
		foot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog();
			}

		});
		
		addressHistoryAdapter = new AddressHistoryAdapter(this);
		
		SHDatabaseHelper.init(this);
		
		address_list = SHDatabaseHelper.getInstance().findAddressHistoryList();
		if (address_list != null && address_list.size() > 0) {
			Collections.reverse(address_list);
		
			addressHistoryAdapter.setdata(address_list);
		
			address_history.setAdapter(addressHistoryAdapter);
		}else {
			address_history.removeFooterView(foot);
		}
		
		
		address_history.setOnItemClickListener(this);
		
		
		initGeoCoder();
		
	}
	
	/**
	 * Registers the result listener only; nothing here sends a request.
	 */
	private void initGeoCoder() {
		mGeoCoder = GeoCoder.newInstance(); // 初始化搜索模块，注册事件监听
	    UserOnGetGeoCoderResultListener getGeoCoderResultListener = new UserOnGetGeoCoderResultListener();
	    mGeoCoder.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
	}

	@Override
    protected void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SelectStationActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SelectStationActivity");
    }
    
    
    @Override
    protected void onDestroy() {
    	// Releases the current search instance. onTextChanged may have replaced it several times,
    	// but each replaced one was destroyed there.
    	mPoiSearch.destroy();
    	super.onDestroy();
    }

	@Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Clearing the text hides the result list but keeps baidu_list and load_Index; the next
		// non-empty edit resets them.
		if ("".equals(arg0.toString())) {
			search_listview.setVisibility(View.GONE);
		}else {
			search_listview.setVisibility(View.VISIBLE);
			// Every edit restarts paging from page 0 for the current text, on a new search object:
			// the released one no longer answers, so no page of an earlier keyword comes in.
			load_Index = 0;
			mPoiSearch.destroy();
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(this);
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(Utils.CITY).keyword(select_search.getText().toString()).pageNum(load_Index));
		}
	}

	private DrawableCenterTextView select_mystation;
	
	@Override
	public void onClick(View arg0) {
		
		// The history footer and the my-location view have their own listeners, so only these two
		// ids reach this method.
		switch (arg0.getId()) {
		case R.id.select_back:
			SelectStationActivity.this.finish();
			break;
			
		case R.id.map_choose_address:
			Intent intent = new Intent();
			intent.setClass(SelectStationActivity.this, MapActivity1.class);
			intent.putExtra("action", this.action);
			// Request code 300 is paired with result code 305 in onActivityResult; any other
			// combination is ignored.
			startActivityForResult(intent, 300);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, such as when the map screen is closed without a choice, leaves this
		// screen open and skips the super call.
		if(null!=data){
			if(requestCode==300&&resultCode==305){
				Intent intent = new Intent();
				intent.setAction(data.getAction());
				AddressHistory address = new AddressHistory();
				address.address = data.getAction();
				// A missing extra falls back to 0.0, and that value is then saved to history and
				// returned.
				address.addressLat = data.getDoubleExtra("lat", 0.0);
				address.addressLng = data.getDoubleExtra("lng", 0.0);
				SHDatabaseHelper.init(SelectStationActivity.this);
				SHDatabaseHelper.getInstance().addAddressHistory(address);
				if ("from".equals(action)) {
					Utils.fromLat = data.getDoubleExtra("lat", 0.0);
					Utils.fromLng = data.getDoubleExtra("lng", 0.0);
					setResult(20, intent);
				}else if ("to".equals(action)) {
					Utils.destLat = data.getDoubleExtra("lat", 0.0);
					Utils.destLng = data.getDoubleExtra("lng", 0.0);
					setResult(21, intent);
				}else if ("setting_home".equals(action)) {
					// For the setting actions, the map's own intent, with the place name as its
					// action, is passed straight back to the caller with code 102 or 103.
					data.putExtra("lat", data.getDoubleExtra("lat", 0.0));
					data.putExtra("lng", data.getDoubleExtra("lng", 0.0));
					setResult(102, data);
				}else if ("setting_office".equals(action)) {
					data.putExtra("lat", data.getDoubleExtra("lat", 0.0));
					data.putExtra("lng", data.getDoubleExtra("lng", 0.0));
					setResult(103, data);
				}
				SelectStationActivity.this.finish();
            }
			super.onActivityResult(requestCode, resultCode, data);
	    }
	}

	/**
	 * Handles taps on the history list. It uses the same result codes as the my-location path, and
	 * for "from"/"to" it writes the coordinates into Utils. Nothing is saved again, because the
	 * place is already in history.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent data = new Intent();
		data.setAction(address_list.get(arg2).address);
		if ("from".equals(action)) {
			Utils.fromLat = Double.valueOf(address_list.get(arg2).addressLat);
			Utils.fromLng = Double.valueOf(address_list.get(arg2).addressLng);
			setResult(20, data);
		}else if ("to".equals(action)) {
			Utils.destLat =  Double.valueOf(address_list.get(arg2).addressLat);
			Utils.destLng = Double.valueOf(address_list.get(arg2).addressLng);
			setResult(21, data);
		}else if ("setting_home".equals(action)) {
			data.putExtra("lat", Double.valueOf(address_list.get(arg2).addressLat));
			data.putExtra("lng", Double.valueOf(address_list.get(arg2).addressLng));
			setResult(102, data);
		}else if ("setting_office".equals(action)) {
			data.putExtra("lat", Double.valueOf(address_list.get(arg2).addressLat));
			data.putExtra("lng", Double.valueOf(address_list.get(arg2).addressLng));
			setResult(103, data);
		}
		SelectStationActivity.this.finish();
	}
	
	/**
	 * Builds a centered confirm dialog that is 200 px narrower than the screen. Confirming deletes
	 * every address history row and empties the list; cancelling only dismisses it.
	 */
	protected void dialog() {
		
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		
		CustomDialog dialog = new CustomDialog(this, R.layout.dialog_tixing,
				R.style.Theme_dialog);
		
		TextView wheel_layout = (TextView) dialog
				.findViewById(R.id.wheel_layout);
		wheel_layout.setText("确认清空该历史记录");
		
		android.view.View.OnClickListener onClicks;

		TextView date_sure = (TextView) dialog.findViewById(R.id.date_sure);
		TextView date_cencel = (TextView) dialog.findViewById(R.id.date_cencel);

		onClicks = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.date_sure:
					SHDatabaseHelper.init(SelectStationActivity.this);
					// Passing null for both the where clause and its arguments deletes every row
					// of the table.
					SHDatabaseHelper.getInstance().delete("address_history", null, null);
					// The footer is removed here, together with emptying the list, so that no
					// clear button is left under an empty history.
					if (address_list != null && address_list.size() > 0) {
						address_history.removeFooterView(foot);
						address_list.clear();
						addressHistoryAdapter.notifyDataSetChanged();
					}
					dialog.dismiss();
					break;
				case R.id.date_cencel:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}

		};
		date_sure.setOnClickListener(onClicks);
		date_cencel.setOnClickListener(onClicks);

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

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y = 10;
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (d.getWidth() - 200); // 宽度
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		dialog.show();
		
	}
	
	/**
	 * The page number of the next search request. It is reset to 0 on every edit and incremented
	 * after each page that is not empty.
	 */
	private int load_Index = 0;
	/**
	 * Set by onScroll when the last row is visible, and consumed by onScrollStateChanged once
	 * scrolling stops.
	 */
	boolean isLastRow = false;
	private PoiSearch mPoiSearch = null;
    
	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or RESULT_NOT_FOUND shows a toast. Any error other than NO_ERROR falls
		// through both checks and changes nothing.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(SelectStationActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> list_ = result.getAllPoi();
			
			if (list_ != null && list_.size() > 0) {
				// Fewer than 10 POIs is taken as the last page, so the loading footer is hidden; a
				// full page keeps it visible.
				if(list_.size() < 10){
					footer.setVisibility(View.GONE);
				}else{
					footer.setVisibility(View.VISIBLE);
				}
				List<PoiInfo> list = new ArrayList<PoiInfo>();
				for(int i = 0 ; i <list_.size();i++){
					if(list_.get(i).location!=null){
						list.add(list_.get(i));
					}
				}
				// Page 0 replaces the list and later pages append to it. For example, typing a
				// keyword gives 10 POIs on page 0 (load_Index becomes 1, page 1 is requested),
				// then 10 more (load_Index becomes 2). Scrolling to the bottom then requests page
				// 2.
				if (baidu_list == null) {
					baidu_list = new ArrayList<PoiInfo>();
					baidu_list.addAll(list);
				} else if (load_Index == 0) {
					baidu_list.clear();
					baidu_list.addAll(list);
				} else {
					baidu_list.addAll(list);
				}
					// The adapter and scroll listener are created only once. Since the adapter
					// holds baidu_list itself, later pages only need the notify call below.
					if (addressBaiduAdapter == null) {
						addressBaiduAdapter = new AddressBaiduAdapter(this);
						addressBaiduAdapter.setdata(baidu_list);
						search_listview.setAdapter(addressBaiduAdapter);
						search_listview.setOnScrollListener(new OnScrollListener());
					}
					// After the first page arrives, the second page is requested right away
					// without any scrolling, so two pages load for each edit.
					if(load_Index == 0){
						load_Index++;
						mPoiSearch.searchInCity((new PoiCitySearchOption()).city(Utils.CITY)
							.keyword(select_search.getText().toString()).pageNum(load_Index));
					}else{
						load_Index++;
					}
			}
			// This runs even when the page came back empty, so the adapter may not have been
			// created yet by an earlier non-empty page.
			if (addressBaiduAdapter != null) {
				addressBaiduAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		
	}
	
	/**
	 * Loads the next page when the user stops scrolling at the bottom of the search results.
	 */
	class OnScrollListener implements AbsListView.OnScrollListener {
		/**
		 * Sets isLastRow when the last adapter row, which includes the footer, is on screen and
		 * the list is not empty.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
			//判断是否滚到最后一行
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            	isLastRow = true;
            	if(System.currentTimeMillis() - lastClick > 2000){
            		lastClick = System.currentTimeMillis();
            	}
            }
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Requesting page load_Index fetches the page after the last one received, because
			// onGetPoiResult has already incremented it. The flag is cleared first, so one stop at
			// the bottom sends one request.
			if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
				isLastRow = false;
				footer.setVisibility(View.VISIBLE);
				mPoiSearch.searchInCity((new PoiCitySearchOption()).city(Utils.CITY)
					.keyword(select_search.getText().toString()).pageNum(load_Index));
			}
			
		}
	};
    
    //地理编码与反地理编码结果回调
 	class UserOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
 		/**
 		 * Feeds the forward-geocoded point straight into a reverse geocode; a null location ends
 		 * the chain.
 		 */
 		@Override
 		public void onGetGeoCodeResult(GeoCodeResult result) {
 			LogUtil.e(TAG, "onGetGeoCodeResult");
 			 // 获取经纬度
 			LatLng ptCenter = result.getLocation();
 			if(null != ptCenter) {
 				// 反Geo搜索 	        
 				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
 		        	.location(ptCenter));
 	        }
 		}

 		/**
 		 * On success it stores the city and the result's coordinates in this activity's fields.
 		 * Any other outcome shows a short toast, and exceptions thrown while reading the result
 		 * are caught and only logged.
 		 */
 		@Override
 		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			try {
				LogUtil.e(TAG, "qzm  百度反搜索 onGetReverseGeoCodeResult");
				// 返回地址信息
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					// getPoiList() is called below, but its return value is not used.
					ReverseGeoCodeResult.AddressComponent ac = result.getAddressDetail();
					city = ac.city;
					result.getPoiList();
					LatLng latlng = result.getLocation();
					mLat = latlng.latitude;
					mLng = latlng.longitude;
				} else {
					ToastUtil.ToastShort(SelectStationActivity.this, "抱歉，未能找到结果");
				}
			} catch (Exception e) {
				LogUtil.e(TAG, e.toString());
			}
 		}
 	}

}
