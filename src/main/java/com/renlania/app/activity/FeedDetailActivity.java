/*
 * Shows one feed post with its comments below it. The post arrives either whole in the intent or
 * as an ID that is fetched. Its author, text, time, images and paid marker go into a list header,
 * and comment pages load under it by cursor through pull-to-refresh and load-more. The more icon
 * opens a menu to share, report, or like and unlike the post, and each action's server reply
 * updates the local FeedInfo or closes the screen.
 */
package com.renlania.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.MyApplication;
import com.renlania.app.R;
import com.renlania.app.adapter.CommentsAdapter;
import com.renlania.app.adapter.FeedImageAdapter;
import com.renlania.app.customview.LineBreakLayout;
import com.renlania.app.customview.MyGridView;
import com.renlania.app.entity.CommentInfo;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.entity.FeedInfo;
import com.renlania.app.entity.MyInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.ListDialog;
import com.renlania.app.util.Logger;
import com.renlania.app.util.ShareHelper;
import com.renlania.app.util.Toaster;
import com.renlania.mylibrary.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedDetailActivity extends BaseActivity implements XListView.XListViewListener {

    private CommentsAdapter commentsAdapter;
    private XListView listView;

    private FeedInfo feedInfo;
    /**
     * Holds the most recently parsed page, not every comment shown; the adapter keeps the full
     * list.
     */
    private List<CommentInfo> comments = new ArrayList<CommentInfo>();
    /**
     * Sent as max_cursor on every refresh; no shown code changes it, so a refresh always asks from
     * "0".
     */
    private String maxCursor = "0";
    /**
     * Null until the first comment page is parsed, then set from each response's min_cursor for
     * the next load-more.
     */
    private String minCursor;


    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.iv_header)
    ImageView ivHeader;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.gv_icon)
    MyGridView gvIcon;
    @Bind(R.id.ll_tab)
    LineBreakLayout llTab;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.iv_push_lable)
    ImageView ivPushLable;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.iv_is_fee)
    ImageView ivIsFee;


    private boolean fromSubHome;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_comment);
        listView = (XListView) findViewById(R.id.xlist);
        // The post is drawn in a header row so it scrolls with the comments.
        View headView = View.inflate(context, R.layout.item_feed, null);
        listView.addHeaderView(headView);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        ButterKnife.bind(this);
        commentsAdapter = new CommentsAdapter(context);
        listView.setAdapter(commentsAdapter);
        // The intent carries either a serialized FeedInfo or only a "feedId"; with only the ID,
        // the header and comments wait for loadFeed's reply.
        feedInfo = (FeedInfo) getIntent().getSerializableExtra("feedInfo");
        setupTitleBar(getString(R.string.feed_detail));
        if (feedInfo != null) {
            showFeedInfo();
        } else {
            loadFeed(getIntent().getStringExtra("feedId"));
        }
        fromSubHome = SubHomeActivity.class.getName().equals(MyApplication.getInstance().getTopActivityName());
    }

    /**
     * These codes only choose what sendFeedAction's success handler does; the URL decides which
     * server action runs.
     */
    private final int deleteAction = 1, likeAction = 2, reportAction = 3;

    /**
     * Posts feed_id to the given URL and reacts on success. A like reply flips is_like between "1"
     * and "-1" and moves like_num by one: is_like "1" with like_num 5 becomes "-1" and 4, and the
     * reverse adds one. It does not redraw any view.
     */
    private void sendFeedAction(String url, final FeedInfo feed, final int action) {
        new ApiRequest(url, HttpMethod.POST, "feed_id", feed.getId()) {
            @Override
            public void onSuccess(String result) {
                switch (action) {
                    case deleteAction:
                        finish();
                        break;
                    case likeAction:
                        if ("1".equals(feed.getIs_like())) {
                            Toaster.showToast("取消成功");
                            feed.setIs_like("-1");
                            feed.setLike_num(feed.getLike_num() - 1);
                        } else {
                            Toaster.showToast("收藏成功");
                            feed.setIs_like("1");
                            feed.setLike_num(feed.getLike_num() + 1);
                        }

                        break;
                    case reportAction:
                        Toaster.showToast("举报成功");
                        break;
                }

            }
        };
    }

    private void loadComments(boolean refresh) {
        // Refresh pages from max_cursor; load-more pages from min_cursor. For example, the first
        // refresh sends max_cursor=0, its reply's min_cursor is stored, and the next load-more
        // sends that value.
        String cursorKey = "max_cursor";
        String cursorValue = maxCursor;
        if (!refresh) {
            cursorKey = "min_cursor";
            cursorValue = minCursor;
        }
        new ApiRequest("https://api.service.example/pubapi1/feed_comments", HttpMethod.GET, "feed_id", feedInfo.getId(), cursorKey, cursorValue, "token", token) {
            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    JSONObject object = new JSONObject(result);
                    Type listType = new TypeToken<ArrayList<CommentInfo>>() {
                    }.getType();
                    // The field is replaced by this page alone; a refresh replaces the shown
                    // comments with it, load-more appends it.
                    comments = gson.fromJson(object.getString("comments"), listType);

                    // An empty page leaves the adapter's items as they were.
                    if (comments.size() > 0) {
                        commentsAdapter.updateItems(refresh, comments);
                    }
                    // Reached only if the comments parsed, so a failed parse keeps the previous
                    // cursor.
                    minCursor = object.getString("min_cursor");
                } catch (Exception e) {
                    // After a failure, comments still holds the previous page, and the check below
                    // uses that list.
                    Logger.error("xxx", "获取评论:" + e.toString());
                }

                // An empty page turns load-more off; nothing in this class turns it back on.
                if (comments.size() == 0) {
                    listView.setPullLoadEnable(false);
                }
                // The list ends its refresh or load-more on a change, which an empty page makes none of.
                commentsAdapter.notifyDataSetChanged();
            }
        };
    }

    private void loadFeed(String feedId) {
        new ApiRequest("https://api.service.example/pubapi1/get_feed_info?", HttpMethod.GET, "feed_id", feedId) {

            @Override
            public void onSuccess(String result) {
                // Gson returns null for an empty body, and then nothing is shown.
                feedInfo = new Gson().fromJson(result, FeedInfo.class);
                if (feedInfo != null) {
                    showFeedInfo();
                }
            }
        };
    }

    private void showFeedInfo() {
        // The first comment page is requested before the header is filled, so showFeedInfo must
        // only run once feedInfo is set.
        loadComments(true);
        ImageLoader.getInstance().displayImage(feedInfo.getUser().getHead_img(), ivHeader, ImageOptions.circleOptionsForResource(R.drawable.default_head));
        tvContent.setText(feedInfo.getContent());
        tvTime.setText(feedInfo.getCtime());
        tvNick.setText(feedInfo.getUser().getNick());
        // With no images the grid is never made visible here and keeps its layout visibility.
        if (feedInfo.getImgs() != null && feedInfo.getImgs().size() > 0) {
            gvIcon.setAdapter(new FeedImageAdapter(feedInfo.getImgs(), this));
            gvIcon.setVisibility(View.VISIBLE);
        }
        // The paid marker shows only when is_pay is 1.
        if (feedInfo.getIs_pay() == 1) {
            ivIsFee.setVisibility(View.VISIBLE);
        } else {
            ivIsFee.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh() {
        // 刷新
        loadComments(true);
    }

    @Override
    public void onLoadMore() {
        // 更多
        loadComments(false);
    }

    @OnClick(R.id.iv_more)
    public void onClick(View view) {
        // Only the more icon is handled. The menu shows share, report, and either like or unlike
        // depending on is_like when it opens.
        switch (view.getId()) {

            case R.id.iv_more:
                String[] strings;
                String url;
                String action;
                if ("1".equals(feedInfo.getIs_like())) {
                    url = "https://api.service.example/priapi1/cancel_feed_like";
                    action = "取消收藏";
                } else {
                    url = "https://api.service.example/priapi1/feed_like";
                    action = "收藏";
                }
                strings = new String[]{"分享", context.getString(R.string.jubao), action
                };
                // The URL is fixed when the menu opens, so a like reply that flips is_like affects
                // only the next menu.
                final String likeUrl = url;
                new ListDialog() {
                    @Override
                    public void onItemSelected(int position, String... string) {
                        switch (position) {
                            case 0:
                                new ShareHelper(context, feedInfo).share();
                                break;
                            case 1:
                                sendFeedAction("https://api.service.example/pubapi1/jubao", feedInfo, reportAction);
                                break;
                            case 2:
                                // 收藏或者取消收藏
                                sendFeedAction(likeUrl, feedInfo, likeAction);
                                break;
                            case 3:
                                MyInfo myInfo = EntityUtils.getMyInfo();
                                String puberId = feedInfo.getUser().getPuber_id();
                                if (puberId == null) {
                                    puberId = feedInfo.getUser().getId();
                                }
                                if (puberId.equals(myInfo.getId())) {
                                    // 删除推送记录
                                    sendFeedAction("https://api.service.example/priapi1/feed_delete", feedInfo, deleteAction);
                                } else {
                                    sendFeedAction("https://api.service.example/priapi1/my_timeline_delete", feedInfo, deleteAction);
                                }
                                break;
                        }
                    }
                }.createDialog(context, strings);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the annotated fields to the views found in this activity.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
