package com.dalretra.plambus.flavienlaurent;

import android.text.style.ForegroundColorSpan;

/** The action bar title's colour span, whose colour carries its own alpha. */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {
	public AlphaForegroundColorSpan(int color) {
		super(color);
	}
}
