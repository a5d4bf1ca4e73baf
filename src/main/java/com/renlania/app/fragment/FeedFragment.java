/*
 * Shows feed lists in a ViewPager with a tab strip: one public recommended list when no token is
 * stored, or a timeline and a push-timeline list when one is. createListViews builds one XListView
 * page and adapter per tab. loadFeeds fetches a tab's feeds and writes the result into that tab's
 * adapter and list. Pull-to-refresh, load-more and page changes all call loadFeeds, and the first
 * two use currentTab. onCreateView registers an update receiver on activityContext, and
 * onDestroyView unregisters it.
 */
package com.renlania.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.R;
import com.renlania.app.activity.OrderDetailActivity;
import com.renlania.app.adapter.FeedsAdapter;
import com.renlania.app.adapter.ViewListPagerAdapter;
import com.renlania.app.customview.TabView;
import com.renlania.app.entity.FeedInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;
import com.renlania.app.util.UiHelper;
import com.renlania.mylibrary.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedFragment extends BaseFragment implements XListView.XListViewListener {
    private ViewPager viewPager;
    private TabView tabView;
    private List<XListView> listViews = new ArrayList<>();
    private List<FeedsAdapter> feedAdapters = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    private UpdateReceiver updateReceiver;
    /**
     * Per-tab request cursors indexed by tab number, 0 or 1, both starting at "0". Each successful
     * parse overwrites minCursors[tab] with the response's min_cursor.
     */
    private String[] maxCursors = new String[]{"0", "0"};
    private String[] minCursors = new String[]{"0", "0"};
    /**
     * Index of the page now shown, and the tab that onRefresh and onLoadMore load.
     */
    private int currentTab = 0;

    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            
        }
    }

    private void refreshCurrentTab() {
        loadFeeds(currentTab, true);
    }

    private List<View> createListViews() {
        // A recreated view gets a new pager, shown at tab 0, with new pages only.
        currentTab = 0;
        views.clear();
        listViews.clear();
        feedAdapters.clear();
        // The index into views, listViews and feedAdapters equals the tab number that loadFeeds
        // receives, so tab 1 exists only when a token is stored.
        int pages = (token == null) ? 1 : 2;
        for (int i = 0; i < pages; i++) {
            View view = View.inflate(getActivity(), R.layout.layout_xlistview_noheader, null);
            XListView xlistView = (XListView) view.findViewById(R.id.xlist);
            xlistView.setXListViewListener(this);
            // Load-more starts enabled. A refresh returning fewer than 5 feeds turns it off for
            // that list, and a fuller one turns it on again.
            xlistView.setPullLoadEnable(true);
            FeedsAdapter adapter = new FeedsAdapter(getActivity(), token);
            xlistView.setAdapter(adapter);
            feedAdapters.add(adapter);

            views.add(view);
            listViews.add(xlistView);
        }
        return views;
    }

    private void loadFeeds(final int tab, final boolean isRefresh) {
        final String url;

        // For example, tab 0 signed out uses the public recommended feed, tab 0 signed in uses
        // my_timeline, and tab 1 always uses the push timeline.
        if (tab == 0) {
            if (token == null) {
                url = "https://api.feedhub.example/pubapi1/get_feeds_tuijian";
            } else {
                url = "https://api.feedhub.example/priapi1/my_timeline";
            }
        } else {
            url = "https://api.feedhub.example/priapi1/my_push_timeline";
        }

        final String key;
        final String value;
        // A refresh sends maxCursors[tab] under key "0", and a load-more sends
        // min_cursor=minCursors[tab]; the first refresh of tab 1 therefore sends "0"="0".
        if (isRefresh) {
            key = "0";
            value = maxCursors[tab];
        } else {
            key = "min_cursor";
            value = minCursors[tab];
        }


        new ApiRequest(url, HttpMethod.GET, key, value) {
            @Override
            public void onSuccess(String response) {
                try {
                    Logger.debug(logTag, "url:" + url + "?" + key + "=" + value + "     feed:" + response);
                    Gson gson = new Gson();
                    JSONObject jsobj = new JSONObject(response);
                    // A response without min_cursor or feeds throws here, so the adapter is not
                    // updated. The answer belongs to the requested tab, whichever is shown now.
                    minCursors[tab] = jsobj.getString("min_cursor");

                    List<FeedInfo> feeds = new ArrayList<>();
                    Type type = new TypeToken<ArrayList<FeedInfo>>() {
                    }.getType();
                    feeds = gson.fromJson(jsobj.getString("feeds"), type);
                    feedAdapters.get(tab).refreshFeeds(isRefresh, feeds);

                    if (isRefresh) {
                        // Example: a refresh returning 3 feeds disables load-more for that list,
                        // and one returning 5 or more enables it.
                        if (feeds == null || feeds.size() < 5) {
                            listViews.get(tab).setPullLoadEnable(false);
                        } else {
                            listViews.get(tab).setPullLoadEnable(true);
                        }
                    } else {
                        // A load-more that parses to no feeds shows the "no more" toast and leaves
                        // the list as it was.
                        if (feeds == null || feeds.size() == 0) {
                            Toaster.showToastRes(R.string.no_more);
                        }
                    }

                } catch (Exception e) {
                    // Any parse or JSON failure also shows "no more" for a load-more, while a
                    // failed refresh is only logged.
                    if (!isRefresh) {
                        Toaster.showToastRes(R.string.no_more);
                    }
                    Logger.error(logTag, "feed获取失败:" + e.toString());
                }
                // Runs after every response, success or failure, pointing the list's empty view at
                // its own page's ll_nodata.
                listViews.get(tab).setEmptyView(views.get(tab).findViewById(R.id.ll_nodata));
            }
        };
    }

    private void initViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_feed);
        tabView = (TabView) rootView.findViewById(R.id.tabview);
        // With no token there is only one page, so the tab strip is hidden.
        if (token == null) {
            tabView.setVisibility(View.GONE);
        }
        // createListViews also resets currentTab to 0 and discards the old pages, so this adapter
        // sees only the new ones.
        viewPager.setAdapter(new ViewListPagerAdapter(createListViews()));
        tabView.setTabSelectedListener(new TabView.TabSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                Logger.info(logTag, "选择第" + position + "页面");
                // Only moves the pager; its page-change listener below sets currentTab and loads
                // the feeds.
                viewPager.setCurrentItem(position, true); // 切换当前显示的页卡
            }

            @Override
            public void onTabClick(int type, View view) {
                // Types 100 and 101 are the tab strip's icons, not pages. Other types do
                // nothing here.
                if (type == 100) {
                    Intent intent = new Intent(activityContext, OrderDetailActivity.class);
                    startActivity(intent);
                }else if (type == 101){
                    UiHelper.showQrPopup(activityContext, view);
                }
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Set before loading, because refresh and load-more load the currentTab.
                currentTab = position;
                Log.e(logTag, "选中第" + position);
                Logger.debug(logTag, "max_cursors:" + maxCursors[position]);
                loadFeeds(position, true);
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards the swipe offset so the tab strip's indicator follows the pager.
                tabView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // initViews must run before refreshCurrentTab, because loadFeeds' callback indexes
        // listViews, feedAdapters and views, which createListViews fills.
        initViews(view);

        refreshCurrentTab();

        updateReceiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renlania.app.update_pager");
        // Registered on activityContext, which BaseFragment set in onCreate; onDestroyView
        // unregisters it on the same context, so each view creation pairs with one removal.
        activityContext.registerReceiver(updateReceiver, filter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must match the registration in onCreateView, since every onCreateView registers a new
        // receiver instance.
        activityContext.unregisterReceiver(updateReceiver);
    }

    @Override
    public void onRefresh() {
        // Called by an XListView on pull-down; only the shown tab is reloaded, whichever list
        // fired.
        loadFeeds(currentTab, true);
    }

    @Override
    public void onLoadMore() {
        // Called by an XListView at the list end; it pages back using minCursors[currentTab].
        loadFeeds(currentTab, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
