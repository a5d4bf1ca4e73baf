/*
 * Fills and clears the five view fields of a MsgCommentAdapter row holder. bind looks up each id
 * in the source view with findRequiredView, which fails with the quoted field text when an id is
 * missing, and casts each view to the field's type. unbind nulls every field so the holder keeps
 * no view references.
 */
package com.renlania.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlania.app.R;

public class MsgCommentAdapter$ViewHolder$$ViewBinder<T extends MsgCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_header, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.iv_header, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // tv_comment_content later shows the comment text and tv_content the quoted post, so both ids
    // are required.
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tvCommentContent'");
    target.tvCommentContent = finder.castView(view, R.id.tv_comment_content, "field 'tvCommentContent'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override
  public void unbind(T target) {
    target.ivHeader = null;
    target.tvNick = null;
    target.tvTime = null;
    target.tvCommentContent = null;
    target.tvContent = null;
  }
}
