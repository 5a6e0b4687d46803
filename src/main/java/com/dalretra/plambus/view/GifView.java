package com.dalretra.plambus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Where the start screen's animated picture goes; it shows the picture its layout gives. */
public class GifView extends ImageView {
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
