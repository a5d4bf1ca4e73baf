/*
 * Binds IncomeActivity's three income text fields and gives four views debounced click listeners
 * that all call target.onClick, which tells them apart by ID. unbind clears the three fields and
 * leaves the listeners in place.
 */
package com.renlania.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class IncomeActivity$$ViewBinder<T extends IncomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_all_income, "field 'tvAllIncome'");
    target.tvAllIncome = finder.castView(view, R.id.tv_all_income, "field 'tvAllIncome'");
    view = finder.findRequiredView(source, R.id.tv_today_income, "field 'tvTodayIncome'");
    target.tvTodayIncome = finder.castView(view, R.id.tv_today_income, "field 'tvTodayIncome'");
    view = finder.findRequiredView(source, R.id.tv_tixian_num, "field 'tvTixianNum'");
    target.tvTixianNum = finder.castView(view, R.id.tv_tixian_num, "field 'tvTixianNum'");
    // This view is found only for its click and is not stored on the target.
    view = finder.findRequiredView(source, R.id.tv_tixian_weixin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chongzhi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shuoming, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_menu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The four click listeners stay on their views after unbind.
   */
  @Override public void unbind(T target) {
    target.tvAllIncome = null;
    target.tvTodayIncome = null;
    target.tvTixianNum = null;
  }
}
