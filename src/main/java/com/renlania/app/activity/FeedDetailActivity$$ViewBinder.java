/*
 * Fills FeedDetailActivity's ten view fields by looking each ID up in the source and casting it to
 * the field's type. The more icon is also given a click listener that forwards to target.onClick.
 * unbind clears the same ten fields.
 */
package com.renlania.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class FeedDetailActivity$$ViewBinder<T extends FeedDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string when the ID is missing,
    // so a layout without any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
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
    view = finder.findRequiredView(source, R.id.iv_push_lable, "field 'ivPushLable'");
    target.ivPushLable = finder.castView(view, R.id.iv_push_lable, "field 'ivPushLable'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap opens the menu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_is_fee, "field 'ivIsFee'");
    target.ivIsFee = finder.castView(view, R.id.iv_is_fee, "field 'ivIsFee'");
  }

  /**
   * Only the fields are cleared; the click listener set on the more icon stays on that view.
   */
  @Override public void unbind(T target) {
    target.rlTitle = null;
    target.ivHeader = null;
    target.tvNick = null;
    target.tvContent = null;
    target.gvIcon = null;
    target.llTab = null;
    target.tvTime = null;
    target.ivPushLable = null;
    target.ivMore = null;
    target.ivIsFee = null;
  }
}
