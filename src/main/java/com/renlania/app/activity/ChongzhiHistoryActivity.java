/*
 * Paged list of top-up records. loadPage fetches one page by number and parses the JSON array into
 * PayHistoryInfo items. It hands them to the adapter with a flag that is true only for page 0.
 * Pull-to-refresh reloads page 0, and load-more asks for the page held in page.
 */
package com.renlania.app.activity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.R;
import com.renlania.app.adapter.ChongzhiHistoryAdapter;
import com.renlania.app.entity.PayHistoryInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;
import com.renlania.mylibrary.XListView;

import java.util.ArrayList;
import java.util.List;

public class ChongzhiHistoryActivity extends BaseActivity implements XListView.XListViewListener {
    private XListView listView;
    private ChongzhiHistoryAdapter adapter;
    /**
     * The next page to request. After loadPage(2) is sent, it is 3, so the next onLoadMore asks
     * for page 3.
     */
    private int page = 0;

    private void loadPage(final int targetPage) {
        // Advanced when the request is sent, not when it succeeds, so a failed load still moves
        // the next page on.
        page = targetPage + 1;
        new ApiRequest("https://api.appservice.example/priapi1/get_chongzhi_lists", HttpMethod.GET, "page", targetPage + "") {
            @Override
            public void onSuccess(String result) {
                Logger.info(tag, "data:" + result);
                // The no-data view is attached only once a response arrives, so it cannot show
                // while the first load is still pending.
                listView.setEmptyView(findViewById(R.id.ll_nodata));
                try {
                    List<PayHistoryInfo> records = new Gson().fromJson(result, new TypeToken<ArrayList<PayHistoryInfo>>() {
                    }.getType());
                    adapter.updateItems(targetPage == 0, records);
                    // A first page with fewer than six records, or none, is treated as the whole
                    // list and load-more is switched off. A later page that returns nothing shows
                    // a no-more toast instead.
                    if (targetPage == 0 && (records == null || records.size() < 6)) {
                        listView.setPullLoadEnable(false);
                    } else if (targetPage != 0 && (records == null || records.size() == 0)) {
                        Toaster.showToastRes(R.string.no_more);
                    }
                } catch (Exception e) {
                    // If parsing fails, updateItems is not called and the error is only logged.
                    Logger.error(tag, "feed获取失败:" + e.toString());
                }
            }
        };
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_xlistview);
        listView = (XListView) findViewById(R.id.xlist);
        adapter = new ChongzhiHistoryAdapter(context);
        listView.setAdapter(adapter);
        // Starts enabled; only a short first page turns it off, and nothing here turns it back on.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        ButterKnife.bind(this);
        setupTitleBar(getString(R.string.pay_history));
        loadPage(0);
    }

    @Override
    public void onRefresh() {
        loadPage(0);
    }

    @Override
    public void onLoadMore() {
        loadPage(page);
    }
}
