/*
 * Listens for ArriveService's "arrive_notice_action" broadcast. When it reports zero stops left
 * and a distance between 0 and 300 m, it sends the service a "flag" intent to stop broadcasting
 * and opens AriveNoticeActivity in a new task.
 */
package com.dalretra.plambus.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalretra.plambus.AriveNoticeActivity;

public class StaticBroadcastReceiver extends BroadcastReceiver {
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("arrive_notice_action")) {
			int distance = intent.getIntExtra("distance", -1);
			int site_count = intent.getIntExtra("site_count", -1);
			// Missing extras default to -1, so a broadcast without them never triggers the alert.
			if (site_count == 0 && distance <= 300 && distance >= 0) {
				Intent intents = new Intent();
				intents.setClass(context, ArriveService.class);
				// Sending flags=false first stops the following fixes from raising repeated
				// alerts.
				intents.setAction("flag");
				intents.putExtra("flags", false);
				context.startService(intents);
				Intent intent1 = new Intent();
				intent1.setClass(context, AriveNoticeActivity.class);
				intent1.putExtra("action", "distance");
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent();
			intent.setClass(context, AriveNoticeActivity.class);
			intent.putExtra("action", "distance");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	};

}
