/*
 * Connects the management center's views to ManagementCenterAcitvity's fields and click handler.
 * Twelve views are stored in fields. Eight views, including three kept only as listeners (ll_msg,
 * ll_auth, ll_paySetting), send their clicks to the single onClick, which tells them apart by view
 * id. castView checks each view against its field type, and the quoted description names the field
 * or method in the error when a view is missing or of the wrong type.
 */
package com.renlania.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;

public class ManagementCenterAcitvity$$ViewBinder<T extends ManagementCenterAcitvity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These views are only stored; they get no listener here.
    view = finder.findRequiredView(source, R.id.tv_msgNum, "field 'tvMsgNum'");
    target.tvMsgNum = finder.castView(view, R.id.tv_msgNum, "field 'tvMsgNum'");
    view = finder.findRequiredView(source, R.id.tv_fansNum, "field 'tvFansNum'");
    target.tvFansNum = finder.castView(view, R.id.tv_fansNum, "field 'tvFansNum'");
    view = finder.findRequiredView(source, R.id.tv_income_num, "field 'tvIncomeNum'");
    target.tvIncomeNum = finder.castView(view, R.id.tv_income_num, "field 'tvIncomeNum'");
    view = finder.findRequiredView(source, R.id.sdv_bg, "field 'sdvBg'");
    target.sdvBg = finder.castView(view, R.id.sdv_bg, "field 'sdvBg'");
    // The head image is both a field and a click target, so tapping it reaches onClick with the
    // iv_head id.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_userSign, "field 'tvUserSign'");
    target.tvUserSign = finder.castView(view, R.id.tv_userSign, "field 'tvUserSign'");
    // ivBack is only stored; its listener is set by the activity in populateInfo.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onClick'");
    target.llFans = finder.castView(view, R.id.ll_fans, "field 'llFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_income, "field 'llIncome' and method 'onClick'");
    target.llIncome = finder.castView(view, R.id.ll_income, "field 'llIncome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_myTshHome, "field 'llMyTshHome' and method 'onClick'");
    target.llMyTshHome = finder.castView(view, R.id.ll_myTshHome, "field 'llMyTshHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_et_cates, "field 'llEtCates' and method 'onClick'");
    target.llEtCates = finder.castView(view, R.id.ll_et_cates, "field 'llEtCates'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views have no field; they only forward clicks to onClick.
    view = finder.findRequiredView(source, R.id.ll_msg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_auth, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_paySetting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * All twelve fields are cleared. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvMsgNum = null;
    target.tvFansNum = null;
    target.tvIncomeNum = null;
    target.sdvBg = null;
    target.ivHead = null;
    target.tvNick = null;
    target.tvUserSign = null;
    target.ivBack = null;
    target.llFans = null;
    target.llIncome = null;
    target.llMyTshHome = null;
    target.llEtCates = null;
  }
}
