package com.dalretra.plambus.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A toast with its own duration and window animation, shown over the calling activity. */
public class ToastHelper {
	private final Context context;
	private final PopupWindow popup;
	private final int duration;

	private ToastHelper(Context context, String text, int duration) {
		this.context = context;
		this.duration = duration;
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xCC2E7D32);
		view.setPadding(30, 15, 30, 15);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static ToastHelper makeText(Context context, String text, int duration) {
		return new ToastHelper(context, text, duration);
	}

	public ToastHelper setAnimation(int style) {
		popup.setAnimationStyle(style);
		return this;
	}

	public void show() {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			ToastUtil.ToastShort(context, ((TextView) popup.getContentView()).getText().toString());
			return;
		}
		popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (popup.isShowing()) {
					popup.dismiss();
				}
			}
		}, duration);
	}
}
