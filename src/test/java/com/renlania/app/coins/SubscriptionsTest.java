/*
 * Checks the subscription screens against the harness server. OrderDetailActivity has a free tab
 * and a paid tab, each backed by its own XListView page inside the vp_feed ViewPager.
 * MyPuberSAcitivity is the plain list with a cancel button on each row. The free list is requested
 * by cursor, starting at max_cursor 0; the paid list is requested only when its tab is chosen. Row
 * clicks open SubHomeActivity with the PuberInfo in the "puberInfo" extra. Row 0 of each list is
 * the XListView header, so the first subscription sits at position 1.
 */
package com.renlania.app.coins;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.activity.MyPuberSAcitivity;
import com.renlania.app.activity.OrderDetailActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.activity.TabsActivity;
import com.renlania.app.customview.TabView;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.fragment.MainPagerAdapter;
import com.renlania.mylibrary.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My subscriptions (J22): the two-tab list behind the home tab's left icon, the plain list and its cancel. */
public class SubscriptionsTest extends AppHarness {
    private static final String FREE = "/priapi1/my_puber_list", PAID = "/priapi1/my_pay_puber_list";

    /**
     * Sends a down and an up touch at the same point and time; the TabView icons are tapped
     * through touch events here.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Index i picks the ViewPager's page child: 0 for the free tab, 1 for the paid tab.
     */
    private static XListView page(OrderDetailActivity a, int i) {
        return (XListView) ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_feed)).getChildAt(i).findViewById(R.id.xlist);
    }

    /**
     * Counts only the wrapped adapter's rows, leaving out the header and footer.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private OrderDetailActivity openOrders() {
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)).setup().get();
        waitForCall(FREE);
        return a;
    }

    @Test
    public void homeLeftIconOpensMySubscriptionsWhoseRowOpensThePublisher() {
        login("wx_1005");
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabsActivity.class)).setup().get();
        // Item 0 of the pager adapter is the home page, whose TabView holds the left icon.
        Fragment home = ((MainPagerAdapter) TabsActivity.pager.getAdapter()).getItem(0);
        tap(((TabView) home.getView().findViewById(R.id.tabview)).leftIcon);
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());

        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        waitForCall(FREE);
        assertEquals("0", server.last(FREE).params().get("max_cursor"));
        List<String> shown = texts(page(a, 0));
        assertTrue(shown.contains("小林的厨房") && shown.contains("科技早知道"));

        XListView list = page(a, 0);
        // Position 1 is the first row after the header.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent sub = shadowOf(a).getNextStartedActivity();
        assertEquals(SubHomeActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("小林的厨房", ((PuberInfo) sub.getSerializableExtra("puberInfo")).getNick());

        // The left icon of the subscriptions screen's own TabView closes that screen.
        tap(((TabView) a.findViewById(R.id.tabview)).leftIcon);
        assertTrue(a.isFinishing());
    }

    @Test
    public void switchingTabsLoadsThatTabsListIntoItsOwnPage() {
        // Coins are set first so that the paid subscription can be bought.
        server.setCoins(server.userIdOf(login("wx_1005")), 100);
        post("/priapi1/pay_sub", "puber_id", "1002", "total_amount", "20_7");
        OrderDetailActivity a = openOrders();
        // Only the free list has been requested so far; the paid list waits for its tab.
        assertEquals(3, rows(page(a, 0)));
        assertNull(server.last(PAID));

        a.findViewById(R.id.tv_title2).performClick();
        waitForCall(PAID);
        XListView paid = page(a, 1);
        assertEquals(1, rows(paid));
        assertTrue(texts(paid).contains("老王说财经"));
        assertFalse(texts(paid).contains("科技早知道"));
        paid.performItemClick(paid.getChildAt(1), 1, 0);
        assertEquals("1002", ((PuberInfo) shadowOf(a).getNextStartedActivity().getSerializableExtra("puberInfo")).getId());

        // Cancelling 1003 on the server and then reopening the first tab reloads that page to 2
        // rows, while the paid page keeps its 1 row.
        post("/priapi1/cancel_free_sub", "puber_id", "1003");
        a.findViewById(R.id.tv_title1).performClick();
        waitUntil(() -> rows(page(a, 0)) == 2);
        assertEquals(1, rows(paid));
    }

    @Test
    public void aListAnsweringAfterTheTabChangedStaysInItsOwnPage() {
        login("wx_1005");
        OrderDetailActivity a = openOrders();
        // The refresh answer arrives after the tab has changed but must still fill page 0 with 2
        // rows. Page 1 stays empty because this reader has no paid subscriptions.
        a.onRefresh(); // a pull on the first page, then the second tab before the answer
        a.findViewById(R.id.tv_title2).performClick();
        waitForCall(PAID);
        assertEquals(2, rows(page(a, 0)));
        assertEquals(0, rows(page(a, 1)));
    }

    @Test
    public void loadMoreContinuesFromTheLastRowsCursor() {
        // Registers twelve more publishers; the regex pulls user_id out of each JSON reply.
        String[] ids = new String[12];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = post("/pubapi1/sns_new_user", "other_web", "QQ", "other_id", "qq_p" + i, "nick", "号" + i)
                    .replaceAll("(?s).*\"user_id\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        }
        login("wx_1005");
        for (String id : ids) post("/priapi1/free_sub", "puber_id", id);
        OrderDetailActivity a = openOrders();
        XListView list = page(a, 0);
        // There are 14 subscriptions in all, the reader's 2 plus these 12: the first page holds
        // 10, and load more adds the last 4.
        assertEquals(10, rows(list));
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitUntil(() -> rows(list) == 14);
        // Fourteen distinct ids show that the next page continued after the last row's cursor
        // without repeating any row.
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = 0; i < 14; i++) seen.add(((PuberInfo) adapter.getWrappedAdapter().getItem(i + 1)).getId());
        assertEquals(14, seen.size());
    }

    @Test
    public void cancelRemovesTheRowOnlyWhenTheServerAgrees() {
        login("wx_1005");
        MyPuberSAcitivity a = Robolectric.buildActivity(MyPuberSAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPuberSAcitivity.class)).setup().get();
        waitForCall(FREE);
        ListView list = a.findViewById(R.id.xlist);
        assertEquals("我的订阅", ((android.widget.TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, rows(list));

        // Row 1 is 1003, which is already cancelled on the server. The server refuses, a toast
        // appears, and the row stays.
        post("/priapi1/cancel_free_sub", "puber_id", "1003"); // already gone on the server
        list.getChildAt(1).findViewById(R.id.tv_cancel_sub).performClick();
        waitUntil(() -> "尚未关注".equals(lastToast()));
        assertEquals(2, rows(list));

        // Row 2 is 1001. The server agrees, and the row disappears both locally and from the
        // server's list.
        list.getChildAt(2).findViewById(R.id.tv_cancel_sub).performClick();
        waitUntil(() -> "取消成功".equals(lastToast()));
        assertEquals("1001", server.last("/priapi1/cancel_free_sub").params().get("puber_id"));
        assertEquals(1, rows(list));
        assertFalse(texts(list).contains("科技早知道"));
        assertFalse(post(FREE).contains("科技早知道"));
    }
}
