package com.dalretra.plambus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

/** Places found by the map search: name and address. */
public class AddressBaiduAdapter extends BaseAdapter {
	private ArrayList<PoiInfo> lstDate = new ArrayList<PoiInfo>();
	protected Context context;

	public AddressBaiduAdapter(Context context) {
		this.context = context;
	}

	public void setdata(ArrayList<PoiInfo> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.address_baidu_item, null);
		}
		PoiInfo info = lstDate.get(position);
		((TextView) convertView.findViewById(R.id.address_name)).setText(info.name);
		((TextView) convertView.findViewById(R.id.address_info)).setText(info.address);
		return convertView;
	}
}
