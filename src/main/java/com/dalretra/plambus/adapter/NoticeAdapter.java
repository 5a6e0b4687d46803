package com.dalretra.plambus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.Notice;

import java.util.ArrayList;

/** The notices list: title, date and summary, with a dot on the unread ones. */
public class NoticeAdapter extends BaseAdapter {
	private ArrayList<Notice> lstDate;
	private Context context;

	public NoticeAdapter(Context context) {
		this.context = context;
	}

	public void setdata(ArrayList<Notice> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_item, null);
			holder = new ViewHolder();
			holder.notice_title = (TextView) convertView.findViewById(R.id.notice_title);
			holder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
			holder.notice_content = (TextView) convertView.findViewById(R.id.notice_content);
			holder.notice_oval = (ImageView) convertView.findViewById(R.id.notice_oval);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Notice notice = lstDate.get(position);
		holder.notice_title.setText(notice.title);
		holder.notice_time.setText(notice.createDate);
		holder.notice_content.setText(notice.description);
		holder.notice_oval.setVisibility(notice.isRead == 0 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView notice_title, notice_time, notice_content;
		ImageView notice_oval;
	}
}
