/*
 * Binds TabsActivity. It stores the title bar and the three tab radio buttons in the activity, and
 * gives each button a debounced listener that forwards to the activity's onClick, which switches
 * pages by view id. unbind clears the four fields; the listeners stay on the views.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class TabsActivity$$ViewBinder<T extends TabsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        // The description names both the field and the method, so the error thrown for a missing
        // rb_tab1 reports both bindings.
        view = finder.findRequiredView(source, R.id.rb_tab1, "field 'rbTab1' and method 'onClick'");
        target.rbTab1 = finder.castView(view, R.id.rb_tab1, "field 'rbTab1'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_tab2, "field 'rbTab2' and method 'onClick'");
        target.rbTab2 = finder.castView(view, R.id.rb_tab2, "field 'rbTab2'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rb_tab4, "field 'rbTab4' and method 'onClick'");
        target.rbTab4 = finder.castView(view, R.id.rb_tab4, "field 'rbTab4'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.rlTitle = null;
        target.rbTab1 = null;
        target.rbTab2 = null;
        target.rbTab4 = null;
    }
}
