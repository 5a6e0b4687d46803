/*
 * Renders the route options from a Baidu transit search, one numbered row per TransitRouteLine.
 * The first text in each row is the chain of vehicle titles with their stop counts, skipping
 * walking steps. The second text is the total duration, formatted by cal, followed by the distance
 * in kilometres. The constructor and setData both copy the given list into the adapter's own list,
 * and setData also asks for a redraw.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.mapapi.search.route.TransitRouteLine;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExchangeLineAdapter extends BaseAdapter {
	/**
	 * Owned copy, so the caller's list may change without affecting the rows shown.
	 */
	private List<TransitRouteLine> mList = new ArrayList<TransitRouteLine>();
	private Context mContext;

	public ExchangeLineAdapter(Context context, List<TransitRouteLine> list) {
		mContext = context;
		mList.clear();
		mList.addAll(list);
	}

	public void setData(List<TransitRouteLine> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.exchange_line_result_list_item, null);
			holder = new ViewHolder();
			holder.strategy = (TextView) convertView
					.findViewById(R.id.line_result_item_lu);
			holder.timeAndDistance = (TextView) convertView
					.findViewById(R.id.line_result_item_time);
			holder.change_line_num = (TextView) convertView.findViewById(R.id.change_line_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Route numbers are one-based, so position 0 shows "1".
		holder.change_line_num.setText(position+1+"");
		TransitRouteLine bean = mList.get(position);
		List<TransitRouteLine.TransitStep> ts = bean.getAllStep();
		List<String> ls = new ArrayList<String>();
		List<Integer> li = new ArrayList<Integer>();
		// Only transit steps contribute a title and stop count, and the two lists stay
		// index-aligned.
		for (int i = 0; i < ts.size(); i++) {
			if (ts.get(i).getStepType() != TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
				ls.add(ts.get(i).getVehicleInfo().getTitle());
				li.add(ts.get(i).getVehicleInfo().getPassStationNum());
			}
		}
		StringBuffer title = new StringBuffer();
		for (int j = 0; j < ls.size(); j++) {
			if (j > 0) {
				title.append("->");
			}
			// Two transit steps titled A and B, with 5 and 3 stops, give "A(5站)->B(3站)".
			title.append(ls.get(j) + "(" + li.get(j) + "站" + ")");
		}
		holder.strategy.setText(title);
		DecimalFormat df = new DecimalFormat("0.0");
		// Distance in metres becomes kilometres with one decimal place, so 12345 m is shown as
		// "12.3公里".
		double x = bean.getDistance() / 1000.0;
		String result = df.format(x);
		holder.timeAndDistance.setText(cal(bean.getDuration()) + " , "
				+ result + "公里");
		return convertView;
	}

	/**
	 * Converts seconds to hours and whole minutes, and drops any leftover seconds. 3725 gives h=1,
	 * temp=125, d=2, so "1小时2分钟"; 1500 gives "25分钟".
	 */
	private String cal(int second) {
		int h = 0;
		int d = 0;
		int temp = second % 3600;
		// Exactly 3600 is not greater than 3600, so it takes the else branch and yields "60分钟". A
		// remainder of 60 or less after whole hours gives 0 minutes, so 3630 yields "1小时0分钟".
		if (second > 3600) {
			h = second / 3600;
			if (temp 
					 != 0) {
				if (temp > 60) {
					d = temp / 60;
					if (temp % 60 != 0) {
						int s = temp % 60;
					}
				}
			}
		} else {
			d = second / 60;
			if (second % 60 != 0) {
				int s = (second % 60);
			}
		}
		String ds;
		if (h == 0) {
			ds = d + "分钟";
			} else {
			ds = h + "小时" + d + "分钟";
		}
		return ds;
	}

	public static class ViewHolder {
		public TextView strategy;
		public TextView timeAndDistance;
		public TextView change_line_num;
	}
}
