package com.dalretra.plambus.view;

/** Told by SlidingTabLayout when another tab is chosen. */
public interface OnChangeTab {
	void getChange(int pos);
}
