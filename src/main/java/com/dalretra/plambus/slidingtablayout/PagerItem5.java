/*
 * Describes one pager tab of MyTask rows shown in a JifenTaskFragment2, with the same lazy setup
 * as the other tabs. Whichever of setDate or createFragment comes first creates the fragment. Each
 * later call reuses it and refreshes it through setdate with the stored list.
 */
package com.dalretra.plambus.slidingtablayout;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.dalretra.plambus.bean.MyTask;
import com.dalretra.plambus.fragment.JifenTaskFragment2;

import java.util.ArrayList;

public class PagerItem5 extends PagerItem {
	private String mMsg;
	private String mTitle;

	private JifenTaskFragment2 fragment;
	private Handler handler;
	private int type;
	private ArrayList<MyTask> task_list;

	public PagerItem5(String title, String paramString, int type,
			Handler handler) {
		this.handler = handler;
		this.mMsg = paramString;
		this.mTitle = title;
		this.type = type;
	}
	
	public void setDate(ArrayList<MyTask> task_list) {
		this.task_list = task_list;
		if (fragment == null) {
			fragment = new JifenTaskFragment2(task_list, type, handler);
		} else {
			fragment.setdate(task_list);
		}
	}

	public Fragment createFragment() {
		// An empty list stands in for a missing one, so the fragment is never built on null.
		if (task_list == null) {
			task_list = new ArrayList<MyTask>();
		}
		if (fragment == null) {
			fragment = new JifenTaskFragment2(task_list, type, handler);
		} else {
			fragment.setdate(task_list);
		}
		return fragment;
	}

	public JifenTaskFragment2 getFragment() {
		return fragment;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}
}
