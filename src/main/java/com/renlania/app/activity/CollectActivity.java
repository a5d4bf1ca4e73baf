package com.renlania.app.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.R;
import com.renlania.app.adapter.FeedsAdapter;
import com.renlania.app.entity.FeedInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;
import com.renlania.mylibrary.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的收藏Activity
 */
public class CollectActivity extends BaseActivity implements XListView.XListViewListener {
    private XListView listView;
    private FeedsAdapter adapter;
    /**
     * minCursor stays null until the first successful response sets it; maxCursor starts at "0"
     * and is the value every refresh sends.
     */
    private String minCursor, maxCursor = "0";

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_xlistview);
        listView = (XListView) this.findViewById(R.id.xlist);
        adapter = new FeedsAdapter(this, token);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        setupTitleBar(getString(R.string.my_collect));
        loadFeeds(true);
    }

    @Override
    public void onRefresh() {
        loadFeeds(true);
    }

    @Override
    public void onLoadMore() {
        loadFeeds(false);
    }

    /**
     * A refresh asks for the newest page via max_cursor, while load-more continues from the
     * min_cursor of the last response.
     */
    private void loadFeeds(final boolean refresh) {
        final String name, value;
        if (refresh) {
            name = "max_cursor";
            value = maxCursor;
        } else {
            name = "min_cursor";
            value = minCursor;
        }
        // the auth token is masked so it never ends up in the log
        Logger.log(tag, "url:https://api.service.example/priapi1/my_feed_like_list?" + name + "=" + value
                + "&token=***");
        new ApiRequest("https://api.service.example/priapi1/my_feed_like_list", HttpMethod.POST, name, value) {
            @Override
            public void onSuccess(String result) {
                List<FeedInfo> feeds = new ArrayList<FeedInfo>();
                // Set here, so ll_nodata can only appear once a response has arrived.
                listView.setEmptyView(findViewById(R.id.ll_nodata));
                try {
                    Logger.log(tag, "url:https://api.service.example/priapi1/my_feed_like_list?" + name + "=" + value
                            + "&token=***" + "     feed:" + result);
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject(result);
                    // The cursor is stored before the feeds are parsed, so it advances even if
                    // parsing below fails.
                    minCursor = json.getString("min_cursor");
                    Type type = new TypeToken<ArrayList<FeedInfo>>() {
                    }.getType();
                    // The anonymous TypeToken keeps the element type, so Gson builds FeedInfo
                    // objects.
                    feeds = gson.fromJson(json.getString("feeds"), type);
                    // An empty page leaves the adapter untouched, so a refresh with no results
                    // keeps the old items.
                    if (feeds.size() > 0) {
                        adapter.refreshFeeds(refresh, feeds);
                    }
                } catch (Exception e) {
                    Logger.error(tag, "feed\u83b7\u53d6\u5931\u8d25:" + e.toString());
                }
                // If parsing throws before feeds is assigned, feeds is still the empty list. A
                // failed refresh then disables load-more, and a failed load-more shows "no more".
                // A refreshed page under 5 items is taken as the whole list; a fuller one turns
                // load-more back on.
                if (refresh) {
                    listView.setPullLoadEnable(feeds.size() >= 5);
                }
                if (!refresh && feeds.size() <= 0) {
                    Toaster.showToastRes(R.string.no_more);
                }
                // The list ends its refresh or load-more on a change, which an empty page makes none of.
                adapter.notifyDataSetChanged();
            }
        };
    }

}
