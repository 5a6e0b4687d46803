package com.dalretra.plambus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose left drawable and text are centred together. */
public class DrawableCenterTextView extends TextView {
	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float width = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth()
					+ getCompoundDrawablePadding();
			canvas.save();
			canvas.translate(Math.max(0, (getWidth() - width) / 2 - getPaddingLeft()), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
