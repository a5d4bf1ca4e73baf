/*
 * Subscription settings for one publisher, passed in the "puberInfo" extra. initLayout binds views
 * and calls bindUserInfo, which fills in the avatar, name, badge and slider weight, sizes the
 * buttons and starts loadCates. The category response fills cateList and selectedCates, from which
 * renderCateTags draws one toggleable tag per category. The free button's text doubles as the
 * subscription state that onFreeSubClick reads. onPause sends the slider weight only when it
 * changed.
 */
package com.renlania.app.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.R;
import com.renlania.app.customview.LineBreakLayout;
import com.renlania.app.customview.SlideButton;
import com.renlania.app.entity.CateInfo;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.net.SubCateChangeRequest;
import com.renlania.app.net.SubWeightChangeRequest;
import com.renlania.app.util.DensityUtils;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;

import java.util.ArrayList;
import java.util.List;

public class SubSettingActivity extends BaseActivity {
    private PuberInfo puberInfo;
    @Bind(R.id.iv_userhead)
    ImageView ivUserhead;
    @Bind(R.id.tv_userName)
    TextView tvUserName;
    @Bind(R.id.iv_userlevel)
    ImageView ivUserlevel;
    @Bind(R.id.btn_paySub)
    TextView btnPaySub;
    @Bind(R.id.btn_freeSub)
    TextView btnFreeSub;
    @Bind(R.id.slideBtn)
    SlideButton slideBtn;
    private int selectedCateId = -1;

    @Bind(R.id.ll_tab)
    LineBreakLayout llTab;

    /**
     * Holds every category returned for the publisher. selectedCates holds the subset shown as
     * selected, and renderCateTags reads it.
     */
    private List<CateInfo> cateList = new ArrayList<CateInfo>();
    private List<CateInfo> selectedCates = new ArrayList<>();

    /**
     * Value of the "is_sub" extra, or -1 when the extra is absent.
     */
    private int isSub;

    /**
     * The same SubCateChangeRequest goes out whichever way the tag flipped. The text color and
     * selectedCates then follow the new state.
     */
    final void toggleCateTag(TextView v, CateInfo cateInfo, View view) {

        v.setSelected(!v.isSelected());

        // 一条一条添加订阅
        new SubCateChangeRequest(cateInfo.getId());

        //放入源数据中
        if (v.isSelected()) {
            v.setTextColor(getResources().getColor(R.color.tv_blue));
            selectedCates.add(cateInfo);
        } else {
            v.setTextColor(getResources().getColor(R.color.tv_black_80));
            selectedCates.remove(cateInfo);
        }

    }

    /**
     * Compares the button's current text with the cancel-sub string. If they match, the
     * subscription is cancelled; otherwise a free subscription is requested. Example: opened with
     * is_sub 1, the button shows cancel-sub, so the first tap cancels.
     */
    final void onFreeSubClick(String cancelSub, View freeSub) {
        if (cancelSub.equals(btnFreeSub.getText().toString())) {
            cancelFreeSub(puberInfo.getId());
        } else {
            freeSub(puberInfo.getId());
        }
    }

    private void cancelFreeSub(String puberId) {

        // On success the button shows the free-sub string again, so the next tap subscribes.
        new ApiRequest("https://api.newsbox.example/priapi1/cancel_free_sub", HttpMethod.POST, "puber_id", puberId) {
            @Override
            public void onSuccess(String data) {
                Toaster.showToast("取消成功");
                btnFreeSub.setText(getString(R.string.free_sub));
            }
        };

    }

    private void freeSub(String puberId) {
        // Unlike the cancel call, this one also sends the token. Success sets the cancel-sub text,
        // so the next tap cancels.
        new ApiRequest("https://api.newsbox.example/priapi1/free_sub?", HttpMethod.POST, "puber_id", puberId, "token", token) {
            @Override
            public void onSuccess(String data) {
                Toaster.showToast("订阅成功");
                btnFreeSub.setText(getString(R.string.cancel_sub));
            }
        };
    }

