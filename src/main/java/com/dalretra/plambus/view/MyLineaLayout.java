package com.dalretra.plambus.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/** The line screen's tool bar, which slides out of the way and back as the list scrolls. */
public class MyLineaLayout extends LinearLayout {
	private final Scroller scroller;
	private Handler handler = new Handler();

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				handler.postDelayed(this, 16);
			}
		}
	};

	public MyLineaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	/** The slide's frames run on this handler, the screen's own. */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void smoothScrollBy(int dx, int dy) {
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
		handler.post(step);
	}
}
