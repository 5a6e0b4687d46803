package com.dalretra.plambus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A ViewPager that applies a DepthPageTransformer to its pages as they scroll. */
public class MyViewPager extends ViewPager {
	private DepthPageTransformer transformer;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageTransformer(boolean reverseDrawingOrder, DepthPageTransformer transformer) {
		this.transformer = transformer;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (transformer == null || getWidth() == 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			transformer.transformPage(page, (float) (page.getLeft() - l) / getWidth());
		}
	}
}
