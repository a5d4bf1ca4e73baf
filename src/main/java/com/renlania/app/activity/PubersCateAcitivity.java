/*
 * Shows a paged list of the users in one category, given by the "cateId" and "cateName" intent
 * extras. Pull-to-refresh calls loadPubers with true, and load-more calls it with false. Each
 * response stores new cursors for the next call. Tapping a row opens SubHomeActivity with that
 * row's PuberInfo.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlania.app.R;
import com.renlania.app.adapter.OrderDetailAdapter;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.net.PuberListRequest;
import com.renlania.mylibrary.XListView;

import java.util.ArrayList;
import java.util.List;

public class PubersCateAcitivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.XListViewListener {
    private String cateId;
    private String cateName;
    private OrderDetailAdapter adapter;
    private XListView listView;
    private List<PuberInfo> puberList = new ArrayList<>();
    /**
     * Both cursors start at "0" and are replaced by every response.
     */
    private String maxCursor = "0";
    private String minCursor = "0";

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_xlistview);
        listView = (XListView) findViewById(R.id.xlist);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(this);
        adapter = new OrderDetailAdapter(context);
        listView.setAdapter(adapter);
        cateId = getIntent().getStringExtra("cateId");
        cateName = getIntent().getStringExtra("cateName");
        setupTitleBar(cateName);
        loadPubers(true);
    }

    /**
     * A refresh sends max_cursor and a load-more sends min_cursor. The same flag tells the adapter
     * whether the data is a refresh.
     */
    private void loadPubers(final boolean refresh) {
        String cursorKey = "";
        String cursorVal = "";
        if (refresh) {
            cursorKey = "max_cursor";
            cursorVal = maxCursor;
        } else {
            cursorKey = "min_cursor";
            cursorVal = minCursor;
        }
        new PuberListRequest("https://api.app.example/pubapi1/get_yunying_cates_users", HttpMethod.GET, "cate_id", cateId, cursorKey, cursorVal) {
            @Override
            public void onLoaded(List<PuberInfo> puberList, String maxCursor, String minCursor) {
                // The empty view is attached only once a response arrives, so ll_nodata cannot
                // show before the first load.
                listView.setEmptyView(findViewById(R.id.ll_nodata));
                adapter.refresh(refresh, puberList);
                // The callback's parameters shadow the fields, so the outer instance is named
                // explicitly.
                PubersCateAcitivity.this.minCursor = minCursor;
                PubersCateAcitivity.this.maxCursor = maxCursor;
            }
        };
    }

    @Override
    public void onRefresh() {
        loadPubers(true);
    }

    @Override
    public void onLoadMore() {
        loadPubers(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(context, SubHomeActivity.class);
        // The row's item is passed to the next screen as a PuberInfo extra.
        i.putExtra("puberInfo", (PuberInfo) adapter.getItem(position));
        startActivity(i);
    }
}
