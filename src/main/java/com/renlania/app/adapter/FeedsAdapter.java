/*
 * Binds a list of FeedInfo posts to item_feed rows and handles the actions on each row: opening
 * the detail page, opening the poster's home page, copying text, and a more menu for share,
 * collect, report and delete. refreshFeeds feeds data in, and getView reuses rows through a
 * ViewHolder, binding every view and listener again for the current item. Menu choices go through
 * postFeedAction. Its success callback edits the shared feedInfos list or the tapped item and then
 * calls notifyDataSetChanged. Two page flags, set once in the constructor from the top activity's
 * name, decide which menu entries appear and whether the avatar is clickable.
 */
package com.renlania.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlania.app.MyApplication;
import com.renlania.app.R;
import com.renlania.app.util.AutoLinkHelper;
import com.renlania.app.util.DensityUtils;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.ListDialog;
import com.renlania.app.util.Logger;
import com.renlania.app.util.ShareHelper;
import com.renlania.app.util.Toaster;
import com.renlania.app.util.UiHelper;
import com.renlania.app.activity.CollectActivity;
import com.renlania.app.activity.FeedDetailActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.customview.LineBreakLayout;
import com.renlania.app.customview.MyGridView;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.entity.FeedInfo;
import com.renlania.app.entity.MyInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * feed适配器
 */
public class FeedsAdapter extends BaseAdapter {

    /**
     * Host used to inflate rows and tags, start activities, read string resources and build the
     * menu dialog.
     */
    private Activity activity;

    /**
     * Codes handed to postFeedAction so its success callback knows which local update to make.
     * Being final ints set from constants, they can serve as case labels in that switch.
     */
    private final int actionDelete = 1;

    private final int actionLike = 2;

    private final int actionReport = 3;

    private int pendingAction = actionDelete;

    /**
     * Backing list for all rows. It starts empty, so getCount is 0 until refreshFeeds adds items.
     * The delete and uncollect callbacks also remove entries from it.
     */
    private List<FeedInfo> feedInfos = new ArrayList<>();

    private String source;

    /**
     * True when the top activity at construction is SubHomeActivity. Then the avatar gets no click
     * listener, and delete is offered only for the user's own feeds.
     */
    private boolean isSubHomeActivity;

    /**
     * True when the top activity at construction is CollectActivity. There, uncollecting a feed
     * also removes it from the list.
     */
    private boolean isCollectActivity;

    public FeedsAdapter(Activity activity, String source) {
        this.activity = activity;
        this.source = source;

        //判断对象个人主页，收藏页面
        String class_name_subHomeActivity = SubHomeActivity.class.getName();
        String class_name_collectActivity = CollectActivity.class.getName();

        //获取当前页面的name
        String cur_name = MyApplication.getInstance().getTopActivityName();

        // Both flags are computed only here, so the adapter must be created while its host page is
        // the top activity. A later change of top page does not update them.
        isSubHomeActivity = class_name_subHomeActivity.equals(cur_name);
        isCollectActivity = class_name_collectActivity.equals(cur_name);

        Logger.debug("xxxx:", "cur_is_subHomeActivity:" +
                (isSubHomeActivity) + "   cur_is_collectActivity：" + isCollectActivity);
    }

    private String tag = "FeedsAdapter";


    /**
     * Rebuilds a row's tag strip with one inflated item_biaoqian_index TextView per category name,
     * then shows the strip. When the list is null or empty, it hides the strip instead.
     */
    private void showTags(LineBreakLayout llTab, List<FeedInfo.ToCatesBean> to_catesBeen) {

        // Old tag views are removed first, so a recycled row never keeps the previous feed's tags.
        llTab.removeAllViews();

        if (to_catesBeen == null || to_catesBeen.size() <= 0) {
            llTab.setVisibility(View.GONE);
            return;
        }


        LayoutInflater inflater = LayoutInflater.from(activity);

        for (FeedInfo.ToCatesBean to_catesBean : to_catesBeen) {
            TextView tv_tab = (TextView) inflater.inflate(R.layout.item_biaoqian_index, null);
            tv_tab.setText(to_catesBean.getName());
            llTab.addView(tv_tab);
        }

        llTab.setVisibility(View.VISIBLE);

    }

