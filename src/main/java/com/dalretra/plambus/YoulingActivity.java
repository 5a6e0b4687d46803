package com.dalretra.plambus;

import android.os.Bundle;
import android.widget.EditText;

import cn.talrera.baishan.R;

/** A report naming the plate of a bus shown on the line that is not there (a ghost bus). */
public class YoulingActivity extends LostActivity {
	@Override
	protected String faultType() {
		return "3";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((EditText) findViewById(R.id.lost_text)).setHint("请填写" + getIntent().getStringExtra("siteName")
				+ "站幽灵车车号(" + getIntent().getStringExtra("lineName") + ")");
	}
}
