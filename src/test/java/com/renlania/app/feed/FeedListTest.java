/*
 * Exercises the home feed tab against the test backend through the FeedScreens helpers. Each test
 * logs in or clears the token, starts TabsActivity and waits for the feed request the screen
 * sends. It then reads rows and the footer through the list's wrapped adapter. Without a token
 * only the recommended feed shows, as one page with no tab strip. With a token the timeline and
 * push pages both show, a pull replaces rows, and a short or empty answer changes the footer.
 * Answers stay on the tab that asked for them, and a rebuilt fragment view gets its own pager and
 * a single receiver.
 */
package com.renlania.app.feed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.renlania.app.R;
import com.renlania.app.activity.TabsActivity;
import com.renlania.app.fragment.MainPagerAdapter;
import com.renlania.app.util.Prefs;
import com.renlania.mylibrary.XListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the home feed, the first tab of TabsActivity. */
public class FeedListTest extends FeedScreens {

    @Test
    public void withoutTokenOnePageOfRecommendedFeedsLoadsMoreToTheEnd() {
        // The login is needed only to publish three posts as that user. The token is cleared
        // afterwards so the screen runs without a session.
        login("wx_1001");
        // The posts are numbered 1 to 3, so the newest, number 3, is the one expected in the first
        // row.
        for (int i = 1; i <= 3; i++) post("/priapi1/publish", "content", "新动态" + i);
        Prefs.getInstance().putString("token", null);

        TabsActivity a = tabs();
        waitForCall("/pubapi1/get_feeds_tuijian");
        XListView list = a.findViewById(R.id.xlist);
        assertEquals(View.GONE, a.findViewById(R.id.tabview).getVisibility());
        // With no session the pager holds a single page, which matches the tab strip being gone.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_feed)).getAdapter().getCount());
        assertEquals(10, rows(list));
        assertEquals("新动态3", feed(list, 0).getContent());
        assertEquals("[点击加载更多]", texts(footer(list)).toString());

        // The next page is asked for with min_cursor set to the id of the last row shown, row 9 of
        // the first ten. The wait checks for that parameter because the first request carried
        // none.
        footer(list).performClick();
        waitUntil(() -> server.last("/pubapi1/get_feeds_tuijian").params().containsKey("min_cursor"));
        settle();
        assertEquals(feed(list, 9).getId(), server.last("/pubapi1/get_feeds_tuijian").params().get("min_cursor"));
        // The second page adds three rows to the ten. The oldest of them, id "1", ends the list.
        assertEquals(13, rows(list));
        assertEquals("1", feed(list, 12).getId());

        // A further click brings no rows; only a toast appears and the count stays at 13.
        footer(list).performClick();
        waitUntil(() -> "没有更多了".equals(lastToast()));
        assertEquals(13, rows(list));
    }

