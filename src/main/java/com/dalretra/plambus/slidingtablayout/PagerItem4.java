/*
 * Describes one pager tab of Baidu POI results shown in a ContentFragment; this class stands alone
 * rather than extending PagerItem. setDate only stores the list, and the list reaches the fragment
 * on the next createFragment call.
 */
package com.dalretra.plambus.slidingtablayout;

import android.support.v4.app.Fragment;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

public class PagerItem4  {

	private String mMsg;
	private String mTitle;

	private ContentFragment fragment;
	private int type;
	private ArrayList<PoiInfo> task_list;

	public PagerItem4(String title, String paramString, int type) {
		this.mMsg = paramString;
		this.mTitle = title;
		this.type = type;
	}

	public void setDate(ArrayList<PoiInfo> list) {
		this.task_list = list;
	}

	public Fragment createFragment() {
		if (task_list == null) {
			task_list = new ArrayList<PoiInfo>();
		}
		if (fragment == null) {
			fragment = new ContentFragment(task_list, type);
		} else {
			// A repeat call forwards the stored list to the existing fragment instead of creating
			// a new one.
			fragment.setdate(task_list);
		}
		return fragment;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public String getTitle() {
		return mTitle;
	}
}
