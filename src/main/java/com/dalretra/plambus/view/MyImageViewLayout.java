package com.dalretra.plambus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/** A layout whose content can be scrolled smoothly by an offset. */
public class MyImageViewLayout extends RelativeLayout {
	private final Scroller scroller;

	public MyImageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void smoothScrollBy(int dx, int dy) {
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
