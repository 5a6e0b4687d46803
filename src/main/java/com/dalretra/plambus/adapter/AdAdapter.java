package com.dalretra.plambus.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.talrera.baishan.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dalretra.plambus.WebViewActivity;
import com.dalretra.plambus.bean.Adbean;
import com.dalretra.plambus.view.BitmapCache;

import java.util.ArrayList;

/**
 * The advert strip's pictures, endlessly round (ViewFlow starts far along it); a picture opens its
 * advert's page. With no adverts it shows the default picture.
 */
public class AdAdapter extends BaseAdapter {
	private final Context context;
	private final ImageLoader imageLoader;
	private ArrayList<Adbean> lstDate = new ArrayList<Adbean>();

	public AdAdapter(Context context, Handler handler) {
		this.context = context;
		RequestQueue queue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(queue, new BitmapCache(context, 0));
	}

	public void setdata(ArrayList<Adbean> list) {
		lstDate = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lstDate.isEmpty() ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return lstDate.isEmpty() ? null : lstDate.get(position % lstDate.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		final Adbean ad = (Adbean) getItem(position);
		if (ad == null) {
			image.setImageResource(R.drawable.app_def);
			image.setOnClickListener(null);
			return image;
		}
		imageLoader.get(ad.getImage(), ImageLoader.getImageListener(image, R.drawable.app_def, R.drawable.app_def));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ad.getUrl() != null && ad.getUrl().startsWith("http")) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("title", ad.getTitle());
					intent.putExtra("url", ad.getUrl());
					context.startActivity(intent);
				}
			}
		});
		return image;
	}
}
