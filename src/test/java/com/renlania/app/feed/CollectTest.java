/*
 * Checks the me tab's liked-feeds screen. openLikedFeeds reaches it through the tabs, as a person
 * would, and then builds CollectActivity from the intent that was started. One test checks the
 * list order, the row menu for another publisher's feed and unliking. The other checks paging
 * through load-more and deleting the reader's own feed.
 */
package com.renlania.app.feed;

import android.content.Intent;

import com.renlania.app.R;
import com.renlania.app.activity.CollectActivity;
import com.renlania.app.activity.TabsActivity;
import com.renlania.mylibrary.XListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: the me tab's liked feeds. */
public class CollectTest extends FeedScreens {

    /** Me tab → liked feeds, as a person gets there. */
    private CollectActivity openLikedFeeds() {
        TabsActivity a = tabs();
        click(a, R.id.rb_tab4);
        waitForCall("/priapi1/my_info");
        // The ll_like click only starts an intent; CollectActivity is built from that intent by
        // start.
        click(a, R.id.ll_like);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), next.getComponent().getClassName());
        CollectActivity c = start(CollectActivity.class, next);
        waitForCall("/priapi1/my_feed_like_list");
        return c;
    }

    @Test
    public void meTabListsTheLikedFeedsAndAnUnlikedOneLeaves() {
        login("wx_1005"); // likes 3 and 12
        XListView list = openLikedFeeds().findViewById(R.id.xlist);
        assertEquals("[12, 3]", FeedListTest.ids(list));
        assertEquals("[]", texts(footer(list)).toString()); // fewer than 5: the whole list

        // Unliking removes the row from the list at once, leaving only feed 3.
        row(list, 0).findViewById(R.id.iv_more).performClick();
        assertEquals("[分享, 取消收藏, 举报]", menuItems().toString()); // not mine: no delete
        menu(list, 0, "取消收藏");
        waitForCall("/priapi1/cancel_feed_like");
        assertEquals("[3]", FeedListTest.ids(list));
    }

    @Test
    public void likedFeedsPageOnAndMyOwnIsDeletedForGood() {
        login("wx_1001");
        // Eleven likes in all, with 9 liked last. The first page shows 10, newest first, and
        // load-more brings the eleventh, feed 1.
        for (String id : new String[]{"1", "2", "3", "4", "6", "7", "8", "10", "11", "12"}) post("/priapi1/feed_like", "feed_id", id);
        post("/priapi1/feed_like", "feed_id", "9"); // mine, liked last: the newest
        XListView list = openLikedFeeds().findViewById(R.id.xlist);
        assertEquals(10, rows(list));
        assertEquals("9", feed(list, 0).getId());

        footer(list).performClick();
        waitUntil(() -> rows(list) == 11);
        assertEquals("1", feed(list, 10).getId());
        assertTrue(server.last("/priapi1/my_feed_like_list").params().containsKey("min_cursor"));
        // The next page is empty, so the footer shows its load-more text again and no row is
        // added.
        footer(list).performClick();
        settle();
        assertEquals("[点击加载更多]", texts(footer(list)).toString()); // the empty page ends the load

        // Feed 9 belongs to 1001, so its menu adds a delete entry.
        row(list, 0).findViewById(R.id.iv_more).performClick();
        assertEquals("[分享, 取消收藏, 举报, 删除]", menuItems().toString());
        menu(list, 0, "删除");
        waitForCall("/priapi1/feed_delete");
        assertEquals("9", server.last("/priapi1/feed_delete").params().get("feed_id"));
        // Deleting drops the list from 11 rows to 10, and the server no longer returns the feed.
        assertEquals(10, rows(list));
        assertTrue(post("/pubapi1/get_feed_info", "feed_id", "9").contains("内容不存在或已删除"));
    }
}
