/*
 * Draws a grey track with a dot at each stop and a blue thumb, all sized in dp scaled by density.
 * While a finger is down the thumb follows dragX, clamped to the track; on release the position is
 * rounded to the nearest stop and stored in selectedIndex, and dragX goes back to -1 so onDraw
 * puts the thumb on that stop. No listener is told; callers read getSelectedIndex.
 */
package com.renlania.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A slider with a few fixed stops (the push weight of a subscription). A touch or a drag moves the
 * thumb; on release it settles on the nearest stop, whose index getSelectedIndex returns.
 */
public class SlideButton extends View {

    /** Stops 0 and 1: the weights "0" (no pushes) and "1" (pushes), as SubHomeActivity sends. */
    private static final int STOP_COUNT = 2;

    private int selectedIndex;
    /** The finger's x while dragging, -1 otherwise. */
    private float dragX = -1;
    private ViewGroup parentLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    /**
     * The screen's root layout, kept from intercepting the touches of a drag.
     */
    public void setParentLayout(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's spec; height is 40dp unless the spec is exact, or AT_MOST
        // with less room.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    private float thumbRadius() {
        return 12 * density;
    }

    private float stopX(int index) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        // Stops are spread evenly between insets of one thumb radius: with width 300 px, density 2
        // and no padding, stop 0 is at 24 and stop 1 at 276.
        return left + (right - left) * index / (STOP_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(4 * density);
        canvas.drawLine(stopX(0), y, stopX(STOP_COUNT - 1), y, paint);
        for (int i = 0; i < STOP_COUNT; i++) {
            canvas.drawCircle(stopX(i), y, 5 * density, paint);
        }
        // An index set out of range is clamped here for drawing only; getSelectedIndex still
        // returns it.
        float x = dragX >= 0 ? dragX : stopX(Math.max(0, Math.min(STOP_COUNT - 1, selectedIndex)));
        paint.setColor(0xFF3A8EE6);
        canvas.drawCircle(x, y, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(stopX(0), Math.min(stopX(STOP_COUNT - 1), event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (parentLayout != null) {
                    // Asked on down so the root layout cannot take over the following moves of the
                    // drag.
                    parentLayout.requestDisallowInterceptTouchEvent(true);
                }
                dragX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                dragX = x;
                break;
            case MotionEvent.ACTION_UP:
                // With the numbers above, a release at x 200 gives (200 - 24) / 252 ≈ 0.70, which
                // rounds to index 1.
                selectedIndex = Math.round((x - stopX(0)) / (stopX(1) - stopX(0)));
                dragX = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragX = -1;
                break;
        }
        invalidate();
        return true;
    }
}
