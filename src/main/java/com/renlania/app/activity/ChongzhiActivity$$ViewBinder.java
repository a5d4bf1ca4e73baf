/*
 * Connects ChongzhiActivity to its layout. bind looks up each required view by id in source and
 * stores the six fee radio buttons in the target's fields. It attaches a debouncing click listener
 * to all nine views, so every click reaches target.onClick, which tells them apart by id. unbind
 * nulls the six fields.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class ChongzhiActivity$$ViewBinder<T extends com.renlania.app.activity.ChongzhiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view; it goes into the
    // error raised when the id is absent from source.
    view = finder.findRequiredView(source, R.id.rb_fee1, "field 'rbFee1' and method 'onClick'");
    // castView checks the found view against the field's declared type before assigning it.
    target.rbFee1 = finder.castView(view, R.id.rb_fee1, "field 'rbFee1'");
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap selects or submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_fee2, "field 'rbFee2' and method 'onClick'");
    target.rbFee2 = finder.castView(view, R.id.rb_fee2, "field 'rbFee2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_fee3, "field 'rbFee3' and method 'onClick'");
    target.rbFee3 = finder.castView(view, R.id.rb_fee3, "field 'rbFee3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_fee4, "field 'rbFee4' and method 'onClick'");
    target.rbFee4 = finder.castView(view, R.id.rb_fee4, "field 'rbFee4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_fee5, "field 'rbFee5' and method 'onClick'");
    target.rbFee5 = finder.castView(view, R.id.rb_fee5, "field 'rbFee5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_fee6, "field 'rbFee6' and method 'onClick'");
    target.rbFee6 = finder.castView(view, R.id.rb_fee6, "field 'rbFee6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button and the two history rows get only a listener; no field keeps them.
    view = finder.findRequiredView(source, R.id.tv_chongzhi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_recharge_history, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pay_histtory, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The listeners stay on the views; only the six field references are dropped.
   */
  @Override public void unbind(T target) {
    target.rbFee1 = null;
    target.rbFee2 = null;
    target.rbFee3 = null;
    target.rbFee4 = null;
    target.rbFee5 = null;
    target.rbFee6 = null;
  }
}
