/*
 * Fills the nine view fields of a FeedsAdapter row holder from a row view, and clears them again.
 * ButterKnife.bind in the holder's constructor leads here with the row view as source. bind looks
 * up each id through the finder and casts the view to the field's declared type. unbind sets the
 * same fields back to null.
 */
package com.renlania.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlania.app.R;
import com.renlania.app.customview.LineBreakLayout;
import com.renlania.app.customview.MyGridView;

public class FeedsAdapter$ViewHolder$$ViewBinder<T extends FeedsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent. The quoted field
    // text names the field in that error, so every id below must exist in the view passed as
    // source.
    view = finder.findRequiredView(source, R.id.iv_is_fee, "field 'ivIsFee'");
    // castView checks the found view against the field's type, so the layout's view classes must
    // match the holder's declared types.
    target.ivIsFee = finder.castView(view, R.id.iv_is_fee, "field 'ivIsFee'");
    view = finder.findRequiredView(source, R.id.iv_header, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.iv_header, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.gv_icon, "field 'gvIcon'");
    target.gvIcon = finder.castView(view, R.id.gv_icon, "field 'gvIcon'");
    view = finder.findRequiredView(source, R.id.ll_tab, "field 'llTab'");
    target.llTab = finder.castView(view, R.id.ll_tab, "field 'llTab'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.iv_push_lable, "field 'ivPushLable'");
    target.ivPushLable = finder.castView(view, R.id.iv_push_lable, "field 'ivPushLable'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the holder's references to the row views. The fields must be bound
    // again before the holder is used.
    target.ivIsFee = null;
    target.ivHeader = null;
    target.tvNick = null;
    target.tvContent = null;
    target.gvIcon = null;
    target.llTab = null;
    target.tvTime = null;
    target.ivMore = null;
    target.ivPushLable = null;
  }
}
