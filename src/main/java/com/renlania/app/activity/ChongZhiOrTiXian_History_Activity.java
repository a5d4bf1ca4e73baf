/*
 * Shows the list layout with a title picked from the "type" extra: top-up history for "chongzhi",
 * withdrawal history for "tixian", and null for any other value.
 */
package com.renlania.app.activity;

import com.renlania.app.R;

public class ChongZhiOrTiXian_History_Activity extends BaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_xlistview);

        String type = getIntent().getStringExtra("type");
        String title = null;
        switch (type) {
            case "chongzhi":
                title = "充值历史";
                break;
            case "tixian":
                title = "提现历史";
                break;
        }
        setupTitleBar(title);
    }
}
