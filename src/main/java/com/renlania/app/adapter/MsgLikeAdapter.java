/*
 * Shows like notifications as item_msg_like rows with avatar, nickname, time and the liked post's
 * content behind a colored prefix. refreshMessages fills infos, and getView binds each row through
 * a recycled ViewHolder. Tapping the content opens FeedDetailActivity with the message's feed id.
 */
package com.renlania.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlania.app.R;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.Logger;
import com.renlania.app.activity.FeedDetailActivity;
import com.renlania.app.entity.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息-点赞
 */
public class MsgLikeAdapter extends BaseAdapter {

    private Context context;

    /**
     * Row data. It stays empty until refreshMessages runs.
     */
    private List<MsgInfo> infos = new ArrayList<>();

    public MsgLikeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 打开文章详情
     */
    void openFeedDetail(MsgInfo msgInfo, View view) {
        // Only the feed id is sent, under the feedId extra.
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("feedId", msgInfo.getFeed_id());
        context.startActivity(intent);
    }


    /**
     * list must not be null, or addAll throws. clear=true with an empty list empties the adapter.
     */
    public void refreshMessages(boolean clear, List<MsgInfo> list) {

        //true 就直接刷新
        if (clear) {

            infos.clear();
            Logger.log("xm", "刷新数据");

        }

        // Without clear the page is appended; for example, 15 rows plus 5 gives 20.
        infos.addAll(list);

        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view stores its holder in the tag and a recycled one returns it, so each field is
        // rebound below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_msg_like, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MsgInfo info = infos.get(position);

        if (info != null) {

            // The avatar is loaded with circle options and default_head as the resource.
            ImageLoader.getInstance().displayImage(info.getUser().getHead_img(), holder.ivHeader, ImageOptions.circleOptionsForResource(R.drawable.default_head));

            holder.tvNick.setText(info.getUser().getNick());
            holder.tvTime.setText(info.getCtime());

            // Shows content rather than the comment adapter's pre_text, parsed as HTML together
            // with the blue prefix, so markup in it is interpreted.
            holder.tvContent.setText(Html.fromHtml("<font color=\"#3c92eb\">原文：</font>" + info.getContent()));
            // Reassigned per bind so a recycled row opens its current message's feed.
            holder.tvContent.setOnClickListener(v -> openFeedDetail(info, v));
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_header)
        ImageView ivHeader;
        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.iv_zan)
        ImageView ivZan;
        @Bind(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
