/*
 * Top-up screen. initLayout gathers the six fee buttons into feeButtons, then loads the list of
 * top-up options and labels each button with its amount and coin count. Tapping a fee button calls
 * selectFee, which records that option's total and checks only the tapped button. tv_chongzhi
 * sends the recorded total through DepositRequest and pays the returned order with WechatPayer.
 * The two history rows open a record list and a web page.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlania.app.R;
import com.renlania.app.entity.PayNumInfo;
import com.renlania.app.entity.PayOrderInfo;
import com.renlania.app.net.DepositRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.net.PayNumRequest;
import com.renlania.app.pay.PayType;
import com.renlania.app.pay.wechat.WechatPayer;

import java.util.ArrayList;
import java.util.List;

public class ChongzhiActivity extends BaseActivity {

    @Bind(R.id.rb_fee1)
    RadioButton rbFee1;
    @Bind(R.id.rb_fee2)
    RadioButton rbFee2;
    @Bind(R.id.rb_fee3)
    RadioButton rbFee3;
    @Bind(R.id.rb_fee4)
    RadioButton rbFee4;
    @Bind(R.id.rb_fee5)
    RadioButton rbFee5;
    @Bind(R.id.rb_fee6)
    RadioButton rbFee6;
    /**
     * Set to the first option once the list loads. It stays null until then, and submitRecharge
     * sends nothing.
     */
    private String selectedTotal;//金额，单位元
    /**
     * Kept in rb_fee1 to rb_fee6 order, so index i here matches payBeans index i.
     */
    private List<RadioButton> feeButtons = new ArrayList<>();
    /**
     * Empty until the option list loads. A tap before then makes get throw inside selectFee; the
     * exception is caught, every button is left unchecked and selectedTotal is unchanged.
     */
    private List<PayNumInfo.PayBean> payBeans = new ArrayList<>();

    /**
     * index is 0 to 5, matching the tapped button. Every button is cleared before the tapped one
     * is checked, so at most one stays selected.
     */
    private void selectFee(int index) {
        try {
            for (RadioButton rb : feeButtons) {
                rb.setChecked(false);
            }
            //当前选项的total
            selectedTotal = payBeans.get(index).getTotal();
            feeButtons.get(index).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitRecharge() {
        if (selectedTotal == null) {
            return;
        }
        // The total string from the option list is sent as is. The anonymous subclass gets the
        // created order and starts WeChat app payment with it.
        new DepositRequest(selectedTotal, PayType.wx_app) {
            @Override
            public void onOrderLoaded(PayOrderInfo payInfo) {
                new WechatPayer(context, payInfo).startPay();
            }
        };
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_chongzhi);
        ButterKnife.bind(this);
        setupTitleBar(getString(R.string.my_tuibi));

        feeButtons.add(rbFee1);
        feeButtons.add(rbFee2);
        feeButtons.add(rbFee3);
        feeButtons.add(rbFee4);
        feeButtons.add(rbFee5);
        feeButtons.add(rbFee6);

        // The callback replaces payBeans, but no button is checked here. So selectedTotal holds
        // option 0 while the screen shows no selection until a tap.
        new PayNumRequest("https://api.appservice.example/pubapi1/get_chongzhi_total_types", HttpMethod.GET) {
            @Override
            public void onPayNumLoaded(PayNumInfo info) {
                payBeans = info.getPayList();
                selectedTotal = payBeans.get(0).getTotal();
                // Reads the first six entries, one per button. For example, a total of 10 with num
                // 100 gives the label "10元\n100推币": the amount in yuan on line one and the coin
                // count on line two.
                for (int i = 0; i < 6; i++) {
                    PayNumInfo.PayBean p = payBeans.get(i);
                    feeButtons.get(i).setText(p.getTotal() + "元" + "\n" + p.getNum() + "推币");
                }
            }
        };
    }

    @OnClick({R.id.ll_recharge_history, R.id.ll_pay_histtory,
            R.id.rb_fee1, R.id.rb_fee2, R.id.rb_fee3,
            R.id.rb_fee4, R.id.rb_fee5, R.id.rb_fee6, R.id.tv_chongzhi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_recharge_history://充值记录
                startActivity(new Intent(ChongzhiActivity.this, ChongzhiHistoryActivity.class));
                break;
            case R.id.ll_pay_histtory://支付历史
                // WebActivity gets the page address through the "web_url" extra.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("web_url", "https://www.appservice.example/home/sub_history_m");
                startActivity(intent);
                break;
            case R.id.tv_chongzhi://立即充值
                submitRecharge();
                break;
            // Each fee id maps to its position in feeButtons and payBeans.
            case R.id.rb_fee1:
                selectFee(0);
                break;
            case R.id.rb_fee2:
                selectFee(1);
                break;
            case R.id.rb_fee3:
                selectFee(2);
                break;
            case R.id.rb_fee4:
                selectFee(3);
                break;
            case R.id.rb_fee5:
                selectFee(4);
                break;
            case R.id.rb_fee6:
                selectFee(5);
                break;
        }
    }
}
