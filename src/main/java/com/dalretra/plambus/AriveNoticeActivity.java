/*
 * Runs a bus arrival-reminder screen. It loads a line's stop list and a fitted route model over
 * HTTP, and both replies arrive in the shared Handler. The user picks a drop-off stop, and Handler
 * message 2 then starts ArriveService with that stop, or stops the service when siteId is 0. The
 * service reports back through broadcasts, which fill in the stops-left, minutes and distance
 * readouts or blank them. The line id, line name, stop id and stop name are saved under
 * PublicUtils keys, so a launch with action "main", "main1" or "distance" can restore the
 * reminder.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.mapapi.model.LatLng;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.dalretra.plambus.adapter.DialogSiteAdapter;
import com.dalretra.plambus.bean.LineDetail;
import com.dalretra.plambus.bean.LineDetail1;
import com.dalretra.plambus.bean.LineMode;
import com.dalretra.plambus.bean.LineSite;
import com.dalretra.plambus.interfaces.GetBusLineModeInterface;
import com.dalretra.plambus.interfaces.LineDetailFanxiangInterface;
import com.dalretra.plambus.interfaces.LineDetailInterface;
import com.dalretra.plambus.service.ArriveService;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.view.CustomDialog;
import com.dalretra.plambus.view.MyRelativeLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

/***
 * 
 * 到站提醒页面
 * 
 */
