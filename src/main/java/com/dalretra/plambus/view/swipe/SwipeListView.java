package com.dalretra.plambus.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/** A list of SwipeItemLayout rows: touching another row closes the one left open. */
public class SwipeListView extends ListView {
	private SwipeItemLayout open;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			View row = getChildAt(pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition());
			if (open != null && open != row) {
				open.close();
			}
			open = row instanceof SwipeItemLayout ? (SwipeItemLayout) row : null;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
