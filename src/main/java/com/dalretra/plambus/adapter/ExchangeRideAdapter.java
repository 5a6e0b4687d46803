/*
 * Binds a list of Baidu transit route results to list rows. Each row shows the vehicle line titles
 * joined by arrows, the total number of stops, the duration formatted by cal, and the distance in
 * kilometres to one decimal place. The constructor and setData copy the routes into the adapter's
 * own list, so later edits to the caller's list show only after setData runs again. setData also
 * notifies the list so it redraws. getView reuses rows through a ViewHolder kept in each row's
 * tag.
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

/**
 * 公交换乘列表数据适配器
 *
 */
public class ExchangeRideAdapter extends BaseAdapter {
	 /**
	  * The adapter owns this list: the constructor and setData only replace its contents and never
	  * swap the reference.
	  */
	 private List<TransitRouteLine> mList = new ArrayList<TransitRouteLine>();
	 private Context mContext;
	 
	 public ExchangeRideAdapter(Context ctx, List<TransitRouteLine> list){
		 this.mContext = ctx;
		 this.mList.clear();
		 this.mList.addAll(list);
	 }
	 
	 public void setData(List<TransitRouteLine> list){
		 this.mList.clear();
		 this.mList.addAll(list);
		 this.notifyDataSetChanged();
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
		ViewHolder viewHolder = null;
		// A null convertView means a new row: inflate it and cache its four TextViews in a holder
		// tag. A recycled row gets its holder back from the tag, so every field below must be set
		// on each call.
		if(convertView == null){
			viewHolder = new ViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.exchange_ride_result_list_item, null);
			viewHolder.strategy = (TextView)convertView.findViewById(R.id.result_item_lu);
			viewHolder.timeAndDistance = (TextView)convertView.findViewById(R.id.result_item_time);
			viewHolder.result_item_time1 = (TextView)convertView.findViewById(R.id.result_item_time1);
			viewHolder.result_item_time2 = (TextView)convertView.findViewById(R.id.result_item_time2);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		TransitRouteLine bean = (TransitRouteLine) mList.get(position);
		List<TransitRouteLine.TransitStep> ts = bean.getAllStep();

		//承载路线数据
		List<String> ls = new ArrayList<String>();
		//承载经过站数数据
		List<Integer> li = new ArrayList<Integer>();
		//公交站数据加入
		for (int i = 0; i < ts.size(); i++) {
			// Walking steps are skipped, so only vehicle steps add a title and a stop count, and
			// ls and li stay aligned index for index.
			if(ts.get(i).getStepType() !=  TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING){
				//过滤出公交站数据添加
				ls.add(ts.get(i).getVehicleInfo().getTitle());
				
				li.add(ts.get(i).getVehicleInfo().getPassStationNum());
			}
		}

		//设置路线信息
		int site = 0;
		StringBuffer title = new StringBuffer();
		for (int i = 0; i < ls.size(); i++) {
			if(i > 0)
				title.append(" ⇀ "); 
			title.append(ls.get(i));
			// The stop count is the sum over every vehicle step, e.g. rides of 5 and 3 stops show
			// "8站".
			site += li.get(i);
		}
		viewHolder.strategy.setText(title);
			
		DecimalFormat df = new DecimalFormat("0.0");
		// getDistance is divided by 1000 and formatted with "0.0", so 12345 becomes 12.345 and is
		// shown as "12.3公里".
		double x=(double)bean.getDistance()/1000;		
		String result = df.format(x);
		viewHolder.timeAndDistance.setText(cal(bean.getDuration()));
		viewHolder.result_item_time1.setText(site + "站 ");
		viewHolder.result_item_time2.setText(result+"公里");
		
		return convertView;
	}
	
	 /**
	  * Turns seconds into "M分钟", or "H小时M分钟" when the value is over 3600; leftover seconds are
	  * dropped. For example, 5400 gives hour 1 and min 30, so "1小时30分钟"; 3630 gives "1小时0分钟";
	  * exactly 3600 takes the else branch and gives "60分钟"; 125 gives "2分钟".
	  */
	 private String cal(int second){
	        int temp = second % 3600;
	        int hour = 0;
	        int min = 0;
	        if (second > 3600) {
	            hour = second / 3600;
	            if (temp != 0) {
	                if (temp > 60) {
	                    min = temp / 60;
	                    if (temp % 60 != 0) {
	                        temp = temp % 60;
	                    }
	                }
	            }
	        } else {
	            min = second / 60;
	            if (second % 60 != 0) {
	                temp = second % 60;
	            }
	        }
	        if(hour == 0){
	        	return min + "分钟";
	        }else{
	        	return hour + "小时" + min + "分钟";
	        }
	        
	    }

	 /**
	  * Caches the row's TextViews so that recycled rows skip findViewById.
	  */
	 public static class ViewHolder{
		 public TextView strategy;
		 public TextView timeAndDistance;
		 public TextView result_item_time1;
		 public TextView result_item_time2;
	 }
}
