/*
 * Connects LoadActivity's views to its field and click handler once the layout is set. The
 * ll_unLogin view is both stored in llUnLogin and wired to onClick, while ll_login is only wired
 * to onClick. A required view that is missing, or one of the wrong type, makes binding fail.
 */
package com.renlania.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class LoadActivity$$ViewBinder<T extends LoadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_unLogin, "field 'llUnLogin' and method 'onClick'");
    target.llUnLogin = finder.castView(view, R.id.ll_unLogin, "field 'llUnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_login has no field, so only its listener is set here and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.ll_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field is cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.llUnLogin = null;
  }
}
