/*
 * Renders one list row per stop on a bus line and marks the selected stop, whose index is held in
 * p and changed by setP or by tapping a row. Taps store the new index in p and post a message to
 * the Handler given to the constructor. The adapter does not redraw itself, so rows change only on
 * their next getView. Each call to getView sets up the row in three passes: selection styling plus
 * the list of lines for the selected stop, bus icons from the BusCurrent list, and the track
 * segments at the first and last stops.
 */
package com.dalretra.plambus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.dalretra.plambus.SiteInfoActivity;
import com.dalretra.plambus.bean.BusCurrent;
import com.dalretra.plambus.bean.LineCurrent;
import com.dalretra.plambus.bean.LineSite;

import java.util.ArrayList;

/**
 * description: line adapter, show data in the listview item
 **/
public class LineSiteAdapter extends BaseAdapter {
	/**
	 * Index of the selected stop, compared with each row position in getView; it starts at 0, so
	 * the first row is highlighted until setP or a tap changes it.
	 */
	private Context context = null;
	private ArrayList<LineSite> lstDate;
	/**
	 * Lines serving the selected stop, shown as small labels under the selected row only.
	 */
	private ArrayList<LineCurrent> listLineDate;
	/**
	 * Live bus positions, matched to rows by comparing each bus's nextId with the row's siteId.
	 */
	private ArrayList<BusCurrent> listSiteDate;
	private int p;
	private static String TAG = "LineSiteAdapter";
	private Handler handler;

	/**
	 * The handler receives a message with what = 3 whenever a row is tapped.
	 */
	public LineSiteAdapter(Context mContext, Handler handler) {
		this.context = mContext;
		this.handler = handler;
	}

	public void setP(int num) {
		p = num;
	}

	public void setdata(ArrayList<LineSite> list) {
		lstDate = list;
	}

	public void setLinedata(ArrayList<LineCurrent> list) {
		listLineDate = list;
	}

	public void setSitedata(ArrayList<BusCurrent> list) {
		listSiteDate = list;
	}

