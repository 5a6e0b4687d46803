package com.dalretra.plambus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** A row of icon tabs. */
public class IconTabPageIndicator extends HorizontalScrollView {
	public IconTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
