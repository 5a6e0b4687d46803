/*
 * Displays one phone top-up order passed in under the "order" extra. The carrier is picked from
 * keywords in the order's address, and that choice sets both the company name written back onto
 * the order and an icon beside the unit label. The numeric state code becomes a status label, and
 * the other fields are copied straight into their text views. If the extra is absent, every view
 * keeps its layout text.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.PayCostOrder;

/**
 * 话费缴费的详情界面
 *
 */
public class PhoneCostInfoActivity extends Activity {
	private TextView phone_cost_unit;
	private TextView phone_cost_money;
	private TextView phone_cost_state;
	private TextView phone_cost_number;
	private TextView phone_cost_valve;
	private TextView phone_cost_for;
	private TextView phone_cost_c;
	private TextView phone_cost_o;
	private ImageView phone_cost_info_back;
	private PayCostOrder order ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 隐藏输入法
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_cost_info);
		// This is null when the starter supplied no such extra, and then all field filling below
		// is skipped.
		order = (PayCostOrder) getIntent().getSerializableExtra("order");

		phone_cost_info_back = (ImageView) findViewById(R.id.phone_cost_info_back);
		phone_cost_info_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		phone_cost_unit = (TextView) findViewById(R.id.phone_cost_unit);
		phone_cost_money = (TextView) findViewById(R.id.phone_cost_money);
		phone_cost_state = (TextView) findViewById(R.id.phone_cost_state);
		phone_cost_number = (TextView) findViewById(R.id.phone_cost_number);
		phone_cost_valve = (TextView) findViewById(R.id.phone_cost_valve);
		phone_cost_for = (TextView) findViewById(R.id.phone_cost_for);
		
		phone_cost_c = (TextView) findViewById(R.id.phone_cost_c);
		phone_cost_o = (TextView) findViewById(R.id.phone_cost_o);
        if(order != null){
        	// Checks run in order and the first match wins, so an address containing several
        	// carrier keywords takes the earliest branch. With no match, the order keeps whatever
        	// company name it already had and no icon is set.
        	if(order.getAddress().contains("移动")){
        		order.setPaymentCompanyName("中国移动") ;
        		Drawable drawable= getResources().getDrawable(R.drawable.yidong);  
	            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
	            // set to its own minimum size first.
	            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
	            phone_cost_unit.setCompoundDrawables(drawable, null, null, null) ;
        	}else if(order.getAddress().contains("联通")){
        		order.setPaymentCompanyName("中国联通") ;
        		Drawable drawable= getResources().getDrawable(R.drawable.liantong);  
	            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
	            phone_cost_unit.setCompoundDrawables(drawable, null, null, null) ;
        	}else if(order.getAddress().contains("电信")){
        		order.setPaymentCompanyName("中国电信") ;
        		Drawable drawable= getResources().getDrawable(R.drawable.dianxin);  
	            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
	            phone_cost_unit.setCompoundDrawables(drawable, null, null, null) ;
        	}
        	
        	phone_cost_unit.setText(order.getPaymentCompanyName());
        	phone_cost_money.setText(order.getMoney());
    		// State codes 0 to 3 map to unpaid, paid, failed and cancelled, so "2" shows the
    		// failure label. Any other code leaves the state view's layout text unchanged.
    		if(order.getState().equals("0")){
    			phone_cost_state.setText("未支付") ;
    		}else if(order.getState().equals("1")){
    			phone_cost_state.setText("支付成功") ;
    		}else if(order.getState().equals("2")){
    			phone_cost_state.setText("支付失败") ;
    		}else if(order.getState().equals("3")){
    			phone_cost_state.setText("取消支付") ;
    		}
    		phone_cost_for.setText(order.getPaymentCompanyName());
    		// The amount appears twice, plain in the money field and with the yuan suffix here, so
    		// "50" becomes "50元".
    		phone_cost_valve.setText(order.getMoney() + "元");
    		phone_cost_number.setText(order.getName());
    		phone_cost_c.setText(order.getOrder_time());
    		phone_cost_o.setText(order.getSerial_no());
        }
        
	}

	

}
