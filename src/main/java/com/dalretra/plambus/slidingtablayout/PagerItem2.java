/*
 * Describes one pager tab backed by a JifenTaskFragment1 holding JifenTask rows. Either setDate or
 * createFragment builds that fragment on first use. After that, both hand the latest list to the
 * same instance through setdate, so the pager always gets one fragment per tab.
 */
package com.dalretra.plambus.slidingtablayout;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.dalretra.plambus.bean.JifenTask;
import com.dalretra.plambus.fragment.JifenTaskFragment1;

import java.util.ArrayList;

public class PagerItem2 extends PagerItem {
	private String mMsg;
	private String mTitle;

	private JifenTaskFragment1 fragment;
	private Handler handler;
	private int type;
	private ArrayList<JifenTask> task_list;

	public PagerItem2(String title, String paramString, int type,
			Handler handler) {
		this.handler = handler;
		this.mMsg = paramString;
		this.mTitle = title;
		this.type = type;
	}

	public void setDate(ArrayList<JifenTask> task_list) {
		this.task_list = task_list;
		if (fragment == null) {
			fragment = new JifenTaskFragment1(task_list, type, handler);
		} else {
			fragment.setdate(task_list);
		}
	}

	public Fragment createFragment() {
		// With no list set yet, an empty list is substituted so the fragment never gets null.
		if (task_list == null) {
			task_list = new ArrayList<JifenTask>();
		}
		if (fragment == null) {
			fragment = new JifenTaskFragment1(task_list, type, handler);
		} else {
			fragment.setdate(task_list);
		}
		return fragment;
	}

	public JifenTaskFragment1 getFragment() {
		return fragment;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}
}
