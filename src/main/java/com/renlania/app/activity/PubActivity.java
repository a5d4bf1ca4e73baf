/*
 * Composes and sends a post made of text, up to nine pictures, a push level and an audience. The
 * audience is all users, fee users, or up to three categories. initLayout wires the send menu and
 * the add-picture button and loads the category tabs. Pictures come back from the chooser through
 * onActivityResult with request 1. Sending compresses the pictures in a background CompressTask,
 * then publish posts a plain form or a multipart upload. payGroup and selectedCates are shared by
 * the radio buttons and the category tabs through resetPayGroup, so choosing one kind of audience
 * clears the other.
 */
package com.renlania.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlania.app.R;
import com.renlania.app.customview.LineBreakLayout;
import com.renlania.app.entity.CateInfo;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.entity.MyInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.CateListRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.AppStorage;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;
import com.renlania.app.image.BitmapSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PubActivity extends BaseActivity {

    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.ll_pics)
    LinearLayout llPics;
    @Bind(R.id.radio_push_level)
    RadioGroup radioPushLevel;
    @Bind(R.id.rb_all_user)
    RadioButton rbAllUser;
    @Bind(R.id.rb_fee_user)
    RadioButton rbFeeUser;
    @Bind(R.id.ll_tab)
    LineBreakLayout llTab;
    @Bind(R.id.iv_img_add)
    ImageView ivImgAdd;
    @Bind(R.id.hScroll_pics)
    HorizontalScrollView hScrollPics;
    /**
     * Set when sending starts and cleared only in the failure callbacks. On success the activity
     * finishes, so repeated taps while a send is in flight are ignored.
     */
    private boolean uploading = false;
    /**
     * Sent as pay_group. It is "0" for all users and "1" for fee users. resetPayGroup sets it to
     * "2", the chosen categories.
     */
    private String payGroup = "0";
    /**
     * Local file paths of the chosen pictures, in display order. onChoosePicClick caps it at nine,
     * and CompressTask reads it when sending.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    private List<ImageView> picViews = new ArrayList<>();
    /**
     * Categories shown as tabs. It is replaced by the server list or by the request 2 result.
     */
    private List<CateInfo> tabCates = new ArrayList<>();
    /**
     * At most three entries, joined into to_cates in publish. contains and remove use the list's
     * equals matching.
     */
    private List<CateInfo> selectedCates = new ArrayList<>();
    /**
     * Shows the default picture while loading, for an empty uri and on failure. RGB_565 uses two
     * bytes per pixel instead of four.
     */
    private DisplayImageOptions picOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.choosepic_def_pic).showImageForEmptyUri(R.drawable.choosepic_def_pic).showImageOnFail(R.drawable.choosepic_def_pic).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    public void initLayout() {
        // ButterKnife.bind must follow setContentView, or the required views cannot be found.
        setContentView(R.layout.activity_pub);
        ButterKnife.bind(this);
        setupTitleBar(getString(R.string.pub));
        menuView.setText("发送");
        menuView.setOnClickListener(this::onPublishClick);
        ivImgAdd.setOnClickListener(this::onChoosePicClick);
        loadPubOptions();
    }

    /**
     * AsyncTask runs doInBackground off the main thread and onPostExecute back on it, so publish
     * may show a dialog and touch views.
     */
    class CompressTask extends AsyncTask<Void, Void, List<File>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<File> fileList) {
            onPicsReady(fileList);
        }

        @Override
        protected List<File> doInBackground(Void... params) {
            return compressPics(params);
        }

        /**
         * The varargs are unused. Each path is compressed into the cache directory, and a null or
         * missing result is dropped, so the list can be shorter than picPaths. For example, three
         * paths with one failure give two files. With no paths the list is empty.
         */
        protected List<File> compressPics(Void... params) {
            File cacheDir = new File(AppStorage.getCacheDir());
            List<File> resultFiles = new ArrayList<File>();
            int size = 0;
            if (picPaths == null) {
                size = 0;
            } else {
                size = picPaths.size();
            }
            Log.d(tag, "一共有" + size + "张图片");
            if (size > 0) {
                resultFiles.clear();
                if (size > 0) {
                    for (String aPicPath : picPaths) {
                        Logger.debug(tag, "开始压缩" + aPicPath);
                        final File file = BitmapSaver.compress(aPicPath, AppStorage.getCacheDir());
                        if (file != null && file.exists()) {
                            resultFiles.add(file);
                        }
                    }
                }
                Log.d(tag, "压缩后一共有" + resultFiles.size() + "张图片");
            }
            return resultFiles;
        }

        /**
         * Runs on the main thread after compression and hands the surviving files to publish.
         */
        protected void onPicsReady(List<File> fileList) {
            publish(fileList);
        }
    }

    /**
     * resetPayGroup(false) clears the category selection and sets payGroup to "2". Only then is
     * payGroup overwritten with "0" or "1". Swapping the order would leave "2".
     */
    @OnClick({R.id.rb_all_user, R.id.rb_fee_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_all_user: {
                resetPayGroup(false);
                rbAllUser.setChecked(true);
                payGroup = "0";
                break;
            }
            case R.id.rb_fee_user: {
                resetPayGroup(false);
                rbFeeUser.setChecked(true);
                payGroup = "1";
                break;
            }
        }
    }

    /**
     * A fourth selection is refused with a toast, while deselecting is always allowed.
     * resetPayGroup(true) unchecks both radio buttons and sends the post to the categories.
     */
    final void toggleCateTab(TextView tv, CateInfo cate, View view) {
        if (!tv.isSelected() && selectedCates.size() == 3) {
            Toaster.showToast("最多选三项！");
        } else {
            // The flip comes first, so the branch below reads the new state.
            tv.setSelected(!tv.isSelected());
            // This runs on both select and deselect. Deselecting the last category therefore
            // leaves payGroup at "2" with an empty to_cates.
            resetPayGroup(true);
            if (tv.isSelected()) {
                tv.setTextColor(getResources().getColor(R.color.tv_blue));
                selectedCates.add(cate);
            } else {
                tv.setTextColor(getResources().getColor(R.color.tv_gray));
                selectedCates.remove(cate);
            }
        }
    }

    /**
     * Opens the chooser with the current paths as "choosedList". Its result arrives in
     * onActivityResult as request 1.
     */
    final void onChoosePicClick(View view) {
        if (null != picPaths && picPaths.size() >= 9) {
            Toaster.showToast("最多选择9张照片");
        } else {
            Intent intent = new Intent(this, ChoosePhotoActivity.class);
            intent.putStringArrayListExtra("choosedList", picPaths);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Removes the first equal path and rebuilds the whole thumbnail row. The view argument is
     * unused.
     */
    void removePic(String picPath, View view) {
        picPaths.remove(picPath);
        refreshPicList();
    }

    /**
     * Hides the fee-user button unless is_pay_puber is "1". When no MyInfo is stored, the button
     * stays visible.
     */
    private void loadPubOptions() {
        loadPuberCates();
        MyInfo myInfo = EntityUtils.getMyInfo();
        if (myInfo != null && !"1".equals(myInfo.getIs_pay_puber())) {
            rbFeeUser.setVisibility(View.GONE);
        }
    }

    /**
     * The empty check comes first, so a blank tap does not set uploading. uploading is set before
     * execute, so a second tap during compression is dropped.
     */
    final void onPublishClick(View view) {
        if (TextUtils.isEmpty(etContent.getText())) {
            Toaster.showToast("请输入发布内容");
            return;
        }
        if (uploading) {
            return;
        }
        uploading = true;
        new CompressTask().execute();
    }

    private void publish(List<File> pics) {
        // The dialog is indeterminate and not cancelable by the user. Only the request callbacks
        // close it.
        final ProgressDialog dialog = ProgressDialog.show(context, "发布中...", "请稍后...", true, false);
        String content = etContent.getText().toString();
        // Only rb_push_level1 gives "0". Any other checked button, or none, gives "1".
        String level = "1";
        if (radioPushLevel.getCheckedRadioButtonId() == R.id.rb_push_level1) {
            level = "0";
        } else if (radioPushLevel.getCheckedRadioButtonId() == R.id.rb_push_level3) {
            level = "1";
        } else {
            level = "1";
        }
        // Joins the ids with commas and no trailing comma: ids 4, 7, 9 give "4,7,9". It is empty
        // when no category is selected.
        String toCats = "";
        for (int i = 0; i < selectedCates.size(); i++) {
            if (i == selectedCates.size() - 1) {
                toCats += selectedCates.get(i).getId();
            } else {
                toCats += selectedCates.get(i).getId() + ",";
            }
        }
        // The choice depends on the compressed files, not on picPaths. If every compression
        // failed, a plain form is sent even though pictures were chosen.
        if (pics.size() == 0) {
            new ApiRequest("https://api.app.example/priapi1/publish", HttpMethod.POST, "content", content, "weight", level, "pay_group", payGroup, "to_cates", toCats) {
                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    // Clearing the flag lets the user tap send again after an error.
                    uploading = false;
                    Toaster.showToast(msg);
                    dialog.cancel();
                }

                @Override
                public void onSuccess(String response) {
                    Toaster.showToast(getString(R.string.pub_succ));
                    // The activity finishes on success. uploading stays true, which blocks another
                    // send from this screen.
                    finish();
                    etContent.setText("");
                    dialog.cancel();
                }
            };
        } else {
            // Keyed by file name, so two compressed files with the same name keep only the later
            // one.
            HashMap<String, File> imgMap = new HashMap<>();
            for (File file : pics) {
                imgMap.put(file.getName(), file);
                Logger.error(tag, "开始上传图片：" + file.getAbsolutePath());
            }
            new ApiRequest() {
                @Override
                public void onSuccess(String response) {
                    etContent.setText("");
                    Toaster.showToast(getString(R.string.pub_succ));
                    finish();
                    picPaths.clear();
                    dialog.cancel();
                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    super.onFailure(statusCode, msg);
                    uploading = false;
                    Toaster.showToast(msg);
                    dialog.cancel();
                }
            }.uploadFile("https://api.app.example/priapi1/publish", "img[]", imgMap, "content", content,
                    "weight", level, "pay_group", payGroup, "to_cates", toCats);
        }
    }

    /**
     * Fetches the categories for the current user's id, then replaces tabCates and rebuilds the
     * tabs in onLoaded.
     */
    private void loadPuberCates() {
        new CateListRequest("https://api.app.example/pubapi1/get_puber_cates?", HttpMethod.GET, "user_id", EntityUtils.getMyInfo().getId()) {
            @Override
            public void onLoaded(List<CateInfo> cateList) {
                tabCates = cateList;
                refreshCateTabs();
            }
        };
    }

    /**
     * Rebuilds every tab from tabCates and restores each tab's selected state and colour from
     * selectedCates. The row is hidden when the list is null or empty.
     */
    private void refreshCateTabs() {
        llTab.removeAllViews();
        if (tabCates != null && tabCates.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (CateInfo cate : tabCates) {
                TextView tab = (TextView) inflater.inflate(R.layout.item_biaoqian_default, null);
                // The label is the name, two spaces, the subscriber count, then "人". For example,
                // "Sports  12人".
                tab.setText(cate.getName() + "  " + cate.getSubers_num() + "人");
                if (selectedCates.contains(cate)) {
                    tab.setSelected(true);
                    tab.setTextColor(getResources().getColor(R.color.tv_blue));
                } else {
                    tab.setSelected(false);
                    tab.setTextColor(getResources().getColor(R.color.tv_gray));
                }
                // The lambda captures this tab and its category, so each tab toggles its own
                // entry.
                tab.setOnClickListener(v -> toggleCateTab(tab, cate, v));
                llTab.addView(tab);
            }
            llTab.setVisibility(View.VISIBLE);
        } else {
            llTab.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds one thumbnail per path in picPaths order. When the list is empty, the row stays
     * empty.
     */
    private void refreshPicList() {
        llPics.removeAllViews();
        if (null != picPaths && picPaths.size() > 0) {
            for (int i = 0; i < picPaths.size(); i++) {
                String path = picPaths.get(i);
                View item = createPicItem(i, path);
                llPics.addView(item);
            }
        }
    }

    /**
     * The index is unused. The path is stored as the item's tag, and the delete icon removes that
     * path.
     */
    public View createPicItem(int i, String path) {
        View childview = View.inflate(this,
                R.layout.item_pub_activity_choose_pic, null);
        RelativeLayout childview_rl = (RelativeLayout) childview.findViewById(R.id.rl_img);
        ImageView iv = (ImageView) childview.findViewById(R.id.iv_img);
        ImageView iv_del = (ImageView) childview.findViewById(R.id.iv_del);
        // A thumbnail tap is handled by a listener that does nothing.
        iv.setOnClickListener(PubActivity::noOpClick);
        childview.setTag(path);
        iv_del.setOnClickListener(v -> removePic(path, v));
        ImageLoader.getInstance().displayImage("file://" + path, iv, picOptions);
        return childview;
    }


    /**
     * Always unchecks both radio buttons and sets payGroup to "2" (the chosen categories). With
     * false it also clears the selected categories and redraws the tabs.
     */
    public void resetPayGroup(boolean keepCates) {
        rbAllUser.setChecked(false);
        rbFeeUser.setChecked(false);
        if (!keepCates) {
            selectedCates.clear();
            refreshCateTabs();
        }
        payGroup = "2";
    }

    static void noOpClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound again after the base class's onCreate.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result that carries data is handled. Any other result leaves the pictures and
        // tabs unchanged.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = null;
            switch (requestCode) {
                case 1: {
                    bundle = data.getExtras();
                    // 获取选中的列表
                    ArrayList<String> list = bundle.getStringArrayList("pic_paths");
                    if (null != list) {
                        // Returned paths are appended to the current list, not swapped in for it.
                        picPaths.addAll(list);
                    }
                    Logger.info(tag, "选择了" + picPaths.size() + "张图片");
                    refreshPicList();
                    break;
                }
                case 2:
                    // Replaces the shown categories but keeps selectedCates, so matching tabs are
                    // redrawn as selected.
                    tabCates = (ArrayList<CateInfo>) data.getSerializableExtra("biaoqian");
                    refreshCateTabs();
                    break;
                default:
            }
        }
    }
}
