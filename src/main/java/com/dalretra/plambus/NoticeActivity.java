/*
 * Shows a paged list of notices fetched over HTTP and opens a tapped notice in WebViewActivity.
 * Each time the screen resumes, it resets to page 1, clears the list and requests the first page
 * again. The Handler receives each page, appends it to the shared list and advances page.
 * Scrolling to the bottom and stopping shows the footer. After a 2-second delay the next page is
 * requested, unless a request is already in flight or the list has reached Utils.COUNT items. The
 * loading flag ties the scroll listener and the Handler together, so only one request runs at a
 * time.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.NoticeAdapter;
import com.dalretra.plambus.bean.Notice;
import com.dalretra.plambus.interfaces.SearchNoticeArticleListInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 公告
 * 
 */
public class NoticeActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Footer row added below the list. It stays hidden until the user scrolls to the bottom, and
	 * is removed once there are no more pages.
	 */
	private View footer; // 提示进度条

	private LinearLayout empty;
	private ImageView loading_img;

	private ListView notice_list;
	private ImageView notice_back;
	private NoticeAdapter adapter;

	/**
	 * Page number sent with the next request. It is reset to 1 in onResume and incremented once
	 * per page received.
	 */
	private int page = 1;
	/**
	 * Set just before a scroll-triggered request and cleared when its reply arrives, so the
	 * delayed loader cannot start a second request meanwhile.
	 */
	private boolean loading = false;

	private LayoutInflater mLayoutInflater;
	private ArrayList<Notice> list;
	private String id = "1d9ab57657434c6397ecd4e6c485ffbf";
	/**
	 * Both request methods pass 0 as the first argument to sendGetRequest, and case 0 consumes the
	 * reply. msg.obj holds the page's notices, or null, in which case nothing changes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Cleared before the null check, so a failed or empty reply still lets the next
				// scroll try again.
				loading = false;
				if (msg.obj != null) {
					ArrayList<Notice> mList = (ArrayList<Notice>) msg.obj;
					// A page with fewer than 10 items is taken as the last one. For example, a
					// reply of 7 items removes the footer, and those 7 are still appended below.
					if (mList.size() < 10) {
						notice_list.removeFooterView(footer);
					}
					// The page number advances for every non-null reply, even an empty one.
					page++;
					if (mList != null && mList.size() > 0) {
						// Appends at the end of the list the adapter was given in onCreate, then
						// redraws.
						list.addAll(list.size(), mList);
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice);
		mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Records the current date as the notice read time, under a per-user key (userId +
		// "notice"). This is skipped when no user ID is stored; the global lastReadTime key is
		// written either way.
		String userId = PublicUtils.getStringByKey(NoticeActivity.this,
				"userId");
		if (!"".equals(userId)) {
			PublicUtils.addConfigInfo(this, userId + "notice",
					PublicUtils.getDateFormat());
		}
		PublicUtils.addConfigInfo(this, "lastReadTime",
				PublicUtils.getDateFormat());

		notice_back = (ImageView) findViewById(R.id.notice_back);
		notice_back.setOnClickListener(this);
		notice_list = (ListView) findViewById(R.id.notice_list);
		notice_list.setOnItemClickListener(this);
		// Inflated without a parent because ListView.addFooterView attaches it.
		footer = mLayoutInflater.inflate(R.layout.progress_foot_layout, null);
		empty = (LinearLayout) footer.findViewById(R.id.empty);
		empty.setVisibility(View.VISIBLE);
		loading_img = (ImageView) footer.findViewById(R.id.loading_img);
		AnimationDrawable animationDrawable = (AnimationDrawable) loading_img
				.getDrawable();
		if (animationDrawable != null) {
			animationDrawable.start();
		}

		// The footer is added before setAdapter, which older ListView versions require. It is
		// hidden immediately so it only appears on a bottom scroll.
		notice_list.addFooterView(footer);
		footer.setVisibility(View.GONE);
		notice_list.setOnScrollListener(new OnScrollListener());
		// Starts empty; the first page is loaded by onResume, not here.
		list = new ArrayList<Notice>();
		adapter = new NoticeAdapter(this);
		adapter.setdata(list);
		notice_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("NoticeActivity");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen always reloads from page 1. The old items are cleared first so
		// the new first page does not duplicate them.
		page = 1;
		loading = false;
		if (list != null && list.size() > 0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		// Unlike getNoticeList, this does not call disableProgressDialog, so the interface's
		// default progress display is used for the initial load.
		this.getNoticeList1();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("NoticeActivity");
	}

	/**
	 * Used for scroll-triggered pages. The progress dialog is turned off because the footer serves
	 * as the indicator. The URL carries the current page, a page size of 20, Utils.AREACODE,
	 * msgType 1 and the extra parameters from ZPreferenceUtil.
	 */
	private void getNoticeList() {
		SearchNoticeArticleListInterface pi = new SearchNoticeArticleListInterface(
				NoticeActivity.this, handler);
		pi.disableProgressDialog();
		pi.sendGetRequest(0, "http://203.0.113.10:90/busInterface/client/cms/article/searchArticleList?pageNo=" + page
				+ "&pageSize=20&areaId=" + Utils.AREACODE + "&msgType=1"
				+ ZPreferenceUtil.getStringParam(NoticeActivity.this), false);
	}

	private void getNoticeList1() {
		SearchNoticeArticleListInterface pi = new SearchNoticeArticleListInterface(
				NoticeActivity.this, handler);
		pi.sendGetRequest(0, "http://203.0.113.10:90/busInterface/client/cms/article/searchArticleList?pageNo=" + page
				+ "&pageSize=20&areaId=" + Utils.AREACODE + "&msgType=1"
				+ ZPreferenceUtil.getStringParam(NoticeActivity.this), false);
	}

	/**
	 * Set by onScroll and consumed, then cleared, by onScrollStateChanged, so one stop at the
	 * bottom triggers one load.
	 */
	boolean isLastRow = false; // 是否最后一行显示 false:没有显示 true:显示
	private long lastClick;

	class OnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The last row is visible when the first visible position plus the visible count
			// reaches the total, which includes the footer. Example: 20 notices plus footer gives
			// a total of 21, so firstVisibleItem 12 with 9 visible meets it.
			if ((firstVisibleItem + visibleItemCount) == totalItemCount
					&& totalItemCount > 0) {
				isLastRow = true;
				long currentClick = System.currentTimeMillis();
				if (currentClick - lastClick > 2000) {
					lastClick = System.currentTimeMillis();
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loading waits until scrolling stops at the bottom rather than firing on every scroll
			// event.
			if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
				isLastRow = false;
				footer.setVisibility(View.VISIBLE);

				// After 2000 ms the footer is dropped if the list already holds Utils.COUNT or
				// more items. Otherwise, if no request is in flight, the flag is set and the next
				// page is fetched.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (list.size() >= Utils.COUNT) {
							notice_list.removeFooterView(footer);
						} else if (!loading) {
							loading = true;
							getNoticeList();
						}
					}
				}, 2000);

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer occupies position list.size(), so this check keeps a footer tap from indexing
		// past the list.
		if (position < list.size()) {
			Intent intent = new Intent();
			intent.setClass(NoticeActivity.this, WebViewActivity.class);
			intent.putExtra("title", "公告详情");
			intent.putExtra("title_info", list.get(position).title);
			intent.putExtra("description", list.get(position).description);
			intent.putExtra("url", list.get(position).href);
			intent.putExtra("type", "公告");
			intent.putExtra("id", list.get(position).articleId);
			startActivity(intent);
		}
	}
}
