/*
 * Shows one local image from the "url" extra and lets the user add it to the shared selection list
 * in Utils. Back finishes with result 10 and commit with result 20, the same codes PicActivity
 * returns.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.utils.Utils;

/**
 * 大图显示
 */

public class PicActivity1 extends Activity {

	private TextView commit_btn;
	private ImageView pic_back,image;
	private LayoutInflater mLayoutInflater;
	private String url ;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 隐藏输入法
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallerypage1);
		mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// 获取数据
		url = getIntent().getStringExtra("url");
		pic_back = (ImageView) findViewById(R.id.pic_back);
		image = (ImageView) findViewById(R.id.image);
		// Loads the bitmap from the given path, and a null result just leaves the image view
		// empty.
		Bitmap photobtm1 = Utils.getDiskBitmap1(url);
    	image.setImageBitmap(photobtm1);
		commit_btn = (TextView) findViewById(R.id.commit_btn);
		pic_back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				setResult(10);
				finish();
			}
		});
		commit_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// The path is appended before finishing, so it is already in the shared list when
				// result 20 is delivered.
				Utils.mSelectedImage.add(url);
				setResult(20);
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
