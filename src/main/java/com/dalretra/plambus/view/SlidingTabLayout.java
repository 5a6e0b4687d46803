package com.dalretra.plambus.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A strip of tabs over a ViewPager: a tab shows its page, and the chosen tab is marked. */
public class SlidingTabLayout extends HorizontalScrollView {
	/** What the pager's adapter tells the tabs: each page's name. */
	public interface TabItemName {
		String getTabName(int position);
	}

	private static final int SELECTED = Color.rgb(0x2E, 0x7D, 0x32);
	private static final int PLAIN = Color.rgb(0x61, 0x61, 0x61);

	private final LinearLayout strip;
	private ViewPager viewPager;
	private OnChangeTab onChangeTab;
	private int mSelectedPosition;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		strip = new LinearLayout(context);
		addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnChangeTab(OnChangeTab onChangeTab) {
		this.onChangeTab = onChangeTab;
	}

	public int getmSelectedPosition() {
		return mSelectedPosition;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		strip.removeAllViews();
		TabItemName names = (TabItemName) pager.getAdapter();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(names.getTabName(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(16, 16, 16, 16);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mark(position);
				if (onChangeTab != null) {
					onChangeTab.getChange(position);
				}
			}
		});
		mark(pager.getCurrentItem());
	}

	private void mark(int position) {
		mSelectedPosition = position;
		for (int i = 0; i < strip.getChildCount(); i++) {
			((TextView) strip.getChildAt(i)).setTextColor(i == position ? SELECTED : PLAIN);
		}
	}
}
