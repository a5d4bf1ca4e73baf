/*
 * Drives the discover tab of TabsActivity under Robolectric and checks its three pager pages
 * against the test server: recommended categories, hot publishers and platform categories, plus
 * the search icon. openDiscover must run first in every test, because it sets tabs and root, which
 * pressTab, page and next all read. page finds a page by what it holds rather than by its position
 * among the pager's children. clickRow and footer build rows straight from the adapter, so they
 * work even when a row is not laid out. Results are checked through intents read from the shadows
 * and through request parameters read with server.last.
 */
package com.renlania.app.discover;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.activity.PubersCateAcitivity;
import com.renlania.app.activity.SearchActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.activity.TabsActivity;
import com.renlania.app.adapter.PuberTuiJianAdapter;
import com.renlania.app.entity.PuberInfo;
import com.renlania.mylibrary.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J9: the discover tab's three pages. */
public class FaxianTest extends AppHarness {

    /**
     * Set by openDiscover; next() reads the activities that were started from it.
     */
    private TabsActivity tabs;
    /** The discover fragment's view: the home tab uses the same ids for its pager and tabs. */
    private View root;

    /**
     * Logs in as reader wx_1005 and builds TabsActivity. It then switches to the second tab and
     * waits for the recommended list before it reads the fragments, so page 0 already holds data.
     */
    private void openDiscover() {
        login("wx_1005");
        tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        settle();
        click(tabs, R.id.rb_tab2);
        waitForCall("/pubapi1/get_tuijian_lists");
        // Keeps the last FragmentFaxian found; if none is attached, root stays null and every
        // later lookup throws a NullPointerException.
        for (android.support.v4.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.renlania.app.fragment.FragmentFaxian) root = f.getView();
        }
    }

    private void pressTab(String title) {
        // Walks the whole tabview subtree and clicks every TextView whose text equals title. If
        // none matches, nothing is clicked and settle still runs.
        for (View v : views(root.findViewById(R.id.tabview))) {
            if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) v.performClick();
        }
        settle();
    }

    /** The page's list: 0 holds PuberTuiJianAdapter, 2 the category radio group, 1 the other. */
    private XListView page(int index) {
        // A page counts as 2 if it contains radio_cates, whatever its adapter is. Otherwise it
        // counts as 0 if its wrapped adapter is a PuberTuiJianAdapter, and 1 in any other case. A
        // page the pager has not created yet is not a child, so asking for it ends in the
        // AssertionError.
        ViewPager vp = (ViewPager) root.findViewById(R.id.vp_feed);
        for (int i = 0; i < vp.getChildCount(); i++) {
            View pageRoot = vp.getChildAt(i);
            XListView list = (XListView) pageRoot.findViewById(R.id.xlist);
            // The cast relies on the list wrapping its adapter in a HeaderViewListAdapter, which
            // ListView does once a header or footer view is added.
            boolean first = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof PuberTuiJianAdapter;
            int at = pageRoot.findViewById(R.id.radio_cates) != null ? 2 : first ? 0 : 1;
            if (at == index) return list;
        }
        throw new AssertionError("no page " + index);
    }

    /**
     * Returns v followed by all of its descendants, depth first.
     */
    private static java.util.List<View> views(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static void clickRow(ListView list, int position) {
        // Builds a fresh row view for the position and clicks it with id 0. In these XListViews
        // position 0 is the header, so position 1 is the first data row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static View footer(ListView list) {
        // The last adapter position is the footer that the list added; a count of 4 + 2 means four
        // data rows plus the header and the footer.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private Intent next() {
        // Each call takes the next started intent off the activity's shadow, so two calls return
        // two different starts, or null when there are none left.
        return shadowOf(tabs).getNextStartedActivity();
    }

    private static String puberId(Intent intent) {
        return ((PuberInfo) intent.getSerializableExtra("puberInfo")).getId();
    }

    @Test
    public void discoverPagesOpenPublishersAndSearch() {
        openDiscover();
        // page 0: categories with their publishers; the title opens the category, a row the publisher
        ListView recommended = page(0);
        // Position 1 is the first category row after the header; it is built here rather than
        // taken from the screen.
        View cateRow = recommended.getAdapter().getView(1, null, recommended);
        assertEquals("科技", ((TextView) cateRow.findViewById(R.id.tv_cate)).getText().toString());
        cateRow.findViewById(R.id.ll_cate).performClick();
        Intent cate = shadowOf(tabs.getApplication()).getNextStartedActivity();
        assertEquals(PubersCateAcitivity.class.getName(), cate.getComponent().getClassName());
        assertEquals("1", cate.getStringExtra("cateId"));
        assertEquals("科技", cate.getStringExtra("cateName"));
        ListView inner = (ListView) cateRow.findViewById(R.id.list_puber);
        clickRow(inner, 1);
        Intent home = shadowOf(tabs.getApplication()).getNextStartedActivity();
        assertEquals(SubHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1003", puberId(home));

        // page 1: hot publishers, most subscribed first
        pressTab("热门");
        waitForCall("/pubapi1/get_hot_pubers");
        // The first load of the hot page asks from the top, with max_cursor "0".
        assertEquals("0", server.last("/pubapi1/get_hot_pubers").params().get("max_cursor"));
        clickRow(page(1), 1);
        assertEquals("1001", puberId(next()));

        // page 2: the platform's categories; the first is loaded, a button loads its own
        pressTab("分类");
        waitForCall("/pubapi1/get_yunying_cates_users");
        RadioGroup radios = (RadioGroup) root.findViewById(R.id.radio_cates);
        // Four category buttons, and the first one's publishers are requested without any click,
        // with cate_id "1".
        assertEquals(4, radios.getChildCount());
        assertEquals("1", server.last("/pubapi1/get_yunying_cates_users").params().get("cate_id"));
        ((RadioButton) radios.getChildAt(1)).performClick();
        // Polls until the latest request carries cate_id "2", so the earlier cate_id "1" request
        // cannot satisfy the wait.
        waitUntil(() -> "2".equals(server.last("/pubapi1/get_yunying_cates_users").params().get("cate_id")));
        settle();
        clickRow(page(2), 1);
        assertEquals("1002", puberId(next()));

        // the search icon (tab 101)
        View search = ((com.renlania.app.customview.TabView) root.findViewById(R.id.tabview)).rightIcon;
        // The icon gets a down/up touch pair with equal timestamps at point (1, 1) instead of
        // performClick.
        long t = SystemClock.uptimeMillis();
        search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());

        // the category screen that page 0 opened offers load-more; opened last, so its request can't stand for page 2's
        PubersCateAcitivity pubers = Robolectric.buildActivity(PubersCateAcitivity.class, cate).setup().get();
        assertTrue(texts(pubers.findViewById(R.id.xlist)).contains("点击加载更多"));
    }

    @Test
    public void hotPageLoadsMoreFromItsCursorUntilNoMore() {
        openDiscover();
        pressTab("热门");
        waitForCall("/pubapi1/get_hot_pubers");
        XListView hot = page(1);
        int rows = hot.getAdapter().getCount();
        // Four hot publishers plus the header and the footer.
        assertEquals(4 + 2, rows);
        footer(hot).performClick();
        // The load-more request is told apart from the first load by carrying min_cursor.
        waitUntil(() -> server.last("/pubapi1/get_hot_pubers").params().containsKey("min_cursor"));
        settle();
        // the last row's cursor of the first page
        assertEquals("1", server.last("/pubapi1/get_hot_pubers").params().get("min_cursor"));
        // The second page is empty: a toast appears and the row count stays at 6.
        assertEquals("没有更多了", lastToast());
        assertEquals(rows, hot.getAdapter().getCount());
        // a refresh starts from the top again
        pressTab("推荐");
        pressTab("热门");
        // Leaving the tab and coming back sends a new request, and the latest one must carry
        // max_cursor again instead of min_cursor.
        waitUntil(() -> server.last("/pubapi1/get_hot_pubers").params().containsKey("max_cursor"));
    }

    @Test
    public void categoryPageEndsWhenFewerThanSix() {
        openDiscover();
        pressTab("分类");
        waitForCall("/pubapi1/get_yunying_cates_users");
        XListView list = page(2);
        // Two publishers plus the header and the footer; two is fewer than six, so the footer's
        // first child is hidden.
        assertEquals(2 + 2, list.getAdapter().getCount());
        // two publishers: the list's end, load-more is off
        assertEquals(View.GONE, ((ViewGroup) footer(list)).getChildAt(0).getVisibility());
    }

    @Test
    public void categoryUsersAnsweredOnAnotherPageStayOnTheirs() {
        openDiscover();
        synchronized (server) { // the categories answer after page 0 is shown again
            pressTab("分类");
            pressTab("推荐");
        }
        // The category response comes while page 0 is shown, yet page 2 must still end up with 2 +
        // 2 adapter rows.
        waitForCall("/pubapi1/get_yunying_cates_users");
        pressTab("分类");
        assertEquals(2 + 2, page(2).getAdapter().getCount());
    }

    @Test
    public void aRecreatedViewLoadsIntoItsOwnPages() {
        openDiscover();
        android.support.v4.app.Fragment faxian = ((com.renlania.app.fragment.MainPagerAdapter) TabsActivity.pager.getAdapter()).getItem(1);
        // Detaching and re-attaching rebuilds the fragment's view, so root is read again;
        // otherwise page() would search the old view tree.
        tabs.getSupportFragmentManager().beginTransaction().detach(faxian).attach(faxian).commit();
        tabs.getSupportFragmentManager().executePendingTransactions();
        root = faxian.getView();
        // The rebuilt pager must again have three pages, and the hot page must fill its own new
        // list.
        assertEquals(3, ((ViewPager) root.findViewById(R.id.vp_feed)).getAdapter().getCount());
        pressTab("热门");
        waitForCall("/pubapi1/get_hot_pubers");
        assertEquals(4 + 2, page(1).getAdapter().getCount());
    }
}
