package com.dalretra.plambus.view;

import android.content.Context;
import android.util.AttributeSet;

/** The notice ticker's second line, which its caller's animation moves upward. */
public class UpMarqueeTextView extends MarqueeTextView {
	public UpMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
