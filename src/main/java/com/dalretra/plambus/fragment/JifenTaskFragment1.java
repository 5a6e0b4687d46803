/*
 * Shows a list of JifenTask items, using a second adapter and layout, with a loading footer, and
 * messages the owner's Handler when a short list is scrolled to its end. Lists passed in through
 * the constructor or setdate reach the ListView only after onViewCreated has created the adapter,
 * which is why onViewCreated calls setdate with the stored list. Unlike the first list, this
 * fragment records the first visible row on every scroll. The scroll listener flags the end of the
 * list. The following state change either removes the footer at Utils.TASK2 items or starts the
 * spinner and, after two seconds, sends message 6 if the list is still below that count.
 */
package com.dalretra.plambus.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.JifenTaskAdapter;
import com.dalretra.plambus.bean.JifenTask;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

/**
 * 
 * 积分任务列表fragment
 * 
 */
@SuppressLint("ValidFragment")
public class JifenTaskFragment1 extends Fragment {

	private ListView task_listview;
	private JifenTaskAdapter jifenTaskAdapter;
	private LayoutInflater mLayoutInflater;
	private View footer;
	private long lastClick;
	/**
	 * Updated on every onScroll, so it always holds the current top row; setdate and flash scroll
	 * back to it.
	 */
	private int mFirstVisibleItem = 0;
	/**
	 * Raised by onScroll at the end of the list and lowered by the next onScrollStateChanged.
	 */
	boolean isLastRow = false;
	private ArrayList<JifenTask> task_list;
	private int type;
	/**
	 * Target of message 6; it is created here only when the no-argument constructor runs.
	 */
	private Handler handler;

	/**
	 * Empty list and a fresh Handler, so the listener's size checks and posts have objects to work
	 * on.
	 */
	public JifenTaskFragment1() {
		this.task_list = new ArrayList<JifenTask>();
		this.handler = new Handler();
	}

	/**
	 * Stores the owner's list and Handler for onViewCreated to show through setdate.
	 */
	@SuppressLint("ValidFragment")
	public JifenTaskFragment1(ArrayList<JifenTask> task_list, int type,
			Handler handler) {
		this.task_list = task_list;
		this.type = type;
		this.handler = handler;
		if (jifenTaskAdapter != null) {
			jifenTaskAdapter.setdata(this.task_list);
			task_listview.setAdapter(jifenTaskAdapter);
			jifenTaskAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Stores the list and, once the adapter exists, hands it over and reattaches the adapter. That
	 * returns the ListView to the top, so setSelection moves back to the saved row.
	 */
	public void setdate(ArrayList<JifenTask> task_list) {
		this.task_list = task_list;
		if (jifenTaskAdapter != null) {
			jifenTaskAdapter.setdata(this.task_list);
			task_listview.setAdapter(jifenTaskAdapter);
			task_listview.setSelection(mFirstVisibleItem);
			jifenTaskAdapter.notifyDataSetChanged();
		}
	}

	public JifenTaskAdapter getAdapter() {
		return jifenTaskAdapter;
	}

	/**
	 * Removal leaves the footer field non-null, so nothing shown re-adds it and visiblefoot
	 * afterwards has no effect on the list.
	 */
	public void removefoot() {
		if (footer != null) {
			task_listview.removeFooterView(footer);
		}
	}

	public void visiblefoot() {
		if (footer != null) {
			footer.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Redraws the rows without replacing the list, then restores the saved top row. It needs
	 * onViewCreated to have run, or the adapter and ListView are null.
	 */
	public void flash() {
		jifenTaskAdapter.notifyDataSetChanged();
		task_listview.setSelection(mFirstVisibleItem);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.jifen_pager_item1, null);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		jifenTaskAdapter = new JifenTaskAdapter(getActivity(), handler);

		task_listview = (ListView) view.findViewById(R.id.task_listview1);
		// Footer added while hidden and before the adapter is attached in setdate, which older
		// ListView versions require.
		footer = mLayoutInflater.inflate(R.layout.progress_foot_layout, null);
		footer.setVisibility(View.GONE);
		task_listview.addFooterView(footer);

		task_listview.setOnScrollListener(new OnScrollListener());
		task_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		// A list handed over before the view existed is shown now.
		setdate(task_list);
	}

	class OnScrollListener implements AbsListView.OnScrollListener {
		/**
		 * * AbsListView view 当前屏幕显示的 firstVisibleItem 的第一个 int
		 * visibleItemCount, 当前能看见的列表项个数（小半个也算） int totalItemCount 列表项共数
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			// The footer is part of totalItemCount. For example, first 5, visible 10 and total 15
			// gives 5 + 10 = 15, which is the end; 4 + 10 = 14 is not.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				// 判断到达页尾时 才为true!
				isLastRow = true;
				if (System.currentTimeMillis() - lastClick > 2000) {
					lastClick = System.currentTimeMillis();
				}

			}
		}

		/**
		 * view 当前滚动状态 int scrollState 滚动中 //state 新状态 this
		 * .SCROLL_STATE_FLING(2) 滑动后停止 SCROLL_STATE_IDLE(0); 正在滚动
		 * SCROLL_STATE_TOUCH_SCROLL(1);
		 */

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Each state change after the end was reached handles it once and resets the flag.
			if (isLastRow) {
				isLastRow = false;
				// Once the list has at least Utils.TASK2 items, the footer is hidden and removed
				// and no message follows.
				if (task_list.size() >= Utils.TASK2) {
					footer.setVisibility(View.GONE);
					removefoot();
				} else {
					footer.setVisibility(View.VISIBLE);
					final ImageView loading_img = (ImageView) footer
							.findViewById(R.id.loading_img);
					// Throws ClassCastException unless loading_img's drawable is an
					// AnimationDrawable.
					AnimationDrawable animationDrawable = (AnimationDrawable) loading_img
							.getDrawable();
					animationDrawable.start();
					// Waits 2000 ms and sends only if the list is still below Utils.TASK2;
					// repeated arrivals at the end each queue a check.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (task_list.size() < Utils.TASK2) {
								// Message 6 tells the handler which of the lists asked.
								handler.sendEmptyMessage(6);
							}
						}
					}, 2000);
				}

			}
		}
	}

}
