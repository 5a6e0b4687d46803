package com.dalretra.plambus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The pin in the middle of the map that marks the place being picked. */
public class MyImageView1 extends ImageView {
	public MyImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
