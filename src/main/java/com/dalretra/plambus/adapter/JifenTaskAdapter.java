/*
 * Lists JifenTask items in the jifen_task_item2 layout. Each row shows the count, line name, user
 * name, and the upload time followed by the site name. Tapping the camera or location icon sends
 * the given Handler a Message whose obj is the task id, with what set to 2 or 8. Avatars are
 * fetched through a Volley ImageLoader capped at 30×30 into a CircleImageView. The divider is
 * hidden on the last row. setdata stores the list reference without notifying the list.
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

public class JifenTaskAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<JifenTask> lstDate;
	/**
	 * This one listener field is shared by all rows and overwritten on each avatar load.
	 */
	ImageLoader.ImageListener listener = null;	
	private static String TAG = JifenTaskAdapter.class.getSimpleName();
	private RequestQueue mQueue;
	private BitmapCache bitmapCache;
	private ImageLoader imageLoader;
	/**
	 * This Handler, supplied by the caller, receives the icon click messages; what it does with
	 * what 2 and 8 is decided outside this adapter.
	 */
	private Handler handler;

	public JifenTaskAdapter(Context mContext,Handler h) {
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

	    // Returns the list size, or -1 when setdata has not been called yet.
	    return lstDate != null ? lstDate.size() : -1 ;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself rather than the JifenTask at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView( int position, View convertView, ViewGroup arg2) {
		
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jifen_task_item2, null);
			
			holder = new ViewHolder();
			holder.jifen_count=(TextView)convertView.findViewById(R.id.jifen_count);
			holder.task_line_name=(TextView)convertView.findViewById(R.id.task_line_name);
			holder.user_name=(TextView)convertView.findViewById(R.id.user_name);
			holder.task_info=(TextView)convertView.findViewById(R.id.task_info);
			holder.dingwei_icon=(ImageView)convertView.findViewById(R.id.dingwei_icon);
			holder.crame_icon=(ImageView)convertView.findViewById(R.id.crame_icon);
			holder.line=(ImageView)convertView.findViewById(R.id.line);
			holder.user_image=(CircleImageView)convertView.findViewById(R.id.user_image2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JifenTask jifenTask=lstDate.get(position);
		// Listeners are set again on every bind, so a recycled row's icons capture the current
		// jifenTask and not the one the row last showed.
		holder.crame_icon.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Carries what 2 with the task id as obj for the camera icon; the location icon
				// below sends what 8 with the same payload.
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
		holder.task_info.setText(jifenTask.getUpdate_time()+" 上传了站点   "+jifenTask.getSite_name());
		
		// An avatar is loaded only for a non-null, non-empty address; otherwise the image view is
		// hidden.
		if (null!=jifenTask.getUser_image()&&!"".equals(jifenTask.getUser_image())) {
			if (null!=holder.user_image.getTag()&&holder.user_image.getTag().equals(jifenTask.getUser_image())) {
				// With a tag already set to this task's address, the image is loaded here;
				// any other tag is replaced and loaded below.
				if (holder.user_image.getTag().equals(jifenTask.getUser_image())) {
					holder.user_image.setVisibility(View.VISIBLE);
					holder.user_image.setTag(jifenTask.getUser_image());
					listener = ImageLoader.getImageListener(holder.user_image, 0, 0);
					imageLoader.get(jifenTask.getUser_image(), listener,30,30);		
				}
				
			}else {
				// The tag records the address requested for this view. getImageListener, with 0
				// for its default and error images, sets the bitmap when Volley delivers it,
				// capped at 30×30.
				holder.user_image.setVisibility(View.VISIBLE);
				holder.user_image.setTag(jifenTask.getUser_image());
				listener = ImageLoader.getImageListener(holder.user_image, 0, 0);
				imageLoader.get(jifenTask.getUser_image(), listener,30,30);	
			}		
			
		}else {	
			holder.user_image.setVisibility(View.GONE);		
		}
		// The last row has no divider. Other rows set it visible again, because a recycled view
		// may have had it hidden.
		if (position==lstDate.size()-1) {
			holder.line.setVisibility(View.GONE);			
		}else {
			holder.line.setVisibility(View.VISIBLE);	
		}

		return convertView;
	}


	/**
	 * Caches the row's views, including the circular avatar user_image2.
	 */
	class ViewHolder {

		TextView jifen_count;
		TextView task_line_name;	
		TextView user_name;
		TextView task_info;
		ImageView dingwei_icon;
		ImageView crame_icon;
		ImageView line;
		CircleImageView user_image;

	}

}
