/*
 * Connects the profile fragment's layout to its fields and its click handler. bind looks up each
 * required view in the source, stores five of them in the target's fields, and sends clicks from
 * ten views to the one target.onClick, which tells them apart by view id. unbind clears only the
 * stored fields.
 */
package com.renlania.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renlania.app.R;

public class FragmentAdmin$$ViewBinder<T extends FragmentAdmin> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws when the id is not in the source. The description string names
   * the field or method that needed the view, for that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // iv_head is both a field and a click target, so its view is looked up once and then used for
    // both the cast and the listener.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after a
    // handled one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These text and image views are fields only, with no listener. castView casts the found view
    // to the field's type and reports the description if the cast fails.
    target.tvNick = finder.castView(finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'"), R.id.tv_nick, "field 'tvNick'");
    target.tvUserSign = finder.castView(finder.findRequiredView(source, R.id.tv_userSign, "field 'tvUserSign'"), R.id.tv_userSign, "field 'tvUserSign'");
    target.tvTuibi = finder.castView(finder.findRequiredView(source, R.id.tv_tuibi, "field 'tvTuibi'"), R.id.tv_tuibi, "field 'tvTuibi'");
    target.sdvBg = finder.castView(finder.findRequiredView(source, R.id.sdv_bg, "field 'sdvBg'"), R.id.sdv_bg, "field 'sdvBg'");
    // The rest of the views are click targets only. The local view is reused for each lookup, and
    // none of these views is kept on the target.
    view = finder.findRequiredView(source, R.id.ll_head, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tuibi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_myorder, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_like, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_myInfo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_jianyi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fabu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_manager, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the five fields are set to null. The listeners set in bind stay on their views and still
   * hold the target they captured.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvNick = null;
    target.tvUserSign = null;
    target.tvTuibi = null;
    target.sdvBg = null;
  }
}
