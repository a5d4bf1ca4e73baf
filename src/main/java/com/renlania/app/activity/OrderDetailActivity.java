/*
 * Shows two paged publisher lists, page 0 from my_puber_list and page 1 from my_pay_puber_list.
 * Each list is an XListView with its own OrderDetailAdapter inside a ViewPager linked to a
 * TabView. Selecting a page or pulling a list calls loadOrders, which reads currentTab to choose
 * the endpoint and cursor. PuberPageRequest then delivers the parsed PuberInfo items and cursors
 * to onLoaded. Tapping a row opens SubHomeActivity for the matching item in the selected tab's
 * adapter.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlania.app.R;
import com.renlania.app.adapter.OrderDetailAdapter;
import com.renlania.app.adapter.ViewListPagerAdapter;
import com.renlania.app.customview.TabView;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.net.PuberPageRequest;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;
import com.renlania.mylibrary.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.XListViewListener {
    @Bind(R.id.vp_feed)
    ViewPager acTabVp;
    @Bind(R.id.tabview)
    TabView tabview;
    private List<View> pageViews;
    private List<XListView> listViews;
    private int currentTab = 0;
    /**
     * Each array holds one cursor per tab. minCursors is updated from each page's cursors, while
     * maxCursors is only read, so refreshes always send "0".
     */
    private String[] maxCursors = new String[]{"0", "0"};
    private String[] minCursors = new String[]{"0", "0"};
    /**
     * adapters, pageViews and listViews are filled in the same loop, so index i refers to the same
     * page in all three.
     */
    private List<OrderDetailAdapter> adapters;

    public OrderDetailActivity() {
        pageViews = new ArrayList<View>();
        listViews = new ArrayList<XListView>();
        adapters = new ArrayList<OrderDetailAdapter>();
    }

    private void loadOrders(boolean refresh) {

        String url;
        if (currentTab == 0) {
            url = "https://api.app.example/priapi1/my_puber_list";
        } else {
            url = "https://api.app.example/priapi1/my_pay_puber_list";
        }

        String k, v;

        // A refresh sends max_cursor to get the newest page, and a load-more sends the tab's saved
        // min_cursor.
        if (refresh) {
            k = "max_cursor";
            v = maxCursors[currentTab];
        } else {
            k = "min_cursor";
            v = minCursors[currentTab];
        }

        // Captured after url and the cursor were chosen from the same currentTab, so the endpoint,
        // the cursor and the target tab all agree.
        final int tab = currentTab;
        new PuberPageRequest(url, HttpMethod.GET, k, v) {
            @Override
            public void onLoaded(List<PuberInfo> data, String[] cursors) {
                Logger.debug(tag, "data:" + data + "   url:" + url);
                // The page goes to the tab it was requested for, even if another tab is selected
                // by the time it arrives.
                XListView listView = listViews.get(tab);
                listView.setEmptyView(pageViews.get(tab).findViewById(R.id.ll_nodata));
                try {
                    // cursors[0] (the response's min_cursor) becomes this tab's min cursor. A short
                    // or null array throws, and the catch below handles it.
                    minCursors[tab] = cursors[0];
                    // Null or empty pages don't reach the adapter, so the rows already shown stay
                    // in place.
                    if (null != data && data.size() > 0) {
                        adapters.get(tab).refresh(refresh, data);
                    }

                    // A refresh needs at least 5 items to keep load-more. A refresh with 4, for
                    // example, turns load-more off for that tab's list.
                    if (refresh && (data == null || data.size() < 5)) {
                        listView.setPullLoadEnable(false);
                    } else if (!refresh && (data == null || data.size() == 0)) {
                        Toaster.showToastRes(R.string.no_more);
                    }

                } catch (Exception ex) {
                    Logger.error(tag, "feed获取失败:" + ex.toString());
                }
            }
        };
    }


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
                // Must be set before loadOrders runs, because that method reads it to pick the
                // endpoint, the cursor and the target tab.
                currentTab = i;
                loadOrders(true);
            }
        });
    }


    private void initPages() {
        // Builds exactly two pages, matching the two-element cursor arrays and the two endpoints.
        for (int i = 0; i < 2; i++) {
            View pageView = View.inflate(context, R.layout.layout_xlistview_noheader, null);
            XListView listView = (XListView) pageView.findViewById(R.id.xlist);
            // Both lists share this activity as their item-click and XListView listener, so the
            // handlers rely on currentTab to know which list is meant.
            listView.setOnItemClickListener(this);
            listView.setXListViewListener(this);
            adapters.add(new OrderDetailAdapter(context));
            listView.setPullLoadEnable(true);
            listView.setAdapter(adapters.get(i));

            pageViews.add(pageView);
            listViews.add(listView);
        }
    }


    @Override
    public void initLayout() {

        // The content view must exist before ButterKnife.bind looks up its views. initPages must
        // also fill pageViews before the pager adapter is built from it.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initPages();

        acTabVp.setAdapter(new ViewListPagerAdapter(pageViews));
        setupTabs();

        loadOrders(true);
    }


    @Override
    public void onRefresh() {
        loadOrders(true);
    }

    @Override
    public void onLoadMore() {
        loadOrders(false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, SubHomeActivity.class);
        // Looks the item up in the selected tab's adapter, since clicks from both lists arrive
        // here.
        intent.putExtra("puberInfo", (PuberInfo) adapters.get(currentTab).getItem(position));
        startActivity(intent);
    }
}
