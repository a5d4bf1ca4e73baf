/*
 * Shows the signed-in publisher's page: counters from the cached profile, a banner carousel and
 * shortcut rows. onCreateView binds the views with ButterKnife, and onDestroyView unbinds them.
 * Each time the page becomes visible, refreshMyInfo copies the cached MyInfo counts and requests
 * the banner list. fillBanner then builds one indicator dot per banner and hands the image and
 * link URLs to MyBannerView. onClick sends each of the nine click targets to its activity or to
 * WebActivity with a page URL.
 */
package com.renlania.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.R;
import com.renlania.app.activity.EditCateActivity;
import com.renlania.app.activity.MyFansActivity;
import com.renlania.app.activity.MyPubFeedsActivity;
import com.renlania.app.activity.PubActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.activity.WebActivity;
import com.renlania.app.customview.MyBannerView;
import com.renlania.app.entity.BannerInfo;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.entity.MyInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.DensityUtils;
import com.renlania.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FragmentPub extends BaseFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by ButterKnife.unbind in
     * onDestroyView.
     */
    @Bind(R.id.tv_msgNum) TextView tvMsgNum;
    @Bind(R.id.tv_fansNum) TextView tvFansNum;
    @Bind(R.id.tv_push_num) TextView tvPushNum;
    @Bind(R.id.my_bannerview) MyBannerView myBannerView;
    @Bind(R.id.iv_et) ImageView ivEt;
    @Bind(R.id.tv_authLevel) TextView tvAuthLevel;

    /**
     * Holds the index of the dot that is currently enabled. It is static, so every instance of
     * this fragment shares it. fillBanner resets it to 0 when it rebuilds the dots with the first
     * one enabled.
     */
    private static int currentBannerIndex = 0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pub, null);
        // Binding must come first, since myBannerView is null until bind assigns it.
        ButterKnife.bind(this, view);

        myBannerView.initView(getActivity());
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on each visit to the page, so the counts are re-read from EntityUtils and the
        // banner is requested again every time.
        if (isVisibleToUser){
            refreshMyInfo();
        }
    }

    private void refreshMyInfo() {
        MyInfo myInfo = EntityUtils.getMyInfo();
        // With no cached profile, the counters keep their previous text, but the banner still
        // loads.
        if (myInfo!=null){
            tvFansNum.setText(myInfo.getSuber_num());
            tvMsgNum.setText(myInfo.getFeeds_num());
            tvPushNum.setText(myInfo.getPush_num());
            tvAuthLevel.setText(myInfo.getPuber_level());
        }
        loadBanner();
    }

    private void loadBanner() {
        // A GET with position=puber_banner whose body is parsed as a JSON array of BannerInfo.
        new ApiRequest("https://api.feedhub.example/pubapi1/advert_one", HttpMethod.GET, "position", "puber_banner") {
            @Override
            public void onSuccess(String response) {
                Logger.debug("xxx-------------", response);
                try {
                    List<BannerInfo> banners = new Gson().fromJson(response, new TypeToken<ArrayList<BannerInfo>>() {}.getType());
                    // A non-empty list shows the carousel and rebuilds it. A null or empty list
                    // hides it. A parse error is only logged and leaves visibility unchanged.
                    if (banners!=null && banners.size()>0){
                        myBannerView.adPager.setVisibility(View.VISIBLE);
                        fillBanner(myBannerView.pointsLayout, banners);
                    }else {
                        myBannerView.adPager.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Logger.error(logTag, e.toString());
                }
            }
        };
    }
    
    private void fillBanner(final LinearLayout pointsLayout, final List<BannerInfo> banners) {
        // Cleared first so that repeated loads do not append a second row of dots. The new row
        // always starts with dot 0 enabled.
        pointsLayout.removeAllViews();
        currentBannerIndex = 0;
        final int count = banners.size();
        // A single banner gets no dots and no auto-turning. For example, 3 banners give 3 dots
        // with dot 0 enabled, and the carousel turns every 3000 ms.
        if (count!=1){
            for (int i = 0; i < count; i++) {
                View view = new View(getActivity());

                // Each dot is a 4 dp square with a 4 dp left gap, converted to pixels for the
                // screen density.
                int dotSize = DensityUtils.dpToPx(getActivity(), 4.0F);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                layoutParams.leftMargin = DensityUtils.dpToPx(getActivity(), 4.0F);
                view.setLayoutParams(layoutParams);

                // Every dot gets the same background; the enabled flag is what marks the current
                // one.
                view.setBackgroundResource(R.drawable.point_background_gray);
                if (i == 0) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
                pointsLayout.addView(view);
            }
            myBannerView.banner.startTurning(3000L);
        }

        // Parallel lists: index i of imgUrls and linkUrls both come from banners[i], matching the
        // page positions.
        List<String> imgUrls = new ArrayList<>();
        List<String> linkUrls = new ArrayList<>();
        for (int i=0; i<banners.size(); i++){
            imgUrls.add(banners.get(i).getImg());
            linkUrls.add(banners.get(i).getLink_url());
        }

        // Shows the first banner's title before any page-change callback arrives.
        myBannerView.titleView.setText(banners.get(0).getTitle());
        myBannerView.setBannerData(imgUrls, linkUrls);

        myBannerView.setOnPageSelectedListener(new MyBannerView.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // The listener keeps the title and dots in step with the page. For example, moving
                // from page 0 to 2 disables dot 0, enables dot 2 and stores 2. Dots are skipped
                // when count is 1, since none were added.
                if (myBannerView.titleView != null){
                    myBannerView.titleView.setText(banners.get(position).getTitle());
                    if (count>1) {
                        pointsLayout.getChildAt(currentBannerIndex).setEnabled(false);
                        pointsLayout.getChildAt(position).setEnabled(true);
                        currentBannerIndex = position;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. After this, refreshMyInfo and the banner listener find null
        // views.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ll_msg, R.id.ll_fans, R.id.ll_myTshHome, R.id.ll_et_cates, R.id.ll_push, R.id.ll_authLevel, R.id.ll_payOrderManage, R.id.iv_et ,R.id.ll_apikey})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_msg:
                Intent feedsIntent = new Intent(activityContext, MyPubFeedsActivity.class);
                // Passes the cached profile under "puberInfo".
                feedsIntent.putExtra("puberInfo", EntityUtils.getMyInfo());
                startActivity(feedsIntent);
                break;
            case R.id.ll_fans:
                startActivity(new Intent(activityContext, MyFansActivity.class));
                break;
            case R.id.ll_myTshHome:
                Intent homeIntent = new Intent(activityContext, SubHomeActivity.class);
                Logger.debug("xxx", EntityUtils.getMyInfo().toString());
                // SubHomeActivity receives the cached profile's id under "puberId".
                homeIntent.putExtra("puberId", EntityUtils.getMyInfo().getId());
                startActivity(homeIntent);
                break;
            case R.id.ll_et_cates:
                startActivity(new Intent(activityContext, EditCateActivity.class));
                break;
            case R.id.ll_push:
                // The four WebActivity cases differ only in the URL passed under "web_url"; the
                // other cases start their activity directly.
                Intent helpIntent = new Intent(activityContext, WebActivity.class);
                helpIntent.putExtra("web_url", "https://www.feedhub.example/pub/help_m");
                startActivity(helpIntent);
                break;
            case R.id.ll_authLevel:
                Intent verifyIntent = new Intent(activityContext, WebActivity.class);
                verifyIntent.putExtra("web_url", "https://www.feedhub.example/home/user_verify");
                startActivity(verifyIntent);
                break;
            case R.id.ll_payOrderManage:
                Intent payIntent = new Intent(activityContext, WebActivity.class);
                payIntent.putExtra("web_url", "https://www.feedhub.example/puber/pay_index_m");
                startActivity(payIntent);
                break;
            case R.id.ll_apikey:
                Intent apiKeyIntent = new Intent(activityContext, WebActivity.class);
                apiKeyIntent.putExtra("web_url", "https://www.feedhub.example/puber/api_key_m");
                startActivity(apiKeyIntent);
                break;
            case R.id.iv_et:
                startActivity(new Intent(activityContext, PubActivity.class));
                break;
        }
    }
}
