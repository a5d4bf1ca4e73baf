/*
 * Opens SubHomeActivity for one publisher and checks following, category tags, push weight, paid
 * subscription, sharing, the head image and the feed cursors. open logs in and waits for the three
 * requests the screen makes on start. State is read back with isSub and post, which query the
 * server directly rather than the screen. The popup returns whichever popup was shown last, so
 * each popup is read right after the click that shows it.
 */
package com.renlania.app.discover;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.activity.GalleryUrlActivity;
import com.renlania.app.activity.SubHomeActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J11: a publisher's home. */
public class SubHomeTest extends AppHarness {

    private SubHomeActivity open(String account, String puberId) {
        // Overwrites the stored token before login, so when a test opens a second account, the
        // first account's token is not carried over.
        com.renlania.app.util.Prefs.getInstance().putString("token", "");
        login(account);
        // The screen is opened with only a puberId extra and loads the rest itself.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SubHomeActivity.class).putExtra("puberId", puberId);
        SubHomeActivity home = Robolectric.buildActivity(SubHomeActivity.class, link).setup().get();
        waitForCall("/priapi1/is_sub");
        waitForCall("/pubapi1/get_puber_feeds");
        waitForCall("/pubapi1/get_puber_cates");
        return home;
    }

    private static String text(SubHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // The latest popup of the application; it stays the previous one if a click shows no new
        // popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void tapText(View root, String text) {
        // Clicks only the first touchable TextView whose text matches, and fails when there is
        // none.
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private String isSub(String puberId, String key) {
        // Cuts the value of one key out of the raw is_sub response. The optional quote covers both
        // numbers and strings, and (?s) lets .* span lines. For example, "is_sub":1 gives "1" and
        // "weight":"0" gives "0". If the key is missing, the whole response comes back unchanged.
        return post("/priapi1/is_sub", "puber_id", puberId).replaceAll("(?s).*\"" + key + "\":\"?([^,\"}]*).*", "$1");
    }

    @Test
    public void subscribeChoosesCatesAndPushThenSharesAndShowsHead() {
        SubHomeActivity home = open("wx_1005", "1002");
        assertEquals("老王说财经", text(home, R.id.tv_userName));
        assertEquals("看懂每一个数字", text(home, R.id.tv_userSign));
        assertTrue(texts(home.findViewById(R.id.myLv)).contains("今天聊聊基金定投。"));
        assertEquals("关注", text(home, R.id.tv_Sub));

        // On a publisher the reader does not follow yet, this button follows them for free.
        click(home, R.id.tv_Sub);
        waitForCall("/priapi1/free_sub");
        assertEquals("关注成功", lastToast());
        assertEquals("-取消关注", text(home, R.id.tv_Sub));
        assertEquals("1", isSub("1002", "is_sub"));
        // the category popup: tags and receive / reject push
        PopupWindow cates = popup();
        assertTrue(cates.isShowing());
        tapText(cates.getContentView(), "股市");
        waitForCall("/priapi1/change_sub_cates");
        assertEquals("104", server.last("/priapi1/change_sub_cates").params().get("cate_id"));
        // The regex needs is_sub 1 in the same JSON object as id "104", because [^}]* stops at the
        // end of that object.
        assertTrue(post("/pubapi1/get_puber_cates", "user_id", "1002").matches("(?s).*\"id\":\"104\"[^}]*\"is_sub\":1.*"));
        // rb1 rejects push, which the server stores as weight "0" and the screen shows in
        // tv_set_cates.
        cates.getContentView().findViewById(R.id.rb1).performClick();
        waitForCall("/priapi1/change_sub_weight");
        assertEquals("0", isSub("1002", "weight"));
        assertEquals("屏蔽信息", text(home, R.id.tv_set_cates));

        click(home, R.id.iv_share);
        assertTrue(OnekeyShare.lastShown.getUrl().endsWith("personal_detail?id=1002"));
        click(home, R.id.iv_userhead);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryUrlActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://img.service.example/img/head_1002.png", viewer.getStringExtra("img"));
    }

    @Test
    public void myHomeFromThePublisherPageOpensWithMyId() {
        login("wx_1005");
        // Reaches its own home through the publisher tab, where the id comes from the logged-in
        // account 1005 rather than from an extra set by the test.
        com.renlania.app.activity.TabsActivity tabs = Robolectric.buildActivity(com.renlania.app.activity.TabsActivity.class).setup().get();
        waitForCall("/priapi1/my_info");
        for (android.support.v4.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.renlania.app.fragment.FragmentPub) f.getView().findViewById(R.id.ll_myTshHome).performClick();
        }
        Intent mine = shadowOf(tabs).getNextStartedActivity();
        assertEquals("1005", mine.getStringExtra("puberId"));
        SubHomeActivity home = Robolectric.buildActivity(SubHomeActivity.class, mine).setup().get();
        // For the reader's own id the screen loads get_user_pub_info.
        waitForCall("/pubapi1/get_user_pub_info");
        assertEquals("读者阿明", text(home, R.id.tv_userName));
    }

