/*
 * Shows a paged list of messages, opens a message's detail screen on tap, and deletes a message on
 * long press after the user confirms. Each onResume resets page to 1, empties list and requests
 * the first page. handler gets that reply with what 0, appends the rows and advances page. When
 * scrolling stops at the bottom, OnScrollListener shows the loading footer and two seconds later
 * requests the next page, unless one is already loading or list has reached Utils.COUNT. A delete
 * reply arrives with what 111 and removes the row saved in position.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.MessageAdapter;
import com.dalretra.plambus.bean.Messages;
import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.interfaces.SearchMessageListInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.view.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MessageActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private RelativeLayout no_date;
	private ImageView message_back, loading_img, line;

	/**
	 * Backing rows for adapter, handed over once through setdata. Both handler cases and onResume
	 * change the list in place and then call notifyDataSetChanged.
	 */
	private ArrayList<Messages> list;

	private MessageAdapter adapter;
	private ListView message_list;

	private LayoutInflater mLayoutInflater;
	private View footer;
	/**
	 * Next page number to request, starting at 1. onResume resets it, and every what 0 reply with
	 * a non-null list adds one.
	 */
	private int page = 1;
	/**
	 * True from the moment the delayed scroll callback requests a page until its what 0 reply
	 * arrives, so a second stop at the bottom does not start a duplicate request.
	 */
	private boolean loading = false;
	/**
	 * Index of the row last long-pressed, or -1 before any. The what 111 delete reply removes this
	 * index.
	 */
	private int position = -1;
	private long lastClick;
	private String id = "1d9ab57657434c6397ecd4e6c485ffbf";

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				loading = false;
				if (msg.obj != null) {
					ArrayList<Messages> mList = (ArrayList<Messages>) msg.obj;

					// Only the first page chooses between the empty view and the list, so a later
					// page that comes back empty leaves the list shown.
					if (page == 1) {
						if (mList.size() == 0) {
							no_date.setVisibility(View.VISIBLE);
							line.setVisibility(View.GONE);
							message_list.setVisibility(View.GONE);
						} else {
							no_date.setVisibility(View.GONE);
							line.setVisibility(View.VISIBLE);
							message_list.setVisibility(View.VISIBLE);
						}
					}
					// A page shorter than 10 rows is taken as the last one, so the loading footer
					// is removed; for example 7 rows removes it while 10 keeps it.
					if (mList.size() < 10) {
						message_list.removeFooterView(footer);
					}
					page++;
					if (mList != null && mList.size() > 0) {
						list.addAll(list.size(), mList);
						adapter.notifyDataSetChanged();
					}
				}
				break;

			case 111:
				UpdatePassword result = (UpdatePassword) msg.obj;
				// retCode 1 with a saved position removes that row; any other reply, including
				// success with no saved position, only shows retMsg as a toast.
				if (result.retCode == 1 && position != -1) {
					list.remove(position);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.ToastShort(MessageActivity.this, result.retMsg);
				}
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// When Utils.LOGIN is 1, the current formatted date is stored under messageLastReadTime.
		// If userId is non-empty, it is also stored under userId followed by message, for example
		// key 42message for userId 42.
		if (Utils.LOGIN == 1) {
			if (!"".equals(PublicUtils.getStringByKey(MessageActivity.this, "userId"))) {

				PublicUtils.addConfigInfo(MessageActivity.this, PublicUtils
						.getStringByKey(MessageActivity.this, "userId")
						+ "message", PublicUtils.getDateFormat());
			}
			PublicUtils.addConfigInfo(MessageActivity.this,
					"messageLastReadTime", PublicUtils.getDateFormat());


		}
		no_date = (RelativeLayout) findViewById(R.id.no_date);
		line = (ImageView) findViewById(R.id.line);
		message_back = (ImageView) findViewById(R.id.message_back);
		message_back.setOnClickListener(this);
		message_list = (ListView) findViewById(R.id.message_list);
		message_list.setOnItemClickListener(this);

		// The footer is inflated once, its animation started and the view hidden, then added
		// before setAdapter, which older ListView versions require.
		footer = mLayoutInflater.inflate(R.layout.progress_foot_layout, null);
		loading_img = (ImageView) footer.findViewById(R.id.loading_img);
		AnimationDrawable anim = (AnimationDrawable) loading_img.getDrawable();
		if (anim != null) {
			anim.start();
		}
		footer.setVisibility(View.GONE);
		message_list.addFooterView(footer);
		message_list.setOnScrollListener(new OnScrollListener());

		list = new ArrayList<Messages>();
		adapter = new MessageAdapter(this);
		adapter.setdata(list);
		message_list.setAdapter(adapter);
		message_list
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					// long press asks whether to delete the message
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int index, long arg3) {
						// An index at or past list.size() is the footer row, so the press is not
						// consumed and no dialog opens.
						if (index >= list.size()) {
							return false;
						}
						position = index;
						dialog(list.get(position).getSeq());
						return true;

					}
				});
	}

	/**
	 * Detects the end of the list in two steps: onScroll sets isLastRow while the last row is
	 * visible, and onScrollStateChanged acts only once scrolling is idle.
	 */
	class OnScrollListener implements AbsListView.OnScrollListener {
		boolean isLastRow = false;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				isLastRow = true;
				if (System.currentTimeMillis() - lastClick > 2000) {
					lastClick = System.currentTimeMillis();
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				isLastRow = false;

				footer.setVisibility(View.VISIBLE);
				ImageView icon = (ImageView) footer
						.findViewById(R.id.loading_img);
				AnimationDrawable loadingAnimation = (AnimationDrawable) icon
						.getDrawable();
				loadingAnimation.start();
				// After 2000 ms, a list already holding Utils.COUNT rows drops the footer and
				// stops paging; otherwise a page is requested unless one is already loading.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (list.size() >= Utils.COUNT) {
							message_list.removeFooterView(footer);
						} else if (!loading) {
							loading = true;
							getMessageList();
							adapter.notifyDataSetChanged();
						}
					}
				}, 2000);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_back:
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
		page = 1;
		loading = false;
		if (list != null && list.size() > 0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		getMessageList();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("NoticeActivity");
	}

	private void getMessageList() {
		SearchMessageListInterface interface1 = new SearchMessageListInterface(
				this, handler);
		// Asks for page number page with 20 rows per page plus the shared query parameters; the
		// reply reaches handler with what 0.
		interface1.sendGetRequest(0, "http://203.0.113.10:90"
				+ "/busInterface/client/userMessage/searchMessageList?pageNo="
				+ page + "&pageSize=20"
				+ ZPreferenceUtil.getStringParam(this), false);
	}





	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on the footer row are ignored; otherwise the row's Messages goes in the extra
		// message that MessageInfomation reads.
		if (position >= list.size()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(MessageActivity.this, MessageInfomation.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("message", list.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Builds the confirmation dialog for the message with this seq id. Confirming sends a delete
	 * tagged 111 without a progress dialog, and cancelling only dismisses.
	 */
	protected void dialog(final int id) {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); 
		final CustomDialog dialog = new CustomDialog(this,
				R.layout.dialog_tixing, R.style.Theme_dialog);
		TextView dialog_text = (TextView) dialog.findViewById(R.id.wheel_layout);
		dialog_text.setText("确认删除该消息？");
		TextView date_sure = (TextView) dialog.findViewById(R.id.date_sure);
		TextView date_cencel = (TextView) dialog.findViewById(R.id.date_cencel);

		date_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PasswordInterface interface1 = new PasswordInterface(
						MessageActivity.this, handler);
				interface1.disableProgressDialog();
				interface1.sendGetRequest(
						111,
						"http://203.0.113.10:90"
								+ "/busInterface/client/busMessage/delUserMessage?messageId="
								+ id + ZPreferenceUtil.getStringParam(MessageActivity.this), false);
				dialog.dismiss();
			}
		});

		date_cencel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		Window dialogWindow = dialog.getWindow();
	   WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y = 10;
		dialogWindow.setGravity(Gravity.CENTER);

		// The dialog is centered and as wide as the display minus 200 pixels, for example 880 on a
		// 1080-pixel-wide screen.
		lp.width = d.getWidth() - 200; // 宽度
		lp.alpha = 1f; // 透明度
		dialogWindow.setAttributes(lp);
		dialog.show();
	}


}
