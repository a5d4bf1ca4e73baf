/*
 * Connects WebActivity's annotated fields to views in its layout. bind looks up each required view
 * by id and casts it into the matching field. It gives the three navigation icons debounced click
 * listeners that all call the activity's onClick, which tells them apart by view id. unbind clears
 * the four fields so the activity no longer holds those views.
 */
package com.renlania.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every id here
    // must exist in the content view set before bind runs.
    view = finder.findRequiredView(source, R.id.iv_draw_back, "field 'ivDrawBack' and method 'onClick'");
    target.ivDrawBack = finder.castView(view, R.id.iv_draw_back, "field 'ivDrawBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_go_ahead, "field 'ivGoAhead' and method 'onClick'");
    target.ivGoAhead = finder.castView(view, R.id.iv_go_ahead, "field 'ivGoAhead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onClick'");
    target.ivRefresh = finder.castView(view, R.id.iv_refresh, "field 'ivRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The button row is only stored in a field and gets no click handler.
    target.llWebBtn = finder.castView((View) finder.findRequiredView(source, R.id.ll_web_btn, "field 'llWebBtn'"), R.id.ll_web_btn, "field 'llWebBtn'");
  }

  @Override public void unbind(T target) {
    target.ivDrawBack = null;
    target.ivGoAhead = null;
    target.ivRefresh = null;
    target.llWebBtn = null;
  }
}
