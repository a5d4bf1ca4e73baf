/*
 * Lists a user's subscribers in one pull-to-refresh XListView, either all of them or only paying
 * ones depending on the isAllFans intent extra. initLayout stores the chosen endpoint in url, sets
 * the title and loads the first page. Refresh and load-more both go through loadUsers, which
 * parses the users array into the adapter. Tapping a row opens SubHomeActivity with that row's
 * PuberInfo.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.R;
import com.renlania.app.adapter.OrderDetailAdapter;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;
import com.renlania.mylibrary.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFansActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.XListViewListener {
    private XListView listView;
    private OrderDetailAdapter adapter;
    /**
     * maxCursor stays "0" for every refresh. minCursor has no value until the first successful
     * response sets it from min_cursor.
     */
    private String maxCursor = "0";
    private String minCursor;
    private List<String> names;
    /**
     * Stays empty until initLayout assigns one of the two endpoints, which happens before the
     * first loadUsers call.
     */
    private String url = "";


    public MyFansActivity() {
        names = new ArrayList<String>();
    }

    private void loadUsers(boolean refresh) {
        String k, v;
        if (refresh) {
            k = "max_cursor";
            v = maxCursor;
        } else {
            k = "min_cursor";
            v = minCursor;
        }

        new ApiRequest(url, HttpMethod.GET, k, v) {
            @Override
            public void onSuccess(String data) {
                Logger.debug(tag, "data:" + data);
                listView.setEmptyView(findViewById(R.id.ll_nodata));
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(data);
                    minCursor = jsonObject.getString("min_cursor");
                    Type listType = new TypeToken<ArrayList<PuberInfo>>() {
                    }.getType();
                    // The cursor is saved before users is parsed, so a response that lacks users
                    // still moves minCursor before the catch.
                    List<PuberInfo> list = gson.fromJson(jsonObject.getString("users"), listType);


                    // The adapter receives the page even when it is null or empty, together with
                    // the refresh flag.
                    adapter.refresh(refresh, list);

                    // The threshold here is 6: a refresh with 5 users turns load-more off, while 6
                    // or more leaves it as it was.
                    if (refresh && (list == null || list.size() < 6)) {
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
        setContentView(R.layout.activity_fans);
        listView = (XListView) findViewById(R.id.xlist);
        adapter = new OrderDetailAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        ButterKnife.bind(this);

        // When the extra is absent, the default true selects all subscribers.
        boolean isAllFans = getIntent().getBooleanExtra("isAllFans", true);
        if (isAllFans) {
            url = "https://api.app.example/priapi1/my_suber_list";
            setupTitleBar(getString(R.string.all_user));
        } else {
            url = "https://api.app.example/priapi1/my_pay_suber_list";
            setupTitleBar(getString(R.string.fee_user));
        }

        loadUsers(true);
    }


    @Override
    public void onRefresh() {
        loadUsers(true);

    }

    @Override
    public void onLoadMore() {
        loadUsers(false);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, SubHomeActivity.class);
        // The clicked row's adapter item is cast to PuberInfo and passed as the puberInfo extra.
        intent.putExtra("puberInfo", (PuberInfo) adapter.getItem(position));
        startActivity(intent);
    }

}
