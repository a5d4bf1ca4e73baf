package com.renlania.app.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose touch handlers both return false, so it neither consumes nor intercepts
 * touches, and children still get them. Pages change only through code such as setCurrentItem.
 */
public class MyLazyPager extends ViewPager {
    private boolean lazyEnabled = false;

    public MyLazyPager(Context context) {
        super(context);
    }

    public MyLazyPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    // Touch events are ignored, so the pages cannot be swiped
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
