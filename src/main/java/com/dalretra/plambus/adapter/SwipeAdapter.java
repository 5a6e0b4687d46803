package com.dalretra.plambus.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.PayAccount;
import com.dalretra.plambus.view.swipe.SwipeItemLayout;

import java.util.ArrayList;

/**
 * The user's bill accounts; a row swiped open offers to edit it (message 3) or delete it
 * (message 2), with its position in arg1.
 */
public class SwipeAdapter extends BaseAdapter {
	private final Context context;
	private final Handler handler;
	private ArrayList<PayAccount> lstDate = new ArrayList<PayAccount>();

	public SwipeAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setDate(ArrayList<PayAccount> list) {
		lstDate = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			View content = LayoutInflater.from(context).inflate(R.layout.swipe_account_item, null);
			View menu = LayoutInflater.from(context).inflate(R.layout.swipe_account_menu, null);
			convertView = new SwipeItemLayout(content, menu, null, null);
		}
		PayAccount account = lstDate.get(position);
		((TextView) convertView.findViewById(R.id.account_company)).setText(account.getPaymentCompanyName());
		((TextView) convertView.findViewById(R.id.account_card)).setText(account.getCardId());
		((TextView) convertView.findViewById(R.id.account_area)).setText(account.getAreaName());
		convertView.findViewById(R.id.account_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(3, position);
			}
		});
		convertView.findViewById(R.id.account_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(2, position);
			}
		});
		return convertView;
	}

	private void send(int what, int position) {
		Message msg = handler.obtainMessage(what);
		msg.arg1 = position;
		handler.sendMessage(msg);
	}
}