    /**
     * 打开公众号主页
     */
    void openPublisherHome(FeedInfo feedInfo, View view) {
        // Opens SubHomeActivity for the feed's author, passing the user object as the puberInfo
        // extra.
        Intent intent = new Intent(activity, SubHomeActivity.class);
        intent.putExtra("puberInfo", feedInfo.getUser());
        activity.startActivity(intent);
    }

    /**
     * 操作feed
     */
    private void postFeedAction(String url, final FeedInfo feedInfo, final int action) {
        // Builds a POST request to url with feed_id set to the feed's id. Only onSuccess is
        // overridden here, so the list and the item change only after a successful reply.
        new ApiRequest(url, HttpMethod.POST, "feed_id", feedInfo.getId()) {
            @Override
            public void onSuccess(String result) {
                Toaster.showToast("操作成功");
                switch (action) {
                    case actionDelete:
                        // Removes the FeedInfo captured when the menu was opened, then redraws.
                        // Rows after it move up by one position.
                        feedInfos.remove(feedInfo);
                        notifyDataSetChanged();
                        break;
                    case actionLike:
                        //这里要刷新一下界面，设置本地的文字表示
                        if ("1".equals(feedInfo.getIs_like())) {
                            feedInfo.setIs_like("-1");
                            feedInfo.setLike_num(feedInfo.getLike_num() - 1);
                            // On the collect page an uncollected feed no longer belongs in the
                            // list, so it is dropped before the redraw below.
                            if (isCollectActivity)
                                feedInfos.remove(feedInfo);
                        } else {
                            feedInfo.setIs_like("1");
                            feedInfo.setLike_num(feedInfo.getLike_num() + 1);
                        }
                        notifyDataSetChanged();
                        break;
                    // A successful report only shows the toast; no local state changes.
                    case actionReport:
                        //举报结果
                        break;
                }


            }
        };
    }

    /**
     * Builds the more menu for one feed and maps the chosen position to an action. Item order is
     * fixed: 0 share, 1 collect or uncollect, 2 report, 3 delete. The switch below depends on this
     * order, and a three-item menu can never yield position 3.
     */
    final void showMoreMenu(final FeedInfo feedInfo, final View ivMore) {

        //执行这个的这种情况是点击的自己（权限仅自己所有），不是则无删除权限
        String[] menu;
        final String likeUrl;
        final String likeLabel;

        //收藏还是取消收藏按钮
        if ("1".equals(feedInfo.getIs_like())) {
            likeLabel = "取消收藏";
            likeUrl = "https://api.app.example/priapi1/cancel_feed_like";
        } else {
            likeLabel = "收藏";
            likeUrl = "https://api.app.example/priapi1/feed_like";
        }

        //判断是否是个人主页或者收藏活动
        if (isSubHomeActivity || isCollectActivity) {

            //获取me 的id
            MyInfo myInfo = EntityUtils.getMyInfo();

            // On the home and collect pages, delete appears only when the feed's user_id equals
            // the signed-in user's id. On every other page all four entries are shown.
            if (feedInfo.getUser_id().equals(myInfo.getId()))
                menu = new String[]{"分享", likeLabel, activity.getString(R.string.jubao), activity.getString(R.string.delete)};
            else
                menu = new String[]{"分享", likeLabel, activity.getString(R.string.jubao)};

        } else
            menu = new String[]{"分享", likeLabel, activity.getString(R.string.jubao), activity.getString(R.string.delete)};


        // The anonymous ListDialog receives the tapped position. createDialog is given the
        // activity and the menu labels built above.
        new ListDialog() {

            @Override
            public void onItemSelected(int position, String... clicks) {
                switch (position) {
                    case 0:
                        new ShareHelper(activity, feedInfo).share();
                        break;
                    case 1:
                        postFeedAction(likeUrl, feedInfo, actionLike);
                        break;
                    case 2:
                        postFeedAction("https://api.app.example/pubapi1/jubao", feedInfo, actionReport);
                        break;
                    case 3:
                        //这里是否可以是 个人与媒体，需区分一下
                        MyInfo myInfo = EntityUtils.getMyInfo();

                        // The owner id is puber_id when present, otherwise the user's id. If it
                        // equals the signed-in id, the feed itself is deleted; otherwise the
                        // timeline delete endpoint is called. Both paths remove the row locally on
                        // success.
                        String puber_id = feedInfo.getUser().getPuber_id();
                        if (puber_id == null)
                            puber_id = feedInfo.getUser().getId();

                        if (puber_id.equals(myInfo.getId())) {
                            String feedUrl = "https://api.app.example/priapi1/feed_delete";
                            postFeedAction(feedUrl, feedInfo, actionDelete);
                        } else {
                            String feedUrl = "https://api.app.example/priapi1/my_timeline_delete";
                            postFeedAction(feedUrl, feedInfo, actionDelete);

                        }
                        break;
                }
            }
        }.createDialog(activity, menu);
    }


