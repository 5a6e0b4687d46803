/*
 * Lists the user's saved payment accounts and sends taps to the add, update, pay or history
 * screens. Each onResume sends a GET for the list, and the handler's case 0 shows the
 * ArrayList<PayAccount> it finds in msg.obj through a SwipeAdapter that is given the same handler.
 * Cases 2 and 3 take a row index in arg1. Case 2 stores that index in position and sends a delete
 * request, and case 3 opens LifePayCostActivity in update mode. Case 1 later removes the row at
 * the stored position if the reply's retCode is 1, so a case 2 or 3 that arrives before that reply
 * changes which row is removed.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.SwipeAdapter;
import com.dalretra.plambus.bean.PayAccount;
import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.interfaces.PayAccountInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.view.swipe.SwipeListView;

import java.util.ArrayList;

/**
 * 生活缴费账户
 * 
 */
public class LifePayCostMainActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private SwipeListView swipeListView;
	private RelativeLayout add_account_layout;
	private TextView history;
	private ImageView pay_back; // 返回查询界面
	private SwipeAdapter adapter;
	private ArrayList<PayAccount> mList;
	private ImageView line1, line2;
	/**
	 * Starts at 0. Every use checks position < mList.size(), so an index taken before the list
	 * shrank cannot reach past its end.
	 */
	private int position = 0;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null payload leaves the list and the separators as they are. A non-null but
				// empty list hides line1 and line2.
				if (null != msg.obj) {
					mList = (ArrayList<PayAccount>) msg.obj;
					if (null != mList && mList.size() > 0) {
						line1.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
						// The adapter is built on the first non-empty result and reused after
						// that, so later refreshes only swap its data and notify the list.
						if (adapter == null) {
							adapter = new SwipeAdapter(
									LifePayCostMainActivity.this, handler);
							adapter.setDate(mList);
							swipeListView.setAdapter(adapter);
						} else {
							adapter.setDate(mList);
							adapter.notifyDataSetChanged();
						}
					} else {
						line1.setVisibility(View.GONE);
						line2.setVisibility(View.GONE);
					}
				}
				break;
			case 1:
				if (msg.obj != null) {
					UpdatePassword up = (UpdatePassword) msg.obj;
					// Only retCode 1 counts as success. Any other code shows retMsg and keeps the
					// row in the list.
					if (up.retCode == 1 && position < mList.size()) {
						mList.remove(position);
						if (mList.size() == 0) {
							line1.setVisibility(View.GONE);
							line2.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.ToastShort(LifePayCostMainActivity.this,
								up.retMsg);
					}
				}
				break;
			case 2:
				position = msg.arg1;
				if (position < mList.size()) {
					PasswordInterface passwordInterface = new PasswordInterface(
							LifePayCostMainActivity.this, handler);
					passwordInterface.sendGetRequest(
							1,
							"http://203.0.113.10:90"
									+ "/busInterface/lifes/lifesUser/deleteCardId?user_id="
									+ PublicUtils.getStringByKey(
											LifePayCostMainActivity.this,
											"userId") + "&id="
									+ mList.get(position).getId(), false);
				}
				break;
			case 3:

				position = msg.arg1;
				if (position < mList.size()) {
					Intent intent = new Intent();
					intent.setClass(LifePayCostMainActivity.this,
							LifePayCostActivity.class);
					intent.putExtra("type", "update");
					// Passing the account as an Intent extra compiles only because PayAccount is
					// Serializable or Parcelable.
					intent.putExtra("account", mList.get(position));
					startActivity(intent);
				}
				break;

			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the content
		// is set.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lift_pay_cost_main);
		pay_back = (ImageView) findViewById(R.id.pay_back);
		pay_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		line1 = (ImageView) findViewById(R.id.line1);
		line2 = (ImageView) findViewById(R.id.line2);
		swipeListView = (SwipeListView) findViewById(R.id.pay_cost_list);
		swipeListView.setOnItemClickListener(this);
		add_account_layout = (RelativeLayout) findViewById(R.id.add_account_layout);
		add_account_layout.setOnClickListener(this);
		history = (TextView) findViewById(R.id.history);
		history.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_account_layout:
			Intent intent = new Intent();
			intent.setClass(LifePayCostMainActivity.this,
					LifePayCostActivity.class);
			intent.putExtra("type", "add");
			startActivity(intent);
			break;
		case R.id.history:
			Intent intents = new Intent();
			intents.setClass(LifePayCostMainActivity.this,
					PayCostHistoryActivity.class);
			startActivity(intents);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// The position parameter hides the field of the same name, so a tap here leaves the index
		// stored for a pending delete untouched.
		Intent intent = new Intent();
		intent.setClass(LifePayCostMainActivity.this, LifePayCostActivity.class);
		intent.putExtra("type", "jiaofei");
		intent.putExtra("account", mList.get(position));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Loading here rather than in onCreate refreshes the list each time the user returns from
		// the add, update, payment or history screens.
		super.onResume();
		PayAccountInterface payAccountInterface = new PayAccountInterface(
				this, handler);
		payAccountInterface.sendGetRequest(
				0,
				"http://203.0.113.10:90"
						+ "/busInterface/lifes/lifesUser/lifeUserList?user_id="
						+ PublicUtils.getStringByKey(this,
								"userId") + "&paymentType=1", false);
	}
}
