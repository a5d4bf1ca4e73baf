/*
 * onInterceptTouchEvent starts a drag when a finger goes down on a row's drag_handle view, taking
 * the touch from the rows so onTouchEvent gets the rest of the gesture. While dragFrom holds a
 * position, moves update dragTo and the lift ends the drag. Dragging stays off until
 * setDragEnabled(true) is called.
 */
package com.renlania.app.customview.DragSortListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.renlania.app.R;

/**
 * A ListView whose rows are moved by dragging their drag_handle view. The dragged row is dimmed;
 * on release the DropListener gets the row's position and the position under the finger, and the
 * adapter moves the item.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private boolean dragEnabled;
    /**
     * INVALID_POSITION means no drag is in progress; onTouchEvent uses it to choose between
     * dragging and normal list handling.
     */
    private int dragFrom = INVALID_POSITION;
    private int dragTo;
    private View dragView;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragEnabled && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION) {
                // pointToPosition gives an adapter position, while child indexes count from the
                // first visible row. With row 10 at the top, position 12 is child 2.
                View row = getChildAt(position - getFirstVisiblePosition());
                View handle = row.findViewById(R.id.drag_handle);
                if (handle != null && isOn(handle, ev)) {
                    dragFrom = position;
                    dragTo = position;
                    dragView = row;
                    dragView.setAlpha(0.5f);
                    // Returning true makes the list take the rest of the gesture, so the row's own
                    // views don't get it.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOn(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Screen coordinates are compared because the handle may be nested inside the row, where
        // its own getX and getY are relative to its parent.
        return ev.getRawX() >= location[0] && ev.getRawX() < location[0] + view.getWidth()
                && ev.getRawY() >= location[1] && ev.getRawY() < location[1] + view.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION) {
                    // A move over no row, such as a gap or the space below the last row, keeps the
                    // last valid target.
                    dragTo = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = dragFrom;
                // The drag state is cleared before the listener runs, so a listener that changes
                // the list sees no drag in progress.
                dragFrom = INVALID_POSITION;
                dragView.setAlpha(1f);
                dragView = null;
                // A cancel only restores the row. A drop is reported only on a real lift over a
                // different row, for example from 3 to 5, never from 3 to 3.
                if (ev.getAction() == MotionEvent.ACTION_UP && from != dragTo && dropListener != null) {
                    dropListener.drop(from, dragTo);
                }
                break;
        }
        // Every event of a drag is consumed, which keeps the list from scrolling under the finger.
        return true;
    }
}
