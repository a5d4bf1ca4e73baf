/*
 * Wires the about screen's views to AboutUsActivity: bind finds the version text and stores it in
 * tvVersion, then routes taps on the check-version view to onClick, and unbind clears the stored
 * field.
 */
package com.renlania.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    // The check-version view gets no field, only a debounced listener that forwards to
    // target.onClick; findRequiredView fails with the quoted description if the id is absent from
    // source.
    view = finder.findRequiredView(source, R.id.tv_check_version, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvVersion = null;
  }
}
