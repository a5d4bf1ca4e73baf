/*
 * Wires the activity's tabview and acTabVp fields to the views with ids tabview and vp_feed in the
 * inflated layout. ButterKnife.bind on the activity finds this class by its name and calls bind,
 * which fails if either view is missing. unbind sets both fields to null.
 */
package com.renlania.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.renlania.app.R;
import com.renlania.app.customview.TabView;

public class MsgActivity$$ViewBinder<T extends MsgActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tabview = (TabView) finder.castView((View) finder.findRequiredView(source, R.id.tabview, "field 'tabview'"), R.id.tabview, "field 'tabview'");
        target.acTabVp = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_feed, "field 'acTabVp'"), R.id.vp_feed, "field 'acTabVp'");
    }


    @Override
    public void unbind(T target) {

        target.tabview = null;
        target.acTabVp = null;
    }
}
