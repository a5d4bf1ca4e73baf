/*
 * Fills the five TextView fields of a ChongzhiHistoryAdapter.ViewHolder from a row view, and
 * unbind sets the same five fields back to null. bind looks up each id with findRequiredView, so a
 * layout missing any one of them fails at bind time with the quoted field name in the message,
 * instead of leaving a null field behind.
 */
package com.renlania.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlania.app.R;

public class ChongzhiHistoryAdapter$ViewHolder$$ViewBinder<T extends ChongzhiHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the field's declared type; the quoted string only names
    // the field for error messages.
    view = finder.findRequiredView(source, R.id.tv_chongzhi_num, "field 'tvChongzhiNum'");
    target.tvChongzhiNum = finder.castView(view, R.id.tv_chongzhi_num, "field 'tvChongzhiNum'");
    view = finder.findRequiredView(source, R.id.chongzhi_state, "field 'chongzhiState'");
    target.chongzhiState = finder.castView(view, R.id.chongzhi_state, "field 'chongzhiState'");
    view = finder.findRequiredView(source, R.id.tv_chongzhi_rmb, "field 'tvChongzhiRmb'");
    target.tvChongzhiRmb = finder.castView(view, R.id.tv_chongzhi_rmb, "field 'tvChongzhiRmb'");
    view = finder.findRequiredView(source, R.id.tv_dingdan_hao, "field 'tvDingdanHao'");
    target.tvDingdanHao = finder.castView(view, R.id.tv_dingdan_hao, "field 'tvDingdanHao'");
    view = finder.findRequiredView(source, R.id.tv_ctime, "field 'tvCtime'");
    target.tvCtime = finder.castView(view, R.id.tv_ctime, "field 'tvCtime'");
  }

  @Override public void unbind(T target) {
    target.tvChongzhiNum = null;
    target.chongzhiState = null;
    target.tvChongzhiRmb = null;
    target.tvDingdanHao = null;
    target.tvCtime = null;
  }
}
