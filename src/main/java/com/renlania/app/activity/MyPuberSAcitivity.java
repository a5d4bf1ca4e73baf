/*
 * Shows the my_puber_list publishers in one XListView, loaded as a single page with max_cursor "0"
 * through PuberPageRequest. Refresh reloads that same first page. Load-more does nothing. Tapping
 * a row opens SubHomeActivity with the tapped PuberInfo.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlania.app.R;
import com.renlania.app.adapter.PuberMyAdapter;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.net.PuberPageRequest;
import com.renlania.mylibrary.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyPuberSAcitivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.XListViewListener {

    private XListView listView;
    private PuberMyAdapter adapter;
    private List<PuberInfo> puberList = new ArrayList<PuberInfo>();

    private void loadPubers() {

        new PuberPageRequest("https://api.app.example/priapi1/my_puber_list", HttpMethod.GET, "max_cursor", "0") {
            @Override
            public void onLoaded(List<PuberInfo> data, String[] cursors) {
                // The returned cursors are ignored and the refresh flag is always true, so each
                // load replaces the list instead of appending to it.
                adapter.refresh(true, data);
            }
        };

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_xlistview);
        listView = (XListView) findViewById(R.id.xlist);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        adapter = new PuberMyAdapter(context);
        listView.setAdapter(adapter);
        setupTitleBar(getString(R.string.my_order));
        loadPubers();
    }


    @Override
    public void onRefresh() {
        loadPubers();
    }

    /**
     * No cursor or page state is kept here, so there is no next page to request.
     */
    @Override
    public void onLoadMore() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, SubHomeActivity.class);
        intent.putExtra("puberInfo", (PuberInfo) adapter.getItem(position));
        startActivity(intent);
    }
}
