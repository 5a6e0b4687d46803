package com.dalretra.plambus.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrera.baishan.R;

/**
 * The places around the point picked on the map; tapping one hands its position to the map
 * screen's handler (message 1, arg1) to be returned as the choice. Without a handler, a tap is
 * the list's item click.
 */
public class AddressBaiduAdapter1 extends AddressBaiduAdapter {
	private final Handler handler;
	private String action;

	public AddressBaiduAdapter1(Context context, Handler handler) {
		super(context);
		this.handler = handler;
	}

	/** What the place is picked for: from, to, setting_home or setting_office. */
	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.address_use)).setText("to".equals(action) ? "设为终点"
				: "from".equals(action) ? "设为起点" : "选择");
		if (handler != null) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = handler.obtainMessage(1);
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
		}
		return row;
	}
}
