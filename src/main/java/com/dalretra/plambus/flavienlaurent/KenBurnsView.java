package com.dalretra.plambus.flavienlaurent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/** Shows its picture slowly panning and zooming from one part to another. */
public class KenBurnsView extends ImageView {
	private static final long DURATION = 10000;

	private final Matrix matrix = new Matrix();
	private final Random random = new Random();
	private final TransitionGenerator generator = new TransitionGenerator() {
		@Override
		public Transition generateNextTransition(RectF currentRect, RectF originalRect) {
			float scale = 0.6f + random.nextFloat() * 0.4f;
			float w = originalRect.width() * scale, h = originalRect.height() * scale;
			float left = random.nextFloat() * (originalRect.width() - w);
			float top = random.nextFloat() * (originalRect.height() - h);
			return new Transition(currentRect, new RectF(left, top, left + w, top + h), DURATION);
		}
	};
	private Transition transition;
	private long start;

	public KenBurnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() != null && getWidth() > 0 && getDrawable().getIntrinsicWidth() > 0) {
			RectF whole = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
			long now = SystemClock.uptimeMillis();
			if (transition == null || now - start >= transition.getDuration()) {
				transition = generator.generateNextTransition(transition == null ? whole : transition.getDestinyRect(), whole);
				start = now;
			}
			matrix.setRectToRect(transition.getInterpolatedRect(now - start), new RectF(0, 0, getWidth(), getHeight()),
					Matrix.ScaleToFit.CENTER);
			setImageMatrix(matrix);
			postInvalidateDelayed(40);
		}
		super.onDraw(canvas);
	}
}
