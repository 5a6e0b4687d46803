/*
 * Builds a list that mixes two row kinds chosen by each item's type. Type 0 shows a line name in
 * site_layout; type 1 shows a direction label in line_layout. Each row shows only the layout for
 * its kind and hides the other. Tapping a direction row sends what = 1 with the row index to the
 * Handler given to the constructor.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.NearLine;

import java.util.ArrayList;

public class NearLineAdapter extends BaseAdapter {

	private ArrayList<NearLine> lstDate;
	private Context context = null;
	private static String TAG = NearLineAdapter.class.getSimpleName();
	private Handler handler;

	public NearLineAdapter(Context mContext, Handler handler) {
		this.context = mContext;
		this.handler = handler;
	}

	public void setdata(ArrayList<NearLine> list) {
		this.lstDate = list;
	}

	@Override
	public int getCount() {
		// lstDate has no null check, so setdata must run before the list asks for its size.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.near_line_item, null);
			holder = new ViewHolder();
			holder.near_line_d = (TextView) convertView.findViewById(R.id.near_line_d);
			holder.near_line_name = (TextView) convertView.findViewById(R.id.near_line_name);
			holder.site_layout_empty = (ImageView) convertView.findViewById(R.id.site_layout_empty);
			holder.site_layout = (LinearLayout) convertView.findViewById(R.id.site_layout);

			holder.line_layout = (LinearLayout) convertView.findViewById(R.id.line_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NearLine nearLine = (NearLine) lstDate.get(position);
		// Both layouts are set every time because one inflated row may be reused for either kind.
		if (nearLine.getType() == 0) {
			holder.site_layout.setVisibility(View.VISIBLE);
			holder.line_layout.setVisibility(View.GONE);
			holder.near_line_name.setText(nearLine.getLineName());
			// The site_layout_empty image is hidden only on the first row and shown on later type
			// 0 rows.
			if (position == 0) {
				holder.site_layout_empty.setVisibility(View.GONE);
			} else {
				holder.site_layout_empty.setVisibility(View.VISIBLE);
			}
		} else if (nearLine.getType() == 1) {
			holder.site_layout.setVisibility(View.GONE);
			holder.line_layout.setVisibility(View.VISIBLE);
			// Builds the direction text from the end stop, for example an end stop "A" gives
			// "开往A方向".
			holder.near_line_d.setText("开往" + nearLine.getEndSite() + "方向");
			// The click sends only the position in arg1, so the receiver must look the item up in
			// the same list.
			holder.line_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Message msg = new Message();
					msg.arg1 = position;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		TextView near_line_d,near_line_name;
		ImageView site_layout_empty;
		LinearLayout site_layout, line_layout;
	}
}
