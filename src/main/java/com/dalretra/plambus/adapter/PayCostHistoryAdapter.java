/*
 * Shows pay cost orders as swipeable rows. Each row wraps a pay_cost_history_item view and a
 * pay_cost_item2 view holding a delete button inside a SwipeItemLayout. Each order's order_time is
 * split on a space into date and time and compared with its sysdate. A match shows the today label
 * with the time; otherwise the row shows a weekday and the date without its year. A delete tap
 * sends a Message with what = 2 and arg1 = position to the Handler given at construction, leaving
 * the removal to whoever handles that message.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.PayCostOrder;
import com.dalretra.plambus.view.swipe.SwipeItemLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public class PayCostHistoryAdapter extends BaseAdapter {
	private ArrayList<PayCostOrder> mList;
	private Context mContext = null;
	private Handler handler;
	
	 /**
	  * The only pattern DateUtils.parseDate tries, so order_time must be "yyyy-MM-dd HH:mm" for
	  * the weekday to be found.
	  */
	 private static String[] parsePatterns = {  
		    "yyyy-MM-dd HH:mm"};

		public PayCostHistoryAdapter(Context context,Handler h) {
	
		mContext = context;
		handler = h;
	}

	/**
	 * Keeps the caller's list by reference; it must be set before the list is shown, since
	 * getCount and getView read it directly.
	 */
	public void setDate(ArrayList<PayCostOrder> list) {
		mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHolder holder;
		// Only a new row builds both halves and the SwipeItemLayout; recycled rows reuse the
		// holder stored in the tag.
		if (contentView == null) {		
			holder = new ViewHolder();	

			
			View view01 = LayoutInflater.from(mContext).inflate(R.layout.pay_cost_history_item, null);
			View view02 = LayoutInflater.from(mContext).inflate(R.layout.pay_cost_item2, null);
			
			holder.history_week = (TextView)view01.findViewById(R.id.history_week);
			
			holder.history_data  = (TextView)view01.findViewById(R.id.history_data);
			

			holder.history_money = (TextView)view01.findViewById(R.id.history_money);
			
			holder.history_card_id  = (TextView)view01.findViewById(R.id.history_card_id);
			
			holder.history_state = (TextView)view01.findViewById(R.id.history_state); 
			
			holder.delete = (TextView)view02.findViewById(R.id.pay_list_delete);  
			
			
			
			// The holder is tagged on the SwipeItemLayout rather than on view01, because that
			// wrapper is the view returned and later recycled.
			contentView = new SwipeItemLayout(view01, view02, null, null);	
			
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		PayCostOrder  order = mList.get(position);
		
		
		
		
		
		String c = order.getOrder_time();
		// For "yyyy-MM-dd HH:mm", split yields exactly two parts, [date, time]. Any other number
		// of parts skips both week and date texts, so the recycled row's old values stay.
		String[] d = c.split(" ");
		if (d.length>0&&(d.length ==2)) {
			// sysdate is compared as text with the date part, so both need the same "yyyy-MM-dd"
			// form for the today label to appear.
			if (order.getSysdate().equals(d[0].toString().trim())) {
				holder.history_week.setText("今天");
				holder.history_data.setText(d[1]);
			}

			else {
				Date date = null;
				try {
					// If parsing fails, date stays null and getWeekOfDate returns an empty label.
					date = DateUtils.parseDate(c, parsePatterns);
				} catch (DateParseException e) {
					
			          Log.e("PayCostHistoryAdapter", "---------e:"+e.getMessage());
					e.printStackTrace();
				} 
				String week = getWeekOfDate(date);
				holder.history_week.setText(week);	
				// Dropping the first five characters turns "yyyy-MM-dd" into "MM-dd".
				holder.history_data.setText(d[0].toString().trim().subSequence(5, d[0].toString().trim().length()));
			}
			
			
		}
		
			holder.history_money.setText(order.getMoney());
			holder.history_card_id.setText("电费-缴费号"+order.getCard_id());
			// State codes "0" to "3" map to unpaid, paid, failed and cancelled. Any other code
			// leaves the recycled row's state text in place.
			if(order.getState().equals("0")){
				holder.history_state.setText("未支付");				
			}else if(order.getState().equals("1")){
				holder.history_state.setText("支付成功");					
			}
			else if(order.getState().equals("2")){
				holder.history_state.setText("支付失败");					
			}
			else if(order.getState().equals("3")){
				holder.history_state.setText("取消支付");					
			}
			
		
		// A new listener is set on every bind, so the captured position always matches the order
		// now shown in this row.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.what = 2;
				message.arg1 = position;
				handler.sendMessage(message);			
			}

		
		});
		
		return contentView;
	}

	/**
	 * DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one indexes weekDays from
	 * Sunday at 0. For example, Friday gives 6 - 1 = 5, "周五". A null date gives an empty string.
	 */
	public String getWeekOfDate(Date dt) {
		String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	
		Calendar cal = Calendar.getInstance();
		String s ="";
		
		if(dt !=null) {
			cal.setTime(dt);
			int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
			
			if (w < 0){
				w = 0;
			}
			s = weekDays[w];
		}
		
		return s;
	}

	class ViewHolder {
		TextView history_week = null;
		TextView history_data = null;
		TextView history_money = null;
		TextView history_card_id = null;
		TextView history_state = null;
		TextView delete = null;  
	}

	
}
