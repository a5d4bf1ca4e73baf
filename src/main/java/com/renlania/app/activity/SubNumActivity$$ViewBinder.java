/*
 * Binds SubNumActivity. It stores the two subscriber count labels in the activity and wires both
 * count rows to the activity's onClick, each through a DebouncingOnClickListener so rapid repeat
 * taps are dropped. unbind clears the two labels but leaves the click listeners attached.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class SubNumActivity$$ViewBinder<T extends SubNumActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a missing id throws during bind. castView also fails if the
        // found view cannot be cast to TextView.
        view = finder.findRequiredView(source, R.id.tv_all_fans_num, "field 'tvAllFansNum'");
        target.tvAllFansNum = finder.castView(view, R.id.tv_all_fans_num, "field 'tvAllFansNum'");
        view = finder.findRequiredView(source, R.id.tv_fee_fans_num, "field 'tvFeeFansNum'");
        target.tvFeeFansNum = finder.castView(view, R.id.tv_fee_fans_num, "field 'tvFeeFansNum'");
        view = finder.findRequiredView(source, R.id.ll_all_fans, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_fee_fans, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.tvAllFansNum = null;
        target.tvFeeFansNum = null;
    }
}
