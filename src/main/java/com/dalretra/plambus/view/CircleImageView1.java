package com.dalretra.plambus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/** The user's picture: a circle with a white ring. */
public class CircleImageView1 extends CircleImageView {
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		ring.setStyle(Paint.Style.STROKE);
		ring.setColor(Color.WHITE);
		ring.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - 2, ring);
	}
}
