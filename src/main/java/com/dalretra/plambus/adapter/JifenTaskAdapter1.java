/*
 * Lists JifenTask items in the jifen_task_item layout with the avatar view user_image. Each row
 * shows the count, line name, user name, and the upload time with the site name, or blank text
 * when the task has no site name. Tapping the camera or location icon sends the given Handler a
 * Message whose obj is the task id, with what set to 2 or 8. Avatars are fetched through a Volley
 * ImageLoader capped at 30×30. The divider is hidden on the last row. setdata stores the list
 * reference without notifying the list.
 */
package com.dalretra.plambus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.dalretra.plambus.view.CircleImageView;

import java.util.ArrayList;

public class JifenTaskAdapter1 extends BaseAdapter{
	private Context context;
	private ArrayList<JifenTask> lstDate;
	private static String TAG = JifenTaskAdapter1.class.getSimpleName();
	private RequestQueue mQueue;
	private BitmapCache bitmapCache;
	private ImageLoader imageLoader;
	private Handler handler;
	/**
	 * This one listener field is shared by all rows and replaced on each avatar request.
	 */
	ImageLoader.ImageListener listener = null;	

	public JifenTaskAdapter1(Context mContext,Handler h) {
		this.context = mContext;
		this.handler=h;
		mQueue = Volley.newRequestQueue(context);
		bitmapCache = new BitmapCache(context, 0);
		imageLoader = new ImageLoader(mQueue, bitmapCache);
	}

	public void setdata(ArrayList<JifenTask> list) {
		this.lstDate = list;		
	}

	@Override
	public int getCount() {
		
	    // Returns the list size, or -1 before setdata supplies a list.
	    return lstDate != null ? lstDate.size() : -1 ;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the JifenTask, so callers must index the list themselves.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView( int position, View convertView, ViewGroup arg2) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jifen_task_item, null);
			
			holder = new ViewHolder();
			holder.jifen_count=(TextView)convertView.findViewById(R.id.jifen_count);
			holder.task_line_name=(TextView)convertView.findViewById(R.id.task_line_name);
			holder.user_name=(TextView)convertView.findViewById(R.id.user_name);
			holder.task_info=(TextView)convertView.findViewById(R.id.task_info);
			holder.dingwei_icon=(ImageView)convertView.findViewById(R.id.dingwei_icon);
			holder.crame_icon=(ImageView)convertView.findViewById(R.id.crame_icon);
			holder.line=(ImageView)convertView.findViewById(R.id.line);
			holder.user_image=(CircleImageView)convertView.findViewById(R.id.user_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JifenTask jifenTask=lstDate.get(position);
		// Listeners are bound fresh on every call so that a recycled row reports the task it now
		// displays.
		holder.crame_icon.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Carries what 2 and the task id for the camera icon; the location icon below uses
				// what 8.
				Message msg=new Message();
				msg.obj=jifenTask.getTaskId();
				msg.what=2;
				handler.sendMessage(msg);				
			}
		});
		
		holder.dingwei_icon.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Message msg=new Message();
				msg.obj=jifenTask.getTaskId();
				msg.what=8;
				handler.sendMessage(msg);				
			}
		});

		
		holder.jifen_count.setText(jifenTask.getCount()+"");
		holder.task_line_name.setText(jifenTask.getLine_name());
		holder.user_name.setText(jifenTask.getUser_name());
		// A null or empty site name clears task_info, so a recycled row does not keep a previous
		// task's upload text.
		if (null!=jifenTask.getSite_name()&&!"".equals(jifenTask.getSite_name())) {
			
			holder.task_info.setText(jifenTask.getUpdate_time()+" 上传了站点   "+jifenTask.getSite_name());
		
		}else {
			holder.task_info.setText("");
		}
		// An avatar is requested only for a non-null, non-empty address; otherwise the view is
		// hidden.
		if (null!=jifenTask.getUser_image()&&!"".equals(jifenTask.getUser_image())) {

			if (null!=holder.user_image.getTag()&&holder.user_image.getTag().equals(jifenTask.getUser_image())) {
				// A tag equal to this task's address loads here; a missing or different tag loads
				// in the branch below.
				if (holder.user_image.getTag().equals(jifenTask.getUser_image())) {
					holder.user_image.setVisibility(View.VISIBLE);
					holder.user_image.setTag(jifenTask.getUser_image());
					listener = ImageLoader.getImageListener(holder.user_image, 0, 0);
					imageLoader.get(jifenTask.getUser_image(), listener,30,30);		
				}
				
			}else {
				// The address is stored in the view's tag, then Volley fills the image through a
				// listener with 0 default and error resources, capped at 30×30.
				holder.user_image.setVisibility(View.VISIBLE);
				holder.user_image.setTag(jifenTask.getUser_image());
				listener = ImageLoader.getImageListener(holder.user_image, 0, 0);
				imageLoader.get(jifenTask.getUser_image(), listener,30,30);	
			}		
		}else {
			holder.user_image.setVisibility(View.GONE);	
			
		}
		// The divider is hidden only under the final item and shown again elsewhere, because
		// recycled rows keep their previous visibility.
		if (position==lstDate.size()-1) {
			holder.line.setVisibility(View.GONE);
		}else {
			holder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}


	/**
	 * Caches the row's views, including the circular avatar user_image.
	 */
	class ViewHolder {

		TextView jifen_count;
		TextView task_line_name;	
		TextView user_name;
		TextView task_info;
		ImageView crame_icon;
		ImageView dingwei_icon;
		ImageView line;
		CircleImageView user_image;


	}

}
