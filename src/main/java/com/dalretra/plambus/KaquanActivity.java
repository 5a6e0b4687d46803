/*
 * Shows the kaquan layout with no title bar and the soft keyboard kept hidden; tapping its back
 * image only finishes the activity.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.talrera.baishan.R;

public class KaquanActivity extends Activity{
	private ImageView kaquan_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must run before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaquan);
		kaquan_back = (ImageView)findViewById(R.id.kaquan_back);
		kaquan_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
	}
}
