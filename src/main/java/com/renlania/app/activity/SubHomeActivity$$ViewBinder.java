/*
 * Wires each view field of SubHomeActivity to its widget. bind looks up every id in the given
 * source and casts it into the matching field, and unbind clears the same nineteen fields.
 * ButterKnife calls bind when the activity is bound and unbind when it is unbound, so the two
 * lists must name the same fields. A field added to only one list would either stay null or keep
 * holding its view after unbinding.
 */
package com.renlania.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renlania.app.R;

public class SubHomeActivity$$ViewBinder<T extends com.renlania.app.activity.SubHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever ButterKnife was handed along with the target, and finder decides how ids
   * are looked up in it. findRequiredView throws an exception naming the quoted field if an id is
   * absent from the inflated layout, so a renamed or removed widget fails at bind time rather than
   * showing up later as a null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlist, "field 'xlist'");
    // castView converts the found view to the field's declared type. The quoted string only
    // appears in the error raised when that cast fails.
    target.xlist = finder.castView(view, R.id.xlist, "field 'xlist'");
    view = finder.findRequiredView(source, R.id.iv_nodata, "field 'ivNodata'");
    target.ivNodata = finder.castView(view, R.id.iv_nodata, "field 'ivNodata'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tvNodata'");
    target.tvNodata = finder.castView(view, R.id.tv_nodata, "field 'tvNodata'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata'");
    target.llNodata = finder.castView(view, R.id.ll_nodata, "field 'llNodata'");
    view = finder.findRequiredView(source, R.id.iv_userhead, "field 'ivUserhead'");
    target.ivUserhead = finder.castView(view, R.id.iv_userhead, "field 'ivUserhead'");
    view = finder.findRequiredView(source, R.id.tv_userName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_userName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.iv_gender, "field 'ivGender'");
    target.ivGender = finder.castView(view, R.id.iv_gender, "field 'ivGender'");
    view = finder.findRequiredView(source, R.id.tv_subNum, "field 'tvSubNum'");
    target.tvSubNum = finder.castView(view, R.id.tv_subNum, "field 'tvSubNum'");
    view = finder.findRequiredView(source, R.id.tv_Sub, "field 'tvSub'");
    target.tvSub = finder.castView(view, R.id.tv_Sub, "field 'tvSub'");
    view = finder.findRequiredView(source, R.id.tv_fee_sub, "field 'tvFeeSub'");
    target.tvFeeSub = finder.castView(view, R.id.tv_fee_sub, "field 'tvFeeSub'");
    view = finder.findRequiredView(source, R.id.tv_userSign, "field 'tvUserSign'");
    target.tvUserSign = finder.castView(view, R.id.tv_userSign, "field 'tvUserSign'");
    // myLv is the list inside the header that actually shows the feeds. xlist, bound first, is the
    // outer pull-to-refresh list.
    view = finder.findRequiredView(source, R.id.myLv, "field 'myLv'");
    target.myLv = finder.castView(view, R.id.myLv, "field 'myLv'");
    view = finder.findRequiredView(source, R.id.sdv_bg, "field 'sdvBg'");
    target.sdvBg = finder.castView(view, R.id.sdv_bg, "field 'sdvBg'");
    view = finder.findRequiredView(source, R.id.ll_set_cates, "field 'llSetCates'");
    target.llSetCates = finder.castView(view, R.id.ll_set_cates, "field 'llSetCates'");
    view = finder.findRequiredView(source, R.id.ll_nick, "field 'llNick'");
    target.llNick = finder.castView(view, R.id.ll_nick, "field 'llNick'");
    view = finder.findRequiredView(source, R.id.ll_sub, "field 'llSub'");
    target.llSub = finder.castView(view, R.id.ll_sub, "field 'llSub'");
    view = finder.findRequiredView(source, R.id.iv_set_cates, "field 'ivSetCates'");
    target.ivSetCates = finder.castView(view, R.id.iv_set_cates, "field 'ivSetCates'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.tv_set_cates, "field 'tvSetCates'");
    target.tvSetCates = finder.castView(view, R.id.tv_set_cates, "field 'tvSetCates'");
  }

  /**
   * Drops every view reference so the activity no longer holds views after unbinding. Nothing is
   * detached from the layout; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.xlist = null;
    target.ivNodata = null;
    target.tvNodata = null;
    target.llNodata = null;
    target.ivUserhead = null;
    target.tvUserName = null;
    target.ivGender = null;
    target.tvSubNum = null;
    target.tvSub = null;
    target.tvFeeSub = null;
    target.tvUserSign = null;
    target.myLv = null;
    target.sdvBg = null;
    target.llSetCates = null;
    target.llNick = null;
    target.llSub = null;
    target.ivSetCates = null;
    target.ivShare = null;
    target.tvSetCates = null;
  }
}
