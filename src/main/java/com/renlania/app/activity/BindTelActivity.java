/*
 * Inflates its fixed layout and adds no behaviour beyond BaseActivity.
 */
package com.renlania.app.activity;

import com.renlania.app.R;

public class BindTelActivity extends BaseActivity {
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_bin_tel);
    }
}
