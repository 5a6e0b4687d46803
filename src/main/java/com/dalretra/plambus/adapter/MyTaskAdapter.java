/*
 * Lists a user's submitted tasks, one row each, showing the site name, update time, points earned
 * and review status. getView fills rows from the list given to setdata. The review code picks the
 * status text colour and the icon placed to the right of the text. The constructor also sets up a
 * Volley queue and an image loader backed by BitmapCache.
 */
package com.dalretra.plambus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dalretra.plambus.bean.MyTask;
import com.dalretra.plambus.view.BitmapCache;

import java.util.ArrayList;

public class MyTaskAdapter extends BaseAdapter {

	private ArrayList<MyTask> lstDate;
	private Context context = null;
	private static String TAG = "JifenTaskAdapter";
	private RequestQueue mQueue;
	private BitmapCache bitmapCache;
	private ImageLoader imageLoader;
	ImageLoader.ImageListener listener = null;

	/**
	 * Creates the Volley request queue and the ImageLoader with its BitmapCache once, when the
	 * adapter is built.
	 */
	public MyTaskAdapter(Context mContext) {
		this.context = mContext;
		mQueue = Volley.newRequestQueue(context);
		bitmapCache = new BitmapCache(context, 0);
		imageLoader = new ImageLoader(mQueue, bitmapCache);
	}

	public void setdata(ArrayList<MyTask> list) {
		this.lstDate = list;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the adapter can be attached before setdata is called.
		return lstDate != null ? lstDate.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position index itself rather than the MyTask at that position.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.my_task_item, null);
			holder = new ViewHolder();
			holder.task_site_name = (TextView) convertView.findViewById(R.id.task_site_name);
			holder.update_time = (TextView) convertView.findViewById(R.id.update_time);
			holder.task_jifen_name = (TextView) convertView.findViewById(R.id.task_jifen_name);
			holder.task_shenhe_name = (TextView) convertView.findViewById(R.id.task_shenhe_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows get every text field rewritten, so no earlier task's values remain.
		MyTask task = lstDate.get(position);
		holder.task_site_name.setText(task.getSiteName());
		holder.update_time.setText(task.getUpdateTime());
		// Points are shown as the number followed by the points label, for example 20 becomes
		// "20积分".
		holder.task_jifen_name.setText(task.getJifen() + "积分");
		// Codes other than "0", "1" and "2" leave the status colour, text and icon as the recycled
		// row had them.
		if (task.getIsCheck().equals("0")) {
			// 0:审核中，灰色字体，待审核图标
			holder.task_shenhe_name.setText(task.getDescription());
			holder.task_shenhe_name.setTextColor(context.getResources().getColor(R.color.light_gray2));
			Drawable nav_up = context.getResources().getDrawable(R.drawable.task_why);
		    // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds
		    // are set to its minimum size first.
		    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		    holder.task_shenhe_name.setCompoundDrawables(null, null, nav_up, null);
			
		} else if (task.getIsCheck().equals("1")) {
			// 1:审核通过，绿色字体，审核通过图标
			holder.task_shenhe_name.setTextColor(context.getResources().getColor(R.color.dark_green));
			holder.task_shenhe_name.setText(task.getDescription());
			Drawable nav_up = context.getResources().getDrawable(R.drawable.shenhe_pass);
		    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		    holder.task_shenhe_name.setCompoundDrawables(null, null, nav_up, null);
		} else if (task.getIsCheck().equals("2")) {
			// 2:审核未通过，红色字体，未通过图标
			holder.task_shenhe_name.setText(task.getDescription());
			holder.task_shenhe_name.setTextColor(context.getResources().getColor(R.color.dark_red));
			Drawable nav_up = context.getResources().getDrawable(R.drawable.task_delete);
		    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		    holder.task_shenhe_name.setCompoundDrawables(null, null, nav_up, null);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView task_jifen_name, task_shenhe_name, task_site_name, update_time;

	}
}
