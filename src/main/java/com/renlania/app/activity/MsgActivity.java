/*
 * Shows two paged notification lists, comments on page 0 and likes on page 1. Each page is a
 * pull-to-refresh XListView inside a ViewPager that is linked to a TabView. initLayout inflates
 * the pages, wires the tabs and loads page 0. Selecting a page or pulling a list calls
 * loadNotifies, which picks the endpoint and cursor from currentTab and hands the parsed page to
 * that tab's adapter. Per-tab state sits in lists and arrays indexed by tab, and all of them
 * assume exactly two tabs.
 */
package com.renlania.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.R;
import com.renlania.app.adapter.MsgCommentAdapter;
import com.renlania.app.adapter.MsgLikeAdapter;
import com.renlania.app.adapter.ViewListPagerAdapter;
import com.renlania.app.customview.TabView;
import com.renlania.app.entity.MsgInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;
import com.renlania.mylibrary.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MsgActivity extends BaseActivity implements XListView.XListViewListener {
    @Bind(R.id.vp_feed)
    ViewPager acTabVp;
    @Bind(R.id.tabview)
    TabView tabview;
    /**
     * pageViews and listViews are filled in the same loop in initPages, so index i of each refers
     * to the same page.
     */
    private List<View> pageViews;
    private List<XListView> listViews;
    private int currentTab = 0;
    /**
     * Each cursor array holds one string per tab, indexed by currentTab, and both start at "0".
     * minCursors is overwritten from each response, while maxCursors is only read, so every
     * refresh sends "0".
     */
    private String[] maxCursors = new String[]{"0", "0"};
    private String[] minCursors = new String[]{"0", "0"};
    private MsgCommentAdapter commentAdapter;
    private MsgLikeAdapter likeAdapter;

    public MsgActivity() {
        pageViews = new ArrayList<View>();
        listViews = new ArrayList<XListView>();
    }

    /**
     * With refresh true it asks for the newest page through max_cursor. With refresh false it asks
     * for the next older page through the tab's saved min_cursor.
     */
    private void loadNotifies(boolean refresh) {
        final int tab = currentTab;

        String url;
        if (currentTab == 0) {
            url = "https://api.app.example/priapi1/get_notify_comment";
        } else {
            url = "https://api.app.example/priapi1/get_notify_like";
        }

        String k, v;

        // refresh starts from the max cursor, load-more continues from the last min cursor
        if (refresh) {
            k = "max_cursor";
            v = maxCursors[currentTab];
        } else {
            k = "min_cursor";
            v = minCursors[currentTab];
        }

        final String finalUrl = url;
        // The request carries a single query pair k=v, and onSuccess receives the raw response
        // body as a string.
        new ApiRequest(url, HttpMethod.GET, k, v) {
            @Override
            public void onSuccess(String data) {
                Logger.debug(tag, "data:" + data + "   url:" + finalUrl);
                // The result goes to the tab that asked for it, even if another is selected now.
                XListView listView = listViews.get(tab);
                listView.setEmptyView(pageViews.get(tab).findViewById(R.id.ll_nodata));
                try {

                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(data);
                    // A body that isn't JSON, or one without min_cursor, throws before anything
                    // changes. A missing notify key throws after the tab's cursor has already
                    // moved.
                    minCursors[tab] = jsonObject.getString("min_cursor");

                    Type listType = new TypeToken<ArrayList<MsgInfo>>() {
                    }.getType();
                    List<MsgInfo> list = gson.fromJson(jsonObject.getString("notify"), listType);

                    // A null or empty page never reaches the adapter, so a refresh that returns
                    // nothing keeps the rows already shown.
                    if (null != list && list.size() > 0) {
                        if (tab == 0) {
                            commentAdapter.refreshMessages(refresh, list);
                        } else {
                            likeAdapter.refreshMessages(refresh, list);
                        }
                    }

                    // A refresh with fewer than 5 items (for example 3) turns load-more off, and a
                    // fuller one turns it back on.
                    if (refresh) {
                        listView.setPullLoadEnable(list != null && list.size() >= 5);
                    } else if (!refresh && (list == null || list.size() == 0)) {
                        // A load-more that returns no items only shows the no-more toast and
                        // leaves load-more as it was.
                        Toaster.showToastRes(R.string.no_more);
                    }

                } catch (Exception ex) {
                    Logger.error(tag, "feed获取失败:" + ex.toString());
                }
                // The list ends its refresh or load-more on a change, which an empty page makes none of.
                (tab == 0 ? commentAdapter : likeAdapter).notifyDataSetChanged();
            }
        };
    }


    /**
     * Links both directions: tapping a tab moves the pager, and scrolling or selecting a page
     * updates the tab indicator and currentTab.
     */
    private void setupTabs() {
        tabview.setTabSelectedListener(new TabView.TabSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                Logger.info(tag, "选择第" + position + "页面");
                acTabVp.setCurrentItem(position, true);
            }

            @Override
            public void onTabClick(int position, View v) {
                // 100 is the tab view's back button
                if (position == 100) {
                    finish();
                }
            }
        });


        acTabVp.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int position, float v, int i1) {
                tabview.onPageScrolled(position, v);
            }

            @Override
            public void onPageSelected(int i) {
                // currentTab must change before loadNotifies runs, because that method reads it to
                // choose the endpoint, the cursor and the target tab. Every page switch therefore
                // refreshes the newly selected page.
                currentTab = i;
                loadNotifies(true);
            }
        });
    }


    /**
     * Builds exactly two pages from the same layout. Page 0 gets the comment adapter and page 1
     * the like adapter, matching the tab indices that loadNotifies uses to pick an adapter.
     */
    private void initPages() {

        commentAdapter = new MsgCommentAdapter(context);
        likeAdapter = new MsgLikeAdapter(context);

        for (int i = 0; i < 2; i++) {
            View pageView = View.inflate(context, R.layout.layout_xlistview_noheader, null);
            XListView listView = (XListView) pageView.findViewById(R.id.xlist);
            // Both lists share this activity as their listener, so onRefresh and onLoadMore act on
            // currentTab rather than on whichever list was pulled.
            listView.setXListViewListener(this);
            listView.setPullLoadEnable(true);
            if (i == 0) {
                listView.setAdapter(commentAdapter);
            } else {
                listView.setAdapter(likeAdapter);
            }

            pageViews.add(pageView);
            listViews.add(listView);
        }
    }


    @Override
    public void initLayout() {

        // The content view must exist before ButterKnife.bind looks up tabview and vp_feed.
        // initPages must also fill pageViews before the pager adapter is given that list.
        setContentView(R.layout.activity_msg);
        ButterKnife.bind(this);
        initPages();

        acTabVp.setAdapter(new ViewListPagerAdapter(pageViews));
        setupTabs();

        // Loads tab 0 first, since currentTab starts at 0.
        loadNotifies(true);
    }


    @Override
    public void onRefresh() {
        loadNotifies(true);
    }

    @Override
    public void onLoadMore() {
        loadNotifies(false);
    }
}
