/*
 * Binds SubSettingActivity. It looks up the avatar, name, verified badge, paid and free subscribe
 * buttons, weight slider and tag container, and stores each in the activity's matching field. No
 * click listeners are set here; the activity attaches its own in code. unbind nulls all seven
 * fields.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlania.app.R;
import com.renlania.app.customview.LineBreakLayout;
import com.renlania.app.customview.SlideButton;

public class SubSettingActivity$$ViewBinder<T extends SubSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every id is required. One missing from activtiy_sub_setting throws before initLayout
        // reads the extras.
        view = finder.findRequiredView(source, R.id.iv_userhead, "field 'ivUserhead'");
        // castView casts to each field's declared type. btn_paySub and btn_freeSub must therefore
        // be TextViews in the layout and slideBtn a SlideButton, or binding fails.
        target.ivUserhead = finder.castView(view, R.id.iv_userhead, "field 'ivUserhead'");
        view = finder.findRequiredView(source, R.id.tv_userName, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tv_userName, "field 'tvUserName'");
        view = finder.findRequiredView(source, R.id.iv_userlevel, "field 'ivUserlevel'");
        target.ivUserlevel = finder.castView(view, R.id.iv_userlevel, "field 'ivUserlevel'");
        view = finder.findRequiredView(source, R.id.btn_paySub, "field 'btnPaySub'");
        target.btnPaySub = finder.castView(view, R.id.btn_paySub, "field 'btnPaySub'");
        view = finder.findRequiredView(source, R.id.btn_freeSub, "field 'btnFreeSub'");
        target.btnFreeSub = finder.castView(view, R.id.btn_freeSub, "field 'btnFreeSub'");
        view = finder.findRequiredView(source, R.id.slideBtn, "field 'slideBtn'");
        target.slideBtn = finder.castView(view, R.id.slideBtn, "field 'slideBtn'");
        view = finder.findRequiredView(source, R.id.ll_tab, "field 'llTab'");
        target.llTab = finder.castView(view, R.id.ll_tab, "field 'llTab'");
    }

    /**
     * Only the fields are cleared; nothing else the activity set up is undone here.
     */
    @Override public void unbind(T target) {
        target.ivUserhead = null;
        target.tvUserName = null;
        target.ivUserlevel = null;
        target.btnPaySub = null;
        target.btnFreeSub = null;
        target.slideBtn = null;
        target.llTab = null;
    }
}
