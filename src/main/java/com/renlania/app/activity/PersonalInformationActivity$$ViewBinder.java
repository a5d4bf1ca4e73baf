/*
 * Wires the activity's seven view fields and six tappable rows to views looked up by id in the
 * given source. bind must run before the activity reads those fields, and every lookup goes
 * through findRequiredView, so an absent id fails during bind instead of leaving a null field. All
 * six rows share one listener body that forwards to target.onClick, which tells them apart by view
 * id. unbind clears only the field references and leaves the listeners attached to their views.
 */
package com.renlania.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class PersonalInformationActivity$$ViewBinder<T extends PersonalInformationActivity>
    implements ButterKnife.ViewBinder<T>
{
  @Override
public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found view to the field's declared type; the id and the quoted
    // description are passed again so a failed cast can name the field.
    target.tvGender = finder.castView(finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'"), R.id.tv_gender, "field 'tvGender'");
    target.tvSign = finder.castView(finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'"), R.id.tv_sign, "field 'tvSign'");
    target.ivWechat = finder.castView(finder.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat'"), R.id.iv_wechat, "field 'ivWechat'");
    target.tvTele = finder.castView(finder.findRequiredView(source, R.id.tv_tele, "field 'tvTele'"), R.id.tv_tele, "field 'tvTele'");
    target.tvNick = finder.castView(finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'"), R.id.tv_nick, "field 'tvNick'");
    target.ivHead = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
    target.ivWechatArrow = finder.castView(finder.findRequiredView(source, R.id.iv_wechat_arrow, "field 'ivWechatArrow'"), R.id.iv_wechat_arrow, "field 'ivWechatArrow'");
    // One local is reused for each row, because after setOnClickListener the binder keeps no
    // reference to the row.
    Object view;
    view = finder.findRequiredView(source, R.id.ll_head, "method 'onClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_nick, "method 'onClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bind_mobile, "method 'onClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sign, "method 'onClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weixin, "method 'onClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_set_gender, "method 'onClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on the views, and their anonymous classes still hold target after
   * these fields are nulled.
   */
  @Override public void unbind(T target) {
    target.tvGender = null;
    target.tvSign = null;
    target.ivWechat = null;
    target.tvTele = null;
    target.tvNick = null;
    target.ivHead = null;
    target.ivWechatArrow = null;
  }
}
