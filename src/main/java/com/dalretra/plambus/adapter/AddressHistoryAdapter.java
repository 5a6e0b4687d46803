package com.dalretra.plambus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.AddressHistory;

import java.util.ArrayList;

/** The places picked before, newest first as the caller orders them. */
public class AddressHistoryAdapter extends BaseAdapter {
	private ArrayList<AddressHistory> lstDate = new ArrayList<AddressHistory>();
	private Context context;

	public AddressHistoryAdapter(Context context) {
		this.context = context;
	}

	public void setdata(ArrayList<AddressHistory> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.address_history_item, null);
		}
		((TextView) convertView.findViewById(R.id.address_history_name)).setText(lstDate.get(position).address);
		return convertView;
	}
}
