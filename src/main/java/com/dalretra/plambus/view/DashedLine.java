package com.dalretra.plambus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A vertical dashed line down the middle of the view: the walking part of a route. */
public class DashedLine extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(4);
		paint.setPathEffect(new DashPathEffect(new float[] { 10, 8 }, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
	}
}
