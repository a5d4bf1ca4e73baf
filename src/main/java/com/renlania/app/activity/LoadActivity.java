/*
 * Splash screen that decides whether to show the login choices or to continue automatically. In
 * onCreate it sets the layout, binds views, starts push registration, creates the social login
 * helper and starts the statistics session. Once permissions are granted, a stored "token" hides
 * the login area and, after a delay, reports push info and opens TabsActivity. With no token the
 * screen stays up, and a tap on ll_login starts authorization through snsLoginHelper.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.renlania.app.R;
import com.renlania.app.push.PushTool;
import com.renlania.app.push.baidu.PushMetaUtil;
import com.renlania.app.util.AppStorage;
import com.renlania.app.util.Logger;
import com.renlania.app.util.SnsLoginHelper;

public class LoadActivity extends BaseActivity {
    @Bind(R.id.ll_unLogin)
    LinearLayout llUnLogin;
    private SnsLoginHelper snsLoginHelper;


    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();

        AppStorage.init();

        // With no token the method does nothing more, so the screen stays with llUnLogin visible
        // and the user must tap ll_login.
        String token = prefs.getString("token",null);
        if (token != null) {
            // Already logged in: skip the login buttons and go straight to the tabs
            llUnLogin.setVisibility(View.GONE);
            // The Handler is created on the main thread, so the runnable runs there 1500 ms later.
            // Push info is reported first, then TabsActivity replaces this screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PushTool().reportPushInfo(LoadActivity.this);
                    startActivity(new Intent(LoadActivity.this, TabsActivity.class));
                    finish();
                }
            }, 1500);

        }

    }

    @Override
    public void initLayout() {

    }

    /**
     * Both ids are routed here, but only ll_login has a case, so a tap on ll_unLogin does nothing.
     */
    @OnClick({R.id.ll_unLogin, R.id.ll_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_login:
                snsLoginHelper.authorize(Wechat.NAME);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started again from the launcher while the task is already running
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The pixel format is set before the content view is inflated.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_load);
        ButterKnife.bind(this);
        PushManager.startWork(getApplicationContext(),
                PushConstants.LOGIN_TYPE_API_KEY,
                PushMetaUtil.getMetaData(this, "api_key"));
        // This must run before any ll_login tap, because onClick uses snsLoginHelper without a
        // null check.
        snsLoginHelper = new SnsLoginHelper(this, prefs);

        StatService.setContext(getApplication());
        // A start failure is only logged, and the activity carries on without statistics.
        try {
            StatService.startStatService(this,
                    "YOUR_MTA_APP_KEY", "3.2.0");
        } catch (MtaSDkException e) {
            Logger.error("LoadActivity","MTA start failed."+e.toString());
        }

        com.b.a.b_2.a(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with StatService.onResume so the statistics service can measure time spent on this
        // screen.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
