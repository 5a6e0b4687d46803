/*
 * Shows the user's saved bus lines grouped under their stops and keeps each line's arrival
 * estimates refreshed. All work runs through one Handler keyed on message codes. onResume fetches
 * the saved list (code 5), then walks it one line at a time for line details (codes 6 and 7). It
 * then builds the grouped rows in mList and starts an arrival loop (codes 0 and 1) that polls one
 * line per message and restarts every ten seconds. Stop-detail replies (3) fill each header, and a
 * delete request (4) with its reply (2) removes rows.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import com.dalretra.plambus.base.DalretraDialog;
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
import java.util.TimerTask;

public class SaveActivity1 extends Activity implements AdapterView.OnItemClickListener{
	
	/**
	 * Empty-state view; shown when no saved entries arrive, with line and save_list hidden at the
	 * same time.
	 */
	private RelativeLayout no_date;
	private ImageView line;
	
	private ImageView save_back;
	
	private ListView save_list;
	
	/**
	 * Display rows backing the adapter: type 0 is a stop header and type 1 is a saved line listed
	 * under it.
	 */
	private ArrayList<LineSave> mList;
	/**
	 * Raw saved lines from the code-5 reply, enriched one by one in code 7 before being appended
	 * into mList.
	 */
	private ArrayList<LineSave> list;
	private SaveAdapter adapter;
	
	private ArrayList<String> site_list;
	
	/**
	 * Cursor into mList for the arrival loop; it wraps to 0 once it runs past the last row.
	 */
	private int count = 0;
	/**
	 * Cursor into list for the line-detail walk; -1 means not started, because code 6 increments
	 * it before use.
	 */
	private int count_s = -1;
	/**
	 * Stop id of the row whose arrival request is in flight; code 1 matches the reply against it.
	 */
	private long siteid = 0;
	
	/**
	 * Row index of the pending deletion, kept until the code-2 reply removes that row.
	 */
	private int position = 0;
	
	/**
	 * Set in onPause so code 0 stops polling even if an arrival reply arrives later and re-queues
	 * it.
	 */
	private boolean paused = false;
	
	private DalretraDialog progressDialog;
	/**
	 * Static, so one Timer thread is shared by every instance of this screen.
	 */
	private static Timer timer = new Timer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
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
		
		// The adapter holds mList itself, so changing mList and then calling notifyDataSetChanged
		// updates the list view.
		adapter = new SaveAdapter(this, handler);
		adapter.setdata(mList);
		save_list.setAdapter(adapter);
		progressDialog = new DalretraDialog(this, true);
		progressDialog.show();
		progressDialog.setOnShowListener(new DialogInterface.OnShowListener(){

			@Override
			public void onShow(DialogInterface dialog) {
				ImageView imageView = (ImageView)progressDialog.findViewById(R.id.loading_img);
				AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getDrawable();
				if (null != animationDrawable) {
					animationDrawable.start();
				}
			}
			
		});
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface arg0) {
				ImageView imageView = (ImageView)progressDialog.findViewById(R.id.loading_img);
				AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getDrawable();
				if (null != animationDrawable) {
					animationDrawable.stop();
				}
			}
			
		});
		// Fallback that closes the loading dialog after 30,000 ms if loading never finishes; it
		// runs on the Timer's own thread and any exception from dismiss is ignored.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					
				}
			}
		}, 30 * 1000);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 0:
				if(paused){
					break;
				}
				// Only line rows send a request; header rows and an out-of-range cursor skip
				// ahead. Example with mList [header, A, B]: count 0 skips to 1, A is requested,
				// and after B count reaches 3, then 4, wraps to 0 and waits ten seconds.
				if(count < mList.size()&& mList.get(count).type == 1){
					
					siteid = mList.get(count).siteId;
					ComingBusInterface comingBusMainInterface = new ComingBusInterface(SaveActivity1.this, handler);
					comingBusMainInterface.disableProgressDialog();
					// The reply comes back as code 1, which advances count and re-sends code 0.
					comingBusMainInterface.sendGetRequest(1, "http://203.0.113.10:90/busInterface/client/bus/getComingBus?lineId="
							+mList.get(count).lineId+ "&siteId="+mList.get(count).siteId+ZPreferenceUtil.getStringParam(SaveActivity1.this),false);
					
				
				}else{
					
					count++;
					if(count >= mList.size()){
						count = 0;
						// Clearing queued 0 messages first keeps only one pending loop tick.
						handler.removeMessages(0);
						handler.sendEmptyMessageDelayed(0, 10*1000);
					}else{
						handler.sendEmptyMessage(0);
					}
					
				}
				
				break;
			case 1://comingbus
				if(null != msg.obj){
					ComingBus comingBus = (ComingBus)msg.obj;
					ArrayList<BusCurrent> mLists = comingBus.mList;
					
					// No buses: just move on to the next row.
					if(mLists.size() == 0){
						if(count >= mList.size()){
							count = 0;
							handler.removeMessages(0);
							handler.sendEmptyMessageDelayed(0, 10*1000);
						}else{
							count++;
							handler.sendEmptyMessage(0);
						}
					}
					
					// Collects at most three entries from buses with countApart above 0; a bus one
					// stop away with isArrived "1" becomes the fixed arrival label instead of its
					// arrivedTime.
					ArrayList<String> distanceList = new ArrayList<String>();
					for(int i=0;i<mLists.size();i++){
						
						if(distanceList.size() < 3 && mLists.get(i).countApart > 0){
							if(mLists.get(i).countApart == 1 && mLists.get(i).isArrived.equals("1")){
								distanceList.add("已到站");
							}else{	
								distanceList.add(mLists.get(i).arrivedTime);
							}
						}
						
					}
					
					// only the first incoming bus is matched against the saved lines
					if(mLists.size() > 0){
						
						for(int j=0;j<mList.size();j++){
							// The row is found by the first bus's lineId together with the stop id
							// of the request.
							if(mList.get(j).lineId == mLists.get(0).lineId&&mList.get(j).siteId == siteid ){
								
								// distance1 is the first entry; distance2 joins the next ones with
								// 分 after times and a full-width semicolon, e.g. ["3","5","8"]
								// gives "3" and "5分；8分".
								if(distanceList.size() ==3){
									mList.get(j).distance1 = distanceList.get(0);
									if(distanceList.get(1).equals("已到站")&&distanceList.get(2).equals("已到站")){
										mList.get(j).distance2 = "已到站";
									}else if(distanceList.get(1).equals("已到站") && !distanceList.get(2).equals("已到站")){
										mList.get(j).distance2 ="已到站"+"；"+ distanceList.get(2)+"分";
									}else if(!distanceList.get(1).equals("已到站") && distanceList.get(2).equals("已到站")){
										mList.get(j).distance2 =distanceList.get(1)+"分"+"；"+"已到站";
									}else{
										mList.get(j).distance2 =distanceList.get(1)+"分"+"；"+ distanceList.get(2)+"分";
									}
								}else if(distanceList.size() ==2){
									mList.get(j).distance1 = distanceList.get(0);
									if(distanceList.get(1).equals("已到站")){
										mList.get(j).distance2 = "已到站";
									}else{
										mList.get(j).distance2 =distanceList.get(1)+"分";
									}
								}else if(distanceList.size() ==1){
									mList.get(j).distance1 = distanceList.get(0);
									mList.get(j).distance2 = "";
								}
								
								
								
								
								adapter.notifyDataSetChanged();
								
								// Advances the loop only after a match; the break leaves the row
								// search.
								if(count >= mList.size()){
									count = 0;
									handler.removeMessages(0);
									handler.sendEmptyMessageDelayed(0, 10*1000);
								}else{
									count++;
									handler.sendEmptyMessage(0);
								}
								
								break;
							}
						}
					}
					
					
				
				}
				// Fallback when nothing queued a code 0, such as a null reply or no matching row,
				// so polling never stalls.
				if(!handler.hasMessages(0)){
					count++;
					handler.sendEmptyMessage(0);
				}
				break;
			
			case 2://删除对象返回
				UpdatePassword updatePassword = (UpdatePassword) msg.obj;
				if(null!=updatePassword){
					// Only retCode 1 removes the row at position; any other result leaves the list
					// unchanged.
					if(updatePassword.retCode == 1){
						
						mList.remove(position);
						
						
						// Drops a header directly followed by another header, meaning its last
						// line was just deleted.
						for(int i =0;i<mList.size();i++){
							if(mList.get(i).type == 0){
								if(i+1<mList.size()){
									if(mList.get(i+1).type == 0){ 
										mList.remove(i);
									}
								}
							}
						}
						
						
						// A header left at the end has no lines under it, so it is removed too.
						if(mList.get(mList.size()-1).type == 0 ){
							mList.remove(mList.size()-1);
						}
				
						adapter.notifyDataSetChanged();
						
					}
					
				}
				break;	
			case 3:
				if(null != msg.obj){
					SiteDetail siteDetail = (SiteDetail) msg.obj;
					for(int i =0 ;i<mList.size();i++){
						// Every header whose stop name equals the reply's siteName gets the names
						// of that stop's lines.
						if(mList.get(i).type == 0 && mList.get(i).site_name.equals(siteDetail.siteName)){
							mList.get(i).lines = siteDetail.linesName;
						}
					
					}
					
					adapter.notifyDataSetChanged();
				}
				break;
			
			case 4:
				
				// arg1 carries the row index to delete.
				position = msg.arg1;
				
				// Logged in with a valid index sends the delete request, answered as code 2;
				// otherwise the login screen opens.
				if(Utils.LOGIN == 1 &&position<mList.size()){
					PasswordInterface passwordInterface = new PasswordInterface(SaveActivity1.this, handler);
					passwordInterface.disableProgressDialog();
					passwordInterface.sendGetRequest(2, "http://203.0.113.10:90/busInterface/client/bus/deleteCollection?siteId="+mList.get(position).siteId+"&userId="+PublicUtils.getStringByKey(SaveActivity1.this, "userId")+"&lineId="+mList.get(position).lineId+ZPreferenceUtil.getStringParam(SaveActivity1.this),false);
				}else{
					Intent intent = new Intent();
					intent.setClass(SaveActivity1.this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			
			case 5:
				if(null != msg.obj){
					// Resets the walk so the first code 6 starts at index 0.
					count_s = -1;
					list = (ArrayList<LineSave>) msg.obj;
					if(null != list && list.size()>0){
						no_date.setVisibility(View.GONE);
						line.setVisibility(View.VISIBLE);
						save_list.setVisibility(View.VISIBLE);
						// Non-empty list: start the line-detail walk.
						handler.sendEmptyMessage(6);
					}else{
						no_date.setVisibility(View.VISIBLE);
						line.setVisibility(View.GONE);
						save_list.setVisibility(View.GONE);
					}
				}else{
					no_date.setVisibility(View.VISIBLE);
					line.setVisibility(View.GONE);
					save_list.setVisibility(View.GONE);
				}
				break;
			
			case 6:
				
				// Increment first: from -1 the first request uses index 0.
				count_s++;
				
				if(count_s < list.size()){
					
					LineDetailInterface lineDetailInterface = new LineDetailInterface(SaveActivity1.this, handler);
					lineDetailInterface.disableProgressDialog();
					// The reply arrives as code 7, which enriches list[count_s] and sends code 6
					// again.
					lineDetailInterface.sendGetRequest(7, "http://203.0.113.10:90/busInterface/client/bus/getLineDetail?lineId="+list.get(count_s).lineId+ZPreferenceUtil.getStringParam(SaveActivity1.this),false);
					
				
				}else{
					// Walk finished: rebuild mList grouped by stop name in first-seen order, e.g.
					// [L1@A, L2@B, L3@A] becomes [A, L1, L3, B, L2].
					count_s = -1;
				
					if(site_list !=null){
						site_list.clear();
					}else{
						site_list = new ArrayList<String>(); 
					}
					
					if(list.size() == 0){
						adapter.notifyDataSetChanged();
					}
					
					for(int i = 0;i<list.size();i++){
						if(!site_list.contains(list.get(i).site_name)){
							site_list.add(list.get(i).site_name);
							
							LineSave site = new LineSave();
							site.site_name = list.get(i).site_name;
							site.siteId = list.get(i).siteId;
							site.type = 0;
							
							mList.add(site);
							adapter.notifyDataSetChanged();
							
							for(int j = 0;j<list.size();j++){
								if(site.site_name.equals(list.get(j).site_name)){
									// Lines are marked type 1 here, so the adapter and the polling
									// loop treat them as line rows.
									list.get(j).type = 1;
									mList.add(list.get(j));
									adapter.notifyDataSetChanged();
								}
							}
							
							
						}
					}
					// The rebuilt rows are ready, so the arrival loop restarts at once.
					handler.removeMessages(0);
					handler.sendEmptyMessage(0);
					
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					
					if(site_list != null && site_list.size() > 0){
						site_list.clear();
					}
					
					if(mList.size()>0){
						
						// One stop-detail request per header; replies arrive as code 3.
						for(int i =0;i<mList.size();i++){
							if(mList.get(i).type == 0){
								getSiteDetail(mList.get(i).site_name);
							}
						}
					}
				}
				
				break;
			
			case 7:
				
				if(null != msg.obj ){
					LineDetail lineDetail = (LineDetail) msg.obj;

					// Keeps only route entries whose siteType is "1"; the saved stop is looked up
					// among these.
					ArrayList<LineSite> listDate = new ArrayList<LineSite>();
					for (int n = 0; n < lineDetail.list.size(); n++) {
						if(null != lineDetail.list.get(n)&& "1".equals(lineDetail.list.get(n).siteType)){
							listDate.add(lineDetail.list.get(n));
						}
					}
					// nextStation is the alias of the following stop, or the stop's own alias when
					// it is last in the filtered route.
					for(int i = 0;i<listDate.size();i++){
						if(listDate.get(i).siteId == list.get(count_s).siteId){
							if(i+1 < listDate.size()){
								list.get(count_s).nextStation = listDate.get(i+1).siteAlias;
							}else if(i < listDate.size()){
								list.get(count_s).nextStation = listDate.get(i).siteAlias;
							}else{
								list.get(count_s).nextStation = "未知";
							}
							list.get(count_s).lat = String.valueOf(listDate.get(i).amapLatitude);
							list.get(count_s).lng = String.valueOf(listDate.get(i).amapLongitude);
							
							list.get(count_s).endStation = lineDetail.endSite;
							list.get(count_s).line_name = lineDetail.lineName;
							// site_name is replaced by the route alias, and case 6 later groups
							// rows by this value.
							list.get(count_s).site_name = listDate.get(i).siteAlias;
							
							list.get(count_s).isGps = Integer.valueOf(lineDetail.isGps);
							
							adapter.notifyDataSetChanged();
							
							// Continues the walk with the next saved line.
							handler.sendEmptyMessage(6);
							
							if(listDate != null && listDate.size() > 0){
								listDate.clear();
							}
							
							break;
						}
					}
					
				}
				// Fallback for a null reply or a stop not on the route, so the walk still reaches
				// its end.
				if(!handler.hasMessages(6)){
					handler.sendEmptyMessage(6);
				}
				break;
			
			case 8:
				if(null != msg.obj){
					
					// The sites are kept in a static field in Utils, and the map screen opens at
					// position 0.
					Utils.site_dingwi_list = (ArrayList) msg.obj;
    				
					Intent intent = new Intent();
					intent.setClass(SaveActivity1.this, DingweiMapActivity.class);
					intent.putExtra("count", Utils.site_dingwi_list.size());
					intent.putExtra("position", 0);	
					startActivity(intent);	
				}	
				
				break;
			}

		}
	};
	 
