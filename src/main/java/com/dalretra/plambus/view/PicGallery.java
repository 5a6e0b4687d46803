package com.dalretra.plambus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/** The picture viewer's gallery, which also hands touches to a gesture detector (double tap zoom). */
public class PicGallery extends Gallery {
	private GestureDetector detector;

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDetector(GestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (detector != null) {
			detector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
