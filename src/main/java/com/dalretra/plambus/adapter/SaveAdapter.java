/*
 * Binds a flat list of LineSave entries to one save_item layout and switches views on and off so
 * the same row serves both kinds. A header shows the site name and a locate button. A line entry
 * shows its name, direction, next stop and arrival figures. Because rows are recycled, both
 * branches set the visibility of the six views they share. Locate taps build a getPositionList URL
 * from the encoded site name, Utils.AREACODE and ZPreferenceUtil's parameter string, and send it
 * through PositionListInterface to the same Handler that receives cancel taps.
 */
package com.dalretra.plambus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.LineSave;
import com.dalretra.plambus.interfaces.PositionListInterface;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.utils.ZPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Each row is either a stop header (type 0) or a saved line under it (type 1); cancel taps go to
 * the Handler as what = 4 with the position, a header's locate button's platforms as what = 8.
 */
public class SaveAdapter extends BaseAdapter {
	private static String TAG = "SaveAdapter";
	private Context context;
	// 保存线路列表
	private ArrayList<LineSave> lstDate;
	private Handler mHandler;
	
	public SaveAdapter(Context mContext, Handler handler) {
		context = mContext;
		mHandler = handler;
	}

	/**
	 * Stores the list by reference; it must be set before binding, since getCount calls size on
	 * it.
	 */
	public void setdata(ArrayList<LineSave> list) {
		this.lstDate = list;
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
		ViewHolder holder = null;
		// Views are looked up only when a row is inflated; recycled rows reuse the tagged holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.save_item, null);

			holder = new ViewHolder();
			holder.site_name = (TextView) convertView.findViewById(R.id.site_name);
			holder.lineName = (TextView) convertView.findViewById(R.id.lineName);
			holder.dingwei = (TextView) convertView.findViewById(R.id.dingwei);
			holder.direction = (TextView) convertView.findViewById(R.id.direction);
			holder.nextStation = (TextView) convertView.findViewById(R.id.nextStation);
			holder.distance1 = (TextView) convertView.findViewById(R.id.distance1);
			holder.distance2 = (TextView) convertView.findViewById(R.id.distance2);
			holder.fen = (TextView) convertView.findViewById(R.id.fen);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout);
			holder.line_id = (ImageView)convertView.findViewById(R.id.line_id);
			holder.line_id_= (ImageView)convertView.findViewById(R.id.line_id_);
			holder.cencel_save= (ImageView)convertView.findViewById(R.id.cencel_save);
			holder.save_line= (ImageView)convertView.findViewById(R.id.save_line);
			holder.cencel_save_layout= (LinearLayout)convertView.findViewById(R.id.cencel_save_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();		
		}
		// Positions past the list end and null entries leave the recycled row as it was, including
		// its earlier listeners.
		if(position < lstDate.size()) {
			final LineSave lineSave = lstDate.get(position);
			if(lineSave != null) {
				// A type other than 0 or 1 takes neither branch, so its views keep the recycled
				// row's visibility and text.
				if(lineSave.type == 0) {	
					// Only the header at position 0 hides line_id; every later header shows it.
					if(position == 0 ){
						holder.line_id.setVisibility(View.GONE);
					}else {
						holder.line_id.setVisibility(View.VISIBLE);
					}
					holder.line_id_.setVisibility(View.VISIBLE);
					holder.save_line.setVisibility(View.VISIBLE);
					holder.layout.setVisibility(View.GONE);
					holder.site_name.setVisibility(View.VISIBLE);
					holder.dingwei.setVisibility(View.VISIBLE);
					holder.site_name.setText(lineSave.site_name);
					// The site's platforms, answered to the handler as what = 8, which opens their map.
					holder.dingwei.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String sitename = lineSave.site_name;
							try {
								// URL encoding keeps spaces and non-ASCII characters of the site
								// name valid in the query. On the exception the unencoded name is
								// sent instead.
								sitename = URLEncoder.encode(sitename, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// The ZPreferenceUtil string is appended right after the site name
							// with no separator added here.
							new PositionListInterface(context, mHandler).sendGetRequest(8,
									"http://203.0.113.10:90/busInterface/client/bus/getPositionList?areacode="
											+ Utils.AREACODE + "&showAllFlag=1&siteName=" + sitename
											+ ZPreferenceUtil.getStringParam(context), false);
						}
					});
				}else if(lineSave.type == 1) {
					
					holder.line_id_.setVisibility(View.GONE);
					holder.save_line.setVisibility(View.GONE);
					holder.line_id.setVisibility(View.GONE);
					holder.layout.setVisibility(View.VISIBLE);
					holder.site_name.setVisibility(View.GONE);
					holder.dingwei.setVisibility(View.GONE);
					holder.lineName.setText(lineSave.line_name);
					holder.direction.setText(lineSave.endStation);
					holder.nextStation.setText("下一站：" + lineSave.nextStation);
					// A distance1 that is null, the text "null" or empty shows "--" and hides fen.
					// distance2 then reads as not yet opened when isGps is 0, otherwise as waiting
					// for departure.
					if(lineSave.distance1 == null || "null".equals(lineSave.distance1) || "".equals(lineSave.distance1)) {
						holder.distance1.setText("--");
						if(lineSave.isGps==0){
							holder.distance2.setText("尚未开通");
						}else{
							holder.distance2.setText("等待发车");
						}
						
						holder.fen.setVisibility(View.GONE);
					}else {
						holder.distance1.setText(lineSave.distance1);
						holder.distance2.setText("");
						// The arrived text "已到站" is drawn smaller at 18 with fen hidden; any other
						// value is drawn at 22 with fen shown.
						if("已到站".equals(lineSave.distance1)){
							holder.distance1.setTextSize(18);
							holder.fen.setVisibility(View.GONE);
						}else{
							holder.distance1.setTextSize(22);
							holder.fen.setVisibility(View.VISIBLE);
						}
						
					}
					// A non-null distance2 overrides whatever text the branches above put there,
					// so this check must stay after them.
					if(lineSave.distance2 != null && !"null".equals(lineSave.distance2)) {
						holder.distance2.setText(lineSave.distance2);
					}
				}					
				
				// The cancel listener is attached for both row types, so a header's cancel also
				// reports its own position.
				holder.cencel_save_layout.setOnClickListener(new View.OnClickListener() {
					
					@SuppressLint("ShowToast")
					@Override
					public void onClick(View arg0) {
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = position;
						mHandler.sendMessage(msg);								
					}
				});
			}
		}
		
		return convertView;
	}

	/**
	 * Holds the views of both row kinds, since one layout serves headers and line entries.
	 */
	class ViewHolder {
		
		TextView	 site_name;
	    TextView	 lineName;
		TextView     dingwei;
		TextView  	 direction;
		TextView     nextStation;
		TextView     distance1;
		TextView	 distance2;
		TextView	 fen;
		RelativeLayout  layout; 
		ImageView line_id;
		ImageView line_id_;
		ImageView cencel_save;
		ImageView save_line;
		LinearLayout cencel_save_layout;
	}
}
