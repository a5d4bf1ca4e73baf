/*
 * Checks one feed row as the timeline list draws it: linked content, publisher and time, category
 * labels, the paid mark and the picture grid. It also checks the intents started by a picture, the
 * avatar and the row body, including the feed carried across a Parcel. The more-menu tests share a
 * feed to OnekeyShare and toggle the like count on the same FeedInfo the adapter holds. They also
 * report another row and delete a feed from the reader's timeline only. Every step runs through
 * the FeedScreens helpers and the backend's recorded calls.
 */
package com.renlania.app.feed;

import android.content.Intent;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renlania.app.R;
import com.renlania.app.activity.FeedDetailActivity;
import com.renlania.app.activity.GalleryUrlActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.activity.TabsActivity;
import com.renlania.app.entity.FeedInfo;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.util.Prefs;
import com.renlania.mylibrary.XListView;

import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: a feed row, its pictures, its publisher, its more-menu. */
public class FeedRowTest extends FeedScreens {

    @Test
    public void rowShowsTheFeedAndOpensPicturePublisherAndDetail() {
        // The first user publishes a post containing a link. The token is then cleared so the
        // second login starts a new session.
        login("wx_1001");
        post("/priapi1/publish", "content", "详见 https://news.example/a 今天");
        Prefs.getInstance().putString("token", null);
        login("wx_1002"); // pays for 1001
        TabsActivity a = tabs();
        waitForCall("/priapi1/my_timeline");
        XListView list = a.findViewById(R.id.xlist);
        // The new post's id has five digits, unlike the fixed ids. replaceFirst swaps it for the
        // post's content so the whole list can be compared at once.
        assertEquals("[详见 https://news.example/a 今天, 12, 10, 9, 6, 3]", FeedListTest.ids(list).replaceFirst("\\d{5}", feed(list, 0).getContent()));

        // The content TextView must hold Spanned text whose first URLSpan carries exactly the link
        // written in the post.
        Spanned linked = (Spanned) ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText();
        assertEquals("https://news.example/a", linked.getSpans(0, linked.length(), URLSpan.class)[0].getURL());
        // Row 1 is feed 12. Its texts must include the publisher name, the time, the body and both
        // category labels.
        View r12 = row(list, 1);
        assertTrue(texts(r12).containsAll(java.util.List.of("科技早知道", "2016-08-11 07:30:00", "早安，今天的科技新闻有三条。", "手机", "互联网")));
        assertEquals(View.GONE, r12.findViewById(R.id.iv_is_fee).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.iv_is_fee).getVisibility()); // feed 9 is paid

        GridView pics = row(list, 4).findViewById(R.id.gv_icon); // feed 6: two pictures
        assertEquals(View.VISIBLE, pics.getVisibility());
        // getView builds the second picture cell directly. Its click must open the gallery with
        // the feed's whole picture list and position 1.
        pics.getAdapter().getView(1, null, pics).findViewById(R.id.iv_pics).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryUrlActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(feed(list, 4).getImgs(), gallery.getStringArrayListExtra("imgs"));
        assertEquals(1, gallery.getIntExtra("position", -1));
        // A long click on a picture opens a menu holding only the save item.
        pics.getAdapter().getView(0, null, pics).findViewById(R.id.iv_pics).performLongClick();
        assertEquals("[保存]", menuItems().toString());

        // The avatar opens the publisher's home screen with a PuberInfo whose id is 1001.
        r12.findViewById(R.id.iv_header).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(SubHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1001", ((PuberInfo) home.getSerializableExtra("puberInfo")).getId());

        r12.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        Parcel p = Parcel.obtain(); // as the system carries it to the next screen
        detail.writeToParcel(p, 0);
        p.setDataPosition(0);
        // The extra is read back from the parcel, so FeedInfo and its categories must survive
        // serialization, not just pass as the same object.
        FeedInfo sent = (FeedInfo) Intent.CREATOR.createFromParcel(p).getSerializableExtra("feedInfo");
        assertEquals("12", sent.getId());
        assertEquals("互联网", sent.getTo_cates().get(1).getName());
    }

    @Test
    public void moreMenuSharesTogglesTheLikeAndReports() {
        login("wx_1005"); // likes feed 12
        TabsActivity a = tabs();
        waitForCall("/priapi1/my_timeline");
        XListView list = a.findViewById(R.id.xlist);
        // f is the adapter's own object, so later like counts are read straight from it without
        // reloading the list.
        FeedInfo f = feed(list, 0);
        assertEquals(1, f.getLike_num());

        // Share hands the feed's text and a url ending in its id to OnekeyShare, whose lastShown
        // the base class resets before each test.
        menu(list, 0, "分享");
        assertEquals("早安，今天的科技新闻有三条。", OnekeyShare.lastShown.getText());
        assertTrue(OnekeyShare.lastShown.getUrl().endsWith("feed_id=12"));

        row(list, 0).findViewById(R.id.iv_more).performClick();
        // The menu labels follow the like state: a liked feed offers the cancel item, and the
        // delete item is offered too.
        assertEquals("[分享, 取消收藏, 举报, 删除]", menuItems().toString());
        menu(list, 0, "取消收藏");
        waitForCall("/priapi1/cancel_feed_like");
        assertEquals("12", server.last("/priapi1/cancel_feed_like").params().get("feed_id"));
        assertEquals("操作成功", lastToast());
        // The count drops to 0 on the same FeedInfo once the server's answer is handled.
        assertEquals(0, f.getLike_num());

        // After the cancel the menu offers the plain like label, and picking it raises the count
        // back to 1.
        menu(list, 0, "收藏");
        waitForCall("/priapi1/feed_like");
        assertEquals("12", server.last("/priapi1/feed_like").params().get("feed_id"));
        assertEquals(1, f.getLike_num());
        row(list, 0).findViewById(R.id.iv_more).performClick();
        assertEquals("取消收藏", menuItems().get(1));

        // Reporting from row 1 must send that row's id, 10, not the id of the row used above.
        menu(list, 1, "举报");
        waitForCall("/pubapi1/jubao");
        assertEquals("10", server.last("/pubapi1/jubao").params().get("feed_id"));
    }

    @Test
    public void deletingSomeoneElsesFeedRemovesItFromMyTimeline() {
        login("wx_1005");
        TabsActivity a = tabs();
        waitForCall("/priapi1/my_timeline");
        XListView list = a.findViewById(R.id.xlist);

        // Deleting from the more-menu removes the row from this reader's timeline.
        menu(list, 0, "删除");
        waitForCall("/priapi1/my_timeline_delete");
        assertEquals("12", server.last("/priapi1/my_timeline_delete").params().get("feed_id"));
        // No feed_delete call is recorded; only the timeline delete is sent.
        assertEquals(null, server.last("/priapi1/feed_delete"));
        assertEquals("[10, 7, 6, 3, 2]", FeedListTest.ids(list));
        // The server still answers code 1 for feed 12, so the feed itself is kept.
        assertTrue(post("/pubapi1/get_feed_info", "feed_id", "12").contains("\"code\":1")); // the feed itself stays
    }
}
