/*
 * Opens TabsActivity directly and checks its pager pages, the title bar, the token rule on the
 * fourth tab and the double-Back exit. open() waits for the app-settings request the host makes on
 * start. page() reads the current page through the static TabsActivity.pager and its
 * MainPagerAdapter. back() sends a full key press and drains the main looper, so each press is
 * handled before the next assertion.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.fragment.FeedFragment;
import com.renlania.app.fragment.FragmentAdmin;
import com.renlania.app.fragment.FragmentFaxian;
import com.renlania.app.fragment.MainPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab host (job J5): its pages, the token rule of the "me" tab and the double-Back exit. */
public class TabsHostTest extends AppHarness {

    /**
     * Waiting for the settings call ensures the host's start-up request has reached the server
     * before any tab is tapped.
     */
    private TabsActivity open() {
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabsActivity.class)).setup().get();
        waitForCall("/pubapi1/android_app_settings");
        return tabs;
    }

    /**
     * Relies on getItem returning the fragment already held by the pager. isAdded rejects a
     * freshly built, detached instance.
     */
    private static Fragment page() {
        Fragment page = ((MainPagerAdapter) TabsActivity.pager.getAdapter()).getItem(TabsActivity.pager.getCurrentItem());
        assertTrue(page.isAdded());
        return page;
    }

    /**
     * Sends a full press, down then up, and then idles the main looper so that anything the
     * handling posted has run.
     */
    private static void back(TabsActivity tabs) {
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsShowTheirPagesAndTwoBacksExit() {
        login("wx_1001");
        TabsActivity tabs = open();
        assertTrue(page() instanceof FeedFragment);
        // With a token the title bar is hidden; the token-less test below expects it to be
        // visible.
        assertEquals(View.GONE, tabs.findViewById(R.id.rl_title).getVisibility());

        click(tabs, R.id.rb_tab2);
        assertTrue(page() instanceof FragmentFaxian);
        click(tabs, R.id.rb_tab4);
        assertTrue(page() instanceof FragmentAdmin);
        assertTrue(((RadioButton) tabs.findViewById(R.id.rb_tab4)).isChecked());
        assertFalse(((RadioButton) tabs.findViewById(R.id.rb_tab1)).isChecked());
        click(tabs, R.id.rb_tab1);
        assertTrue(page() instanceof FeedFragment);

        // The first Back only warns with a toast, and a second Back inside the window finishes the
        // activity.
        back(tabs);
        assertEquals("再按一次退出新闻盒", lastToast());
        assertFalse(tabs.isFinishing());
        back(tabs);
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void meTabWithoutATokenGoesBackToLoadAndStaysOnThePage() {
        TabsActivity tabs = open();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.rl_title).getVisibility());
        assertEquals(tabs.getString(R.string.home), ((TextView) tabs.findViewById(R.id.tv_title)).getText().toString());
        click(tabs, R.id.rb_tab2);

        click(tabs, R.id.rb_tab4);
        assertEquals("token已失效", lastToast());
        // The start is read from the application and carries FLAG_ACTIVITY_NEW_TASK, so
        // LoadActivity is launched outside the tab host's task.
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
        assertTrue((load.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(tabs.isFinishing());
        // The pager stays on the second tab's page and the fourth radio button stays unchecked, so
        // the refused tab never becomes current.
        assertTrue(page() instanceof FragmentFaxian);
        assertFalse(((RadioButton) tabs.findViewById(R.id.rb_tab4)).isChecked());
    }

    @Test
    public void backOutsideTheTwoSecondWindowOnlyWarnsAgain() throws InterruptedException {
        login("wx_1001");
        TabsActivity tabs = open();
        back(tabs);
        // Counting toasts lets the next check prove that the second Back showed a fresh warning.
        int toasts = ShadowToast.shownToastCount();
        // The window is measured with the wall clock (System.currentTimeMillis)
        Thread.sleep(2100);
        // This press comes 2100 ms after the first, past the two-second window, so it counts as a
        // new first press and only warns.
        back(tabs);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("再按一次退出新闻盒", lastToast());
        assertFalse(tabs.isFinishing());
        back(tabs);
        assertTrue(tabs.isFinishing());
    }
}
