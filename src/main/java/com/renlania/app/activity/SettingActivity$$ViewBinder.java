/*
 * Connects SettingActivity to its layout. bind looks up the cache-size label and stores it in the
 * activity. It then gives each of five rows a click listener, and all five forward to the
 * activity's single onClick, which tells them apart by view id. unbind clears only the stored
 * label; the listeners stay on the views.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the inflated layout, so a layout
        // missing any of these ids fails during binding rather than at first use.
        view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
        target.tvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
        view = finder.findRequiredView(source, R.id.ll_clear_cache, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_about, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_helper, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_xieyi, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.tvCacheSize = null;
    }
}
