/*
 * Shows a list of Jifen_info records, with the first row styled as a header. That header row has a
 * larger bold title, a hidden time and the count in dark yellow with no sign. Every other row
 * shows its time and a count signed and coloured by getPointmarks. setdata only stores the list
 * reference and does not notify, so the caller must call setdata before the list view first asks
 * for a count. The constructor builds a Volley request queue and an ImageLoader backed by
 * BitmapCache.
 */
package com.dalretra.plambus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dalretra.plambus.bean.Jifen_info;
import com.dalretra.plambus.view.BitmapCache;

import java.util.ArrayList;

public class JifenInfoAdapter extends BaseAdapter{
	private Context context;
	/**
	 * This keeps the caller's list itself, not a copy, so any change to it shows on the next
	 * redraw.
	 */
	private ArrayList<Jifen_info> lstDate;
	private static String TAG = JifenInfoAdapter.class.getSimpleName();
	private RequestQueue mQueue;
	private BitmapCache bitmapCache;
	private ImageLoader imageLoader;
	ImageLoader.ImageListener listener = null;	

	public JifenInfoAdapter(Context mContext) {
		this.context = mContext;
		mQueue = Volley.newRequestQueue(context);
		bitmapCache = new BitmapCache(context, 0);
		imageLoader = new ImageLoader(mQueue, bitmapCache);
	}

	/**
	 * No notifyDataSetChanged is called here, so the caller must refresh the list itself after
	 * replacing the data.
	 */
	public void setdata(ArrayList<Jifen_info> list) {
		this.lstDate = list;
	}

	@Override
	public int getCount() {

		// setdata must already have been called with a non-null list, because this dereferences
		// lstDate directly.
		return lstDate.size();
	}

	@Override
	public Object getItem(int arg0) {
		return lstDate.get(arg0);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.jifen_info_item, null);
			
			holder = new ViewHolder();
			holder.jifen_info_title=(TextView)convertView.findViewById(R.id.jifen_info_title);
			holder.jifen_info_time=(TextView)convertView.findViewById(R.id.jifen_info_time);
			holder.jifen_info_count=(TextView)convertView.findViewById(R.id.jifen_info_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Jifen_info jifen_info=lstDate.get(position);
		
		// Row 0 is the header. Rows are recycled, so each branch resets the text size, bold,
		// visibility and colour that the other branch may have left.
		if (position==0) {
			holder.jifen_info_title.setTextSize(18);
			holder.jifen_info_title.getPaint().setFakeBoldText(true);
			holder.jifen_info_time.setVisibility(View.INVISIBLE);	
			holder.jifen_info_count.setTextColor(context.getResources().getColor(R.color.dark_yellow));
			holder.jifen_info_count.setTextSize(18);
			holder.jifen_info_count.setText(jifen_info.getPoint());
			holder.jifen_info_title.setText(jifen_info.getRuleName());

		} else {
			TextPaint tp = holder.jifen_info_title.getPaint();
			tp.setFakeBoldText(false);
			holder.jifen_info_title.setTextSize(15);
			holder.jifen_info_time.setVisibility(View.VISIBLE);			
			holder.jifen_info_time.setText(jifen_info.getCreatetime());
			holder.jifen_info_count.setTextSize(16);

			holder.jifen_info_title.setText(jifen_info.getRuleName());
			holder.jifen_info_time.setText(jifen_info.getCreatetime());
			// "累加" shows "+point" in dark yellow and "消耗" shows "-point" in dark green. Any other
			// value sets neither the text nor the colour, so the count keeps what the recycled
			// view last showed.
			if (jifen_info.getPointmarks().equals("累加")) {
				holder.jifen_info_count.setTextColor(context.getResources().getColor(R.color.dark_yellow));
				holder.jifen_info_count.setText("+"+jifen_info.getPoint());
			} else if (jifen_info.getPointmarks().equals("消耗")) {
				holder.jifen_info_count.setTextColor(context.getResources().getColor(R.color.dark_green1));
				holder.jifen_info_count.setText("-"+jifen_info.getPoint());
	
			}

		}
		return convertView;
	}


	/**
	 * Caches the row's three TextViews in the row tag.
	 */
	class ViewHolder {
		TextView jifen_info_title;
		TextView jifen_info_time;
		TextView jifen_info_count;
	}

}
