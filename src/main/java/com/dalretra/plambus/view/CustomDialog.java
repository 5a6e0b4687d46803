package com.dalretra.plambus.view;

import android.app.Dialog;
import android.content.Context;

/** A dialog over a layout, in a style; its views can be looked up as soon as it is made. */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
	}
}
