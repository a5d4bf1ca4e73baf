/*
 * Main tabbed screen. onCreate inflates and binds views, registers the activity with the
 * application, checks for updates, starts push registration, reads the stored token and builds the
 * pager. Tab clicks read the token again and move the pager, and the last tab requires a login.
 * The pager sits in a public static field that onDestroy releases only if it still belongs to this
 * activity.
 */
package com.renlania.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.tencent.stat.StatService;
import com.renlania.app.MyApplication;
import com.renlania.app.R;
import com.renlania.app.fragment.MainPagerAdapter;
import com.renlania.app.fragment.MyLazyPager;
import com.renlania.app.push.baidu.PushMetaUtil;
import com.renlania.app.util.AppUtils;
import com.renlania.app.util.Prefs;
import com.renlania.app.util.UiHelper;

public class TabsActivity extends FragmentActivity {
    private TextView titleView;
    private String token;
    protected MyApplication application;
    /**
     * Time of the last back press that showed the exit prompt; 0 means there has been none yet.
     */
    long lastBackPressTime = 0;

    private Prefs prefs;

    private Context context;

    public static MyLazyPager pager;
    private MainPagerAdapter pagerAdapter;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.rb_tab1)
    RadioButton rbTab1;
    @Bind(R.id.rb_tab2)
    RadioButton rbTab2;
    @Bind(R.id.rb_tab4)
    RadioButton rbTab4;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only back key-down is handled, and it is always consumed, so super never runs its
        // default back handling. Example: the first press is more than 2000 ms after 0, so it
        // shows the prompt and records the time. A second press 1500 ms later finishes every
        // registered activity.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                Toast.makeText(this, "再按一次退出新闻盒", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().finishAllActivities();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);

    }


    public void initPager() {
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        pager = (MyLazyPager) findViewById(R.id.layout_content);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(4);
        // The title bar is shown with the home title only when no token was stored at launch.
        if (token == null) {
            rlTitle.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.home));
        }

    }

    /**
     * Called before the chosen tab is checked, so only that tab ends up checked.
     */
    public void uncheckTabs() {
        rbTab1.setChecked(false);
        rbTab2.setChecked(false);
        rbTab4.setChecked(false);
    }

    @OnClick({R.id.rb_tab1, R.id.rb_tab2, R.id.rb_tab4})
    public void onClick(View view) {
        // The token is read again on every tap, so logging in or out elsewhere affects the next
        // tab choice.
        token = prefs.getString("token", null);
        switch (view.getId()) {
            case R.id.rb_tab1:
                uncheckTabs();
                if (token != null) {
                    rlTitle.setVisibility(View.GONE);
                } else {
                    rlTitle.setVisibility(View.VISIBLE);
                }
                titleView.setText(getString(R.string.home));
                pager.setCurrentItem(0, false);
                rbTab1.setChecked(true);
                break;
            case R.id.rb_tab2:
                uncheckTabs();
                rlTitle.setVisibility(View.GONE);
                pager.setCurrentItem(1, false);
                rbTab2.setChecked(true);
                break;
            case R.id.rb_tab4:
                // Without a token, the last tab hands off to UiHelper.handleTokenExpired and
                // unchecks itself. The previous tab and page stay selected.
                if (token == null) {
                    UiHelper.handleTokenExpired();
                    rbTab4.setChecked(false);
                } else {
                    uncheckTabs();
                    rlTitle.setVisibility(View.GONE);
                    pager.setCurrentItem(4, false);
                    rbTab4.setChecked(true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        // Binding must come before initPager, which reads rlTitle.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        context = this;

        AppUtils.checkForUpdate(context, false);

        // prefs must be set before the first tab click, because onClick reads the token through
        // it.
        prefs = Prefs.getInstance();

        PushManager.startWork(getApplicationContext(),
                PushConstants.LOGIN_TYPE_API_KEY,
                PushMetaUtil.getMetaData(this, "api_key"));
        token = prefs.getString("token", null);
        initPager();

        if (application == null) {
            application = (MyApplication) getApplication();
        }
        application.addActivity(TabsActivity.this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer TabsActivity may already have replaced the static pager. Comparing it with this
        // activity's own view avoids clearing that one.
        if (pager == findViewById(R.id.layout_content)) {
            pager = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