    @Test
    public void cancelHidesPushSettingsUnlessPaid() {
        SubHomeActivity free = open("wx_1005", "1001");
        // A free follower of 1001 sees the push settings, and cancelling hides them.
        assertEquals(View.VISIBLE, free.findViewById(R.id.ll_set_cates).getVisibility());
        click(free, R.id.tv_Sub);
        waitForCall("/priapi1/cancel_free_sub");
        assertEquals("取消成功", lastToast());
        assertEquals("关注", text(free, R.id.tv_Sub));
        assertEquals(View.GONE, free.findViewById(R.id.ll_set_cates).getVisibility());
        assertEquals("0", isSub("1001", "is_sub"));

        // 1001 follows 1002 and pays for it too
        SubHomeActivity paid = open("wx_1001", "1002");
        assertEquals("续费", text(paid, R.id.tv_fee_sub));
        click(paid, R.id.tv_Sub);
        // Polls the label, since the cancel request of this second screen is not waited for by
        // name.
        waitUntil(() -> "关注".equals(text(paid, R.id.tv_Sub)));
        // The paid subscription keeps the push settings visible after the free follow is
        // cancelled.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_set_cates).getVisibility());
    }

    @Test
    public void paidSubscriptionIsRefusedWithoutCoins() {
        SubHomeActivity home = open("wx_1005", "1002");
        click(home, R.id.tv_fee_sub);
        waitForCall("/pubapi1/get_puber_users_info");
        View fee = popup().getContentView();
        // The first fee option costs 20 coins for 7 days; with no coins the server refuses and
        // nothing changes.
        assertTrue(texts(fee).contains("20推币\n7天"));
        fee.findViewById(R.id.tv_confirm).performClick();
        waitForCall("/priapi1/pay_sub");
        assertEquals("推币不足，请先充值", lastToast());
        assertEquals("订阅", text(home, R.id.tv_fee_sub));
        assertEquals("0", isSub("1002", "is_paysub"));

        // With 100 coins the second option, priced at 60, can be paid.
        server.setCoins("1005", 100);
        click(home, R.id.tv_fee_sub);
        fee = popup().getContentView();
        fee.findViewById(R.id.rb_fee2).performClick();
        assertEquals("应付 60 推币", ((TextView) fee.findViewById(R.id.tv_price)).getText().toString());
        fee.findViewById(R.id.tv_confirm).performClick();
        // Polls on total_amount because the refused pay_sub request made earlier is still the
        // latest until the new one comes in.
        waitUntil(() -> "60_30".equals(server.last("/priapi1/pay_sub").params().get("total_amount")));
        settle();
        assertEquals("续费", text(home, R.id.tv_fee_sub));
        assertEquals("1", isSub("1002", "is_paysub"));
    }

    @Test
    public void feedsRefreshAndLoadMoreFollowTheCursor() {
        SubHomeActivity home = open("wx_1005", "1001");
        ListView xlist = (ListView) home.findViewById(R.id.xlist);
        // The footer is built once and clicked in both rounds.
        View footer = xlist.getAdapter().getView(xlist.getAdapter().getCount() - 1, null, xlist);
        // Reads the first page's min_cursor straight from the server, so the load-more requests
        // can be compared with it.
        String firstMin = post("/pubapi1/get_puber_feeds", "user_id", "1001").replaceAll("(?s).*\"min_cursor\":\"([^\"]*)\".*", "$1");
        // Two rounds show that a refresh resets the cursor: each load-more after a refresh must
        // send that same first min_cursor again.
        for (int round = 0; round < 2; round++) {
            footer.performClick();
            waitUntil(() -> server.last("/pubapi1/get_puber_feeds").params().containsKey("min_cursor"));
            settle();
            assertEquals(firstMin, server.last("/pubapi1/get_puber_feeds").params().get("min_cursor"));
            assertEquals("没有数据了", lastToast());
            pull(xlist);
            waitUntil(() -> "0".equals(server.last("/pubapi1/get_puber_feeds").params().get("max_cursor")));
            settle();
        }
        assertTrue(texts(home.findViewById(R.id.myLv)).contains("早安，今天的科技新闻有三条。"));
    }

    /**
     * A drag down from y 10 to y 400 over 20 ms at x 100, shaped as a pull-to-refresh gesture.
     */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
