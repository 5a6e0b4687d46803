/*
 * Shows a list of MyTask items in a ListView with a loading footer, and messages the owner's
 * Handler when a short list is scrolled to its end. The constructor or setdate stores the list,
 * and setdate pushes it to the adapter only after onViewCreated has created that adapter, so
 * onViewCreated calls setdate once itself. onScroll flags arrival at the last row and saves the
 * top row. onScrollStateChanged then removes the footer at Utils.TASK3 items, or runs the spinner
 * and two seconds later sends message 7 if the list is still short.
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
import android.widget.ImageView;
import android.widget.ListView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.MyTaskAdapter;
import com.dalretra.plambus.bean.MyTask;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

/**
 * 
 * 积分任务列表fragment
 * 
 */
@SuppressLint("ValidFragment")
public class JifenTaskFragment2 extends Fragment {

	private ListView task_listview;
	private MyTaskAdapter adapter;
	private LayoutInflater mLayoutInflater;
	private View footer;
	private long lastClick;
	/**
	 * Top row saved when the end is reached; setdate returns to it after reattaching the adapter.
	 */
	private int mFirstVisibleItem;
	/**
	 * Set at the end of the list in onScroll and cleared by the next onScrollStateChanged.
	 */
	boolean isLastRow = false;
	private ArrayList<MyTask> task_list;
	/**
	 * Receives message 7; the no-argument constructor binds a new one to the calling thread's
	 * Looper.
	 */
	private Handler handler;

	/**
	 * Gives the listener an empty list and a Handler to use.
	 */
	public JifenTaskFragment2() {
		this.task_list = new ArrayList<MyTask>();
		this.handler = new Handler();
	}

	/**
	 * Keeps the owner's Handler and list; the type argument is not stored, and the ListView is
	 * filled later by onViewCreated.
	 */
	@SuppressLint("ValidFragment")
	public JifenTaskFragment2(ArrayList<MyTask> task_list, int type,
			Handler handler) {
		this.handler = handler;
		this.task_list = task_list;
		if (adapter != null) {
			adapter.setdata(this.task_list);
			task_listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only stores the list until onViewCreated creates the adapter. After that it reattaches the
	 * adapter, which resets the scroll, and selects the saved row again.
	 */
	public void setdate(ArrayList<MyTask> task_list) {
		this.task_list = task_list;
		if (adapter != null) {
			adapter.setdata(this.task_list);
			task_listview.setAdapter(adapter);
			task_listview.setSelection(mFirstVisibleItem);
			adapter.notifyDataSetChanged();
		}
	}

	public MyTaskAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Once removed, the footer is not added back by anything shown here.
	 */
	public void removefoot() {
		if (footer != null) {
			task_listview.removeFooterView(footer);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.jifen_pager_item2, null);
	}

	private int getListSize() {
		return task_list.size();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		adapter = new MyTaskAdapter(getActivity());
		task_listview = (ListView) view.findViewById(R.id.task_listview2);
		// Hidden footer, added before setdate attaches the adapter, as older ListView versions
		// require.
		footer = mLayoutInflater.inflate(R.layout.progress_foot_layout, null);
		footer.setVisibility(View.GONE);
		task_listview.addFooterView(footer);

		task_listview.setOnScrollListener(new OnScrollListener());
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
			// totalItemCount counts the footer. Example: first 0, visible 1 and total 1 (an empty
			// list plus footer) meets the test, so even an empty list flags the end.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				// 判断到达页尾时 才为true!
				isLastRow = true;
				mFirstVisibleItem = firstVisibleItem;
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
			// The first state change after the end consumes the flag.
			if (isLastRow) {
				isLastRow = false;
				// At Utils.TASK3 items or more, the footer is removed and no request follows.
				if (task_list.size() >= Utils.TASK3) {
					footer.setVisibility(View.GONE);
					removefoot();
				} else {
					footer.setVisibility(View.VISIBLE);
					// The cast fails with ClassCastException unless loading_img holds an
					// AnimationDrawable.
					final ImageView loading_img = (ImageView) footer
							.findViewById(R.id.loading_img);
					AnimationDrawable animationDrawable = (AnimationDrawable) loading_img
							.getDrawable();
					animationDrawable.start();
					// The 2000 ms delay rechecks the size, so items that arrive first cancel the
					// message.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (task_list.size() < Utils.TASK3) {
								// Message 7 identifies this list to the handler; the other two
								// fragments send 5 and 6.
								handler.sendEmptyMessage(7);
							}
						}
					}, 2000);
				}

			}
		}
	}

}
