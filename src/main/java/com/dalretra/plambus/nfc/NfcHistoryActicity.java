package com.dalretra.plambus.nfc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.NfcHistoryAdapter;

/** The card's top-up history, as NfcHistoryAdapter lists it. */
public class NfcHistoryActicity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nfc_history);
		findViewById(R.id.nfc_history_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ListView) findViewById(R.id.nfc_history_list)).setAdapter(new NfcHistoryAdapter(this));
	}
}