public class AriveNoticeActivity extends Activity {
	private ImageView arrive_notice_back;
    private ImageView lun1,lun2;
    /**
     * Stays -1 when the intent carries no "lineId". It is sent as the lineId query value in every
     * line request.
     */
    private long lineId=-1;
    private TextView arrive_notice_line_name;
    private MediaPlayer mMediaPlayer;
    private TextView km;
    private ImageView arrive_notice_stop;
    private MyRelativeLayout myRelativeLayout;
    private RelativeLayout bottom;
    private ArrayList<LineSite> listDate;
    private ArrayList<LineSite> listDate_all;
    private LineDetail lineDetail;
    private DialogSiteAdapter adapter;
    private CustomDialog dialog;
    private TextView site_dialog;
	/**
	 * A value of 0 means no drop-off stop is chosen. Handler message 2 sends "start" to
	 * ArriveService when this is non-zero and "stop" when it is 0.
	 */
	private long siteId=0;
	private MyBroadcastReceiver myBroadcastReceiver;
	private ListView dialog_site_list;
	private TextView line_name;
	private TextView site_from;
	private int distance=0;
	private LinearLayout top1,middle_layout;
	private String lineName="";
	/**
	 * Launch mode read from the intent. onCreate branches on "line", "main", "main1" and
	 * "distance"; a null or other value leaves lineId at -1 and siteId at 0.
	 */
	private String action="";
	private LocationManager lm;
	private TextView time1;
	private TextView time_text;
	private TextView number1,zhan;
	private TextView distance1;
	/**
	 * Treated as metres per second when the receiver turns the broadcast distance in metres into
	 * minutes.
	 */
	private final int speed=5;
	private ArrayList<LineMode> modleList;
	/**
	 * Stop id of the siteType "1" stop closest to Utils.latlng, set in handler case 0. The site
	 * picker uses it as the limit before which stops cannot be chosen.
	 */
	private long zuijin_siteId=0;
	/**
	 * Index of the nearest stop in lineDetail.list, the unfiltered list, not in listDate.
	 */
	private int zuijin_id=-1;
	/**
	 * Set from lineDetail.isGps ("1" means true) and passed to ArriveService with each "start"
	 * intent.
	 */
	private boolean isGps=true;
	/**
	 * Held so that onDestroy can re-enable the keyguard that wakeAndUnlockScreen disabled.
	 */
	private KeyguardLock kl;
	/**
	 * Acts only while the keyguard restricts input. It disables the keyguard through kl, then
	 * acquires and at once releases a wake lock with ACQUIRE_CAUSES_WAKEUP, which turns the screen
	 * on without holding it on.
	 */
	private void wakeAndUnlockScreen() {
		KeyguardManager mKeyguardManager=(KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		 boolean flag=mKeyguardManager.inKeyguardRestrictedInputMode(); //判断屏幕是否锁屏
		 if(flag){
		  KeyguardManager km= (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE); //得到键盘锁管理器对象
		  kl = km.newKeyguardLock("unLock");
		  kl.disableKeyguard(); //解锁
		      
		  //获取电源管理器对象（因为只有拿到这个对象才能设置系统的电源）
		  PowerManager pm= (PowerManager)getSystemService(Context.POWER_SERVICE);
		 //获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是调试用的Tag
		 WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
		 //点亮屏幕
		  mWakelock.acquire();
		  //释放
		  mWakelock.release();
		 }
	}
	 @Override
	 protected void onPause() {
			super.onPause();
			
	 }
				@Override
	   protected void onResume() {
		 super.onResume();
			
		}
		
		
				/**
				 * Every callback is empty. Synthesis therefore runs without reacting to progress,
				 * completion or errors.
				 */
				private SynthesizerListener mSynListener = new SynthesizerListener() {
					//会话结束回调接口，没有错误时，error为null
				public void onCompleted(SpeechError error) {}
				//缓冲进度回调
				//percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
				public void onBufferProgress(int percent, int beginPos, int endPos, String info) {}
				//开始播放
				public void onSpeakBegin() {}
				//暂停播放
				public void onSpeakPaused() {}
				//播放进度回调
				//percent为播放进度0~100,beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置.
				public void onSpeakProgress(int percent, int beginPos, int endPos) {}
				//恢复播放回调接口
				public void onSpeakResumed() {}
				//会话事件回调接口
				public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {}

				};
		/**
		 * Builds a new synthesizer on each call, sets the voice, speed 50, volume 80 and the cloud
		 * engine, then speaks a sentence saying the named stop is next and to get ready to leave.
		 * dialog1 and showDialog call it with the saved stop name.
		 */
		private void speech(Context context, String sitename){
			//1.创建SpeechSynthesizer对象
			SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context,null);
			//2.合成参数设置
			mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");/*设置发音人*/ 
			mTts.setParameter(SpeechConstant.SPEED, "50");/*设置语速*/ 
			mTts.setParameter(SpeechConstant.VOLUME, "80");/*设置音量，范围0~100*/ 
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD); //设置云端 
			//3.开始合成 
			mTts.startSpeaking("前方即将到站"+sitename+",请准备下车", mSynListener);
		
		}
  	/**
  	 * The views are looked up before getLineDetail and getBodelList run, because the handler cases
  	 * those replies reach write to these views.
  	 */
  	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arive_notice);
		action=getIntent().getStringExtra("action");
		// Here the caller picks the line; siteId stays 0, so no stop is preselected.
		if("line".equals(action)){
		lineId=getIntent().getLongExtra("lineId",-1);
		lineName=getIntent().getStringExtra("lineName");				
		}else if("main".equals(action)){
			lineId=PublicUtils.getLongByKey(this, "arrive_line_id");
			siteId=PublicUtils.getLongByKey(this, "arrive_site_id");
			lineName=PublicUtils.getStringByKey(this, "arrive_line_name");;
		}else if("main1".equals(action)){
			lineId=PublicUtils.getLongByKey(this, "arrive_line_id");
			siteId=PublicUtils.getLongByKey(this, "arrive_site_id");
			lineName=PublicUtils.getStringByKey(this, "arrive_line_name");
			dialog(getIntent().getLongExtra("lineId",-1),getIntent().getStringExtra("lineName"));
		}else if("distance".equals(action)){
			lineId=PublicUtils.getLongByKey(this, "arrive_line_id");
			siteId=PublicUtils.getLongByKey(this, "arrive_site_id");
			lineName=PublicUtils.getStringByKey(this, "arrive_line_name");
			wakeAndUnlockScreen();
			playLocalFile(this, R.raw.tixing, false);

		}
		lun1=(ImageView) findViewById(R.id.lun1);
     	lun2=(ImageView) findViewById(R.id.lun2);
     	AnimationDrawable animationDrawable;
				
				
			// Starts the frame animation on both wheel images when their drawable is an
			// AnimationDrawable.
			animationDrawable = (AnimationDrawable) lun1.getDrawable();
     		if (animationDrawable != null) {
      	 animationDrawable.start();
			     }
			animationDrawable = (AnimationDrawable) lun2.getDrawable();
     		if (animationDrawable != null) {
      	 animationDrawable.start();
			     }
		arrive_notice_back=(ImageView) findViewById(R.id.arrive_notice_back);
		arrive_notice_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Returns result code 1 with an empty intent. The exit animation is set right
				// after finish so it applies to this transition.
				AriveNoticeActivity.this.setResult(1,new Intent());
				AriveNoticeActivity.this.finish();
				AriveNoticeActivity.this.overridePendingTransition(R.anim.dialog_exit_anim1, R.anim.dialog_exit_anim);
			}
		});
		arrive_notice_line_name=(TextView) findViewById(R.id.arrive_notice_line_name);
		arrive_notice_line_name.setText(lineName);
		myRelativeLayout=(MyRelativeLayout) findViewById(R.id.myRelativeLayout);
		bottom=(RelativeLayout) findViewById(R.id.bottom);
		top1=(LinearLayout) findViewById(R.id.top1);
		middle_layout=(LinearLayout) findViewById(R.id.middle_layout);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutParams lp1=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams lp2=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		 // Margins follow the bracket of Utils.W: up to 480, 481 to 720, or above 720. For
		 // example, W = 720 gives top margins of 80, 25 and 170.
		 if (Utils.W <= 480){
		   lp.setMargins(5,10,5,0);
		   lp1.setMargins(0, 5, 0, 0);
		   lp2.setMargins(0, 100, 0, 0);
		 }else if (Utils.W > 480 && Utils.W <= 720){
		  lp.setMargins(5,80,5,0);
		  lp1.setMargins(0, 25, 0, 0);
		  lp2.setMargins(0, 170, 0, 0);
		 }else{
		  lp.setMargins(5,170,5,0);
		  lp1.setMargins(0, 50, 0, 0);
		  lp2.setMargins(0, 250, 0, 0);
		}
		top1.setLayoutParams(lp);
		myRelativeLayout.setLayoutParams(lp1);
		middle_layout.setLayoutParams(lp2);
		time_text=(TextView) findViewById(R.id.time_text);
		zhan=(TextView) findViewById(R.id.zhan);
		km=(TextView) findViewById(R.id.km);
		site_dialog=(TextView) findViewById(R.id.site_dialog);
		time1=(TextView) findViewById(R.id.time1);
	   arrive_notice_stop=(ImageView) findViewById(R.id.arrive_notice_stop);
	   number1=(TextView) findViewById(R.id.number1);
	   distance1=(TextView) findViewById(R.id.distance1);
	   // siteId is non-zero only on the restore paths, so the saved stop name is shown in place of
	   // the layout's default label.
	   if(siteId!=0){
	    site_dialog.setText(PublicUtils.getStringByKey(AriveNoticeActivity.this, "arrive_site_name"));
	   }
	   site_dialog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Closes any earlier picker first, because showSiteDialog replaces the dialog
				// field with a new instance.
				if(dialog!=null){
					dialog.dismiss();
				}
				// listDate is filled only in handler case 0. A tap before the line detail arrives,
				// or one for a line with no type-"1" stops, shows a toast instead.
				if(listDate!=null&&listDate.size()>0){
				showSiteDialog();
				}else{
					ToastUtil.ToastShort(AriveNoticeActivity.this, "无站点数据或数据尚未准备好");
				}
			}
		});
	   arrive_notice_stop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With a stop set, the user must confirm through showDialog1, which also stops the
				// service. With no stop set, the screen just closes.
				if(siteId!=0){
				showDialog1();	
				}else{
				AriveNoticeActivity.this.finish();
				}
			}
		});
	   //注册广播接收
	    myBroadcastReceiver=new MyBroadcastReceiver();
		// One action carries progress updates and the other blanks the screen. MyBroadcastReceiver
		// handles both, and onDestroy unregisters it.
		IntentFilter filter=new IntentFilter();
		filter.addAction("arrive_notice_action");
		filter.addAction("arrive_notice_action_stop");
		registerReceiver(myBroadcastReceiver,filter);       
		//获取线路详细
		getLineDetail();
		//获取拟合的线路
		getBodelList();
		// Handler case 0 measures each stop's distance from Utils.latlng to find the nearest stop.
		Utils.initLocation(this);
		 lm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS是否正常启动
		 if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			 ToastUtil.ToastShort(AriveNoticeActivity.this, "打开GPS开关，提醒更精准");
		 }
	}
	/**
	 * Requests the fitted route model for the current lineId with the progress dialog off. The
	 * reply comes back to the handler as what = 5, and the local constant is only that message
	 * code.
	 */
	private void getBodelList(){
		GetBusLineModeInterface getLineModeInfo=new GetBusLineModeInterface(AriveNoticeActivity.this,handler);
		getLineModeInfo.disableProgressDialog();
		final int LOGIN_SUCCESS = 5;
		 getLineModeInfo.sendGetRequest(LOGIN_SUCCESS, "http://203.0.113.10:90/busInterface/clientv3/busV3/getBusLineModel?lineId="+lineId+ZPreferenceUtil.getStringParam(this),false);
	}
	/**
	 * Receiver cleanup matches its registration in onCreate. The keyguard is re-enabled only if
	 * wakeAndUnlockScreen disabled it. The player is stopped and released only while it is
	 * playing. The IllegalStateException catch covers a player that the completion or error
	 * listener has already released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadcastReceiver);
		if(kl!=null){
			kl.reenableKeyguard();
		}
		try{
		if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
			 mMediaPlayer.stop();
			 mMediaPlayer.release();
					   }
		 }catch(IllegalStateException ex){
				    }
	}
	/**
	 * flag true loops the sound by restarting it on each completion. flag false releases the
	 * player when the sound ends, then opens the arrival dialog. Exceptions from prepare are
	 * dropped, so start is always reached.
	 */
	public void playLocalFile(Context context, int raw, final boolean flag) {

		mMediaPlayer = MediaPlayer.create(context,raw);
		try {
			mMediaPlayer.prepare();
   		} catch (IllegalStateException e) {
   		} catch (IOException e) {
   		}
		mMediaPlayer.start();
		mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (flag) {
					mMediaPlayer.start();
				} else {
					mMediaPlayer.release();
					showDialog();
				}
			}
		});

		// Releases the player on any playback error and returns false, which leaves the error as
		// unhandled for MediaPlayer.
		mMediaPlayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mMediaPlayer.release();
				return false;
			}
		});
	}
	   /**
	    * Requests the stop list for the current lineId. The reply reaches the handler as what = 0,
	    * which rebuilds listDate, recomputes the nearest stop and saves the line id and name.
	    */
	   private void getLineDetail(){
			LineDetailInterface lineDetail=new LineDetailInterface(AriveNoticeActivity.this,handler);
			lineDetail.disableProgressDialog();
			final int LOGIN_SUCCESS = 0;
			 lineDetail.sendGetRequest(LOGIN_SUCCESS, "http://203.0.113.10:90/busInterface/client/bus/getLineDetail?lineId="+lineId+ZPreferenceUtil.getStringParam(this),false);
		}
	   /**
	    * Shows the stop picker as a bottom sheet. It relies on lineDetail being set, which holds
	    * whenever listDate is non-empty, because only handler case 0 fills listDate and that case
	    * sets lineDetail first.
	    */
	   private void showSiteDialog(){
		   Utils.initLocation(this);
		   WindowManager m = getWindowManager();  
		   Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		   dialog=new CustomDialog(AriveNoticeActivity.this, R.layout.dialog_site, R.style.Theme_dialog);
		   dialog_site_list=(ListView) dialog.findViewById(R.id.dialog_site_list);	
		   ImageView empty_site_layout=(ImageView) dialog.findViewById(R.id.empty_site_layout);
		   ImageView site_fan=(ImageView) dialog.findViewById(R.id.site_fan);
		   line_name=(TextView) dialog.findViewById(R.id.line_name);
		   site_from=(TextView) dialog.findViewById(R.id.site_from);
		   line_name.setText(lineDetail.lineName);
		   site_from.setText(lineDetail.startSite+"-"+lineDetail.endSite);
		   adapter=new DialogSiteAdapter(AriveNoticeActivity.this,handler);
		   // The adapter gets the nearest stop's id so it can mark it among the rows.
		   if(listDate!=null&&listDate.size()>0){
			   adapter.setZuijinId(zuijin_siteId);
		  adapter.setdata(listDate);
		   }
		   dialog_site_list.setAdapter(adapter);
		   dialog_site_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Acts only on rows whose flag is 0. It clears every flag and finds k, the
				// listDate index of the nearest stop. If the nearest stop is at index 3, tapping 2
				// is refused as passed, tapping 3 as too close, and tapping 5 selects that stop.
				// If no row matches zuijin_siteId, k stays 0 and only index 0 is refused.
				if(listDate.get(position).flag==0){
				int k=0;
				for(int i=0;i<listDate.size();i++){
					listDate.get(i).flag=0;
					if(listDate.get(i).siteId==zuijin_siteId){
						k=i;
					}
				}
				if(k>position){
					ToastUtil.ToastShort(AriveNoticeActivity.this, "已过站，不能选择");
				}else if(k==position){
					ToastUtil.ToastShort(AriveNoticeActivity.this, "距离目标站太近，不能选择");
				}else{
					// Saves the line, stop id and stop name, then sends ArriveService two intents
					// in this order: "flag" with flags = true, then "befour".
					listDate.get(position).flag=1;
					siteId=listDate.get(position).siteId;
					PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_line_id", lineId);
					PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_id", siteId);
					PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_name", listDate.get(position).siteName);
					
					Intent intents=new Intent();
					intents.setClass(AriveNoticeActivity.this, ArriveService.class);
					intents.setAction("flag");
					intents.putExtra("flags", true);
					startService(intents);
					site_dialog.setText(PublicUtils.getStringByKey(AriveNoticeActivity.this, "arrive_site_name"));
					Intent intent3=new Intent();
					intent3.setClass(AriveNoticeActivity.this, ArriveService.class);
					intent3.setAction("befour");
					startService(intent3);
				}
				
			  }
				// Runs on every tap, refused ones included. Message 2 then restarts the service
				// with the current siteId, or stops it when siteId is 0.
				adapter.notifyDataSetChanged();
				handler.sendEmptyMessage(2);
				dialog.dismiss();
		}
	  });
		   empty_site_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();			
			}
		});
		   site_fan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Asks for the opposite direction of the current line near the current siteId. A
				// reply with retCode 1 reaches the handler as what = 4.
				if(listDate!=null){
					LineDetailFanxiangInterface fanxiang=new LineDetailFanxiangInterface(AriveNoticeActivity.this, handler);
						   fanxiang.disableProgressDialog();
						   final int getLineDetail = 4;
						   fanxiang.sendGetRequest(getLineDetail, "http://203.0.113.10:90/busInterface/client/bus/getNegativeLine?lineId="+lineId+"&"+"siteId="+siteId,false);			
				}
			}
		}) ;
		   dialog.setOnDismissListener(new  DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface dialog) {
								}
							});
		   dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								
								public void onCancel(DialogInterface dialog) {
								    			}
							});
					
					// Places the sheet at the bottom of the screen, 10 px up, as wide as the
					// display.
					Window dialogWindow = dialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
					lp.y=10;
					dialogWindow.setGravity(Gravity.BOTTOM);
					lp.width = d.getWidth(); //宽度
					lp.alpha = 1.0f;    //设置透明度
					dialogWindow.setAttributes(lp);
					dialogWindow.setWindowAnimations(R.style.mystyle); 
					dialog.show();
	   }
		   
	/**
	 * One message loop handles the line detail (0), the reverse line (4) and the route model (5),
	 * plus message 2, which blanks the readouts and syncs ArriveService with siteId.
	 */
	Handler handler = new Handler() {
				@Override
		public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:
						// listDate is reused rather than replaced, so the adapter reference set
						// earlier keeps pointing at the list that is refilled here.
						if (null != msg.obj) {
							lineDetail=(LineDetail) msg.obj;
						if(listDate==null){
							listDate=new ArrayList<LineSite>();
						}else{
							listDate.clear();
						}
							lineName = lineDetail.lineName;
							PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_line_id", lineId);
							PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_line_name", lineName);
							arrive_notice_line_name.setText(lineName);
							if(line_name!=null){
							line_name.setText(lineDetail.lineName);
							}
							if(site_from!=null){
								site_from.setText(lineDetail.startSite+"-"+lineDetail.endSite);
								}
							// Keeps only stops of siteType "1" and tracks the smallest distance to
							// Utils.latlng. The first stop seeds the minimum, and the strict
							// less-than keeps the earlier stop on a tie. With distances of 800,
							// 300 and 300 m, the second stop wins.
							Double zuijin_distance=null;
							if(lineDetail!=null&&lineDetail.list!=null&&lineDetail.list.size()>0){
								listDate_all=lineDetail.list;
							for(int i=0;i<lineDetail.list.size();i++){
								if(lineDetail.list.get(i)!=null&&"1".equals(lineDetail.list.get(i).siteType)){
								listDate.add(lineDetail.list.get(i));
								double z=getDistance(new LatLng(Utils.latlng.latitude,Utils.latlng.longitude), new LatLng(lineDetail.list.get(i).amapLatitude,lineDetail.list.get(i).amapLongitude));
								if(zuijin_distance==null){
									zuijin_distance=z;
									zuijin_siteId=lineDetail.list.get(i).siteId;
									zuijin_id=i;
									String siteName=lineDetail.list.get(i).siteName;
								}else if(z<zuijin_distance){
									zuijin_distance=z;
									zuijin_siteId=lineDetail.list.get(i).siteId;
									zuijin_id=i;
									String siteName=lineDetail.list.get(i).siteName;
								}
								}
							}
							// Whichever of the detail or model replies arrives second calls
							// message 2. Case 5 does the same when listDate_all is already set, so
							// the service sync happens once both are present.
							if(modleList!=null&&modleList.size()>0){
								Utils.modleList=modleList;
								handler.sendEmptyMessage(2);
							}
							if(adapter!=null){
							adapter.setdata(listDate);
							adapter.setZuijinId(zuijin_siteId);
							adapter.notifyDataSetChanged();
							}
							}else{
							ToastUtil.ToastShort(AriveNoticeActivity.this, "无站点数据");
							}
							// "1" marks a line with GPS tracking. The flag is passed to the
							// service with the next "start" intent.
							if(lineDetail.isGps.equals("1")){
								isGps=true;
							}else{
								isGps=false;
							}
					}
					break;
					// Text size 1, empty text and a placeholder drawable hide each number until
					// the receiver fills it again. The "start" intent sends the full
					// lineDetail.list, including stops that are not type "1", so lineDetail must
					// be set whenever siteId is non-zero.
					case 2:
						time1.setTextSize(1);
						time1.setText("");
						time1.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty_icon));
						time_text.setVisibility(View.GONE);
						number1.setTextSize(1);
						number1.setText("");
						number1.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty_icon));
						zhan.setVisibility(View.GONE);
						distance1.setTextSize(1);
						distance1.setText("");
						km.setVisibility(View.GONE);
						distance1.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty_icon));
						if(siteId!=0){
							PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_id", siteId);
							Intent intent=new Intent();
							intent.setClass(AriveNoticeActivity.this, ArriveService.class);
							intent.setAction("start");
							intent.putExtra("siteId", siteId);
							intent.putExtra("list", lineDetail.list);
							intent.putExtra("isGps", isGps);
							startService(intent);
						}else{
						Intent intent=new Intent();
						intent.setClass(AriveNoticeActivity.this, ArriveService.class);
						intent.setAction("stop");
						startService(intent);
						}
						break;
					// Switches to the reverse line, clears the chosen stop both in memory and in
					// storage, and reloads the detail and the model for the new lineId.
					case 4:
						if(null!=msg.obj&&((LineDetail1) msg.obj).retCode==1){
				               LineDetail1 lineDetail1=(LineDetail1) msg.obj;
				           lineId=lineDetail1.lineId;
						    siteId=0;
						    PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_id", 0L);
						    PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_name", "");
						    site_dialog.setText("设置下车提醒站点");
				           getLineDetail();
				           getBodelList();
							}
				           break;
					// The model is published to Utils.modleList only after the detail has filled
					// listDate_all. Otherwise handler case 0 publishes it when the detail arrives.
					case 5:
					    if(null!=msg.obj){
					    	modleList=(ArrayList<LineMode>) msg.obj;
					    	if(modleList==null||modleList.size()==0){
					   	   }else{
					   		   if(listDate_all!=null&&listDate_all.size()>0){
					   			 Utils.modleList=modleList;
							   handler.sendEmptyMessage(2);
					   		   }
					   	   }
							}
					    break;
					}
				}
	    };
		/**
		 * Confirming clears siteId and sends message 2, which stops the service. It then clears
		 * the saved ids and name, switches to the given line and reloads its detail and model.
		 * Cancel does nothing.
		 */
		protected void dialog2(final long line_id,final String line_name) {  
			 AlertDialog.Builder builder = new Builder(AriveNoticeActivity.this);  
			    builder.setMessage("上车线路将更换为"+line_name+"路");  
			    builder.setTitle("提示");  
			    builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {  
			        @Override  
			        public void onClick(DialogInterface dialog, int which) {  
			        	
			        	siteId=0;
			        	handler.sendEmptyMessage(2);
						PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_line_id", 0L);
						PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_id", 0L);
						PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_name", "");
						lineName=line_name;
						arrive_notice_line_name.setText(line_name);
						lineId=line_id;
			           getLineDetail();
			           getBodelList();
			        } 
			    });  
			    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			        @Override  
			        public void onClick(DialogInterface dialog, int which) {  
			  
			        }  
			    });  
			    builder.create().show(); 
		}
		/**
		 * Confirming does the same switch as dialog2(long, String) and also resets the stop label.
		 * Cancelling finishes the whole activity, not just the dialog.
		 */
		protected void dialog(final long line_id,final String line_name) {  
			WindowManager m = getWindowManager();  
			   Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		        final CustomDialog dialog=new CustomDialog(AriveNoticeActivity.this, R.layout.dialog_tixing, R.style.Theme_dialog);
		        TextView wheel_layout=(TextView) dialog.findViewById(R.id.wheel_layout);
		        wheel_layout.setText("上车线路将更换为"+line_name);
				TextView date_sure=(TextView) dialog.findViewById(R.id.date_sure);
				TextView date_cencel=(TextView) dialog.findViewById(R.id.date_cencel);
				date_sure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						siteId=0;
			        	handler.sendEmptyMessage(2);
						PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_line_id", 0L);
						PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_id", 0L);
						PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_name", "");
						lineName=line_name;
						arrive_notice_line_name.setText(line_name);
						site_dialog.setText("设置下车提醒站点");
				           lineId=line_id;
					           getLineDetail();
					           getBodelList();
					           dialog.dismiss();
						}
				});
				date_cencel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {					
					dialog.dismiss();
					AriveNoticeActivity.this.finish();
					}
				});
		        
		        dialog.setOnDismissListener(new  DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					public void onCancel(DialogInterface dialog) {
					    			}
				});
						Window dialogWindow = dialog.getWindow();  
						WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
						lp.y=10;
						dialogWindow.setGravity(Gravity.CENTER); 
						// The dialog is the display width minus 200 px, centred.
						lp.width = d.getWidth()-200; //宽度
						lp.alpha = 1.0f;   //设置透明度
						dialogWindow.setAttributes(lp); 

		           dialog.show();
		           
		      
		}
		/**
		 * Both buttons close the dialog and finish the activity, so no reminder can be set from
		 * here.
		 */
		protected void dialog2() {
			WindowManager m = getWindowManager();  
			   Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		        final CustomDialog dialog=new CustomDialog(AriveNoticeActivity.this, R.layout.dialog_tixing, R.style.Theme_dialog);
		        TextView wheel_layout=(TextView) dialog.findViewById(R.id.wheel_layout);
		        wheel_layout.setText("该线路暂未开通GPS，暂时无法提供下车提醒功能");
				TextView date_sure=(TextView) dialog.findViewById(R.id.date_sure);
				TextView date_cencel=(TextView) dialog.findViewById(R.id.date_cencel);
				date_sure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();		
					     AriveNoticeActivity.this.finish();
					}
				});
				date_cencel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {					
					dialog.dismiss();
						AriveNoticeActivity.this.finish();
					}
				});
		        
		        dialog.setOnDismissListener(new  DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					public void onCancel(DialogInterface dialog) {
					    			}
				});
						Window dialogWindow = dialog.getWindow();  
						WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
						lp.y=10;
						dialogWindow.setGravity(Gravity.CENTER); 
						lp.width = d.getWidth()-200; //宽度
						lp.alpha = 1.0f;   //设置透明度
						dialogWindow.setAttributes(lp); 

		           dialog.show();
		           
		      
		}
		/**
		 * Speaks the saved stop name, then shows a plain alert. Confirming clears siteId and sends
		 * message 2, which stops the service; cancelling leaves the reminder running.
		 */
		protected void dialog1() {  
			speech(AriveNoticeActivity.this, PublicUtils.getStringByKey(AriveNoticeActivity.this, "arrive_site_name"));
			    AlertDialog.Builder builder = new Builder(AriveNoticeActivity.this);  
			    builder.setMessage("即将到站"+PublicUtils.getStringByKey(AriveNoticeActivity.this, "arrive_site_name")+",请准备下车");  
			    builder.setTitle("提示");  
			    builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {  
			        @Override  
			        public void onClick(DialogInterface dialog, int which) {  
			        	siteId=0;
			        	handler.sendEmptyMessage(2);
			        } 
			    });  
			    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			        @Override  
			        public void onClick(DialogInterface dialog, int which) {
			        }  
			    });  
			    builder.create().show(); 
		  
		}
		/**
		 * Every way out of this dialog clears siteId, sends message 2 ("stop") and finishes the
		 * activity. Because dismiss() in the buttons also fires the dismiss listener, that reset
		 * runs again on those paths.
		 */
		private void showDialog(){
			speech(AriveNoticeActivity.this, PublicUtils.getStringByKey(AriveNoticeActivity.this, "arrive_site_name"));
			WindowManager m = getWindowManager();  
			   Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		        final CustomDialog dialog=new CustomDialog(AriveNoticeActivity.this, R.layout.dialog_tixing, R.style.Theme_dialog);
		        TextView wheel_layout=(TextView) dialog.findViewById(R.id.wheel_layout);
		        wheel_layout.setText("即将到站"+PublicUtils.getStringByKey(AriveNoticeActivity.this, "arrive_site_name")+",请准备下车!");
				TextView date_sure=(TextView) dialog.findViewById(R.id.date_sure);
				TextView date_cencel=(TextView) dialog.findViewById(R.id.date_cencel);
				date_sure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						siteId=0;
			        	handler.sendEmptyMessage(2);
			        	dialog.dismiss();		
			        	AriveNoticeActivity.this.finish();
				}
				});
				date_cencel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {					
			        	siteId=0;
			        	handler.sendEmptyMessage(2);
			        	dialog.dismiss();
						AriveNoticeActivity.this.finish();
					}
				});
		        
		        dialog.setOnDismissListener(new  DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						siteId=0;
			        	handler.sendEmptyMessage(2);
						AriveNoticeActivity.this.finish();
					}
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					public void onCancel(DialogInterface dialog) {
						siteId=0;
			        	handler.sendEmptyMessage(2);
						AriveNoticeActivity.this.finish();
					    			}
				});
						Window dialogWindow = dialog.getWindow();  
						WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
						lp.y=10;
						dialogWindow.setGravity(Gravity.CENTER); 
						lp.width = d.getWidth()-200; //宽度
						lp.alpha = 1.0f;   //设置透明度
						dialogWindow.setAttributes(lp); 

		           dialog.show();
		           
		       	
		}
		/**
		 * Confirming clears siteId, stops the service through message 2, saves a line id and stop
		 * id of 0, and finishes the activity; the saved stop name is kept. Cancelling only closes
		 * the dialog.
		 */
		private void showDialog1(){
			WindowManager m = getWindowManager();  
			   Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		        final CustomDialog dialog=new CustomDialog(AriveNoticeActivity.this, R.layout.dialog_tixing, R.style.Theme_dialog);
		        TextView wheel_layout=(TextView) dialog.findViewById(R.id.wheel_layout);
		        wheel_layout.setText("确认关闭该提醒任务？");
				TextView date_sure=(TextView) dialog.findViewById(R.id.date_sure);
				TextView date_cencel=(TextView) dialog.findViewById(R.id.date_cencel);
				date_sure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
			        	siteId=0;
			        	handler.sendEmptyMessage(2);
			        	PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_line_id", 0L);
			        	PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_id", 0L);
			        	dialog.dismiss();
			        	AriveNoticeActivity.this.finish();			
				}
				});
				date_cencel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {					
			        	dialog.dismiss();
					}
				});
		        
		        dialog.setOnDismissListener(new  DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					public void onCancel(DialogInterface dialog) {
					    			}
				});
						Window dialogWindow = dialog.getWindow();  
						WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
						lp.y=10;
						dialogWindow.setGravity(Gravity.CENTER); 
						lp.width = d.getWidth()-200; //宽度
						lp.alpha = 1.0f;   //设置透明度
						dialogWindow.setAttributes(lp); 

		           dialog.show();
		           
		       	
		}
		/**
		 * Progress broadcasts carry site_count and distance, and both default to -1 when an extra
		 * is absent.
		 */
		class MyBroadcastReceiver extends BroadcastReceiver{

			@SuppressLint("NewApi")
			@Override
			public void onReceive(Context context, Intent intent) {
				String action=intent.getAction();
				if(action.equals("arrive_notice_action")){					
					
					int site_count=intent.getIntExtra("site_count", -1);				
					zhan.setVisibility(View.VISIBLE);
					number1.setTextSize(24);
					number1.setBackground(null);
					number1.setText(site_count+"");
					int distance=intent.getIntExtra("distance", -1);
					// When distance is 0 or less, the minutes and distance readouts stay as they
					// were. The minutes value uses integer division first: 1503 / 5 = 300, then
					// 300 / 60.0 = 5.0, shown as "5".
					if(distance>0){
				 double time=distance/speed/60.0f;
				if(time>0){
					time_text.setVisibility(View.VISIBLE);
					time_text.setText("分");
					time1.setBackground(null);
					time1.setTextSize(24);
				 time1.setText(String.valueOf(new BigDecimal(time).setScale(0,   BigDecimal.ROUND_HALF_UP)));		
				}
					 
				// Under 1000 the value is shown in metres as is. Otherwise it is shown in
				// kilometres, rounded half-up to one decimal, so 2345 becomes "2.3".
				if(distance<1000){
					km.setVisibility(View.VISIBLE);
					km.setText("m");
					distance1.setTextSize(24);
					distance1.setBackground(null);
				distance1.setText(distance+"");
				}else{
					km.setVisibility(View.VISIBLE);
					km.setText("km");
					double gl=distance/1000.0f;
					String s=String.valueOf(new BigDecimal(gl).setScale(1,   BigDecimal.ROUND_HALF_UP));
					distance1.setTextSize(24);
					distance1.setBackground(null);
				distance1.setText(s+"");
				}
				}
				}else if(action.equals("arrive_notice_action_stop")){
					setUIempty();
				}
			}
			
		}
		/**
		 * Blanks the three readouts the same way message 2 does, then clears the saved line id,
		 * stop id and stop name and sets siteId to 0.
		 */
		private void setUIempty(){
			time1.setTextSize(1);
			time1.setText("");
			time1.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty_icon));
			time_text.setVisibility(View.GONE);
			number1.setTextSize(1);
			number1.setText("");
			number1.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty_icon));
			zhan.setVisibility(View.GONE);
			distance1.setTextSize(1);
			distance1.setText("");
			km.setVisibility(View.GONE);
			distance1.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty_icon));
			PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_id", 0L);
			PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_site_name","");
			PublicUtils.addConfigInfo(AriveNoticeActivity.this, "arrive_line_id", 0L);
			siteId=0;
		}

		/**
		 * Returns the LineMode point nearest to the given position. Note the argument order:
		 * longitude first. modleList must be non-null; an empty list returns null, and on a tie
		 * the earlier point wins.
		 */
		public LineMode getModle(Double lon,Double lat){
			Double distance=null;
			LineMode modle1=null;
			for(int i=0;i<modleList.size();i++){
				Double amapLongitude=modleList.get(i).getAmapLongitude();
				Double amapLatitude=modleList.get(i).getAmapLatitude();
			double d=getDistance(new LatLng(lat, lon), new LatLng(amapLatitude, amapLongitude));
				if(distance==null){
					distance=d;
					modle1=modleList.get(i);
				}else if(d<distance){
					distance=d;
					modle1=modleList.get(i);
				}
			}
			return modle1;
		}
	    /**
	     * Uses the spherical law of cosines with an Earth radius of 6371 km and returns metres.
	     * Two equator points 1 degree of longitude apart give acos(cos(pi/180)) * 6371 ≈ 111.19
	     * km, returned as about 111195.
	     */
	    public  double getDistance( LatLng start,  LatLng end) { 
	        double lat1 = (Math.PI/180)*start.latitude; 
	        double lat2 = (Math.PI/180)*end.latitude; 

	        double lon1 = (Math.PI/180)*start.longitude; 
	        double lon2 = (Math.PI/180)*end.longitude; 

	        //地球半径
	        double R = 6371; 

	        //两点间距离 km，如果想要米的话，结果*1000就可以了
	        double d =  Math.acos(Math.sin(lat1)*Math.sin(lat2)+Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon2-lon1))*R; 

	        return d*1000; 
	    }
	    /**
	     * Derives an angle in degrees from the latitude-over-longitude slope. When the longitudes
	     * are equal, it returns 0 if the target is north and 180 otherwise. In other cases it adds
	     * 180 when the latitude change and the slope have opposite signs, then subtracts 90. A
	     * point to the north-east (slope 1) gives 45 - 90 = -45.
	     */
	    private double getAngle(LatLng fromPoint, LatLng toPoint) {  
		    double slope = getSlope(fromPoint, toPoint);  
		    if(slope == Double.MAX_VALUE) {  
		       return toPoint.latitude > fromPoint.latitude? 0 : 180;  
		    }  
		    float deltAngle = 0;  
		    if((toPoint.latitude - fromPoint.latitude) * slope < 0) {  
		       deltAngle = 180;  
		    }   
		    double radio = Math.atan(slope);  
		    double angle = 180 * (radio/Math.PI) + deltAngle - 90;  
		    return  angle ;
	}  
	/**
	 * Double.MAX_VALUE is a sentinel for equal longitudes, which getAngle checks before calling
	 * atan.
	 */
	private double getSlope(LatLng fromPoint, LatLng toPoint) {  
	    if(toPoint.longitude == fromPoint.longitude) {  
	       return Double.MAX_VALUE;  
	    }  
	    double slope = ((toPoint.latitude - fromPoint.latitude)/(toPoint.longitude - fromPoint.longitude));  
	    return slope;  
	}  

}
