package com.dalretra.plambus.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A dot for each advert of a ViewFlow; the one shown is filled. */
public class CircleFlowIndicator extends View {
	private static final float RADIUS = 8;
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint plain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		fill.setColor(Color.WHITE);
		plain.setColor(Color.GRAY);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setColor(Color.GRAY);
	}

	public void setFillColor(int color) {
		fill.setColor(color);
		invalidate();
	}

	/** The dots' ring, and the colour of the dots not shown. */
	public void setStrokeColor(int strokeColor, int inactiveColor) {
		stroke.setColor(strokeColor);
		plain.setColor(inactiveColor);
		invalidate();
	}

	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewFlow == null) {
			return;
		}
		int count = viewFlow.getSideBuffer();
		float step = RADIUS * 3;
		float x = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			float cx = x + step * i;
			canvas.drawCircle(cx, getHeight() / 2f, RADIUS, i == viewFlow.getCurrentItem() ? fill : plain);
			canvas.drawCircle(cx, getHeight() / 2f, RADIUS, stroke);
		}
	}
}
