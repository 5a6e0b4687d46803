package com.dalretra.plambus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import cn.talrera.baishan.R;

import com.dalretra.plambus.fragment.MainFragment;

/**
 * The main screen: it holds MainFragment, and hands it the results of the screens it opens, as
 * those go to the activity.
 */
public class MainActivity extends FragmentActivity {
	private MainFragment mainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		if (mainFragment == null) {
			mainFragment = new MainFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, mainFragment).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mainFragment.onActivityResult(requestCode, resultCode, data);
	}
}
