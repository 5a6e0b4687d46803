/*
 * Feeds a list with five fixed history rows. Each row inflates nfc_history_item once and keeps its
 * views in a ViewHolder stored as the tag. It then gets a logo, weekday label and date chosen by
 * its position alone. The list given to setdata only changes how many rows are reported, because
 * getView never reads its MyTask items. The constructor builds a Volley request queue and an
 * ImageLoader backed by BitmapCache.
 */
package com.dalretra.plambus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.dalretra.plambus.bean.MyTask;
import com.dalretra.plambus.view.BitmapCache;

import java.util.ArrayList;

public class NfcHistoryAdapter extends BaseAdapter {
	private static String TAG = "NfcHistoryAdapter";
	private Context context;
	private RequestQueue mQueue;
	private ImageLoader imageLoader;
	ImageLoader.ImageListener listener = null;
	private ArrayList<MyTask> lstDate;
	private BitmapCache bitmapCache;
	/**
	 * Volley.newRequestQueue creates and starts a new queue, so each adapter instance owns its own
	 * queue.
	 */
	public NfcHistoryAdapter(Context mContext) {
		context = mContext;
		mQueue = Volley.newRequestQueue(context);
		bitmapCache  = new BitmapCache(context, 0);
		imageLoader = new ImageLoader(mQueue, bitmapCache);
	}

	/**
	 * Stores the caller's list by reference; passing null makes getCount fall back to five rows
	 * again.
	 */
	public void setdata(ArrayList<MyTask> list) {
		this.lstDate = list;
	}

	@Override
	public int getCount() {
		// With no list set, five rows are reported, matching the five positions getView fills in.
		return lstDate != null ? lstDate.size() : 5;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not a MyTask, so callers of getItem get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"ResourceAsColor", "NewApi"})	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row runs findViewById; a recycled row already carries its
		// ViewHolder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.nfc_history_item, null);

			holder = new ViewHolder();
			holder.history_week = (TextView) convertView.findViewById(R.id.history_week);
			holder.history_date = (TextView) convertView.findViewById(R.id.history_date);
			holder.history_value = (TextView) convertView.findViewById(R.id.history_value);
			holder.history_acid = (TextView) convertView.findViewById(R.id.history_acid);
			holder.history_style = (TextView) convertView.findViewById(R.id.history_style);
			holder.history_logo = (ImageView) convertView.findViewById(R.id.history_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();		
		}
		
		// Positions 0 to 4 get a fixed logo, weekday label and date. Any higher position keeps
		// whatever its recycled row last showed. The value, acid and style views are never set
		// here.
		if(position == 0) {
			holder.history_logo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhifubao));
			holder.history_week.setText("今天");
			holder.history_date.setText("11-29");
		}else if(position == 1) {	
			holder.history_logo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.weixin));
			holder.history_week.setText("周五");
			holder.history_date.setText("11-28");
		}else if(position == 2) {
			holder.history_logo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jianshe));
			holder.history_week.setText("周四");
			holder.history_date.setText("11-27");
		}else if(position == 3) {
			holder.history_logo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zhifubao));
			holder.history_week.setText("周三");
			holder.history_date.setText("11-26");
		}else if(position == 4) {
			holder.history_logo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.weixin));			
			holder.history_week.setText("周二");
			holder.history_date.setText("11-25");
		}
	
		return convertView;
	}

	/**
	 * Caches a row's views so they are looked up once, when the row is inflated.
	 */
	class ViewHolder {
		TextView history_week;
		TextView history_date;
		TextView history_value;
		TextView history_acid;
		TextView history_style;
		ImageView history_logo;
	}
}
