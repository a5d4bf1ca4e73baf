/*
 * Income screen with three income figures and buttons. The title-bar menu opens the income detail
 * screen. The withdraw and recharge buttons open the same screen and differ only in the "type"
 * extra, "tixian" or "chongzhi".
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlania.app.R;

public class IncomeActivity extends BaseActivity {

    @Bind(R.id.tv_all_income)
    TextView tvAllIncome;
    @Bind(R.id.tv_today_income)
    TextView tvTodayIncome;
    @Bind(R.id.tv_tixian_num)
    TextView tvTixianNum;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_income);
        ButterKnife.bind(this);
        setupTitleBar("收益");
        // menuView is not declared here; it is the title bar's right-hand text and is used as a
        // button.
        menuView.setText("收益明细");

    }

    @OnClick({R.id.tv_menu, R.id.tv_tixian_weixin, R.id.tv_chongzhi, R.id.tv_shuoming})
    public void onClick(View view) {

        // One handler serves every bound click, so a new button needs both an ID in the annotation
        // and a case here.
        switch (view.getId()) {
            case R.id.tv_menu:
                startActivity(new Intent(this, IncomeDetailActivity.class));
                break;
            case R.id.tv_tixian_weixin:
                Intent withdraw = new Intent(this, ChongZhiOrTiXianActivity.class);
                withdraw.putExtra("type", "tixian");
                startActivity(withdraw);
                break;
            case R.id.tv_chongzhi:
                Intent intent = new Intent(this, ChongZhiOrTiXianActivity.class);
                intent.putExtra("type", "chongzhi");
                startActivity(intent);
                break;
        }
    }
}
