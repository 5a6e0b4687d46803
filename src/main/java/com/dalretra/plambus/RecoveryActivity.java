/*
 * Shows a menu for reporting a problem at a stop on a line, taking the stop and line ids and names
 * from the launching intent. onCreate reads the four extras and registers this activity as the
 * click listener for the back icon and three option rows. onClick either finishes or opens
 * RecoveryCommitActivity, LostActivity or YoulingActivity, passing the same four extras on
 * unchanged so the next screen knows which stop and line the report is about.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talrera.baishan.R;

public class RecoveryActivity extends Activity implements View.OnClickListener{
	private ImageView recovery_back;
	/**
	 * Set once in onCreate from the intent extra of the same name. It stays null when the extra is
	 * absent and is forwarded as-is to every screen opened from here.
	 */
	private String siteId;
	private String lineId;
	private String siteName;
	private String lineName;
	private RelativeLayout base_layout,lost_layout,youling_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title must be removed before setContentView, because requestWindowFeature called
		// after the content is set makes the framework throw.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recovery);
		
		siteId = getIntent().getStringExtra("siteId");
		lineId = getIntent().getStringExtra("lineId");
		siteName = getIntent().getStringExtra("siteName");
		lineName = getIntent().getStringExtra("lineName");
		recovery_back = (ImageView) this.findViewById(R.id.recovery_back);
		recovery_back.setOnClickListener(this);
		base_layout = (RelativeLayout) this.findViewById(R.id.base_layout);
		base_layout.setOnClickListener(this);
		lost_layout = (RelativeLayout) this.findViewById(R.id.lost_layout);
		lost_layout.setOnClickListener(this);
		youling_layout = (RelativeLayout) this.findViewById(R.id.youling_layout);
		youling_layout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each of the three option rows builds a fresh explicit intent carrying the same four
		// extras, and only the target class differs.
		switch (v.getId()) {
		case R.id.recovery_back:
			finish();
			break;
		case R.id.base_layout:
			Intent intent = new Intent();
			intent.putExtra("lineId", lineId);
			intent.putExtra("siteId", siteId);
			intent.putExtra("siteName", siteName);
			intent.putExtra("lineName", lineName);
			intent.setClass(RecoveryActivity.this, RecoveryCommitActivity.class);
			startActivity(intent);
			break;
		case R.id.lost_layout:
			Intent lost = new Intent();
			lost.putExtra("lineId", lineId);
			lost.putExtra("siteId", siteId);
			lost.putExtra("siteName", siteName);
			lost.putExtra("lineName", lineName);
			lost.setClass(RecoveryActivity.this, LostActivity.class);
			startActivity(lost);
			break;
		case R.id.youling_layout:
			Intent youling = new Intent();
			youling.putExtra("lineId", lineId);
			youling.putExtra("siteId", siteId);
			youling.putExtra("siteName", siteName);
			youling.putExtra("lineName", lineName);
			youling.setClass(RecoveryActivity.this, YoulingActivity.class);
			startActivity(youling);
			break;
		default:
			break;
		}
	}
	
	
}
