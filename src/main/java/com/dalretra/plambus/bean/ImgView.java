/*
 * Groups a View, two ImageViews and a Bitmap so they can be stored and passed together; each is
 * set and read independently through its own accessor.
 */
package com.dalretra.plambus.bean;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**地图上放的
 * 包括站牌图标和公交车图标*/
public class ImgView {
	/**
	 * All four fields stay null until their setter is called.
	 */
	private View view;
	private ImageView view1;
	private ImageView view2;
	private Bitmap bit;
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public ImageView getView1() {
		return view1;
	}
	public void setView1(ImageView view1) {
		this.view1 = view1;
	}
	public ImageView getView2() {
		return view2;
	}
	public void setView2(ImageView view2) {
		this.view2 = view2;
	}
	public Bitmap getBit() {
		return bit;
	}
	public void setBit(Bitmap bit) {
		this.bit = bit;
	}
	
	
}