/**
 * URL-encodes the stop name as UTF-8; case 3 matches the reply back to headers by siteName.
 */
private void getSiteDetail(String site){
		
		
		String site_name = "";
		try {
			site_name = URLEncoder.encode(site,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		SiteDetailInterface siteDetailInterface = new SiteDetailInterface(SaveActivity1.this, handler);
		siteDetailInterface.disableProgressDialog();
		siteDetailInterface.sendGetRequest(3, "http://203.0.113.10:90/busInterface/client/bus/getSiteDetail?areacode="+Utils.AREACODE+"&showAllFlag=1&siteName="+site_name+ZPreferenceUtil.getStringParam(SaveActivity1.this),false);
	
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only line rows open the line-detail screen; taps on stop headers do nothing.
		if(mList.get(arg2).type == 1){
		Intent i = new Intent();
		i.setClass(this,LineDetailActivity.class);
		i.putExtra("lineId", mList.get(arg2).lineId);
		i.putExtra("lineName", mList.get(arg2).line_name);
		i.putExtra("siteId", mList.get(arg2).siteId);
		i.putExtra("siteName", mList.get(arg2).site_name);
		startActivity(i);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sets the flag as well as clearing queued ticks, because an in-flight arrival reply would
		// queue code 0 again.
		paused = true;
		handler.removeMessages(0);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SaveActivity");
	}
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SaveActivity");
		// Reloads on every resume, so saves changed on other screens show up here.
		getDataBaseSave();
		
	}
	//获取收藏
		private void getDataBaseSave() {
			// Clears both lists before the request, so the code-5 reply rebuilds the rows from
			// scratch.
			count_s = -1;
			list.clear();
			mList.clear();
			GetSaveInterface getSaveInterface = new GetSaveInterface(this, handler);
			getSaveInterface.disableProgressDialog();
			getSaveInterface.sendGetRequest(5, "http://203.0.113.10:90/busInterface/client/bus/getCollectionList?userId="+PublicUtils.getStringByKey(this, "userId")+ZPreferenceUtil.getStringParam(this), false);
		
		}
}
