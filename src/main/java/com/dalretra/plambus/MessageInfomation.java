/*
 * Shows one message passed in the intent extra message: its title in fake bold, its content and
 * creation date, and an icon fetched through a Volley ImageLoader. When the message is unread,
 * opening it sends a request that marks it read. handler handles no what value, so that reply is
 * discarded. onPause and onResume mark the start and end of the analytics page.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dalretra.plambus.bean.Messages;
import com.dalretra.plambus.interfaces.JifenInterface;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.view.BitmapCache;
import com.umeng.analytics.MobclickAgent;

public class MessageInfomation extends Activity {
	private TextView message_info_title, message_info_content,
		message_info_time, jifen_huan_btn;
	private ImageView message_info_icon, message_info_back;
	private ImageLoader imageLoader;
	private BitmapCache bitmapCache;
	private RequestQueue mQueue;
	private Messages messages;

	private ImageLoader.ImageListener listener = null;

	/**
	 * Has no cases, so every message posted to it, including the read-status reply, falls through
	 * and is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_infomation);

		mQueue = Volley.newRequestQueue(this);
		bitmapCache = new BitmapCache(this, 0);
		// ImageLoader serves bitmaps from bitmapCache when present and queues network fetches on
		// mQueue otherwise.
		imageLoader = new ImageLoader(mQueue, bitmapCache);

		messages = (Messages) getIntent().getSerializableExtra("message");

		message_info_title = (TextView) findViewById(R.id.message_info_title);
		TextPaint tp = message_info_title.getPaint();
		tp.setFakeBoldText(true);
		message_info_content = (TextView) findViewById(R.id.message_info_content);
		message_info_time = (TextView) findViewById(R.id.message_info_time);
		jifen_huan_btn = (TextView) findViewById(R.id.jifen_huan_btn);
		message_info_icon = (ImageView) findViewById(R.id.message_info_icon);
		message_info_back = (ImageView) findViewById(R.id.message_info_back);
		if (messages != null) {
			message_info_title.setText(messages.getTitle());
			message_info_content.setText(messages.getContent());
			message_info_time.setText(messages.getCreateDate());

			// The icon is requested only when getUrl is non-empty and starts with http. The
			// launcher icon is shown while getIcon loads and also if that load fails.
			if (messages.getUrl() != null && !"".equals(messages.getUrl())
					&& messages.getUrl().startsWith("http")) {
				listener = ImageLoader.getImageListener(message_info_icon,
						R.drawable.ic_launcher, R.drawable.ic_launcher);
				imageLoader.get(messages.getIcon(), listener);
			}
		}

		// isRead 0 marks an unread message. The read-status request passes its seq as itemId with
		// contentType 2, without a progress dialog.
		if (messages.getIsRead() == 0) {
			// 没有读过进行读的操作
			JifenInterface interface1 = new JifenInterface(this, handler);
			interface1.disableProgressDialog();
			interface1
					.sendGetRequest(
							0,
							"http://203.0.113.10:90"
									+ "/busInterface/client/userContent/modifyContentReadStatus?itemId="
									+ messages.getSeq() + "&contentType=2"
									+ ZPreferenceUtil.getStringParam(this), false);
		}
		message_info_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		jifen_huan_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
	}

	/**
	 * onPause and onResume pair the analytics session and page calls, so each page start is
	 * matched by an end.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("NoticeActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("NoticeActivity");
	}
}
