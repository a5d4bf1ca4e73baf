/*
 * Settings screen. initLayout inflates the layout, binds views and shows the current cache size.
 * onClick sends row taps, by view id, to logout, to cache clearing, to the about screen, or to a
 * WebActivity that gets a page address in the "web_url" extra. Logging out ends this screen and
 * returns to LoadActivity.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlania.app.R;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.CacheManager;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.tv_cache_size)
    TextView tvCacheSize;

    /**
     * Sends the logout call for the current user's id and clears the stored token without waiting
     * for the response. It then opens LoadActivity and finishes this activity so the settings
     * screen is not left behind it.
     */
    private void logout() {

        new ApiRequest("https://api.newsbox.example/priapi1/logout", HttpMethod.GET,"user_id", EntityUtils.getMyInfo().getId()) {
            @Override
            public void onSuccess(String data) {

            }
        };
        prefs.putString("token", null);
        startActivity(new Intent(context, LoadActivity.class));
        finish();
    }

    @Override
    public void initLayout() {

        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setupTitleBar("设置");

        // A failed cache size lookup is only printed, and the label keeps its text from the
        // layout.
        try {
            String totalCacheSize = CacheManager.getTotalCacheSize(this);
            if (totalCacheSize != null) tvCacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the five ids listed here reach this method, through the generated binder.
     */
    @OnClick({R.id.ll_helper, R.id.tv_logout, R.id.ll_about, R.id.ll_clear_cache, R.id.ll_xieyi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_logout:
                logout();
                break;
            case R.id.ll_clear_cache:
                CacheManager.clearAllCache(this);
                // After clearing, the label is blanked rather than recomputed.
                tvCacheSize.setText("");
                break;
            case R.id.ll_about:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.ll_helper:
                Intent webIntent = new Intent(context, WebActivity.class);
                webIntent.putExtra("web_url", "https://www.newsbox.example/pub/help_m");
                startActivity(webIntent);
                break;
            case R.id.ll_xieyi:
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("web_url", "https://www.newsbox.example/pub/user_agreement");
                startActivity(intent);
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
