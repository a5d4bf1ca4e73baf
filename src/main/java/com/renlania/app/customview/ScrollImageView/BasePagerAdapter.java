/*
 * Base for pagers whose page objects are the page views themselves: a subclass builds and adds a
 * view in instantiateItem and returns it, destroyItem removes that view from the container, and
 * isViewFromObject matches by identity. setPrimaryItem may be called more than once for the same
 * page, so it is filtered and the listener hears only real changes.
 */
package com.renlania.app.customview.ScrollImageView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter whose pages are views. It reports the page shown each time it changes.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public interface OnPageChangeListener {
        void onPageChanged(int position);
    }

    private OnPageChangeListener onPageChangeListener;
    /**
     * Starts at -1, so the first page made primary, index 0 included, is always reported.
     */
    private int currentPosition = -1;

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != currentPosition) {
            currentPosition = position;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(position);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
