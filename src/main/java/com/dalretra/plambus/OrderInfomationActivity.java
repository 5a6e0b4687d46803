/*
 * Displays one payment order passed in the intent extra "order" as a serialized PayCostOrder. It
 * fills the views with the company, amount, status, card and name, time and serial number. Payment
 * channel and type are fixed labels.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.PayCostOrder;

public class OrderInfomationActivity extends Activity {
	private PayCostOrder order;
	private TextView order_unit;
	private TextView order_money;
	private TextView order_state;
	private TextView order_pay_f;
	private TextView order_pay_s;
	private TextView order_pay_n;
	private TextView order_pay_c;
	private TextView order_pay_o;
	private ImageView order_info_back;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_info);
		order_info_back = (ImageView) findViewById(R.id.order_info_back);
		order_info_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// When the extra is absent this is null, and every text view keeps its layout default.
		order = (PayCostOrder) getIntent().getSerializableExtra("order");
		order_unit = (TextView) findViewById(R.id.order_unit);
		order_money = (TextView) findViewById(R.id.order_money);
		order_state = (TextView) findViewById(R.id.order_state);
		order_pay_f = (TextView) findViewById(R.id.order_pay_f);
		order_pay_s = (TextView) findViewById(R.id.order_pay_s);
		order_pay_n = (TextView) findViewById(R.id.order_pay_n);
		order_pay_c = (TextView) findViewById(R.id.order_pay_c);
		order_pay_o = (TextView) findViewById(R.id.order_pay_o);
		if (order != null) {
			order_unit.setText(order.getPaymentCompanyName());
			order_money.setText(order.getMoney());
			// State codes map as 0 unpaid, 1 paid, 2 failed and 3 cancelled. Any other code leaves
			// the status view unchanged.
			if (order.getState().equals("0")) {
				order_state.setText("未支付");
			} else if (order.getState().equals("1")) {
				order_state.setText("支付成功");
			} else if (order.getState().equals("2")) {
				order_state.setText("支付失败");
			} else if (order.getState().equals("3")) {
				order_state.setText("取消支付");
			}
			// Channel and fee type are constant labels set for every order, whatever its contents.
			order_pay_f.setText("银联");
			order_pay_s.setText("电费");
			// Card ID and holder name share one view, separated by a single space.
			order_pay_n.setText(order.getCard_id() + " "+order.getName());
			order_pay_c.setText(order.getOrder_time());
			order_pay_o.setText(order.getSerial_no());
		}
	}
}
