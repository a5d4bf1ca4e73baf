/*
 * Finds the feedback EditText in the source, casts it into etContent, and clears the field on
 * unbind.
 */
package com.renlania.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renlania.app.R;

public class JianYiActivity$$ViewBinder<T extends JianYiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
  }

  @Override public void unbind(T target) {
    target.etContent = null;
  }
}
