/*
 * Pages through a fixed list of ready-made views. Each page is added to the container when it is
 * shown and removed when it is destroyed, and the page object is the view itself.
 */
package com.renlania.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListPagerAdapter(List<View> pages) {
        views = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If the lookup or addView throws, the stack trace is printed and null is returned as the
        // page object.
        View curPage = null;
        try {
            curPage = views.get(position);
            container.addView(curPage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return curPage;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        View curPage = (View) object;
        // The container is cast to ViewPager, so this adapter works only when it is attached to a
        // ViewPager.
        ViewPager pager = (ViewPager) view;
        pager.removeView(curPage);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Comparing by identity works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }

    @Override
    public int getCount() {
        return views.size();
    }
}
