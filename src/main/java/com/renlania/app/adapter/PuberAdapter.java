/*
 * Backs a list of PuberInfo rows built from item_puber. Each row shows a head image, nickname, a
 * second text line, a count, and a badge for verified entries. refresh copies entries into the
 * adapter's own list and redraws, and getView reuses each row through a PuberViewHolder kept in
 * the view's tag. Binding a row also writes the entry's id into its puber_id field.
 */
package com.renlania.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlania.app.R;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PuberAdapter extends BaseAdapter {

    private Context context;
    private List<PuberInfo> puberList = new ArrayList<PuberInfo>();

    public PuberAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * When clear is true the current rows are replaced; when false the new rows are appended. The
     * passed list must not be null.
     */
    public void refresh(boolean clear, List<PuberInfo> puberList) {
        if (clear)  {//刷新数据
            this.puberList.clear();
            Logger.debug("xm", "刷新数据");
        }
        this.puberList.addAll(puberList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return puberList == null ? 0 : puberList.size();
    }

    @Override
    public Object getItem(int position) {
        return puberList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PuberViewHolder holder;
        // A holder is built only for a fresh row; a recycled row reuses the holder in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_puber,
                    null);

            holder = new PuberViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PuberViewHolder) convertView.getTag();
        }

        PuberInfo puber = puberList.get(position);

        if (puber != null) {

            // set value
            ImageLoader.getInstance().displayImage(puber.getHead_img(), holder.ivHead,ImageOptions.circleOptionsForResource(R.drawable.default_head));
            holder.tvNick.setText(puber.getNick());
            // The second line shows ctime when it is non-empty and falls back to info otherwise,
            // so an empty or null ctime shows the info text instead.
            if (!TextUtils.isEmpty(puber.getCtime())){
                holder.tvSign.setText(puber.getCtime());
            }else {
                holder.tvSign.setText(puber.getInfo());
            }
            holder.tvSuberNum.setText(puber.getSuber_num());
            // Only the exact string "1" shows the badge. Both branches set the visibility, so a
            // recycled row does not keep the badge of an earlier entry.
            if ("1".equals(puber.getVerified())) {
                holder.ivLevel.setVisibility(View.VISIBLE);
            }else {
                holder.ivLevel.setVisibility(View.GONE);
            }

            // puberList.get(position) is the same object as puber, so this writes the id into the
            // bound entry itself. Because refresh adds references, this also changes the PuberInfo
            // objects the caller passed in.
            puberList.get(position).setPuber_id(puber.getId());
        }


        return convertView;
    }

    /**
     * Stored as the row view's tag. The RecyclerView base class only holds the view here, and its
     * constructor rejects a null view.
     */
    public class PuberViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private TextView tvNick;
        private TextView tvSign;
        private TextView tvSuberNum;
        private ImageView ivLevel;
        public PuberViewHolder(View v) {
            super(v);
            ivHead = (ImageView) v.findViewById(R.id.iv_head);
            tvNick = (TextView) v.findViewById(R.id.tv_nick);
            ivLevel = (ImageView) v.findViewById(R.id.iv_level);
            tvSign = (TextView) v.findViewById(R.id.tv_sign);
            tvSuberNum = (TextView) v.findViewById(R.id.tv_suber_num);
        }
    }
}
