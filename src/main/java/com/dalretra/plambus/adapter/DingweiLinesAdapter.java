/*
 * Lists the bus lines serving a located stop, one row per line. Each row shows the line name, its
 * end site as the direction, and a status text. The status comes from the isGps value and the
 * vehicle count. setdata stores the caller's list directly, and it must be called before the list
 * asks for its count.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.SiteLine;

import java.util.ArrayList;

public class DingweiLinesAdapter extends BaseAdapter

{
	private ArrayList<SiteLine> lstDate;
	private static String TAG = DingweiLinesAdapter.class.getSimpleName();

	private Context context = null;

	public DingweiLinesAdapter(Context mContext) {
		this.context = mContext;

	}

	public void setdata(ArrayList<SiteLine> lines) {
		lstDate = lines;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.dingwei_item, null);
			holder = new ViewHolder();
			holder.line_name = (TextView) convertView
					.findViewById(R.id.line_name);
			holder.direction = (TextView) convertView
					.findViewById(R.id.direction);
			holder.line_count = (TextView) convertView
					.findViewById(R.id.line_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SiteLine siteLine = lstDate.get(position);
		holder.line_name.setText(siteLine.getLineName());
		holder.direction.setText(siteLine.getEndSite());

		// The string literals are the receivers, so a null isGps only fails both tests. "0" shows
		// "尚未开通". For any value other than "0" or "1", the status text is not set in this method.
		if ("0".equals(siteLine.getIsGps())) {
			holder.line_count.setText("尚未开通");
		}else if ("1".equals(siteLine.getIsGps())) {
			// With GPS on, a count of 0 shows "等待发车". A count of 3 shows "共有3辆车在途".
			if(siteLine.getCount()==0){
				holder.line_count.setText("等待发车");
			}else{
				holder.line_count.setText("共有" + siteLine.getCount() + "辆车在途");	
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView line_name;
		TextView direction;
		TextView line_count;
	}

}
