package com.dalretra.plambus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The arrival alert's panel, sized by its screen. */
public class MyRelativeLayout extends RelativeLayout {
	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
