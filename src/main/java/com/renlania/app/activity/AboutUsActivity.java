/*
 * Shows the app's version with a fixed prefix on the about screen, and starts an update check
 * through AppUtils when the check-version row is tapped.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlania.app.R;
import com.renlania.app.util.AppUtils;

public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_about_us);
        // Binding must come after setContentView, because the views it looks up come from that
        // layout; tvVersion is null until it runs.
        ButterKnife.bind(this);
        tvVersion.setText("推送号v" + AppUtils.getVersionName(this));
        setupTitleBar("关于我们");
    }

    @OnClick(R.id.tv_check_version)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_version:
                AppUtils.checkForUpdate(this, true);
                break;
        }
    }
}
