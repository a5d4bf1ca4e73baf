/*
 * Shows the current user's own published feeds in one XListView with pull-to-refresh and
 * load-more. Both actions call loadFeeds, which asks my_feed_list either for the newest page or
 * for the page after the saved min cursor. It then passes the parsed feeds array and the refresh
 * flag to FeedsAdapter.refreshFeeds.
 */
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

public class MyPubFeedsActivity extends BaseActivity implements XListView.XListViewListener {

    private XListView listView;
    private FeedsAdapter adapter;
    private String maxCursor = "0";
    /**
     * minCursor is replaced by each successful response's min_cursor. maxCursor is never changed,
     * so every refresh starts from "0".
     */
    private String minCursor = "0";

    private void loadFeeds(boolean refresh) {
        String k, v;
        if (refresh) {
            k = "max_cursor";
            v = maxCursor;
        } else {
            k = "min_cursor";
            v = minCursor;
        }

        new ApiRequest("https://api.app.example/priapi1/my_feed_list", HttpMethod.GET, k, v) {
            @Override
            public void onSuccess(String data) {
                Logger.debug(tag, "data:" + data);
                listView.setEmptyView(findViewById(R.id.ll_nodata));
                try {

                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(data);
                    // The cursor is saved before feeds is parsed, so a response without feeds
                    // still moves it before the catch logs the error.
                    minCursor = jsonObject.getString("min_cursor");

                    Type listType = new TypeToken<ArrayList<FeedInfo>>() {
                    }.getType();
                    List<FeedInfo> list = gson.fromJson(jsonObject.getString("feeds"), listType);

                    // As in the subscriber list, a null or empty page is still handed to the
                    // adapter.
                    adapter.refreshFeeds(refresh, list);
                    // A refresh with fewer than 5 feeds, for example 4, turns load-more off, while
                    // a page of 5 or more leaves it unchanged. An empty load-more only shows the
                    // no-more toast.
                    if (refresh && (list == null || list.size() < 5)) {
                        listView.setPullLoadEnable(false);
                    } else if (!refresh && (list == null || list.size() == 0)) {
                        Toaster.showToastRes(R.string.no_more);
                    }

                } catch (Exception ex) {
                    Logger.error(tag, "feed获取失败:" + ex.toString());
                }
            }
        };
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.layout_xlistview);
        listView = (XListView) findViewById(R.id.xlist);
        adapter = new FeedsAdapter(this, token);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);

        loadFeeds(true);
        setupTitleBar(getString(R.string.my_pub_feeds));
    }


    @Override
    public void onRefresh() {
        loadFeeds(true);
    }

    @Override
    public void onLoadMore() {
        loadFeeds(false);
    }
}
