/*
 * Checks FeedDetailActivity: the content, the author and the paid mark, comment paging and
 * refresh, colouring of comments that contain a colon, and the detail menu. Comments are added on
 * the server before the screen opens, except in the pull test. Rows are read through FeedScreens
 * helpers and the static text, comment and colourAt helpers below.
 */
package com.renlania.app.feed;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.renlania.app.R;
import com.renlania.app.activity.FeedDetailActivity;
import com.renlania.app.activity.TabsActivity;
import com.renlania.mylibrary.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: a feed's detail with its comments. */
public class FeedDetailTest extends FeedScreens {

    @Test
    public void tappedRowOpensItsDetailWithTheComments() {
        // Added before login, so the first comment load already returns it.
        server.addComment("9", "1005", "值得付费");
        login("wx_1002");
        TabsActivity a = tabs();
        waitForCall("/priapi1/my_timeline");
        XListView list = a.findViewById(R.id.xlist);
        row(list, 2).performClick(); // feed 9, paid

        FeedDetailActivity d = start(FeedDetailActivity.class, shadowOf(a).getNextStartedActivity());
        waitForCall("/pubapi1/feed_comments");
        assertEquals("9", server.last("/pubapi1/feed_comments").params().get("feed_id"));
        assertEquals("付费专享：发布会上没说的细节。", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("科技早知道", ((TextView) d.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_is_fee).getVisibility());
        XListView comments = d.findViewById(R.id.xlist);
        assertEquals(1, rows(comments));
        assertTrue(texts(row(comments, 0)).containsAll(java.util.List.of("读者阿明", "值得付费")));
    }

    @Test
    public void commentsPageOnAndLoadMoreAppends() {
        // Twelve new comments join the two already on feed 3. The first page shows 10, newest
        // first, and load-more brings the row count to 14, with the oldest comment last.
        for (int i = 1; i <= 12; i++) server.addComment("3", "1003", "评论" + i);
        login("wx_1005");
        FeedDetailActivity d = start(FeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class).putExtra("feedId", "3"));
        waitForCall("/pubapi1/feed_comments");
        XListView list = d.findViewById(R.id.xlist);
        assertEquals("新款手机发布会今晚八点开始。", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(10, rows(list));
        assertEquals("评论12", comment(list, 0));

        footer(list).performClick();
        waitUntil(() -> rows(list) > 10);
        assertEquals(14, rows(list));
        assertEquals("评论12", comment(list, 0));
        assertEquals("已经定好闹钟了", comment(list, 13));

        footer(list).performClick();
        settle();
        // A load-more that returns no comments leaves 14 rows and empties the footer.
        assertEquals("[]", texts(footer(list)).toString()); // an empty page ends load-more
        assertEquals(14, rows(list));
    }

    @Test
    public void aPullThatBringsNoCommentsEndsSoTheNextOneLoads() {
        login("wx_1005");
        FeedDetailActivity d = start(FeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class).putExtra("feedId", "1"));
        waitForCall("/pubapi1/feed_comments");
        XListView list = d.findViewById(R.id.xlist);
        // The first pull returns no comments and must still finish its refresh; otherwise the
        // second pull, which should bring 沙发, would not load.
        pull(list);
        settle();
        server.addComment("1", "1003", "沙发");
        pull(list);
        waitUntil(() -> rows(list) == 1);
    }

    @Test
    public void aCommentWithAColonIsColouredBeforeItAndKeptWhole() {
        server.addComment("2", "1003", "小林：好的：明天见");
        server.addComment("2", "1003", "系统：#购买此报告将获赠#三天订阅");
        login("wx_1005");
        FeedDetailActivity d = start(FeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class).putExtra("feedId", "2"));
        waitForCall("/pubapi1/feed_comments");
        XListView list = d.findViewById(R.id.xlist);

        // Row 0 is the newer comment, which was added second. The part between the # marks is red,
        // and the text after it uses the plain colour.
        Spanned gift = text(list, 0);
        assertEquals("系统：#购买此报告将获赠#三天订阅", gift.toString());
        assertEquals(Color.RED, colourAt(gift, "#购买此报告将获赠#"));
        assertEquals(Color.argb(204, 57, 50, 65), colourAt(gift, "三天订阅"));
        Spanned reply = text(list, 1);
        assertEquals("小林：好的：明天见", reply.toString());
        // In a comment with two colons, only the text up to the first colon takes the highlight
        // colour, and the text stays whole.
        assertEquals(Color.argb(255, 60, 146, 235), colourAt(reply, "小林："));
        assertEquals(Color.argb(204, 57, 50, 65), colourAt(reply, "明天见"));
        assertEquals("试了，真香", comment(list, 2)); // no colon: plain
    }

    @Test
    public void detailMenuTogglesTheLikeAndReports() {
        login("wx_1005"); // likes feed 12
        FeedDetailActivity d = start(FeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class).putExtra("feedId", "12"));
        waitForCall("/pubapi1/feed_comments");

        d.findViewById(R.id.iv_more).performClick();
        // On the detail screen, unlike in the list menu, the like entry comes last.
        assertEquals("[分享, 举报, 取消收藏]", menuItems().toString());
        pick("取消收藏");
        waitForCall("/priapi1/cancel_feed_like");
        assertEquals("取消成功", lastToast());

        d.findViewById(R.id.iv_more).performClick();
        // After unliking, the third entry reads 收藏.
        assertEquals("收藏", menuItems().get(2));
        pick("举报");
        waitForCall("/pubapi1/jubao");
        assertEquals("12", server.last("/pubapi1/jubao").params().get("feed_id"));
        assertEquals("举报成功", lastToast());
    }

    static Spanned text(XListView list, int row) {
        return (Spanned) ((TextView) row(list, row).findViewById(R.id.tv_comment_content)).getText();
    }

    static String comment(XListView list, int row) {
        return ((TextView) row(list, row).findViewById(R.id.tv_comment_content)).getText().toString();
    }

    static int colourAt(Spanned s, String part) {
        // If part is not found, at is -1 and the range is wrong. If no span overlaps, spans is
        // empty and the index throws. Otherwise the colour of the last span reported for that
        // range is returned.
        int at = s.toString().indexOf(part);
        ForegroundColorSpan[] spans = s.getSpans(at, at + part.length(), ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }
}
