package com.dalretra.plambus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/** The body of the loading dialog: a turning progress wheel in the middle. */
public class MyProDialog extends RelativeLayout {
	public MyProDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(new ProgressBar(context), params);
	}
}
