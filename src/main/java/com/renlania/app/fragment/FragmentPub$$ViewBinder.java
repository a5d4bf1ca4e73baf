/*
 * ButterKnife binder for FragmentPub. bind looks up each required view in source by ID, casts it,
 * and stores it in the target's fields. It also attaches debouncing click listeners to nine views,
 * and each one forwards to target.onClick, which tells them apart by view ID. unbind clears the
 * six view fields again, so bind and unbind must be called in pairs over the fragment's view
 * lifetime.
 */
package com.renlania.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlania.app.R;
import com.renlania.app.customview.MyBannerView;

public class FragmentPub$$ViewBinder<T extends FragmentPub> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the ID is not in the layout, and the quoted description
        // names the field in that error.
        target.tvMsgNum = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_msgNum, "field 'tvMsgNum'"), R.id.tv_msgNum, "field 'tvMsgNum'"));
        target.tvFansNum = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fansNum, "field 'tvFansNum'"), R.id.tv_fansNum, "field 'tvFansNum'"));
        target.tvPushNum = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_push_num, "field 'tvPushNum'"), R.id.tv_push_num, "field 'tvPushNum'"));
        target.myBannerView = ((MyBannerView) finder.castView((View) finder.findRequiredView(source, R.id.my_bannerview, "field 'myBannerView'"), R.id.my_bannerview, "field 'myBannerView'"));
        // iv_et is both a bound field and a click target, so a single lookup serves both the cast
        // and the listener.
        View view = (View)finder.findRequiredView(source, R.id.iv_et, "field 'ivEt' and method 'onClick'");
        target.ivEt = ((ImageView)finder.castView(view, R.id.iv_et, "field 'ivEt'"));
        // ButterKnife's debouncing listener drops clicks that follow another too quickly, so a
        // double tap starts only one action.
        view .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvAuthLevel = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_authLevel, "field 'tvAuthLevel'"), R.id.tv_authLevel, "field 'tvAuthLevel'"));
        // These eight containers have no field, only a click listener. Together with iv_et they
        // match the nine IDs in FragmentPub's @OnClick.
        view = (View)finder.findRequiredView(source, R.id.ll_msg, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_fans, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_push, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_myTshHome, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_authLevel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_payOrderManage, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_et_cates, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_apikey, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views, which are released with
     * the fragment's view.
     */
    @Override
    public void unbind(T target) {
        target.tvMsgNum = null;
        target.tvFansNum = null;
        target.tvPushNum = null;
        target.myBannerView = null;
        target.ivEt = null;
        target.tvAuthLevel = null;
    }
}
