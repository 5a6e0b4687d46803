/*
 * Describes one pager tab whose MyTask rows live in a JifenTaskFragment2. The first call to
 * setDate or createFragment creates the fragment. Every later call keeps that instance and pushes
 * the current list into it via setdate, so the tab reuses a single fragment.
 */
package com.dalretra.plambus.slidingtablayout;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.dalretra.plambus.bean.MyTask;
import com.dalretra.plambus.fragment.JifenTaskFragment2;

import java.util.ArrayList;

public class PagerItem3 extends PagerItem {
	private String mMsg;
	private String mTitle;

	private JifenTaskFragment2 fragment;
	private Handler handler;
	private int type;
	private ArrayList<MyTask> task_list;

	public PagerItem3(String title, String paramString, int type,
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
		// Before any setDate, the fragment is built on an empty list instead of null.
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
