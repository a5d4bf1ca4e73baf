/*
 * Tests MsgActivity's two tabs, comments and likes, each an XListView page in a ViewPager filled
 * by get_notify_comment and get_notify_like. The first test builds data first: wx_1001 publishes
 * 12 feeds and wx_1005 likes each. It then checks the first page, paging through the footer, the
 * empty last page, pull-to-refresh, and opening a feed from a row. The second test checks that a
 * reply lands in the tab that requested it even after the user switches away. The list, rows and
 * footer helpers read the lists straight from the view tree.
 */
package com.renlania.app.settings;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.activity.FeedDetailActivity;
import com.renlania.app.activity.MsgActivity;
import com.renlania.app.entity.MsgInfo;
import com.renlania.app.util.Prefs;
import com.renlania.mylibrary.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J23: the comments and likes on my feeds, each paged, and a row opening its feed. */
public class MsgActivityTest extends AppHarness {

    @Test
    public void commentsAndLikesPageRefreshAndOpenTheFeed() {
        login("wx_1001");
        List<String> feeds = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Extracts the feed_id string from the publish reply; (?s) lets .* span newlines. For
            // example, a body containing "feed_id":"12" yields 12.
            feeds.add(post("/priapi1/publish", "content", "新文章" + i).replaceAll("(?s).*\"feed_id\"\\s*:\\s*\"([^\"]+)\".*", "$1"));
        }
        // The stored token is cleared before each change of account, so the next login signs in as
        // the other user.
        Prefs.getInstance().putString("token", null);
        login("wx_1005");
        for (String id : feeds) post("/priapi1/feed_like", "feed_id", id);
        Prefs.getInstance().putString("token", null);
        login("wx_1001");

        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).setup().get();
        waitForCall("/priapi1/get_notify_comment");
        XListView comments = list(activity, 0);
        // This test posts no comments, so these 4 rows come from the server's existing data.
        assertEquals(4, rows(comments));
        // Lets pending main-looper work run so the list has laid-out rows for getChildAt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first data row follows the header views.
        View row = comments.getChildAt(comments.getHeaderViewsCount());
        assertTrue(texts(row).contains("第二条很有意思"));
        assertEquals("第二条很有意思", ((MsgInfo) comments.getItemAtPosition(comments.getHeaderViewsCount())).getComment());
        row.findViewById(R.id.tv_content).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("feedId"));

        click(activity, R.id.tv_title2);
        waitForCall("/priapi1/get_notify_like");
        XListView likes = list(activity, 1);
        // The first likes page shows 10 rows. The footer then loads the next page with a
        // min_cursor, reaching 15.
        assertEquals(10, rows(likes));
        footer(likes).performClick();
        waitUntil(() -> rows(likes) == 15);
        assertNotNull(server.last("/priapi1/get_notify_like").params().get("min_cursor"));
        footer(likes).performClick();
        // A third load returns an empty page. The toast appears, the row count stays 15, and the
        // footer returns to its idle text.
        waitUntil(() -> "没有更多了".equals(lastToast()));
        assertEquals(15, rows(likes));
        assertEquals("[点击加载更多]", texts(footer(likes)).toString()); // the empty page ends the load

        // A pull-down gesture: press at y=10, drag to y=400, release. The refresh reloads only the
        // first page (10 rows) with max_cursor "0".
        likes.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        likes.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        likes.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 400, 0));
        waitUntil(() -> rows(likes) == 10);
        assertEquals("0", server.last("/priapi1/get_notify_like").params().get("max_cursor"));

        View back = activity.findViewById(R.id.iv_title_left);
        // A press and release on the title's left icon must finish the activity.
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReplyGoesToTheTabThatAskedForIt() {
        login("wx_1001");
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).setup().get();
        waitForCall("/priapi1/get_notify_comment");
        activity.findViewById(R.id.tv_title2).performClick();
        // The likes request is still in flight when the comments tab is shown again.
        activity.findViewById(R.id.tv_title1).performClick(); // back before the likes answer
        waitUntil(() -> rows(list(activity, 1)) > 0);
        settle();
        // No likes are created here, so the likes tab holds 3 rows from existing data. The
        // comments tab keeps its 4, so the reply did not land in the visible tab.
        assertEquals(3, rows(list(activity, 1)));
        assertEquals(4, rows(list(activity, 0)));
    }

    private static XListView list(MsgActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.vp_feed);
        // Relies on both pages being attached to the pager as children 0 and 1.
        return pager.getChildAt(page).findViewById(R.id.xlist);
    }

    private static int rows(XListView list) {
        // The list's adapter also counts header and footer views. For example, 1 header + 10 items
        // + 1 footer = 12 gives 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View footer(XListView list) {
        // The last adapter position is the footer, and for a header/footer position the adapter
        // returns the footer view itself rather than inflating one.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }
}
