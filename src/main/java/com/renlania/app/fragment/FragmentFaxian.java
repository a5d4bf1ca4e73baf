/*
 * Runs a three-page discovery screen in which a tab strip and a ViewPager choose among a
 * recommended list, a hot list and a category page whose radio buttons choose which category's
 * users are listed. setupViewPagers builds the pages, lists and adapters into parallel lists
 * indexed by page, and setupTabs links the tab strip and the pager both ways. Page selection,
 * becoming visible, pull-to-refresh and load-more call loadPubers, which pages through the server
 * with per-page cursors. Page 2 loads its categories and then the chosen category's users. The
 * callbacks index into the parallel lists, so those lists must be built before any answer arrives.
 */
package com.renlania.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.R;
import com.renlania.app.activity.SearchActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.adapter.OrderDetailAdapter;
import com.renlania.app.adapter.PuberTuiJianAdapter;
import com.renlania.app.adapter.ViewListPagerAdapter;
import com.renlania.app.customview.TabView;
import com.renlania.app.entity.CateInfo;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.entity.PuberTuijianInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.CateListRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.net.PuberListRequest;
import com.renlania.app.util.DensityUtils;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;
import com.renlania.mylibrary.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FragmentFaxian extends BaseFragment implements AdapterView.OnItemClickListener, XListView.XListViewListener {

    @Bind(R.id.vp_feed)
    ViewPager acTabVp;
    @Bind(R.id.tabview)
    TabView tabview;
    /**
     * Taken from the third page's layout in setupViewPagers; loadCates adds one button per
     * category to it.
     */
    private RadioGroup radioGroup;


    /**
     * Index of the page the pager shows, from 0 to 2. loadPubers, onRefresh, onLoadMore and
     * onItemClick all read it.
     */
    private int currentPage = 0;
    /**
     * These three lists stay parallel: entry i of each one belongs to pager page i.
     */
    private List<XListView> listViews = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();
    private List<BaseAdapter> adapters = new ArrayList<>();

    /**
     * Per-page cursors from the latest answer for pages 0 and 1; index 2 stays "0". minCursors
     * supplies the value for load-more requests.
     */
    private String[] maxCursors = new String[]{"0", "0", "0"};
    private String[] minCursors = new String[]{"0", "0", "0"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faxian, null);
        ButterKnife.bind(this, rootView);
        // setupViewPagers runs first, so the pager already has its adapter when setupTabs attaches
        // the listeners.
        setupViewPagers();
        setupTabs();
        return rootView;
    }

    private void loadCates() {
        // Called each time page 2 is selected. An answer builds buttons only when the current
        // button count differs from the category count.
        new CateListRequest("https://api.service.example/pubapi1/get_yunying_cates", HttpMethod.GET) {
            @Override
            public void onLoaded(final List<CateInfo> cates) {
                Logger.error(logTag, "cates:;;;" + cates);
                // build the category buttons only once
                if (radioGroup.getChildCount() != cates.size()) {
                    for (int i = 0; i < cates.size(); i++) {
                        View view = View.inflate(activityContext, R.layout.item_faxian_cate, null);
                        RadioButton rb = ((RadioButton) view.findViewById(R.id.rb));
                        // Button ids equal their index, so checkedId in the listener below is a
                        // position in cates. For example, checking the third button gives id 2 and
                        // loads cates.get(2).
                        rb.setId(i);
                        rb.setText(cates.get(i).getName());
                        radioGroup.addView(rb, RadioGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activityContext, 50.0F));
                    }
                    // The first category is loaded directly here. Its button is checked before the
                    // listener is set, so that check does not load it a second time.
                    loadCateUsers(cates.get(0));
                    ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // cates is the list from the answer that built the buttons, captured
                            // by this listener.
                            loadCateUsers(cates.get(checkedId));
                        }
                    });

                }
            }
        };
    }

    private void setupTabs() {
        // Choosing a tab moves the pager with a smooth scroll. Pager scrolling moves the tab
        // indicator through onPageScrolled below, so each side follows the other.
        tabview.setTabSelectedListener(new TabView.TabSelectedListener() {
            @Override
            public void onPageSelected(final int pageIndex) {
                Logger.info(logTag, "选择第" + pageIndex + "页面");
                acTabVp.setCurrentItem(pageIndex, true);
            }

            @Override
            public void onTabClick(final int type, View v) {
                // Type 101 (the right icon) opens search instead of switching pages.
                if (type == 101) {
                    Intent intent = new Intent(activityContext, SearchActivity.class);
                    startActivity(intent);
                }
            }
        });


        acTabVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 2 fetches categories instead of a puber list; pages 0 and 1 are refreshed
                // from the start.
                currentPage = position;
                if (currentPage == 2) {
                    loadCates();
                } else {
                    loadPubers(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
                // Passes the fractional position so the tab indicator follows the drag. For
                // example, position 0 with offset 0.5 is halfway to page 1.
                tabview.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void setupViewPagers() {
        // Index i becomes the page index. The third page also supplies the category radio group.
        // A recreated view gets a new pager, shown at page 0, with new pages only.
        currentPage = 0;
        // Clearing first keeps each list at exactly three entries, matching the page indexes used
        // elsewhere.
        listViews.clear();
        pageViews.clear();
        adapters.clear();
        for (int i = 0; i < 3; i++) {
            View view;
            if (i == 0 || i == 1) {
                view = View.inflate(activityContext, R.layout.layout_xlistview_noheader, null);
            } else {
                view = View.inflate(activityContext, R.layout.fragment_faxian_class, null);
                radioGroup = (RadioGroup) view.findViewById(R.id.radio_cates);
            }
            XListView xListView = (XListView) view.findViewById(R.id.xlist);
            // Page 0 does not turn on load-more here; pages 1 and 2 do.
            if (i != 0) {
                xListView.setPullLoadEnable(true);
            }
            xListView.setXListViewListener(this);
            if (i == 0) {
                adapters.add(new PuberTuiJianAdapter(activityContext));
                xListView.setAdapter(adapters.get(adapters.size() - 1));
            } else if (i == 1) {
                adapters.add(new OrderDetailAdapter(activityContext));
                xListView.setAdapter(adapters.get(adapters.size() - 1));
                // Only pages 1 and 2 get item clicks. Both use OrderDetailAdapter filled with
                // PuberInfo items, the type onItemClick casts to.
                xListView.setOnItemClickListener(this);
            } else {
                adapters.add(new OrderDetailAdapter(activityContext));
                xListView.setAdapter(adapters.get(adapters.size() - 1));
                xListView.setOnItemClickListener(this);
            }
            pageViews.add(view);
            listViews.add(xListView);
        }
        acTabVp.setAdapter(new ViewListPagerAdapter(pageViews));
    }

    private void loadCateUsers(CateInfo cateInfo) {
        // Asks for one category's users by its id, with no cursor, so each answer replaces page
        // 2's list.
        new PuberListRequest("https://api.service.example/pubapi1/get_yunying_cates_users", HttpMethod.GET, "cate_id", cateInfo.getId()) {
            @Override
            public void onLoaded(List<PuberInfo> users, String next_start, String nexttime) {
                // The result goes to page 2's list and adapter, whichever page is shown when it
                // arrives.
                listViews.get(2).setEmptyView(pageViews.get(2).findViewById(R.id.ll_nodata));
                // Fewer than six users turns off load-more for page 2. Only setupViewPagers turns
                // it back on, when it rebuilds the pages.
                if (users.size() < 6) {
                    listViews.get(2).setPullLoadEnable(false);
                }
                ((OrderDetailAdapter) adapters.get(2)).refresh(true, users);
            }
        };
    }

    private void loadPubers(final boolean isRefresh) {

        String url;
        // Page 0 uses one list endpoint and every other page uses the second; callers pass only
        // pages 0 and 1, except the visibility reload.
        if (currentPage == 0) {
            url = "https://api.service.example/pubapi1/get_tuijian_lists";
        } else {
            url = "https://api.service.example/pubapi1/get_hot_pubers";
        }
        String cursorName;
        String cursorValue;
        // A refresh sends max_cursor "0" to start over. Load-more sends the min_cursor saved from
        // that page's last answer: after an answer with min_cursor "40", the next load-more sends
        // min_cursor=40.
        if (isRefresh) {
            cursorName = "max_cursor";
            cursorValue = "0";
        } else {
            cursorName = "min_cursor";
            cursorValue = minCursors[currentPage];
            Logger.debug(logTag, "min_cursors:" + cursorValue + "     " + currentPage);
        }
        // The anonymous request class captures the page in a final local. The answer belongs to
        // the requested page, whichever is shown when it arrives.
        final int page = currentPage;
        new ApiRequest(url, HttpMethod.GET, cursorName, cursorValue) {
            @Override
            public void onSuccess(String responseData) {
                Gson gson = new Gson();
                Logger.verbose("xxx", "pubers信息:" + responseData);
                // The empty view is attached on every answer before parsing, so it is in place
                // even when parsing then fails.
                listViews.get(page).setEmptyView(pageViews.get(page).findViewById(R.id.ll_nodata));
                try {
                    switch (page) {
                        case 0:
                            // Page 0's answer is a bare JSON array, and its cursors are read from
                            // the first element.
                            Type puberTuijianType = new TypeToken<ArrayList<PuberTuijianInfo>>() {
                            }.getType();
                            List<PuberTuijianInfo> puberTuijianInfos = gson.fromJson(responseData, puberTuijianType);
                            if (puberTuijianInfos != null && puberTuijianInfos.size() > 0) {
                                ((PuberTuiJianAdapter) adapters.get(0)).refresh(isRefresh, puberTuijianInfos);
                                maxCursors[0] = puberTuijianInfos.get(0).getMax_cursor();
                                minCursors[0] = puberTuijianInfos.get(0).getMin_cursor();
                            } else {
                                Toaster.showToast(FragmentFaxian.this.getString(R.string.no_more));
                            }
                            break;

                        case 1:
                            // Page 1's answer is an object holding the users array and both
                            // cursors at its top level.
                            JSONObject jsonObject = new JSONObject(responseData);
                            Type puberInfosType = new TypeToken<ArrayList<PuberInfo>>() {
                            }.getType();
                            List<PuberInfo> puberInfos = gson.fromJson(jsonObject.getString("users"), puberInfosType);
                            if (puberInfos != null && puberInfos.size() > 0) {
                                ((OrderDetailAdapter) adapters.get(1)).refresh(isRefresh, puberInfos);
                                maxCursors[1] = jsonObject.getString("max_cursor");
                                minCursors[1] = jsonObject.getString("min_cursor");
                                Logger.error(logTag, "min_cursors:" + minCursors[1] + "     " + maxCursors[1]);
                            } else {
                                Toaster.showToast(FragmentFaxian.this.getString(R.string.no_more));
                            }
                            break;


                    }
                } catch (Exception e) {
                    // A malformed answer is printed and otherwise ignored; the list keeps its
                    // previous items.
                    e.printStackTrace();
                }
            }

        };
    }

    @Override
    public void onRefresh() {
        // Page 2 has no paging, so refresh and load-more do nothing there.
        if (currentPage != 2)
            loadPubers(true);
    }

    @Override
    public void onLoadMore() {
        if (currentPage != 2)
            loadPubers(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refreshes the current page from its start. On page 2 the answer matches no case in
            // loadPubers, so only the empty view is set.
            loadPubers(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter is chosen by currentPage, since a tap can only reach the list of the page
        // being shown. Position i goes straight to getItem.
        switch (currentPage) {
            case 1:
            case 2:
                PuberInfo puberInfo = (PuberInfo) (adapters.get(currentPage).getItem(i));
                Intent intent = new Intent(activityContext, SubHomeActivity.class);
                intent.putExtra("puberInfo", puberInfo);
                startActivity(intent);
                break;
        }

    }

}
