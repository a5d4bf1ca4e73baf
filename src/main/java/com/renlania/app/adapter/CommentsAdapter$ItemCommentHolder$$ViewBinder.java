/*
 * Assigns the four view fields of a CommentsAdapter.ItemCommentHolder from a row: the header image
 * and the nick, time and content texts. Each id is required, so a layout missing one fails bind
 * with the quoted field name; unbind nulls the same four fields.
 */
package com.renlania.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlania.app.R;

public class CommentsAdapter$ItemCommentHolder$$ViewBinder<T extends CommentsAdapter.ItemCommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ivHeader is cast to the holder's ImageView field; the other three go to TextView fields.
    view = finder.findRequiredView(source, R.id.iv_header, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.iv_header, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tvCommentContent'");
    target.tvCommentContent = finder.castView(view, R.id.tv_comment_content, "field 'tvCommentContent'");
  }

  @Override public void unbind(T target) {
    target.ivHeader = null;
    target.tvNick = null;
    target.tvTime = null;
    target.tvCommentContent = null;
  }
}