    @Test
    public void withTokenTimelineAndPushTabsAndPullReplacesRows() {
        login("wx_1005");
        TabsActivity a = tabs();
        waitForCall("/priapi1/my_timeline");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tabview).getVisibility());
        ViewGroup pager = a.findViewById(R.id.vp_feed);
        // Pager child 0 is taken to be the timeline page; first() finds the XListView anywhere
        // inside it.
        XListView timeline = (XListView) first(pager.getChildAt(0), XListView.class);
        assertEquals("[12, 10, 7, 6, 3, 2]", ids(timeline));

        // The click on the tab label moves the pager to item 1 and sends that page's own request.
        clickText(a.findViewById(R.id.tabview), "推送");
        waitForCall("/priapi1/my_push_timeline");
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
        assertEquals("[12, 10, 6, 3, 2]", ids((XListView) first(pager.getChildAt(1), XListView.class)));

        clickText(a.findViewById(R.id.tabview), "动态");
        settle();
        // Feed 12 is removed on the server first, so only a refresh can drop it from the screen.
        // The pull must replace the rows rather than append, leaving five.
        post("/priapi1/my_timeline_delete", "feed_id", "12");
        pull(timeline);
        // The refreshed answer arrives asynchronously, so the test waits on the row count instead
        // of settling once.
        waitUntil(() -> rows(timeline) == 5);
        assertEquals("[10, 7, 6, 3, 2]", ids(timeline));
    }

    @Test
    public void aShortRefreshEndsLoadMoreAndAnEmptyOneShowsNoData() {
        login("wx_1001"); // follows 1002 alone: three feeds
        TabsActivity a = tabs();
        waitForCall("/priapi1/my_timeline");
        XListView list = a.findViewById(R.id.xlist);
        assertEquals(3, rows(list));
        // After an answer of three rows the footer shows no text at all.
        assertEquals("[]", texts(footer(list)).toString());
        footer(list).performClick();
        settle();
        // The last my_timeline call still has no min_cursor, so the footer click asked for no next
        // page.
        assertEquals(null, server.last("/priapi1/my_timeline").params().get("min_cursor"));

        // The token is cleared before a new login as a reader who follows nobody. The empty
        // timeline answer must then show the no-data panel.
        Prefs.getInstance().putString("token", null);
        login("wx_new_reader");
        TabsActivity b = tabs();
        waitForCall("/priapi1/my_timeline");
        waitUntil(() -> b.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertTrue(texts(b.findViewById(R.id.ll_nodata)).contains("暂无数据"));
    }

    @Test
    public void aFullRefreshAfterAShortOneOffersLoadMoreAgain() {
        login("wx_1001");
        TabsActivity a = tabs();
        waitForCall("/priapi1/my_timeline");
        XListView list = a.findViewById(R.id.xlist);
        // Two more subscriptions on the server make the next refresh return seven rows instead of
        // three.
        post("/priapi1/free_sub", "puber_id", "1003");
        post("/priapi1/free_sub", "puber_id", "1004");
        pull(list);
        waitUntil(() -> rows(list) == 7);
        // The load-more label is back, so a refresh resets the footer state that the earlier short
        // answer left.
        assertEquals("[点击加载更多]", texts(footer(list)).toString());
    }

    @Test
    public void anAnswerForTheTabLeftBehindStaysOnThatTab() {
        login("wx_1005");
        TabsActivity a;
        synchronized (server) { // both tabs' requests are answered after the push tab is shown
            a = tabs();
            clickText(a.findViewById(R.id.tabview), "推送");
        }
        ViewGroup pager = a.findViewById(R.id.vp_feed);
        // Pager children 0 and 1 are the timeline and push pages, found before either answer has
        // arrived.
        XListView timeline = first(pager.getChildAt(0), XListView.class), push = first(pager.getChildAt(1), XListView.class);
        waitUntil(() -> rows(timeline) > 0 && rows(push) > 0);
        settle();
        // Although both answers come after the push tab is shown, each lands in its own list: six
        // on the timeline and five on push.
        assertEquals("[12, 10, 7, 6, 3, 2]", ids(timeline));
        assertEquals("[12, 10, 6, 3, 2]", ids(push));
    }

    @Test
    public void aRecreatedViewHasItsOwnPagesAndOneReceiver() {
        login("wx_1005");
        TabsActivity a = tabs();
        waitForCall("/priapi1/my_timeline");
        // TabsActivity.pager is read as a static field. Item 0 of its MainPagerAdapter is the feed
        // fragment.
        Fragment feed = ((MainPagerAdapter) TabsActivity.pager.getAdapter()).getItem(0);
        // Detaching then attaching destroys and rebuilds the fragment's view.
        // executePendingTransactions runs that now instead of on a later loop pass.
        a.getSupportFragmentManager().beginTransaction().detach(feed).attach(feed).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        settle();
        // The pager is looked up in the rebuilt view, which must again hold two pages and load six
        // timeline rows.
        ViewPager pager = feed.getView().findViewById(R.id.vp_feed);
        assertEquals(2, pager.getAdapter().getCount());
        XListView timeline = first(pager.getChildAt(0), XListView.class);
        waitUntil(() -> rows(timeline) == 6);
        // Exactly one receiver is registered for the update_pager action, so rebuilding the view
        // does not leave a second one behind.
        assertEquals(1, shadowOf(a.getApplication()).getReceiversForIntent(new Intent("com.renlania.app.update_pager")).size());
    }

    /**
     * Builds the same shape as List.toString from the wrapped adapter's row ids; rows 12 and 10
     * give "[12, 10]".
     */
    static String ids(XListView list) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < rows(list); i++) s.append(i == 0 ? "" : ", ").append(feed(list, i).getId());
        return s.append("]").toString();
    }

    /**
     * Depth-first walk that clicks every TextView whose text equals the label, not just the first.
     * Views that are neither a TextView nor a ViewGroup are skipped.
     */
    static void clickText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }
}
