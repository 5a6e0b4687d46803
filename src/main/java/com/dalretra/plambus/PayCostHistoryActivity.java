/*
 * Shows the user's payment history as a swipe list and lets rows be opened or deleted, with every
 * network reply coming back through one Handler. onResume sends a list request tagged 0 each time
 * the screen returns to the front, so the list is reloaded after coming back from the detail
 * screen, and the handler fills or refreshes the adapter from that reply. A message tagged 2
 * carries a row index in arg1, which is kept in the position field and used to send a delete
 * request tagged 1. When that reply reports success, the row at the same index is removed from
 * mList.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.PayCostHistoryAdapter;
import com.dalretra.plambus.bean.PayCostOrder;
import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.interfaces.PayCostHistoryInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.view.swipe.SwipeListView;

import java.util.ArrayList;

/**
 * 缴费历史记录
 */
public class PayCostHistoryActivity extends Activity {
	private ImageView pay_cost_history_back;
	private SwipeListView pay_cost_history_list;
	private ArrayList<PayCostOrder> mList ;
	private PayCostHistoryAdapter adapter;
	private TextView no_record ;
	private ImageView line ;
	/**
	 * Row index of the pending delete: message 2 sets it and message 1 reads it again, while the
	 * item-click listener uses its own parameter of the same name, not this field.
	 */
	private int position ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 隐藏输入法
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_cost_history);
		pay_cost_history_back = (ImageView) findViewById(R.id.pay_cost_history_back);
		pay_cost_history_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		no_record = (TextView) findViewById(R.id.no_record);
		
		pay_cost_history_list = (SwipeListView) findViewById(R.id.pay_cost_history_list);
		pay_cost_history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// mList holds the last list delivered by message 0, and the tapped order is passed
				// whole under the "order" extra.
				Intent cancel = new Intent() ;
				cancel.setClass(PayCostHistoryActivity.this, OrderInfomationActivity.class) ;
				cancel.putExtra("order", mList.get(position)) ;
				startActivity(cancel) ;
			}
		});
		line = (ImageView) findViewById(R.id.line);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayCostHistoryInterface pay = new PayCostHistoryInterface(this, handler) ;
		String url = "http://203.0.113.10:90/busInterface";
		url += "/lifes/lifesPaymentRecords/lifePaymentRecordsList" ;
		String userId = PublicUtils.getStringByKey(this, "userId") ;
		// paymentType is fixed at 1 here, and the reply arrives in the handler as what 0.
		url += "?user_id="+userId+"&paymentType="+1 ;
		pay.sendGetRequest(0, url, false);
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//订单列表
			case 0:
				if(msg.obj != null){
					mList = (ArrayList<PayCostOrder>)msg.obj ;
					if(mList != null && mList.size() >0){
						no_record.setVisibility(View.GONE) ;
						// The adapter is built on the first non-empty reply and reused afterwards,
						// so later refreshes only swap its data and notify the list.
						if(adapter == null){
							adapter = new PayCostHistoryAdapter(PayCostHistoryActivity.this, handler) ;
							adapter.setDate(mList) ;
							pay_cost_history_list.setAdapter(adapter) ;
						}else{
							adapter.setDate(mList) ;
							adapter.notifyDataSetChanged() ;
						}
					}else{
						// An empty list hides the divider and shows the empty-state text, while a
						// null reply changes nothing.
						line.setVisibility(View.GONE) ;
						no_record.setVisibility(View.VISIBLE) ;
					}
				}
				break;
			//删除结果
			case 1:
				if(msg.obj != null){
					UpdatePassword up = (UpdatePassword)msg.obj ;
					// Rows are only removed when the server code is 1 and the stored index is
					// still in range. For example, position 3 with 3 rows left falls to the else
					// branch, which shows the server's message instead.
					if(up.retCode == 1 && position < mList.size()){
						mList.remove(position) ;
						if(mList.size() ==0){
							line.setVisibility(View.GONE) ;
							no_record.setVisibility(View.VISIBLE) ;
						}
						adapter.notifyDataSetChanged() ;
					}else{
						ToastUtil.ToastShort(PayCostHistoryActivity.this, up.retMsg) ;
					}
				}
				break;
			//删除
			case 2:
				position = msg.arg1 ;
				// The index is checked against the current list before its id is read, so an index
				// left over from a longer list sends no request.
				if(position < mList.size()){
					PasswordInterface password = new PasswordInterface(PayCostHistoryActivity.this, handler);
					String url = "http://203.0.113.10:90/busInterface";
					url += "/lifes/lifesPaymentRecords/deleteRecords" ;
					String userId = PublicUtils.getStringByKey(PayCostHistoryActivity.this, "userId") ;
					url += "?user_id="+userId+"&id="+mList.get(position).getId() ;
					// The reply comes back to this same handler as what 1.
					password.sendGetRequest(1, url, false);
				}
				break;
			default:
				break;
			}
		}
	};
	
}
