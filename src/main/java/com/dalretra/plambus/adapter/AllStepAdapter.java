/*
 * Renders one row per step of a transit route, for walking, bus and subway steps. The caller loads
 * steps through setData or updateData, which copy them into the adapter's own list. getView reuses
 * each row's cached ViewHolder. It first styles the row by the step's type: icons, solid or dashed
 * line, labels and fixed pixel heights. It then overlays the start label on the first row and the
 * end label on the last row, whose text comes from the static Utils.from_address and
 * Utils.to_address.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.StationBean;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.view.DashedLine;

import java.util.ArrayList;
import java.util.List;

public class AllStepAdapter extends BaseAdapter {
	/**
	 * Adapter-owned list: setData replaces its contents, not the reference, so later changes to
	 * the caller's list do not reach the adapter.
	 */
	private List<StationBean> mBean;
	private Context mContext;

	public AllStepAdapter(Context context) {
		mContext = context;
		mBean = new ArrayList<StationBean>();
	}

	/**
	 * Replaces the contents without notifying the list view, so it suits a list that is not yet
	 * attached. A null argument makes addAll throw.
	 */
	public void setData(List<StationBean> bean) {
		mBean.clear();
		mBean.addAll(bean);
	}

	/**
	 * Use this once the list is on screen: it copies the data and then asks the list view to
	 * redraw.
	 */
	public void updateData(List<StationBean> bean) {
		setData(bean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated and are stored in the tag, so a
		// recycled row skips every findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			// The literal "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. The
			// row is inflated with no parent.
			convertView = ((LayoutInflater) mContext
					.getSystemService("layout_inflater")).inflate(
					R.layout.step_list_item, null);
			holder.step_right_site_start_layout = (LinearLayout) convertView
					.findViewById(R.id.step_right_site_start_layout);
			holder.step_right_site_end_layout = (LinearLayout) convertView
					.findViewById(R.id.step_right_site_end_layout);
			holder.start_name = (TextView) convertView
					.findViewById(R.id.start_name);
			holder.end_name = (TextView) convertView.findViewById(R.id.end_name);
			holder.bus_title = (TextView) convertView
					.findViewById(R.id.bus_title);
			holder.step_time = (TextView) convertView
					.findViewById(R.id.step_time);
			holder.step_right_site_count = (TextView) convertView
					.findViewById(R.id.step_right_site_count);
			holder.step_right_site_start = (TextView) convertView
					.findViewById(R.id.step_right_site_start);
			holder.step_right_site_end = (TextView) convertView
					.findViewById(R.id.step_right_site_end);
			holder.bus_icon = (ImageView) convertView
					.findViewById(R.id.bus_icon);
			holder.line = (ImageView) convertView.findViewById(R.id.line);
			holder.top_icon = (ImageView) convertView
					.findViewById(R.id.top_icon);
			holder.bottom_icon = (ImageView) convertView
					.findViewById(R.id.bottom_icon);
			holder.right_layout = (RelativeLayout) convertView
					.findViewById(R.id.right_layout);
			holder.start_relative = (RelativeLayout) convertView
					.findViewById(R.id.start_relative);
			holder.line1 = (DashedLine) convertView.findViewById(R.id.line1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StationBean bean = mBean.get(position);
		// Rows are recycled, so each handled case sets the visibility of every view it toggles. A
		// view left untouched would keep the previous row's state.
		switch (bean.stationType) {

		case WALK:
			holder.bus_icon.setVisibility(View.GONE);
			holder.bus_title.setVisibility(View.GONE);
			holder.bottom_icon.setVisibility(View.GONE);
			holder.top_icon.setVisibility(View.GONE);
			holder.step_right_site_start_layout.setVisibility(View.GONE);
			holder.step_right_site_end_layout.setVisibility(View.GONE);

			// An exact "0分钟" duration is shown as "1分钟", while "12分钟" passes through unchanged. A
			// null duration would throw here.
			if (bean.duration.equals("0分钟")) {
				holder.step_time.setText("1分钟");
			} else {
				holder.step_time.setText(bean.duration);
			}
			// Walking steps show the dashed line1 and hide the solid line; the transit cases do
			// the reverse.
			holder.line1.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.GONE);
			// Heights are raw pixel values: 230 for a walking row and 350 for a bus or subway row,
			// applied to both the left column and right_layout.
			holder.start_relative.getLayoutParams().height = 230;
			holder.start_relative.getLayoutParams().width = 20;
			holder.start_relative.setBackgroundColor(mContext.getResources()
					.getColor(R.color.full_white));
			holder.line.setBackgroundColor(mContext.getResources().getColor(
					R.color.light_gray3));
			// Builds the walking label from the distance, so a distance of 300 reads "步行300米".
			holder.step_right_site_count.setText("步行" + bean.distance + "米");
			holder.right_layout.getLayoutParams().height = 230;
			holder.right_layout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.full_white));
			break;
		case BUS:
			holder.bus_icon.setVisibility(View.VISIBLE);
			holder.bus_title.setVisibility(View.VISIBLE);
			holder.bottom_icon.setVisibility(View.VISIBLE);
			holder.top_icon.setVisibility(View.VISIBLE);
			holder.start_relative.getLayoutParams().height = 350;
			holder.start_relative.getLayoutParams().width = 20;
			holder.start_relative.setBackgroundColor(mContext.getResources()
					.getColor(R.color.bg_item_layout));

			// Both ends of a transit step get the green oval; the first and last rows may replace
			// these icons after the switch.
			holder.top_icon.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.shape_green_oval1));
			holder.bottom_icon.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.shape_green_oval1));
			holder.step_right_site_start_layout.setVisibility(View.VISIBLE);
			holder.step_right_site_end_layout.setVisibility(View.VISIBLE);
			holder.bus_title.setText(bean.title);
			if (bean.duration.equals("0分钟")) {
				holder.step_time.setText("1分钟");
			} else {
				holder.step_time.setText(bean.duration);
			}
			holder.line.setVisibility(View.VISIBLE);
			holder.line1.setVisibility(View.GONE);
			holder.line.setBackgroundColor(mContext.getResources().getColor(
					R.color.dark_green));
			holder.step_right_site_start.setText(bean.start_site);
			holder.step_right_site_end.setText(bean.end_site);
			// Stop-count label, so a sitecount of 5 reads "途径5站".
			holder.step_right_site_count.setText("途径" + bean.sitecount + "站");
			holder.right_layout.getLayoutParams().height = 350;
			holder.right_layout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.bg_item_layout));
			break;
		// Sets the same fields as BUS, except that start_relative's background colour is not set
		// here.
		case SUBWAY:
			holder.bus_icon.setVisibility(View.VISIBLE);
			holder.bus_title.setVisibility(View.VISIBLE);
			holder.bottom_icon.setVisibility(View.VISIBLE);
			holder.top_icon.setVisibility(View.VISIBLE);
			holder.start_relative.getLayoutParams().height = 350;
			holder.start_relative.getLayoutParams().width = 20;

			holder.top_icon.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.shape_green_oval1));
			holder.bottom_icon.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.shape_green_oval1));
			holder.step_right_site_start_layout.setVisibility(View.VISIBLE);
			holder.step_right_site_end_layout.setVisibility(View.VISIBLE);
			holder.bus_title.setText(bean.title);
			if (bean.duration.equals("0分钟")) {
				holder.step_time.setText("1分钟");
			} else {
				holder.step_time.setText(bean.duration);
			}
			holder.line1.setVisibility(View.GONE);
			holder.line.setVisibility(View.VISIBLE);
			holder.line.setBackgroundColor(mContext.getResources().getColor(
					R.color.dark_green));
			holder.step_right_site_start.setText(bean.start_site);
			holder.step_right_site_end.setText(bean.end_site);
			holder.step_right_site_count.setText("途径" + bean.sitecount + "站");
			holder.right_layout.getLayoutParams().height = 350;
			holder.right_layout.setBackgroundColor(mContext.getResources()
					.getColor(R.color.bg_item_layout));
			break;
		default:
			break;
		}

		// These position rules run after the type switch, so they override icons and heights set
		// above. A one-row list takes only this first branch: it shows the start label but not the
		// end label.
		if (position == 0) {
			holder.end_name.setVisibility(View.GONE);
			holder.start_name.setVisibility(View.VISIBLE);
			holder.start_name.setText("起点(" + Utils.from_address + ")");
			// When the start label spans more than one line and the step's type equals
			// StationBean.getEnum(StationType.class, 2), both columns shrink to 280 pixels.
			if (holder.start_name.getLineCount() > 1
					&& bean.stationType == StationBean.getEnum(
							StationBean.StationType.class, 2)) {
				holder.start_relative.getLayoutParams().height = 280;
				holder.start_relative.getLayoutParams().width = 20;
				holder.right_layout.getLayoutParams().height = 280;
			}
			holder.top_icon.setVisibility(View.VISIBLE);
			holder.top_icon.setImageDrawable(mContext.getResources().getDrawable(
							R.drawable.realtime_start1));
		} else if (position == mBean.size() - 1) {
			holder.start_name.setVisibility(View.GONE);
			holder.end_name.setVisibility(View.VISIBLE);
			holder.end_name.setText("终点(" + Utils.to_address + ")");

			// The prefix "终点(" and the closing ")" add four characters, so this test passes once
			// to_address has 16 or more characters, again only for the type returned by getEnum
			// with 2.
			if (holder.end_name.getText().toString().length() > 19
					&& bean.stationType == StationBean.getEnum(
							StationBean.StationType.class, 2)) {
				holder.start_relative.getLayoutParams().height = 280;
				holder.start_relative.getLayoutParams().width = 20;
				holder.right_layout.getLayoutParams().height = 280;
			}
            holder.bottom_icon.setVisibility(View.VISIBLE);
            holder.bottom_icon.setImageDrawable(mContext.getResources().getDrawable(
							R.drawable.realtime_end1));
		} else {
			// Middle rows hide both labels, so a recycled first or last row does not carry its
			// label over.
			holder.start_name.setVisibility(View.GONE);
			holder.end_name.setVisibility(View.GONE);

		}
		return convertView;
	}

	/**
	 * Cache of one row's views, stored in the row's tag.
	 */
	class ViewHolder {
		public TextView start_name;
		public TextView end_name;
		public TextView step_time;
		public TextView step_right_site_count;
		public TextView step_right_site_start;
		public TextView step_right_site_end;
		public RelativeLayout start_relative;
		public ImageView bus_icon;
		public TextView bus_title;
		public ImageView line;
		public ImageView top_icon;
		public ImageView bottom_icon;
		public LinearLayout step_right_site_start_layout;
		public LinearLayout step_right_site_end_layout;
		public RelativeLayout right_layout;
		public DashedLine line1;
	}
}
