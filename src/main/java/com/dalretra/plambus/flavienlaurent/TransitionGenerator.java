/*
 * Contract for picking the next transition from the current rectangle and the original rectangle.
 */
package com.dalretra.plambus.flavienlaurent;

import android.graphics.RectF;

public interface TransitionGenerator {

    public Transition generateNextTransition(RectF currentRect, RectF originalRect);

}
