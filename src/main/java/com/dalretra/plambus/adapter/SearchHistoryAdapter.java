/*
 * Binds search-history records to list rows and colours the first match of the current search key
 * in each row's name and info text. The caller supplies the list through setdata, the key through
 * setKey and the flag through setFlag. getCount and getView read the list directly, so it must be
 * set before the list asks for rows. Rows are recycled through a ViewHolder kept as the view tag,
 * so getView resets every optional part before applying the layout for the record's type.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.SearchHistory;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {

	private Context context;	
	/**
	 * The default empty key turns highlighting off in getView.
	 */
	private String key = "";
	private int flag = 0;
	private static String TAG = "SearchHistoryAdapter";
	/**
	 * Kept by reference from setdata, so changes the caller makes to this list show up on the next
	 * getCount or getView.
	 */
	private ArrayList<SearchHistory> lstDate;
	
	public SearchHistoryAdapter(Context mContext) {
		super();
		this.context = mContext;
	}
	
	public void setdata(ArrayList<SearchHistory> lstDate){
		this.lstDate = lstDate;
	}
	public void setKey(String key){
		this.key = key;
	}
	public void setFlag(int flag){
		this.flag = flag;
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
		ViewHolder holder;
		// A fresh row is inflated and its children are looked up once into a holder; a recycled
		// row gets the holder back from its tag.
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item, null);
			holder = new ViewHolder();
			holder.search_text = (TextView) convertView.findViewById(R.id.search_text);//查询的内容
			holder.search_info = (TextView)convertView.findViewById(R.id.search_info);//查询内容的信息简介
			holder.type_image = (ImageView)convertView.findViewById(R.id.type_image);//类型图标
			holder.search_pic = (ImageView)convertView.findViewById(R.id.search_pic);
			holder.line_bottom = (ImageView)convertView.findViewById(R.id.line_bottom);//分割线
			holder.line_bottom1 = (ImageView)convertView.findViewById(R.id.line_bottom1);//分割线
			holder.lines_layout = (LinearLayout)convertView.findViewById(R.id.lines_layout);//经过该站点的线路集合
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		SearchHistory item = lstDate.get(position);
		if(flag == 0){
			holder.line_bottom.setVisibility(View.VISIBLE);
		}else{
			holder.line_bottom.setVisibility(View.GONE);
		}
		// These resets are needed because a recycled row may come from a type 2 record that showed
		// the lines layout and hid the info line.
		holder.lines_layout.setVisibility(View.GONE);
		holder.search_info.setVisibility(View.VISIBLE);
		
		// 高亮显示名称中与关键字匹配的部分
		String text = item.search_name;
		// Only the first occurrence is coloured. For example, with name "Central Station" and key
		// "Sta", indexOf gives 8 and end is 11, which is within the length of 15, so characters 8
		// to 10 turn dark green.
		if(!"".equals(key) && text != null && text.contains(key)){
			SpannableStringBuilder style=new SpannableStringBuilder(text);        
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.dark_green));
			int start = text.indexOf(key);
			int end = start + key.length();
			if(end <= text.length()){
				style.setSpan(colorSpan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
				holder.search_text.setText(style);  
			}else{
				holder.search_text.setText(style);
			}
		}else{
			holder.search_text.setText(text);
		}
		
		
		// An empty or null info hides the info line; otherwise it gets the same first-match
		// highlighting as the name.
		if(item.info != null && !item.info.equals("")){
			String  info = item.info;
			if(!"".equals(key) && info != null && info.contains(key)){
				SpannableStringBuilder style=new SpannableStringBuilder(info);        
				ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.dark_green));
				int start = info.indexOf(key);
				int end = start + key.length();
				if(end <= info.length()){
					style.setSpan(colorSpan1, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
					holder.search_info.setText(style);  
				}else{
					holder.search_info.setText(style);
				}
			}else{
				holder.search_info.setText(info);
			}
		}else{
			holder.search_info.setVisibility(View.GONE);
		}
		if (item.gps != 0) {
			int gps = item.gps;
		}
		
		// For a stop, info holds comma-separated line names that become small text chips in place
		// of the info line. For example, "1,2,3,4,5,6,7" gives chips 1 to 5 at size 10 followed by
		// a dark green " ...", while "1,2,3" gives three chips at size 11.
		if (item.type == 2) {//站牌
			holder.type_image.setImageResource(R.drawable.site_ico);
			holder.search_pic.setVisibility(View.GONE);
			holder.lines_layout.setVisibility(View.VISIBLE);
			holder.search_info.setVisibility(View.GONE);
			String lines = item.info;
			String[] lines_ = lines.split(",");
			// Chips from the row's previous record would otherwise pile up on top of the new ones.
			holder.lines_layout.removeAllViews();//先清空
			if (lines_.length > 5) {
				for (int i = 0; i < 5; i++) {
					TextView text_lines =(TextView) LayoutInflater.from(context).inflate(R.layout.textview1, null);
					text_lines.setText(lines_[i]);
					text_lines.setTextSize(10);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					param.setMargins(10, 0, 0, 0);
					text_lines.setLayoutParams(param);
					holder.lines_layout.addView(text_lines);
				}
				TextView all_text = new TextView(context);
				all_text.setText(" ...");
				all_text.setTextColor(context.getResources().getColor(R.color.dark_green));
				holder.lines_layout.addView(all_text);
			}else{
				for (int i = 0; i < lines_.length; i++) {
					TextView text_lines =(TextView) LayoutInflater.from(context).inflate(R.layout.textview1, null);
					text_lines.setText(lines_[i]);
					text_lines.setTextSize(11);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					param.setMargins(10, 0, 0, 0);
					text_lines.setLayoutParams(param);
					holder.lines_layout.addView(text_lines);
				}
			}
		}else if (item.type == 1) {//线路
			holder.type_image.setImageResource(R.drawable.line_ico);
			holder.search_pic.setVisibility(View.VISIBLE);
		}else if (item.type == 3) {//IPO点
			holder.type_image.setImageResource(R.drawable.ipo_ico);
			holder.search_pic.setVisibility(View.GONE);
			
		}
		// Runs after the flag check above and sets line_bottom again for every row. The last row
		// shows the alternate divider line_bottom1, and all other rows show the normal one.
		if(position == lstDate.size()-1){
			holder.line_bottom.setVisibility(View.GONE);
			holder.line_bottom1.setVisibility(View.VISIBLE);
		}else{
			holder.line_bottom.setVisibility(View.VISIBLE);
			holder.line_bottom1.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so rebinding skips findViewById.
	 */
	class ViewHolder{
		TextView search_text;//查询的内容
		TextView search_info;//查询内容的信息简介
		ImageView type_image;//类型图标
		ImageView search_pic;
		ImageView line_bottom;//分割线
		ImageView line_bottom1;//分割线
		LinearLayout lines_layout;//该站点所经过的路线集合
	}
}
