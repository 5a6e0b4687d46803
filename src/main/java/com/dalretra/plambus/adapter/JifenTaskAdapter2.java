/*
 * Binds a list of JifenTask items to rows that show each task's line name and two icons, and
 * reuses inflated rows through a ViewHolder stored in the view tag. setdata must supply the list
 * before rows are drawn. setKey sets the search text, and the first match of it in each line name
 * is coloured dark green. The icons do no work themselves: each posts a Message that carries the
 * row's task to the Handler given to the constructor, and the owner of that Handler decides what
 * happens.
 */
package com.dalretra.plambus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dalretra.plambus.bean.JifenTask;
import com.dalretra.plambus.view.BitmapCache;

import java.util.ArrayList;

public class JifenTaskAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList<JifenTask> lstDate;
	private static String TAG = "JifenTaskAdapter";
	private Handler handler;
	private RequestQueue mQueue;
	private ImageLoader imageLoader;
	private BitmapCache bitmapCache;
	ImageLoader.ImageListener listener = null;
	private String key;

	/**
	 * Builds a Volley request queue and an ImageLoader backed by a BitmapCache, and keeps the
	 * Handler that receives the icon-click messages.
	 */
	public JifenTaskAdapter2(Context mContext, Handler handler) {
		this.context = mContext;
		this.handler = handler;
		mQueue = Volley.newRequestQueue(context);
		bitmapCache = new BitmapCache(context, 0);
		imageLoader = new ImageLoader(mQueue, bitmapCache);
	}

	public void setdata(ArrayList<JifenTask> lstDate2) {
		this.lstDate = lstDate2;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public int getCount() {
		if (lstDate != null) {
			return lstDate.size();
		}
		return -1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jifen_task_item1, null);
			holder = new ViewHolder();
			holder.task_line_name = (TextView) convertView
					.findViewById(R.id.task_line_name);
			holder.dingwei_icon = (ImageView) convertView
					.findViewById(R.id.dingwei_icon);
			holder.crame_icon = (ImageView) convertView
					.findViewById(R.id.crame_icon);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Listeners are attached again on every bind, so each click reports the task this row
		// shows now and not the one it was inflated for.
		final JifenTask jifenTask = lstDate.get(position);

		// what 2 marks a crame_icon click and what 8 marks a dingwei_icon click, and the handler
		// tells the two apart only by this code.
		holder.crame_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Message msg = new Message();
				msg.obj = jifenTask;
				msg.what = 2;
				handler.sendMessage(msg);

			}
		});
		holder.dingwei_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Message msg = new Message();
				msg.obj = jifenTask;
				msg.what = 8;
				handler.sendMessage(msg);

			}
		});

		String search_name = jifenTask.getLine_name();
		if (!"".equals(key)) {
			if (search_name != null && search_name.contains(key)) {

				SpannableStringBuilder style = new SpannableStringBuilder(
						search_name);
				ForegroundColorSpan greenSpan = new ForegroundColorSpan(
						context.getResources().getColor(R.color.dark_green));
				int start = search_name.indexOf(key);
				int end = start + key.length();
				if (end <= search_name.length()) {
					style.setSpan(greenSpan, start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.task_line_name.setText(style);
				} else {
					holder.task_line_name.setText(style);
				}

			} else {
				holder.task_line_name.setText(search_name);
			}
		} else {
			holder.task_line_name.setText(search_name);
		}

		return convertView;
	}

	/**
	 * Caches the three child views found once per inflated row, so later binds skip findViewById.
	 */
	class ViewHolder {
		TextView task_line_name;
		ImageView dingwei_icon;
		ImageView crame_icon;
	}
}
