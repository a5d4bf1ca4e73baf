/*
 * Binds the four views that EditCateActivity uses to its fields by resource id when
 * ButterKnife.bind runs. It sets them back to null on unbind, so the activity keeps no references
 * to them afterwards.
 */
package com.renlania.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renlania.app.R;

public class EditCateActivity$$ViewBinder<T extends com.renlania.app.activity.EditCateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if no view has this id, and its message uses the quoted field name;
    // castView then casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.dslvList, "field 'dslvList'");
    target.dslvList = finder.castView(view, R.id.dslvList, "field 'dslvList'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view = finder.findRequiredView(source, R.id.fl_et, "field 'flEt'");
    target.flEt = finder.castView(view, R.id.fl_et, "field 'flEt'");
  }

  @Override public void unbind(T target) {
    target.dslvList = null;
    target.etContent = null;
    target.tvConfirm = null;
    target.flEt = null;
  }
}
