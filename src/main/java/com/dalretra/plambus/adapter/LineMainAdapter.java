/*
 * Shows a list of MainLine items in which each row is a two-page swipeable pager, and both pages
 * are inflated from the same layout and filled with the same line data. Rows are recycled through
 * a ViewHolder kept in the view tag. The listeners built for a new row read the holder's position
 * field, which each bind overwrites, so they act on the item the row shows now. Tapping the main
 * area of either page opens LineDetailActivity for that line and stop. Swiping pages or tapping
 * change_layout posts a what 10 Message to the Handler given to the constructor, with the row
 * position in arg1.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.dalretra.plambus.LineDetailActivity;
import com.dalretra.plambus.bean.MainLine;
import com.dalretra.plambus.view.DepthPageTransformer;
import com.dalretra.plambus.view.MyViewPager;

import java.util.ArrayList;

public class LineMainAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MainLine> lstDate;
	private static String TAG = "LineMainAdapter";
	private Handler handler;

	public LineMainAdapter(Context mContext, Handler handler) {
		this.context = mContext;
		this.handler = handler;

	}

	/**
	 * The list is held by reference, and getCount, getItem and getView read it directly, so it
	 * must be set before the adapter is attached to a list view.
	 */
	public void setdata(ArrayList<MainLine> lstDate2) {
		this.lstDate = lstDate2;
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
		ViewHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_page, null);
			// Both pages come from line_main_item, so each holder field for the first page has a
			// twin ending in 1 for the second page, and every bind writes both.
			ArrayList<View> viewList = new ArrayList<View>();

			View view1 = LayoutInflater.from(context).inflate(
					R.layout.line_main_item, null);

			View view2 = LayoutInflater.from(context).inflate(
					R.layout.line_main_item, null);
			viewList.add(view1);
			viewList.add(view2);

			holder = new ViewHolder();
			// A final copy of the holder lets the anonymous listeners below reach the same holder
			// object that later binds update.
			final ViewHolder bound = holder;
			holder.viewPage = (MyViewPager) convertView
					.findViewById(R.id.viewpager1);
			// The transformer, the pager adapter and the page listener are created once per row
			// view and stay with it through recycling.
			holder.viewPage.setPageTransformer(true, new DepthPageTransformer());
			holder.pagerAdapter = new mPagerAdapter();
			holder.pagerAdapter.setDate(viewList);
			holder.viewPage.setAdapter(holder.pagerAdapter);

			holder.viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					
					Message message = new Message();
					// bound.position is updated on every bind, so a page swipe reports the
					// position the row currently shows.
					message.arg1 =bound.position;
					message.what = 10;
					handler.sendMessage(message);
					
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});

			holder.main_layout = (LinearLayout) view1
					.findViewById(R.id.main_layout);
			holder.lineName = (TextView) view1.findViewById(R.id.lineName);
			holder.direction = (TextView) view1.findViewById(R.id.direction);
			holder.nextStation = (TextView) view1
					.findViewById(R.id.nextStation);
			holder.distance2 = (TextView) view1.findViewById(R.id.distance2);
			holder.distance1 = (TextView) view1.findViewById(R.id.distance1);
			holder.fen = (TextView) view1.findViewById(R.id.fen);
			holder.change = (ImageView) view1.findViewById(R.id.change);
			holder.change_layout = (LinearLayout) view1
					.findViewById(R.id.change_layout);

			holder.main_layout1 = (LinearLayout) view2
					.findViewById(R.id.main_layout);
			holder.lineName1 = (TextView) view2.findViewById(R.id.lineName);
			holder.direction1 = (TextView) view2.findViewById(R.id.direction);
			holder.nextStation1 = (TextView) view2
					.findViewById(R.id.nextStation);
			holder.distance21 = (TextView) view2.findViewById(R.id.distance2);
			holder.distance11 = (TextView) view2.findViewById(R.id.distance1);
			holder.fen1 = (TextView) view2.findViewById(R.id.fen);
			holder.change1 = (ImageView) view2.findViewById(R.id.change);
			holder.change_layout1 = (LinearLayout) view2
					.findViewById(R.id.change_layout);

			// Both pages open the same screen with the same four extras, so the page the row is
			// swiped to makes no difference to which line detail opens.
			holder.main_layout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, LineDetailActivity.class);
					// These listeners are set only on a new row view; they read the position
					// stored on each bind, so a recycled row opens the line it shows.
					intent.putExtra("lineId", lstDate.get(bound.position)
							.getLineId());
					intent.putExtra("lineName", lstDate.get(bound.position)
							.getLineName());
					intent.putExtra("siteId", lstDate.get(bound.position).getSiteId());
					intent.putExtra("siteName", lstDate.get(bound.position).getSiteName());
					context.startActivity(intent);

				}
			});
			holder.main_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, LineDetailActivity.class);
					intent.putExtra("lineId", lstDate.get(bound.position)
							.getLineId());
					intent.putExtra("lineName", lstDate.get(bound.position)
							.getLineName());
					intent.putExtra("siteId", lstDate.get(bound.position).getSiteId());
					intent.putExtra("siteName", lstDate.get(bound.position).getSiteName());
					context.startActivity(intent);

				}
			});
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		MainLine mainLine = lstDate.get(position);
		holder.position = position;
		        // Each text is written to both pages, so either page shows the same name, end stop
		        // and next stop.
		        holder.lineName.setText(mainLine.getLineName());
		        holder.lineName1.setText(mainLine.getLineName());
		        holder.direction.setText(""+mainLine.getEndSite());
		        holder.direction1.setText(""+mainLine.getEndSite());
		 holder.nextStation.setText("下一站："+mainLine.getNextStation());
		 holder.nextStation1.setText("下一站："+mainLine.getNextStation());
		 
		// When distance2 is null, the fields are cleared unless an isGps branch below
		// overwrites them.
		if (mainLine.getDistance2() != null) {
			holder.distance2.setText(mainLine.getDistance2());
			holder.distance21.setText(mainLine.getDistance2());
		} else {
			holder.distance2.setText("");
			holder.distance21.setText("");
		}
		// 1、获取isGps值，为1,显示distance变量
		if (mainLine.getIsGps() == 0) {
			holder.fen.setVisibility(View.GONE);
			holder.fen1.setVisibility(View.GONE);
			holder.distance1.setTextSize(22);
			holder.distance1.setText("--");
			holder.distance2.setText("尚未开通");
			holder.distance11.setTextSize(22);
			holder.distance11.setText("--");
			holder.distance21.setText("尚未开通");

		} else if (mainLine.getIsGps() == 1) {
			// null, empty and "-1" all mean there is no countdown. "-1" shows "--" with the '等待发车'
			// label, while null or empty blanks both distance fields.
			if (mainLine.getDistance1() == null
					|| mainLine.getDistance1().equals("")|| mainLine.getDistance1().equals("-1")) {

				if (mainLine.getDistance1() != null
						&& mainLine.getDistance1().equals("-1")) {// 等待发车
					holder.distance1.setTextSize(22);
					holder.distance1.setText("--");
					holder.distance2.setText("等待发车");
					holder.fen.setVisibility(View.GONE);

					holder.distance11.setTextSize(22);
					holder.distance11.setText("--");
					holder.distance21.setText("等待发车");
					holder.fen1.setVisibility(View.GONE);
				}

				else {// gps数据缺失，显示空
					holder.distance1.setTextSize(22);
					holder.distance1.setText("");
					holder.distance2.setText("");
					holder.fen.setVisibility(View.GONE);

					holder.distance11.setTextSize(22);
					holder.distance11.setText("");
					holder.distance21.setText("");
					holder.fen1.setVisibility(View.GONE);
				}
			} else {
				// Any other distance1 is shown as it is. The exact value '已到站' gets 18-point text
				// and hides fen, and any other value, such as "3", gets 22-point text with fen
				// visible.
				holder.distance1.setText(mainLine.getDistance1());
				holder.distance11.setText(mainLine.getDistance1());

				if (mainLine.getDistance1().equals("已到站")) {
					holder.distance1.setTextSize(18);
					holder.fen.setVisibility(View.GONE);
					holder.distance11.setTextSize(18);
					holder.fen1.setVisibility(View.GONE);
				} else {
					holder.distance1.setTextSize(22);
					holder.fen.setVisibility(View.VISIBLE);
					holder.distance11.setTextSize(22);
					holder.fen1.setVisibility(View.VISIBLE);
				}
			}
		}

		// This is set on every bind, so it always sends the position the row currently
		// shows.
		holder.change_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.arg1 =position;
				message.what = 10;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

	/**
	 * Holds the views of both pages, with the second-page fields ending in 1, plus the row's
	 * pager, its adapter and the list position last bound to this row.
	 */
	public class ViewHolder {
		TextView lineName;
		TextView direction;
		TextView nextStation;
		TextView distance1;
		TextView distance2;
		ImageView change;
		TextView fen;
		LinearLayout change_layout;
		LinearLayout main_layout;

		
		TextView lineName1;
		TextView direction1;
		TextView nextStation1;
		TextView distance11;
		TextView distance21;
		ImageView change1;
		TextView fen1;
		LinearLayout change_layout1;
		LinearLayout main_layout1;
		mPagerAdapter pagerAdapter;
		MyViewPager viewPage;
		public ImageView empty1;
		public ImageView empty2;
		int position;
	}

	/**
	 * Serves the two row pages from the list passed to setDate. instantiateItem adds the stored
	 * page to the container and returns that same view as the page key, which is why
	 * isViewFromObject compares by identity.
	 */
	class mPagerAdapter extends PagerAdapter {
		private ArrayList<View> viewList;

		public void setDate(ArrayList<View> viewList1) {
			this.viewList = viewList1;

		}

		@Override
		public int getCount() {
			// Fixed at two to match the two pages that every row inflates.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

}
