/*
 * Shows a list of recommendation categories built from item_faxian, each with a title header and a
 * nested MyListView of that category's users. Tapping the header starts PubersCateAcitivity
 * through startCateActivity, passing the category's name and id. Tapping a user in the nested list
 * starts SubHomeActivity with that user's PuberInfo. Each bind builds a fresh OrderDetailAdapter
 * for the nested list and fills it from the category's users.
 */
package com.renlania.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlania.app.R;
import com.renlania.app.activity.PubersCateAcitivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.customview.MyListView;
import com.renlania.app.entity.PuberTuijianInfo;
import com.renlania.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PuberTuiJianAdapter extends BaseAdapter {

    private Context context;
    private List<PuberTuijianInfo> cateList = new ArrayList<PuberTuijianInfo>();

    public PuberTuiJianAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Reached through PuberCateClickListener, and the view argument is unused. The category screen
     * receives the extras "cateName" and "cateId".
     */
    void startCateActivity(PuberTuijianInfo cateInfo,View v) {
        Intent i = new Intent(context,PubersCateAcitivity.class);
        i.putExtra("cateName", cateInfo.getName());
        i.putExtra("cateId", cateInfo.getId());
        context.startActivity(i);
    }

    /**
     * When clear is true the current rows are replaced; when false the new rows are appended. The
     * passed list must not be null.
     */
    public void refresh(boolean clear, List<PuberTuijianInfo> cateList) {
        if (clear)  {//刷新数据
            this.cateList.clear();
            Logger.debug("xm", "刷新数据");
        }
        this.cateList.addAll(cateList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cateList == null ? 0 : cateList.size();
    }

    @Override
    public Object getItem(int position) {
        return cateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_faxian,
                    null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PuberTuijianInfo cate = cateList.get(position);

        if (cate != null) {

            // set value
            holder.tvCate.setText(cate.getName());
            holder.llCate.setOnClickListener(PuberCateClickListener.create(this, cate));

            // list
            final OrderDetailAdapter adapter = new OrderDetailAdapter(context);
            holder.listPuber.setAdapter(adapter);
            holder.listPuber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(context,SubHomeActivity.class);
                    i.putExtra("puberInfo", cate.getUsers().get(position));
                    context.startActivity(i);
                }
            });

            // refresh is skipped when the users list is null or empty, which also keeps addAll
            // from being handed null.
            if(cate.getUsers() != null&&cate.getUsers().size()>0) {
                adapter.refresh(true, cate.getUsers());
            }

        }


        return convertView;
    }


    /**
     * ButterKnife fills these fields through the generated binder when the holder is constructed.
     */
    static class ViewHolder
    {
        @Bind(R.id.tv_cate) TextView tvCate;
        @Bind(R.id.list_puber) MyListView listPuber;
        @Bind(R.id.ll_cate) LinearLayout llCate;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
