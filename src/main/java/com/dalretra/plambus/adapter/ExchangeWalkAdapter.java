/*
 * Binds a list of Baidu walking route results to list rows. It reuses the transit row layout,
 * showing the route title, the duration formatted by cal and the distance in kilometres to one
 * decimal place. The stop-count field is left blank. The constructor and setData copy the routes
 * into the adapter's own list, and setData notifies the list so it redraws. Rows are recycled
 * through a ViewHolder kept in the row's tag.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线列表数据适配器
 *
 */
public class ExchangeWalkAdapter extends BaseAdapter {
	 /**
	  * The adapter owns this list: the constructor and setData clear and refill it rather than
	  * keeping the caller's reference.
	  */
	 private List<WalkingRouteLine> mList = new ArrayList<WalkingRouteLine>();
	 private Context mContext;
	 
	 public ExchangeWalkAdapter(Context ctx, List<WalkingRouteLine> list){
		 this.mContext = ctx;
		 this.mList.clear();
		 this.mList.addAll(list);
	 }
	 
	 public void setData(List<WalkingRouteLine> list){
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
		if(convertView == null){
			viewHolder = new ViewHolder();
			
			// This is the same layout ExchangeRideAdapter inflates. change_num is looked up as
			// well, though getView never writes to it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.exchange_ride_result_list_item, null);
			viewHolder.strategy = (TextView)convertView.findViewById(R.id.result_item_lu);
			viewHolder.timeAndDistance = (TextView)convertView.findViewById(R.id.result_item_time);
			viewHolder.result_item_time1 = (TextView)convertView.findViewById(R.id.result_item_time1);
			viewHolder.result_item_time2 = (TextView)convertView.findViewById(R.id.result_item_time2);
			viewHolder.change_num = (TextView)convertView.findViewById(R.id.change_num);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		WalkingRouteLine bean = (WalkingRouteLine) mList.get(position);
		bean.getAllStep();

		//设置路线信息
		String title = bean.getTitle();

		viewHolder.strategy.setText(title);
			
		DecimalFormat df = new DecimalFormat("0.0");
		// The distance is divided by 1000 and formatted with "0.0", so 850 becomes "0.8公里" or
		// "0.9公里" depending on DecimalFormat's rounding of 0.85.
		double x=(double)bean.getDistance()/1000;		
		String result = df.format(x);
		viewHolder.timeAndDistance.setText(cal(bean.getDuration()));
		// Walking routes have no stop count, so the field set to the stop count in transit rows is
		// cleared.
		viewHolder.result_item_time1.setText("");
		viewHolder.result_item_time2.setText(result+"公里");
		
		return convertView;
	}
	
	 /**
	  * Turns seconds into minutes, or hours and minutes when the value is over 3600, dropping
	  * leftover seconds. For example, 7260 gives "2小时1分钟" and 300 gives "5分钟".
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
	  * Holds the row's views, including change_num, for reuse.
	  */
	 public static class ViewHolder{
		 public TextView strategy;
		 public TextView timeAndDistance;
		 public TextView result_item_time1;
		 public TextView result_item_time2;
		 public TextView change_num;
	 }
}
