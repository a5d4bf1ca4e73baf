/*
 * Lets the user manage their own categories: list, drag to reorder, rename, delete and add. Each
 * change goes to the server as an ApiRequest, and its onSuccess updates the adapter. The starting
 * list comes from the intent's "biaoqian" extra, or from the server if that extra is absent. On
 * back, the adapter's current list is returned under the same key. The flEt panel has one text
 * field and one confirm button, shared by adding and renaming, so whichever action opened the
 * panel last decides what confirm does.
 */
package com.renlania.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlania.app.R;
import com.renlania.app.customview.DragSortListView.DragSortListView;
import com.renlania.app.entity.CateInfo;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.CateListRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.AppUtils;
import com.renlania.app.util.Toaster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCateActivity extends BaseActivity {
    @Bind(R.id.dslvList)
    DragSortListView dslvList;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    @Bind(R.id.fl_et)
    FrameLayout flEt;
    /**
     * Holds the initial list from the intent or the server. The adapter copies it into its own
     * list, so later edits change cateAdapter.cates, not this field.
     */
    private List<CateInfo> cateList;

    // Moves the dragged category to its new place and saves the new rank
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop back onto the same row sends nothing. For example, in [A,B,C,D] a drag from 0
            // to 2 gives [B,C,A,D] and sends rank "3", because the server rank is one-based. The
            // list changes at once, before the server answers.
            if (from != to) {
                CateInfo cateInfo = (CateInfo) cateAdapter.getItem(from);
                cateAdapter.removeAt(from);
                cateAdapter.insertAt(cateInfo, to);
                changeRank(cateInfo.getId(), to + 1 + "");
            }
        }
    };
    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {

        }
    };


    private CateListAdapter cateAdapter;

    /**
     * Opens the panel for a new category and points the confirm button at confirmAddCate,
     * replacing any rename listener set by an edit click.
     */
    private void showEditPanel(final View target) {
        flEt.setVisibility(View.VISIBLE);
        AppUtils.showKeyboard(etContent);
        tvConfirm.setOnClickListener(this::confirmAddCate);
    }

    /**
     * The row is removed locally only after the server reports success. It is looked up by its
     * category then, because rows may have moved or gone since position was captured at bind.
     */
    private void deleteCate(CateInfo cate, final int position) {
        Toaster.showToast("删除:" + cate.getId());
        new ApiRequest("https://api.service.example/priapi1/del_my_cates", HttpMethod.POST, "id", cate.getId()) {
            @Override
            public void onSuccess(String result) {
                cateAdapter.removeAt(cateAdapter.cates.indexOf(cate));
                Toaster.showToast("删除成功");
            }
        };
    }

    /**
     * On success, renames the row by changing the CateInfo that the adapter holds, so
     * notifyDataSetChanged is enough to redraw it. The text field is cleared only at that point.
     */
    private void editCate(final String text, final CateInfo cate) {
        new ApiRequest("https://api.service.example/priapi1/edit_my_cates", HttpMethod.POST, "name", text, "id", cate.getId()) {
            @Override
            public void onSuccess(String result) {
                etContent.setText("");
                cate.setName(text);
                cateAdapter.notifyDataSetChanged();

                Toaster.showToast("修改成功");
            }
        };
    }

    /**
     * Sends one category's new one-based position. Success only shows a toast, because the drop
     * has already reordered the list.
     */
    private void changeRank(final String cateId, final String rank) {
        new ApiRequest("https://api.service.example/priapi1/change_my_cates_rank", HttpMethod.POST, "cate_id", cateId, "rank", rank) {
            @Override
            public void onSuccess(String result) {
                Toaster.showToast("排序成功");
            }
        };
    }

    /**
     * Handles confirm when adding: hides the panel and keyboard, then sends the typed text as the
     * new category's name.
     */
    void confirmAddCate(final View target) {
        flEt.setVisibility(View.GONE);
        AppUtils.hideKeyboard(etContent);
        addCate(etContent.getText().toString());
    }

    /**
     * On success, the response must hold a "cate_id"; the new row gets that id and the typed name
     * and is added at the end. If parsing fails, the stack trace is printed and no row is added,
     * but the toast has already shown and the field is already cleared.
     */
    private void addCate(final String text) {
        new ApiRequest("https://api.service.example/priapi1/add_my_cates", HttpMethod.POST, "name", text) {
            @Override
            public void onSuccess(String result) {
                Toaster.showToast("增加成功");
                etContent.setText("");
                try {
                    JSONObject obj = new JSONObject(result);
                    CateInfo cate = new CateInfo();
                    String id = obj.getString("cate_id");
                    cate.setName(text);
                    cate.setId(id);
                    cateAdapter.insertAt(cate, cateAdapter.getCount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    final void hideEditPanelIfShown(final View target) {
        if (flEt.getVisibility() == View.VISIBLE) {
            flEt.setVisibility(View.GONE);
            AppUtils.hideKeyboard(etContent);
        }
    }

    /**
     * Asks for the categories published under the signed-in user's id. The loaded list replaces
     * the field and is copied into the adapter.
     */
    private void loadCates() {
        new CateListRequest("https://api.service.example/pubapi1/get_puber_cates?", HttpMethod.GET, "user_id", EntityUtils.getMyInfo().getId()) {
            @Override
            public void onLoaded(List<CateInfo> cateList) {
                EditCateActivity.this.cateList = cateList;
                cateAdapter.setCates(EditCateActivity.this.cateList);
            }
        };
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_edit_tabs);
        // ButterKnife.bind fills the @Bind fields, so every use of those views below must come
        // after it.
        ButterKnife.bind(this);
        setupTitleBar("编辑标签");
        menuView.setText("新建");
        flEt.setOnClickListener(this::hideEditPanelIfShown);
        menuView.setOnClickListener(this::showEditPanel);

        cateList = (List<CateInfo>) getIntent().getSerializableExtra("biaoqian");

        dslvList.setDropListener(dropListener);
        dslvList.setDragEnabled(true);
        cateAdapter = new CateListAdapter(this);
        dslvList.setAdapter(cateAdapter);
        if (cateList != null) {
            cateAdapter.setCates(cateList);
        } else {
            cateList = new ArrayList<CateInfo>();
            loadCates();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open panel. Otherwise the adapter's list, with all
        // local edits, is returned to the caller.
        if (flEt.getVisibility() == View.VISIBLE) {
            flEt.setVisibility(View.GONE);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The cast holds because cates is the ArrayList created in the adapter's constructor;
            // it is only ever cleared and refilled, never replaced.
            bundle.putSerializable("biaoqian", (Serializable) cateAdapter.cates);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps its own copy of the categories. removeAt, insertAt and setCates each change it and
     * call notifyDataSetChanged so the list redraws.
     */
    class CateListAdapter extends BaseAdapter {
        private Context context;
        public List<CateInfo> cates;

        public CateListAdapter(Context context) {
            this.context = context;
            cates = new ArrayList<CateInfo>();
        }

        final void onDeleteClick(final CateInfo cate, final int position, final View target) {
            deleteCate(cate, position);
        }

        public void removeAt(int position) {
            cates.remove(position);
            notifyDataSetChanged();
        }

        public void insertAt(CateInfo cateInfo, int position) {
            cates.add(position, cateInfo);
            notifyDataSetChanged();
        }

        /**
         * A null list is ignored and the current rows stay. Otherwise the contents are replaced,
         * not the list object.
         */
        public void setCates(List<CateInfo> cateList) {
            if (cateList != null) {
                cates.clear();
                cates.addAll(cateList);
                notifyDataSetChanged();
            }

        }

        @Override
        public int getCount() {
            return cates == null ? 0 : cates.size();
        }

        @Override
        public Object getItem(int position) {
            return cates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CateInfo cate = ((CateInfo) getItem(position));
            CateViewHolder holder;

            // Rows are recycled. A new row inflates the layout and stores its child views in a
            // holder set as its tag; a reused row reads that holder back.
            if (convertView == null) {
                holder = new CateViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_tab, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_tab);
                holder.removeButton = (ImageView) convertView.findViewById(R.id.click_remove);
                holder.editButton = (ImageView) convertView.findViewById(R.id.iv_edit);
                holder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
                convertView.setTag(holder);
            } else {
                holder = (CateViewHolder) convertView.getTag();
            }

            // The text and both listeners are set on every bind, because a recycled row may have
            // shown another category and its old listeners would act on that one.
            holder.title.setText(cate.getName());
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                final void onConfirm(final CateInfo item, final View target) {
                    AppUtils.hideKeyboard(etContent);
                    EditCateActivity.this.editCate(etContent.getText().toString(), item);

                    flEt.setVisibility(View.GONE);
                }

                @Override
                public void onClick(View v) {
                    // Opens the shared panel for renaming and points the confirm button at this
                    // row's category, replacing the add handler from showEditPanel.
                    AppUtils.showKeyboard(etContent);
                    flEt.setVisibility(View.VISIBLE);
                    tvConfirm.setOnClickListener(target -> onConfirm(cate, target));
                }
            });
            holder.removeButton.setOnClickListener(target -> onDeleteClick(cate, position, target));
            return convertView;
        }

        class CateViewHolder {
            TextView title;
            ImageView removeButton, editButton, dragHandle;
        }
    }

}
