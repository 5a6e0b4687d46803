package com.dalretra.plambus.adapter;

/**
 * Supplies an icon resource for each page by index.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at <code>index</code> in the adapter.
     */
	int getIconResId(int index);

    /**
     * Number of pages that have icons.
     */
    int getCount();
}
