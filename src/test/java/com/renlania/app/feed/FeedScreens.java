/*
 * Shared helpers for the feed screen tests, built on AppHarness. They start TabsActivity with the
 * same intent the app uses and read rows through the HeaderViewListAdapter the list wraps around
 * its own adapter. They also draw a pull gesture, reach the footer view, and drive the latest
 * AlertDialog as a menu. Before each test OnekeyShare.lastShown, a static, is cleared so one
 * test's share can't be seen by the next.
 */
package com.renlania.app.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.renlania.app.AppHarness;
import com.renlania.app.activity.TabsActivity;
import com.renlania.app.entity.FeedInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.robolectric.Shadows.shadowOf;

/** What the feed screens' tests share: the tab host started as the app starts it, list rows, the pull, the footer, the menu. */
abstract class FeedScreens extends AppHarness {
    @Before
    public void forgetProcessState() {
        OnekeyShare.lastShown = null;
    }

    static TabsActivity tabs() {
        // setup() runs the activity through create, start and resume and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(TabsActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabsActivity.class)).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int rows(ListView list) {
        // The wrapped adapter's count leaves out the header and footer views, so it counts feed
        // rows only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static FeedInfo feed(ListView list, int row) {
        return (FeedInfo) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(row);
    }

    /** The row view the list's adapter gives for a row. */
    static View row(ListView list, int row) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list);
    }

    static View footer(ListView list) {
        // The footer is the last position of the outer adapter. For ten rows that is past every
        // feed row and any header.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** A finger drawn down from the top of the list and let go. */
    static void pull(ListView list) {
        // All events share one down time t. They are one millisecond apart, with the up event at t
        // + 9.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 10 and moves through 60 and 200 to 400, a 390-pixel drag at x
        // 50.
        int[] ys = {10, 60, 200, 400};
        for (int i = 0; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        // The release at the last point ends the gesture, which the list handles as a finished
        // pull.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    static List<String> menuItems() {
        // The latest dialog's items are turned into strings so labels can be compared and found by
        // index.
        return Arrays.asList(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems()).stream().map(String::valueOf).toList();
    }

    /** Picks an item of the menu shown last, by its label. */
    static void pick(String item) {
        // The label's position in menuItems() is the position clicked, so labels must match
        // exactly.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(menuItems().indexOf(item));
    }

    /** Opens a row's more-menu and picks an item by its label. */
    static void menu(ListView list, int row, String item) {
        // The row is built fresh by the adapter, so the click reaches the adapter's more-menu
        // handler for that row.
        row(list, row).findViewById(com.renlania.app.R.id.iv_more).performClick();
        pick(item);
    }

    /**
     * Depth-first search that returns root itself if it matches. It tries children in order and
     * returns null if nothing in the tree matches.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
