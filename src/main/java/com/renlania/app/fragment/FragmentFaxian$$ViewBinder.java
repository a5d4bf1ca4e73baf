/*
 * Binds FragmentFaxian's tab strip and view pager fields by id; the pager's id is vp_feed while
 * its field is acTabVp. unbind sets both fields to null.
 */
package com.renlania.app.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.renlania.app.R;
import com.renlania.app.customview.TabView;

public class FragmentFaxian$$ViewBinder<T extends FragmentFaxian> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabview, "field 'tabview'");
    target.tabview = finder.castView(view, R.id.tabview, "field 'tabview'");
    view = finder.findRequiredView(source, R.id.vp_feed, "field 'acTabVp'");
    target.acTabVp = finder.castView(view, R.id.vp_feed, "field 'acTabVp'");
  }

  @Override public void unbind(T target) {
    target.tabview = null;
    target.acTabVp = null;
  }
}
