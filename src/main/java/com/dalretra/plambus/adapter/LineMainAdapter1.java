/*
 * Shows a list of MainLine items in which each row is a two-page swipeable pager, and both pages
 * are built from the same layout and filled with the same line data. A page swipe records the
 * selected page for the row's list position in a shared map, then posts a what 10 Message to the
 * Handler half a second later. Tapping change_layout posts the same code at once. When a row is
 * recycled, the map is checked, and a row whose position was left on page 1 has its pager adapter
 * set again. Tapping the main area of either page opens LineDetailActivity, and each bind attaches
 * these click listeners again with the current position.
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
import java.util.HashMap;

public class LineMainAdapter1 extends BaseAdapter {

	private Context context;
	private ArrayList<MainLine> lstDate;
	private static String TAG = "LineMainAdapter";
	private Handler handler;
	/**
	 * Maps a list position to the page last selected there. It is keyed by item position and not
	 * by row view, so an entry outlives the row view that wrote it.
	 */
	private HashMap<Integer, Integer> map;
	/**
	 * Overwritten for each new row view. Each pager keeps its own reference through setDate, so
	 * this field only holds the list from the latest new row.
	 */
	private ArrayList<View> viewList;

	public LineMainAdapter1(Context mContext, Handler handler) {
		this.context = mContext;
		this.handler = handler;

		map = new HashMap<Integer, Integer>();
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
			viewList = new ArrayList<View>();

			View view1 = LayoutInflater.from(context).inflate(
					R.layout.line_main_item, null);

			View view2 = LayoutInflater.from(context).inflate(
					R.layout.line_main_item, null);
			viewList.add(view1);
			viewList.add(view2);

			holder = new ViewHolder();
			final ViewHolder fHolder = holder;
			holder.viewPage = (MyViewPager) convertView
					.findViewById(R.id.viewpager1);
			holder.viewPage.setPageTransformer(true, new DepthPageTransformer());
			holder.pagerAdapter = new mPagerAdapter();
			holder.pagerAdapter.setDate(viewList);
			holder.viewPage.setAdapter(holder.pagerAdapter);

			holder.viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					// fHolder.position is the item this row shows at swipe time, because each bind
					// updates it, so the map entry and the message follow the current item.
					map.put(fHolder.position, arg0);
					
					Message message = new Message();
					message.arg1 = fHolder.position;
					message.what = 10;
					// Delivered 500 ms later rather than at once; the change_layout tap below
					// sends the same what 10 with no delay.
					handler.sendMessageDelayed(message, 500);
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

			convertView.setTag(holder);

		} else {// 滑动的时候保持位置

			holder = (ViewHolder) convertView.getTag();
			
			// Only a recorded page of 1 leads to the adapter being set again. A recorded 0, any
			// other value or a missing entry leaves the recycled pager as it is.
			if (map.containsKey(position)) {
				switch (map.get(position)) {
				case 1:
					holder.viewPage.setAdapter(holder.pagerAdapter);
					break;
				default:
					break;
				}
			}
		}
		// Attached again on every bind with the final position, so a recycled row opens the item
		// it shows now. Unlike LineMainAdapter, this fills siteName from getSiteAlias.
		holder.main_layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, LineDetailActivity.class);
				intent.putExtra("lineId", lstDate.get(position)
						.getLineId());
				intent.putExtra("lineName", lstDate.get(position)
						.getLineName());
				intent.putExtra("siteId", lstDate.get(position)
						.getSiteId());
				intent.putExtra("siteName", lstDate.get(position)
						.getSiteAlias());
				context.startActivity(intent);

			}
		});
		holder.main_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, LineDetailActivity.class);
				intent.putExtra("lineId", lstDate.get(position)
						.getLineId());
				intent.putExtra("lineName", lstDate.get(position)
						.getLineName());
				intent.putExtra("siteId", lstDate.get(position)
						.getSiteId());
				intent.putExtra("siteName", lstDate.get(position)
						.getSiteAlias());
				context.startActivity(intent);

			}
		});

		// Stored before the data is applied, so the page listener, which is created only for a new
		// row view, reports this item.
		holder.position = position;
		MainLine mainLine = lstDate.get(position);
		holder.lineName.setText(mainLine.getLineName());
		 holder.lineName1.setText(mainLine.getLineName());
		holder.direction.setText("" + mainLine.getEndSite());
		holder.direction1.setText("" + mainLine.getEndSite());
		holder.nextStation.setText("下一站：" + mainLine.getNextStation());
		holder.nextStation1.setText("下一站：" + mainLine.getNextStation());

		if (mainLine.getDistance2() != null) {
			holder.distance2.setText(mainLine.getDistance2());
			holder.distance21.setText(mainLine.getDistance2());
		} else {
			holder.distance2.setText("");
			holder.distance21.setText("");
		}
		// 1、获取isGps值，为1,显示distance变量
		if (mainLine.getIsGps() == 0) {// 1、未开通
			holder.fen.setVisibility(View.GONE);
			holder.fen1.setVisibility(View.GONE);
			holder.distance1.setTextSize(22);
			holder.distance1.setText("--");
			holder.distance2.setText("尚未开通");
			holder.distance11.setTextSize(22);
			holder.distance11.setText("--");
			holder.distance21.setText("尚未开通");

		} else if (mainLine.getIsGps() == 1) {
			// Only null and empty mean waiting here. There is no "-1" case, so a distance1 of "-1"
			// goes to the else branch and is shown as it is, at 22 points with fen visible.
			if (mainLine.getDistance1() == null
					|| mainLine.getDistance1().equals("")) {// 2、等待发车
				holder.distance1.setTextSize(22);
				holder.distance1.setText("--");
				holder.distance2.setText("等待发车");
				holder.fen.setVisibility(View.GONE);

				holder.distance11.setTextSize(22);
				holder.distance11.setText("--");
				holder.distance21.setText("等待发车");
				holder.fen1.setVisibility(View.GONE);
			} else {// 3、正常显示：正常数字、正在进站、已到站
				holder.distance1.setText(mainLine.getDistance1());
				holder.distance11.setText(mainLine.getDistance1());

				// Only the exact string '已到站' gets 18-point text and hides fen. Any other value,
				// such as "5", stays at 22 points with fen visible.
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

		holder.change_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Message message = new Message();
				message.arg1 = position;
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

		TextView lineName1;
		TextView direction1;
		TextView nextStation1;
		TextView distance11;
		TextView distance21;
		ImageView change1;
		TextView fen1;
		LinearLayout change_layout1;

		mPagerAdapter pagerAdapter;
		MyViewPager viewPage;
		public ImageView empty1;
		public ImageView empty2;
		LinearLayout main_layout1;
		LinearLayout main_layout;
		int page = 0;
		int position;
	}

	/**
	 * Serves the two row pages from the list passed to setDate, using each page view as its own
	 * key, which is why isViewFromObject compares by identity.
	 */
	class mPagerAdapter extends PagerAdapter {
		private ArrayList<View> viewList;

		public void setDate(ArrayList<View> viewList1) {
			this.viewList = viewList1;

		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Does nothing, so a page the pager drops stays in the container.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

}
