/*
 * Shows the stations of a line in a dialog, one name per row. A check icon marks flagged stations,
 * and a separate marker appears on the station whose id was set through setZuijinId. Each time a
 * flagged row is bound, getView posts a message to the Handler supplied by the caller. The adapter
 * also keeps a shared Volley queue and an image loader.
 */
package com.dalretra.plambus.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrera.baishan.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dalretra.plambus.bean.LineSite;
import com.dalretra.plambus.view.BitmapCache;

import java.util.ArrayList;

public class DialogSiteAdapter extends BaseAdapter {
	private ArrayList<LineSite> lstDate;
	private Handler handler;
	private static String TAG = DialogSiteAdapter.class.getSimpleName();

	private Context context = null;
	/**
	 * The id compared with each row's siteId. Set it with setZuijinId before the list draws.
	 */
	private long zuijin_siteId = 0;
	private RequestQueue mQueue;
	/**
	 * Static, so every instance reuses one queue. It is built from the application context, so it
	 * does not hold onto an activity.
	 */
	private static RequestQueue sSharedQueue;
	private BitmapCache bitmapCache;
	private ImageLoader imageLoader;
	ImageLoader.ImageListener listener = null;

	public DialogSiteAdapter(Context mContext, Handler h) {
		this.context = mContext;
		handler = h;
		// All adapters share one Volley queue; each creates its own image loader. No images are
		// loaded in getView.
		if (sSharedQueue == null) {
			sSharedQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		mQueue = sSharedQueue;
		bitmapCache = new BitmapCache(context, 0);
		imageLoader = new ImageLoader(mQueue, bitmapCache);
	

	}

	/**
	 * Stores the caller's list reference. getCount reads it, so this must be called before the
	 * dialog's list is shown.
	 */
	public void setdata(ArrayList<LineSite> list) {
		lstDate = list;
	}

	public void setZuijinId(long id) {
		zuijin_siteId = id;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dialog_site_item, null);
			holder = new ViewHolder();
			holder.site_name = (TextView) convertView
					.findViewById(R.id.site_name);
			holder.icon_text_zuijin = (TextView) convertView
					.findViewById(R.id.icon_text_zuijin);
			holder.icon_select = (ImageView) convertView
					.findViewById(R.id.icon_select);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LineSite lineSite = lstDate.get(position);
		holder.site_name.setText(lineSite.siteName);

				// A flag of 0 hides the check icon. Any other flag shows it and sends what=1 with
				// arg1 set to the position. This happens on every bind, so the handler can receive
				// the same position again while the list scrolls.
				if (lineSite.flag == 0) {
					holder.icon_select.setVisibility(View.GONE);
				} else {
					holder.icon_select.setVisibility(View.VISIBLE);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
		
				// A matching row shows the marker unless its check icon is visible, so the
				// selection takes precedence over the marker.
				if (zuijin_siteId == lineSite.siteId) {
					holder.icon_text_zuijin.setVisibility(View.VISIBLE);
					if (holder.icon_select.getVisibility() == View.VISIBLE) {
						holder.icon_text_zuijin.setVisibility(View.GONE);
					}
				} else {
					holder.icon_text_zuijin.setVisibility(View.GONE);
				}

		return convertView;
	}

	class ViewHolder {
		TextView site_name;
		TextView icon_text_zuijin;
		ImageView icon_select;
	}

}
