/*
 * Shows the card screen in two stages. On creation a background image and a notice are visible
 * while the payment panel and the recharge button are hidden. A delayed handler message five
 * seconds later swaps them. The recharge button opens NfcValueActicity, the history text opens
 * NfcHistoryActicity, and the back image finishes the activity.
 */
package com.dalretra.plambus.nfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

public class NfcMainActicity extends Activity implements View.OnClickListener
{

	private ImageView nfc_main_back, nfc_bg;
	private TextView nfc_text_notice;
	private LinearLayout nfc_jiaofei_layout;
	private RelativeLayout jifen_layout;
	private TextView account_city, account_id, account_value, account_history;
	private Button recharge_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nfc_main);
		nfc_main_back = (ImageView) findViewById(R.id.nfc_main_back);
		nfc_bg = (ImageView) findViewById(R.id.nfc_bg);
		nfc_text_notice = (TextView) findViewById(R.id.nfc_text_notice);
		nfc_bg.setVisibility(View.VISIBLE);
		nfc_text_notice.setVisibility(View.VISIBLE);
		nfc_main_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		nfc_jiaofei_layout = (LinearLayout) findViewById(R.id.nfc_jiaofei_layout);
		// The panel and the recharge button start hidden, and only message 1 in handler makes them
		// visible.
		nfc_jiaofei_layout.setVisibility(View.GONE);
		recharge_btn = (Button) findViewById(R.id.recharge_btn);
		recharge_btn.setVisibility(View.GONE);
		recharge_btn.setOnClickListener(this);

		jifen_layout = (RelativeLayout) findViewById(R.id.jifen_layout);
		jifen_layout.setOnClickListener(this);
		account_history = (TextView) findViewById(R.id.account_history);
		account_history.setOnClickListener(this);
		account_id = (TextView) findViewById(R.id.account_id);
		account_city = (TextView) findViewById(R.id.account_city);
		account_value = (TextView) findViewById(R.id.account_value);
		// Message 1 after 5000 ms starts the swap. It needs the views found above, so it is sent
		// only after every lookup is done.
		handler.sendEmptyMessageDelayed(1, 5000);
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates it. This
	 * field is set while the activity is constructed, so handleMessage runs on that thread and can
	 * change views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Hides the intro image and notice, then shows the payment panel and recharge button.
			// Any other message code is ignored.
			case 1:
				nfc_bg.setVisibility(View.GONE);
				nfc_text_notice.setVisibility(View.GONE);
				nfc_jiaofei_layout.setVisibility(View.VISIBLE);
				recharge_btn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	public void onClick(View arg0)
	{
		// Dispatches on the clicked view's id and starts each target screen with an explicit
		// intent.
		switch (arg0.getId())
		{
		case R.id.recharge_btn:
			Intent intent = new Intent();
			intent.setClass(this, NfcValueActicity.class);
			startActivity(intent);
			break;
		case R.id.account_history:
			Intent intent_ = new Intent();
			intent_.setClass(this, NfcHistoryActicity.class);
			startActivity(intent_);
			break;
		default:
			break;
		}

	}
}
