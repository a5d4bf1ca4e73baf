/*
 * One screen serves both top-up and withdrawal, chosen by the "type" extra ("chongzhi" or
 * "tixian"). initLayout binds the views, then sets the title, menu text and the all-amount button
 * label for that mode. onClick, wired up by the binder, either opens the history screen with the
 * same type, or in "chongzhi" mode starts a DepositRequest and hands the returned order to
 * WechatPayer. In "tixian" mode both submit buttons do nothing.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlania.app.R;
import com.renlania.app.entity.PayOrderInfo;
import com.renlania.app.net.DepositRequest;
import com.renlania.app.pay.PayType;
import com.renlania.app.pay.wechat.WechatPayer;

public class ChongZhiOrTiXianActivity extends BaseActivity {

    @Bind(R.id.tv_chongzhi_tixian)
    TextView tvChongzhiTixian;
    @Bind(R.id.et_num)
    EditText etNum;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Read once in initLayout and used by every onClick branch, so initLayout must run before any
     * click.
     */
    private String payType;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_chongzhi_or_tixian);
        // Must come before the switch, because it fills tvChongzhiTixian, which the switch writes
        // to.
        ButterKnife.bind(this);

        payType = getIntent().getStringExtra("type");
        switch (payType) {
            case "chongzhi":
                setupTitleBar("充值推币");
                menuView.setText("充值纪录");
                tvChongzhiTixian.setText("全部充值");
                break;
            case "tixian":
                setupTitleBar("提现");
                menuView.setText("提现纪录");
                tvChongzhiTixian.setText("全部提现");
                break;
        }
    }

    @OnClick({R.id.tv_menu, R.id.tv_confirm, R.id.tv_chongzhi_tixian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_menu://充值纪录、提现纪录
                Intent intent = new Intent(this, ChongZhiOrTiXian_History_Activity.class);
                // Passes the mode on so the history screen can pick its title.
                intent.putExtra("type", payType);
                startActivity(intent);
                break;
            case R.id.tv_chongzhi_tixian://全部充值、全部提现
                switch (payType) {
                    case "chongzhi":
                        // Asks for a deposit of the fixed amount string "20" rather than the typed
                        // one. The anonymous subclass receives the order in onOrderLoaded and
                        // starts WeChat app payment with it.
                        new DepositRequest("20", PayType.wx_app) {
                            @Override
                            public void onOrderLoaded(PayOrderInfo payInfo) {
                                new WechatPayer(context, payInfo).startPay();
                            }
                        };
                        break;
                    case "tixian":
                        break;
                }
                break;
            case R.id.tv_confirm://确认提交
                switch (payType) {
                    case "chongzhi":
                        // The entered text goes unchanged as the amount string; nothing is parsed
                        // or checked here.
                        new DepositRequest(etNum.getText().toString(), PayType.wx_app) {
                            @Override
                            public void onOrderLoaded(PayOrderInfo payInfo) {
                                new WechatPayer(context, payInfo).startPay();
                            }
                        };
                        break;
                    case "tixian":
                        break;
                }
                break;
        }
    }
}
