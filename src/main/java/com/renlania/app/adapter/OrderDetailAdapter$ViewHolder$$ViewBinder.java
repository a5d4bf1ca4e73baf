/*
 * Wires the fields of OrderDetailAdapter.ViewHolder to the views in a row. bind looks up each of
 * the four ids in the source through the ButterKnife finder and casts the view to the field's
 * type, and unbind sets the same four fields back to null.
 */
package com.renlania.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlania.app.R;

public class OrderDetailAdapter$ViewHolder$$ViewBinder<T extends OrderDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field text goes into that error
    // message, so a layout missing any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_jianjie, "field 'tvJianjie'");
    target.tvJianjie = finder.castView(view, R.id.tv_jianjie, "field 'tvJianjie'");
    view = finder.findRequiredView(source, R.id.tv_ctime, "field 'tvCtime'");
    target.tvCtime = finder.castView(view, R.id.tv_ctime, "field 'tvCtime'");
  }

  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvNick = null;
    target.tvJianjie = null;
    target.tvCtime = null;
  }
}
