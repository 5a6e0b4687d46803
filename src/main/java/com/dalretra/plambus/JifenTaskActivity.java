/*
 * Shows three paged task lists in a ViewPager under a sliding tab bar, and routes every network
 * result, page request and task pick through one Handler keyed by msg.what. Each PagerItem gets
 * that handler and one of list1, list2 or list3; replies fill or extend the list, then setDate and
 * notifyDataSetChanged redraw it. page1, page2 and page3 count the pages loaded per tab, and
 * onResume reloads everything up to that count in one request per tab. Picking a task fetches its
 * line directions and opens a dialog that starts TaskCommitActivity with the chosen line.
 */
package com.dalretra.plambus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.JifenTask;
import com.dalretra.plambus.bean.LineTaskInfo;
import com.dalretra.plambus.bean.MyTask;
import com.dalretra.plambus.interfaces.MyTaskInterface;
import com.dalretra.plambus.interfaces.TaskJifenInfoInterface;
import com.dalretra.plambus.interfaces.TaskJifenInterface;
import com.dalretra.plambus.interfaces.TaskJifenInterface1;
import com.dalretra.plambus.slidingtablayout.PagerItem;
import com.dalretra.plambus.slidingtablayout.PagerItem1;
import com.dalretra.plambus.slidingtablayout.PagerItem2;
import com.dalretra.plambus.slidingtablayout.PagerItem3;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.view.CustomDialog;
import com.dalretra.plambus.view.OnChangeTab;
import com.dalretra.plambus.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class JifenTaskActivity extends FragmentActivity implements OnChangeTab {
	private ViewPager mViewPager;
	private PagerItem1 item1;
	private PagerItem2 item2;
	private PagerItem3 item3;
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Tabs in pager order; indexes 0, 1 and 2 match handler codes 0, 1 and 4 and the casts to
	 * PagerItem1, PagerItem2 and PagerItem3 below.
	 */
	private List<PagerItem> mTab = new ArrayList<PagerItem>();
	private ImageView jifen_task_back;
	private String userId;

	private int item_page = 0;
	/**
	 * Pages loaded per tab, starting at 1; codes 5 to 7 raise them, and getList multiplies them by
	 * 10 to size a full reload.
	 */
	private int page1 = 1;
	private int page2 = 1;
	private int page3 = 1;
	/**
	 * Backing lists handed to the PagerItems; the handler clears or extends them in place and
	 * passes them to setDate again after each change.
	 */
	private ArrayList<JifenTask> list1 = new ArrayList<JifenTask>();
	private ArrayList<JifenTask> list2 = new ArrayList<JifenTask>();
	private ArrayList<MyTask> list3 = new ArrayList<MyTask>();
	private SlidingTabLayout mTabLayout;
	private LinearLayout search_layout;
	/**
	 * One-shot guards: flag stops repeated login prompts from the third tab, while flag1 and flag2
	 * make the first visit to tabs 1 and 0 call createFragment once.
	 */
	private boolean flag = false;
	private boolean flag1 = false;
	private boolean flag2 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Android requires requestWindowFeature to run before setContentView, otherwise it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jifen_task);
		jifen_task_back = (ImageView) findViewById(R.id.jifen_task_back);
		jifen_task_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// When Utils.LOGIN is 1, stores the current date as the task read time, under a per-user
		// key of userId plus task (only if a userId is stored) and under a shared key.
		if (Utils.LOGIN == 1) {
			if (!"".equals(PublicUtils.getStringByKey(this,"userId"))) {
				PublicUtils.addConfigInfo(this,PublicUtils.getStringByKey(this,"userId") + "task", PublicUtils.getDateFormat());
			}
			PublicUtils.addConfigInfo(this,"taskLastReadTime", PublicUtils.getDateFormat());
		}
		mViewPager = (ViewPager) findViewById(R.id.id_view_pager);
		mTabLayout = (SlidingTabLayout) findViewById(R.id.id_tab);
		mTabLayout.setOnChangeTab(this);
		// Each item gets the handler so its page can report back through the same dispatch, and
		// its index argument matches its position in mTab.
		item1 = new PagerItem1("附近", "FirstPager", 0, handler);
		item2 = new PagerItem2("热门", "SecondPager", 1, handler);
		item3 = new PagerItem3("我的", "ThirdPager", 2, handler);
		item1.setDate(list1);
		item2.setDate(list2);
		item3.setDate(list3);
		mTab.add(item1);
		mTab.add(item2);
		mTab.add(item3);
		
		// ViewPagerAdapter builds the pages from mTab, and SlidingTabLayout reads the titles
		// through its TabItemName interface.
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(viewPagerAdapter);
		mTabLayout.setViewPager(mViewPager);

		search_layout = (LinearLayout) findViewById(R.id.search_layout);
		search_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(JifenTaskActivity.this, TaskSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests one page of nearby tasks (empty flag) answered as code 0; the page size of 10 is
	 * the same number the handler compares against to drop the footer.
	 */
	private void getFujin() {
		TaskJifenInterface taskJifenInterface = new TaskJifenInterface(JifenTaskActivity.this, handler);
		taskJifenInterface.sendGetRequest(0,
				"http://203.0.113.10:90/busInterface" + "/client/lineTask/searchLineTask?areacode=" + Utils.AREACODE + "&flag=&pageNumber=" + page1 + "&pageCount=" + 10
						+ ZPreferenceUtil.getStringParam(this), false);
	}

	/**
	 * Same request as getFujin but with the progress dialog disabled; code 5 uses it to load the
	 * next page.
	 */
	private void getFujin1() {
		TaskJifenInterface taskJifenInterface = new TaskJifenInterface(JifenTaskActivity.this, handler);
		taskJifenInterface.disableProgressDialog();
		taskJifenInterface.sendGetRequest(0,
				"http://203.0.113.10:90/busInterface" + "/client/lineTask/searchLineTask?areacode=" + Utils.AREACODE + "&flag=&pageNumber=" + page1 + "&pageCount=" + 10
						+ ZPreferenceUtil.getStringParam(this), false);
	}

	/**
	 * Hot tasks differ from nearby ones only by flag=all, page2 and result code 1.
	 */
	private void getRemen() {
		TaskJifenInterface1 taskJifenInterface1 = new TaskJifenInterface1(JifenTaskActivity.this, handler);
		taskJifenInterface1.sendGetRequest(1,
				"http://203.0.113.10:90/busInterface" + "/client/lineTask/searchLineTask?areacode=" + Utils.AREACODE + "&flag=all&pageNumber=" + page2 + "&pageCount=" + 10
						+ ZPreferenceUtil.getStringParam(this), false);
	}

	private void getRemen1() {
		TaskJifenInterface1 taskJifenInterface1 = new TaskJifenInterface1(JifenTaskActivity.this, handler);
		taskJifenInterface1.disableProgressDialog();
		taskJifenInterface1.sendGetRequest(1,
				"http://203.0.113.10:90/busInterface" + "/client/lineTask/searchLineTask?areacode=" + Utils.AREACODE + "&flag=all&pageNumber=" + page2 + "&pageCount=" + 10
						+ ZPreferenceUtil.getStringParam(this), false);
	}

	/**
	 * My tasks use page3 and code 4, and send no area code.
	 */
	private void getMyTask() {
		MyTaskInterface myTaskInterface = new MyTaskInterface(JifenTaskActivity.this, handler);
		myTaskInterface.sendGetRequest(4, "http://203.0.113.10:90/busInterface" + "/client/lineTask/myTask?pageNumber=" + page3 + "&pageCount=" + 10
				+ ZPreferenceUtil.getStringParam(this), false);
	}

	private void getMyTask1() {
		MyTaskInterface myTaskInterface = new MyTaskInterface(JifenTaskActivity.this, handler);
		myTaskInterface.disableProgressDialog();
		myTaskInterface.sendGetRequest(4, "http://203.0.113.10:90/busInterface" + "/client/lineTask/myTask?pageNumber=" + page3 + "&pageCount=" + 10
				+ ZPreferenceUtil.getStringParam(this), false);
	}

	/**
	 * Refreshes all three tabs without a progress dialog. A tab still on page 1 gets its normal
	 * request. A tab that has paged further asks for page 1 with pageCount set to 10 times its
	 * page count, so one reply covers everything shown: page1 = 3 asks for 30 items under code 9,
	 * whose case replaces the list instead of appending.
	 */
	private void getList() {
		if (page1 == 1) {
			TaskJifenInterface taskJifenInterface = new TaskJifenInterface(JifenTaskActivity.this, handler);
			taskJifenInterface.disableProgressDialog();
			taskJifenInterface.sendGetRequest(0,
					"http://203.0.113.10:90/busInterface" + "/client/lineTask/searchLineTask?areacode=" + Utils.AREACODE + "&flag=&pageNumber=" + page1 + "&pageCount=" + 10
							+ ZPreferenceUtil.getStringParam(this), false);
		} else {
			TaskJifenInterface taskJifenInterface = new TaskJifenInterface(JifenTaskActivity.this, handler);
			taskJifenInterface.disableProgressDialog();
			taskJifenInterface.sendGetRequest(9,
					"http://203.0.113.10:90/busInterface" + "/client/lineTask/searchLineTask?areacode=" + Utils.AREACODE + "&flag=&pageNumber=" + 1 + "&pageCount=" + 10 * page1
							+ ZPreferenceUtil.getStringParam(this), false);
		}
		if (page2 == 1) {
			TaskJifenInterface1 taskJifenInterface1 = new TaskJifenInterface1(JifenTaskActivity.this, handler);
			taskJifenInterface1.disableProgressDialog();
			taskJifenInterface1.sendGetRequest(1,
					"http://203.0.113.10:90/busInterface" + "/client/lineTask/searchLineTask?areacode=" + Utils.AREACODE + "&flag=all&pageNumber=" + page2 + "&pageCount=" + 10
							+ ZPreferenceUtil.getStringParam(this), false);
		} else {
			TaskJifenInterface taskJifenInterface = new TaskJifenInterface(JifenTaskActivity.this, handler);
			taskJifenInterface.disableProgressDialog();
			taskJifenInterface.sendGetRequest(10,
					"http://203.0.113.10:90/busInterface" + "/client/lineTask/searchLineTask?areacode=" + Utils.AREACODE + "&flag=all&pageNumber=" + 1 + "&pageCount=" + 10 * page2
							+ ZPreferenceUtil.getStringParam(this), false);
		}
		if (page3 == 1) {
			MyTaskInterface myTaskInterface = new MyTaskInterface(JifenTaskActivity.this, handler);
			myTaskInterface.disableProgressDialog();
			myTaskInterface.sendGetRequest(4, "http://203.0.113.10:90/busInterface" + "/client/lineTask/myTask?pageNumber=" + page3 + "&pageCount=" + 10
					+ ZPreferenceUtil.getStringParam(this), false);
		} else {
			MyTaskInterface myTaskInterface = new MyTaskInterface(JifenTaskActivity.this, handler);
			myTaskInterface.disableProgressDialog();
			myTaskInterface.sendGetRequest(11, "http://203.0.113.10:90/busInterface" + "/client/lineTask/myTask?pageNumber=" + 1 + "&pageCount=" + 10 * page3
					+ ZPreferenceUtil.getStringParam(this), false);
		}

	}

	/**
	 * Runs on first show and on every return to this screen, so the loaded pages are fetched again
	 * each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getList();
	}

	/**
	 * Single dispatch point for replies and page requests; the no-argument Handler binds to the
	 * Looper of the thread that builds the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Page reply for tab 0: page 1 replaces the list and later pages append at its end; an
			// empty reply leaves the list unchanged.
			case 0:
				if (msg.obj != null) {
					ArrayList<JifenTask> list = (ArrayList<JifenTask>) msg.obj;
					if (list.size() > 0) {
						if (page1 == 1) {
							list1.clear();
							list1.addAll(0, list);
							item1.setDate(list1);
							viewPagerAdapter.notifyDataSetChanged();
						} else {
							list1.addAll(list1.size(), list);
							item1.setDate(list1);
							viewPagerAdapter.notifyDataSetChanged();
						}
					}
					// A reply shorter than 10 items means there is no further page, so removefoot
					// is called on the tab's fragment; a null obj skips this.
					if (list.size() < 10) {
						((PagerItem1) mTab.get(0)).getFragment().removefoot();
					}
				}
				break;
			case 1:
				if (msg.obj != null) {
					ArrayList<JifenTask> list = (ArrayList<JifenTask>) msg.obj;
					if (list.size() > 0) {
						if (page2 == 1) {
							list2.clear();
							list2.addAll(0, list);
							item2.setDate(list2);
							viewPagerAdapter.notifyDataSetChanged();
						} else {
							list2.addAll(list2.size(), list);
							item2.setDate(list2);
							viewPagerAdapter.notifyDataSetChanged();
						}
					}
					if (list.size() < 10) {
						((PagerItem2) mTab.get(1)).getFragment().removefoot();
					}
				}
				break;
			// A task was picked. When logged in, it stores taskId and fetches its line directions
			// (code 3), and an empty id sets taskId to -1; otherwise LoginActivity opens. A
			// non-numeric id makes Integer.valueOf throw.
			case 2:
				if (msg.obj != null) {
					if (Utils.LOGIN == 1) {
						String id = (String) msg.obj;
						if (!"".equals(id)) {
							taskId = Integer.valueOf(id);
							getLineInfo();
						} else {
							taskId = -1;
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(JifenTaskActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				}
				break;
			// Line directions for taskId: a non-empty list opens the dialog, otherwise a short
			// error toast is shown.
			case 3:
				if (msg.obj != null) {
					ArrayList<LineTaskInfo> mList = (ArrayList<LineTaskInfo>) msg.obj;
					if (mList != null && mList.size() > 0) {
						showDialogTask(mList);
					} else {
						ToastUtil.ToastShort(JifenTaskActivity.this, "数据异常");
					}
				} else {
					ToastUtil.ToastShort(JifenTaskActivity.this, "数据异常");
				}
				break;
			case 4:
				if (msg.obj != null) {
					ArrayList<MyTask> list = (ArrayList<MyTask>) msg.obj;
					if (list.size() > 0) {
						if (page3 == 1) {
							list3.clear();
							list3.addAll(0, list);
							item3.setDate(list3);
							viewPagerAdapter.notifyDataSetChanged();
						} else {
							list3.addAll(list3.size(), list);
							item3.setDate(list3);
							viewPagerAdapter.notifyDataSetChanged();
						}
					}
					if (list.size() < 10) {
						((PagerItem3) mTab.get(2)).getFragment().removefoot();
					}
				}
				break;
			// Load-more: the counter is raised before the fetch, so the URL asks for the next page
			// and its reply, not on page 1, appends.
			case 5:
				page1++;
				getFujin1();
				break;
			case 6:
				page2++;
				getRemen1();
				break;
			case 7:
				page3++;
				getMyTask1();
				break;
			// Opens the map for the picked task with taskId as task_id; unlike code 2 it does not
			// check login.
			case 8:
				if (msg.obj != null) {
					String id = (String) msg.obj;
					if (!"".equals(id)) {
						taskId = Integer.valueOf(id);
						Intent intent = new Intent();
						intent.setClass(JifenTaskActivity.this, TaskMapActivity.class);
						intent.putExtra("task_id", taskId);
						startActivity(intent);
					} else {
						taskId = -1;
					}
				}
				break;
			// Full-reload replies from getList replace the whole list because they hold pages 1
			// through the current page; removefoot is not called for them.
			case 9:
				if (msg.obj != null) {
					ArrayList<JifenTask> list = (ArrayList<JifenTask>) msg.obj;
					if (list.size() > 0) {
						list1.clear();
						list1.addAll(0, list);
						item1.setDate(list1);
						viewPagerAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 10:
				if (msg.obj != null) {
					ArrayList<JifenTask> list = (ArrayList<JifenTask>) msg.obj;
					if (list.size() > 0) {
						list2.clear();
						list2.addAll(0, list);
						item2.setDate(list2);
						viewPagerAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 11:
				if (msg.obj != null) {
					ArrayList<MyTask> list = (ArrayList<MyTask>) msg.obj;
					if (list.size() > 0) {
						list3.clear();
						list3.addAll(0, list);
						item3.setDate(list3);
						viewPagerAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}

	};

	/**
	 * Id of the last task picked through code 2 or 8, or -1 after an empty id; read by getLineInfo
	 * and by the dialog click handlers.
	 */
	private int taskId;
	private int lineDirection;
	private long lineId;
	private double amapLongitude;
	private double amapLatitude;
	private CustomDialog dialog;
	private String siteName;

	/**
	 * Fetches the line directions of taskId without a progress dialog; the reply arrives as code
	 * 3.
	 */
	private void getLineInfo() {
		TaskJifenInfoInterface taskJifenInfoInterface = new TaskJifenInfoInterface(JifenTaskActivity.this, handler);
		taskJifenInfoInterface.disableProgressDialog();
		taskJifenInfoInterface.sendGetRequest(3, "http://203.0.113.10:90/busInterface" + "/client/lineTask/getTaskLineList?taskId=" + taskId
				+ ZPreferenceUtil.getStringParam(this), false);
	}

	/**
	 * Called by the tab bar when a tab is chosen. Tabs 0 and 1 call createFragment on their first
	 * selection and again whenever the page adapter reports a count of -1. Tab 2 does the count
	 * check only when logged in; otherwise it opens LoginActivity, and only the first time,
	 * because flag is never reset.
	 */
	@Override
	public void getChange(int pos) {
		if (pos == 0) {
			if (!flag2) {
				flag2 = true;
				mTab.get(0).createFragment();
			}
			if (((PagerItem1) mTab.get(pos)).getFragment().getAdapter().getCount() == -1) {
				mTab.get(0).createFragment();
			}
		} else if (pos == 1) {
			if (!flag1) {
				flag1 = true;
				mTab.get(1).createFragment();
			}
			if (((PagerItem2) mTab.get(pos)).getFragment().getAdapter().getCount() == -1) {
				mTab.get(1).createFragment();
			}

		} else if (pos == 2) {
			if (Utils.LOGIN == 1) {
				if (((PagerItem3) mTab.get(pos)).getFragment().getAdapter().getCount() == -1) {
					mTab.get(2).createFragment();
				}
			} else {
				if (!flag) {
					flag = true;
					Intent intent = new Intent();
					intent.setClass(JifenTaskActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Shows up to two directions. Each clickable one starts TaskCommitActivity with taskId and
	 * that entry's lineId and lineDirection, then dismisses. Entries past the second are ignored;
	 * with one entry the second label is blank and has no click action.
	 */
	private void showDialogTask(final ArrayList<LineTaskInfo> mList) {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		dialog = new CustomDialog(JifenTaskActivity.this, R.layout.dialog_task, R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {

			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});
		TextView line_dic1 = (TextView) dialog.findViewById(R.id.line_dic1);
		TextView line_dic2 = (TextView) dialog.findViewById(R.id.line_dic2);
		if (mList.size() > 0) {
			if (mList.size() >= 2) {
				line_dic1.setText("开往" + mList.get(0).getEndSite() + "方向");
				line_dic2.setText("开往" + mList.get(1).getEndSite() + "方向");
				line_dic1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(JifenTaskActivity.this, TaskCommitActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("lineId", mList.get(0).getLineId());
						intent.putExtra("lineDirection", mList.get(0).getLineDirection());
						startActivity(intent);
						dialog.dismiss();
					}
				});
				line_dic2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(JifenTaskActivity.this, TaskCommitActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("lineId", mList.get(1).getLineId());
						intent.putExtra("lineDirection", mList.get(1).getLineDirection());
						startActivity(intent);
						dialog.dismiss();
					}
				});
			} else if (mList.size() == 1) {
				line_dic1.setText("开往" + mList.get(0).getEndSite() + "方向");
				line_dic2.setText("");
				line_dic1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(JifenTaskActivity.this, TaskCommitActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("lineId", mList.get(0).getLineId());
						intent.putExtra("lineDirection", mList.get(0).getLineDirection());
						startActivity(intent);
						dialog.dismiss();
					}
				});
			}
		} else {
			line_dic1.setText("");
			line_dic2.setText("");
		}

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog is centered and as wide as the display minus 100 pixels; a 1080-pixel display
		// gives 980.
		lp.width = (int) (d.getWidth() - 100);
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		dialog.show();

	}

	private class ViewPagerAdapter extends FragmentPagerAdapter implements SlidingTabLayout.TabItemName {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Item ids equal positions, so FragmentPagerAdapter tags each page by its fixed index.
		 */
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Fragment getItem(int position) {
			return mTab.get(position).createFragment();
		}

		@Override
		public int getCount() {
			return mTab.size();
		}

		@Override
		public String getTabName(int position) {
			return mTab.get(position).getTitle();
		}
	}
}
