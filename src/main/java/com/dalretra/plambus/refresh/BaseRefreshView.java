package com.dalretra.plambus.refresh;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/** The picture that PullToRefreshView shows above its list while it is pulled and refreshing. */
public abstract class BaseRefreshView extends Drawable implements Animatable {
	private final Context context;
	private final PullToRefreshView parent;

	public BaseRefreshView(Context context, PullToRefreshView parent) {
		this.context = context;
		this.parent = parent;
	}

	public Context getContext() {
		return context;
	}

	public PullToRefreshView getRefreshLayout() {
		return parent;
	}

	/** How far the pull has gone, from 0 to 1 and past. */
	public abstract void setPercent(float percent, boolean invalidate);

	public abstract void offsetTopAndBottom(int offset);
}
