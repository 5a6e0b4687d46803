package com.dalretra.plambus.flavienlaurent;

import android.graphics.RectF;

/** A move of the shown part of a picture from one rect to another over a time. */
public class Transition {
	private final RectF src;
	private final RectF dst;
	private final long duration;

	public Transition(RectF src, RectF dst, long duration) {
		this.src = src;
		this.dst = dst;
		this.duration = duration;
	}

	public RectF getDestinyRect() {
		return dst;
	}

	public long getDuration() {
		return duration;
	}

	/** The rect shown after elapsed milliseconds. */
	public RectF getInterpolatedRect(long elapsed) {
		float f = Math.min(1f, (float) elapsed / duration);
		return new RectF(src.left + (dst.left - src.left) * f, src.top + (dst.top - src.top) * f,
				src.right + (dst.right - src.right) * f, src.bottom + (dst.bottom - src.bottom) * f);
	}
}