    /**
     * Needs puberInfo set and views bound first, as initLayout arranges.
     */
    private void bindUserInfo() {
        //显示数据
        //用户名和照片上级给我们提供的信息
        ImageLoader.getInstance().displayImage(puberInfo.getHead_img(), ivUserhead, ImageOptions.circleOptionsForResource(R.drawable.default_head));
        tvUserName.setText(puberInfo.getNick());
        slideBtn.setSelectedIndex(puberInfo.getWeight());
        if ("1".equals(puberInfo.getVerified())) {
            ivUserlevel.setVisibility(View.VISIBLE);
        } else {
            ivUserlevel.setVisibility(View.GONE);
        }
        //是否支持付费订阅
        if ("1".equals(puberInfo.getIs_pay_puber())) {


        } else {
            // For a publisher without paid subscription, the paid button is hidden. The free
            // button then gets a fixed size of 260 by 30 dp, converted to pixels for this screen's
            // density.
            btnPaySub.setVisibility(View.GONE);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = DensityUtils.dpToPx(context, 260.0F);
            int height = DensityUtils.dpToPx(context, 30.0F);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            btnFreeSub.setLayoutParams(params);

        }

        //用户tags
        loadCates();

        //是否订阅过
        String cancelSub = getString(R.string.cancel_sub);
        // Only is_sub equal to 1 sets the cancel text. A value of 0, or -1 when the extra is
        // missing, leaves the text from the layout.
        if (isSub == 1) {
            btnFreeSub.setText(cancelSub);
        }
        btnFreeSub.setOnClickListener(v -> onFreeSubClick(cancelSub, v));

    }

    /**
     * Rebuilds the tag row from scratch. Each category gets an inflated TextView whose selected
     * state and color depend on whether it is in selectedCates. The row is hidden when there are
     * no categories.
     */
    private void renderCateTags() {
        llTab.removeAllViews();
        if (cateList != null && cateList.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (CateInfo cateInfo : cateList) {

                TextView view = (TextView) inflater.inflate(R.layout.item_biaoqian_default, null);
                view.setText(cateInfo.getName());
                if (selectedCates.contains(cateInfo)) {
                    view.setSelected(true);
                    view.setTextColor(getResources().getColor(R.color.tv_blue));
                } else {
                    view.setSelected(false);
                    view.setTextColor(getResources().getColor(R.color.tv_black_80));
                }
                // The lambda passes the inflated tag itself, so toggleCateTag works on the same
                // TextView whose state was set just above.
                view.setOnClickListener(v -> toggleCateTag(view, cateInfo, v));

                llTab.addView(view);
            }
            llTab.setVisibility(View.VISIBLE);
        } else {
            llTab.setVisibility(View.GONE);
        }
    }

    private void loadCates() {
        //用户tags
        new ApiRequest("https://api.newsbox.example/pubapi1/get_puber_cates?", HttpMethod.GET, "user_id", puberInfo.getId()) {
            @Override
            public void onSuccess(String data) {
                Logger.debug(tag, "data:" + data);
                try {
                    Gson gson = new Gson();
                    // The body is parsed as a JSON array of CateInfo. Any error while parsing or
                    // iterating is only printed, and no tags are drawn.
                    cateList = gson.fromJson(data, new TypeToken<ArrayList<CateInfo>>() {
                    }.getType());
                    for (CateInfo cateInfo : cateList) {
                        if (cateInfo.getIs_sub() == 1) {

                            selectedCates.add(cateInfo);
                        }
                    }
                    renderCateTags();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activtiy_sub_setting);
        ButterKnife.bind(this);
        slideBtn.setParentLayout((ViewGroup) findViewById(android.R.id.content));
        puberInfo = (PuberInfo) getIntent().getSerializableExtra("puberInfo");
        isSub = getIntent().getIntExtra("is_sub", -1);
        bindUserInfo();
        setupTitleBar(getString(R.string.sub));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Example: with a stored weight of 2 and the slider moved to 3, the publisher id is sent
        // with "3" and 3 is stored. A later pause with the slider still at 3 sends nothing.
        if (slideBtn.getSelectedIndex() != puberInfo.getWeight()) {

            Logger.debug("xxx", "" + slideBtn.getSelectedIndex());
            new SubWeightChangeRequest(puberInfo.getPuber_id(), "" + slideBtn.getSelectedIndex());
            puberInfo.setWeight(slideBtn.getSelectedIndex());

        }
    }
}
