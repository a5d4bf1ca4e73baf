/*
 * Shows an empty list layout under an income-detail title; nothing loads here.
 */
package com.renlania.app.activity;

import com.renlania.app.R;

public class IncomeDetailActivity extends BaseActivity {


    @Override
    public void initLayout() {
        setContentView(R.layout.layout_xlistview);
        setupTitleBar("收益明细");

    }


}
