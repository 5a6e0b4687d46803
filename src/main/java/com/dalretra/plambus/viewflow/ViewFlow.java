package com.dalretra.plambus.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * An advert strip: shows one view of its adapter at a time, flips to the next on a timer and to
 * either side on a fling. The side buffer is the number of real items, which the indicator shows.
 */
public class ViewFlow extends FrameLayout {
	private static final int FLOW_INTERVAL = 3000;

	private final GestureDetector detector;
	private Adapter adapter;
	private CircleFlowIndicator indicator;
	private int position;
	private int mSideBuffer = 1;
	private boolean timerStarted;

	private final Runnable flow = new Runnable() {
		@Override
		public void run() {
			setSelection(position + 1);
			postDelayed(this, FLOW_INTERVAL);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				setSelection(position + (velocityX < 0 ? 1 : -1));
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		show();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = Math.max(1, sideBuffer);
	}

	public int getSideBuffer() {
		return mSideBuffer;
	}

	/** The real item shown, from 0 to the side buffer. */
	public int getCurrentItem() {
		return position % mSideBuffer;
	}

	public void setSelection(int position) {
		this.position = Math.max(0, position);
		show();
	}

	public void startAutoFlowTimer() {
		if (!timerStarted) {
			timerStarted = true;
			postDelayed(flow, FLOW_INTERVAL);
		}
	}

	private void show() {
		removeAllViews();
		if (adapter != null && adapter.getCount() > 0) {
			addView(adapter.getView(position % adapter.getCount(), null, this));
		}
		if (indicator != null) {
			indicator.invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
