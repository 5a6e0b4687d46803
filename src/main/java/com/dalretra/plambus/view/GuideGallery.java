package com.dalretra.plambus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The header's picture gallery. */
public class GuideGallery extends Gallery {
	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
