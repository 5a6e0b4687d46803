/*
 * Lists past trip searches as rows of the form "start ⇀  end". setdata hands the adapter the
 * caller's list directly. In each row, the start-station part of that text is coloured text_gray
 * through a span. A separator image marks each row: line2 on the last row and line1 on every other
 * row.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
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

import com.dalretra.plambus.bean.ChangeHistory;

import java.util.ArrayList;

public class ChangeHistoryAdapter extends BaseAdapter

{
	private String key;
	/**
	 * Holds the caller's list itself, not a copy. getCount reads its size, so setdata must run
	 * before the list view asks for rows.
	 */
	private ArrayList<ChangeHistory> lstDate;
	private static String TAG = ChangeHistoryAdapter.class.getSimpleName();

	private Context context = null;

	public ChangeHistoryAdapter(Context mContext) {
		this.context = mContext;
	}

	public void setdata(ArrayList<ChangeHistory> list) {
		lstDate = list;
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}

	public void setKey(String k) {
		key = k;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.change_history, null);
			holder = new ViewHolder();
			holder.change_start_station = (TextView) convertView
					.findViewById(R.id.change_start_station);
			holder.change_end_station = (TextView) convertView
					.findViewById(R.id.change_end_station);
			holder.line1 = (ImageView) convertView.findViewById(R.id.line1);
			holder.line2 = (ImageView) convertView.findViewById(R.id.line2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ChangeHistory history = lstDate.get(position);
		// Builds the row text from the start station, an arrow and two spaces, and the end
		// station.
		String search_name = history.start_station + " ⇀  "+ history.end_station;
		// The highlight key is reset for each row to that row's own start station.
		key = history.start_station;
		// An empty start station skips the span, and the plain text is shown.
		if (!"".equals(key) && search_name != null && search_name.contains(key)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(
					search_name);
			ForegroundColorSpan greenSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.text_gray));
			// search_name begins with the start station, so the span runs from 0 to the station's
			// length. For "A ⇀  B" with key "A", the span covers 0 to 1.
			int start = search_name.indexOf(key);
			int end = start + key.length();
			if (end <= search_name.length()) {
				builder.setSpan(greenSpan, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.change_start_station.setText(builder);
			} else {
				holder.change_start_station.setText(builder);
			}
		} else {
			holder.change_start_station.setText(search_name);
		}

		// Sets both separators every time, because recycled rows would otherwise keep the other
		// variant.
		if (position == lstDate.size() - 1) {
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
		} else {
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView change_start_station;
		TextView change_end_station;
		private ImageView line1;
		private ImageView line2;
	}

}
