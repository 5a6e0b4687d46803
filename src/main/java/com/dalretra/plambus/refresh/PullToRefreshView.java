package com.dalretra.plambus.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalretra.plambus.utils.Utils;

/**
 * Holds a list; pulling the list down past the drag distance at its top starts a refresh, shown by
 * SunRefreshView above it until setRefreshing(false).
 */
public class PullToRefreshView extends ViewGroup {
	private static final float DRAG_RATE = 0.5f;

	public interface OnRefreshListener {
		/** The pull went far enough: load again. */
		void onRefresh();

		/** A pull has begun. */
		void onDelateRefresh();

		/** The list is back in its place. */
		void onPullRefresh();
	}

	private final int totalDragDistance;
	private final ImageView refreshImage;
	private final BaseRefreshView refreshView;
	private View target;
	private OnRefreshListener listener;
	private boolean refreshing;
	private boolean dragging;
	private float startY;
	private int offsetTop;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		totalDragDistance = Utils.convertDpToPixel(context, 120);
		refreshImage = new ImageView(context);
		refreshView = new SunRefreshView(context, this);
		refreshImage.setImageDrawable(refreshView);
		addView(refreshImage);
		setWillNotDraw(false);
	}

	public int getTotalDragDistance() {
		return totalDragDistance;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		if (this.refreshing == refreshing) {
			return;
		}
		this.refreshing = refreshing;
		if (refreshing) {
			moveTo(totalDragDistance);
			refreshView.start();
		} else {
			refreshView.stop();
			moveTo(0);
			if (listener != null) {
				listener.onPullRefresh();
			}
		}
	}

	private View target() {
		if (target == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) != refreshImage) {
					target = getChildAt(i);
				}
			}
		}
		return target;
	}

	private void moveTo(int offset) {
		int dy = offset - offsetTop;
		offsetTop = offset;
		target().offsetTopAndBottom(dy);
		refreshView.offsetTopAndBottom(dy);
		refreshView.setPercent((float) offset / totalDragDistance, true);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing || target() == null || target.canScrollVertically(-1)) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - startY > 10 && !dragging) {
				dragging = true;
				if (listener != null) {
					listener.onDelateRefresh();
				}
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			moveTo(Math.max(0, (int) ((ev.getY() - startY) * DRAG_RATE)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (offsetTop >= totalDragDistance) {
				setRefreshing(true);
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				moveTo(0);
				if (listener != null) {
					listener.onPullRefresh();
				}
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft(), top = getPaddingTop();
		int right = r - l - getPaddingRight(), bottom = b - t - getPaddingBottom();
		refreshImage.layout(left, top, right, bottom);
		if (target() != null) {
			target.layout(left, top + offsetTop, right, bottom + offsetTop);
		}
	}
}
