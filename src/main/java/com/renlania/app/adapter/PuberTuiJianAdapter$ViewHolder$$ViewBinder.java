/*
 * Wires PuberTuiJianAdapter.ViewHolder to a row. bind finds the category title, the nested puber
 * list and the category header by id and casts each to its field type, and unbind sets all three
 * fields back to null.
 */
package com.renlania.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlania.app.R;
import com.renlania.app.customview.MyListView;

public class PuberTuiJianAdapter$ViewHolder$$ViewBinder<T extends PuberTuiJianAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, with the quoted field text in its message.
    view = finder.findRequiredView(source, R.id.tv_cate, "field 'tvCate'");
    target.tvCate = finder.castView(view, R.id.tv_cate, "field 'tvCate'");
    view = finder.findRequiredView(source, R.id.list_puber, "field 'listPuber'");
    target.listPuber = finder.castView(view, R.id.list_puber, "field 'listPuber'");
    view = finder.findRequiredView(source, R.id.ll_cate, "field 'llCate'");
    target.llCate = finder.castView(view, R.id.ll_cate, "field 'llCate'");
  }

  @Override public void unbind(T target) {
    target.tvCate = null;
    target.listPuber = null;
    target.llCate = null;
  }
}
