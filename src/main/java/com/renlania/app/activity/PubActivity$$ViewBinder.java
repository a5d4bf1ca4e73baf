/*
 * Binds PubActivity's annotated view fields and its radio-button click handler. bind looks up each
 * view in the source by resource id, casts it to the field's type and stores it on the activity.
 * The two audience radio buttons also get a click listener that forwards to the activity's
 * onClick. unbind nulls the same eight fields, so the activity must not touch them after
 * unbinding.
 */
package com.renlania.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class PubActivity$$ViewBinder<T extends PubActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field in ButterKnife's error when a required view is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.ll_pics, "field 'llPics'");
    target.llPics = finder.castView(view, R.id.ll_pics, "field 'llPics'");
    view = finder.findRequiredView(source, R.id.radio_push_level, "field 'radioPushLevel'");
    target.radioPushLevel = finder.castView(view, R.id.radio_push_level, "field 'radioPushLevel'");
    // This view backs both a field and a click method, so the description names both.
    view = finder.findRequiredView(source, R.id.rb_all_user, "field 'rbAllUser' and method 'onClick'");
    target.rbAllUser = finder.castView(view, R.id.rb_all_user, "field 'rbAllUser'");
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled, then calls doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_fee_user, "field 'rbFeeUser' and method 'onClick'");
    target.rbFeeUser = finder.castView(view, R.id.rb_fee_user, "field 'rbFeeUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tab, "field 'llTab'");
    target.llTab = finder.castView(view, R.id.ll_tab, "field 'llTab'");
    view = finder.findRequiredView(source, R.id.iv_img_add, "field 'ivImgAdd'");
    target.ivImgAdd = finder.castView(view, R.id.iv_img_add, "field 'ivImgAdd'");
    view = finder.findRequiredView(source, R.id.hScroll_pics, "field 'hScrollPics'");
    target.hScrollPics = finder.castView(view, R.id.hScroll_pics, "field 'hScrollPics'");
  }

  /**
   * Clears exactly the fields set in bind and leaves the click listeners on the views.
   */
  @Override public void unbind(T target) {
    target.etContent = null;
    target.llPics = null;
    target.radioPushLevel = null;
    target.rbAllUser = null;
    target.rbFeeUser = null;
    target.llTab = null;
    target.ivImgAdd = null;
    target.hScrollPics = null;
  }
}
