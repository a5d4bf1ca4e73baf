/*
 * Tests the publisher tab of TabsActivity and the screens it opens: profile counts, the rotating
 * banner and its dots, the category editor, the feed and subscriber lists, and the management
 * center. openTabsAt must run first in each test, because it sets the tabs and pager fields that
 * opened and showPubPageAgain rely on. The main looper is driven by hand. frame advances it 50 ms
 * so layouts and posted clicks run, and longer idleFor calls let the banner turn a known number of
 * times.
 */
package com.renlania.app.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renlania.app.R;
import com.renlania.app.activity.EditCateActivity;
import com.renlania.app.activity.GalleryUrlActivity;
import com.renlania.app.activity.ManagementCenterAcitvity;
import com.renlania.app.activity.MyFansActivity;
import com.renlania.app.activity.MyPubFeedsActivity;
import com.renlania.app.activity.PubActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.activity.SubNumActivity;
import com.renlania.app.activity.TabsActivity;
import com.renlania.app.activity.WebActivity;
import com.renlania.app.entity.CateInfo;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.fragment.MainPagerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublisherToolsTest extends PublisherHarness {
    private TabsActivity tabs;
    private ViewPager pager;

    /**
     * settle lets the startup requests finish before the pager is touched. Going to the page
     * without smooth scrolling and then running one frame gives its fragment a laid-out view,
     * which is taken from the adapter.
     */
    private View openTabsAt(int page) {
        tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        settle();
        pager = tabs.findViewById(R.id.layout_content);
        pager.setCurrentItem(page, false);
        frame();
        return ((MainPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** The publisher page made visible again, as a return to its tab does. */
    private void showPubPageAgain() {
        // Leaving for page 0 and coming back makes the publisher page show again, which makes it
        // load its banners again.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(2, false);
        frame();
    }

    private static void frame() {
        // Runs the tasks due within 50 ms and moves the clock that far, which also nudges the
        // banner timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private Intent opened(Activity from, View page, int id) {
        page.findViewById(id).performClick();
        // The click's work may be posted to the looper, so the looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the view started no activity.
        assertTrue(intent != null);
        return intent;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * ids and urls are paired by index. Only the end of each URL is compared, and a failure shows
     * the actual URL.
     */
    private void assertWebPages(Activity from, View page, int[] ids, String... urls) {
        for (int i = 0; i < ids.length; i++) {
            Intent web = opened(from, page, ids[i]);
            assertEquals(WebActivity.class.getName(), target(web));
            assertTrue(web.getStringExtra("web_url"), web.getStringExtra("web_url").endsWith(urls[i]));
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void assertDots(ViewGroup dots, int enabled) {
        // Exactly one dot, the one at index enabled, may be enabled.
        for (int i = 0; i < dots.getChildCount(); i++) assertEquals(i == enabled, dots.getChildAt(i).isEnabled());
    }

    @Test
    public void publisherPageShowsProfileBannerAndEntries() throws Exception {
        loginPublisher("wx_1001");
        JSONObject me = data(post("/priapi1/my_info"));
        View page = openTabsAt(2);
        // The banner comes from this call, so title and dots are read only after it answers.
        waitForCall("/pubapi1/advert_one");

        assertEquals(me.getString("suber_num"), text(page, R.id.tv_fansNum));
        assertEquals(me.getString("feeds_num"), text(page, R.id.tv_msgNum));
        assertEquals(me.getString("push_num"), text(page, R.id.tv_push_num));
        assertEquals("3", text(page, R.id.tv_authLevel));
        ViewGroup dots = page.findViewById(R.id.ll_points);
        // Three banners give three dots, with the first one active.
        assertEquals(3, dots.getChildCount());
        assertDots(dots, 0);
        assertEquals("开通付费订阅", text(page, R.id.tv_newstTitle));
        ViewGroup banner = page.findViewById(R.id.convenientBanner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the first banner page opens that banner's link in a web page.
        Intent link = shadowOf(tabs).getNextStartedActivity();
        assertEquals("https://www.service.example/home/pay_puber", link.getStringExtra("web_url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500)); // one turn; ending mid-period, as frames nudge the clock
        assertEquals("推送号认证", text(page, R.id.tv_newstTitle));
        assertDots(dots, 1);

        // The edit button opens the publish screen.
        assertEquals(PubActivity.class.getName(), target(opened(tabs, page, R.id.iv_et)));
        assertWebPages(tabs, page, new int[]{R.id.ll_push, R.id.ll_authLevel, R.id.ll_payOrderManage, R.id.ll_apikey},
                "pub/help_m", "home/user_verify", "puber/pay_index_m", "puber/api_key_m");
    }

    @Test
    public void bannerDotsWrapAroundAndOneOrNoBannerShowsNone() {
        loginPublisher("wx_1001");
        View page = openTabsAt(2);
        waitForCall("/pubapi1/advert_one");
        ViewGroup dots = page.findViewById(R.id.ll_points);
        // A period that fits both waits lies between 2625 and 3500 ms.
        waitUntil(() -> dots.getChildCount() == 3); // the banners are in before the clock runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500)); // three turns, ending mid-period
        // Three turns over three banners go 0, 1, 2 and back to 0, so the first title and dot are
        // current again.
        assertEquals("开通付费订阅", text(page, R.id.tv_newstTitle));
        assertDots(dots, 0);

        // One banner, whose image is empty.
        server.setBanners("puber_banner", "[{\"title\":\"唯一\",\"link_url\":\"https://www.service.example/a\",\"img\":\"\"}]");
        showPubPageAgain();
        waitUntil(() -> text(page, R.id.tv_newstTitle).equals("唯一"));
        // A single banner gets no dots.
        assertEquals(0, dots.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        // After 6000 ms the single banner has not rotated.
        assertEquals("唯一", text(page, R.id.tv_newstTitle));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_adPager).getVisibility());

        server.setBanners("puber_banner", "[]");
        showPubPageAgain();
        // An empty banner list hides the whole banner area.
        waitUntil(() -> page.findViewById(R.id.rl_adPager).getVisibility() == View.GONE);
    }

    // ---- categories ----

    private EditCateActivity openEditCates() {
        View page = openTabsAt(2);
        // The editor is built from the intent that the category row started, so it gets the same
        // extras.
        EditCateActivity edit = Robolectric.buildActivity(EditCateActivity.class, opened(tabs, page, R.id.ll_et_cates)).setup().get();
        waitForCall("/pubapi1/get_puber_cates");
        // One frame lays out the list rows after the categories load.
        frame();
        return edit;
    }

    private static View row(EditCateActivity edit, int i) {
        // A frame first, so the ListView's children reflect the last change. The index counts
        // visible child views.
        frame();
        return ((ListView) edit.findViewById(R.id.dslvList)).getChildAt(i);
    }

    private static List<String> names(EditCateActivity edit) {
        ListView list = edit.findViewById(R.id.dslvList);
        List<String> names = new ArrayList<>();
        // Names come from the adapter, in the order the editor holds them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((CateInfo) list.getAdapter().getItem(i)).getName());
        return names;
    }

    private List<String> serverNames() throws Exception {
        // Here the answer's data is the category array itself, so it is read directly rather than
        // through list.
        JSONArray cates = new JSONObject(post("/pubapi1/get_puber_cates", "user_id", "1001")).getJSONArray("data");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cates.length(); i++) names.add(cates.getJSONObject(i).getString("name"));
        return names;
    }

    /** Presses on one view of the list and lets go over another, as a finger does. */
    private static void drag(EditCateActivity edit, View from, View to) {
        // The touch stays at the horizontal center of from. It moves in two steps, to halfway and
        // then to the center of to, 50 ms apart, and lifts there. Events go to the decor view, so
        // the list's own touch handling decides whether a drag starts.
        int[] a = new int[2], b = new int[2];
        from.getLocationOnScreen(a);
        to.getLocationOnScreen(b);
        float x = a[0] + from.getWidth() / 2f, y = a[1] + from.getHeight() / 2f, y2 = b[1] + to.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = edit.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y + y2) / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y2, 0));
    }

    private void confirm(EditCateActivity edit, String name, String path) {
        // The edit panel must already be open. Which endpoint then gets called shows whether it
        // was opened to add or to edit.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.fl_et).getVisibility());
        ((TextView) edit.findViewById(R.id.et_content)).setText(name);
        click(edit, R.id.tv_confirm);
        waitForCall(path);
    }

    @Test
    public void editsAddsDeletesAndReordersMyCategories() throws Exception {
        loginPublisher("wx_1001");
        EditCateActivity edit = openEditCates();
        // The publisher's three starting categories, with ids 101, 102 and 103 in that order.
        assertEquals(List.of("手机", "互联网", "硬件"), names(edit));

        click(edit, R.id.tv_menu);
        // The menu opens the panel to add, and the new category goes to the end.
        confirm(edit, "数码", "/priapi1/add_my_cates");
        row(edit, 0).findViewById(R.id.iv_edit).performClick();
        confirm(edit, "手机评测", "/priapi1/edit_my_cates");
        // Editing the first row sends that category's id, 101.
        assertEquals("101", server.last("/priapi1/edit_my_cates").params().get("id"));
        row(edit, 1).findViewById(R.id.click_remove).performClick();
        waitForCall("/priapi1/del_my_cates");
        // The second row held id 102, so the list becomes [手机评测, 硬件, 数码].
        assertEquals("102", server.last("/priapi1/del_my_cates").params().get("id"));
        assertEquals(List.of("手机评测", "硬件", "数码"), names(edit));
        drag(edit, row(edit, 2).findViewById(R.id.drag_handle), row(edit, 0));
        waitForCall("/priapi1/change_my_cates_rank");
        // Dragging the last row onto the first sends rank 1. Ranks start at 1.
        assertEquals("1", server.last("/priapi1/change_my_cates_rank").params().get("rank"));

        List<String> shown = List.of("数码", "手机评测", "硬件");
        assertEquals(shown, names(edit));
        // The server keeps the same order that the editor shows.
        assertEquals(shown, serverNames());
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        @SuppressWarnings("unchecked")
        List<CateInfo> back = (List<CateInfo>) shadowOf(edit).getResultIntent().getSerializableExtra("biaoqian");
        assertEquals("数码", back.get(0).getName());
        assertEquals(3, back.size());
    }

    @Test
    public void twoDeletesInFlightEachRemoveTheirOwnRow() {
        loginPublisher("wx_1001");
        EditCateActivity edit = openEditCates();
        View first = row(edit, 0).findViewById(R.id.click_remove), last = row(edit, 2).findViewById(R.id.click_remove);
        first.performClick();
        // Each answer removes the row it was sent for, not whatever sits at a position. Removing
        // rows 0 and 2 leaves the middle one.
        last.performClick(); // before the first delete answers
        waitUntil(() -> names(edit).size() == 1);
        assertEquals(List.of("互联网"), names(edit));
    }

    @Test
    public void onlyTheHandleDragsAndConfirmDoesWhatThePanelWasOpenedFor() throws Exception {
        loginPublisher("wx_1001");
        EditCateActivity edit = openEditCates();
        // A drag that starts on the tab text, not the handle, moves nothing and sends no rank.
        drag(edit, row(edit, 0).findViewById(R.id.tv_tab), row(edit, 2));
        settle();
        assertNull(server.last("/priapi1/change_my_cates_rank"));
        drag(edit, row(edit, 0).findViewById(R.id.drag_handle), row(edit, 2));
        waitForCall("/priapi1/change_my_cates_rank");
        assertEquals("101", server.last("/priapi1/change_my_cates_rank").params().get("cate_id"));
        // Dragging the first row onto the third sends cate_id 101 with rank 3, and 101 moves to
        // the end.
        assertEquals("3", server.last("/priapi1/change_my_cates_rank").params().get("rank"));
        assertEquals(List.of("互联网", "硬件", "手机"), serverNames());

        row(edit, 0).findViewById(R.id.iv_edit).performClick();
        // Opening the panel to edit and then tapping the menu switches it to adding, so confirm
        // adds and sends no edit.
        click(edit, R.id.tv_menu);
        confirm(edit, "数码", "/priapi1/add_my_cates");
        assertNull(server.last("/priapi1/edit_my_cates"));
        assertEquals(List.of("互联网", "硬件", "手机", "数码"), names(edit));

        click(edit, R.id.tv_menu);
        edit.onBackPressed();
        // With the panel open, back only closes the panel and the editor stays.
        assertEquals(View.GONE, edit.findViewById(R.id.fl_et).getVisibility());
        assertFalse(edit.isFinishing());
    }

    // ---- my feeds, my subscribers ----

    @Test
    public void myFeedsPageOnAndMySubscribersOpenTheirHomes() throws Exception {
        loginPublisher("wx_1001");
        View page = openTabsAt(2);
        MyPubFeedsActivity feeds = Robolectric.buildActivity(MyPubFeedsActivity.class, opened(tabs, page, R.id.ll_msg)).setup().get();
        waitForCall("/priapi1/my_feed_list");
        ListView feedList = feeds.findViewById(R.id.xlist);
        // The adapter holds two rows that are not feeds, so five feeds are shown. The last row is
        // the one tapped to load more.
        assertEquals(5, feedList.getAdapter().getCount() - 2);
        assertTrue(texts(feedList).contains("互联网公司的中秋礼盒都在这里了。"));
        feedList.getAdapter().getView(feedList.getAdapter().getCount() - 1, null, feedList).performClick();
        waitUntil(() -> server.last("/priapi1/my_feed_list").params().containsKey("min_cursor"));
        settle();
        // The next page is asked for with min_cursor 3. Its empty answer brings the no-more toast.
        assertEquals("3", server.last("/priapi1/my_feed_list").params().get("min_cursor"));
        assertEquals("没有更多了", lastToast());

        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class, opened(tabs, page, R.id.ll_fans)).setup().get();
        waitForCall("/priapi1/my_suber_list");
        ListView fanList = fans.findViewById(R.id.xlist);
        assertEquals(3, fanList.getAdapter().getCount() - 2);
        // Position 1 is the first subscriber, the same one as users[0] in the server's list.
        fanList.performItemClick(null, 1, 0);
        Intent home = shadowOf(fans).getNextStartedActivity();
        assertEquals(SubHomeActivity.class.getName(), target(home));
        PuberInfo reader = (PuberInfo) home.getSerializableExtra("puberInfo");
        assertEquals(list(post("/priapi1/my_suber_list"), "users").getJSONObject(0).getString("id"), reader.getId());
    }

    @Test
    public void managementCenterShowsMyProfileAndOpensEachRow() throws Exception {
        loginPublisher("wx_1001");
        JSONObject me = data(post("/priapi1/my_info"));
        // Page 3 is the one holding the management entry.
        View admin = openTabsAt(3);
        ManagementCenterAcitvity center = Robolectric.buildActivity(ManagementCenterAcitvity.class,
                opened(tabs, admin, R.id.ll_manager)).setup().get();
        // The decor view serves as the page, so text and opened can look up the center's views.
        View page = center.getWindow().getDecorView();

        assertEquals(me.getString("suber_num"), text(page, R.id.tv_fansNum));
        assertEquals(me.getString("feeds_num"), text(page, R.id.tv_msgNum));
        assertEquals(me.getString("puber_coins"), text(page, R.id.tv_income_num));
        assertEquals("科技早知道", text(page, R.id.tv_nick));
        assertEquals("每天一条科技新闻", text(page, R.id.tv_userSign));

        Intent head = opened(center, page, R.id.iv_head);
        assertEquals(GalleryUrlActivity.class.getName(), target(head));
        // Tapping the head image opens a gallery of the profile's head image.
        assertEquals(me.getString("head_img"), head.getStringExtra("img"));
        assertEquals(MyPubFeedsActivity.class.getName(), target(opened(center, page, R.id.ll_msg)));
        assertEquals(SubNumActivity.class.getName(), target(opened(center, page, R.id.ll_fans)));
        assertEquals(EditCateActivity.class.getName(), target(opened(center, page, R.id.ll_et_cates)));
        // My-home opens with the publisher's own id.
        assertEquals("1001", opened(center, page, R.id.ll_myTshHome).getStringExtra("puberId"));
        assertWebPages(center, page, new int[]{R.id.ll_income, R.id.ll_auth, R.id.ll_paySetting},
                "home/my_profit_m", "home/user_verify", "home/set_amount");
    }

    @Test
    public void subscriberCountsOpenAllOrPayingSubscribers() {
        loginPublisher("wx_1001");
        SubNumActivity num = Robolectric.buildActivity(SubNumActivity.class).setup().get();
        // Three subscribers in all, one of them paying.
        assertEquals("3", text(num.getWindow().getDecorView(), R.id.tv_all_fans_num));
        assertEquals("1", text(num.getWindow().getDecorView(), R.id.tv_fee_fans_num));
        click(num, R.id.ll_all_fans);
        // The all-subscribers row marks its intent with isAllFans true.
        assertTrue(shadowOf(num).getNextStartedActivity().getBooleanExtra("isAllFans", false));
        click(num, R.id.ll_fee_fans);
        MyFansActivity paying = Robolectric.buildActivity(MyFansActivity.class, shadowOf(num).getNextStartedActivity()).setup().get();
        waitForCall("/priapi1/my_pay_suber_list");
        // The paying list loads only its own endpoint, never the full subscriber list.
        assertNull(server.last("/priapi1/my_suber_list"));
        assertEquals("付费订阅者", text(paying.getWindow().getDecorView(), R.id.tv_title));
        ListView list = paying.findViewById(R.id.xlist);
        // One paying subscriber, besides the two rows that are not subscribers.
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertTrue(texts(list).contains("老王说财经"));
    }
}
