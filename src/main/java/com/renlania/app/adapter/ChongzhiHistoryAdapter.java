/*
 * Shows recharge history records in a BaseAdapter list. updateItems replaces or extends the
 * backing list and notifies the view; getView inflates item_chongzhi_history only for fresh rows,
 * keeps a ViewHolder in the view tag, and writes each record's coins, total, order number, pay
 * time and status. Status "1" shows a success label with no click handler; any other status shows
 * a pending label whose click shows a toast.
 */
package com.renlania.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlania.app.R;
import com.renlania.app.entity.PayHistoryInfo;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;

import java.util.ArrayList;
import java.util.List;

public class ChongzhiHistoryAdapter extends BaseAdapter {
    /**
     * Starts empty and is changed only through updateItems.
     */
    private List<PayHistoryInfo> items = new ArrayList<>();
    private Context context;

    public ChongzhiHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * When clear is true the list is replaced; otherwise the new entries are appended after the
     * current ones. list must not be null, as addAll would throw.
     */
    public void updateItems(boolean clear, List<PayHistoryInfo> list) {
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
        return items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflating only when no recycled view is offered, and storing the holder in the tag, lets
        // recycled rows skip finding their child views again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chongzhi_history, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PayHistoryInfo historyInfo = items.get(position);
        if (historyInfo != null) {
            viewHolder.tvChongzhiNum.setText("推币充值：" + historyInfo.getSuber_coins() + "推币");
            viewHolder.tvChongzhiRmb.setText("实际充值： ¥ " + historyInfo.getTotal());
            viewHolder.tvCtime.setText("订单号:" + historyInfo.getOrder_no());
            viewHolder.tvDingdanHao.setText("创建时间: " + historyInfo.getPay_time());
            // Calling equals on the literal tolerates a null status, which then falls into the
            // pending branch.
            if ("1".equals(historyInfo.getStatus())){
                viewHolder.chongzhiState.setText("充值成功");
                // Clearing is needed because a recycled row may still carry the pending handler
                // set for an earlier record.
                viewHolder.chongzhiState.setOnClickListener(null);
            }else{
                viewHolder.chongzhiState.setText("待支付");
                // A new listener object is created each time a pending row is bound.
                viewHolder.chongzhiState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTodoNotice(v);
                    }
                });
            }

        }
        return convertView;
    }

    static void showTodoNotice(View view) {
        Toaster.showToast("todo");
    }

    /**
     * Fields are package-visible so the generated ViewBinder can assign them; ButterKnife.bind in
     * the constructor fills all five from the row view.
     */
    static class ViewHolder {
        @Bind(R.id.tv_chongzhi_num)
        TextView tvChongzhiNum;
        @Bind(R.id.chongzhi_state)
        TextView chongzhiState;
        @Bind(R.id.tv_chongzhi_rmb)
        TextView tvChongzhiRmb;
        @Bind(R.id.tv_dingdan_hao)
        TextView tvDingdanHao;
        @Bind(R.id.tv_ctime)
        TextView tvCtime;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