	/**
	 * Reads lstDate without a null check, so setdata must be called before the list asks for rows.
	 */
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		//create the view when the first time to show the item
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.all_site, null);

			holder = new ViewHolder();
			holder.site_number = (ImageView) convertView.findViewById(R.id.site_number);
			holder.line_site_name = (TextView) convertView.findViewById(R.id.line_site_name);
			holder.line_site_name_num = (TextView) convertView.findViewById(R.id.line_site_name_num);
			holder.bus_count = (TextView) convertView.findViewById(R.id.bus_count);
			holder.bus_count1 = (TextView) convertView.findViewById(R.id.bus_count1);
			holder.bus = (ImageView) convertView.findViewById(R.id.bus);
			holder.bus1 = (ImageView) convertView.findViewById(R.id.bus1);
			holder.line = (ImageView) convertView.findViewById(R.id.line);
			holder.line_bottom = (ImageView) convertView.findViewById(R.id.line_bottom);
			holder.site_top_line_color = (TextView) convertView.findViewById(R.id.site_top_line_color);
			holder.site_bottom_line_color = (TextView) convertView.findViewById(R.id.site_bottom_line_color);
			holder.text_layout = (LinearLayout) convertView.findViewById(R.id.text_layout);
			holder.line_layout = (LinearLayout) convertView.findViewById(R.id.line_layout);
			holder.center_layout = (RelativeLayout) convertView.findViewById(R.id.center_layout);
			holder.center_layout1 = (RelativeLayout) convertView.findViewById(R.id.center_layout1);
			// Caches the looked-up child views on the row so recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {//reuse the view
			holder = (ViewHolder) convertView.getTag();
		}
		// Bus icons and counters are hidden first because a recycled row may still show buses from
		// another stop; the loop below turns them on again only for matching buses.
		holder.bus.setVisibility(View.GONE);
		holder.bus_count.setVisibility(View.GONE);
		holder.bus1.setVisibility(View.GONE);
		holder.bus_count1.setVisibility(View.GONE);

		//mark the currently clicked site
		if (position < p) {
			// Rows before and after p get the same gray circle, black name and gray number.
			holder.site_number.setBackgroundResource(R.drawable.shape_gray_oval);
			holder.line_site_name.setTextColor(Color.BLACK);
			holder.line_site_name_num.setTextColor(context.getResources().getColor(R.color.light_gray2));
			holder.site_top_line_color.setBackgroundResource(R.color.light_gray);
			holder.site_bottom_line_color.setBackgroundResource(R.color.light_gray);

		} else if (position == p) {

			// The selected row gets the highlighted circle and shows its name and number in red.
			holder.site_number.setBackgroundResource(R.drawable.line_site_c);
			holder.line_site_name.setTextColor(Color.RED);
			holder.line_site_name_num.setTextColor(Color.RED);
			holder.site_top_line_color.setBackgroundResource(R.color.light_gray);
			holder.site_bottom_line_color.setBackgroundResource(R.color.light_gray);

		} else if (position > p) {

			holder.site_number.setBackgroundResource(R.drawable.shape_gray_oval);
			holder.line_site_name.setTextColor(Color.BLACK);
			holder.line_site_name_num.setTextColor(context.getResources().getColor(R.color.light_gray2));
			holder.site_top_line_color.setBackgroundResource(R.color.light_gray);
			holder.site_bottom_line_color.setBackgroundResource(R.color.light_gray);

		}
		final LineSite lineSite = lstDate.get(position);
		holder.line_site_name.setText(lineSite.siteAlias);
		// The number shown is one-based, so row 0 displays "1".
		holder.line_site_name_num.setText(String.valueOf(position + 1));

		// The circle, the name and the line strip all respond the same way: they store this row in
		// p and send what = 3, the LineSite in obj and the index in arg1.
		holder.site_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				p = position;

				Message msg = new Message();
				msg.what = 3;
				msg.obj = lineSite;
				msg.arg1 = p;
				handler.sendMessage(msg);
			}
		});
		holder.line_site_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				p = position;

				Message msg = new Message();
				msg.what = 3;
				msg.obj = lineSite;
				msg.arg1 = p;
				handler.sendMessage(msg);
			}
		});
		holder.line_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				p = position;

				Message msg = new Message();
				msg.what = 3;
				msg.obj = lineSite;
				msg.arg1 = p;
				handler.sendMessage(msg);
			}
		});
		//show the lines in the textview
		if (p == position) {

			holder.text_layout.setVisibility(View.VISIBLE);

			if (listLineDate != null && listLineDate.size() > 0) {
				// Clears labels left by an earlier bind before new ones are added, so they don't
				// pile up.
				holder.text_layout.removeAllViews();
				// At most three line names are shown. With five lines the row shows the first
				// three and a green " ..." marker; with exactly three it shows all three and no
				// marker.
				if (listLineDate.size() > 3) {
					for (int i = 0; i < 3; i++) {
						TextView text = (TextView) LayoutInflater.from(context)
								.inflate(R.layout.textview1, null);
						text.setText(listLineDate.get(i).lineName);
						text.setTextSize(11);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Each label gets a 10 pixel left margin so the names don't touch.
						lp.setMargins(10, 0, 0, 0);
						text.setLayoutParams(lp);
						holder.text_layout.addView(text);
					}
					TextView text = new TextView(context);
					text.setText(" ...");
					text.setTextColor(context.getResources().getColor(R.color.dark_green));
					holder.text_layout.addView(text);
				} else {
					for (int i = 0; i < listLineDate.size(); i++) {
						TextView text = (TextView) LayoutInflater.from(context)
								.inflate(R.layout.textview1, null);
						text.setText(listLineDate.get(i).lineName);
						text.setTextSize(11);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(10, 0, 0, 0);
						text.setLayoutParams(lp);
						holder.text_layout.addView(text);
					}
				}
				// Tapping the labels opens SiteInfoActivity with flag "search" and this stop's
				// siteName.
				holder.text_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, SiteInfoActivity.class);
						intent.putExtra("flag", "search");
						intent.putExtra("siteName", lineSite.siteName);
						context.startActivity(intent);

					}
				});
			}
		} else {
			// Rows that are not selected drop their labels and collapse the area, so recycled rows
			// carry no stale line names.
			holder.text_layout.removeAllViews();
			holder.text_layout.setVisibility(View.GONE);
		}

		//show the bus icon, arrived bus means already arrived this site, reach means is on the way to the station
		if (listSiteDate != null && listSiteDate.size() > 0) {
			// -1 means no value yet. The counters start at 1 because the first matching bus only
			// shows the icon, and each further bus raises the count shown beside it.
			int countApart = -1;
			int isArrived = -1;
			int reach = 1;
			int arrived = 1;
			for (int i = 0; i < listSiteDate.size(); i++) {
				long nextId = listSiteDate.get(i).nextId;
				if (position < lstDate.size()) {
					if (lstDate.get(position).siteId == nextId) {

						// Empty or "null" strings are not parsed, so isArrived keeps the value
						// from an earlier matching bus, or -1 if there was none.
						if (!"".equals(listSiteDate.get(i).isArrived)
								&& !"null".equals(listSiteDate.get(i).isArrived)) {
							isArrived = Integer.valueOf(listSiteDate.get(i).isArrived);
						}

						// Only positive distances are stored; otherwise the last stored value, or
						// -1, stays in effect.
						if (listSiteDate.get(i).countApart > 0) {
							countApart = listSiteDate.get(i).countApart;
						}

						// 0 uses the bus icon and 1 uses the bus1 icon. With three matching buses
						// that are both 0, the first makes the icon visible, the second shows "2"
						// and the third shows "3".
						if (isArrived == 0) {
							if (holder.bus.getVisibility() == View.VISIBLE) {
								reach++;
								holder.bus_count.setVisibility(View.VISIBLE);
								holder.bus_count.setText(String.valueOf(reach));
							} else {
								holder.bus_count.setVisibility(View.GONE);
								holder.bus.setVisibility(View.VISIBLE);
							}
						} else if (isArrived == 1) {
							if (holder.bus1.getVisibility() == View.VISIBLE) {
								arrived++;
								holder.bus_count1.setVisibility(View.VISIBLE);
								holder.bus_count1.setText(String.valueOf(arrived));
							} else {
								holder.bus_count1.setVisibility(View.GONE);
								holder.bus1.setVisibility(View.VISIBLE);
							}
						}
						// The icon colour depends on distance. Above 1 it is blue with a green
						// badge, exactly 1 turns an arrived bus red, and 0 or unset turns it gray.
						if (countApart > 1) {
							if (position == 0) {
								if (isArrived == 0) {
									// On the first row a distant bus is not recoloured; its icon
									// group is moved down 45 pixels instead.
									holder.center_layout.setY(45);
								} else if (isArrived == 1) {
									holder.center_layout1.setY(45);
								}
							} else {
								if (isArrived == 1) {
									holder.bus1.setImageResource(R.drawable.bus_blue);
									holder.bus_count1
											.setBackgroundResource(R.drawable.shape_radius_oval_green);
								} else {
									holder.bus.setImageResource(R.drawable.bus_blue);
									holder.bus_count
											.setBackgroundResource(R.drawable.shape_radius_oval_green);
								}
							}
						} else if (countApart == 1) {

							if (isArrived == 1) {
								holder.bus1.setImageResource(R.drawable.bus_red);
								holder.bus_count1.setBackgroundResource(R.drawable.bus_count_red);
							} else {
								holder.bus.setImageResource(R.drawable.bus_blue);
								holder.bus_count
										.setBackgroundResource(R.drawable.shape_radius_oval_green);
							}

						} else if (countApart <= 0) {
							if (isArrived == 1) {
								holder.bus1.setImageResource(R.drawable.bus_glay);
								holder.bus_count1
										.setBackgroundResource(R.drawable.shape_radius_oval_glay);
							} else {
								holder.bus.setImageResource(R.drawable.bus_glay);
								holder.bus_count
										.setBackgroundResource(R.drawable.shape_radius_oval_glay);
							}
						}
					}
				}
			}
		}

		//show the start and endpoint icon
		if (position == lstDate.size() - 1) {
			// The last stop shows only the incoming track and the end cap. A one-stop list also
			// takes this branch, because position 0 is then the last index too.
			holder.site_top_line_color.setVisibility(View.VISIBLE);
			holder.site_bottom_line_color.setVisibility(View.GONE);
			holder.line_bottom.setVisibility(View.VISIBLE);
		} else if (position == 0) {
			holder.site_bottom_line_color.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the first row's layout the same width and height as
			// the others.
			holder.site_top_line_color.setVisibility(View.INVISIBLE);
			holder.line.setVisibility(View.INVISIBLE);
			holder.line_bottom.setVisibility(View.GONE);
		} else {
			holder.site_top_line_color.setVisibility(View.VISIBLE);
			holder.site_bottom_line_color.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.line_bottom.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row and stored as its tag.
	 */
	class ViewHolder {
		ImageView site_number, bus, bus1, line, line_bottom;
		TextView line_site_name, site_top_line_color, site_bottom_line_color, bus_count,
				line_site_name_num, bus_count1;
		LinearLayout text_layout, line_layout;
		RelativeLayout center_layout, center_layout1;
	}
}
