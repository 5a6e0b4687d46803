package com.dalretra.plambus.view.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/** A list row whose content slides left under the finger to show its menu (a delete button). */
public class SwipeItemLayout extends FrameLayout {
	private final View content;
	private final View menu;
	private final Scroller scroller;
	private final int touchSlop;
	private float downX;
	private int downScroll;
	private boolean swiping;

	public SwipeItemLayout(View content, View menu, Interpolator closeInterpolator, Interpolator openInterpolator) {
		super(content.getContext());
		this.content = content;
		this.menu = menu;
		Context context = content.getContext();
		scroller = new Scroller(context, openInterpolator);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		content.layout(0, 0, width, content.getMeasuredHeight());
		menu.layout(width, 0, width + menu.getMeasuredWidth(), content.getMeasuredHeight());
	}

	public boolean isOpen() {
		return getScrollX() > 0;
	}

	public void open() {
		scrollSmoothly(menu.getWidth());
	}

	public void close() {
		scrollSmoothly(0);
	}

	private void scrollSmoothly(int x) {
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downScroll = getScrollX();
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			swiping = Math.abs(ev.getX() - downX) > touchSlop;
			if (swiping) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downScroll = getScrollX();
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollTo(Math.max(0, Math.min(menu.getWidth(), downScroll + (int) (downX - ev.getX()))), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getScrollX() > menu.getWidth() / 2) {
				open();
			} else {
				close();
			}
			swiping = false;
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
