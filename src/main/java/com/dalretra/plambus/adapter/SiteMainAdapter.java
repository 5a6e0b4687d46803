/*
 * Binds nearby bus stops to list rows. The first row also hosts a nested list of lines, driven by
 * LineMainAdapter and stretched to its full height. Stops come from setdata and lines from
 * setItemDate, and getCount and getView read both directly, so they must be set before rows are
 * requested. Tapping a row's distance text clears Utils.site_dingwi_list, then sends a
 * position-list GET request through PositionListInterface with the area code, the URL-encoded stop
 * name and the stored preference parameters. Replies go to the Handler shared with the caller.
 * setListViewHeightBasedOnChildren measures every nested row so the inner list shows fully inside
 * the outer one.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.MainLine;
import com.dalretra.plambus.bean.NearbySite;
import com.dalretra.plambus.interfaces.PositionListInterface;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;
import com.dalretra.plambus.view.MyListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SiteMainAdapter extends BaseAdapter {

	private Context context;	
	private Handler handler;
	private static String TAG = "SiteMainAdapter";
	private  ArrayList<NearbySite> lstDate;
	private  ArrayList<MainLine> lineDate;
	
	/**
	 * Only read inside the distance click handler, when the request is built, and not while the
	 * row is bound.
	 */
	private boolean near_flag = true;
	
	
	public SiteMainAdapter(Context mContext,Handler handler) {
		super();
		this.context = mContext;
		this.handler = handler;
	}
	
	public void setdata(ArrayList<NearbySite> lstDate){
		this.lstDate = lstDate;
	}
	public void setItemDate(ArrayList<MainLine> lines){
		this.lineDate = lines;
	}
	public void setNearFlag(boolean flag){
		this.near_flag = flag;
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
		// row reuses the holder stored in its tag.
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.site_item, null);
			holder = new ViewHolder();
			holder.sitename = (TextView) convertView.findViewById(R.id.sitename);	
			holder.oneline1 = (ImageView) convertView.findViewById(R.id.oneline1);
			holder.oneline11 = (ImageView) convertView.findViewById(R.id.oneline11);
			holder.dingwei = (TextView) convertView.findViewById(R.id.dingwei);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.lines = (TextView) convertView.findViewById(R.id.lines);
			holder.daohang = (TextView) convertView.findViewById(R.id.daohang);
			holder.item_listview = (MyListView) convertView.findViewById(R.id.item_listview);
			holder.dingwei_layout = (LinearLayout) convertView.findViewById(R.id.dingwei_layout);
			holder.line_empty = (LinearLayout) convertView.findViewById(R.id.line_empty);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		LineMainAdapter adapter = null;
		// 第一项内嵌线路列表
		if (position == 0 && adapter == null) {
			// Each time row 0 is bound, a new LineMainAdapter is built over lineDate, so the
			// nested list reflects the latest setItemDate.
			adapter = new LineMainAdapter(context, handler);
			adapter.setdata(lineDate);
			holder.item_listview.setAdapter(adapter);
			setListViewHeightBasedOnChildren(holder.item_listview);
		}
		final NearbySite item = lstDate.get(position);
		holder.sitename.setText(item.sitename);
		holder.address.setText("");
		// The literal text "null" counts as missing, so only the label is shown.
		if(item.lines != null && !"".equals(item.lines) && !"null".equals(item.lines)){
			holder.lines.setText("途径线路  " + item.lines);
		}else{
			holder.lines.setText("途径线路  ");
		}
		// With mark at 0, the first branch runs only for the first row: it shows the nested list
		// and its spacer and hides oneline11. Every other row hides both, which matters when a
		// recycled first-row view is reused further down.
		int mark = 0;
		if(mark == position){
			holder.oneline11.setVisibility(View.GONE);
			holder.line_empty.setVisibility(View.VISIBLE);
			holder.item_listview.setVisibility(View.VISIBLE);
			holder.item_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
				
			});
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}else {
			holder.line_empty.setVisibility(View.GONE);
			holder.item_listview.setVisibility(View.GONE);
			holder.oneline1.setVisibility(View.VISIBLE);
		}
		// The last row drops both divider images so no line hangs below the list.
		if(position == getCount()-1){
			holder.oneline1.setVisibility(View.GONE);
			holder.oneline11.setVisibility(View.GONE);
		}
		holder.dingwei_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// For example, a minDistance of "350" is shown as "距您350米".
		if(item.minDistance != null && !"".equals(item.minDistance)){
			holder.daohang.setText("距您" + item.minDistance+"米");
		}else{
			holder.daohang.setText("");
		}
		holder.daohang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The shared list is emptied before the request so results from an earlier tap are
				// not mixed with the new ones.
				if(Utils.site_dingwi_list.size() > 0){
					Utils.site_dingwi_list.clear();
				}
				String sitename = item.sitename;
				try {
					// The stop name is encoded so that spaces and non-ASCII characters survive as
					// a query parameter. UTF-8 is a standard Java charset, so the raw-name
					// fallback in the catch is not reached in practice.
					sitename = URLEncoder.encode(sitename,"UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				PositionListInterface plif = new PositionListInterface(context, handler);
				if(near_flag){
					String getPositonListUrl = "http://203.0.113.10:90/busInterface/clientv3/busV3/getPositionListV3_1?areacode=" + Utils.AREACODE + "&siteName=" + sitename + ZPreferenceUtil.getStringParam(context);
					plif.sendGetRequest(5, getPositonListUrl, false);
				}else{
					String getPositonListUrl = "http://203.0.113.10:90/busInterface/clientv3/busV3/getPositionListV3_1?areacode=" + Utils.AREACODE + "&siteName=" + sitename + ZPreferenceUtil.getStringParam(context);
					plif.sendGetRequest(5, getPositonListUrl, false);
				}
				
			}
		});
		
		return convertView;
	}
	/**
	 * Sums the measured height of each nested row, then adds a divider height for each gap between
	 * rows plus one pixel. For example, three rows of 60 px with 2 px dividers give 180 + 4 + 1 =
	 * 185. The method returns early if the list has no adapter yet.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		LineMainAdapter listAdapter = (LineMainAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Rows built with a null parent carry no layout params, so wrap-content params are
			// given before measure(0, 0) measures each row at its natural size.
			listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT));
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))+1;
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Caches the child views of one inflated stop row for reuse by getView.
	 */
	class ViewHolder{
		TextView sitename;
		ImageView oneline1,oneline11;
		TextView dingwei;
		TextView address;
		TextView lines;
		TextView daohang;
		MyListView item_listview;
		LinearLayout dingwei_layout,line_empty;
	}
	class ItemHolder{
		TextView name;
	}
}