    /**
     * Appends a page of feeds, or replaces all rows when clear is true. A null or empty list
     * returns before anything else, so even clear=true keeps the current rows. For example,
     * refreshFeeds(true, empty list) leaves 10 shown rows at 10.
     */
    public void refreshFeeds(boolean clear, List<FeedInfo> feedInfos) {

        if (feedInfos == null || feedInfos.size() <= 0)
            return;

        if (clear) {
            this.feedInfos.clear();
        }

        Logger.log("xm", "刷新数据feedInfos:" + feedInfos.size());

        this.feedInfos.addAll(feedInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return feedInfos == null ? 0 : feedInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return feedInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new item_feed view gets a ViewHolder stored in its tag, and a recycled view hands that
        // holder back. Every field below must therefore be set again for each position.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_feed, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FeedInfo feedInfo = feedInfos.get(position);

        if (feedInfo != null) {
            // Listeners are reassigned on every call; otherwise a recycled row would act on the
            // feed it showed before.
            holder.ivMore.setOnClickListener(v -> showMoreMenu(feedInfo, v));
            convertView.setOnClickListener(v -> activity.startActivity(new Intent(activity, FeedDetailActivity.class).putExtra("feedInfo", feedInfo)));
            // On the author's home page the avatar gets no listener, so tapping it does not open
            // that page again.
            if (!isSubHomeActivity)
                holder.ivHeader.setOnClickListener(v -> openPublisherHome(feedInfo, v));
            // The avatar loads the user's head_img with default_head and 3 dp converted to pixels
            // passed into the display options.
            ImageLoader.getInstance().displayImage(feedInfo.getUser().getHead_img(), holder.ivHeader, ImageOptions.optionsWithDisplayer(R.drawable.default_head, DensityUtils.dpToPx(activity, 3.0F)));
            new AutoLinkHelper(activity).linkify(holder.tvContent, feedInfo.getContent());
            holder.tvTime.setText(feedInfo.getCtime());
            holder.tvNick.setText(feedInfo.getUser().getNick());
            // The image grid gets a new FeedImageAdapter on each bind. It is hidden when the feed
            // has no images, which also hides a recycled row's old grid.
            if (feedInfo.getImgs() != null && feedInfo.getImgs().size() > 0) {
                holder.gvIcon.setVisibility(View.VISIBLE);
                holder.gvIcon.setAdapter(new FeedImageAdapter(feedInfo.getImgs(), activity));
            } else {
                holder.gvIcon.setVisibility(View.GONE);
            }
            //显示付费标签
            if (feedInfo.getIs_pay() == 1) {
                holder.ivIsFee.setVisibility(View.VISIBLE);
            } else {
                holder.ivIsFee.setVisibility(View.GONE);
            }
            //显示推送标签
            if ("1".equals(feedInfo.getIs_push())) {
                holder.ivPushLable.setVisibility(View.VISIBLE);
            } else {
                holder.ivPushLable.setVisibility(View.GONE);
            }
            //显示标签
            List<FeedInfo.ToCatesBean> to_cates = feedInfo.getTo_cates();


            //隐藏或展示Tag选项
            if (to_cates == null || to_cates.size() == 0) {
                holder.llTab.setVisibility(View.GONE);
            } else {
                showTags(holder.llTab, to_cates);
                holder.llTab.setVisibility(View.VISIBLE);
            }


            //长按复制文本
            holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copies feedInfo's content string. Returning true marks the long press as
                    // handled, so no click follows it on this view.
                    UiHelper.copyToClipboard(activity, feedInfo.getContent());
                    return true;
                }
            });
        }


        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.iv_is_fee)
        ImageView ivIsFee;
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
        @Bind(R.id.iv_more)
        ImageView ivMore;
        @Bind(R.id.iv_push_lable)
        ImageView ivPushLable;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
