/*
 * Lists the user's points history page by page. onCreate seeds the list with one row holding the
 * current total from the Intent, then requests page 1 with a progress dialog. Each reply on the
 * handler appends its entries, advances page, and removes the loading footer once a page returns
 * fewer than 10 entries. Stopping a scroll at the bottom shows the footer and, two seconds later,
 * fetches the next page unless the list has reached Utils.COUNT rows or a request is already
 * running, which loading tracks.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.JifenInfoAdapter;
import com.dalretra.plambus.bean.Jifen_info;
import com.dalretra.plambus.interfaces.SearchUserPointLogListInterface;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 积分详细明细界面
 * */
public class JifenInfomation extends Activity {
	
	//返回按钮
	private ImageView jifen_info_back;
	//listview
	private ListView jifen_info_list;
	
	private JifenInfoAdapter adapter;
	//集合数据
	private ArrayList<Jifen_info> list;
	
	//显示当前积分
	private String jifen_count = "";
	
	/**
	 * Next page number to request; starts at 1 and grows by one for each reply carrying a non-null
	 * result.
	 */
	private int page = 1;
	
	/**
	 * True while a scroll-triggered request is pending; cleared on every what-0 reply.
	 */
	private boolean loading = false;
	
	private View footer;
	
	/**
	 * Time the bottom of the list was last reached, refreshed at most once every two seconds.
	 */
	private long lastClick;
	
	private LayoutInflater mLayoutInflater;
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				// Cleared before the data check so a reply without data still allows another load.
				loading = false;
				if(msg.obj != null){
					Utils.proDialog(JifenInfomation.this, false);
					ArrayList<Jifen_info> mList = (ArrayList<Jifen_info>) msg.obj;
					// Fewer than 10 entries, the page size requested, marks the last page; e.g. 7
					// entries removes the footer so no more loads are shown.
					if(mList.size() < 10){
						jifen_info_list.removeFooterView(footer);
					}
					page += 1;
					
					if(mList != null && mList.size() > 0){
						// New entries go after the seeded total row and earlier pages.
						list.addAll(list.size(), mList);
						adapter.notifyDataSetChanged(); 
					}
					
				}
				break;
			}
		}
	};
	
	
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jifen_infomation);
		
		mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		jifen_count = getIntent().getStringExtra("jifen_count");
		
		jifen_info_back = (ImageView) findViewById(R.id.jifen_info_back);
		jifen_info_list = (ListView) findViewById(R.id.jifen_info_list);
		
		jifen_info_back.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The footer stays hidden until the user stops at the bottom of the list.
		footer = mLayoutInflater.inflate(R.layout.progress_foot_layout, null);
		footer.setVisibility(View.GONE);
		jifen_info_list.addFooterView(footer);
		jifen_info_list.setOnScrollListener(new OnScrollListener());
		
		list = new ArrayList<Jifen_info>();
		// The first row is a synthetic total built from the Intent, not a log entry.
		Jifen_info info = new Jifen_info();
		info.setRuleName("当前总积分");
		info.setPoint(jifen_count+""); 
		list.add(info);
		adapter = new JifenInfoAdapter(this);
		adapter.setdata(list);
		jifen_info_list.setAdapter(adapter);
		
		//获取网络数据
		getsearchUserPointLogList1();
		
		// This dialog is closed by the handler when the first reply with data arrives.
		Utils.proDialog(JifenInfomation.this, true);
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(JifenInfomation.this);
		MobclickAgent.onPageEnd("JifenInfomation");
	}


	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(JifenInfomation.this);
		MobclickAgent.onPageStart("JifenInfomation");
	}
	
	
	/**
	 * 获取积分流水信息
	 * */
	private void getsearchUserPointLogList(){
		// Used for scroll loads, so the interface's own dialog is disabled and only the footer
		// shows progress.
		SearchUserPointLogListInterface searchUserPointLogListInterface = new SearchUserPointLogListInterface(JifenInfomation.this, handler);
		searchUserPointLogListInterface.disableProgressDialog();
		String urlString = "http://203.0.113.10:90/busInterface/client/bus/searchUserPointLogList?pageNumber="+page+"&pageCount=10" + ZPreferenceUtil.getStringParam(JifenInfomation.this);
		searchUserPointLogListInterface.sendGetRequest(0, urlString, false);
	}
	
	/**
	 * Used for the first load; unlike the scroll variant it does not call disableProgressDialog.
	 */
	private void getsearchUserPointLogList1(){
		SearchUserPointLogListInterface searchUserPointLogListInterface = new SearchUserPointLogListInterface(JifenInfomation.this, handler);
		String urlString = "http://203.0.113.10:90/busInterface/client/bus/searchUserPointLogList?pageNumber="+page+"&pageCount=10" + ZPreferenceUtil.getStringParam(JifenInfomation.this);
		searchUserPointLogListInterface.sendGetRequest(0, urlString, false);
	}
	
	/**
	 * ListView滑到底部，自动加载
	 * */
	boolean isLastRow = false;  
    class OnScrollListener implements AbsListView.OnScrollListener {  
  
		public void onScroll(AbsListView view, int firstVisibleItem,  
                int visibleItemCount, int totalItemCount) {  
            // The last row is visible when first plus visible equals total; e.g. 3 + 8 = 11 with
            // 11 items.
            if (firstVisibleItem + visibleItemCount == totalItemCount  
                    && totalItemCount > 0) {  
                isLastRow = true;  
                if (System.currentTimeMillis() - lastClick > 2000) {  
                    lastClick = System.currentTimeMillis();  
                }  
            }  
        }  
  
        public void onScrollStateChanged(AbsListView view, int scrollState) {  
            // Loads only after the scroll comes to rest at the bottom, and resetting isLastRow
            // makes one stop trigger one load.
            if (isLastRow && scrollState == SCROLL_STATE_IDLE) {  
                isLastRow = false;  
                footer.setVisibility(View.VISIBLE);  
               
                //延时两秒，保证动画呈现完毕。
                handler.postDelayed(new Runnable() {  
                    public void run() {  
                    	
                    	// At Utils.COUNT rows or more the footer is removed and no further page is
                    	// requested.
                    	if(list.size() >= Utils.COUNT){
                    		jifen_info_list.removeFooterView(footer);
                    	}else if(!loading){
                    		loading = true;
                    		getsearchUserPointLogList();
                            adapter.notifyDataSetChanged();
                    	}
                    	
                    }  
                }, 2000);  
            }  
        }  
    }
	
}
