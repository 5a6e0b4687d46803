package com.dalretra.plambus.view;

import android.view.View;

/** Pages leaving to the left slide away; pages leaving to the right fade and shrink in depth. */
public class DepthPageTransformer {
	private static final float MIN_SCALE = 0.75f;

	/** position: -1 one page to the left, 0 in place, 1 one page to the right. */
	public void transformPage(View page, float position) {
		if (position <= 0 || position >= 1) {
			page.setAlpha(position < -1 || position > 1 ? 0 : 1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {
			page.setAlpha(1 - position);
			page.setTranslationX(page.getWidth() * -position);
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
