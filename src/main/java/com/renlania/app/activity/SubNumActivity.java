/*
 * Shows the user's total and paying subscriber counts from the cached MyInfo. Either row opens
 * MyFansActivity, passing "isAllFans" as true for all subscribers and false for paying ones.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlania.app.R;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.entity.MyInfo;

public class SubNumActivity extends BaseActivity {

    @Bind(R.id.tv_all_fans_num)
    TextView tvAllFansNum;
    @Bind(R.id.tv_fee_fans_num)
    TextView tvFeeFansNum;

    @Override
    public void initLayout() {

        setContentView(R.layout.activity_sub_num);
        ButterKnife.bind(this);
        setupTitleBar("订阅人数");

        MyInfo myInfo = EntityUtils.getMyInfo();
        // Without cached info, both labels keep their text from the layout.
        if (myInfo != null) {
            // Concatenating with "" turns each count into a string before it reaches setText.
            tvAllFansNum.setText("" + myInfo.getSuber_num());
            tvFeeFansNum.setText("" + myInfo.getPay_suber_num());
        }
    }

    @OnClick({R.id.ll_all_fans, R.id.ll_fee_fans})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_all_fans:
                // Both cases share one Intent variable declared in this first case; the second
                // case only reassigns it.
                Intent intent = new Intent(this, MyFansActivity.class);
                intent.putExtra("isAllFans", true);
                startActivity(intent);
                break;
            case R.id.ll_fee_fans:
                intent = new Intent(this, MyFansActivity.class);
                intent.putExtra("isAllFans", false);
                startActivity(intent);
                break;
        }
    }

}
