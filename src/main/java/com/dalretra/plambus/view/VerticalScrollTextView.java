package com.dalretra.plambus.view;

import android.content.Context;
import android.util.AttributeSet;

/** The main screen's notice line, which its caller's animation scrolls upward. */
public class VerticalScrollTextView extends MarqueeTextView {
	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
