package com.dalretra.plambus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.Site_site;

import java.util.ArrayList;

/** The platforms that share a site's name: each with its lines and how far it is. */
public class DingweiSameSiteAdapter extends BaseAdapter {
	private ArrayList<Site_site> lstDate = new ArrayList<Site_site>();
	private Context context;

	public DingweiSameSiteAdapter(Context context) {
		this.context = context;
	}

	public void setdata(ArrayList<Site_site> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.dingwei_same_site_item, null);
		}
		Site_site site = lstDate.get(position);
		((TextView) convertView.findViewById(R.id.same_site_name)).setText(site.getSiteStationName() + "站台");
		((TextView) convertView.findViewById(R.id.same_site_lines)).setText(site.getLineNames());
		((TextView) convertView.findViewById(R.id.same_site_distance)).setText(site.getNearDistance() + "米");
		return convertView;
	}
}
