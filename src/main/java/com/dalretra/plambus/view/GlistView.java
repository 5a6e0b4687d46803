package com.dalretra.plambus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/** A ListView that also hands its touches to a gesture detector. */
public class GlistView extends ListView {
	private GestureDetector detector;

	public GlistView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (detector != null) {
			detector.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
}
