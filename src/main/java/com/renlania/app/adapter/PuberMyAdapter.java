/*
 * Backs a list of PuberInfo rows built from item_puber_my, each with a head image, nickname,
 * update time, a count, a badge for verified entries and a cancel control. refresh fills or
 * replaces the rows. Each bind gives the cancel control a listener made by
 * PuberMyCancelClickListener.create from this adapter and the row's entry. cancelSub posts the
 * entry's puber_id to a cancel endpoint and, on success, removes that entry from the list and
 * redraws.
 */
package com.renlania.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlania.app.R;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;

import java.util.ArrayList;
import java.util.List;

public class PuberMyAdapter extends BaseAdapter {

    private Context context;
    private List<PuberInfo> puberList = new ArrayList<PuberInfo>();

    public PuberMyAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * The request is a POST with a single parameter, puber_id, taken from the entry's puber_id
     * field. Only a success callback is given, so when no success arrives the row stays in the
     * list.
     */
    private void cancelSub(final PuberInfo puber){
        new ApiRequest("https://api.service.example/priapi1/cancel_free_sub", HttpMethod.POST, "puber_id", puber.getPuber_id()) {
            @Override
            public void onSuccess(String result) {
                Toaster.showToast("取消成功");
                // List.remove relies on equals. An entry that came from getView is the same object
                // that is held in the list, so it matches.
                puberList.remove(puber);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Package-private so listeners in this package can reach it; the view argument is not used.
     */
    void onCancelClick(PuberInfo puber,View v){
        cancelSub(puber);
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
        PuberMyViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_puber_my,
                    null);

            holder = new PuberMyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PuberMyViewHolder) convertView.getTag();
        }

        PuberInfo puber = puberList.get(position);

        if (puber != null) {

            // set value
            ImageLoader.getInstance().displayImage(puber.getHead_img(), holder.ivHead,ImageOptions.circleOptionsForResource(R.drawable.default_head));
            holder.tvNick.setText(puber.getNick());
            // The second line always shows the update time.
            holder.tvSign.setText(puber.getUptime());
            holder.tvSuberNum.setText(puber.getSuber_num());
            // Only "1" shows the badge. Setting the visibility in both branches resets recycled
            // rows.
            if ("1".equals(puber.getVerified())) {
                holder.ivLevel.setVisibility(View.VISIBLE);
            }else {
                holder.ivLevel.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so a recycled row cancels the entry it
            // currently shows, not one it showed earlier.
            holder.tvCancelSub.setOnClickListener(PuberMyCancelClickListener.create(this, puber));
            
        }

        return convertView;
    }

    /**
     * Kept in the row view's tag. The base constructor rejects a null view.
     */
    public class PuberMyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private TextView tvNick;
        private TextView tvSign;
        private TextView tvSuberNum;
        private ImageView ivLevel;
        private TextView tvCancelSub;
        public PuberMyViewHolder(View v) {
            super(v);
            ivHead = (ImageView) v.findViewById(R.id.iv_head);
            tvNick = (TextView) v.findViewById(R.id.tv_nick);
            ivLevel = (ImageView) v.findViewById(R.id.iv_level);
            tvSign = (TextView) v.findViewById(R.id.tv_sign);
            tvSuberNum = (TextView) v.findViewById(R.id.tv_suber_num);
            tvCancelSub = (TextView) v.findViewById(R.id.tv_cancel_sub);
        }
    }
}
