package com.dalretra.plambus.utils;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import cn.talrera.baishan.R;

/** Shares the app through the system's share sheet. */
public class UMShare {
	public static void share(FragmentActivity activity, Handler handler) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "：实时公交，到站提醒，换乘查询");
		activity.startActivity(Intent.createChooser(send, "分享"));
	}
}
