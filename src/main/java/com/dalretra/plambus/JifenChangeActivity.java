/*
 * Shows the points exchange screen, whose only behaviour is a back button that finishes the
 * activity.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import cn.talrera.baishan.R;

public class JifenChangeActivity extends Activity {
	
	private ImageView jifen_change_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Android requires the title bar to be removed before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jifenchange);
		
		jifen_change_back = (ImageView) findViewById(R.id.jifen_change_back);
		jifen_change_back.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
}
