/*
 * Supplies the main pager's fragments by position: 0 feed, 1 faxian, 2 publisher and 3 admin, as
 * getCount reports four pages. Each fragment is created on the first getItem for its position and
 * then kept in a field, so a later call returns the same instance. FragmentPagerAdapter calls
 * getItem only when its FragmentManager holds no fragment for that position. The feed fragment is
 * created up front in the constructor.
 */
package com.renlania.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private FeedFragment feedFragment;
    private FragmentFaxian faxianFragment;
    private FragmentPub pubFragment;
    private FragmentAdmin adminFragment;
    private BlankFragment blankFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        feedFragment = new FeedFragment();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (feedFragment == null) {
                    feedFragment = new FeedFragment();
                }
                fragment = feedFragment;
                break;
            case 1:
                if (faxianFragment == null) {
                    faxianFragment = new FragmentFaxian();
                }
                fragment = faxianFragment;
                break;
            case 2:
                if (pubFragment == null) {
                    pubFragment = new FragmentPub();
                }
                fragment = pubFragment;
                break;
            case 3:
                if (adminFragment == null) {
                    adminFragment = new FragmentAdmin();
                }
                fragment = adminFragment;
                break;
            case 4:
                if (blankFragment == null) {
                    blankFragment = new BlankFragment();
                }
                fragment = blankFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
