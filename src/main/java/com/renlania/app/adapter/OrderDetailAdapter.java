/*
 * Backs a list of PuberInfo rows built from item_order_detail, each showing a head image,
 * nickname, info text and end time. Callers fill or replace the rows through refresh, which always
 * ends with notifyDataSetChanged so the list redraws. Each row reuses its views through a
 * ViewHolder stored as the view's tag.
 */
package com.renlania.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlania.app.R;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.util.DensityUtils;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list: refresh copies entries into it, so later additions to or
     * removals from the caller's list are not seen.
     */
    private List<PuberInfo> puberList = new ArrayList<PuberInfo>();

    public OrderDetailAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * When clear is true the current rows are replaced; when false the new rows are added after
     * them. The passed list must not be null, since addAll would throw.
     */
    public void refresh(boolean clear, List<PuberInfo> puberlist) {
        if (clear)  {//刷新数据
            puberList.clear();
            Logger.debug("xm", "刷新数据");
        }
        puberList.addAll(puberlist);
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
        ViewHolder holder;
        // A holder is built only for a new row. A recycled view already carries one in its tag, so
        // the view lookups are skipped.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_detail,
                    null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PuberInfo puber = puberList.get(position);

        // For a null entry, the row keeps whatever a recycled view last showed.
        if (puber != null) {

            // set value
            ImageLoader.getInstance().displayImage(puber.getHead_img(), holder.ivHead,
                    ImageOptions.optionsWithDisplayer(R.drawable.default_head, DensityUtils.dpToPx(context, 3)));
            // The head image goes through the shared ImageLoader, using options made from
            // default_head and 3dp converted to pixels.
            holder.tvNick.setText(puber.getNick());
            holder.tvJianjie.setText(puber.getInfo());
            holder.tvCtime.setText(puber.getEnd_time());

        }


        return convertView;
    }


    /**
     * ButterKnife fills these fields through the generated ViewHolder binder when the holder is
     * constructed.
     */
    static class ViewHolder
    {
        @Bind(R.id.iv_head) ImageView ivHead;
        @Bind(R.id.tv_nick) TextView tvNick;
        @Bind(R.id.tv_jianjie) TextView tvJianjie;
        @Bind(R.id.tv_ctime) TextView tvCtime;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
