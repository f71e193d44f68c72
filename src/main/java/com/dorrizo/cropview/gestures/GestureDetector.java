/*
 * Contract for recognizers that consume motion events, notify a listener and report drag or scale
 * state.
 */
package com.dorrizo.cropview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    void setOnGestureListener(OnGestureListener listener);
    boolean onTouchEvent(MotionEvent ev);
    boolean isScaling();
    boolean isDragging();
}
