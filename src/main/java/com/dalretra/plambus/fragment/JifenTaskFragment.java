/*
 * Shows a list of JifenTask items in a ListView with a loading footer, and messages its owner's
 * Handler when the user scrolls to the end of a short list. The owner supplies the list and
 * Handler through the constructor or a later setdate call. setdate only reaches the ListView once
 * onViewCreated has built the adapter, so onViewCreated replays the stored list. The scroll
 * listener marks that the last row is on screen. The next scroll-state change then either removes
 * the footer, once the list reaches Utils.TASK1 items, or shows the spinner and sends message 5
 * two seconds later if the list is still short.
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

import com.dalretra.plambus.adapter.JifenTaskAdapter1;
import com.dalretra.plambus.bean.JifenTask;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

/**
 * 
 * 积分任务列表fragment
 * 
 */
@SuppressLint("ValidFragment")
public class JifenTaskFragment extends Fragment {

	private ListView task_listview;
	private JifenTaskAdapter1 jifenTaskAdapter;
	private LayoutInflater mLayoutInflater;
	private View footer;
	private long lastClick;
	/**
	 * Position of the first visible row, saved only when the end is reached; setdate restores it
	 * because setting the adapter sends the ListView back to the top.
	 */
	private int mFirstVisibleItem = 0;
	/**
	 * Set by onScroll when the last row is on screen and cleared by the next onScrollStateChanged,
	 * so each arrival at the end is handled once.
	 */
	boolean isLastRow = false;
	private ArrayList<JifenTask> task_list;
	private int type;
	/**
	 * Receives message 5; the no-argument constructor makes one bound to the calling thread's
	 * Looper.
	 */
	private Handler handler;

	/**
	 * Starts with an empty list and a new Handler, so size checks and posts never meet null.
	 */
	public JifenTaskFragment() {
		this.task_list = new ArrayList<JifenTask>();
		this.handler = new Handler();
	}

	/**
	 * Keeps the owner's list and Handler; onViewCreated fills the ListView from them later through
	 * setdate.
	 */
	@SuppressLint("ValidFragment")
	public JifenTaskFragment(ArrayList<JifenTask> task_list, int type,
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
	 * Before onViewCreated this only stores the list. Afterwards it feeds the adapter, reattaches
	 * it and jumps back to the row saved at the last end-of-list.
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

	public int getListSize() {
		return task_list.size();

	}

	/**
	 * Returns the live list object, not a copy.
	 */
	public ArrayList<JifenTask> getList() {
		return task_list;

	}

	public JifenTaskAdapter1 getAdapter() {
		return jifenTaskAdapter;
	}

	/**
	 * The footer field stays set after removal, so later calls repeat the removal and visiblefoot
	 * only changes a detached view.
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.jifen_pager_item, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		jifenTaskAdapter = new JifenTaskAdapter1(getActivity(), handler);

		task_listview = (ListView) view.findViewById(R.id.task_listview);
		// The footer starts GONE and is added before setdate sets the adapter; on older platform
		// versions, ListView rejects footers added after setAdapter.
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
			// totalItemCount includes the footer. With first 12, visible 8 and total 20, the sum
			// is 20 and the flag is set. An empty list with only the footer gives 0 + 1 = 1, which
			// also counts.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				// 判断到达页尾时 才为true!
				mFirstVisibleItem = firstVisibleItem;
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
			// Any state change after reaching the end uses up the flag: a fling starting or
			// stopping, or a touch scroll starting.
			if (isLastRow) {
				isLastRow = false;
				// With Utils.TASK1 or more items nothing more is requested, and the footer leaves
				// the ListView for good.
				if (task_list.size() >= Utils.TASK1) {
					footer.setVisibility(View.GONE);
					removefoot();
				} else {
					footer.setVisibility(View.VISIBLE);
					// loading_img must hold an AnimationDrawable, or the cast throws
					// ClassCastException.
					final ImageView loading_img = (ImageView) footer
							.findViewById(R.id.loading_img);
					AnimationDrawable animationDrawable = (AnimationDrawable) loading_img
							.getDrawable();
					animationDrawable.start();
					// The size is checked again after 2000 ms, so a list filled meanwhile sends
					// nothing; each arrival at the end posts its own check.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (task_list.size() < Utils.TASK1) {
								// Message 5 marks this list; the sibling fragments send 6 and 7.
								handler.sendEmptyMessage(5);
							}
						}
					}, 2000);
				}

			}
		}
	}

}
