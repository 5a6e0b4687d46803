/*
 * Shows phone top-up orders as swipeable rows. Each row wraps a phone_cost_history_item view and a
 * pay_cost_item2 delete view inside a SwipeItemLayout. Dates are handled as in the pay cost list:
 * order_time split on a space and compared with sysdate gives either the today label with the time
 * or a weekday with the date minus its year. The row text combines the amount and the order name,
 * and an icon is picked from keywords in the order's address. A delete tap sends what = 2 with the
 * position to the Handler supplied at construction.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.PayCostOrder;
import com.dalretra.plambus.view.swipe.SwipeItemLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public class PhoneCostHistoryAdapter extends BaseAdapter {
	private ArrayList<PayCostOrder> mList;
	private Context mContext = null;
	private Handler handler;
	 /**
	  * DateUtils.parseDate tries only this pattern, so order_time must match "yyyy-MM-dd HH:mm"
	  * for a weekday to be shown.
	  */
	 private static String[] parsePatterns = {  
		    "yyyy-MM-dd HH:mm"};

		public PhoneCostHistoryAdapter(Context context,Handler h) {
	
		mContext = context;
		handler =h;
	}

	/**
	 * Stores the list by reference; getCount and getView dereference it, so it must be set before
	 * the adapter is bound.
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
		// New rows build the content and delete halves and wrap them; recycled rows get their
		// holder back from the SwipeItemLayout's tag.
		if (contentView == null) {		
			holder = new ViewHolder();	

			
			View view01 = LayoutInflater.from(mContext).inflate(R.layout.phone_cost_history_item, null);
			View view02 = LayoutInflater.from(mContext).inflate(R.layout.pay_cost_item2, null);
			
			holder.history_week = (TextView)view01.findViewById(R.id.history_week);
			
			holder.history_data  = (TextView)view01.findViewById(R.id.history_data);
			

			holder.history_money = (TextView)view01.findViewById(R.id.history_money);
			
			holder.history_card_id  = (TextView)view01.findViewById(R.id.history_card_id);
			
			holder.history_state = (TextView)view01.findViewById(R.id.history_state); 
			holder.phone_history_icon =(ImageView)view01.findViewById(R.id.phone_history_icon);
			
			holder.delete = (TextView)view02.findViewById(R.id.pay_list_delete);  
			
			
			
			// The holder is tagged on the wrapper, since the wrapper is the view handed back and
			// later recycled.
			contentView = new SwipeItemLayout(view01, view02, null, null);	
			
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		PayCostOrder  order = mList.get(position);
		
		
		
		
		
		String c = order.getOrder_time();
		// A well-formed time yields [date, time]. Any other number of parts leaves the week and
		// date texts of the recycled row unchanged.
		String[] d = c.split(" ");
		if (d.length>0&&(d.length ==2)) {
			// Text equality with sysdate decides the today label, so both must share the
			// "yyyy-MM-dd" form.
			if (order.getSysdate().equals(d[0].toString().trim())) {
				holder.history_week.setText("今天");
				holder.history_data.setText(d[1]);
			}

			else {
				Date date = null;
				try {
					// Failures are logged under the PayCostHistoryAdapter tag; date then stays
					// null and the weekday label becomes empty.
					date = DateUtils.parseDate(c, parsePatterns);
				} catch (DateParseException e) {
					
			          Log.e("PayCostHistoryAdapter", "---------e:"+e.getMessage());
					e.printStackTrace();
				} 
				String week = getWeekOfDate(date);
				holder.history_week.setText(week);	
				
				// The length check keeps subSequence(5, ...) from going out of range on a short
				// date part. For "yyyy-MM-dd", cutting five characters leaves "MM-dd".
				if (d[0].toString().trim().length()>5) {
					holder.history_data.setText(d[0].toString().trim().subSequence(5, d[0].toString().trim().length()));
				}
				
			}
			
			
		}
		
			holder.history_money.setText(order.getMoney());
			// The label is built from the money and name fields, so the amount appears both here
			// and in history_money.
			holder.history_card_id.setText("充值"+order.getMoney()+"元-"+order.getName());
		
			// State codes "0" to "3" select unpaid, paid, failed or cancelled text; other codes
			// keep the recycled row's text.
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
			
			// The first matching keyword in the address picks the icon. An address matching none
			// keeps the recycled row's icon.
			if (order.getAddress().contains("移动")) {
				holder.phone_history_icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yidong));
			}
			else if(order.getAddress().contains("联通")){
				holder.phone_history_icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.liantong));
			}
			else if(order.getAddress().contains("电信")){
				holder.phone_history_icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dianxin));
			}
			
		// The listener is replaced on every bind so the captured position matches the order
		// currently in this row.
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
	 * DAY_OF_WEEK counts SUNDAY as 1, so minus one indexes weekDays from Sunday at 0; Friday gives
	 * 6 - 1 = 5. A null date returns an empty string.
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
		ImageView phone_history_icon = null;
	}

	
}
