/*
 * Connects ChongZhiOrTiXianActivity to its layout: bind looks up each required view by id in
 * source, casts four of them into the target's fields, and sends clicks on three views to
 * target.onClick, which tells them apart by id; unbind clears the four fields again.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class ChongZhiOrTiXianActivity$$ViewBinder<T extends com.renlania.app.activity.ChongZhiOrTiXianActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.et_num, "field 'etNum'");
    target.etNum = finder.castView(view, R.id.et_num, "field 'etNum'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.tv_chongzhi_tixian, "field 'tvChongzhiTixian' and method 'onClick'");
    target.tvChongzhiTixian = finder.castView(view, R.id.tv_chongzhi_tixian, "field 'tvChongzhiTixian'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm and menu views only get a listener and are not stored in any field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.etNum = null;
    target.tvBalance = null;
    target.tvChongzhiTixian = null;
  }
}
