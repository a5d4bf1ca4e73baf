/*
 * Walks the coin screens through the harness server; every payment ends at the dialog shown in
 * place of paying. follow() takes the next started intent, checks its class and builds that
 * activity from the same intent, so extras carry over. hint() asserts that the latest dialog is
 * showing and contains HINT. The tests cover four areas: the recharge screen's amount buttons and
 * deposit order, and ChongZhiOrTiXianActivity's withdraw and recharge modes. They also cover the
 * fallback to the last stored amounts when the request fails, and the recharge history's paging.
 */
package com.renlania.app.coins;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.activity.ChongZhiOrTiXianActivity;
import com.renlania.app.activity.ChongZhiOrTiXian_History_Activity;
import com.renlania.app.activity.ChongzhiActivity;
import com.renlania.app.activity.ChongzhiHistoryActivity;
import com.renlania.app.activity.IncomeActivity;
import com.renlania.app.activity.IncomeDetailActivity;
import com.renlania.app.activity.TabsActivity;
import com.renlania.app.activity.WebActivity;
import com.renlania.app.util.Prefs;
import com.renlania.mylibrary.XListView;

import org.junit.Test;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins: the recharge screen (J20), income and its recharge/withdraw screens (J21); a recharge ends unpaid. */
public class RechargeTest extends AppHarness {
    /**
     * Request path of the amount list. Its full URL also serves as the Prefs key for the stored
     * answer.
     */
    private static final String TYPES = "/pubapi1/get_chongzhi_total_types";
    private static final String HINT = "您尚未安装微信或版本过低，请您安装最新的微信";

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Fails if the next start is a different screen, and consumes that intent from the queue.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * texts() collects the text of every view under the window; it is used for labels that have no
     * single id to read.
     */
    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The WeChat hint the payer shows in place of paying. */
    private static Dialog hint() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains(HINT));
        return d;
    }

    /**
     * In the HeaderViewListAdapter the last position is the footer view, and clicking it asks for
     * the next page.
     */
    private static void loadMore(XListView list) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        a.getView(a.getCount() - 1, null, list).performClick();
    }

    @Test
    public void meTabCoinsRechargeAsksForAnOrderAndEndsInTheWeChatHint() {
        login("wx_1005");
        TabsActivity tabs = open(TabsActivity.class, intent(TabsActivity.class));
        click(tabs, R.id.rb_tab4);
        waitForCall("/priapi1/my_info");
        click(tabs, R.id.ll_tuibi);
        ChongzhiActivity c = follow(tabs, ChongzhiActivity.class);
        waitForCall(TYPES);
        // Each button shows the price and the coin amount from the server's amount list, joined by
        // a newline.
        assertEquals("6元\n60推币", text(c, R.id.rb_fee1));
        assertEquals("198元\n2200推币", text(c, R.id.rb_fee6));

        // The third button maps to a total of 30 in the deposit request, and checking it unchecks
        // the others, as in a radio group.
        click(c, R.id.rb_fee3);
        assertTrue(((RadioButton) c.findViewById(R.id.rb_fee3)).isChecked());
        assertFalse(((RadioButton) c.findViewById(R.id.rb_fee1)).isChecked());
        click(c, R.id.tv_chongzhi);
        waitForCall("/priapi1/deposit");
        assertEquals("30", server.last("/priapi1/deposit").params().get("total"));
        assertEquals("wx_app", server.last("/priapi1/deposit").params().get("method"));
        // The order is created, but the payer stops at the hint. No pay toast follows, and the
        // balance stays 0.
        hint();
        assertNull(lastToast()); // neither "获取订单中..." nor "调起支付": no pay request was made
        assertTrue(post("/priapi1/my_info").contains("\"suber_coins\":\"0\""));

        click(c, R.id.ll_recharge_history);
        ChongzhiHistoryActivity h = follow(c, ChongzhiHistoryActivity.class);
        waitForCall("/priapi1/get_chongzhi_lists");
        // Child 0 is the list header, so child 1 is the new order: 30 paid, 300 coins, still
        // unpaid.
        View row = ((XListView) h.findViewById(R.id.xlist)).getChildAt(1);
        assertTrue(texts(row).containsAll(java.util.Arrays.asList("实际充值： ¥ 30", "推币充值：300推币", "待支付")));
        row.findViewById(R.id.chongzhi_state).performClick();
        assertEquals("todo", lastToast());
        // The payment-history entry opens WebActivity with the page address in the web_url extra.
        click(c, R.id.ll_pay_histtory);
        Intent web = shadowOf(c).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.appservice.example/home/sub_history_m", web.getStringExtra("web_url"));
    }

    @Test
    public void incomeScreensAndTheirRechargeModeEndsInTheWeChatHint() {
        login("wx_1001");
        IncomeActivity income = open(IncomeActivity.class, intent(IncomeActivity.class));
        assertEquals("收益", text(income, R.id.tv_title));
        assertTrue(shown(income).containsAll(java.util.Arrays.asList("收益明细", "总收益（元）", "今日收益", "可提现")));
        click(income, R.id.tv_menu);
        assertEquals("收益明细", text(follow(income, IncomeDetailActivity.class), R.id.tv_title));

        // Both modes use the same activity; its title, menu and full-amount labels show which mode
        // the intent chose.
        click(income, R.id.tv_tixian_weixin);
        ChongZhiOrTiXianActivity tixian = follow(income, ChongZhiOrTiXianActivity.class);
        assertEquals("提现", text(tixian, R.id.tv_title));
        assertEquals("提现纪录", text(tixian, R.id.tv_menu));
        assertEquals("全部提现", text(tixian, R.id.tv_chongzhi_tixian));
        // In withdraw mode neither button sends a deposit request or shows a dialog.
        click(tixian, R.id.tv_confirm);
        click(tixian, R.id.tv_chongzhi_tixian);
        settle();
        assertNull(server.last("/priapi1/deposit"));
        assertNull(ShadowDialog.getLatestDialog());
        click(tixian, R.id.tv_menu);
        assertEquals("提现历史", text(follow(tixian, ChongZhiOrTiXian_History_Activity.class), R.id.tv_title));

        click(income, R.id.tv_chongzhi);
        ChongZhiOrTiXianActivity chongzhi = follow(income, ChongZhiOrTiXianActivity.class);
        assertEquals("充值推币", text(chongzhi, R.id.tv_title));
        assertEquals("充值纪录", text(chongzhi, R.id.tv_menu));
        assertEquals("全部充值", text(chongzhi, R.id.tv_chongzhi_tixian));
        ((TextView) chongzhi.findViewById(R.id.et_num)).setText("50");
        click(chongzhi, R.id.tv_confirm);
        waitForCall("/priapi1/deposit");
        assertEquals("50", server.last("/priapi1/deposit").params().get("total"));
        Dialog first = hint();
        // The dialog's own confirm button dismisses it.
        first.findViewById(R.id.tv_confirm).performClick();
        assertFalse(first.isShowing());
        click(chongzhi, R.id.tv_chongzhi_tixian);
        // The full-recharge button opens a second hint. Waiting until the latest dialog differs
        // from the first ensures hint() checks the new one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != first);
        hint();
        click(chongzhi, R.id.tv_menu);
        assertEquals("充值历史", text(follow(chongzhi, ChongZhiOrTiXian_History_Activity.class), R.id.tv_title));
    }

    @Test
    public void amountsFallBackToTheLastStoredAnswerWhenTheRequestFails() {
        // The stored answer is keyed by the full request URL.
        String key = "https://api.appservice.example/pubapi1/get_chongzhi_total_types";
        open(ChongzhiActivity.class, intent(ChongzhiActivity.class));
        waitForCall(TYPES);
        assertNotNull(Prefs.getInstance().getString(key, null));

        // With the server stopped, the request fails and the screen shows a toast. It then fills
        // the buttons from the answer stored by the first open.
        server.stop();
        ChongzhiActivity offline = open(ChongzhiActivity.class, intent(ChongzhiActivity.class));
        waitUntil(() -> "请求数据失败".equals(lastToast()));
        assertEquals("6元\n60推币", text(offline, R.id.rb_fee1));
        assertEquals("98元\n1050推币", text(offline, R.id.rb_fee5));

        // nothing stored: the buttons stay blank and a choice selects nothing
        Prefs.getInstance().putString(key, null);
        ChongzhiActivity blank = open(ChongzhiActivity.class, intent(ChongzhiActivity.class));
        settle();
        assertEquals("", text(blank, R.id.rb_fee1));
        click(blank, R.id.rb_fee2);
        assertFalse(((RadioButton) blank.findViewById(R.id.rb_fee2)).isChecked());
    }

    @Test
    public void historyEndsOnAShortFirstPageAndPagesOnOtherwise() {
        login("wx_1005");
        // Five orders are fewer than a page of ten: the request for page 0 returns all five, and
        // no load-more footer text is shown.
        for (int i = 0; i < 5; i++) post("/priapi1/deposit", "total", "6", "method", "wx_app");
        ChongzhiHistoryActivity shortList = open(ChongzhiHistoryActivity.class, intent(ChongzhiHistoryActivity.class));
        waitForCall("/priapi1/get_chongzhi_lists");
        assertEquals("0", server.last("/priapi1/get_chongzhi_lists").params().get("page"));
        XListView list = shortList.findViewById(R.id.xlist);
        assertEquals(5, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertFalse(shown(shortList).contains("点击加载更多"));

        // Seven more orders make twelve. Page 0 gives 10 and page 1 the remaining 2. Page 2
        // returns nothing, which shows the no_more toast and leaves the count at 12.
        for (int i = 0; i < 7; i++) post("/priapi1/deposit", "total", "12", "method", "wx_app");
        ChongzhiHistoryActivity paged = open(ChongzhiHistoryActivity.class, intent(ChongzhiHistoryActivity.class));
        waitForCall("/priapi1/get_chongzhi_lists");
        XListView list2 = paged.findViewById(R.id.xlist);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list2.getAdapter();
        assertEquals(10, rows.getWrappedAdapter().getCount());
        loadMore(list2);
        waitUntil(() -> rows.getWrappedAdapter().getCount() == 12);
        assertEquals("1", server.last("/priapi1/get_chongzhi_lists").params().get("page"));
        loadMore(list2);
        waitUntil(() -> paged.getString(R.string.no_more).equals(lastToast()));
        assertEquals("2", server.last("/priapi1/get_chongzhi_lists").params().get("page"));
        assertEquals(12, rows.getWrappedAdapter().getCount());
    }
}
