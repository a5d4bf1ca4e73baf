/*
 * Backs a list of user comments with a BaseAdapter. updateItems replaces or appends entries and
 * notifies the view; getView recycles rows through an ItemCommentHolder kept in the view tag,
 * loads each author's head image in circle form with a default drawable, and sets nick and time.
 * Comment text containing a full-width colon is turned into styled spans by CommentSpanBuilder;
 * other text is set unchanged.
 */
package com.renlania.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlania.app.R;
import com.renlania.app.entity.CommentInfo;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.Logger;
import com.renlania.app.comment.CommentContent;
import com.renlania.app.comment.CommentSpanBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends BaseAdapter {
    private Context context;
    private List<CommentInfo> items = new ArrayList<>();

    public CommentsAdapter(Context context) {
        this.context = context;
    }

    /**
     * When clear is true the list is replaced; otherwise the new entries are appended after the
     * current ones. list must not be null, as addAll would throw.
     */
    public void updateItems(boolean clear, List<CommentInfo> list) {
        if (clear) {
            items.clear();
            Logger.log("xm", "刷新数据");
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemCommentHolder viewHolder;
        // item_comment is inflated only for a fresh row; a recycled row reuses the holder from its
        // tag, so ButterKnife binding runs once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment, null);
            viewHolder = new ItemCommentHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemCommentHolder) convertView.getTag();
        }
        CommentInfo commentInfo = items.get(position);
        if (commentInfo != null) {
            // getUser() is used without a null check, so every shown comment needs a user object.
            ImageLoader.getInstance().displayImage(commentInfo.getUser().getHead_img(), viewHolder.ivHeader,
                    ImageOptions.circleOptionsForResource(R.drawable.default_head));
            viewHolder.tvNick.setText(commentInfo.getUser().getNick());
            viewHolder.tvTime.setText(commentInfo.getUptime());
            // The test is for the full-width colon "：", not the ASCII one; a comment without it
            // skips span building entirely.
            if (commentInfo.getComment().contains("："))
            {
                CommentContent commentContent = new CommentContent(commentInfo);
                // Only this branch sets visibility; the plain-text branch leaves it as it was.
                viewHolder.tvCommentContent.setVisibility(View.VISIBLE);
                // Clearing first matters because a recycled row may still hold a previous comment;
                // the spans are then appended in the order buildSpans returns them.
                viewHolder.tvCommentContent.setText("");
                for (SpannableString spannableString : CommentSpanBuilder.buildSpans(commentContent, context, context.getClassLoader())) {
                    viewHolder.tvCommentContent.append(spannableString);
                }
            }else {
                viewHolder.tvCommentContent.setText(commentInfo.getComment());
            }

        }
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder although a BaseAdapter uses it; super stores itemView and
     * ButterKnife.bind then fills the four bound fields. As an inner class, each holder keeps a
     * reference to its adapter.
     */
    public class ItemCommentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_header)
        ImageView ivHeader;
        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_comment_content)
        TextView tvCommentContent;

        public ItemCommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
