package com.dalretra.plambus.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.widget.RemoteViews;

import cn.talrera.baishan.R;

public class NitifierManager {

	private static Context mContext;
	private static NotificationManager nm;
	private static NitifierManager instance;
	private Notification download;
	private static Resources res;

	public static final String CANCEL_DISTRUB = "hori.video.call.send.dontdisturb";

	private static final int CALL_STATE = 0;
	private static final int DOOR_STATE = 1;
	private static final int DISTURB_STATE = 2;
	private static final int MISS_CALL_STATE = 3;
	private static final int MISS_HHT_STATE = 4;
	private static final int MISS_DOOR_STATE = 5;
	private static final int MISS_MESSAGE_STATE = 6;
	private static final int DOWN_LOAD_FILE = 7;
	private static final int LOGIN_CE = 8;

	public static NitifierManager getInstance(Context context) {
		mContext = context;
		if (instance == null) {
			instance = new NitifierManager();
		}

		if (nm == null) {
			nm = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		if (res == null) {
			res = mContext.getResources();
		}

		return instance;
	}


	public void notifiDownloadFile() {
		download = new Notification(R.drawable.icon, "掌上公交升级中", System.currentTimeMillis());
		download.icon = R.drawable.icon;

		// 指定自定义的消息view
		download.contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_progress);

		download.contentView.setTextViewText(R.id.content_view_text1, "0%");
		download.contentView.setProgressBar(R.id.down_load_progress, 100, 0, false);
	}

	public void notifiProgress(int _progress) {
		download.contentView.setTextViewText(R.id.content_view_text1, _progress + "%");
		download.contentView.setProgressBar(R.id.down_load_progress, 100, _progress, false);
		nm.notify(DOWN_LOAD_FILE, download);
	}

	public void cancelNotifiProgress(){
		nm.cancel(DOWN_LOAD_FILE);
	}

}
