package com.dalretra.plambus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A picture fitted to the view that can be zoomed about its centre, from fitted to three times. */
public class MyImageView extends ImageView {
	private static final float MAX_ZOOM = 3f;
	private float scale = 1f;

	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public float getScale() {
		return scale;
	}

	public float getMiniZoom() {
		return 1f;
	}

	public float getMaxZoom() {
		return MAX_ZOOM;
	}

	public void zoomTo(float zoom) {
		scale = Math.max(getMiniZoom(), Math.min(MAX_ZOOM, zoom));
		apply();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		apply();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		apply();
	}

	private void apply() {
		if (getDrawable() == null || getWidth() == 0) {
			return;
		}
		float dw = getDrawable().getIntrinsicWidth(), dh = getDrawable().getIntrinsicHeight();
		float fit = Math.min(getWidth() / dw, getHeight() / dh) * scale;
		Matrix m = new Matrix();
		m.postScale(fit, fit);
		m.postTranslate((getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2);
		setImageMatrix(m);
	}
}
