/*
 * Wraps one MotionEvent, obtained through wrap, and forwards each getter to the matching
 * MotionEvent call, so pointer indices follow MotionEvent's own rules and an index out of range
 * fails there; the wrapper keeps no state beyond the event.
 */
package com.renlania.app.customview.ScrollImageView;

import android.view.MotionEvent;

/**
 * Reads the coordinates of a MotionEvent, of the first pointer or of a pointer by index.
 */
public class MultiTouchEvent {
    private final MotionEvent event;

    private MultiTouchEvent(MotionEvent event) {
        this.event = event;
    }

    public static MultiTouchEvent wrap(MotionEvent event) {
        return new MultiTouchEvent(event);
    }

    public float getX() {
        return event.getX();
    }

    public float getY() {
        return event.getY();
    }

    public int getAction() {
        return event.getAction();
    }

    public float getPointerX(int index) {
        return event.getX(index);
    }

    public float getPointerY(int index) {
        return event.getY(index);
    }
}
