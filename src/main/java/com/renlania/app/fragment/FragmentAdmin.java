/*
 * Shows the current user's profile and opens related screens from its rows. Profile data first
 * comes from the EntityUtils cache. A my_info POST then fetches it, and its answer is written to
 * prefs and EntityUtils and shown through updateUserViews. The cache is read again when a screen
 * started with request code 201 returns. The myInfo field is shared by loading, display and the
 * click handlers, which pass it on to other screens.
 */
package com.renlania.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.renlania.app.R;
import com.renlania.app.activity.ChongzhiActivity;
import com.renlania.app.activity.CollectActivity;
import com.renlania.app.activity.ErcodeActivity;
import com.renlania.app.activity.GalleryUrlActivity;
import com.renlania.app.activity.JianYiActivity;
import com.renlania.app.activity.ManagementCenterAcitvity;
import com.renlania.app.activity.PersonalInformationActivity;
import com.renlania.app.activity.PubActivity;
import com.renlania.app.activity.SettingActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.entity.MyInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.AppUtils;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.Logger;

/**
 * Profile screen. It keeps its root view for the life of the fragment instance, so inflation and
 * the first profile load happen once. Binding is redone each time the view is created.
 */
public class FragmentAdmin extends BaseFragment {

    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.tv_userSign)
    TextView tvUserSign;
    @Bind(R.id.tv_tuibi)
    TextView tvTuibi;
    @Bind(R.id.sdv_bg)
    SimpleDraweeView sdvBg;

    /**
     * Set from the EntityUtils cache or from the server answer. Several click handlers pass it on
     * as an Intent extra.
     */
    private MyInfo myInfo;


    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. Later calls bind the same view again, since onDestroyView
        // unbound it, and return it with its current texts and images.
        if (rootView == null) {
            // With no parent given, the inflater ignores the root's layout_ attributes. The
            // fragment manager attaches the view itself.
            rootView = inflater.inflate(R.layout.fragment_admin, null);
            ButterKnife.bind(this, rootView);
            // The cached profile is shown first, so the views have content before the server
            // answers.
            myInfo = EntityUtils.getMyInfo();
            if (myInfo != null) {
                updateUserViews();
            }
            // On this first-creation path, the server is asked only when token is set.
            if (token != null) {
                loadUserInfo();
            }
        } else {
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    private void loadUserInfo() {
        // The request object is built and not kept. Its answer comes back through onSuccess.
        new ApiRequest("https://api.service.example/priapi1/my_info", HttpMethod.POST) {
            @Override
            public void onSuccess(String responseData) {
                Logger.debug("FragmentAdmin", "myinfo:" + responseData);
                // The raw answer is stored before parsing, so prefs holds it even when the parsing
                // below fails.
                prefs.putString("myInfo", responseData);
                try {
                    Gson gson = new Gson();
                    myInfo = gson.fromJson(responseData, MyInfo.class);
                    // The views are filled before the cache is updated. If updateUserViews throws,
                    // the catch logs it and EntityUtils keeps its old value.
                    updateUserViews();
                    EntityUtils.setMyInfo(myInfo);
                    if (myInfo != null) {
                        // The same head image URL also goes into the background sdvBg view, but
                        // only on this server path, not on the cache paths.
                        AppUtils.loadImage(myInfo.getHead_img(), sdvBg);
                    }
                } catch (Exception e) {
                    Logger.error("xxx", "获取我的的个人信息:" + e.toString());
                }
            }

        };
    }

    private void updateUserViews() {
        // Needs a non-null myInfo and bound views. The cache paths check for null first; on the
        // server path a failure here lands in the catch.
        ImageLoader.getInstance().displayImage(myInfo.getHead_img(), ivHead, ImageOptions.optionsForResource(R.drawable.default_head));
        tvNick.setText(myInfo.getNick());
        tvUserSign.setText(myInfo.getInfo());
        tvTuibi.setText(myInfo.getSuber_coins());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. rootView is kept, and the next onCreateView binds it again.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ll_head, R.id.iv_head, R.id.ll_myorder, R.id.ll_fabu, R.id.ll_manager,
            R.id.ll_like, R.id.ll_tuibi, R.id.ll_myInfo, R.id.ll_jianyi, R.id.ll_setting})
    public void onClick(View view) {
        // Each case opens one screen. Only ll_head and ll_tuibi use request code 201, so only a
        // return from their screens reloads the views in onActivityResult.
        switch (view.getId()) {

            case R.id.ll_head: {
                Intent intent = new Intent(activityContext, SubHomeActivity.class);
                intent.putExtra("puberId", myInfo.getId());
                startActivityForResult(intent, 201);
                break;
            }

            // Started through activityContext rather than the fragment, so no result from this
            // screen reaches onActivityResult here.
            case R.id.iv_head: {
                Intent intent = new Intent(activityContext, GalleryUrlActivity.class);
                intent.putExtra("img", myInfo.getHead_img());
                activityContext.startActivity(intent);
                break;
            }
            case R.id.ll_myorder: {
                Intent intent = new Intent(activityContext, ErcodeActivity.class);
                activityContext.startActivity(intent);
                break;
            }
            case R.id.ll_fabu: {
                startActivity(new Intent(activityContext, PubActivity.class));
                break;
            }
            case R.id.ll_manager: {
                Intent intent = new Intent(activityContext, ManagementCenterAcitvity.class);
                // putExtra accepts myInfo only because MyInfo is Serializable or Parcelable.
                intent.putExtra("myInfo", myInfo);
                startActivity(intent);
                break;
            }
            case R.id.ll_like: {
                startActivity(new Intent(activityContext, CollectActivity.class));
                break;
            }
            case R.id.ll_tuibi: {
                Intent intent = new Intent(activityContext, ChongzhiActivity.class);
                intent.putExtra("myInfo", myInfo);
                startActivityForResult(intent, 201);
                break;
            }
            case R.id.ll_myInfo: {
                Intent intent = new Intent(activityContext, PersonalInformationActivity.class);
                intent.putExtra("myInfo", myInfo);
                startActivity(intent);
                break;
            }
            case R.id.ll_setting: {
                startActivity(new Intent(activityContext, SettingActivity.class));
                break;
            }
            case R.id.ll_jianyi: {
                Intent intent = new Intent(activityContext, JianYiActivity.class);
                // The opened screen receives a page address in the web_url extra.
                intent.putExtra("web_url", "https://www.service.example/pub/help_m");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a reload. Other calls just pass through to the base
        // class.
        if (isVisibleToUser) {
            // Unlike the first-creation path in onCreateView, this reload does not check token.
            loadUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // returning from a screen that may have changed the cached profile
            case 201:
                // The cache is read again instead of the result Intent; neither data nor
                // resultCode is read here.
                myInfo = EntityUtils.getMyInfo();
                if (myInfo != null) {
                    updateUserViews();
                }
                break;
        }

    }
}
