package com.dalretra.plambus.adapter;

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
import com.dalretra.plambus.bean.Messages;
import com.dalretra.plambus.view.BitmapCache;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

	private ArrayList<Messages> lstDate;
	private Context context = null;
	private static String TAG = "MessageAdapter";
	private RequestQueue mQueue;
	private BitmapCache bitmapCache;
	private ImageLoader imageLoader;
	ImageLoader.ImageListener listener = null;

	public MessageAdapter(Context mContext) {
		this.context = mContext;
		// Each adapter instance creates its own Volley request queue and bitmap cache.
		mQueue = Volley.newRequestQueue(context);
		bitmapCache = new BitmapCache(context, 0);
		imageLoader = new ImageLoader(mQueue, bitmapCache);
	}

	public void setdata(ArrayList<Messages> list) {
		this.lstDate = list;
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}

	@Override
	public Object getItem(int position) {
		return lstDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
			holder = new ViewHolder();
			holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
			holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			holder.message_content = (TextView) convertView.findViewById(R.id.message_content);
			holder.message_oval = (ImageView) convertView.findViewById(R.id.message_oval);
			holder.message_icon = (ImageView) convertView.findViewById(R.id.message_icon);
			holder.line = (ImageView) convertView.findViewById(R.id.line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Messages messages = lstDate.get(position);
		// 加载图片
		if (messages.getIcon() != null && !"".equals(messages.getIcon())
				&& messages.getIcon().startsWith("http")) {
			listener = ImageLoader.getImageListener(holder.message_icon, R.drawable.message,
					R.drawable.message);
			// The 30 and 30 cap the decoded width and height. The message drawable is shown while
			// loading and on error.
			imageLoader.get(messages.getIcon(), listener, 30, 30);
		}
		// A null field leaves whatever text the recycled row already had.
		if (messages.getTitle() != null) {
			holder.message_title.setText(messages.getTitle());
		}
		if (messages.getCreateDate() != null) {
			holder.message_time.setText(messages.getCreateDate());
		}
		if (messages.getContent() != null) {
			holder.message_content.setText(messages.getContent());
		}
		// An isRead value of 0 marks the message as unread with a dot. INVISIBLE rather than GONE
		// keeps the row layout the same width either way.
		if (messages.getIsRead() == 0) {
			holder.message_oval.setVisibility(View.VISIBLE);
		} else {
			holder.message_oval.setVisibility(View.INVISIBLE);
		}
		// The last row has no divider below it.
		if (position == lstDate.size() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView message_title, message_time, message_content;
		ImageView message_icon, message_oval, line;
	}
}
